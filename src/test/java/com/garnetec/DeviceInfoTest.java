/*
 * Checks, through the static LuaInterface calls the scripts make, that the app, device, network,
 * battery, density and path answers follow what Robolectric's shadows report. Each test starts the
 * launcher activity with LuaTestSupport.launch, then changes a shadow and reads the answer again.
 * The order of setup and read within a test therefore matters.
 */
package com.garnetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.garnetec.Fbxlbase.BaseFbxlActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTrafficStats;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

	@Test
	public void appInfoChannelAndDeviceIdComeFromTheAppAndDevice() throws Exception {
		BaseFbxlActivity activity = LuaTestSupport.launch();
		// getAppInfo returns a JSON object as a string, so it is parsed here to read each key, and
		// its channel must match what getChannel returns.
		JSONObject info = new JSONObject(LuaInterface.getAppInfo());
		assertEquals("1.0", info.getString("appVer"));
		assertEquals("Fbxl", info.getString("appName"));
		assertEquals("com.garnetec", info.getString("packageName"));
		assertEquals("official", info.getString("channel"));
		assertEquals("official", LuaInterface.getChannel());

		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		// With the permission granted and nothing set on the telephony shadow, the id is the empty
		// string rather than null.
		assertEquals("", LuaInterface.getDeviceId());
		// A subscriber id alone is returned; once a device id is also set, that one is preferred.
		shadowOf(telephony).setSubscriberId("460001234567890");
		assertEquals("460001234567890", LuaInterface.getDeviceId());
		shadowOf(telephony).setDeviceId("356938035643809");
		assertEquals("356938035643809", LuaInterface.getDeviceId());
	}

	/**
	 * Makes a connected network of the given type the active one, so that getCurrentNetType and
	 * isConnected both see it.
	 */
	private static void setNetwork(ConnectivityManager connectivity, int type) {
		shadowOf(connectivity).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	@Test
	public void networkTypeConnectionAndSpeedFollowTheDevice() throws InterruptedException {
		BaseFbxlActivity activity = LuaTestSupport.launch();
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		setNetwork(connectivity, ConnectivityManager.TYPE_WIFI);
		assertEquals("wifi", LuaInterface.getCurrentNetType());
		assertTrue(LuaInterface.isConnected(activity));
		setNetwork(connectivity, ConnectivityManager.TYPE_MOBILE);
		assertEquals("mobile", LuaInterface.getCurrentNetType());
		// No active network at all gives "none" and not connected.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertEquals("none", LuaInterface.getCurrentNetType());
		assertFalse(LuaInterface.isConnected(activity));

		// getNetSpeed works from the change in received bytes between two calls, so this first
		// call only sets the starting count: 15000 - 10000 = 5000 bytes over at least 0.5 s gives
		// at most 10000 per second, and any positive value passes because the sleep may run
		// longer.
		ShadowTrafficStats.setTotalRxBytes(10_000);
		LuaInterface.getNetSpeed();
		ShadowTrafficStats.setTotalRxBytes(15_000);
		Thread.sleep(500);
		long speed = Long.parseLong(LuaInterface.getNetSpeed());
		assertTrue("5000 bytes in at least 0.5 s: " + speed, speed > 0 && speed <= 10_000);
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void batteryAndDensityComeFromTheDevice() {
		BaseFbxlActivity activity = LuaTestSupport.launch();
		// The xhdpi qualifier gives a display density of 2.0.
		assertEquals(2.0f, LuaInterface.getPitch(), 0f);
		// The broadcast reaches the activity's battery receiver: 21 * 100 / 50 = 42.0, which
		// getBattery returns as text.
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 21).putExtra(BatteryManager.EXTRA_SCALE, 50));
		// Broadcasts are delivered on the main looper, so it must run before the level is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("42.0", LuaInterface.getBattery());
	}

	@Test
	public void pathsPointAtTheAppAndStorage() {
		BaseFbxlActivity activity = LuaTestSupport.launch();
		assertEquals(activity.getFilesDir().getAbsolutePath(), LuaInterface.GetAppPath());
		assertEquals(activity.getApplicationInfo().sourceDir, LuaInterface.GetAppPackPath());
		// Robolectric's clock does not move on its own, so both reads give the same value.
		assertEquals(String.valueOf(SystemClock.elapsedRealtime()), LuaInterface.GetSystemClock());
		// The SD card path is the external storage path with a trailing slash.
		assertEquals(LuaInterface.getExStorage() + "/", LuaInterface.getSDCardPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(LuaInterface.isSDCardEnable());
	}
}
