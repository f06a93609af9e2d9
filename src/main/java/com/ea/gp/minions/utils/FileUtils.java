package com.ea.gp.minions.utils;

import android.annotation.SuppressLint;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.ea.gp.minions.MinionsApplication;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Provides number of utilities for operations with files (such as parent directory creating etc.).
 */
public class FileUtils
{
    private static final String LOG_TAG = FileUtils.class.getSimpleName();

    /**
     * Static-only class; construction fails even when attempted through reflection.
     */
    private FileUtils()
    {
        throw new AssertionError();
    }

    /**
     * Just copies everything from {@code inputStream} into {@code dstPath}.
     * <p>
     * The {@code inputStream} will not be closed.
     *
     * @param inputStream - a stream of input
     * @param dstPath     - a path to destination file
     */
    public static void copyFrom(@NonNull final FileInputStream inputStream, @NonNull final String dstPath)
        throws IOException
    {
        final File file = new File(dstPath);

        // Ensure that there is parent directory for file being copied.
        ensureParentDirs(file);

        FileChannel fromChannel = null;
        FileChannel toChannel = null;

        FileOutputStream outStream = null;

        try
        {
            outStream = new FileOutputStream(file);

            fromChannel = inputStream.getChannel();
            toChannel = outStream.getChannel();

            // Reading starts at the input channel's current position, so a partly read stream
            // copies only the remainder. The output file was truncated on open.
            toChannel.transferFrom(fromChannel, 0, fromChannel.size());
        }
        finally
        {
            // Close resources.
            if (fromChannel != null)
            {
                try
                {
                    fromChannel.close();
                }
                catch (IOException ignored)
                {
                }
            }

            if (toChannel != null)
            {
                try
                {
                    toChannel.close();
                }
                catch (IOException ignored)
                {
                }
            }

            if (outStream != null)
            {
                try
                {
                    outStream.close();
                }
                catch (IOException ignored)
                {
                }
            }
        }
    }

    /**
     * Just copies everything from {@code inputStream} into {@code dstPath}.
     * <p>
     * The {@code inputStream} will not be closed.
     *
     * @param inputStream - a stream of input
     * @param dstPath     - a path to destination file
     */
    public static void copyFrom(@NonNull final InputStream inputStream, @NonNull final String dstPath)
        throws IOException
    {
        final File file = new File(dstPath);

        ensureParentDirs(file);

        // Copies until read returns -1; an empty stream yields an empty destination file.
        final byte[] buffer = new byte[8192];

        FileOutputStream outStream = null;
        try
        {
            outStream = new FileOutputStream(file);

            int bytesRead;

            while ((bytesRead = inputStream.read(buffer)) != -1)
            {
                outStream.write(buffer, 0, bytesRead);
            }

            outStream.flush();
        }
        finally
        {
            if (outStream != null)
            {
                try
                {
                    outStream.close();
                }
                catch (IOException ignored)
                {
                }
            }
        }
    }

    /**
     * Just copies everything from {@code srcPath} into {@code dstPath}.
     *
     * @param srcPath - a path to source file
     * @param dstPath - a path to destination file
     */
    public static void copyFrom(@NonNull final String srcPath, @NonNull final String dstPath)
        throws IOException
    {
        FileInputStream inStream = null;
        try
        {
            // This overload owns the stream it opens and always closes it.
            inStream = new FileInputStream(srcPath);

            copyFrom(inStream, dstPath);
        }
        finally
        {
            if (inStream != null)
            {
                try
                {
                    inStream.close();
                }
                catch (IOException ignored)
                {
                }
            }
        }
    }

    /**
     * Just copies everything from {@code assetPath} into {@code dstPath}.
     *
     * @param assetPath - a path to package asset file
     * @param dstPath   - a path to destination file
     */
    public static void copyFromAssets(
        @NonNull final File assetPath, @NonNull final File dstPath)
        throws IOException
    {
        copyFromAssets(assetPath.getPath(), dstPath.getPath());
    }

