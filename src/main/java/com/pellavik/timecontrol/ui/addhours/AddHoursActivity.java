/*
 * Runs the screen for entering one day's worked hours and keeps it in step with an AddHoursActions
 * presenter built over a DayRepository. onCreate binds the layout, reads the widget id, edit flag
 * and starting day from the intent, and forwards hour types from a HourTypesViewModel observer.
 * User actions such as day navigation, the date picker, saving or deleting blocks, editing extras
 * and notes are logged and passed to the presenter. The presenter answers through the AddHoursView
 * callbacks, which redraw the date, blocks, extras, notes and totals, or show error and confirm
 * dialogs. Back press and the pending-notes dialog both go through the presenter before the screen
 * closes in exitWithAd.
 */
package com.pellavik.timecontrol.ui.addhours;

import app.ads.AdManager;
import app.ads.AppHelper;
import app.ads.AppPreferences;
import app.ads.ReviewPrompter;
import app.ads.TimeFormatUtils;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.snackbar.Snackbar;
import com.pellavik.timecontrol.R;
import com.pellavik.timecontrol.TimeControlApplicationWidget;
import com.pellavik.timecontrol.db.DayRepository;
import com.pellavik.timecontrol.model.DayBlock;
import com.pellavik.timecontrol.model.DayExtra;
import com.pellavik.timecontrol.model.DayExtraType;
import com.pellavik.timecontrol.model.HourType;
import com.pellavik.timecontrol.model.WorkShiftType;
import com.pellavik.timecontrol.ui.utils.ConsentRequestUpdateView;

import base.BaseActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mvp.AddHoursActions;
import mvp.AddHoursView;
import viewmodel.HourTypesViewModel;

