package com.garnetec.Fbxlbase;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * The program's SDK plugin. This build has no third-party SDK, MM SDK or MM channel.
 */
public class BaseFbxlSdk extends Plugin {
	/** The ID that GetMethodID gives a name no plugin handles. */
	public static final int UNKNOWN_METHOD = -1;
	public static final int DO_RESTART = 1;
	private static final Map<String, Integer> METHOD_IDS = new HashMap<String, Integer>();
	static {
		METHOD_IDS.put("DoRestart", DO_RESTART);
	}

	public BaseFbxlSdk(BaseFbxlActivity activity) {
	}

	public int GetMethodID(String methodName) {
		Integer id = METHOD_IDS.get(methodName);
		return id == null ? UNKNOWN_METHOD : id;
	}

	public boolean IsThirdSDK() {
		return false;
	}

	public boolean IsMMSDK() {
		return false;
	}

	public boolean IsMMChanel() {
		return false;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == DO_RESTART) {
			// The activity this SDK was made with is gone after a restart, so the current one is
			// asked for each time.
			Activity activity = ProjectManager.getInstance().getActivity();
			Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
			activity.startActivity(intent);
			activity.finish();
		}
	}
}