    /**
     * Just copies everything from stream representing {@code assetPath} into {@code dstPath}.
     *
     * @param assetPath - a path to package asset file
     * @param dstPath   - a path to destination file
     */
    public static void copyFromAssets(
        @NonNull final String assetPath, @NonNull final String dstPath)
        throws IOException
    {
        InputStream assetStream = null;

        try
        {
            assetStream = getAsset(assetPath);

            copyFrom(assetStream, dstPath);
        }
        finally
        {
            if (assetStream != null)
            {
                try
                {
                    assetStream.close();
                }
                catch (IOException ignored)
                {
                }
            }
        }
    }

    /**
     * Makes sure that all parent dirs for specified {@code file} exist. If some of them do not then
     * they will be created immediately.
     *
     * @param file - a pointer to file to process
     */
    private static void ensureParentDirs(@NonNull final File file)
    {
        // The mkdirs result is ignored; if creation fails, opening the FileOutputStream reports
        // it.
        final File parentFile = file.getParentFile();

        // If directory does not yet exists, create it.
        if (parentFile != null && !parentFile.exists())
        {
            parentFile.mkdirs();
        }
    }

    /**
     * @return stream that represents specified {@code assetPath}.
     */
    @NonNull
    public static InputStream getAsset(@NonNull final String assetPath)
        throws IOException
    {
        final AssetManager assetManager = MinionsApplication.getPackageContext().getAssets();

        // Asset paths are relative to the asset root, so a leading separator is stripped first.
        return assetManager.open(pretifyAssetPath(assetPath));
    }

    @NonNull
    public static List<File> getAssets()
    {
        List<File> assets = null;

        try
        {
            assets = getAssets(File.separator);
        }
        catch (IOException ignored)
        {
        }

        return assets;
    }

    @NonNull
    public static List<File> getAssets(@Nullable final String assetPath)
        throws IOException
    {
        final List<File> assets = new ArrayList<>();

        final String prettyAssetPath = pretifyAssetPath(assetPath);

        // Returns File entries under the prettified path; for example "/sounds" yields
        // "sounds/a.ogg". A file path lists no entries, and unpackAssets relies on that empty
        // result to treat the path as a single file.
        final String[] assetsNames =
            MinionsApplication.getPackageContext().getAssets().list(prettyAssetPath);

        for (final String assetName : assetsNames)
        {
            assets.add(new File(prettyAssetPath, assetName));
        }

        return assets;
    }

    /**
     * @return how much internal storage is available in bytes.
     */
    public static long getAvailableInternalStorage()
    {
        return getAvailableStorage(MinionsApplication.getPackageContext().getFilesDir().getPath());
    }

