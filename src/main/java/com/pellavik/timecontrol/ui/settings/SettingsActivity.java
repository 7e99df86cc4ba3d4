/*
 * Builds the settings screen and keeps each control in step with values stored through
 * AppPreferences and DayRepository. onCreate wires the views first. Then refreshSettings loads the
 * stored values into them, and setupSpinners fills and selects the four period spinners, so
 * listeners that fire later write each change back to storage. The week day toggles, the default
 * hours picker and the switches save on each change. Work shift types are loaded from the
 * repository into workShiftTypes, and the create, edit and remove dialogs change both that list
 * and the repository before redrawing the rows.
 */
package com.pellavik.timecontrol.ui.settings;

import app.ads.AdManager;
import app.ads.AppHelper;
import app.ads.AppPreferences;
import app.ads.TimeFormatUtils;
import app.ui.monthsummary.TimePickerFragment;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Pair;

import com.pellavik.timecontrol.R;
import com.pellavik.timecontrol.db.DayRepository;
import com.pellavik.timecontrol.model.ReminderConfiguration;
import com.pellavik.timecontrol.model.WorkShiftType;
import com.pellavik.timecontrol.ui.SettingsReminderActivity;
import com.pellavik.timecontrol.ui.settings.backup.SettingsBackupActivity;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.List;

import base.BaseActivity;

