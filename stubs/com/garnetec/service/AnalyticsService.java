/*
 * Stand-in for the analytics service, which is not rebuilt here: it logs each event, under the
 * tag "AnalyticsService", and sends nothing.
 */
package com.garnetec.service;

import android.util.Log;

import java.util.Map;

public class AnalyticsService {

	public static void logEvent(String name, Map<String, Object> values) {
		Log.i("AnalyticsService", name + " " + values);
	}
}
