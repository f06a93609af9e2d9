/*
 * Checks that Security.Algorithm.MD5 gives the same lowercase hex digest for a string, its UTF-8
 * bytes, a file and a stream, and that it keeps leading zero bytes.
 */
package com.ea.gp.minions.utils;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SecurityTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void md5OfTextBytesFileAndStreamAgree() throws Exception {
		// This is the MD5 of the UTF-8 bytes of hello.
		String digest = "5d41402abc4b2a76b9719d911017c592";
		byte[] bytes = "hello".getBytes(StandardCharsets.UTF_8);
		File file = folder.newFile();
		Files.write(file.toPath(), bytes);

		assertEquals(digest, Security.Algorithm.MD5.encode("hello"));
		assertEquals(digest, Security.Algorithm.MD5.encode(bytes));
		assertEquals(digest, Security.Algorithm.MD5.encode(file));
		assertEquals(digest, Security.Algorithm.MD5.encode(new ByteArrayInputStream(bytes)));
	}

	@Test
	public void leadingZerosAreKept() throws Exception {
		// This digest begins with a zero byte, so each byte must be written as two hex digits to
		// keep all 32 characters.
		assertEquals("00d3523836625885fa471652116377f4", Security.Algorithm.MD5.encode("m546"));
	}
}
