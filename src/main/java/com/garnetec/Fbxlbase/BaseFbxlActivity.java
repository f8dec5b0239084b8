package com.garnetec.Fbxlbase;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garnetec.service.AdService;
import com.garnetec.service.AnalyticsService;
import com.garnetec.service.SignInService;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The launcher activity that the Lua scripts run in. It starts ProjectManager and ImagePicker,
 * passes its lifecycle to them, and hands the results of picking and uploading to Lua.
 */
public class BaseFbxlActivity extends Activity implements ImageUploader.UploadListener {
	private TextView topView;
	private TextView bottomView;
	private String loginInfo = "";

	private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
			ProjectManager.getInstance().setBatteryLevel(level * 100f / scale);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ProjectManager.init(this, BaseFbxlSdk.class);
		ImagePicker.getInstance().setActivity(this);
		registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	@Override
	protected void onStart() {
		super.onStart();
		ProjectManager.getInstance().onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		ProjectManager.getInstance().onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ProjectManager.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		ProjectManager.getInstance().onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		ProjectManager.getInstance().onStop();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(batteryReceiver);
		ProjectManager.getInstance().onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ProjectManager.getInstance().onNewIntent(intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ProjectManager.getInstance().onConfigurationChanged(newConfig);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ProjectManager.getInstance().onActivityResult(requestCode, resultCode, data);
		ImagePicker.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		ProjectManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
		ImagePicker.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/** doPhoto: an image from the gallery, saved as a JPEG at path + name. */
	public void openPhoto(String path, String name) {
		ImagePicker.getInstance().openPhoto(path, name);
	}

	/** doCamera: a photo from the camera, cropped and saved as a JPEG at path + name. */
	public void takePhoto(String path, String name) {
		ImagePicker.getInstance().takePhoto(path, name);
	}

	/** doUpload: the file at path posted to url under the form field fileField. */
	public void uploadImage(String url, String path, String fileField) {
		ImageUploader.getInstance().upload(this, url, path, fileField);
	}

	public void onImagePickFinish(String path) {
		Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onImagePickFinish", path);
	}

	@Override
	public void onProgress(int progress) {
		Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onUploadProgress", String.valueOf(progress));
	}

	/** Lua gets "code|message": 1 and the response body, or 0 and "{}" when the upload failed. */
	@Override
	public void onComplete(int responseCode, String message) {
		Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onUploadComplete", responseCode + "|" + message);
	}

	/** 1 turns the screen to landscape, anything else to portrait. */
	public void setScreenOrientation(int value) {
		setRequestedOrientation(value == 1 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * Shows label in a strip top px high at the top and info in one bom px high at the bottom,
	 * over the game view. A later call updates the same two strips.
	 */
	public void setScreenTopAndBottomView(int top, int bom, String label, String info) {
		if (topView == null) {
			topView = addStrip(Gravity.TOP);
			bottomView = addStrip(Gravity.BOTTOM);
		}
		topView.getLayoutParams().height = top;
		topView.setText(label);
		topView.requestLayout();
		bottomView.getLayoutParams().height = bom;
		bottomView.setText(info);
		bottomView.requestLayout();
	}

	private TextView addStrip(int gravity) {
		TextView strip = new TextView(this);
		strip.setBackgroundColor(Color.BLACK);
		strip.setTextColor(Color.WHITE);
		strip.setGravity(Gravity.CENTER);
		addContentView(strip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, gravity));
		return strip;
	}

	public void showAd(int adInfo) {
		AdService.show(adInfo);
	}

	public String loginWithGoogle() {
		loginInfo = SignInService.signIn(SignInService.GOOGLE);
		return loginInfo;
	}

	public String loginWithFacebook() {
		loginInfo = SignInService.signIn(SignInService.FACEBOOK);
		return loginInfo;
	}

	/** Signs out of Google and Facebook and forgets the login info. */
	public String logoutAll() {
		SignInService.signOut(SignInService.GOOGLE);
		SignInService.signOut(SignInService.FACEBOOK);
		loginInfo = "";
		return loginInfo;
	}

	/** What the last login gave. */
	public String getLoginInfo() {
		return loginInfo;
	}

	public void trackCustomEvent(String category, String action, String label) {
		Map<String, Object> values = new LinkedHashMap<String, Object>();
		values.put("action", action);
		values.put("label", label);
		AnalyticsService.logEvent(category, values);
	}

	public void trackPurchase(int value, int currency, String contentName, String contentId, String contentType) {
		Map<String, Object> values = new LinkedHashMap<String, Object>();
		values.put("value", value);
		values.put("currency", currency);
		values.put("contentName", contentName);
		values.put("contentId", contentId);
		values.put("contentType", contentType);
		AnalyticsService.logEvent("purchase", values);
	}
}
