/*
 * These tests drive the static LuaInterface calls against the activity returned by
 * LuaTestSupport.launch and check what each call leaves behind: the requested screen orientation,
 * the TextView strips in the content view, the login strings, and the log lines written under the
 * "AdService" and "AnalyticsService" tags. The log lines are read back through Robolectric's
 * ShadowLog.
 */
package com.garnetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garnetec.Fbxlbase.BaseFbxlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreenAndServicesTest {

	@Test
	public void setLandscapeTurnsTheScreenBothWays() {
		BaseFbxlActivity activity = LuaTestSupport.launch();
		// Landscape is set first and then cleared, so a call that can only turn the screen one way
		// fails the second check.
		LuaInterface.setLandscape(1);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		LuaInterface.setLandscape(0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
	}

	/**
	 * This looks only at direct children of the content view, in child order. A TextView nested
	 * inside another layout is not found, and the top strip is expected to come first.
	 */
	private static List<TextView> strips(BaseFbxlActivity activity) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		List<TextView> strips = new ArrayList<TextView>();
		for (int i = 0; i < content.getChildCount(); i++) {
			View child = content.getChildAt(i);
			if (child instanceof TextView) {
				strips.add((TextView) child);
			}
		}
		return strips;
	}

	private static void assertStrip(TextView strip, int gravity, int height, String text) {
		// The cast needs FrameLayout.LayoutParams. Any other params type throws
		// ClassCastException, which fails the test.
		assertEquals(gravity, ((FrameLayout.LayoutParams) strip.getLayoutParams()).gravity);
		assertEquals(height, strip.getLayoutParams().height);
		assertEquals(text, strip.getText().toString());
	}

	@Test
	public void topAndBottomStripsShowTheTextAndAreUpdated() {
		BaseFbxlActivity activity = LuaTestSupport.launch();
		LuaInterface.setScreenTopAndBottomView(80, 40, "Level 1", "Gold 10");
		List<TextView> strips = strips(activity);
		assertEquals(2, strips.size());
		assertStrip(strips.get(0), Gravity.TOP, 80, "Level 1");
		assertStrip(strips.get(1), Gravity.BOTTOM, 40, "Gold 10");

		// The second call gives new sizes and texts. The count must still be 2, so the first
		// strips have to be updated or replaced, not stacked under new ones.
		LuaInterface.setScreenTopAndBottomView(60, 30, "Level 2", "Gold 20");
		strips = strips(activity);
		assertEquals(2, strips.size());
		assertStrip(strips.get(0), Gravity.TOP, 60, "Level 2");
		assertStrip(strips.get(1), Gravity.BOTTOM, 30, "Gold 20");
		// isShown is true only when the strip and all of its ancestors are visible.
		assertTrue(strips.get(0).isShown());
	}

	@Test
	public void loginThenLogoutLeavesNoLoginInfo() {
		LuaTestSupport.launch();
		// Every login call, and the login info after it, is expected to be the empty string, both
		// before and after logging out.
		assertEquals("", LuaInterface.loginGoogle());
		assertEquals("", LuaInterface.loginFacebook());
		assertEquals("", LuaInterface.getLoginInfo());
		assertEquals("", LuaInterface.loginGoogleOut());
		assertEquals("", LuaInterface.getLoginInfo());
	}

	@Test
	public void adsAndAnalyticsReachTheirServices() {
		LuaTestSupport.launch();
		LuaInterface.showAD(3);
		LuaInterface.aftrackEvent("level", "win", "1-3");
		LuaInterface.afpurchaseEvent("gems", "g100", "pack", 6, 1);
		assertEquals("show ad 3", ShadowLog.getLogsForTag("AdService").get(0).msg);
		List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("AnalyticsService");
		assertEquals("level {action=win, label=1-3}", events.get(0).msg);
		// The arguments ("gems", "g100", "pack", 6, 1) become contentName, contentId, contentType,
		// value=6 and currency=1. The string is the map's toString, so it also pins the map's
		// iteration order.
		assertEquals("purchase {value=6, currency=1, contentName=gems, contentId=g100, contentType=pack}", events.get(1).msg);
	}
}
