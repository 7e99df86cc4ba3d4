/*
 * Exercises the add-hours screen: saving blocks of hours per hour type, moving between days with
 * notes, copying the weekly default, deleting blocks and whole days, managing extra incomes and
 * closing on back. Each test opens the activity on a date through open, which waits until the
 * first block card has a row for every hour type that @Before stored. The helpers below drive
 * widgets the way a user would and then idle the main looper, so dialogs and LiveData updates are
 * in place before the test inspects views or the repository. Saved results are checked both on
 * screen and by reading the repository directly.
 */
package com.pellavik.timecontrol.ui.addhours;
import static com.pellavik.timecontrol.MainLooper.idle;
import static com.pellavik.timecontrol.MainLooper.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.pellavik.timecontrol.R;
import com.pellavik.timecontrol.db.DayRepository;
import com.pellavik.timecontrol.model.Day;
import com.pellavik.timecontrol.model.DayExtra;
import com.pellavik.timecontrol.model.DayExtraType;
import com.pellavik.timecontrol.model.HourType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

import app.ads.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class AddHoursActivityTest {
    /**
     * Used both to seed data before the screen opens and to check what it saved.
     */
    private final DayRepository repository = new DayRepository();
    /**
     * Reassigned by each open call, so it always refers to the most recently opened screen.
     */
    private ActivityController<AddHoursActivity> controller;
    private AddHoursActivity activity;

    @Before
    public void hourTypes() {
        repository.deleteAllData();
        // Two hour types, Work at 10 and Extra at 15 per hour; only Work is marked as the default
        // type.
        for (String[] t : new String[][]{{"Work", "10"}, {"Extra", "15"}}) {
            HourType type = new HourType();
            type.type = t[0];
            type.grossPerHour = Float.parseFloat(t[1]);
            type.defaultType = t[0].equals("Work");
            repository.addHourType(type);
        }
    }

    /**
     * A null date opens without the date and edit extras; any other date is passed as "date" with
     * edit set to true.
     */
    private void open(String date) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddHoursActivity.class);
        if (date != null) intent.putExtra("date", date).putExtra("edit", true);
        controller = Robolectric.buildActivity(AddHoursActivity.class, intent).setup();
        activity = controller.get();
        // The hour types arrive through LiveData; the first card then holds a row per type.
        waitFor(() -> ((LinearLayout) activity.findViewById(R.id.llBlocks)).getChildCount() > 0
                && ((LinearLayout) block(0).findViewById(R.id.llHoursLayout)).getChildCount() > 0);
    }

    /**
     * Cards are read by position in llBlocks, so indexes shift after a block is deleted.
     */
    private View block(int index) {
        return ((LinearLayout) activity.findViewById(R.id.llBlocks)).getChildAt(index);
    }

    private View row(int blockIndex, int rowIndex) {
        return ((LinearLayout) block(blockIndex).findViewById(R.id.llHoursLayout)).getChildAt(rowIndex);
    }

    /** Picks hours for a row through its time picker. */
    private void pickHours(View row, int hours, int minutes) {
        row.findViewById(R.id.tvHours).performClick();
        idle();
        // The picker is looked up by the "timePicker" tag, so only one may be open at a time.
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("timePicker");
        TimePickerDialog dialog = (TimePickerDialog) picker.getDialog();
        // Hours and minutes become a decimal count: 1 h 30 min is saved as 1.5.
        dialog.updateTime(hours, minutes);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Handles both the AppCompat AlertDialog and the framework one, because the screen shows both
     * kinds; the latest dialog must be one of the two or the cast fails.
     */
    private static void answer(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog) ((AlertDialog) dialog).getButton(button).performClick();
        else ((android.app.AlertDialog) dialog).getButton(button).performClick();
        idle();
    }

    /**
     * Only the date fields are set, so the time of day stays at the current time; the repository
     * calls below take the whole Calendar.
     */
    private static Calendar date(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2026, Calendar.MARCH, day);
        return calendar;
    }

    @Test
    public void savesABlockWithItsTotalsAndAsksForFutureDates() {
        open("2026/03/02");
        assertTrue(text(R.id.tvDate).contains("2026"));
        pickHours(row(0, 0), 8, 0);
        pickHours(row(0, 1), 1, 30);
        ((EditText) row(0, 1).findViewById(R.id.etHourPrice)).setText("-5");
        block(0).findViewById(R.id.fbSave).performClick();
        idle();
        assertEquals("The price per hour can't be negative.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(repository.getDaysOn("2026/03/02").isEmpty());

        ((EditText) row(0, 1).findViewById(R.id.etHourPrice)).setText("15");
        block(0).findViewById(R.id.fbSave).performClick();
        idle();
        List<Day> saved = repository.getDaysOn("2026/03/02");
        // Saving stores one record per row in the card's order, so index 0 is the 8 h row and
        // index 1 the 1.5 h row.
        assertEquals(8f, saved.get(0).getHoursCount(), 0f);
        assertEquals(1.5f, saved.get(1).getHoursCount(), 0f);
        // 8 + 1.5 = 9.5 h shown as 09:30; income 8 × 10 + 1.5 × 15 = 102.50.
        assertTrue(text(R.id.tvResumeHours), text(R.id.tvResumeHours).contains("09:30"));
        assertTrue(text(R.id.tvResumeIncome), text(R.id.tvResumeIncome).contains("102.50"));
        // After a successful save a second, empty card is added below the saved one.
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.llBlocks)).getChildCount());

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Built with the repository's own day format so the string matches the date key the screen
        // uses.
        String future = DayRepository.dayFormat.format(tomorrow.getTime());
        open(future);
        pickHours(row(0, 0), 2, 0);
        block(0).findViewById(R.id.fbSave).performClick();
        idle();
        // For a date after today the save waits on a confirmation dialog; only its positive button
        // writes the record.
        assertTrue(repository.getDaysOn(future).isEmpty());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2f, repository.getDaysOn(future).get(0).getHoursCount(), 0f);
    }

    @Test
    public void changesDayAndAsksAboutUnsavedNotesWhichComeBackWhenSaved() {
        open("2026/03/02");
        String monday = text(R.id.tvDate);
        // With no unsaved notes, moving forward and back just changes the shown date.
        click(R.id.ivNextDay);
        assertNotEquals(monday, text(R.id.tvDate));
        click(R.id.ivPreviousDay);
        assertEquals(monday, text(R.id.tvDate));

        ((EditText) activity.findViewById(R.id.etNotes)).setText("Visited the client");
        click(R.id.ivNextDay);
        // Edited notes make the screen ask before leaving the day, so the date stays until the
        // dialog is answered.
        assertEquals(monday, text(R.id.tvDate));
        // The positive answer saves the notes to March 2 and then moves on.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertNotEquals(monday, text(R.id.tvDate));
        assertEquals("Visited the client", repository.getDayNotesText(date(2)));

        ((EditText) activity.findViewById(R.id.etNotes)).setText("Tuesday notes");
        click(R.id.fbSaveNotes);
        ((EditText) activity.findViewById(R.id.etNotes)).setText("draft");
        click(R.id.ivPreviousDay);
        // The negative answer drops the draft and moves back; the notes field then shows March 2's
        // stored notes.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(monday, text(R.id.tvDate));
        assertEquals("Visited the client", text(R.id.etNotes));

        // Reopening March 3 shows the notes that were saved with fbSaveNotes before the draft was
        // typed.
        open("2026/03/03");
        assertEquals("Tuesday notes", text(R.id.etNotes));
    }

    @Test
    public void copiesTheWeekDefaultToTheCheckedDaysOfThatWeek() {
        open("2026/03/04");
        // Preferences are written after the screen opened, so they take effect only because
        // btWeekDefault reads them when clicked.
        AppPreferences.setDefaultHours(activity, 7.5f);
        AppPreferences.setDefaultDays(activity, "024");
        block(0).findViewById(R.id.btWeekDefault).performClick();
        idle();
        // 7.5 default hours are shown as 07:30.
        assertEquals("07:30", ((TextView) row(0, 0).findViewById(R.id.tvHours)).getText().toString());
        block(0).findViewById(R.id.fbSave).performClick();
        idle();
        // With "024" and a screen on Wednesday March 4, the save writes March 2, 4 and 6 and skips
        // March 3 and the next week's March 8.
        assertEquals(7.5f, repository.getDaysOn(date(2)).get(0).getHoursCount(), 0f);
        assertTrue(repository.getDaysOn(date(3)).isEmpty());
        assertEquals(7.5f, repository.getDaysOn(date(4)).get(0).getHoursCount(), 0f);
        assertEquals(7.5f, repository.getDaysOn(date(6)).get(0).getHoursCount(), 0f);
        assertTrue(repository.getDaysOn(date(8)).isEmpty());
    }

    @Test
    public void editsDeletesBlocksAndClearsTheDay() {
        repository.replaceDaysOn(date(2), java.util.Arrays.asList(new Day(null, 8f, null, "", "Work", 10f, "", "", -1L, 0, 1)));
        // The two calls use block ids 0 and 1, and the second does not clear the first, so the day
        // opens with two saved cards plus an empty one.
        repository.replaceDaysOn(date(2), java.util.Arrays.asList(new Day(null, 2f, null, "", "Extra", 15f, "", "", -1L, 1, 1)));
        open("2026/03/02");
        assertEquals(3, ((LinearLayout) activity.findViewById(R.id.llBlocks)).getChildCount());
        pickHours(row(0, 0), 6, 0);
        block(0).findViewById(R.id.fbSave).performClick();
        idle();
        List<Day> days = repository.getDaysOn(date(2));
        // Saving block 0 rewrites only that block: three records remain, block 0's first with 6 h
        // and block 1's last.
        assertEquals(3, days.size());
        assertEquals(6f, days.get(0).getHoursCount(), 0f);
        assertEquals(Integer.valueOf(0), days.get(0).getBlockId());
        assertEquals(Integer.valueOf(1), days.get(2).getBlockId());

        // Deleting a block asks for confirmation and then removes its record and its card.
        block(1).findViewById(R.id.ivDelete).performClick();
        idle();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, repository.getDaysOn(date(2)).size());
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.llBlocks)).getChildCount());

        // The extra is added just before the day is deleted to show that deleting the day removes
        // hours but keeps extras.
        repository.addExtra(new DayExtra(null, "2026/03/02", "Bonus", 5f, 1f));
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(repository.getDaysOn(date(2)).isEmpty());
        assertEquals(1, repository.getExtrasForDay(date(2)).size());
    }

    @Test
    public void aLastBlockWithTimesButNoHoursIsShownLikeTheOthers() {
        // Both blocks have zero hours and only entry or exit times, the second with no exit time
        // at all; each still gets a card, plus the empty one.
        repository.replaceDaysOn(date(2), java.util.Arrays.asList(new Day(null, 0f, null, "", "Work", 10f, "09:00", "13:00", -1L, 0, 1)));
        repository.replaceDaysOn(date(2), java.util.Arrays.asList(new Day(null, 0f, null, "", "Work", 10f, "15:00", "", -1L, 1, 1)));
        open("2026/03/02");
        assertEquals(3, ((LinearLayout) activity.findViewById(R.id.llBlocks)).getChildCount());
    }

    @Test
    public void addsEditsAndDeletesExtraIncomes() {
        repository.addExtraType(new DayExtraType(null, "Bonus", 50f));
        open("2026/03/02");
        LinearLayout lines = activity.findViewById(R.id.vExtras).findViewById(R.id.llData);
        View line = lines.getChildAt(0);
        AutoCompleteTextView type = line.findViewById(R.id.spIncomeType);
        // Picking item 0 copies the Bonus type's default value into the value field.
        type.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals("50.0", ((TextView) line.findViewById(R.id.etValue)).getText().toString());
        ((TextView) line.findViewById(R.id.etUnits)).setText("2");
        line.findViewById(R.id.fbSaveExtra).performClick();
        idle();
        line = lines.getChildAt(1);
        ((TextView) line.findViewById(R.id.etDescription)).setText("Tips");
        ((TextView) line.findViewById(R.id.etValue)).setText("7.5");
        ((TextView) line.findViewById(R.id.etUnits)).setText("1");
        line.findViewById(R.id.fbSaveExtra).performClick();
        idle();
        // Each save adds a new empty line, so two saved lines make three.
        assertEquals(3, lines.getChildCount());
        assertEquals("107.50", ((TextView) activity.findViewById(R.id.vExtras).findViewById(R.id.tvTotalIncome)).getText().toString());
        assertTrue(text(R.id.tvResumeIncome), text(R.id.tvResumeIncome).contains("107.50"));

        line = lines.getChildAt(1);
        // The saved line needs its edit button before its fields take changes; the new units
        // replace the old ones on save.
        line.findViewById(R.id.ivEdit).performClick();
        ((TextView) line.findViewById(R.id.etUnits)).setText("2");
        line.findViewById(R.id.fbSaveExtra).performClick();
        idle();
        assertEquals(2f, repository.getExtrasForDay(date(2)).get(1).getUnits(), 0f);
        // Deleting the first line removes Bonus and leaves only Tips.
        lines.getChildAt(0).findViewById(R.id.ivDelete).performClick();
        idle();
        List<DayExtra> left = repository.getExtrasForDay(date(2));
        assertEquals(1, left.size());
        assertEquals("Tips", left.get(0).getDescription());
    }

    @Test
    public void backShowsTheLoadedInterstitialThenCloses() {
        open("2026/03/02");
        // Back first leaves the screen open; it finishes only after the main looper has run.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        idle();
        assertTrue(activity.isFinishing());

        // With ad-free days set, back finishes at once without the extra looper step.
        AppPreferences.setNoAdsForDays(activity, 3);
        open("2026/03/02");
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
