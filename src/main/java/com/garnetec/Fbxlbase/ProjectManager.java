/*
 * Fans Activity lifecycle events and SDK method calls out to a list of Plugin objects. init must
 * run first: it stores the activity and screen density, creates the plugin list and the Handler,
 * and adds a NetworkPlugin. When a class is given, it also adds an SDK built reflectively from
 * that class's BaseFbxlActivity constructor, then calls onCreate on each plugin in list order.
 * invokeSdkMethod maps a name to a message id through the SDK and posts it, so every plugin
 * receives it in handleMessage.
 */
package com.garnetec.Fbxlbase;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.garnetec.Fbxlbase.plugin.NetworkPlugin;

import java.util.ArrayList;
import java.util.List;

public class ProjectManager implements Handler.Callback {
	public static String clipboardText = "";
	private static ProjectManager instance = null;
	private static BaseFbxlActivity activity = null;
	private static List<Plugin> plugins;
	private static Plugin networkPlugin;
	private static BaseFbxlSdk sdk;

	private static Handler handler;
	/**
	 * Needs both sdk and handler from init; the SDK maps the name to msg.what, and the JSON
	 * travels as msg.obj.
	 */
	public static final void invokeSdkMethod(String methodName, String json) {
		Log.i(ProjectManager.class.getSimpleName(), "ThirdPlatManager InvokeSDKMethod is: " + methodName);
		Message msg = new Message();
		msg.what = sdk.GetMethodID(methodName);
		msg.obj = json;
		handler.sendMessage(msg);
	}

	private static float density = 0f;
	private static float batteryLevel = 0f;
	private static String ipAddress = "0.0.0.0";

	private ProjectManager() {
	}

	/**
	 * Returns null until init has run.
	 */
	public static ProjectManager getInstance() {
		return instance;
	}

	public static void init(BaseFbxlActivity baseActivity, Class<?> sdkClass) {
		activity = baseActivity;
		density = activity.getResources().getDisplayMetrics().density;
		// Later calls replace the activity and density and refresh the IP, but reuse the existing
		// handler and plugins and call onCreate on them again.
		if (instance == null) {
			instance = new ProjectManager();
		}
		if (plugins == null) {
			plugins = new ArrayList<Plugin>();
		}

		if (handler == null) {
			// A Handler built without a Looper binds to the calling thread's looper, so init must
			// run on a thread that has one, such as the main thread.
			handler = new Handler(instance);
		}
		if (networkPlugin == null) {
			networkPlugin = new NetworkPlugin(activity);
			plugins.add(networkPlugin);
		}
		// If construction fails, sdk stays null, so a later init call tries again.
		if (sdk == null && sdkClass != null) {
			try {
				sdk = (BaseFbxlSdk) sdkClass.getConstructor(BaseFbxlActivity.class).newInstance(activity);
				plugins.add(sdk);
			} catch (Exception e) {
				Log.e(ProjectManager.class.getSimpleName(), "create sdk fail ,sdk name is :" + sdkClass.getName());
				e.printStackTrace();
			}
		}

		ipAddress = NetworkPlugin.getIpAddress();
  
		for (Plugin plugin : plugins) { 
			plugin.onCreate();
		}
	}

	public float getBatteryLevel() {
		return batteryLevel;
	}

	public String getIpAddress(){
		// Never returns null; an unset address becomes an empty string.
		return null==ipAddress? "" : ipAddress;
	}

	public float getDensity() {
		return density;
	}

	public BaseFbxlActivity getActivity() {
		return activity;
	}

	public BaseFbxlSdk getSdk() {
		return sdk;
	}

	/**
	 * This and the lifecycle forwarders below pass the call to each plugin in list order, network
	 * plugin first; an exception from one plugin stops the rest.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (Plugin plugin : plugins) {
			plugin.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		Log.i(ProjectManager.class.getSimpleName(), "=========HandleMessage========");
		for (Plugin plugin : plugins) {
			plugin.handleMessage(msg);
		}
		// False means the message is not consumed, so Handler also runs its own handleMessage;
		// every plugin sees each message and must filter by what.
		return false;
	}

	public void onConfigurationChanged(Configuration newConfig) {
		for (Plugin plugin : plugins) {
			plugin.onConfigurationChanged(newConfig);
		}
	}

	public void onDestroy() {
		for (Plugin plugin : plugins) {
			plugin.onDestroy();
		}
	}

	public void onNewIntent(Intent intent) {
		for (Plugin plugin : plugins) {
			plugin.onNewIntent(intent);
		}
	}

	public void onPause() {
		for (Plugin plugin : plugins) {
			plugin.onPause();
		}
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		for (Plugin plugin : plugins) {
			plugin.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	public void onRestart() {
		for (Plugin plugin : plugins) {
			plugin.onRestart();
		}
	}

	public void onResume() {
		for (Plugin plugin : plugins) {
			plugin.onResume();
		}
	}

	public void onStart() {
		for (Plugin plugin : plugins) {
			plugin.onStart();
		}
	}

	public void onStop() {
		for (Plugin plugin : plugins) {
			plugin.onStop();
		}
	}

	/**
	 * Only stores the value; getBatteryLevel returns 0 until something calls this.
	 */
	public void setBatteryLevel(float level) {
		batteryLevel = level;
	}

}
