/*
 * Exercises FileUtils in a temporary folder. It covers copying from a path, a stream, a file
 * stream and an asset, and unpacking assets only when the target differs. It also covers reading
 * and listing assets, recursive folder removal, and storage figures taken from the application's
 * directories and the external storage state.
 */
package com.ea.gp.minions.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.ea.gp.minions.GameTestCase;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

public class FileUtilsTest extends GameTestCase {

	/**
	 * This is the text of the bundled GameSDK.properties asset. Copies of it on disk end with an
	 * extra newline that openTextAsset does not return.
	 */
	private static final String PROPERTIES = "ClassName=com.ea.games.gamesdk.IxbeVan";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void copiesAFileAStreamAndAnAssetIntoNewFolders() throws Exception {
		File source = folder.newFile();
		Files.write(source.toPath(), "abc".getBytes(StandardCharsets.UTF_8));
		File dir = folder.getRoot();

		// None of the a, b, c or d folders exist yet, so each copy must create its target's parent
		// folders.
		FileUtils.copyFrom(source.getPath(), new File(dir, "a/file").getPath());
		FileUtils.copyFrom(new ByteArrayInputStream("xyz".getBytes(StandardCharsets.UTF_8)), new File(dir, "b/stream").getPath());
		// A FileInputStream goes through the stream overload, and try-with-resources closes it
		// after the copy.
		try (FileInputStream in = new FileInputStream(source)) {
			FileUtils.copyFrom(in, new File(dir, "c/channel").getPath());
		}
		// The File-based asset methods name the asset with a leading slash, while openAsset takes
		// the bare name.
		FileUtils.copyFromAssets(new File("/GameSDK.properties"), new File(dir, "d/asset"));

		assertEquals("abc", read(new File(dir, "a/file")));
		assertEquals("xyz", read(new File(dir, "b/stream")));
		assertEquals("abc", read(new File(dir, "c/channel")));
		assertEquals(PROPERTIES + "\n", read(new File(dir, "d/asset")));
	}

	@Test
	public void unpackAssetsCopiesOnlyWhatIsStale() throws Exception {
		File dir = folder.getRoot();
		FileUtils.unpackAssets(dir.getPath());
		File properties = new File(dir, "GameSDK.properties");
		assertEquals(PROPERTIES + "\n", read(properties));
		// Unpacking the whole folder also copies binary assets byte for byte.
		assertArrayEquals(FileUtils.openAsset("ixbevan_splash1"), Files.readAllBytes(new File(dir, "ixbevan_splash1").toPath()));

		// The timestamp is set to 1000 ms. A second unpack of unchanged content leaves the file
		// alone, which the unchanged timestamp shows.
		assertTrue(properties.setLastModified(1000));
		FileUtils.unpackAssets("GameSDK.properties", dir.getPath());
		assertEquals(1000, properties.lastModified());

		// Different content makes the file stale, so unpacking through the File overload rewrites
		// it.
		Files.write(properties.toPath(), "stale".getBytes(StandardCharsets.UTF_8));
		FileUtils.unpackAssets("GameSDK.properties", dir);
		assertEquals(PROPERTIES + "\n", read(properties));
	}

	@Test
	public void readsAndListsAssets() throws Exception {
		assertEquals(PROPERTIES, FileUtils.openTextAsset("/GameSDK.properties"));
		// The splash asset is 246 bytes.
		assertEquals(246, FileUtils.openAsset("ixbevan_splash1").length);
		assertTrue(FileUtils.getAssets().contains(new File("/GameSDK.properties")));
	}

	@Test
	public void rmDirRemovesAFolderWithItsContentsButNoFile() throws Exception {
		File dir = folder.newFolder("top");
		assertTrue(new File(dir, "sub/inner").mkdirs());
		assertTrue(new File(dir, "sub/inner/file").createNewFile());
		File file = folder.newFile("plain");

		// rmDir removes the folder with its nested contents, but given a plain file it leaves the
		// file in place.
		FileUtils.rmDir(dir.getPath());
		FileUtils.rmDir(file);

		assertFalse(dir.exists());
		assertTrue(file.exists());
	}

	@Test
	public void storageFiguresAndPaths() {
		Context app = RuntimeEnvironment.getApplication();
		// The registered stats are 100 blocks, 20 free and 10 available. The shadow's block size
		// is 4096, so available storage is 10 × 4096 = 40960 bytes, counted from available rather
		// than free blocks.
		ShadowStatFs.registerStats(app.getFilesDir(), 100, 20, 10);
		assertEquals(10L * 4096, FileUtils.getAvailableInternalStorage());

		assertEquals(app.getExternalFilesDir(null).getPath(), FileUtils.getPersistentDataPath());
		assertEquals(app.getExternalCacheDir().getPath(), FileUtils.getTemporaryCachePath());

		// A read-only mount counts as readable but not writable.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		assertTrue(FileUtils.isExternalStorageReadable());
		assertFalse(FileUtils.isExternalStorageWritable());
	}
}
