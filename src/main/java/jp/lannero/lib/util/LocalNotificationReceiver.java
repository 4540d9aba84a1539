/*
 * Runs once per fired alarm and keeps no state between broadcasts: everything it needs comes from
 * the intent extras and the app's own info.
 */
package jp.lannero.lib.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;

/**
 * Receives the alarms of CoffeeActivity.RegistLocalPush and posts the local notification: the
 * app's label as title, the "message" extra as text, under the "notification_id" extra. Tapping it
 * opens the app's launch activity.
 */
public class LocalNotificationReceiver extends BroadcastReceiver {
	private static final String CHANNEL_ID = "local_push";

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing id extra falls back to 0, so all such pushes share one notification slot and
		// replace each other.
		int id = intent.getIntExtra("notification_id", 0);
		String message = intent.getStringExtra("message");

		ApplicationInfo app = context.getApplicationInfo();
		CharSequence title = app.loadLabel(context.getPackageManager());
		NotificationManager notificationMgr = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// On Android O and later a notification needs a channel. Creating a channel with an
			// existing id updates that channel rather than adding a second one, so this can run on
			// every broadcast.
			notificationMgr.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		// Auto-cancel removes the notification once the user taps it.
		builder.setSmallIcon(app.icon).setContentTitle(title).setContentText(message).setAutoCancel(true);

		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (launch != null) {
			// The notification id doubles as the request code, so each push gets its own pending
			// intent instead of overwriting another push's. FLAG_IMMUTABLE is required for pending
			// intents on recent Android versions.
			builder.setContentIntent(PendingIntent.getActivity(context, id, launch,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		}

		// Posting under an id that is already showing replaces that notification.
		notificationMgr.notify(id, builder.build());
	}
}
