/*
 * Edits a weekly reminder made of an on/off switch, a 24-hour time and seven day switches.
 * onCreate fills the form either with suggested defaults or with the stored ReminderConfiguration.
 * onPause reads the form into a new configuration, stores it and asks ReminderScheduler to
 * refresh, so every way of leaving the screen saves. Turning the reminder on without notification
 * permission launches a runtime permission request; a denial switches it back off and offers the
 * app settings. Unchecking all seven days also forces the reminder off.
 */
package com.pellavik.timecontrol.ui;

import app.ads.AdManager;
import app.ads.AppHelper;
import app.ads.AppPreferences;
import app.ads.NotificationPermission;
import app.ads.ReminderScheduler;

import base.BaseActivity;

import com.pellavik.timecontrol.R;
import com.pellavik.timecontrol.model.ReminderConfiguration;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TimePicker;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import java.util.Calendar;

/**
 * The activity itself listens to the seven day switches; the active switch has its own listener,
 * activeSwitchListener.
 */
public class SettingsReminderActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    SwitchCompat switchActive;
    TimePicker timePicker;
    SwitchCompat mondaySwitch;
    SwitchCompat tuesdaySwitch;
    SwitchCompat wednesdaySwitch;
    SwitchCompat thursdaySwitch;
    SwitchCompat fridaySwitch;
    SwitchCompat saturdaySwitch;
    SwitchCompat sundaySwitch;

    /**
     * Reference to request notification runtime permission
     */
    ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ActivityResultCallback<Boolean>() {
        @Override
        public void onActivityResult(Boolean isGranted) {
            // A null result is treated as a denial. Unchecking the switch here re-enters
            // activeSwitchListener with false, which does nothing, so no new request loops.
            if (isGranted == null || !isGranted) {
                //Open settings to configure permission and uncheck active switch
                switchActive.setChecked(false);
                // The positive button opens the app's system settings, where the permission can be
                // granted by hand; the negative button only dismisses.
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingsReminderActivity.this);
                builder.setMessage(getString(R.string.permission_notifications))
                        .setPositiveButton(R.string.view_permissions, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                AppHelper.openAppSettings(SettingsReminderActivity.this);
                            }
                        })
                        .setNegativeButton(R.string.cancel, null);

                AlertDialog dialog = builder.create();
                dialog.show();
            }
        }
    });

    /********************************************************************************************
     * PRIVATE METHODS
     ********************************************************************************************/

    private void populateForm(boolean defaultReminder) {
        // Suggested defaults are the current time, Monday to Friday on and the weekend off. Active
        // is set last and only to whether permission is already held, so the active listener never
        // launches a request from here.
        if (defaultReminder) {
            Calendar cal = Calendar.getInstance();
            timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));
            mondaySwitch.setChecked(true);
            tuesdaySwitch.setChecked(true);
            wednesdaySwitch.setChecked(true);
            thursdaySwitch.setChecked(true);
            fridaySwitch.setChecked(true);
            saturdaySwitch.setChecked(false);
            sundaySwitch.setChecked(false);
            switchActive.setChecked(NotificationPermission.INSTANCE.hasNotificationPermission(this));
        } else {
            // With nothing stored, a fresh ReminderConfiguration supplies the values, so the form
            // is always filled.
            ReminderConfiguration reminderConfiguration = AppPreferences.getReminderConfiguration(this);
            if (reminderConfiguration == null) {
                reminderConfiguration = new ReminderConfiguration();
            }

            timePicker.setCurrentHour(reminderConfiguration.getHour());
            timePicker.setCurrentMinute(reminderConfiguration.getMin());
            mondaySwitch.setChecked(reminderConfiguration.isMonday());
            tuesdaySwitch.setChecked(reminderConfiguration.isTuesday());
            wednesdaySwitch.setChecked(reminderConfiguration.isWednesday());
            thursdaySwitch.setChecked(reminderConfiguration.isThursday());
            fridaySwitch.setChecked(reminderConfiguration.isFriday());
            saturdaySwitch.setChecked(reminderConfiguration.isSaturday());
            sundaySwitch.setChecked(reminderConfiguration.isSunday());
            // A stored active reminder is shown as off while notification permission is missing,
            // and that off state is what onPause then saves.
            switchActive.setChecked(reminderConfiguration.isActive() && NotificationPermission.INSTANCE.hasNotificationPermission(this));
        }
    }

    /**
     * Builds a new configuration from the current widget state on every call, replacing the stored
     * one completely rather than merging.
     */
    private void saveConfiguration() {
        ReminderConfiguration reminderConfiguration = new ReminderConfiguration();
        reminderConfiguration.setActive(switchActive.isChecked());
        reminderConfiguration.setHour(timePicker.getCurrentHour());
        reminderConfiguration.setMin(timePicker.getCurrentMinute());
        reminderConfiguration.setMonday(mondaySwitch.isChecked());
        reminderConfiguration.setTuesday(tuesdaySwitch.isChecked());
        reminderConfiguration.setWednesday(wednesdaySwitch.isChecked());
        reminderConfiguration.setThursday(thursdaySwitch.isChecked());
        reminderConfiguration.setFriday(fridaySwitch.isChecked());
        reminderConfiguration.setSaturday(saturdaySwitch.isChecked());
        reminderConfiguration.setSunday(sundaySwitch.isChecked());
        AppPreferences.setReminderConfiguration(this, reminderConfiguration);
    }

    /********************************************************************************************
     * LISTENER'S METHODS
     ********************************************************************************************/

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Runs after any day switch changes. When all seven are off, active is forced off; for
        // example, unchecking Sunday while it is the only day left also turns off the reminder.
        // Checking a day again does not turn it back on.
        if (!mondaySwitch.isChecked() && !tuesdaySwitch.isChecked() && !wednesdaySwitch.isChecked() &&
                !thursdaySwitch.isChecked() && !fridaySwitch.isChecked() && !saturdaySwitch.isChecked() && !sundaySwitch.isChecked()) {
            switchActive.setChecked(false);
        }
    }

    /**
     * Listener for request permission. It will be trigger if switch is active and sets as checked
     */
    private final CompoundButton.OnCheckedChangeListener activeSwitchListener = new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only turning on without permission triggers a request; the launcher's callback
            // decides whether the switch stays on.
            if (isChecked && !NotificationPermission.INSTANCE.hasNotificationPermission(SettingsReminderActivity.this)) {
                //Request permission to send notifications
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        }
    };

    /********************************************************************************************
     * OVERRIDE METHODS
     ********************************************************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_configuration);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.settings_reminder_option);

        //View holder
        switchActive = findViewById(R.id.swActive);
        // Attached before populateForm runs, so the form's initial setChecked calls also go
        // through this listener.
        switchActive.setOnCheckedChangeListener(activeSwitchListener);
        timePicker = (TimePicker) findViewById(R.id.timePicker);
        // Saving is disabled so the picker does not restore its own state over the hour and minute
        // that populateForm sets after recreation.
        timePicker.setIs24HourView(true);
        timePicker.setSaveFromParentEnabled(false);
        timePicker.setSaveEnabled(false);
        mondaySwitch = findViewById(R.id.swMonday);
        // Each day switch reports to onCheckedChanged, which enforces the rule that no selected
        // day means inactive.
        mondaySwitch.setOnCheckedChangeListener(this);
        tuesdaySwitch = findViewById(R.id.swTuesday);
        tuesdaySwitch.setOnCheckedChangeListener(this);
        wednesdaySwitch = findViewById(R.id.swWednesday);
        wednesdaySwitch.setOnCheckedChangeListener(this);
        thursdaySwitch = findViewById(R.id.swThursday);
        thursdaySwitch.setOnCheckedChangeListener(this);
        fridaySwitch = findViewById(R.id.swFriday);
        fridaySwitch.setOnCheckedChangeListener(this);
        saturdaySwitch = findViewById(R.id.swSaturday);
        saturdaySwitch.setOnCheckedChangeListener(this);
        sundaySwitch = findViewById(R.id.swSunday);
        sundaySwitch.setOnCheckedChangeListener(this);

        //Populate form
        Intent intent = getIntent();
        // true shows the suggested defaults instead of the stored configuration. A recreated
        // screen loads what its onPause stored.
        boolean defaultParams = intent.getBooleanExtra("extra_reminder", false);
        populateForm(defaultParams && savedInstanceState == null);

        RelativeLayout adContainerView = (RelativeLayout) findViewById(R.id.adsLayout);
        AdManager.INSTANCE.showBannerAd(this, adContainerView, "ReminderAdUnit", false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up goes through back handling, so leaving still passes through onPause and the
                // form is saved.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The form has no save button: every pause stores the form, even when the screen is only
     * covered.
     */
    @Override
    public void onPause() {
        //Store data
        saveConfiguration();

        // Called after the new configuration has been stored, on every pause.
        ReminderScheduler.refreshReminder(this);

        super.onPause();
    }

}
