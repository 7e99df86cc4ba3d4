/*
 * A collapsible editor for one block of a day's hours: entry and exit times, a work shift, and one
 * row per hour type showing its sign, hours and price. The host activity must implement
 * AddHoursBlockViewListener, because the constructor checks for it. setHourTypesAndShifts must run
 * before showNewBlock or showBlock, since binding reads hourTypes and workShifts. bindBlock fills
 * the rows of hoursLayout and the days vector in the same order, and saveBlock reads row i back
 * into days.get(i) before handing the DayBlock to the listener. Changing the entry or exit time
 * through the picker or a "now" button calls recalculateHours, which fits the hour rows to the
 * shift length.
 */
package com.pellavik.timecontrol.ui.addhours;

import app.ads.AppHelper;
import app.ads.AppPreferences;
import app.ads.DayBlockBuilder;
import app.ads.TimeFormatUtils;
import app.ui.monthsummary.TimePickerFragment;
import calc.DayCalculator;
import base.BaseActivity;
import common.DayOfWeekValues;

import android.app.TimePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;

import com.pellavik.timecontrol.R;
import com.pellavik.timecontrol.db.DayRepository;
import com.pellavik.timecontrol.model.Day;
import com.pellavik.timecontrol.model.DayBlock;
import com.pellavik.timecontrol.model.HourType;
import com.pellavik.timecontrol.model.WorkShiftType;
import com.pellavik.timecontrol.ui.hourtypedetail.HourTypeDetailActivity;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class AddHoursBlockView extends LinearLayout implements View.OnClickListener {
    /**
     * Stays -1 until showBlock copies an id from a block, so saving or deleting a block that was
     * only shown as new passes -1.
     */
    private int blockId = -1;
    /**
     * Position of this block among its siblings; it is only passed back through onSaveBlock.
     */
    private int blockIndex = 0;
    /**
     * Set by setHourTypesAndShifts and read only by the summary line in showBlock; saveBlock reads
     * the preference of the same name directly.
     */
    private boolean showEntryExit = true;

    // VIEWS
    View headerView;
    TextView timeView;
    TextView workShiftView;
    TextView incomeView;
    ImageView deleteButton;
    View newBlockView;
    View dataLayout;

    View checksLayout; // default days
    Button weekDefaultButton;
    CheckBox weekOnCheckBox;
    LinearLayout weekChecksLayout;
    TextView entryExitTitle; // if setting showEntryExit
    View entryExitLayout; // if setting showEntryExit

    TextView entryView;
    View entryNowButton;
    TextView exitView;
    View exitNowButton;

    TextView workingShiftTitle;
    Spinner workingShiftSpinner;

    LinearLayout hoursLayout;
    View noHourTypesView;
    View saveButton;

    /**
     * Kept parallel to the children of hoursLayout, so entry i is the Day that backs row i;
     * resetForm clears both together.
     */
    private Vector<Day> days = new Vector<>();
    private List<HourType> hourTypes;
    private List<WorkShiftType> workShifts;
    /**
     * Filled only by initWeekToggles, which runs just for new blocks, so slots can be null;
     * saveBlock treats a null slot as unchecked.
     */
    private ToggleButton[] weekToggles = new ToggleButton[7];

    AddHoursBlockViewListener blockListener;

    /**
     * weekdaysChecked has seven entries in the same order as weekToggles, and isWeekChecked is the
     * state of the week-defaults checkbox.
     */
    public interface AddHoursBlockViewListener {
        void onSaveBlock(DayBlock block, boolean isWeekChecked, boolean[] weekdaysChecked, int blockIndex);
        void onDeleteBlock(int blockId);
    }

    public AddHoursBlockView(Context context) {
        super(context);
        // Throws ClassCastException when the context does not implement AddHoursBlockViewListener.
        initViews();
    }

    /**
     * Relies on initWeekToggles having filled weekToggles.
     */
    private void setWeekChecksFromSettings() {
        // Get week defaults from settings
        String settingsValue = AppPreferences.getDefaultDays(getContext());
        // An empty preference string leaves every toggle as it is; otherwise position d is checked
        // when the digit d appears anywhere in the string, so "135" checks positions 1, 3 and 5
        // and clears the rest.
        if (!settingsValue.isEmpty()) {
            for (int day = 0; day < 7; day++) {
                if (settingsValue.contains(day+"")) weekToggles[day].setChecked(true);
                else
                    weekToggles[day].setChecked(false);
            }
        }
    }

    /**
     * Seeds the picker with the time parsed from the target's current text, and writes the chosen
     * time back in the same format. Any exception from parsing or from showing the fragment is
     * only printed, so no picker appears.
     */
    private void showTimePickerWithUpdate(final TextView target) {
        try {
            Pair<Integer, Integer> timeHM = TimeFormatUtils.parseHourMinutes(target.getText().toString());
            TimePickerFragment pickerFragment = TimePickerFragment.newInstance(timeHM.first, timeHM.second);
            pickerFragment.setListener(new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    target.setText(TimeFormatUtils.formatHoursMinutes(hourOfDay, minute, true, false, true));
                    // Recalculate all hour blocks when entry/exit changed
                    if (target == entryView || target == exitView) {
                        recalculateHours();
                    }
                }
            });
            // The context must be an AppCompatActivity to supply a fragment manager; otherwise the
            // cast fails inside the try.
            pickerFragment.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "timePicker");
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Used for the hours field of each row, so editing a row's hours never sets off
     * recalculateHours and its redistribution.
     */
    private void showTimePicker(final TextView target) {
        try {
            Pair<Integer, Integer> timeHM = TimeFormatUtils.parseHourMinutes(target.getText().toString());
            TimePickerFragment pickerFragment = TimePickerFragment.newInstance(timeHM.first, timeHM.second);
            pickerFragment.setListener(new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    target.setText(TimeFormatUtils.formatHoursMinutes(hourOfDay, minute, true, false, true));
                }
            });
            pickerFragment.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "timePicker");
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * The DateFormatSymbols arrays are indexed by Calendar day constants 1..7, and index 0 is
     * empty. DayOfWeekValues.calendarDays[day] must therefore hold such a constant for each position
     * 0..6.
     */
    private void initWeekToggles() {
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] weekdays = dfs.getShortWeekdays();
        String[] longDays = dfs.getWeekdays();

        // add weekday toggles
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int day = 0; day < 7; day++) {
            // The layout is inflated without attaching it and then added by hand; the toggle is
            // expected as the first child of the inflated group.
            ViewGroup button = (ViewGroup)inflater.inflate(R.layout.day_button, weekChecksLayout, false);
            ToggleButton weekToggle = (ToggleButton)button.getChildAt(0);
            int weekday = DayOfWeekValues.calendarDays[day];
            weekToggle.setText(weekdays[weekday]);
            weekToggle.setTextOn(weekdays[weekday]);
            weekToggle.setTextOff(weekdays[weekday]);
            weekToggle.setContentDescription(longDays[weekday]);
            weekChecksLayout.addView(button);
            // Add to toggles array
            weekToggles[day] = weekToggle;
        }
    }

    /**
     * Fits the hour rows to the shift length. If some row already has positive hours, the first
     * such row absorbs the difference. Otherwise the row named after the default hour type takes
     * it, and failing that the first row. For example, entry 22:00 and exit 06:00 give -16, which
     * wraps to 8. With rows of 5 and 2 hours, filledHours is 7 and the first filled row becomes 8
     * - 7 + 5 = 6, so the rows again sum to 8.
     */
    private void recalculateHours() {
        String entryStr = entryView.getText().toString();
        String exitStr = exitView.getText().toString();
        // Nothing happens until both times have been entered.
        if (entryStr.isEmpty() || exitStr.isEmpty()) return;

        float entryHours = TimeFormatUtils.parseTimeToHours(entryStr);
        float exitHours = TimeFormatUtils.parseTimeToHours(exitStr);
        float shiftHours = exitHours - entryHours;
        // Allow shifts that cross midnight
        if (shiftHours < 0) shiftHours = 24 + shiftHours;

        // do not allow negative working hours
        if (shiftHours <= 0) return;

        // try to find a default hours block
        DayRepository db = new DayRepository();
        HourType mainHourType = db.getDefaultHourType();
        TextView firstView = null; // first hours block
        TextView firstFilledView = null; // first hours block with hours > 0
        TextView filledView = null; // hours block of the main hour type
        float filledHours = 0;

        // Iterate hour blocks of the shift
        for (int i = 0; i < hoursLayout.getChildCount(); i++) {
            View view = hoursLayout.getChildAt(i);
            TextView tvHours = view.findViewById(R.id.tvHours);
            TextView tvName = view.findViewById(R.id.tvName);
            // get the hours value
            if (tvHours != null) {
                float hours = TimeFormatUtils.parseTimeToHours(tvHours.getText().toString());
                // if we have not found the recalculate block yet
                if (firstView == null) firstView = tvHours;
                // Only the first row whose name matches the default hour type is kept; with no
                // default type this branch never runs.
                if (mainHourType != null && filledView == null && tvName.getText().toString().equals(mainHourType.type))
                    filledView = tvHours;

                // Rows with zero or negative parsed hours neither count toward filledHours nor
                // qualify as the first filled row.
                if (hours > 0) {
                    filledHours += hours;
                    if (firstFilledView == null) firstFilledView = tvHours;
                }
            }
        }

        // recalculate default hours block
        if (firstView != null) {
            if (firstFilledView != null) {
                float firstFilledHours = TimeFormatUtils.parseTimeToHours(firstFilledView.getText().toString());
                // The other filled rows keep their values; this row takes whatever makes the total
                // match the shift. If the result is not positive the row is left unchanged, for
                // example when the other rows already exceed the shift.
                float newHours = shiftHours - filledHours + firstFilledHours;
                if (newHours > 0) firstFilledView.setText(TimeFormatUtils.formatHours(newHours, true, false, true));
            } else if (filledView != null) {
                // fill recalculate block with default main hour type
                float filledRecalculateHours = TimeFormatUtils.parseTimeToHours(filledView.getText().toString());
                float newHours = shiftHours - filledHours + filledRecalculateHours;
                if (newHours > 0) filledView.setText(TimeFormatUtils.formatHours(newHours, true, false, true));
            } else firstView.setText(TimeFormatUtils.formatHours(shiftHours, true, false, true));
        }
    }

    /**
     * Clearing days together with the rows keeps the two in step for the next bind.
     */
    private void resetForm() {
        days.clear();
        hoursLayout.removeAllViews();
        entryView.setText("");
        exitView.setText("");
        workingShiftSpinner.setSelection(0);
    }

    /**
     * An existing block hides the week-defaults section. A new block rebuilds the weekday toggles,
     * removing the old ones first so that rebinding does not add duplicates, and collapses them
     * until the checkbox is ticked.
     */
    private void setupWeekDefault(DayBlock defaultBlock) {
        // Setup week default button
        if (defaultBlock != null) {
            // Do not show "select default days" checkboxes and toggles
            checksLayout.setVisibility(GONE);
            weekChecksLayout.removeAllViews();
            weekChecksLayout.setVisibility(GONE);
            weekOnCheckBox.setChecked(false);
        } else {
            // Show "select default days" checkboxes and toggles
            checksLayout.setVisibility(VISIBLE);
            weekChecksLayout.removeAllViews();
            weekChecksLayout.setVisibility(GONE);
            weekOnCheckBox.setChecked(false);
            weekOnCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    weekChecksLayout.setVisibility(isChecked ? VISIBLE : GONE);
                }
            });
            // Init week toggles
            initWeekToggles();
            // Week default button
            weekDefaultButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    weekChecksLayout.setVisibility(VISIBLE);
                    weekOnCheckBox.setChecked(true);
                    setWeekChecksFromSettings();
                    // set hours of first block as default hours
                    float defaultHours = AppPreferences.getDefaultHours(getContext());
                    // Needs at least one row; bindBlock disables this button when there are none.
                    // saveBlock takes hours from the row text, so the text set below is what is
                    // saved.
                    days.get(0).setHoursCount(defaultHours);
                    TextView hoursView = hoursLayout.getChildAt(0).findViewById(R.id.tvHours);
                    hoursView.setText(TimeFormatUtils.formatHours(defaultHours, true, false, true));
                }
            }); // end-click listener for default hours button
        }
    }

    /**
     * Binding order matters: resetForm empties rows and days, then one row is built per hour type,
     * then one per leftover entry of defaultBlock.data. Matched entries are removed from
     * defaultBlock.data while binding, so the caller's block ends up holding only the entries that
     * matched no hour type.
     */
    private void bindBlock(DayBlock defaultBlock, boolean showData) {
        resetForm();
        setupWeekDefault(defaultBlock);

        // Setup block data
        dataLayout.setVisibility(showData ? View.VISIBLE : View.GONE);
        // Setup entry and exit time
        if (defaultBlock != null) {
            // Set the default times
            entryView.setText(defaultBlock.entryTime);
            exitView.setText(defaultBlock.exitTime);
        }

        // Create or modify hours layout for the current daily block
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Add hour types
        for (int i = 0; i < hourTypes.size(); i++) {
            // Inflate hour type item to hours layout
            View item = inflater.inflate(R.layout.item_add, this, false);
            hoursLayout.addView(item);
            // Set day data with next hour type
            final HourType hourType = hourTypes.get(i);
            // Create default day for new hour type
            final Day currentDay = new Day(null, 0f, null, "", hourType.type, hourType.grossPerHour, null, null, -1L, 0, hourType.group);
            // Set hour type group
            View vGroup = item.findViewById(R.id.vGroup);
            // Only hour-type rows get a group colour; leftover rows keep the layout default.
            int color = HourType.getColorForGroupId(getContext(), hourType.group);
            vGroup.setBackgroundColor(color);
            // Set hour type name
            TextView typeView = item.findViewById(R.id.tvName);
            typeView.setText(hourType.type);
            // Find default Day for hour type
            Day defaultDay = DayBlockBuilder.findStandardDay(getContext(), hourType, defaultBlock == null ? null : defaultBlock.data);
            // Set plus hours listener
            final TextView plusView = item.findViewById(R.id.tvPlus);
            plusView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog opens on plus only when the row shows exactly "+", the same test
                    // saveBlock uses to choose the sign.
                    AddHoursDialogFragment fragment = AddHoursDialogFragment.newInstance(plusView.getText().toString().equals("+"));
                    fragment.show(((BaseActivity) getContext()).getSupportFragmentManager(), null);
                    fragment.setPlusListener(new AddHoursDialogFragment.PlusChangeListener() {
                        @Override
                        public void onPlusChanged(boolean plus) {
                            plusView.setText(plus ? R.string.add_hours_plus : R.string.add_hours_less);
                        }
                    });
                }
            });
            // Set time listener
            final TextView timeView = item.findViewById(R.id.tvHours);
            timeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    showTimePicker(timeView);
                }
            });
            // get reference to price view
            final EditText priceView = item.findViewById(R.id.etHourPrice);
            // If we did not find a default day for the current hour type
            if (defaultDay == null) {
                // Set hours = 0
                plusView.setText(R.string.add_hours_plus);
                timeView.setText(TimeFormatUtils.formatHours(0, true, false, true));
                priceView.setText(String.valueOf(hourType.grossPerHour));
                currentDay.setHoursCount(0f);
                currentDay.setPricePerHour(hourType.grossPerHour);
            } else {
                // Show the values of the default day
                int plusResourceId = (defaultDay.getHoursCount() == null || defaultDay.getHoursCount() >= 0) ? R.string.add_hours_plus : R.string.add_hours_less;
                plusView.setText(plusResourceId);
                timeView.setText(TimeFormatUtils.formatHours(defaultDay.getHoursCount(), true, false, true));
                priceView.setText(String.valueOf(defaultDay.getPricePerHour()));
                // Removing the matched Day keeps it out of the leftover loop below, so it gets no
                // second row.
                if (defaultBlock != null) defaultBlock.data.remove(defaultDay);
                // update workshift
                int shiftIndex = DayBlockBuilder.findShiftIndex(workShifts, defaultDay);
                // Every matched day moves the spinner, so the last match decides the shift that is
                // shown.
                workingShiftSpinner.setSelection(shiftIndex);
                // Update and add current day
                currentDay.setHoursCount(defaultDay.getHoursCount());
                currentDay.setPricePerHour(defaultDay.getPricePerHour());
                currentDay.setNotes(defaultDay.getNotes());
            }
            // Add current day for hour type
            days.add(currentDay);
        } // end-add hour types

        // add the remaining block data that matched no hour type
        if (defaultBlock != null && defaultBlock.data.size() > 0) {
            for (int i = 0; i < defaultBlock.data.size(); i++) {
                // Inflate hour type item to hours layout
                View item = inflater.inflate(R.layout.item_add, this, false);
                hoursLayout.addView(item);
                // Set hour type name
                TextView typeView = item.findViewById(R.id.tvName);
                typeView.setText(defaultBlock.data.get(i).getHourType());

                int plusResourceId = (defaultBlock.data.get(i).getHoursCount() == null || defaultBlock.data.get(i).getHoursCount() >= 0) ? R.string.add_hours_plus : R.string.add_hours_less;
                final TextView plusView = item.findViewById(R.id.tvPlus);
                plusView.setText(plusResourceId);
                // Set plus hours listener
                plusView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AddHoursDialogFragment fragment = AddHoursDialogFragment.newInstance(plusView.getText().toString().equals("+"));
                        fragment.show(((BaseActivity) getContext()).getSupportFragmentManager(), null);
                        fragment.setPlusListener(new AddHoursDialogFragment.PlusChangeListener() {
                            @Override
                            public void onPlusChanged(boolean plus) {
                                plusView.setText(plus ? R.string.add_hours_plus : R.string.add_hours_less);
                            }
                        });
                    }
                });
                // Set time listener
                final TextView timeView = item.findViewById(R.id.tvHours);
                timeView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showTimePicker(timeView);
                    }
                });
                timeView.setText(TimeFormatUtils.formatHours(defaultBlock.data.get(i).getHoursCount(), true, false, true));
                EditText priceView = item.findViewById(R.id.etHourPrice);
                priceView.setText(String.valueOf(defaultBlock.data.get(i).getPricePerHour()));
                // Set spinner workshift
                int shiftIndex = DayBlockBuilder.findShiftIndex(workShifts, defaultBlock.data.get(i));
                workingShiftSpinner.setSelection(shiftIndex);
                // Add to days
                days.add(defaultBlock.data.get(i));
            }
        }

        // With no rows the form cannot be saved, and the placeholder opens the screen that creates
        // a hour type.
        if (hoursLayout.getChildCount() == 0) {
            noHourTypesView.setVisibility(View.VISIBLE);
            noHourTypesView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    getContext().startActivity(HourTypeDetailActivity.Companion.createIntent(getContext(), null));
                }
            });
            saveButton.setEnabled(false);
        } else {
            noHourTypesView.setVisibility(View.GONE);
            saveButton.setEnabled(true);
        }

        weekDefaultButton.setEnabled(hoursLayout.getChildCount() > 0);
    }

    /**
     * The listener check runs before inflating, so a wrong context fails fast. inflate attaches
     * the layout to this view, which is why the findViewById calls that follow work.
     */
    private void initViews() {
        // check for AddHoursBlockViewListener implementation in the current activity
        if (!(getContext() instanceof AddHoursBlockViewListener)) {
            throw new ClassCastException(getContext().toString() + " must implement AddHoursBlockViewListener");
        }
        blockListener = (AddHoursBlockViewListener)getContext();

        // init view
        inflate(getContext(), R.layout.view_add_hours_block, this);

        headerView = findViewById(R.id.rlHeader);
        headerView.setOnClickListener(this);
        timeView = findViewById(R.id.tvTime);
        workShiftView = findViewById(R.id.tvWorkshift);
        incomeView = findViewById(R.id.tvIncome);
        deleteButton = findViewById(R.id.ivDelete);
        deleteButton.setOnClickListener(this);

        newBlockView = findViewById(R.id.ivNew);
        dataLayout = findViewById(R.id.llData);

        checksLayout = findViewById(R.id.llChecks);
        weekDefaultButton = findViewById(R.id.btWeekDefault);
        weekOnCheckBox = findViewById(R.id.cbWeekOn);
        weekChecksLayout = findViewById(R.id.llWeekChecks);

        entryExitTitle = findViewById(R.id.tvEntryExitTitle);
        entryExitLayout = findViewById(R.id.tvEntryExitLayout);
        entryView = findViewById(R.id.tvEntry);
        entryView.setOnClickListener(this);
        entryNowButton = findViewById(R.id.btEntryNow);
        entryNowButton.setOnClickListener(this);
        exitView = findViewById(R.id.tvExit);
        exitView.setOnClickListener(this);
        exitNowButton = findViewById(R.id.btExitNow);
        exitNowButton.setOnClickListener(this);

        workingShiftTitle = findViewById(R.id.tvWorkingShiftTitle);
        workingShiftSpinner = findViewById(R.id.spWorkingShiftSpinner);
        hoursLayout = findViewById(R.id.llHoursLayout);
        noHourTypesView = findViewById(R.id.no_hour_types);
        saveButton = findViewById(R.id.fbSave);
        saveButton.setOnClickListener(this);

        // Set titles
        entryExitTitle.setText(AppHelper.formatWithColon(getContext(), R.string.time_entry_exit));
        TextView entryTitle = findViewById(R.id.tvEntryTitle);
        entryTitle.setText(AppHelper.formatWithColon(getContext(), R.string.entry));
        TextView exitTitle = findViewById(R.id.tvExitTitle);
        exitTitle.setText(AppHelper.formatWithColon(getContext(), R.string.exit));
    }

    public void pickExitTime() {
        showTimePickerWithUpdate(exitView);
    }

    /**
     * Builds a DayBlock from the current form and hands it to the listener together with the week
     * flags. Entry and exit are saved empty when the entry/exit preference is off, and turn is -1
     * when shifts are hidden.
     */
    public void saveBlock() {
        DayBlock block = new DayBlock();
        block.blockId = blockId;

        // Set entry and exit times
        boolean showEntryExit = AppPreferences.isShowEntryExit(getContext());
        boolean showWorkShifts = AppPreferences.isShowWorkShifts(getContext());
        block.entryTime = showEntryExit ? entryView.getText().toString() : "";
        block.exitTime = showEntryExit ? exitView.getText().toString() : "";
        // Set working shift
        block.turn = showWorkShifts ? ((WorkShiftType)workingShiftSpinner.getSelectedItem()).id : -1;

        block.data = new ArrayList<>();
        // Find hour types TextViews (tvHours)
        for (int i = 0; i < hoursLayout.getChildCount(); i++) {
            View item = hoursLayout.getChildAt(i);
            TextView tvHours = item.findViewById(R.id.tvHours);
            if (tvHours != null) {
                // Update day hour type hours
                Day day = days.get(i);
                String hoursStr = tvHours.getText().toString();
                String plusStr = ((TextView) item.findViewById(R.id.tvPlus)).getText().toString();
                // Any sign text other than "+" counts as negative, so "-" with a row of 2.5 parsed
                // hours stores -2.5.
                int plus = plusStr.equals("+") ? 1 : -1;
                day.setHoursCount(plus * TimeFormatUtils.parseTimeToHours(hoursStr));
                // get hour price
                String priceStr = ((EditText) item.findViewById(R.id.etHourPrice)).getText().toString();
                // Price falls back to 0 when the text does not parse, for example "". A decimal
                // comma reads as a point, so "1,5" is 1.5.
                day.setPricePerHour(0f);
                try {
                    day.setPricePerHour(Float.parseFloat(priceStr.replace(',', '.')));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // add updated day
                block.data.add(day);
            }
        }

        // Build week checks array
        boolean[] weekdaysChecked = new boolean[7];
        // weekdaysChecked[d] follows the same position order as weekToggles, not Calendar
        // constants.
        for (int day = 0; day < 7; day++) {
            CompoundButton dayToggle = weekToggles[day];
            weekdaysChecked[day] = (dayToggle != null && dayToggle.isChecked());
        }

        blockListener.onSaveBlock(block, weekOnCheckBox.isChecked(), weekdaysChecked, blockIndex);
    }

    /**
     * Shows the form for a block that is not yet saved. Summary views are hidden and blockId is
     * not touched, so it keeps whatever an earlier showBlock set.
     */
    public void showNewBlock(boolean showData, int index) {
        blockIndex = index;

        newBlockView.setVisibility(View.VISIBLE);
        timeView.setVisibility(View.GONE);
        workShiftView.setVisibility(View.GONE);
        incomeView.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        // show data without default date
        bindBlock(null, showData);
    }

    /**
     * Shows a saved block: a summary header, a shift name, income, and the form bound to the
     * block's data. bindBlock removes matched entries from block.data.
     */
    public void showBlock(
            DayBlock block,
            boolean showData,
            int index) {

        blockId = block.blockId;
        blockIndex = index;

        newBlockView.setVisibility(View.GONE);
        timeView.setVisibility(View.VISIBLE);
        incomeView.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.VISIBLE);

        // display entry - exit time or hours summary
        if (showEntryExit && (!block.entryTime.isEmpty() || !block.exitTime.isEmpty()))
            timeView.setText(block.entryTime + " - " + block.exitTime);
        else {
            String hoursStr = TimeFormatUtils.formatHours(block.hours, true, true, false);
            String daysStr = DayCalculator.formatDaysSummary(block.data);
            timeView.setText(hoursStr + " - " + daysStr);
        }

        // show current workshift name
        WorkShiftType workShift = block.turn == -1 ? null : DayCalculator.findWorkShift(workShifts, block.turn);
        if (workShift != null) {
            workShiftView.setText(workShift.name);
            workShiftView.setVisibility(View.VISIBLE);
        } else
            workShiftView.setVisibility(View.GONE);

        // show current block income
        incomeView.setText(AppHelper.formatDecimal(block.income));
        // bind block data
        bindBlock(block, showData);
    }

    @Override
    public void onClick(View view) {
        // Dispatch compares view identity against the fields set in initViews; any other view is
        // ignored.
        if (view == headerView) {
            toggleDataVisibility();
        } else if (view == deleteButton) {
            deleteBlock();
        } else if (view == entryView) {
            pickEntryTime();
        } else if (view == entryNowButton) {
            setEntryToNow();
        } else if (view == exitView) {
            pickExitTime();
        } else if (view == exitNowButton) {
            setExitToNow();
        } else if (view == saveButton) {
            saveBlock();
        }
    }

    // allow setting of hour types and workshifts for the add hours list
    public void setHourTypesAndShifts(List<HourType> hourTypes, List<WorkShiftType> workShifts, boolean showWorkShifts, boolean showEntryExit) {
        this.hourTypes = hourTypes;
        this.showEntryExit = showEntryExit;
        this.workShifts = workShifts;

        entryExitTitle.setVisibility(showEntryExit ? View.VISIBLE : View.GONE);
        entryExitLayout.setVisibility(showEntryExit ? View.VISIBLE : View.GONE);
        workingShiftTitle.setVisibility(showWorkShifts ? View.VISIBLE : View.GONE);
        workingShiftSpinner.setVisibility(showWorkShifts ? View.VISIBLE : View.GONE);
        if (showWorkShifts) {
            ArrayAdapter<WorkShiftType> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, workShifts);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            workingShiftSpinner.setAdapter(adapter);
        }
    }

    // Set the entry time with the current time
    public void setEntryToNow() {
        // Uses the device clock's 24-hour hour and minute, then refits the hour rows.
        Calendar now = Calendar.getInstance();
        entryView.setText(TimeFormatUtils.formatHoursMinutes(now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE), true, false, true));
        recalculateHours();
    }

    // Set the exit time with the current time
    public void setExitToNow() {
        Calendar now = Calendar.getInstance();
        exitView.setText(TimeFormatUtils.formatHoursMinutes(now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE), true, false, true));
        recalculateHours();
    }

    public void deleteBlock() {
        // Sends -1 for a block that never went through showBlock.
        blockListener.onDeleteBlock(blockId);
    }

    // toggle block data visibility
    public void toggleDataVisibility() {
        // Header clicks route here to collapse or expand the form.
        if (dataLayout.getVisibility() == View.VISIBLE)
            dataLayout.setVisibility(View.GONE);
        else
            dataLayout.setVisibility(View.VISIBLE);
    }

    public void pickEntryTime() {
        showTimePickerWithUpdate(entryView);
    }
}
