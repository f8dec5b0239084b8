/*
 * Checks the reminder cycle: setNotification schedules a repeating alarm, firing the alarm makes
 * FbxlBootReceiver post the notification, and cancelNotification removes it.
 */
package com.garnetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.garnetec.Fbxlbase.BaseFbxlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

	@Test
	public void reminderAlarmPostsTheNotificationAndCancelRemovesIt() throws Exception {
		BaseFbxlActivity activity = LuaTestSupport.launch();
		// The argument is in minutes: 2 * 60000 = 120000 ms between alarms, on the
		// elapsed-realtime clock that wakes the device.
		LuaInterface.setNotification(2);

		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
		assertEquals(120_000L, alarm.interval);

		// Sending the alarm's pending intent delivers the broadcast, which only runs once the main
		// looper is idled.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowNotificationManager notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
		assertEquals(1, notifications.size());
		Notification notification = notifications.getAllNotifications().get(0);
		// The title is the app's label, and a tap starts the launcher activity.
		assertEquals("Fbxl", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertTrue(shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName().endsWith("BaseFbxlActivity"));

		LuaInterface.cancelNotification();
		assertEquals(0, notifications.size());
	}
}