    /**
     * @return how much available storage is in {@code directory} in bytes.
     */
    @SuppressLint("NewApi")
    public static long getAvailableStorage(@NonNull final String directory)
    {
        // Counts only blocks available to the app, times the block size; for example 1,000 blocks
        // of 4,096 bytes gives 4,096,000.
        final StatFs statFs = new StatFs(directory);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            // Use new methods for those who can.
            return statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
        }
        else
        {
            // The block count is widened to long before multiplying. Otherwise 1,000,000 blocks ×
            // 4,096 bytes (4,096,000,000) would overflow int.
            return (long)statFs.getAvailableBlocks() * statFs.getBlockSize();
        }
    }

    /**
     * @return a path to directory where persistent data can be stored. Actually it's an external
     * storage if it's available or internal one otherwise.
     */
    public static String getPersistentDataPath()
    {
        // getExternalFilesDir returns null when external storage is unavailable. The internal
        // fallback means a path is always returned.
        File file = MinionsApplication.getPackageContext().getExternalFilesDir(null);

        if (file == null) // NOTE: Should store on Internal storage when sdcard is unavailable.
        {
            Log.i(LOG_TAG, "External storage is not available; using internal storage.");

            file = MinionsApplication.getPackageContext().getFilesDir();
        }

        return file.getPath();
    }

    /**
     * @return a path to directory where temporary data can be stored. Actually it's an external
     * storage if it's available or internal one otherwise.
     */
    public static String getTemporaryCachePath()
    {
        File file = MinionsApplication.getPackageContext().getExternalCacheDir();

        if (file == null) // NOTE: Should store on Internal storage when sdcard is unavailable.
        {
            Log.i(LOG_TAG, "External storage is not available; using internal storage.");

            file = MinionsApplication.getPackageContext().getCacheDir();
        }

        return file.getPath();
    }

    /**
     * @return {@code true} if external storage is readable (but maybe not writable) or {@code
     * false} otherwise.
     */
    public static boolean isExternalStorageReadable()
    {
        // Read-only media counts as readable.
        final String state = Environment.getExternalStorageState();

        return Environment.MEDIA_MOUNTED.equals(state) ||
            Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /**
     * @return {@code true} if external storage is writable or {@code false} otherwise.
     */
    public static boolean isExternalStorageWritable()
    {
        final String state = Environment.getExternalStorageState();

        return Environment.MEDIA_MOUNTED.equals(state);
    }

    public static byte[] openAsset(@NonNull final String assetPath)
        throws IOException
    {
        byte[] data = null;

        // Opened before the try, so a failure to open leaves nothing to close.
        final InputStream assetStream = getAsset(assetPath);

        ByteArrayOutputStream byteStream = null;

        try
        {
            // available() only sizes the initial buffer; the buffer grows as more bytes are read.
            byteStream = new ByteArrayOutputStream(assetStream.available());

            final byte[] buffer = new byte[8192];

            int bytesRead;

            while ((bytesRead = assetStream.read(buffer)) != -1)
            {
                byteStream.write(buffer, 0, bytesRead);
            }

            byteStream.flush();

            data = byteStream.toByteArray();
        }
        finally
        {
            if (byteStream != null)
            {
                try
                {
                    byteStream.close();
                }
                catch (IOException ignored)
                {
                }
            }

            try
            {
                assetStream.close();
            }
            catch (IOException ignored)
            {
            }
        }

        return data;
    }

    /**
     * Decodes as UTF-8 and joins lines with "\n". "\r\n" endings become "\n" and a final newline
     * is dropped: "a\r\nb\n" gives "a\nb". An empty asset gives "".
     */
    public static String openTextAsset(@NonNull final String assetPath)
        throws IOException
    {
        final InputStream inStream = getAsset(assetPath);

        String text = null;

        BufferedReader reader = null;

        try
        {
            reader = new BufferedReader(new InputStreamReader(inStream, Charset.forName("UTF-8")), 8192);

            final StringBuilder textBuilder = new StringBuilder();

            boolean firstLine = true;
            String line;

            while ((line = reader.readLine()) != null)
            {
                if (firstLine)
                {
                    firstLine = false;
                }
                else
                {
                    textBuilder.append("\n");
                }

                textBuilder.append(line);
            }

            text = textBuilder.toString();
        }
        finally
        {
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (IOException ignored)
                {
                }
            }

            try
            {
                inStream.close();
            }
            catch (IOException ignored)
            {
            }
        }

        return text;
    }

    /**
     * @return pretified {@code assetPath}.
     */
    @NonNull
    private static String pretifyAssetPath(@Nullable final String assetPath)
    {
        // A null path means the asset root, "". File collapses repeated and trailing separators,
        // then one leading separator is removed: "/a//b/" gives "a/b", and "/" gives "".
        String prettyPath = "";

        if (assetPath != null)
        {
            prettyPath = new File(assetPath).getPath();

            if (prettyPath.startsWith(File.separator))
            {
                prettyPath = prettyPath.substring(1);
            }
        }

        return prettyPath;
    }

    /**
     * Removes directory with contents (it works analog to the {@code rm -rf [DIR]}).
     *
     * @param dir - file that represents the directory
     */
    public static void rmDir(@NonNull final File dir)
    {
        // Depth-first: children are removed before their directory, because delete fails on a
        // non-empty directory. Individual delete failures are ignored.
        if (!dir.isDirectory())
        {
            Log.w(LOG_TAG, "File doesn't exist or is not a directory: " + dir);

            return;
        }

        final File[] files = dir.listFiles();

        for (final File file : files)
        {
            if (file.isDirectory())
            {
                rmDir(file);
            }
            else
            {
                file.delete();
            }
        }

        dir.delete();
    }

    /**
     * Calls {@link #rmDir(File)} method.
     *
     * @param path - path to the directory to remove
     */
    public static void rmDir(@NonNull final String path)
    {
        rmDir(new File(path));
    }

    /**
     * Unpacks file from package assets into {@code dstPath} which must be directory.
     *
     * @param dstPath - path to name of directory where assets files will be unpacked into
     */
    public static void unpackAssets(@NonNull final String dstPath)
        throws IOException
    {
        unpackAssets(File.separator, new File(dstPath));
    }

    /**
     * Unpacks {@code assetPath} from package assets into {@code dstDir} which must be directory.
     *
     * @param assetPath - path to name of asset to be unpacked
     * @param dstDir    - directory where assets files will be unpacked into
     */
    public static void unpackAssets(@NonNull final String assetPath, @NonNull final File dstDir)
        throws IOException
    {
        // Recursive. A path with no listed children is unpacked as a file; otherwise each child is
        // unpacked with its full asset path against the same dstDir. For example, asset
        // "data/x.bin" into "/out" lands at "/out/data/x.bin".
        if (dstDir.isFile())
        {
            throw new IllegalArgumentException(
                "Destination path must denote a directory, not a file: " + dstDir.getPath());
        }

        // If directory does not yet exists, create it.
        if (!dstDir.exists())
        {
            dstDir.mkdirs();
        }

        final List<File> assets = FileUtils.getAssets(assetPath);

        final File dstFile = new File(dstDir, assetPath);

        // A missing asset also lists as empty, and it fails with IOException when opened for
        // copying.
        if (assets.size() == 0)
        {
            boolean copyNeeded = true;

            if (dstFile.isDirectory())
            {
                // An empty directory in the way is deleted and replaced by the file. A non-empty
                // one is left, and this asset is skipped.
                if (dstFile.listFiles().length != 0 || !dstFile.delete())
                {
                    Log.w(LOG_TAG, "A directory with desired file name already exists: " +
                        dstFile.getPath());

                    return;
                }
            }

            // An existing file is recopied only when its MD5 differs, compared case-insensitively.
            // If hashing fails, copyNeeded stays true and the file is overwritten.
            if (dstFile.exists())
            {
                try
                {
                    final String dstMD5 =
                        Security.Algorithm.MD5.encode(dstFile);
                    final String assetMD5 =
                        Security.Algorithm.MD5.encode(FileUtils.getAsset(assetPath));

                    copyNeeded = !dstMD5.equalsIgnoreCase(assetMD5);
                }
                catch (IOException | NoSuchAlgorithmException e)
                {
                    Log.e(
                        LOG_TAG,
                        String.format(
                            Locale.ENGLISH,
                            "Failed to check MD5 sums, assume dest file is stale: %s\n%s",
                            dstFile.getPath(),
                            e.toString()));
                }
            }

            if (copyNeeded)
            {
                Log.i(LOG_TAG, "Unpacking asset into: " + dstFile.getPath());

                copyFromAssets(assetPath, dstFile.getPath());
            }
            else
            {
                Log.i(LOG_TAG, "Asset is up to date: " + dstFile.getPath());
            }
        }
        else
        {
            // A file in place of the directory skips the whole subtree.
            if (dstFile.isFile())
            {
                Log.w(LOG_TAG,
                      "A file with desired directory name already exists: " + dstFile.getPath());

                return;
            }

            for (final File asset : assets)
            {
                unpackAssets(asset.getPath(), dstDir);
            }
        }
    }

    /**
     * Unpacks file from package assets into {@code dstPath} which must be directory.
     *
     * @param srcPath - path to asset to be unpacked
     * @param dstPath - path to name of directory where assets files will be unpacked into
     */
    public static void unpackAssets(@NonNull final String srcPath, @NonNull final String dstPath)
        throws IOException
    {
        unpackAssets(srcPath, new File(dstPath));
    }
}
