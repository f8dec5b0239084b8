/*
 * Stand-in for the ad service, which is not rebuilt here: it shows no ad and logs what it was
 * asked, under the tag "AdService".
 */
package com.garnetec.service;

import android.util.Log;

public class AdService {

	public static void show(int adInfo) {
		Log.i("AdService", "show ad " + adInfo);
	}
}
