/*
 * These tests call LuaInterface's restart and SDK-dispatch entry points on a live activity. The
 * restart helper asserts the whole cycle: the old activity is finishing, an intent for
 * BaseFbxlActivity was started, and ProjectManager now holds the newly built activity.
 */
package com.garnetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.garnetec.Fbxlbase.BaseFbxlActivity;
import com.garnetec.Fbxlbase.ProjectManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkTest {

	/** Restarts through the SDK and starts the activity Android would start next. */
	private static BaseFbxlActivity restart(BaseFbxlActivity current) {
		LuaInterface.doReStartGame();
		// Idling the main looper runs anything the call posted to the main thread before the
		// checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(current.isFinishing());
		Intent next = shadowOf(current).getNextStartedActivity();
		assertEquals(BaseFbxlActivity.class.getName(), next.getComponent().getClassName());
		// Robolectric does not start the next activity by itself, so it is built from the captured
		// intent and taken through create, start and resume.
		BaseFbxlActivity started = Robolectric.buildActivity(BaseFbxlActivity.class, next).setup().get();
		assertSame(started, ProjectManager.getInstance().getActivity());
		return started;
	}

	@Test
	public void reStartGameRestartsTheActivityTwiceInARow() {
		BaseFbxlActivity first = LuaTestSupport.launch();
		BaseFbxlActivity second = restart(first);
		assertFalse(second.isFinishing());
		// A second restart checks that restarting also works from an activity that was itself
		// started by a restart.
		restart(second);
	}

	@Test
	public void unknownSdkMethodLeavesTheActivityRunning() {
		BaseFbxlActivity activity = LuaTestSupport.launch();
		// "Pay" is not handled, so after idling there must be no finish and no started activity.
		LuaInterface.doSDKHandle("Pay", "{\"id\":1}");
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void isThirdSdkIsZeroInThisBuild() {
		LuaTestSupport.launch();
		assertEquals(0, LuaInterface.IsThirdSDK());
	}
}
