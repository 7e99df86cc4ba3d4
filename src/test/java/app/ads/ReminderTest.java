/*
 * Exercises the reminder flow end to end: the ask dialog, the settings screen, the alarm it
 * schedules, the receivers that fire and restore that alarm, and the boot receiver toggle. State
 * passes through AppPreferences: the settings screen writes the reminder configuration when
 * paused, and ReminderScheduler reads it to set or cancel the alarm seen through the
 * ShadowAlarmManager. Setup clears the scheduler's static fields, grants POST_NOTIFICATIONS and
 * takes the alarm shadow from the current application, so each test starts with notifications
 * allowed and no cached alarm state. Alarms are cleared by hand before a receiver runs, so a
 * non-null next alarm proves that receiver scheduled it.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.pellavik.timecontrol.R;
import com.pellavik.timecontrol.model.ReminderConfiguration;
import com.pellavik.timecontrol.ui.SettingsReminderActivity;
import com.pellavik.timecontrol.utils.AlarmReceiver;
import com.pellavik.timecontrol.utils.BootReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowAlarmManager alarms;

    @Before
    public void grantNotifications() throws Exception {
        // The scheduler keeps the AlarmManager of the process; each test has a new application.
        for (String name : new String[]{"alarmManager", "alarmIntent"}) {
            java.lang.reflect.Field field = ReminderScheduler.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // Without this permission scheduling is cancelled, as the second test shows, so it is
        // granted before every test.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        alarms = shadowOf(app.getSystemService(AlarmManager.class));
    }

    /**
     * Returns the PackageManager enabled state of BootReceiver, which the reminder switch is
     * expected to turn on and off.
     */
    private int bootReceiverState() {
        return app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, BootReceiver.class));
    }

    @Test
    public void askedReminderIsSetOnPauseAndFiresTheNotification() {
        ActivityController<SettingsReminderActivity> host = Robolectric.buildActivity(SettingsReminderActivity.class).setup();
        // Asking from a fresh activity shows the dialog; accepting it opens the settings screen
        // and finishes the asking activity.
        AppHelper.checkReminder(host.get());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(SettingsReminderActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(host.get().isFinishing());

        // Built from the intent the dialog started, and expected to open with the reminder switch
        // already on.
        ActivityController<SettingsReminderActivity> screen = Robolectric.buildActivity(SettingsReminderActivity.class, opened).setup();
        SettingsReminderActivity activity = screen.get();
        assertTrue(((SwitchCompat) activity.findViewById(R.id.swActive)).isChecked());
        TimePicker picker = activity.findViewById(R.id.timePicker);
        picker.setCurrentHour(7);
        picker.setCurrentMinute(30);
        ((SwitchCompat) activity.findViewById(R.id.swSunday)).setChecked(true);
        // A rotation keeps the chosen time and days instead of the suggested ones.
        screen.recreate().pause();

        // Monday was not touched, so it comes from the screen's initial days; Sunday was added and
        // Saturday stays off.
        ReminderConfiguration stored = AppPreferences.getReminderConfiguration(app);
        assertTrue(stored.isActive() && stored.isSunday() && stored.isMonday() && !stored.isSaturday());
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(alarms.getNextScheduledAlarm().triggerAtTime);
        assertEquals(7, next.get(Calendar.HOUR_OF_DAY));
        // The alarm is expected at 7:31, one minute after the picked 7:30, and not on Saturday,
        // which is unselected.
        assertEquals(31, next.get(Calendar.MINUTE));
        assertTrue(next.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, bootReceiverState());

        alarms.getScheduledAlarms().clear();
        // Firing the alarm must post a notification that opens MainActivity with extra_reminder
        // set, and must schedule the next alarm.
        new AlarmReceiver().onReceive(app, new Intent());
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("com.pellavik.timecontrol.ui.MainActivity", tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("extra_reminder", false));
        assertNotNull(alarms.getNextScheduledAlarm());

        alarms.getScheduledAlarms().clear();
        // Boot completion alone must restore the alarm from the stored configuration.
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNotNull(alarms.getNextScheduledAlarm());

        // A new screen reads the stored configuration; switching it off and pausing cancels the
        // alarm and disables the boot receiver.
        screen = Robolectric.buildActivity(SettingsReminderActivity.class).setup();
        ((SwitchCompat) screen.get().findViewById(R.id.swActive)).setChecked(false);
        screen.pause();
        assertNull(alarms.getNextScheduledAlarm());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, bootReceiverState());
    }

    @Test
    public void aReminderWithoutWeekdaysOrPermissionIsCancelled() {
        // Only Monday to Friday are switched off here; the other days keep the configuration's
        // defaults.
        ReminderConfiguration noDays = new ReminderConfiguration();
        noDays.setActive(true);
        noDays.setMonday(false);
        noDays.setTuesday(false);
        noDays.setWednesday(false);
        noDays.setThursday(false);
        noDays.setFriday(false);
        ActivityController<SettingsReminderActivity> host = Robolectric.buildActivity(SettingsReminderActivity.class).setup();
        AppPreferences.setReminderConfiguration(host.get(), noDays);
        // With no weekday chosen, refreshing sets no alarm.
        ReminderScheduler.refreshReminder(app);
        assertNull(alarms.getNextScheduledAlarm());

        // Turning Friday back on is enough for the refresh to schedule an alarm.
        noDays.setFriday(true);
        AppPreferences.setReminderConfiguration(host.get(), noDays);
        ReminderScheduler.refreshReminder(app);
        assertNotNull(alarms.getNextScheduledAlarm());

        // Once the permission is denied, refresh removes the existing alarm and the receiver posts
        // no notification.
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ReminderScheduler.refreshReminder(app);
        assertNull(alarms.getNextScheduledAlarm());
        new AlarmReceiver().onReceive(app, new Intent());
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }

    @Test
    public void reminderIsAskedAgainOnlyAfterTwoWeeks() {
        SettingsReminderActivity host = Robolectric.buildActivity(SettingsReminderActivity.class).setup().get();
        // Thirteen days since the last ask is inside the two-week gap, so no dialog appears;
        // fifteen days is past it.
        AppPreferences.setAskReminderLastTime(host, System.currentTimeMillis() - 13L * 24 * 3600 * 1000);
        AppHelper.checkReminder(host);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        AppPreferences.setAskReminderLastTime(host, System.currentTimeMillis() - 15L * 24 * 3600 * 1000);
        AppHelper.checkReminder(host);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Declining stores the ask flag as false.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppPreferences.isAskReminder(host));
    }
}
