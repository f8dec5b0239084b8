/*
 * Drives LuaInterface's file, gallery, clipboard, intent, hashing and emulator calls against real
 * temporary files and Robolectric's shadows. Files go under a JUnit temporary folder, so each test
 * starts with an empty tree. Calls that start other apps are read back in order from the
 * activity's shadow. Calls that the Lua engine makes off the UI thread are run through
 * onAnotherThread.
 */
package com.garnetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.garnetec.Fbxlbase.BaseFbxlActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FilesAndAppsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Creates the parent folders first, so that a nested file can be written in one call.
	 */
	private static void write(File file, String text) throws IOException {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private static String read(String path) throws IOException {
		return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void fileFunctionsCopyCreateCountAndDelete() throws Exception {
		BaseFbxlActivity activity = LuaTestSupport.launch();
		String root = tmp.getRoot().getPath();
		// CopyAssertFile copies an asset out of the APK, making the missing folders new/dir on the
		// way, and returns 0; an asset that is not there gives 1.
		assertEquals(0, LuaInterface.CopyAssertFile("sample.txt", root + "/new/dir/sample.txt"));
		assertEquals("hello from the apk\n", read(root + "/new/dir/sample.txt"));
		assertEquals(1, LuaInterface.CopyAssertFile("missing.txt", root + "/missing.txt"));

		assertTrue(LuaInterface.copyFile(root + "/new/dir/sample.txt", root + "/copy.txt"));
		assertEquals("hello from the apk\n", read(root + "/copy.txt"));
		// A missing source gives false rather than an exception.
		assertFalse(LuaInterface.copyFile(root + "/none.txt", root + "/copy2.txt"));
		File empty = tmp.newFile("empty.txt");
		// A zero-length file must still copy from a thread other than the main one, giving true
		// within 5 s and an empty copy.
		assertTrue(onAnotherThread(() -> LuaInterface.copyFile(empty.getPath(), root + "/empty-copy.txt")).get(5, TimeUnit.SECONDS));
		assertEquals(0, new File(root, "empty-copy.txt").length());
		// fileRename counts the other way from CopyAssertFile: 1 on success and 0 when the source
		// is missing.
		assertEquals(1, LuaInterface.fileRename(root + "/copy.txt", root + "/renamed.txt"));
		assertEquals("hello from the apk\n", read(root + "/renamed.txt"));
		assertEquals(0, LuaInterface.fileRename(root + "/none.txt", root + "/renamed2.txt"));

		write(new File(root, "tree/a.txt"), "a");
		write(new File(root, "tree/sub/deeper/b.txt"), "b");
		// copyFolder copies the whole tree, down to the second level of sub-folders.
		LuaInterface.copyFolder(root + "/tree", root + "/treecopy");
		assertEquals("a", read(root + "/treecopy/a.txt"));
		assertEquals("b", read(root + "/treecopy/sub/deeper/b.txt"));
		// The copy holds a.txt and the folder sub at its top, and getFileCount gives 1 for it.
		assertEquals(1, LuaInterface.getFileCount(root + "/treecopy"));

		// makeDir returns nothing, so the folder is checked on disk; createDir and createFile
		// return the File they made, and createFile also makes its folder made/three.
		LuaInterface.makeDir(root + "/made/one");
		assertTrue(new File(root, "made/one").isDirectory());
		assertTrue(LuaInterface.createDir(root + "/made/two").isDirectory());
		assertTrue(LuaInterface.createFile(root + "/made/three", "f.txt").isFile());

		assertTrue(LuaInterface.deleteFile(root + "/renamed.txt"));
		// A second delete of the same file gives false.
		assertFalse(LuaInterface.deleteFile(root + "/renamed.txt"));
		// deleteDir removes a folder with its content; once the folder is gone, both deleteFolder
		// and deleteDir give false.
		assertTrue(LuaInterface.deleteDir(root + "/treecopy"));
		assertFalse(new File(root, "treecopy").exists());
		assertTrue(LuaInterface.deleteFolder(root + "/made"));
		assertFalse(LuaInterface.deleteFolder(root + "/made"));
		assertFalse(LuaInterface.deleteDir(root + "/made"));

		// soFilesProcess writes the new library over the one under files/update/res/so, then
		// deletes both the new file and the zip it was given.
		File so = new File(activity.getFilesDir(), "update/res/so/libcocos2dlua.so");
		write(so, "old");
		write(new File(root, "new.so"), "new");
		write(new File(root, "patch.zip"), "zip");
		LuaInterface.soFilesProcess(activity, root + "/new.so", root + "/patch.zip");
		assertEquals("new", read(so.getPath()));
		assertFalse(new File(root, "new.so").exists());
		assertFalse(new File(root, "patch.zip").exists());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // MediaStore decodes the file with ImageDecoder
	public void saveImageToGalleryWritesAJpegToQpAndTheMediaStore() throws IOException {
		BaseFbxlActivity activity = LuaTestSupport.launch();
		// A missing source must neither throw nor save anything, as the later count of exactly one
		// file shows.
		LuaInterface.saveImageToGallery(tmp.getRoot().getPath() + "/missing.png");
		File png = tmp.newFile("shot.png");
		Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		try (OutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		LuaInterface.saveImageToGallery(png.getPath());
		// The JPEG goes to a QP folder under external storage and is also inserted into the media
		// store's external images table.
		File[] saved = new File(Environment.getExternalStorageDirectory(), "QP").listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".jpg"));
		assertNotNull(BitmapFactory.decodeFile(saved[0].getPath()));
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getUri());
	}

	/** Runs the call on a daemon thread, as the Lua engine calls from its own thread. */
	private static <T> FutureTask<T> onAnotherThread(Callable<T> call) {
		FutureTask<T> task = new FutureTask<T>(call);
		Thread thread = new Thread(task);
		// A daemon thread does not keep the test JVM alive if the call never returns.
		thread.setDaemon(true);
		thread.start();
		return task;
	}

	@Test
	public void clipboardKeepsTheCopiedText() throws Exception {
		LuaTestSupport.launch();
		// Both readers give back the text that was last copied.
		LuaInterface.copyToClipboard("https://example.org/invite?code=42");
		assertEquals("https://example.org/invite?code=42", LuaInterface.getCopyClipboard());
		assertEquals("https://example.org/invite?code=42", LuaInterface.getCopyURLClipboard());

		// From the engine's thread the read waits for the UI thread and gives the clipboard's text now.
		LuaInterface.copyToClipboard("https://example.org/invite?code=43");
		FutureTask<String> read = onAnotherThread(LuaInterface::getCopyClipboard);
		// The read on the other thread only finishes once the UI thread runs, so the main looper
		// is idled until the task is done; without this loop the read would never complete.
		while (!read.isDone()) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("https://example.org/invite?code=43", read.get());
	}

	@Test
	public void otherAppsAndScreensAreStartedWithTheirIntents() {
		BaseFbxlActivity activity = LuaTestSupport.launch();
		// Each started intent is taken from the shadow in the order the calls made them.
		LuaInterface.startWx("");
		Intent wx = shadowOf(activity).getNextStartedActivity();
		// Even the empty argument gives a main-action intent to this fixed component.
		assertEquals("com.tencent.mm/.ui.LauncherUI", wx.getComponent().flattenToShortString());
		assertEquals(Intent.ACTION_MAIN, wx.getAction());

		LuaInterface.openSetting();
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.android.settings.WirelessSettings", settings.getComponent().getClassName());
		assertEquals(Intent.ACTION_VIEW, settings.getAction());

		LuaInterface.updateApp("/sdcard/update/game.apk");
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Uri.parse("file:///sdcard/update/game.apk"), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());

		// OpenFile returns 0 and starts the given action on the file, with the MIME type passed
		// in.
		assertEquals(0, LuaInterface.OpenFile("/sdcard/movie.mp4", Intent.ACTION_VIEW, "video/mp4"));
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(Uri.parse("file:///sdcard/movie.mp4"), open.getData());
		assertEquals("video/mp4", open.getType());

		// The number is only dialled, not called: ACTION_DIAL with a tel: URI.
		LuaInterface.callPhone("10086");
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:10086"), dial.getData());
	}

	@Test
	public void md5IsLowerCaseHex() {
		// The digest comes back as 32 lowercase hex digits.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", LuaInterface.getMD5("abc"));
	}

	@Test
	public void genericFingerprintIsAnEmulator() {
		BaseFbxlActivity activity = LuaTestSupport.launch();
		// A phone's bootloader, Bluetooth name and light sensor.
		ReflectionHelpers.setStaticField(Build.class, "BOOTLOADER", "phone-boot-1.0");
		// With a real-looking bootloader, Bluetooth name and light sensor set, the device counts
		// as a phone and isSimulater gives 0.
		BluetoothAdapter.getDefaultAdapter().setName("Phone");
		shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
		assertEquals(0, LuaInterface.isSimulater());
		// A fingerprint starting with generic is enough on its own to turn the answer to 1, with
		// the other three left as they were.
		ShadowBuild.setFingerprint("generic/sdk/generic:5.0/LRX09D/1:user/release-keys");
		assertEquals(1, LuaInterface.isSimulater());
	}
}