public class AddHoursActivity extends BaseActivity
        implements AddHoursView, DatePickerFragment.Listener, AddHoursBlockView.AddHoursBlockViewListener, AddHoursExtrasView.ExtrasListener,
        View.OnClickListener
{
    /**
     * Intent extra holding the day as text. It is parsed with DayRepository.dayFormat, so callers
     * must use that same format.
     */
    private static final String EXTRA_DATE = "date";
    /**
     * Full weekday name in the device locale; showDate upper-cases only its first letter.
     */
    SimpleDateFormat mWeekDayFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
    /**
     * Long date style in the device locale, used for the date line under the weekday.
     */
    DateFormat mDateFormat = DateFormat.getDateInstance(DateFormat.LONG);
    /**
     * Stays at the invalid id unless the intent has extras; sendWidgetUpdate only sends when the
     * value is above zero.
     */
    int mWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    /**
     * Read from the "edit" intent extra, default true; showBlocks uses it to decide which block
     * cards start open.
     */
    boolean mEditMode = true;
    private ConsentRequestUpdateView consentView;
    private AddHoursActions mPresenter;
    View dayHeader;
    View previousDayButton;
    View nextDayButton;
    View dateLayout;
    TextView weekDayText;
    TextView dateText;
    LinearLayout blocksLayout;
    AddHoursExtrasView extrasView;
    TextView resumeHoursText;
    TextView resumeIncomeText;
    View ofWhichRow;
    LinearLayout hoursDetailsLayout;
    EditText notesEditText;
    View saveNotesButton;
    RelativeLayout adsLayout;
    private HourTypesViewModel mViewModel;
    /**
     * Loaded at the end of onCreate and shown, if ready, in exitWithAd.
     */
    private AdManager.InterstitialLoader interstitialAd = new AdManager.InterstitialLoader();
    /**
     * Used twice: maybePromptReview at creation and hasReviewInfo or launchReviewFlow after each
     * save in onInfoAdded.
     */
    private final ReviewPrompter reviewPrompter = new ReviewPrompter();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add);

        reviewPrompter.maybePromptReview(this);

        consentView = findViewById(R.id.clConsentUpdate);
        dayHeader = findViewById(R.id.rlDayHeader);
        previousDayButton = findViewById(R.id.ivPreviousDay);
        previousDayButton.setOnClickListener(this);
        nextDayButton = findViewById(R.id.ivNextDay);
        nextDayButton.setOnClickListener(this);
        dateLayout = findViewById(R.id.llDate);
        dateLayout.setOnClickListener(this);
        weekDayText = findViewById(R.id.tvWeekDay);
        dateText = findViewById(R.id.tvDate);
        blocksLayout = findViewById(R.id.llBlocks);
        extrasView = findViewById(R.id.vExtras);
        resumeHoursText = findViewById(R.id.tvResumeHours);
        resumeIncomeText = findViewById(R.id.tvResumeIncome);
        ofWhichRow = findViewById(R.id.vOfWhichRow);
        hoursDetailsLayout = findViewById(R.id.llHoursDetails);
        notesEditText = findViewById(R.id.etNotes);
        saveNotesButton = findViewById(R.id.fbSaveNotes);
        saveNotesButton.setOnClickListener(this);
        adsLayout = findViewById(R.id.adsLayout);

        // Without extras the widget id stays invalid and edit mode stays true. Bundle.getInt gives
        // 0 when the widget key is absent, which sendWidgetUpdate also treats as no widget.
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            mWidgetId = extras.getInt(TimeControlApplicationWidget.WIDGET_ID_EXTRA);
            mEditMode = getIntent().getBooleanExtra("edit", true);
        }

        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.add_hours);
        }

        AdManager.INSTANCE.showBannerAd(this, adsLayout, "AddAdUnit", false);

        extrasView.setListener(this);

        // The presenter is only assigned further down, so this watcher depends on no text change
        // firing before then.
        notesEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                // This also fires when setNotes fills the field, so the draft always matches what
                // is shown, whether typed or loaded.
                mPresenter.setNotesDraft(editable.toString());
            }
        });

        mPresenter = new AddHoursPresenter(this, new DayRepository());
        // An absent or empty extra passes null and leaves the choice of day to the presenter.
        String date = getIntent().getStringExtra(EXTRA_DATE);
        if (TextUtils.isEmpty(date))
        {
            mPresenter.setDate(null);
        }
        else
        {
            // If parsing fails, the trace is printed and the calendar keeps the current time, so a
            // malformed date opens on the present day.
            Calendar d = Calendar.getInstance();
            try
            {
                d.setTime(DayRepository.dayFormat.parse(date));
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
            mPresenter.setDate(d);
        }

        mViewModel = ViewModelProviders.of(this).get(HourTypesViewModel.class);
        // Bound to this activity's lifecycle; each new list of hour types is passed on whole to
        // the presenter.
        mViewModel.getHourTypes().observe(this, new Observer<List<HourType>>()
        {
            @Override
            public void onChanged(List<HourType> hourTypes)
            {
                mPresenter.setHourTypes(hourTypes);
            }
        });

        // Loading starts here so the ad may be ready by the time exitWithAd asks for it.
        interstitialAd.loadInterstitialAd(this, "AddAdUnitIntersticial");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.new_hour_type, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The toolbar up arrow finishes at once and skips the resetToToday path that the
            // system back button takes.
            case android.R.id.home:
            {
                finish();
                return true;
            }
            case R.id.action_delete:
            {
                confirmDeleteToday();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back does not call super. The presenter decides what happens, and the screen only closes
        // through exitWithAd.
        mPresenter.resetToToday();
    }

    /**
     * clearDay runs only on the positive button. The negative listener is null, so dismissing does
     * nothing.
     */
    private void confirmDeleteToday()
    {
        AppHelper.showConfirmDialog(this, null, getString(R.string.delete_today),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.clearDay();
                    }
                }, null);
    }

    /**
     * Adds the trailing empty block that a new entry is typed into, numbered by the caller.
     */
    private void addNewBlockView(List<HourType> types, List<WorkShiftType> shifts, boolean showLayout, boolean showShiftLayout, boolean showCard, int number)
    {
        AddHoursBlockView view = new AddHoursBlockView(this);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        view.setHourTypesAndShifts(types, shifts, showLayout, showShiftLayout);
        view.showNewBlock(showCard, number);
        blocksLayout.addView(view);
    }

    /**
     * Adds a view showing one saved block. number is its 1-based position in the day.
     */
    private void addBlockView(DayBlock block, List<HourType> types, List<WorkShiftType> shifts, boolean showLayout, boolean showShiftLayout,
                              boolean showCard, int number)
    {
        AddHoursBlockView v = new AddHoursBlockView(this);
        v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        v.setHourTypesAndShifts(types, shifts, showLayout, showShiftLayout);
        v.showBlock(block, showCard, number);
        blocksLayout.addView(v);
    }

    /**
     * The broadcast targets the widget receiver with its update action and the stored id.
     * FLAG_IMMUTABLE is required from API 23 on, so it is added only there. With request code 0
     * and FLAG_UPDATE_CURRENT, the same PendingIntent is reused and its extras are replaced.
     */
    private void sendWidgetUpdate()
    {
        if (mWidgetId > 0)
        {
            Intent intent = new Intent(getApplicationContext(), TimeControlApplicationWidget.class);
            intent.setAction(TimeControlApplicationWidget.UPDATE_ACTION);
            intent.putExtra(TimeControlApplicationWidget.WIDGET_ID_EXTRA, mWidgetId);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
            try
            {
                // Any failure to send, such as a cancelled PendingIntent, is printed and not
                // rethrown, so saving is never undone by a widget problem.
                pendingIntent.send(getApplicationContext(), 0, intent);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showUnexpectedError()
    {
        AppHelper.showAlertDialog(this, getString(R.string.error), getString(R.string.unexpected_error), null);
        logEvent("AddHours/UnexpectedError");
    }

    @Override
    public void showPriceError()
    {
        AppHelper.showAlertDialog(this, getString(R.string.error), getString(R.string.price_error), null);
        logEvent("AddHours/PriceError");
    }

    @Override
    public void showDate(Calendar date)
    {
        String weekDay = mWeekDayFormat.format(date.getTime());
        // Example: a locale that gives "monday" shows "Monday". The rest of the name is left as
        // the format returns it.
        weekDayText.setText(weekDay.substring(0, 1).toUpperCase() + weekDay.substring(1));
        dateText.setText(mDateFormat.format(date.getTime()));
    }

    /**
     * details maps a hour-group id to hour-type names and their hours. The list is rebuilt from
     * scratch on every call, and the "of which" row is hidden when there is nothing to break down.
     */
    @Override
    public void showResume(float hours, float income, Map<Integer, Map<String, Float>> details)
    {
        resumeHoursText.setText(TimeFormatUtils.formatHours(hours, true, false, false));
        showIncome(income);
        if (details.isEmpty())
        {
            ofWhichRow.setVisibility(View.GONE);
        }
        else
        {
            ofWhichRow.setVisibility(View.VISIBLE);
        }

        hoursDetailsLayout.removeAllViews();
        List<Integer> keys = new ArrayList<Integer>(details.keySet());
        // Groups are listed in ascending id order. Example: keys {2, 1} show group 1 first, then
        // its rows, then group 2. Names inside a group follow the map's own iteration order and
        // are not sorted.
        Collections.sort(keys);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (Integer groupId : keys)
        {
            // Each group gets a bold header with its name and a colour bar, followed by one row
            // per hour-type name with its formatted hours.
            View groupView = inflater.inflate(R.layout.item_hour_group_add_resume, hoursDetailsLayout, false);
            hoursDetailsLayout.addView(groupView);
            TextView titleText = groupView.findViewById(R.id.title);
            titleText.setText(HourType.getNameForGroupId(this, groupId));
            titleText.setTypeface(Typeface.DEFAULT_BOLD);
            groupView.findViewById(R.id.vGroup).setBackgroundColor(HourType.getColorForGroupId(this, groupId));

            Map<String, Float> typeMap = details.get(groupId);
            for (String hourName : typeMap.keySet())
            {
                View itemView = inflater.inflate(R.layout.item_hour_add_resume, hoursDetailsLayout, false);
                hoursDetailsLayout.addView(itemView);
                ((TextView) itemView.findViewById(R.id.title)).setText(hourName);
                ((TextView) itemView.findViewById(R.id.count)).setText(TimeFormatUtils.formatHours(typeMap.get(hourName), false, false, false));
            }
        }
    }

    @Override
    public void showIncome(float income)
    {
        // Also called by the presenter on its own, so income can change without redrawing the
        // hours breakdown.
        resumeIncomeText.setText(AppHelper.formatDecimal(income));
    }

    @Override
    public void showNoDaySelectedError()
    {
        AppHelper.showAlertDialog(this, getString(R.string.error), getString(R.string.no_day_selected_error), null);
        logEvent("AddHours/NoWeekDaySelectedError");
    }

    /**
     * Each navigation handler logs an event first and then lets the presenter move the day and
     * redraw.
     */
    public void onDateClick()
    {
        mPresenter.showDatePicker();
    }

    public void goToNextDay()
    {
        logEvent("AddHours/GoToNextDay");
        mPresenter.nextDay();
    }

    @Override
    public void onExtraUpdated(DayExtra dayExtra)
    {
        logEvent("Click_AddHours_ExtraItemEdit");
        mPresenter.addExtra(dayExtra);
    }

    public void goToPreviousDay()
    {
        logEvent("AddHours/GoToPreviousDay");
        mPresenter.previousDay();
    }

    @Override
    public void showExtras(List<DayExtra> extras, List<DayExtraType> types)
    {
        extrasView.updateExtras(extras, types);
    }

    /**
     * blockId is final so the dialog listener can capture it. Deletion happens only on confirm.
     */
    @Override
    public void onDeleteBlock(final int blockId)
    {
        AppHelper.showConfirmDialog(this, null, getString(R.string.delete_block),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // delete block
                        mPresenter.deleteBlock(blockId);
                    }
                }, null);
    }

    /**
     * Confirming repeats the save with false in the flag that onSaveBlock passes as true.
     * Cancelling leaves the block unsaved, and all other arguments are passed through unchanged.
     */
    @Override
    public void showFutureDateError(final DayBlock block, final boolean isWeekChecked, final boolean[] weekDays, final int blockIndex)
    {
        AppHelper.showConfirmDialog(this, getString(R.string.add_hours), getString(R.string.date_error),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.saveBlock(block, isWeekChecked, weekDays, false, blockIndex);
                        logEvent("AddHours/InFuture");
                    }
                }, null);
    }

    /**
     * The view is matched by identity against the stored buttons. Clicks from any other view are
     * ignored.
     */
    @Override
    public void onClick(View v)
    {
        if (v == previousDayButton)
        {
            goToPreviousDay();
        }
        else if (v == nextDayButton)
        {
            goToNextDay();
        }
        else if (v == dateLayout)
        {
            onDateClick();
        }
        else if (v == saveNotesButton)
        {
            saveNotes();
        }
    }

    /**
     * Saves whatever the field holds now, not the draft passed earlier through setNotesDraft.
     */
    public void saveNotes()
    {
        mPresenter.saveNotes(notesEditText.getText().toString());
    }

    @Override
    public void setNotes(String notes)
    {
        // Setting the text fires the watcher, so the presenter's draft is reset to these notes as
        // well.
        notesEditText.setText(notes);
    }

    @Override
    public void onExtraAdded(String extraName, float extraHours, float extraIncome)
    {
        logEvent("Click_AddHours_ExtraItem");
        mPresenter.addNewExtra(extraName, extraHours, extraIncome);
    }

    @Override
    public void onExtraDeleted(DayExtra dayExtra)
    {
        logEvent("Click_AddHours_ExtraItemDelete");
        mPresenter.removeExtra(dayExtra);
    }

    @Override
    public void showDatePicker(Calendar date)
    {
        try
        {
            // Calendar.MONTH is zero-based and is passed through unchanged. onDateChosen hands it
            // back the same way to setDateFromFields.
            DatePickerFragment picker = DatePickerFragment.newInstance(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
            picker.show(getSupportFragmentManager(), "datePicker");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void showBlocks(ArrayList<DayBlock> blocks, List<HourType> hourTypes, List<WorkShiftType> workShifts)
    {
        // The caller's list is copied, so inserting the placeholder never changes it. A null list
        // gives just the placeholder.
        List<WorkShiftType> shifts = new ArrayList<>();
        if (workShifts != null)
        {
            shifts.addAll(workShifts);
        }
        // A placeholder at index 0 with id -1, order 0 and the "select work shift" label stands
        // for no shift chosen.
        WorkShiftType noShift = new WorkShiftType();
        noShift.name = getString(R.string.select_work_shift);
        noShift.order = 0;
        noShift.id = -1L;
        shifts.add(0, noShift);

        blocksLayout.removeAllViews();
        boolean showEntryExit = AppPreferences.isShowEntryExit(this);
        boolean showWorkShifts = AppPreferences.isShowWorkShifts(this);
        // Saved blocks are numbered from 1. A lone saved block starts open only outside edit mode.
        // The trailing empty block starts open in edit mode or when the day has no blocks.
        // Example: two blocks and edit mode off leaves all three cards closed. One block with edit
        // mode off opens that block and closes the new one.
        if (blocks.size() > 0)
        {
            for (int index = 0; index < blocks.size(); index++)
            {
                addBlockView(blocks.get(index), hourTypes, shifts, showWorkShifts, showEntryExit, !mEditMode && blocks.size() == 1, index + 1);
            }
        }
        addNewBlockView(hourTypes, shifts, showWorkShifts, showEntryExit, mEditMode || blocks.size() == 0, blocks.size() + 1);
        // Pulls focus to the header so no block field holds it after the rebuild.
        dayHeader.requestFocus();
    }

    @Override
    public void onSaveBlock(DayBlock block, boolean isWeekChecked, boolean[] weekDays, int blockIndex)
    {
        // true marks a first save from a block view. showFutureDateError re-sends the same block
        // with false.
        mPresenter.saveBlock(block, isWeekChecked, weekDays, true, blockIndex);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Checked on every resume, not just at creation, so a consent change made elsewhere is
        // reflected on return.
        consentView.refreshVisibility();
    }

    /**
     * The review flow runs only when review info is ready. Otherwise the reminder check runs
     * instead, so both never happen after one save. The block's position is logged as the work-shift count.
     */
    @Override
    public void onInfoAdded(boolean forWeek, String entryTime, String exitTime, int blockIndex)
    {
        // The snackbar is anchored on the container view, and the keyboard is hidden after the
        // save.
        Snackbar.make(findViewById(R.id.container), R.string.info_added, Snackbar.LENGTH_LONG).show();
        AppHelper.hideKeyboard(this);

        if(reviewPrompter.hasReviewInfo())
        {
            reviewPrompter.launchReviewFlow(this);
        }
        else
        {
            AppHelper.checkReminder(this);
        }

        // The widget is refreshed on every save, whichever review or reminder branch ran.
        sendWidgetUpdate();
        Bundle params = new Bundle();
        params.putInt("workshifts_count", blockIndex);
        // The event name tells week-wide saves apart from single-day saves. Both carry the same
        // parameter bundle.
        if (forWeek)
        {
            logEventWithParams("Week hours added", params);
        }
        else
        {
            logEventWithParams("Hours added", params);
        }
    }

    @Override
    public void onNotesUpdated()
    {
        // Confirms a notes save and logs it. Unlike onInfoAdded, it neither updates the widget nor
        // prompts for a review.
        Snackbar.make(findViewById(R.id.container), R.string.notes_updated, Snackbar.LENGTH_LONG).show();
        logEvent("Notes added");
    }

    @Override
    public void onDateChosen(DatePickerFragment dialog, int year, int monthOfYear, int dayOfMonth)
    {
        logEvent("AddHours/GoToDate");
        // The date fields are passed as the picker reports them, month included, for the presenter
        // to rebuild the day.
        mPresenter.setDateFromFields(year, monthOfYear, dayOfMonth);
    }

    /**
     * A null date means the user is leaving the screen, and a non-null date is the day to move to.
     * Save and discard both continue the same way and differ only in whether the notes are saved
     * first.
     */
    @Override
    public void showPendingNotesDialog(final Calendar date)
    {
        logEvent("pendingNotesDialog_Show");

        AlertDialog.Builder myDialog = new AlertDialog.Builder(this);

        myDialog.setMessage(R.string.add_hours_pending_notes);
        myDialog.setCancelable(true);
        myDialog.setPositiveButton(R.string.add_hours_save_and_continue,
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        logEvent("pendingNotesDialog_Save");
                        // The save is requested before moving on, while the field still holds the
                        // unsaved text.
                        mPresenter.saveNotes(notesEditText.getText().toString());
                        if (date == null)
                        {
                            exitWithAd();
                        }
                        else
                        {
                            // Switching silently avoids another pending-notes check, so this
                            // dialog does not reappear for the same move.
                            mPresenter.setDateSilently(date);
                        }
                    }
                });
        myDialog.setNegativeButton(R.string.add_hours_discard_and_continue,
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        logEvent("pendingNotesDialog_Discard");
                        if (date == null)
                        {
                            exitWithAd();
                        }
                        else
                        {
                            mPresenter.setDateSilently(date);
                        }
                    }
                });
        // Cancel, back and tapping outside all log the same event and leave the day and the notes
        // as they are.
        myDialog.setNeutralButton(R.string.cancel,
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        logEvent("pendingNotesDialog_Cancel");
                    }
                });
        myDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface arg0)
            {
                logEvent("pendingNotesDialog_Cancel");
            }
        });

        AlertDialog myAlertDialog = myDialog.create();
        myAlertDialog.show();
    }

    @Override
    public void exitWithAd()
    {
        // showInterstitialAd returns false when no ad is shown, and only then does the normal back
        // handling close the screen.
        if (!interstitialAd.showInterstitialAd(this))
        {
            super.onBackPressed();
        }
    }
}
