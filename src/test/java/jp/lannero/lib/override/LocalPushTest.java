/*
 * Schedules local pushes through CoffeeActivity and follows each one through the alarm manager to
 * the notification that LocalNotificationReceiver posts. It also checks that removing a push
 * cancels its alarm or its posted notification.
 */
package jp.lannero.lib.override;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowSystem;

import jp.lannero.example.ExampleActivity;

public class LocalPushTest extends GameTest {
	@Test
	public void aScheduledPushPostsItsMessageWhenTheAlarmFires() {
		// Without a launcher entry for the game's package, getLaunchIntentForPackage finds nothing
		// and the notification would have no tap action.
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = game.getPackageName();
		launcher.activityInfo.name = ExampleActivity.class.getName();
		shadowOf(game.getPackageManager()).addResolveInfoForIntent(
			new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(game.getPackageName()), launcher);

		long now = ShadowSystem.currentTimeMillis();
		// The delay is in seconds and the last argument becomes the notification id: 60 seconds
		// means now plus 60000 ms, posted under id 7.
		CoffeeActivity.RegistLocalPush("Come back!", 60, 7);
		ShadowAlarmManager alarms = shadowOf((AlarmManager)game.getSystemService(Context.ALARM_SERVICE));
		ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertEquals(now + 60000, alarm.getTriggerAtMs());

		// Firing hands the alarm's broadcast to the receiver, and the idle lets the receiver run.
		alarms.fireAlarm(alarm);
		idle();
		NotificationManager notifications = (NotificationManager)game.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification posted = shadowOf(notifications).getNotification(7);
		assertEquals("Come back!", posted.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(game.getApplicationInfo().loadLabel(game.getPackageManager()).toString(),
			posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// The tap intent opens the launch activity registered above.
		assertEquals(ExampleActivity.class.getName(),
			shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void removalCancelsAlarmsAndNotifications() {
		// An empty message schedules no alarm.
		CoffeeActivity.RegistLocalPush("", 60, 1);
		ShadowAlarmManager alarms = shadowOf((AlarmManager)game.getSystemService(Context.ALARM_SERVICE));
		assertTrue(alarms.getScheduledAlarms().isEmpty());

		for (int id = 1; id <= 3; id++) CoffeeActivity.RegistLocalPush("push " + id, 60, id);
		CoffeeActivity.RemoveLocalPush(2);
		assertEquals(2, alarms.getScheduledAlarms().size());
		// This two-argument call leaves push 3 scheduled, as firing the remaining alarm shows.
		CoffeeActivity.RemoveLocalPush(1, 3);
		assertEquals(1, alarms.getScheduledAlarms().size());

		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		idle();
		NotificationManager notifications = (NotificationManager)game.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("push 3", shadowOf(notifications).getNotification(3).extras.getString(Notification.EXTRA_TEXT));
		// Removing a push whose alarm has already fired cancels its posted notification.
		CoffeeActivity.RemoveLocalPush(3);
		assertEquals(0, shadowOf(notifications).size());
	}
}
