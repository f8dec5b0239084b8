package com.garnetec;

import android.app.Application;
import android.content.Intent;

import com.garnetec.Fbxlbase.BaseFbxlActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Starts the app as Android does and reads what reached the Lua scripts. */
final class LuaTestSupport {

	/** The launcher activity of the manifest, started and resumed. */
	static BaseFbxlActivity launch() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return Robolectric.buildActivity(BaseFbxlActivity.class, launch).setup().get();
	}

	/** The values handed to the Lua global function, in order. */
	static List<String> luaCalls(String function) {
		List<String> values = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
			if (item.msg.startsWith(function + "(")) {
				values.add(item.msg.substring(function.length() + 1, item.msg.length() - 1));
			}
		}
		return values;
	}
}