/**
 * Acts as the shared click listener for the backup row, the reminder row and the new shift button,
 * and as the item listener for all four spinners. Both callbacks tell their sources apart by
 * comparing the incoming view with the stored fields.
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private LayoutInflater layoutInflater;

    // Week days
    private String[] shortWeekdays;
    private String[] weekdays;
    /**
     * Holds the toggles in display order, so index 0 is Monday and index 6 is Sunday. That index,
     * not a Calendar constant, is the digit saved in the default days string.
     */
    private ToggleButton[] dayToggles = new ToggleButton[7];

    // Default hours
    private TextView defaultHoursText;
    /**
     * Fractional hour value, set from the picker result or read back from preferences in
     * refreshSettings.
     */
    private float defaultHours;

    // Reminder
    private TextView reminderStateText;
    /**
     * Kept as a field because onClick compares the clicked view against it by reference.
     */
    private View reminderView;

    // Work shifts
    private List<WorkShiftType> workShiftTypes;

    // New work shift
    private View backupView;
    /**
     * Kept as a field because createWorkShift reads the typed name from this dialog after its
     * create button is pressed.
     */
    private AlertDialog newWorkShiftDialog;
    private ImageView newWorkShiftButton;
    private LinearLayout workShiftsList;
    /**
     * Reassigned by EditWorkShiftListener each time an edit dialog is built.
     */
    private AlertDialog editDialog;

    private DayRepository dayRepository;
    private View loadingView;

    // Calendar day constants in display order, starting on Monday
    private final int[] weekdayOrder = {2, 3, 4, 5, 6, 7, 1};

    /**
     * Compared by reference in onItemSelected to find which spinner fired.
     */
    Spinner weekSpinner;
    Spinner fortnightStartSpinner;
    Spinner fortnightEndSpinner;
    Spinner monthSpinner;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);
        dayRepository = new DayRepository();

        // Set up the action bar.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // Show the Up button in the action bar.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.settings);
        }

        loadingView = findViewById(R.id.loading);

        // Backup view
        backupView = findViewById(R.id.llBackup);
        backupView.setOnClickListener(this);

        // Week days
        layoutInflater = getLayoutInflater();
        // Uses the default locale. Its weekday arrays are indexed by Calendar day numbers from 1
        // to 7 and leave index 0 unused, so they are read through weekdayOrder.
        DateFormatSymbols symbols = new DateFormatSymbols();
        shortWeekdays = symbols.getShortWeekdays();
        weekdays = symbols.getWeekdays();
        // Must run before refreshSettings, which sets the toggles through dayToggles.
        addWeekToggles();

        defaultHoursText = findViewById(R.id.defaultHours);
        ImageView editDefaultHours = findViewById(R.id.editHourDefault);
        editDefaultHours.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Seeds the picker with the stored default, split into an hour part and a minute
                // part.
                Pair<Integer, Integer> hours = TimeFormatUtils.splitHours(
                        AppPreferences.getDefaultHours(SettingsActivity.this));
                TimePickerFragment newFragment = TimePickerFragment.newInstance(
                        hours.first, hours.second);
                newFragment
                        .setListener(new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker picker, int hourOfDay, int minute) {
                                // The picked time is saved as one fractional hour value, while the
                                // label is formatted from the raw hour and minute.
                                defaultHours = TimeFormatUtils.hoursMinutesToFloat(hourOfDay, minute);
                                AppPreferences.setDefaultHours(SettingsActivity.this, defaultHours);
                                defaultHoursText.setText(TimeFormatUtils.formatHoursMinutes(
                                        hourOfDay, minute, true, false, true));
                            }
                        });
                newFragment.show(getSupportFragmentManager(), "timePicker");
            }
        });

        // Reminder
        reminderView = findViewById(R.id.reminder);
        reminderView.setOnClickListener(this);
        reminderStateText = findViewById(R.id.settings_reminder_state);

        // Show entry exit
        SwitchCompat showEntryExitSwitch = findViewById(R.id.showEntryExit);
        // The checked state is set before the listener is attached, so loading the stored value
        // neither logs an event nor writes the value back.
        showEntryExitSwitch.setChecked(AppPreferences.isShowEntryExit(this));
        showEntryExitSwitch
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            logEvent("entryExitOn");
                        } else {
                            logEvent("entryExitOff");
                        }
                        AppPreferences.setShowEntryExit(SettingsActivity.this, isChecked);
                    }
                });

        // Work shifts
        workShiftsList = findViewById(R.id.work_shifts_list);
        newWorkShiftButton = findViewById(R.id.new_work_shift);
        newWorkShiftButton.setOnClickListener(this);

        // Show work shifts
        SwitchCompat showWorkShiftsSwitch = findViewById(R.id.showWorkShifts);
        // Same order as the entry exit switch: stored state first, then the listener.
        showWorkShiftsSwitch.setChecked(AppPreferences.isShowWorkShifts(this));
        showWorkShiftsSwitch
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            logEvent("workShiftsOn");
                        } else {
                            logEvent("workShiftsOff");
                        }
                        AppPreferences.setShowWorkShifts(SettingsActivity.this, isChecked);
                    }
                });

        // Version
        TextView version = findViewById(R.id.tvVersionName);
        version.setText(getString(R.string.settings_version_name, AppHelper.getVersionName(this)));

        // refreshSettings needs defaultHoursText, dayToggles and workShiftsList, which are all
        // assigned above, so this call must stay after them.
        refreshSettings();
        setupSpinners();

        RelativeLayout adsLayout = findViewById(R.id.adsLayout);
        AdManager.INSTANCE.showBannerAd(this, adsLayout, "SettingsAdUnit", false);
    }

    /**
     * Inflates one day_button holder per day into the weekchecks row and takes the ToggleButton as
     * the holder's first child. Each button gets the short day name for every state, and the full
     * name as its content description.
     */
    private void addWeekToggles() {
        LinearLayout layout = findViewById(R.id.weekchecks);
        for (int a = 0; a < 7; a++) {
            ViewGroup holder = (ViewGroup) layoutInflater.inflate(R.layout.day_button, layout, false);
            ToggleButton button = (ToggleButton) holder.getChildAt(0);
            // Maps display position to a Calendar day number. Position 0 gives 2 (Monday) and
            // position 6 gives 1 (Sunday), matching the indexing of the DateFormatSymbols arrays.
            int day = weekdayOrder[a];
            button.setText(shortWeekdays[day]);
            button.setTextOn(shortWeekdays[day]);
            button.setTextOff(shortWeekdays[day]);
            button.setContentDescription(weekdays[day]);
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Keeps the default days as a string of display positions. Example: with "024"
                    // stored (Monday, Wednesday, Friday), checking Tuesday appends "1" to give
                    // "0241". Then unchecking Wednesday removes "2" to give "041". The order of
                    // digits does not matter, because loadSelectedDays only tests whether each
                    // digit is contained.
                    String result;
                    String d = AppPreferences.getDefaultDays(SettingsActivity.this);
                    if (isChecked) {
                        result = d + indexOfToggle(buttonView);
                        Log.d("dias", result);
                    } else {
                        result = d.replace(Integer.toString(indexOfToggle(buttonView)), "");
                        Log.d("dias", result);
                    }

                    AppPreferences.setDefaultDays(SettingsActivity.this, result);
                }
            });
            layout.addView(holder);
            // Stored after the listener is set. Clicks only arrive once the loop has filled the
            // array, so indexOfToggle can find the button.
            dayToggles[a] = button;
        }
    }

    /**
     * Builds a new dialog on each call. The create button hands off to createWorkShift, which
     * reads the name field through newWorkShiftDialog, so that field is assigned before the dialog
     * is shown.
     */
    private void showNewWorkShiftDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.new_work_shift);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_work_shifts, null);
        builder.setView(view);

        builder.setPositiveButton(R.string.create, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                createWorkShift();
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // User cancelled the dialog
            }
        });

        // Create the AlertDialog
        newWorkShiftDialog = builder.create();
        newWorkShiftDialog.show();
    }

    /**
     * Validates the typed name, then adds a work shift type to the repository and to the in-memory
     * workShiftTypes list before redrawing. An empty name shows a toast, a name already returned
     * by getHourTypeNames shows an error dialog, and a repository failure shows an unexpected
     * error dialog. In each of those cases nothing is added.
     */
    private void createWorkShift() {
        EditText nameInput = newWorkShiftDialog.findViewById(R.id.name);
        String nameContent = nameInput.getText().toString();

        // Only the empty string is rejected here; a name made only of spaces passes this check.
        if (nameContent.equalsIgnoreCase("")) {
            Toast.makeText(this, R.string.new_work_shift_error, Toast.LENGTH_LONG).show();
        } else {
            List<String> names = dayRepository.getHourTypeNames();
            WorkShiftType workShiftType = new WorkShiftType();
            workShiftType.name = nameContent;
            // Order is the count of existing names, so with three names already stored the new
            // type gets order 3.
            workShiftType.order = names.size();
            // List.contains compares with equals, so the check is case-sensitive: "Night" and
            // "night" count as different names.
            if (names.contains(nameContent)) {
                AppHelper.showAlertDialog(this,
                        getString(R.string.error), getString(R.string.duplicated_error), null);
            } else {
                if (dayRepository.addWorkShiftType(workShiftType)) {
                    // Added to the local list only after the repository reports success, which
                    // keeps the list in step with storage without reloading it.
                    workShiftTypes.add(workShiftType);
                    refreshWorkShiftList();
                } else {
                    AppHelper.showAlertDialog(this,
                            getString(R.string.error), getString(R.string.unexpected_error), null);
                }
            }
        }
    }

    /**
     * Rebuilds every row from workShiftTypes. Types whose enabled flag is false are skipped, which
     * is how removed types vanish from the screen while staying in the list and the repository.
     * The price view is hidden in each row, and the edit and remove buttons get listeners bound to
     * that row's own WorkShiftType.
     */
    private void refreshWorkShiftList() {
        workShiftsList.removeAllViews();

        for (int i = 0; i < workShiftTypes.size(); i++) {
            WorkShiftType workShiftType = workShiftTypes.get(i);
            if (workShiftType.enabled) {
                View item = getLayoutInflater().inflate(R.layout.item_hour_type, null);
                workShiftsList.addView(item);
                TextView name = item.findViewById(R.id.name);
                View price = item.findViewById(R.id.price);
                price.setVisibility(View.GONE);
                ImageView edit = item.findViewById(R.id.edit);
                View remove = item.findViewById(R.id.remove);

                name.setText(workShiftType.name);
                edit.setOnClickListener(new EditWorkShiftListener(this, workShiftType));
                remove.setOnClickListener(new RemoveWorkShiftListener(this, workShiftType));
            }
        }
    }

    /**
     * Dispatches by view reference; a view that matches none of the three fields is ignored.
     */
    @Override
    public void onClick(View view) {
        if (view == newWorkShiftButton) {
            showNewWorkShiftDialog();
        } else if (view == reminderView) {
            logEvent("Configure_reminder");
            startActivity(new Intent(this, SettingsReminderActivity.class));
        } else if (view == backupView) {
            logEvent("ClickSettingsBackupOption");
            Intent intent = SettingsBackupActivity.Companion.createIntent(SettingsActivity.this);
            startActivity(intent);
        }
    }

    /**
     * Finds a toggle's display position by reference comparison. Returns -1 when the view is not
     * one of the seven toggles.
     */
    private int indexOfToggle(CompoundButton v) {
        for (int a = 0; a < 7; a++) {
            if (v == dayToggles[a]) {
                return a;
            }
        }
        return -1;
    }

    /**
     * Pulls stored values into the views: the default hours label, the day toggles and the work
     * shift list. workShiftTypes is replaced by whatever the repository returns, so it holds
     * enabled and disabled types alike.
     */
    public void refreshSettings() {
        defaultHours = AppPreferences.getDefaultHours(this);
        defaultHoursText.setText(TimeFormatUtils.formatHours(
                defaultHours, true, false, false));
        loadSelectedDays();

        workShiftTypes = dayRepository.getWorkShiftTypes();
        refreshWorkShiftList();
    }

    /**
     * A null configuration means the reminder is off; otherwise the configuration supplies its own
     * summary text.
     */
    private void updateReminderText() {
        ReminderConfiguration configuration = AppPreferences.getReminderConfiguration(this);
        if (configuration == null) {
            reminderStateText.setText(getString(R.string.settings_reminder_disabled));
        } else {
            reminderStateText.setText(configuration.getResumeString(this));
        }
    }

    /**
     * Checks each toggle whose display position appears as a digit in the stored string and
     * unchecks the rest. When the string is empty, the toggles keep their current state.
     */
    private void loadSelectedDays(){

        String dias = AppPreferences.getDefaultDays(this);

        if(dias.length() > 0) {
            for (int a = 0; a < 7; a++) {
                if (dias.contains("" + a)) {
                    dayToggles[a].setChecked(true);
                } else {
                    dayToggles[a].setChecked(false);
                }
            }
        }
    }
    /**
     * Converts the stored Calendar day into a spinner position with Monday at 0. For example, 3
     * (Tuesday) gives 1 and 1 (Sunday) gives 6. A stored 2 (Monday), or any value outside 1 to 7,
     * falls to the default of 0. Positions follow the same Monday-first order as weekdayOrder.
     */
    private int weekStartIndex() {
        int weekStart = AppPreferences.getWeekStart(this);
        int index;
        switch (weekStart) {
            case 3:
                index = 1;
                break;
            case 4:
                index = 2;
                break;
            case 5:
                index = 3;
                break;
            case 6:
                index = 4;
                break;
            case 7:
                index = 5;
                break;
            case 1:
                index = 6;
                break;
            default:
                index = 0;
                break;
        }
        return index;
    }

    /**
     * Fills the four spinners from string array resources, selects the stored values, and only
     * then attaches the listener. The three day-of-month spinners save a day counted from 1, so
     * the position is the day minus 1: a stored fortnight end of 20 selects position 19.
     */
    private void setupSpinners() {

        weekSpinner = (Spinner) findViewById(R.id.spinnerWeek);
        ArrayAdapter<CharSequence> weeksAdapter = ArrayAdapter.createFromResource(this,
                R.array.week_days_array, android.R.layout.simple_spinner_item);
        weeksAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        weekSpinner.setAdapter(weeksAdapter);

        fortnightStartSpinner = (Spinner) findViewById(R.id.spinnerFortnightStart);
        ArrayAdapter<CharSequence> daysArrayStartAdapter = ArrayAdapter.createFromResource(this,
                R.array.days_arrray, android.R.layout.simple_spinner_item);
        daysArrayStartAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fortnightStartSpinner.setAdapter(daysArrayStartAdapter);

        fortnightEndSpinner = (Spinner) findViewById(R.id.spinnerFortnightEnd);
        ArrayAdapter<CharSequence> daysEndArrayAdapter = ArrayAdapter.createFromResource(this,
                R.array.days_arrray, android.R.layout.simple_spinner_item);
        daysEndArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fortnightEndSpinner.setAdapter(daysEndArrayAdapter);

        monthSpinner = (Spinner) findViewById(R.id.spinnerMonth);
        ArrayAdapter<CharSequence> daysMonthArrayAdapter = ArrayAdapter.createFromResource(this,
                R.array.days_arrray, android.R.layout.simple_spinner_item);
        daysMonthArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        monthSpinner.setAdapter(daysMonthArrayAdapter);

        weekSpinner.setSelection(weekStartIndex());
        fortnightStartSpinner.setSelection(AppPreferences.getFortnightStart(this) - 1);
        fortnightEndSpinner.setSelection(AppPreferences.getFortnightEnd(this) - 1);
        monthSpinner.setSelection(AppPreferences.getMonthStart(this) - 1);

        weekSpinner.setOnItemSelectedListener(this);
        fortnightStartSpinner.setOnItemSelectedListener(this);
        fortnightEndSpinner.setOnItemSelectedListener(this);
        monthSpinner.setOnItemSelectedListener(this);
    }

    /**
     * Inverse of weekStartIndex, read from the current position of weekSpinner. Position 5 gives
     * Calendar.SATURDAY, and position 0 or any other unlisted position gives Calendar.MONDAY.
     */
    private int selectedWeekStart() {
        int position = weekSpinner.getSelectedItemPosition();
        int weekStart;
        switch (position) {
            case 1:
                weekStart = Calendar.TUESDAY;
                break;
            case 2:
                weekStart = Calendar.WEDNESDAY;
                break;
            case 3:
                weekStart = Calendar.THURSDAY;
                break;
            case 4:
                weekStart = Calendar.FRIDAY;
                break;
            case 5:
                weekStart = Calendar.SATURDAY;
                break;
            case 6:
                weekStart = Calendar.SUNDAY;
                break;
            default:
                weekStart = Calendar.MONDAY;
                break;
        }
        return weekStart;
    }

    /**
     * Saves the choice from whichever spinner fired. The two fortnight spinners first check that
     * the end stays at least five days after the start; if not, they show an error and put the
     * spinner back to the saved value.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
        if (parent == weekSpinner) {
            logEvent("Customize");
            AppPreferences.setWeekStart(this, selectedWeekStart());
        } else if (parent == fortnightStartSpinner) {
            // Spinner positions start at 0 and days start at 1, so position 0 means day 1.
            int selectedFortnightDay = pos + 1;
            // pos + 5 < end is the same as start + 4 < end. Example: with the end at 15, start day
            // 10 (pos 9, and 14 < 15) is saved, while start day 11 (pos 10, and 15 < 15 fails) is
            // rejected.
            if (pos + 5 < AppPreferences.getFortnightEnd(this)) {
                logEvent("Customize");
                AppPreferences.setFortnightStart(this, selectedFortnightDay);
            } else {
                AppHelper.showAlertDialog(this, null,
                        getString(R.string.settings_fortnight_configuration_date_error), null);
                // A rejected choice returns the spinner to the saved start, so the view matches
                // storage again.
                fortnightStartSpinner.setSelection(AppPreferences.getFortnightStart(this) - 1);
            }
        } else if (parent == fortnightEndSpinner) {
            int selectedEndFortnightDay = pos + 1;
            // The same rule seen from the end. With the start at 10, end day 15 passes (15 > 14),
            // and end day 14 is rejected.
            if (selectedEndFortnightDay > AppPreferences.getFortnightStart(this) + 4) {
                logEvent("Customize");
                AppPreferences.setFortnightEnd(this, selectedEndFortnightDay);
            } else {
                AppHelper.showAlertDialog(this, null,
                        getString(R.string.settings_fortnight_configuration_date_error), null);
                fortnightEndSpinner.setSelection(AppPreferences.getFortnightEnd(this) - 1);
            }
        } else if (parent == monthSpinner) {
            // Month start has no range check; any listed day is saved.
            int selectedMonthDay = pos + 1;
            logEvent("Customize");
            AppPreferences.setMonthStart(this, selectedMonthDay);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The Up button closes this screen.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // Runs on every resume, so the summary shows changes made in SettingsReminderActivity once
        // the user returns.
        updateReminderText();
        super.onResume();
    }

    /**
     * Static nested class holding the activity and one WorkShiftType; it reaches the activity's
     * private members directly, which the enclosing class allows. Each click builds a new dialog
     * filled in with the type's current name.
     */
    static class EditWorkShiftListener implements View.OnClickListener {

        final WorkShiftType type;
        final SettingsActivity activity;

        EditWorkShiftListener(SettingsActivity activity, WorkShiftType type) {
            this.activity = activity;
            this.type = type;
        }

        @Override
        public void onClick(View view) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.edit_work_shift_type);
            LayoutInflater inflater = activity.getLayoutInflater();
            final View dialogView = inflater.inflate(R.layout.dialog_work_shifts, null);
            final EditText nameInput = dialogView.findViewById(R.id.name);
            nameInput.setText(type.name);
            builder.setView(dialogView);

            builder.setPositiveButton(R.string.edit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String nameContent = nameInput.getText().toString();

                    // Same empty-name rule as createWorkShift; on an empty name nothing is
                    // changed.
                    if (nameContent.equalsIgnoreCase("")) {
                        Toast.makeText(activity, R.string.new_work_shift_error, Toast.LENGTH_LONG).show();
                    } else {
                        // Changes the same object held in workShiftTypes, so refreshWorkShiftList
                        // shows the new name without reloading from the repository.
                        type.name = nameContent;
                        activity.dayRepository.updateWorkShiftType(type);
                        activity.refreshWorkShiftList();
                    }
                }
            });

            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // User cancelled the dialog
                }
            });

            // Create the AlertDialog
            activity.editDialog = builder.create();
            activity.editDialog.show();
        }
    }

    /**
     * Asks for confirmation and then hides the type rather than deleting it.
     */
    static class RemoveWorkShiftListener implements View.OnClickListener {

        final WorkShiftType type;
        final SettingsActivity activity;

        RemoveWorkShiftListener(SettingsActivity activity, WorkShiftType type) {
            this.activity = activity;
            this.type = type;
        }

        @Override
        public void onClick(View view) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(R.string.remove_work_shift);

            builder.setPositiveButton(R.string.remove, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Removal only clears enabled and saves it through updateWorkShiftType.
                    // refreshWorkShiftList then skips the type while it remains in workShiftTypes
                    // and in the repository.
                    type.enabled = false;
                    activity.dayRepository.updateWorkShiftType(type);
                    activity.refreshWorkShiftList();
                }
            });

            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // User cancelled the dialog
                }
            });

            // Create the AlertDialog
            AlertDialog alert = builder.create();
            alert.show();
        }
    }
}
