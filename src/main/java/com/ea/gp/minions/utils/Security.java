/*
 * Hashes files, streams, text or byte arrays and returns the digest as lowercase hex. Each
 * Algorithm constant supplies the output formatting. Every encode overload starts from a fresh
 * MessageDigest looked up by the constant's own name, so no digest state is shared between calls.
 */
package com.ea.gp.minions.utils;

import android.support.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class Security
{
    private static final String LOG_TAG = Security.class.getSimpleName();

    /**
     * Throwing blocks instantiation even through reflection; callers use only the nested enum.
     */
    private Security()
    {
        throw new AssertionError();
    }

    public enum Algorithm
    {
        MD5
        {
            @Override protected String encodeInternal(@NonNull final MessageDigest messageDigest)
            {
                // BigInteger with signum 1 reads the digest bytes as a positive number, and its
                // hex form drops leading zeros. %32s pads back to 32 characters with spaces, which
                // replace turns into zeros. Example: a digest starting with byte 00 gives 30 hex
                // digits, padded with two leading zeros.
                return String.format(
                    Locale.ENGLISH,
                    "%32s",
                    new BigInteger(1, messageDigest.digest()).toString(16)).replace(' ', '0');
            }
        };

        /**
         * Closes the stream it opens, unlike encode(InputStream), which leaves closing to the
         * caller.
         */
        public String encode(@NonNull File file)
            throws IOException, NoSuchAlgorithmException
        {
            InputStream inputStream = null;
            try
            {
                inputStream = new FileInputStream(file);

                return encode(inputStream);
            }
            finally
            {
                if (inputStream != null)
                {
                    try
                    {
                        inputStream.close();
                    }
                    catch (IOException ignored)
                    {
                    }
                }
            }
        }

        public String encode(@NonNull InputStream inputStream)
            throws IOException, NoSuchAlgorithmException
        {
            final MessageDigest messageDigest = getMessageDigest();

            final byte[] readBuffer = new byte[8192];

            int bytesRead;

            // Reads in 8 KB chunks until end of stream, so the whole input is digested without
            // being held in memory at once.
            while ((bytesRead = inputStream.read(readBuffer)) != -1)
            {
                messageDigest.update(readBuffer, 0, bytesRead);
            }

            return encodeInternal(messageDigest);
        }

        public String encode(@NonNull CharSequence text)
            throws NoSuchAlgorithmException
        {
            // Text is hashed as its UTF-8 bytes, so a string gives the same hash whatever the
            // device's default charset.
            return encode(text.toString().getBytes(Misc.UTF8_CHARSET));
        }

        public String encode(@NonNull byte[] data)
            throws NoSuchAlgorithmException
        {
            final MessageDigest messageDigest = getMessageDigest();

            messageDigest.update(data);

            return encodeInternal(messageDigest);
        }

        protected abstract String encodeInternal(@NonNull final MessageDigest messageDigest);

        public MessageDigest getMessageDigest()
            throws NoSuchAlgorithmException
        {
            // The constant's name is the algorithm name passed to MessageDigest, so any new
            // constant must be named after an algorithm the platform supports.
            return MessageDigest.getInstance(toString());
        }
    }
}
