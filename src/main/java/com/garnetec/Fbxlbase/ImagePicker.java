/*
 * Lets a BaseFbxlActivity get an image from the gallery or the camera and save it as a JPEG at a
 * chosen path. openPhoto or takePhoto first records the save directory and file name in static
 * fields. The activity is then sent to the gallery, camera or crop screen under request codes
 * 10004, 10001 or 10003, and the host must route its onActivityResult and
 * onRequestPermissionsResult calls here. Gallery picks are decoded and saved directly, while
 * camera shots pass through the system crop screen first. A successful save ends in
 * activity.onImagePickFinish(path), and setActivity must be called before any of this.
 */
package com.garnetec.Fbxlbase;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

@SuppressLint("NewApi")
public class ImagePicker {
	/**
	 * Resolved once when the class loads; the camera writes its shot to imgCache.jpg under this
	 * directory, and the 10001 result reads it back from there.
	 */
	public static final String dcimPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
	private static ImagePicker instance = null;
	private static BaseFbxlActivity activity = null;
	/**
	 * saveDir and saveName are joined with no separator, so saveDir needs a trailing slash, e.g.
	 * "/sdcard/app/" + "head.jpg" gives "/sdcard/app/head.jpg".
	 */
	private static String saveDir = null;
	private static String saveName = null;
	private static String logTag = ImagePicker.class.getSimpleName();

	/**
	 * Creates the single instance on the first call and returns that same object afterwards.
	 */
	public static ImagePicker getInstance() {
		if (instance == null) {
			instance = new ImagePicker();
		}
		return instance;
	}

	/**
	 * Goes straight to the gallery when write permission is already held. Otherwise it asks for it
	 * under request code 8, whose answer onRequestPermissionsResult handles. If the user has
	 * denied it before, it only shows a toast pointing to Settings and does not pick.
	 */
	private void checkStoragePermission() {
		if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			Log.i(logTag, "需要授权 ");
			if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				Log.i(logTag, "拒绝过了");
				Toast.makeText(activity, "Please enable storage authorization for this application in Settings-Application Management", Toast.LENGTH_SHORT).show();
			} else {
				Log.i(logTag, "进行授权");
				ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 8);
			}
		} else {
			Log.i(logTag, "不需要授权 ");
			pickImage();
		}
	}

	/**
	 * Opens the gallery for any image type; the chosen URI comes back in onActivityResult under
	 * request code 10004.
	 */
	public void pickImage() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, 10004);
	}

	/**
	 * Casts to BaseFbxlActivity, so passing any other Activity throws ClassCastException; the
	 * field is static, so the last activity set is shared by every caller.
	 */
	public void setActivity(Activity activity) {
		this.activity = (BaseFbxlActivity) activity;
	}

	/**
	 * 拍照、相册与裁剪结果处理
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(String.valueOf(requestCode), String.valueOf(resultCode));

		// Results for any other request code are ignored, so the host can forward all of its
		// results here.
		if (requestCode != 10001 && requestCode != 10002 && requestCode != 10003 && requestCode != 10004) {
			return;
		}

		// Checked before the null test on data because the camera writes to the EXTRA_OUTPUT file
		// and its reply need not carry an Intent; the cached shot then goes to the crop screen.
		if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {// 拍照得到的图片
			cropImage(Uri.fromFile(new File(dcimPath + "/imgCache.jpg")));
		}

		// Every remaining case reads from data, and a cancelled pick comes back without an Intent.
		if (data == null) {
			return;
		}

		if (requestCode == 10002) {
			cropImage(data.getData());
		}

		// Gallery pick: the full-size image is decoded from the content URI and re-saved as JPEG
		// at saveDir + saveName; a stream that does not decode returns without a callback.
		if (requestCode == 10004) {
			try {
				InputStream in = activity.getContentResolver().openInputStream(data.getData());
				Bitmap bm = BitmapFactory.decodeStream(in);
				in.close();
				if (bm == null) {
					return;
				}
				String path = saveDir + saveName;
				if (saveBitmap(path, bm)) {
					activity.onImagePickFinish(path);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Crop result: the bitmap arrives inline under the "data" extra because cropImage asked
		// for return-data.
		if (requestCode == 10003) {// 自裁剪
			Bundle extras = data.getExtras();
			if (extras != null) {
				Bitmap bitmap = extras.getParcelable("data");
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				String path = saveDir + saveName;
				if (saveBitmap(path, bitmap)) {
					activity.onImagePickFinish(path);
				}
			}
		}

	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Code 8 matches the request in checkStoragePermission; a grant resumes with the gallery
		// pick, and a denial ends the flow with only a log line.
		if (requestCode == 8) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Log.i(logTag, "同意授权");
				pickImage();
			} else {
				Log.i(logTag, "拒绝授权");
			}
		}
	}

	/*
	 * 拍照功能
	 */
	public void takePhoto(String path, String name) {
		// Kept until the crop result arrives, which saves to saveDir + saveName.
		saveDir = path;
		saveName = name;
		Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
		// The camera writes the full photo to dcimPath/imgCache.jpg, which the 10001 branch passes
		// to cropImage.
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dcimPath, "/imgCache.jpg")));
		activity.startActivityForResult(cameraIntent, 10001);
	}

	/**
	 * 相册功能
	 */
	public void openPhoto(String path, String name) {
		Log.i(logTag,"openPhoto path is: "+ path );
		Log.i(logTag,"openPhoto name is: "+ name );
		// Stored in static fields because the gallery answers later, through onActivityResult.
		saveDir = path;
		saveName = name;
		checkStoragePermission();
	}

	/**
	 * Writes a quality-100 JPEG. FileOutputStream creates or truncates the file, so the result of
	 * createNewFile does not matter. Returns false when the file cannot be opened for writing.
	 */
	public boolean saveBitmap(String path, Bitmap bm) {

		File f = null;
		try {
			f = new File(path);
			f.createNewFile();
		} catch (IOException e) {
		}

		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		// A true result only means the file could be opened; the return value of compress is not
		// checked.
		bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * 裁剪
	 */
	public void cropImage(Uri uri) {
		// 调用系统中自带的图片剪裁
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// Asks for a square 1:1 frame scaled to 600x600. With return-data, the bitmap comes back
		// inside the result Intent rather than as a file, and the 10003 branch reads it from
		// there.
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1); // 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 600); // 输出图片大小
		intent.putExtra("outputY", 600);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, 10003);
	}
}
