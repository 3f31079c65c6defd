/*
 * Checks the hourly alarm that main sets up. When it fires with points due and an area stored, it
 * posts one notification whose tap restarts main with assignPointsOnStartup. On the day of the
 * last assignment, or with no areas, it posts nothing.
 */
package de.dalsatix.BalanceYourLife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.text.format.DateUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

public class ReminderTest extends AppTestCase {

    private ShadowNotificationManager notifications() {
        // Robolectric's shadow of the notification manager lists what the app has posted.
        return shadowOf((NotificationManager) context.getSystemService(NotificationManager.class));
    }

    // Starts the app, which sets the hourly alarm, and lets the alarm go off.
    private void fireHourlyAlarm() {
        startMain(null);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The alarm repeats every hour and reaches AlarmReceiver through its PendingIntent.
        assertEquals(DateUtils.HOUR_IN_MILLIS, alarm.interval);
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        alarms.fireAlarm(alarm);
        // idle() lets the receiver's work on the main looper finish before notifications are
        // counted.
        idle();
    }

    @Test
    public void dueAlarmPostsNotificationWhoseTapOpensAssignPoints() {
        storeArea("Job", 1);
        setLastAssignedDaysAgo(2);
        fireHourlyAlarm();

        assertEquals(1, notifications().size());
        Notification notification = notifications().getAllNotifications().get(0);
        assertEquals(context.getString(R.string.status_bar_notification_title), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(context.getString(R.string.status_bar_notification_text), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // This extra is what lets the tap open assign points even after Core's flag was cleared.
        assertTrue(tap.getBooleanExtra("assignPointsOnStartup", false));

        // Leaving assign points without saving stops it from opening at start, until the tap.
        Core.assignPointsOnStartup = false;
        startNext(startMain(tap), AssignPointsActivity.class);
    }

    @Test
    public void noNotificationOnTheDayOfTheLastAssignmentOrWithoutAreas() {
        storeArea("Job", 1);
        setLastAssignedDaysAgo(0);
        fireHourlyAlarm();
        assertEquals(0, notifications().size());

        setLastAssignedDaysAgo(2);
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        // Core.areaList holds Job from the first start; deleting it leaves the database empty
        // while two days are due, so the second firing also posts nothing.
        databaseHelper.deleteArea(Core.areaList.get(0));
        databaseHelper.close();
        fireHourlyAlarm();
        assertEquals(0, notifications().size());
    }

    @Test
    public void testNotificationIsPosted() {
        // Posts directly without the alarm, so no areas or due days are needed.
        Core.createStatusBarNotificationToTest(context);

        assertEquals("Byl test title.", notifications().getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }
}
