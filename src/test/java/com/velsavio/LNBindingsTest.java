/*
 * Checks, under Robolectric, the local-notification path. LNBindings schedules RTC_WAKEUP alarms
 * whose pending intents target AlarmReceiver and carry a notification_id and title. AlarmReceiver
 * turns such an intent into a notification, and cancelling clears the alarms and restarts the ids.
 * Each test launches BeastQuestActivity first and reads the shadow alarm and notification
 * managers, so results come from what the shadows recorded. A fired alarm is simulated by handing
 * the saved intent straight to a new AlarmReceiver.
 */
package com.velsavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.velsavio.beastquest.BeastQuestActivity;
import com.velsavio.beastquest.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LNBindingsTest
{
    /**
     * The launched activity serves as the Context for the receiver and the system services, and
     * the shadows expose what LNBindings and AlarmReceiver recorded.
     */
    private ActivityController<BeastQuestActivity> controller;
    private Context context;
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager notifications;

    @Before
    public void launch()
    {
        // setup() runs create, start and resume, so the activity is live before any LNBindings
        // call.
        controller = Robolectric.buildActivity(BeastQuestActivity.class).setup();
        context = controller.get();
        alarms = shadowOf((AlarmManager)context.getSystemService(Context.ALARM_SERVICE));
        notifications = shadowOf((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @After
    public void finish()
    {
        // Ends each test's activity so the next test starts from a fresh launch.
        controller.pause().stop().destroy();
    }

    private Intent alarmIntent(ShadowAlarmManager.ScheduledAlarm alarm)
    {
        // The shadow keeps the Intent that the alarm's PendingIntent would deliver, so its extras
        // and target can be read without firing the alarm.
        return shadowOf(alarm.operation).getSavedIntent();
    }

    @Test
    public void scheduleSetsAlarmsWithIds()
    {
        // The two clock readings bracket the schedule calls, so the trigger time is checked within
        // a window rather than exactly.
        long before = System.currentTimeMillis();
        LNBindings.scheduleLocalNotification("First", "one", 60);
        LNBindings.scheduleLocalNotification("Second", "two", 3600);
        long after = System.currentTimeMillis();

        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(2, scheduled.size());
        String[] titles = {"First", "Second"};
        int[] delays = {60, 3600};
        // The order of getScheduledAlarms is not relied on. Each alarm is matched to its expected
        // title and delay through its notification_id, which must be 0 for the first call and 1
        // for the second.
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled)
        {
            Intent intent = alarmIntent(alarm);
            int id = intent.getIntExtra("notification_id", -1);
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
            assertEquals(AlarmReceiver.class.getName(), intent.getComponent().getClassName());
            assertEquals(titles[id], intent.getStringExtra("notification_title"));
            // Delays are in seconds, so the 3600 call must trigger between before + 3,600,000 ms
            // and after + 3,600,000 ms.
            assertTrue(alarm.triggerAtTime >= before + delays[id] * 1000L && alarm.triggerAtTime <= after + delays[id] * 1000L);
        }
    }

    @Test
    public void firedAlarmPostsNotification()
    {
        LNBindings.scheduleLocalNotification("Quest", "Your beast is ready", 60);
        // Passes the saved intent straight to a new receiver, as if the alarm had fired.
        new AlarmReceiver().onReceive(context, alarmIntent(alarms.getNextScheduledAlarm()));

        // Looked up under id 0, the notification_id that the first schedule after launch carries.
        Notification notification = notifications.getNotification(0);
        assertEquals("Quest", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your beast is ready", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.notifications_icon, notification.getSmallIcon().getResId());
        assertNotNull(notification.getLargeIcon());
        // Masks out the other flag bits, so only auto-cancel must be set.
        assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags & Notification.FLAG_AUTO_CANCEL);
        // defaults must be exactly sound, vibrate and lights, with nothing else.
        assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS, notification.defaults);
        // Tapping the notification must open the game's activity.
        assertEquals(BeastQuestActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void intentWithoutExtrasIsSwallowed()
    {
        // An intent with no extras must post nothing and must not throw.
        new AlarmReceiver().onReceive(context, new Intent(context, AlarmReceiver.class));
        assertEquals(0, notifications.size());
    }

    @Test
    public void cancelClearsAlarmsAndRestartsIds()
    {
        LNBindings.scheduleLocalNotification("First", "one", 60);
        LNBindings.scheduleLocalNotification("Second", "two", 120);
        LNBindings.cancelAllLocalNotifications();
        // After cancelling, no alarm may remain.
        assertNull(alarms.getNextScheduledAlarm());

        LNBindings.scheduleLocalNotification("Third", "three", 60);
        // The id counter restarts, so the first schedule after a cancel gets id 0 again.
        assertEquals(0, alarmIntent(alarms.getNextScheduledAlarm()).getIntExtra("notification_id", -1));
    }

    @Test
    public void notifyImmediatelyPostsTestNotification()
    {
        // Called twice, and both posts use id 1234, so the second replaces the first and one
        // notification remains.
        LNBindings.NotifyImmediately();
        LNBindings.NotifyImmediately();

        assertEquals(1, notifications.size());
        assertEquals(R.drawable.app_icon_test_notification, notifications.getNotification(1234).getSmallIcon().getResId());
    }
}
