package com.garnetec.Fbxlbase;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Message;

/**
 * A part of the program that ProjectManager passes every lifecycle event and handler message to.
 * Each call does nothing unless the plugin overrides it.
 */
public abstract class Plugin {

	public void onCreate() {
	}

	public void onStart() {
	}

	public void onRestart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}

	public void handleMessage(Message msg) {
	}
}
