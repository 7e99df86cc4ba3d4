/*
 * Drives the search form, search results screen and chart screen against days stored in @Before,
 * and checks the totals, row counts, export file and chart values they show. Each search goes
 * through the form: the test sets the dates, grouping, type and checkbox, presses the search menu
 * item, and then builds the results activity from the intent the form started. The results screen
 * fills its list in a background task behind a progress dialog, so waitForTask runs before any
 * assertion. Export is driven by calling the fragment's onActivityResult with a chosen file URI,
 * as the document picker would.
 */
package com.pellavik.timecontrol.ui;
import com.pellavik.timecontrol.MainLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.pellavik.timecontrol.R;
import com.pellavik.timecontrol.db.DayRepository;
import com.pellavik.timecontrol.model.Day;
import com.pellavik.timecontrol.model.DayExtra;
import com.pellavik.timecontrol.ui.chart.ChartActivity;
import com.pellavik.timecontrol.ui.utils.SearchResultsFragment;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchAndChartTest {
    /**
     * Built directly, so data the tests store is what the screens under test read back; storeDays
     * wipes it first so one test's days never leak into the next.
     */
    private final DayRepository repository = new DayRepository();

    @Before
    public void storeDays() {
        repository.deleteAllData();
        Calendar day = Calendar.getInstance();
        day.set(2026, Calendar.MARCH, 2);
        // March 2 holds 8 h Work at 10 (80) and 2 h Night at 15 (30); March 5 holds 4 h Work at 10
        // (40). These give the totals asserted below.
        repository.replaceDaysOn(day, Arrays.asList(new Day(null, 8f, null, "Client", "Work", 10f, "", "", -1L, 0, 1),
                new Day(null, 2f, null, "Client", "Night", 15f, "", "", -1L, 0, 1)));
        day.set(2026, Calendar.MARCH, 5);
        repository.replaceDaysOn(day, Arrays.asList(new Day(null, 4f, null, "", "Work", 10f, "", "", -1L, 0, 1)));
        // The Bonus extra on March 5 adds 5 × 2 = 10 to income without adding hours.
        repository.addExtra(new DayExtra(null, "2026/03/05", "Bonus", 5f, 2f));
    }

    /**
     * The condition needs an adapter on the list and at least one dialog shown, and the latest
     * dialog must not be a progress dialog that is still showing. Checking the list alone could
     * pass before the task has finished.
     */
    private static void waitForTask(Activity activity) {
        ListView list = activity.findViewById(R.id.list);
        // The task shows a progress dialog and closes it once the list is filled.
        MainLooper.waitFor(() -> list.getAdapter() != null && ShadowAlertDialog.getLatestDialog() != null
                && !(ShadowAlertDialog.getLatestDialog() instanceof android.app.ProgressDialog
                && ShadowAlertDialog.getLatestDialog().isShowing()));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when the form starts no activity, which is how a rejected date range shows up;
     * otherwise returns the results activity after its loading task is done.
     */
    private SearchResultsActivity search(int fromDay, int toDay, int group, String type, boolean onlyWithData) {
        SearchActivity form = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((DatePicker) form.findViewById(R.id.date_from)).updateDate(2026, Calendar.MARCH, fromDay);
        ((DatePicker) form.findViewById(R.id.date_to)).updateDate(2026, Calendar.MARCH, toDay);
        ((Spinner) form.findViewById(R.id.group)).setSelection(group);
        Spinner types = form.findViewById(R.id.searchBy);
        // A null type keeps spinner position 0; otherwise the adapter is searched for the label,
        // so the string must match an entry exactly.
        types.setSelection(type == null ? 0 : ((android.widget.ArrayAdapter<String>) types.getAdapter()).getPosition(type));
        // The first click toggles the box; a second click when onlyWithData is false toggles it
        // back, so its state before the call is kept.
        form.findViewById(R.id.cbOnlyData).performClick();
        if (!onlyWithData) form.findViewById(R.id.cbOnlyData).performClick();
        shadowOf(form).clickMenuItem(R.id.action_search);
        Intent results = shadowOf(form).getNextStartedActivity();
        if (results == null) return null;
        SearchResultsActivity activity = Robolectric.buildActivity(SearchResultsActivity.class, results).setup().get();
        waitForTask(activity);
        return activity;
    }

    @Test
    public void searchShowsTotalsAndOneRowPerDayOrPeriod() {
        // From March 20 to March 10 is rejected, so no results screen opens and an alert carries
        // the reason.
        assertEquals(null, search(20, 10, 0, null, false));
        assertEquals("The start date must be before the end date.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        SearchResultsActivity days = search(1, 31, 0, null, false);
        // Hours 8 + 2 + 4 = 14; income 80 + 30 + 40 + 10 = 160.00 from the values stored above.
        assertEquals("Working hours: 14:00", text(days, R.id.whours));
        assertEquals("Working days: 2", text(days, R.id.wdays));
        assertEquals("Income: 160.00", text(days, R.id.wincome));
        assertEquals("Work shift: All work shifts", text(days, R.id.wWorkshift));
        // With grouping 0 and the checkbox off there is one row per day in the range, so all 31
        // days of March appear, empty or not.
        assertEquals(31, ((ListView) days.findViewById(R.id.list)).getAdapter().getCount());

        // Filtering on Work with only days that have data leaves March 2 and 5, and hours drop to
        // 8 + 4 = 12 because the 2 Night hours are excluded.
        SearchResultsActivity withData = search(1, 31, 0, "Work", true);
        ListView list = withData.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Working hours: 12:00", text(withData, R.id.whours));
        assertTrue(text(withData, R.id.whourstype).contains("Work"));

        // Grouping index 3 folds the whole March range into a single row.
        SearchResultsActivity months = search(1, 31, 3, null, false);
        assertEquals(1, ((ListView) months.findViewById(R.id.list)).getAdapter().getCount());
    }

    @Test
    public void exportWritesTheLastSearchAndSharesIt() throws Exception {
        SearchResultsActivity activity = search(1, 31, 0, null, true);
        shadowOf(activity).clickMenuItem(R.id.action_export_search);
        // Export first asks for a destination through a create-document picker; the test then
        // plays the picker's part.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.getAction());
        SearchResultsFragment fragment = (SearchResultsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.search);

        File report = new File(activity.getCacheDir(), "search.xls");
        // 193 is the request code the fragment is handed back here; the URI points at a writable
        // file in the cache directory.
        fragment.onActivityResult(193, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(report)));
        waitForTask(activity);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        // getLastRowNum is zero-based, so 9 means the sheet holds ten rows.
        assertEquals(9, new HSSFWorkbook(new FileInputStream(report)).getSheetAt(0).getLastRowNum());

        // A content URI whose authority no provider serves cannot be opened for writing, so the
        // task ends with the error alert.
        fragment.onActivityResult(193, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nowhere/report.xls")));
        waitForTask(activity);
        assertEquals("The report could not be written.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // A task still running when the results view goes away takes its progress dialog with it.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        // With the executor swallowing tasks, this export never runs, so its progress dialog stays
        // up until the fragment is removed.
        fragment.onActivityResult(193, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(report)));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertFalse(progress.isShowing());
    }

    @Test
    public void chartShowsHoursAsBarsAndIncomeAsALine() {
        // The range March 1 to 10 gives ten x positions, one per day.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChartActivity.class)
                .putExtra("extra_start_date", "2026/03/01").putExtra("extra_end_date", "2026/03/10");
        ChartActivity activity = Robolectric.buildActivity(ChartActivity.class, intent).setup().get();
        CombinedChart chart = activity.findViewById(R.id.chart);
        List<BarEntry> hours = chart.getData().getBarData().getDataSets().get(0).getValues();
        List<Entry> income = chart.getData().getLineData().getDataSets().get(0).getValues();
        assertEquals(10, hours.size());
        // The second bar is March 2: 8 + 2 = 10 hours. Its income point is 80 + 30 = 110.
        assertEquals(10f, hours.get(1).getY(), 0f);
        assertEquals(110f, income.get(1).getY(), 0f);
        // The fifth point is March 5: 40 from hours plus 10 from the Bonus extra.
        assertEquals(50f, income.get(4).getY(), 0f);
        // March 10 has no stored days, so its bar is zero rather than missing.
        assertEquals(0f, hours.get(9).getY(), 0f);
        assertEquals("2 Mar", chart.getXAxis().getValueFormatter().getFormattedValue(2f, chart.getXAxis()));

        shadowOf(Looper.getMainLooper()).idle();
        // Back does not finish at once; finishing only happens once the main looper runs its
        // queued work.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
