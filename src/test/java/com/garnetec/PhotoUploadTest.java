/*
 * Follows a picked or taken photo, and an upload, from the LuaInterface call to the value the Lua
 * scripts get, which LuaTestSupport.luaCalls reads back from the bridge's log. Gallery picks wait
 * on the storage permission, and camera shots go through a crop. Each result comes in by feeding
 * the activity the result of the intent it started, and the activity's onActivityResult and
 * onRequestPermissionsResult pass it on to ImagePicker. Uploads run against a local HTTP server,
 * and their result is polled for because they finish on another thread.
 */
package com.garnetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.garnetec.Fbxlbase.BaseFbxlActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class PhotoUploadTest {
	private static final String[] STORAGE = { Manifest.permission.WRITE_EXTERNAL_STORAGE };

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * A solid red bitmap, so the saved JPEG has real pixels to decode.
	 */
	private static Bitmap redSquare(int size) {
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xffff0000);
		return bitmap;
	}

	private void assertJpegHandedToLua(File saved) {
		assertTrue(saved.length() > 0);
		assertNotNull(BitmapFactory.decodeFile(saved.getPath()));
		// Exactly one path, the saved file's, has gone to onImagePickFinish.
		assertEquals(List.of(saved.getPath()), LuaTestSupport.luaCalls("onImagePickFinish"));
	}

	@Test
	public void galleryPhotoAfterPermissionGrantedIsSavedAndHandedToLua() throws IOException {
		BaseFbxlActivity activity = LuaTestSupport.launch();
		ShadowActivity shadow = shadowOf(activity);
		String dir = tmp.getRoot().getPath() + "/";
		LuaInterface.doPhoto(dir, "pick.jpg");

		// Without the permission, doPhoto asks for it with request code 8 and opens nothing else
		// until the answer comes.
		assertEquals(8, shadow.getLastRequestedPermission().requestCode);
		assertPermissionAskedOnly(shadow);
		// The grant is fed back with the same code, and only then is the gallery opened.
		activity.onRequestPermissionsResult(8, STORAGE, new int[] { PackageManager.PERMISSION_GRANTED });

		ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
		assertEquals(10004, gallery.requestCode);
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.intent.getData());

		File picked = tmp.newFile("picked.png");
		try (OutputStream out = new FileOutputStream(picked)) {
			redSquare(20).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The picked PNG comes back as a file URI and is saved as a JPEG at dir + name.
		shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		assertJpegHandedToLua(new File(dir, "pick.jpg"));

		// Granted now, so the gallery opens at once. A save folder that is not there: nothing goes to Lua.
		shadowOf(activity.getApplication()).grantPermissions(STORAGE);
		LuaInterface.doPhoto(dir + "missing/", "pick.jpg");
		gallery = shadow.getNextStartedActivityForResult();
		shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		// The count stays at the one earlier call, because luaCalls reads the whole log, which
		// this test never clears.
		assertEquals(1, LuaTestSupport.luaCalls("onImagePickFinish").size());
	}

	/** Android's permission dialog is the one thing started. */
	private static void assertPermissionAskedOnly(ShadowActivity shadow) {
		// The request shows up as a started activity with the permission action, and peek then
		// confirms that nothing follows it.
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivityForResult().intent.getAction());
		assertNull(shadow.peekNextStartedActivityForResult());
	}

	@Test
	public void galleryPhotoRefusedOpensNothing() {
		BaseFbxlActivity activity = LuaTestSupport.launch();
		LuaInterface.doPhoto(tmp.getRoot().getPath() + "/", "pick.jpg");
		assertPermissionAskedOnly(shadowOf(activity));
		// A denial and an empty result, as Android gives when the request is interrupted, both
		// open nothing.
		activity.onRequestPermissionsResult(8, STORAGE, new int[] { PackageManager.PERMISSION_DENIED });
		activity.onRequestPermissionsResult(8, STORAGE, new int[0]);
		assertNull(shadowOf(activity).peekNextStartedActivityForResult());

		// After a refusal Android asks for the rationale: only the toast shows, nothing is asked again.
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
		// With the rationale flag set, doPhoto shows a toast and starts neither the dialog nor the
		// gallery.
		LuaInterface.doPhoto(tmp.getRoot().getPath() + "/", "pick.jpg");
		assertNull(shadowOf(activity).peekNextStartedActivityForResult());
		assertNotNull(ShadowToast.getLatestToast());
	}

	@Test
	public void cameraPhotoIsCroppedSavedAndHandedToLua() {
		// The media provider is registered before the camera runs, so that the camera's file
		// output can be given a content URI.
		LuaTestSupport.registerMediaProvider();
		BaseFbxlActivity activity = LuaTestSupport.launch();
		ShadowActivity shadow = shadowOf(activity);
		String dir = tmp.getRoot().getPath() + "/";
		// Cancelling the camera opens no crop.
		LuaInterface.doCamera(dir, "camera.jpg");
		// A cancelled camera with no data starts nothing further.
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertNull(shadow.peekNextStartedActivityForResult());

		LuaInterface.doCamera(dir, "camera.jpg");
		ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
		assertEquals(10001, camera.requestCode);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera is given an output location to write its photo to, rather than returning the
		// photo in its result.
		assertNotNull(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// The camera's result carries no data; the crop works from the cached file instead.
		shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);

		ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
		assertEquals(10003, crop.requestCode);
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The crop works on imgCache.jpg under DCIM, asks for a 600 x 600 square with aspect 1,
		// and asks for the bitmap back in the result.
		assertTrue(crop.intent.getData().toString().endsWith("/DCIM/imgCache.jpg"));
		assertEquals(600, crop.intent.getIntExtra("outputX", 0));
		assertEquals(600, crop.intent.getIntExtra("outputY", 0));
		assertEquals(1, crop.intent.getIntExtra("aspectX", 0));
		assertTrue(crop.intent.getBooleanExtra("return-data", false));

		// The cropped bitmap comes back under the data extra and is saved as a JPEG at dir + name.
		shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", redSquare(600)));
		assertJpegHandedToLua(new File(dir, "camera.jpg"));
	}

	/** Waits for the upload thread to hand its result to Lua. */
	private static String uploadResult() throws InterruptedException {
		// Polls every 50 ms, up to 200 times or about 10 s, then reads the first onUploadComplete
		// value, which fails with an index error if none came.
		for (int i = 0; i < 200 && LuaTestSupport.luaCalls("onUploadComplete").isEmpty(); i++) {
			Thread.sleep(50);
		}
		return LuaTestSupport.luaCalls("onUploadComplete").get(0);
	}

	@Test
	public void uploadPostsFieldAndFileAndHandsProgressAndBodyToLua() throws Exception {
		byte[] photo = "JPEG bytes of the photo".getBytes(StandardCharsets.UTF_8);
		File file = tmp.newFile("up.jpg");
		Files.write(file.toPath(), photo);
		AtomicReference<String> received = new AtomicReference<String>();
		// Port 0 lets the system pick a free port, which is read back to build the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/upload", exchange -> {
			// ISO-8859-1 maps each byte to one char, so the raw file bytes can be searched for in
			// the body as text.
			received.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
			byte[] body = "{\"ok\":true}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			LuaTestSupport.launch();
			LuaInterface.doUpload("http://127.0.0.1:" + server.getAddress().getPort() + "/upload", file.getPath(), "photo");
			// Success gives 1 and the response body, joined by a bar.
			assertEquals("1|{\"ok\":true}", uploadResult());
		} finally {
			server.stop(0);
		}
		String request = received.get();
		// The multipart body holds a type field, the JPEG content type, and the file under the
		// field name passed in, together with its file name.
		assertTrue(request.contains("name=\"type\""));
		assertTrue(request.contains("image/jpeg"));
		assertTrue(request.contains("name=\"photo\"; filename=\"up.jpg\""));
		assertTrue(request.contains(new String(photo, StandardCharsets.ISO_8859_1)));
		List<String> progress = LuaTestSupport.luaCalls("onUploadProgress");
		// The last progress value is 100.
		assertEquals("100", progress.get(progress.size() - 1));
	}

	@Test
	public void uploadToClosedPortOrFailingServerGivesFailureToLua() throws Exception {
		int port;
		// The socket is closed on leaving the block, so nothing listens on that port when the
		// upload runs.
		try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
			port = socket.getLocalPort();
		}
		LuaTestSupport.launch();
		LuaInterface.doUpload("http://127.0.0.1:" + port + "/upload", tmp.newFile("up.jpg").getPath(), "photo");
		// A refused connection gives 0 and an empty JSON object.
		assertEquals("0|{}", uploadResult());

		// The log is cleared so that uploadResult reads this upload's result and not the first
		// one's.
		ShadowLog.clear();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/upload", exchange -> {
			exchange.getRequestBody().readAllBytes();
			// A 500 with length -1 sends no body, and a server error also counts as a failure.
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		server.start();
		try {
			// This is the same up.jpg that was created for the first upload.
			LuaInterface.doUpload("http://127.0.0.1:" + server.getAddress().getPort() + "/upload", tmp.getRoot() + "/up.jpg", "photo");
			assertEquals("0|{}", uploadResult());
		} finally {
			server.stop(0);
		}
	}
}
