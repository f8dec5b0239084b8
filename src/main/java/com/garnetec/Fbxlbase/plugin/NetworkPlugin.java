package com.garnetec.Fbxlbase.plugin;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.SystemClock;

import com.garnetec.Fbxlbase.Plugin;
import com.garnetec.Fbxlbase.ProjectManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Answers the scripts' questions about the network, the app's paths and the clock.
 */
public class NetworkPlugin extends Plugin {
	/**
	 * The plugin outlives a restart of the activity, so the static calls use ProjectManager's
	 * current activity rather than the one it was made with.
	 */
	public NetworkPlugin(Activity activity) {
	}

	private static Activity activity() {
		return ProjectManager.getInstance().getActivity();
	}

	/** This device's IPv4 address, or null when it has none but loopback. */
	public static String getIpAddress() {
		try {
			for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getAppPath() {
		return activity().getFilesDir().getAbsolutePath();
	}

	public static String getAppPackPath() {
		return activity().getPackageCodePath();
	}

	public static String getSystemClock() {
		return String.valueOf(SystemClock.elapsedRealtime());
	}

	/** Bytes received by the device since boot; 0 where the device does not count them. */
	public static long getTotalRxBytes() {
		long bytes = TrafficStats.getTotalRxBytes();
		return bytes == TrafficStats.UNSUPPORTED ? 0 : bytes;
	}

	/** "wifi", "mobile" or "none", from the active network. */
	public static String getCurrentNetType() {
		ConnectivityManager connectivity = (ConnectivityManager) activity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				return "wifi";
			}
			if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				return "mobile";
			}
		}
		return "none";
	}
}
