/*
 * Lets the user choose the week's first day, the fortnight's start and end days, and the month's
 * start day. Four spinners are loaded with the current values from AppPreferences, and each new
 * choice is written back. onItemSelected tells the spinners apart by reference and turns the
 * 0-based position into the stored value. A fortnight choice is rejected unless the end day is at
 * least five greater than the start day.
 */
package com.pellavik.timecontrol.ui;

import app.ads.AdManager;
import app.ads.AppHelper;
import app.ads.AppPreferences;

import com.pellavik.timecontrol.R;
import com.pellavik.timecontrol.db.DayRepository;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import java.util.Calendar;

import base.BaseActivity;

@Deprecated
public class CustomizeRangesActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Each spinner is bound in initSpinners and compared by reference in onItemSelected to find
     * which one changed.
     */
    Spinner weekSpinner;
    Spinner fortnightStartSpinner;
    Spinner fortnightEndSpinner;
    Spinner monthSpinner;
    DayRepository database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_customize_ranges);

        // The layout must already be set, because the toolbar and the spinners are looked up in
        // it.
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setTitle(R.string.customize);

        database = new DayRepository();

        initSpinners();

        RelativeLayout layout = (RelativeLayout) this.findViewById(R.id.adsLayout);
        AdManager.INSTANCE.showBannerAd(this, layout, "CustomizeAdUnit", false);
    }


    private void initSpinners() {
        // Week
        weekSpinner = (Spinner) this.findViewById(R.id.spinnerWeek);

        ArrayAdapter<CharSequence> weekAdapter = ArrayAdapter.createFromResource(this, R.array.week_days_array,
                android.R.layout.simple_spinner_item);
        weekAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        weekSpinner.setAdapter(weekAdapter);

        // Fortnight start
        fortnightStartSpinner = (Spinner) this.findViewById(R.id.spinnerFortnightStart);

        // The fortnight and month spinners all use the days array, where position p stands for day
        // p + 1, so position 0 is day 1.
        ArrayAdapter<CharSequence> fortnightStartAdapter = ArrayAdapter.createFromResource(this, R.array.days_arrray,
                android.R.layout.simple_spinner_item);
        fortnightStartAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fortnightStartSpinner.setAdapter(fortnightStartAdapter);

        // Fortnight end
        fortnightEndSpinner = (Spinner) this.findViewById(R.id.spinnerFortnightEnd);

        ArrayAdapter<CharSequence> fortnightEndAdapter = ArrayAdapter.createFromResource(this, R.array.days_arrray,
                android.R.layout.simple_spinner_item);
        fortnightEndAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fortnightEndSpinner.setAdapter(fortnightEndAdapter);

        // Month
        monthSpinner = (Spinner) this.findViewById(R.id.spinnerMonth);

        ArrayAdapter<CharSequence> monthAdapter = ArrayAdapter.createFromResource(this, R.array.days_arrray,
                android.R.layout.simple_spinner_item);
        monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        monthSpinner.setAdapter(monthAdapter);

        // Set default values from settings
        weekSpinner.setSelection(weekStartToPosition());
        // Preferences hold 1-based days, so subtracting 1 gives the spinner position; a stored
        // month start of 15 selects position 14.
        fortnightStartSpinner.setSelection(AppPreferences.getFortnightStart(this) - 1);
        fortnightEndSpinner.setSelection(AppPreferences.getFortnightEnd(this) - 1);
        monthSpinner.setSelection(AppPreferences.getMonthStart(this) - 1);

        // Set on selecte item listener
        weekSpinner.setOnItemSelectedListener(this);
        // Listeners are attached only after the stored values are selected. After that, each
        // selection goes through onItemSelected, which saves it.
        fortnightStartSpinner.setOnItemSelectedListener(this);
        fortnightEndSpinner.setOnItemSelectedListener(this);
        monthSpinner.setOnItemSelectedListener(this);
    }

    /**
     * Handles all four spinners. The month start is saved as position + 1 with no range check
     * against the fortnight values.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The week branch ignores position and reads the spinner's current selection through
        // positionToWeekStart.
        if (parent == weekSpinner)
            AppPreferences.setWeekStart(this, positionToWeekStart());
        else if (parent == fortnightStartSpinner) {
            // Turns the 0-based position into a day number before comparing it with the stored
            // end.
            position++;
            // Start is saved only when start + 4 is below the stored end. With end 20, start 15
            // passes (19 < 20) and start 16 fails (20 < 20).
            if (position + 4 < AppPreferences.getFortnightEnd(this))
                AppPreferences.setFortnightStart(this, position);
            else {
                AppHelper.showAlertDialog(this, null, getString(R.string.settings_fortnight_configuration_date_error), null);
                // On rejection the spinner goes back to the stored start, so the display matches
                // the preferences.
                fortnightStartSpinner.setSelection(AppPreferences.getFortnightStart(this) - 1);
            }
        }
        else if (parent == fortnightEndSpinner) {
            position++;
            // Same rule seen from the end: with start 10, end 15 passes (15 > 14) and end 14
            // fails.
            if (position > AppPreferences.getFortnightStart(this) + 4)
                AppPreferences.setFortnightEnd(this, position);
            else {
                AppHelper.showAlertDialog(this, null, getString(R.string.settings_fortnight_configuration_date_error), null);
                // Restores the stored end after a rejected choice.
                fortnightEndSpinner.setSelection(AppPreferences.getFortnightEnd(this) - 1);
            }
        }
        else if (parent == monthSpinner)
            AppPreferences.setMonthStart(this, position + 1);
    }



    @Override
    public void onNothingSelected(AdapterView<?> parent) {}

    /**
     * Maps the stored Calendar day constant to a spinner position running from Monday 0 to Sunday
     * 6. A value matching no constant leaves position 0.
     */
    private int weekStartToPosition() {
        int weekStartPosition = 0;

        switch (AppPreferences.getWeekStart(this)) {
            case Calendar.SUNDAY:
                weekStartPosition = 6;
                break;
            case Calendar.MONDAY:
                weekStartPosition = 0;
                break;
            case Calendar.TUESDAY:
                weekStartPosition = 1;
                break;
            case Calendar.WEDNESDAY:
                weekStartPosition = 2;
                break;
            case Calendar.THURSDAY:
                weekStartPosition = 3;
                break;
            case Calendar.FRIDAY:
                weekStartPosition = 4;
                break;
            case Calendar.SATURDAY:
                weekStartPosition = 5;
                break;
        }

        return weekStartPosition;
    }

    /**
     * Reverse of weekStartToPosition, returning Calendar day values: position 6 gives 1
     * (Calendar.SUNDAY) and position 1 gives 3 (Calendar.TUESDAY). Position 0 and any unexpected
     * position fall to the default, 2 (Calendar.MONDAY).
     */
    private int positionToWeekStart() {
        int weekStart = 0;

        switch (weekSpinner.getSelectedItemPosition()) {
            default:
                weekStart = 2;
                break;
            case 1:
                weekStart = 3;
                break;
            case 2:
                weekStart = 4;
                break;
            case 3:
                weekStart = 5;
                break;
            case 4:
                weekStart = 6;
                break;
            case 5:
                weekStart = 7;
                break;
            case 6:
                weekStart = 1;
                break;
        }

        return weekStart;
    }

    /**
     * The toolbar's up arrow closes this screen; every other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
