/*
 * Posts one app notification under a caller-given id through a single reused NotificationCompat
 * builder. show and showOngoing both fill the shared builder through applyBuilderOptions and then
 * notify with the same id, so each call replaces the notification shown before it.
 */
package com.calvito.lskj_base.helper;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

@SuppressLint("NewApi")
public class NotificationHelper {
	private Context context;
	private Notification notification;
	private NotificationManager notificationManager;
	/**
	 * Kept for the object's lifetime and never reset, so settings persist between calls; e.g.
	 * setOngoing(true) from showOngoing stays in force for a later show call.
	 */
	private NotificationCompat.Builder builder;
	private int notificationId;

	public NotificationHelper(Context context, int notificationId) {
		SystemClock.uptimeMillis();
		this.notificationId = notificationId;
		this.context = context;
		notificationManager = (NotificationManager) this.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		builder = new NotificationCompat.Builder(this.context);
	}

	private void showBuiltNotification() {
		notification = builder.build();
		notificationManager.notify(notificationId, notification);
	}

	private void applyBuilderOptions(PendingIntent pendingIntent,
			int smallIcon, String ticker, String contentTitle,
			String contentText, boolean defSound, boolean defVibrate,
			boolean defLights) {
		builder.setContentIntent(pendingIntent);
		builder.setSmallIcon(smallIcon);
		builder.setTicker(ticker);
		builder.setContentTitle(contentTitle);
		builder.setContentText(contentText);
		builder.setWhen(System.currentTimeMillis());
		builder.setAutoCancel(false);
		builder.setPriority(Notification.PRIORITY_MAX);
		// Default flags are combined bitwise, e.g. sound and lights give DEFAULT_SOUND |
		// DEFAULT_LIGHTS; with all three false the value 0 turns off default sound, vibration and
		// lights.
		int defaults = 0;
		if (defSound) {
			defaults |= Notification.DEFAULT_SOUND;
		}
		if (defVibrate) {
			defaults |= Notification.DEFAULT_VIBRATE;
		}
		if (defLights) {
			defaults |= Notification.DEFAULT_LIGHTS;
		}
		builder.setDefaults(defaults);
	}

	/**
	 * Cancels every notification the app has shown, not only the one under notificationId.
	 */
	public void cancelAll() {
		notificationManager.cancelAll();
	}

	public void show(PendingIntent pendingIntent, int smallIcon, String ticker,
			String contentTitle, String contentText, boolean defSound,
			boolean defVibrate, boolean defLights) {
		applyBuilderOptions(pendingIntent, smallIcon, ticker, contentTitle,
				contentText, defSound, defVibrate, defLights);
		showBuiltNotification();
	}

	public void showOngoing(RemoteViews remoteViews,
			PendingIntent pendingIntent, int smallIcon, String ticker,
			boolean defSound, boolean defVibrate, boolean defLights) {
		applyBuilderOptions(pendingIntent, smallIcon, ticker, null, null,
				defSound, defVibrate, defLights);
		builder.setOngoing(true);
		// Builds by hand instead of through showBuiltNotification because visibility and
		// contentView have to be set on the built Notification before notify posts it.
		notification = builder.build();
		notification.visibility = Notification.VISIBILITY_PUBLIC;
		notification.contentView = remoteViews;
		notificationManager.notify(notificationId, notification);
	}
}
