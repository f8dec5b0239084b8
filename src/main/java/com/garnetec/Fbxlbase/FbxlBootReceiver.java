package com.garnetec.Fbxlbase;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

/**
 * Receives the repeating com.mf.TIME_TICK alarm that LuaInterface.setNotification sets, and posts
 * the reminder: the app's label and icon, and a tap opens the launcher activity.
 */
public class FbxlBootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ApplicationInfo appInfo = context.getApplicationInfo();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, launch, 0);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(appInfo.icon)
				.setContentTitle(appInfo.loadLabel(context.getPackageManager()))
				.setContentIntent(contentIntent)
				.setAutoCancel(true)
				.build();
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(0, notification);
	}
}
