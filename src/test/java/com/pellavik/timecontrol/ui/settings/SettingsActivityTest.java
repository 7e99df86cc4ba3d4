/*
 * Checks that the settings screen stores its choices in AppPreferences and the repository: default
 * days and hours, reminder summary, display switches, period starts, version text and work shifts.
 * @Before clears the repository and sets up a fresh screen, kept in controller so a test can pause
 * and resume it. Most checks read the preference or repository straight after changing a widget,
 * which shows each change is saved as soon as it is made, with no separate save step.
 */
package com.pellavik.timecontrol.ui.settings;
import static com.pellavik.timecontrol.MainLooper.idle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import com.pellavik.timecontrol.R;
import com.pellavik.timecontrol.db.DayRepository;
import com.pellavik.timecontrol.model.ReminderConfiguration;
import com.pellavik.timecontrol.model.WorkShiftType;
import com.pellavik.timecontrol.ui.SettingsReminderActivity;
import com.pellavik.timecontrol.ui.settings.backup.SettingsBackupActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import app.ads.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final DayRepository repository = new DayRepository();
    private ActivityController<SettingsActivity> controller;
    private SettingsActivity activity;

    @Before
    public void open() {
        repository.deleteAllData();
        controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Only for framework AlertDialogs; the latest dialog must be one.
     */
    private static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void storesDefaultsRemindersPeriodsAndOpensBackup() {
        // Seven day cells, each holding a ToggleButton as its first child.
        ViewGroup week = activity.findViewById(R.id.weekchecks);
        assertEquals(7, week.getChildCount());
        ((ToggleButton) ((ViewGroup) week.getChildAt(0)).getChildAt(0)).setChecked(true);
        ((ToggleButton) ((ViewGroup) week.getChildAt(4)).getChildAt(0)).setChecked(true);
        String days = AppPreferences.getDefaultDays(activity);
        // Checking the first and fifth days stores a string with their indexes 0 and 4; an
        // unchecked day's index, such as 1, is left out.
        assertTrue(days, days.contains("0") && days.contains("4") && !days.contains("1"));

        activity.findViewById(R.id.editHourDefault).performClick();
        idle();
        TimePickerDialog picker = (TimePickerDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("timePicker")).getDialog();
        picker.updateTime(7, 45);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // 7 h 45 min is stored as 7.75 h and shown as 07:45.
        assertEquals(7.75f, AppPreferences.getDefaultHours(activity), 0f);
        assertEquals("07:45", ((TextView) activity.findViewById(R.id.defaultHours)).getText().toString());

        assertEquals("Disabled", ((TextView) activity.findViewById(R.id.settings_reminder_state)).getText().toString());
        ReminderConfiguration reminder = new ReminderConfiguration();
        reminder.setActive(true);
        reminder.setHour(9);
        reminder.setMin(5);
        AppPreferences.setReminderConfiguration(activity, reminder);
        // The reminder is written straight to preferences, so the summary only changes after pause
        // and resume make the screen read it again.
        controller.pause().resume();
        assertTrue(((TextView) activity.findViewById(R.id.settings_reminder_state)).getText().toString().startsWith("09:05 on "));
        activity.findViewById(R.id.reminder).performClick();
        assertEquals(SettingsReminderActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ((SwitchCompat) activity.findViewById(R.id.showEntryExit)).setChecked(false);
        ((SwitchCompat) activity.findViewById(R.id.showWorkShifts)).setChecked(false);
        assertFalse(AppPreferences.isShowEntryExit(activity));
        assertFalse(AppPreferences.isShowWorkShifts(activity));

        ((Spinner) activity.findViewById(R.id.spinnerWeek)).setSelection(6);
        ((Spinner) activity.findViewById(R.id.spinnerMonth)).setSelection(9);
        ((Spinner) activity.findViewById(R.id.spinnerFortnightEnd)).setSelection(2);
        idle();
        // Week spinner position 6 is stored as Calendar.SUNDAY.
        assertEquals(Calendar.SUNDAY, AppPreferences.getWeekStart(activity));
        // Month spinner positions are stored one higher: position 9 becomes day 10.
        assertEquals(10, AppPreferences.getMonthStart(activity));
        // Fortnight end position 2 is rejected: the alert explains why, the stored end stays 15
        // and the spinner returns to position 14.
        assertEquals("The fortnight start and end must be at least 5 days apart.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(15, AppPreferences.getFortnightEnd(activity));
        assertEquals(14, ((Spinner) activity.findViewById(R.id.spinnerFortnightEnd)).getSelectedItemPosition());

        assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.tvVersionName)).getText().toString());
        activity.findViewById(R.id.llBackup).performClick();
        assertEquals(SettingsBackupActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Opens the new-shift dialog, types the name and presses its positive button.
     */
    private void newShift(String name) {
        activity.findViewById(R.id.new_work_shift).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.name)).setText(name);
        click(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void addsRenamesAndDisablesWorkShifts() {
        LinearLayout rows = activity.findViewById(R.id.work_shifts_list);
        // An empty name gives a toast and adds no row.
        newShift("");
        assertEquals("Enter a name for the work shift.", ShadowToast.getTextOfLatestToast());
        newShift("Morning");
        newShift("Night");
        assertEquals(2, rows.getChildCount());
        // A duplicate name gives an alert and adds no row.
        newShift("Night");
        assertEquals("That name is already in use.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        rows.getChildAt(1).findViewById(R.id.edit).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.name)).setText("Evening");
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Evening", ((TextView) rows.getChildAt(1).findViewById(R.id.name)).getText().toString());

        // Removing a shift hides its row but keeps it stored: Morning stays in the repository with
        // enabled false.
        rows.getChildAt(0).findViewById(R.id.remove).performClick();
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, rows.getChildCount());
        List<WorkShiftType> stored = repository.getWorkShiftTypes();
        assertEquals(2, stored.size());
        assertEquals("Morning", stored.get(0).name);
        assertFalse(stored.get(0).enabled);
        assertEquals("Evening", stored.get(1).name);
        // The renamed shift keeps its place, order 1, after the disabled one.
        assertEquals(Integer.valueOf(1), stored.get(1).order);
    }
}
