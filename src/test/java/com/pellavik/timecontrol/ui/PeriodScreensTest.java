/*
 * Checks two screens. The period list is seeded with two days of hour rows and one day with only
 * an extra; it must show totals and per-day rows and open a day for editing. The range settings
 * must store each spinner choice and reject a fortnight whose start and end are under 5 days
 * apart.
 */
package com.pellavik.timecontrol.ui;
import static com.pellavik.timecontrol.MainLooper.idle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellavik.timecontrol.R;
import com.pellavik.timecontrol.db.DayRepository;
import com.pellavik.timecontrol.model.Day;
import com.pellavik.timecontrol.model.DayExtra;
import com.pellavik.timecontrol.ui.addhours.AddHoursActivity;
import com.pellavik.timecontrol.ui.daylistresume.DayListResumeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Calendar;

import app.ads.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class PeriodScreensTest {

    @Test
    public void periodListShowsEachDayWithTotalsAndOpensADay() {
        DayRepository repository = new DayRepository();
        repository.deleteAllData();
        Calendar day = Calendar.getInstance();
        day.set(2026, Calendar.MARCH, 2);
        // The first day has 8 hours at 10 and 2 at 15, 110 in all; the second has 4 hours at 10,
        // 40; the Bonus extra adds 25 × 2 = 50 on a third day.
        repository.replaceDaysOn(day, Arrays.asList(new Day(null, 8f, null, "Client visit", "Work", 10f, "", "", -1L, 0, 1),
                new Day(null, 2f, null, "Client visit", "Night", 15f, "", "", -1L, 0, 3)));
        day.set(2026, Calendar.MARCH, 5);
        repository.replaceDaysOn(day, Arrays.asList(new Day(null, 4f, null, "", "Work", 10f, "", "", -1L, 0, 1)));
        repository.addExtra(new DayExtra(null, "2026/03/09", "Bonus", 25f, 2f));

        // Start and end extras bound the period to the month holding all seeded entries.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DayListResumeActivity.class)
                .putExtra("extra_start_date", "2026/03/01").putExtra("extra_end_date", "2026/03/31");
        DayListResumeActivity activity = Robolectric.buildActivity(DayListResumeActivity.class, intent).setup().get();
        // Three days counts the extra's day alongside the two days with hours; 8 + 2 + 4 gives
        // 14:00, and 110 + 40 + 50 gives 200.00.
        assertEquals("3", ((TextView) activity.findViewById(R.id.tvDays)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tvHours)).getText().toString().contains("14:00"));
        assertTrue(((TextView) activity.findViewById(R.id.tvIncome)).getText().toString().contains("200.00"));
        assertTrue(((LinearLayout) activity.findViewById(R.id.llHoursDetails)).getChildCount() >= 4);

        RecyclerView list = activity.findViewById(R.id.list);
        // The raw ints act as UNSPECIFIED specs; the layout call gives the list bounds so its rows
        // exist as child views.
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        assertEquals(3, list.getAdapter().getItemCount());
        // Row 0 is the first seeded day, with its notes and its 110.00 income, and tapping it
        // opens add-hours for that day.
        TextView notes = list.getChildAt(0).findViewById(R.id.tvNotes);
        assertEquals("Client visit", notes.getText().toString());
        assertEquals("110.00", ((TextView) list.getChildAt(0).findViewById(R.id.tvIncome)).getText().toString());
        list.getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddHoursActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2026/03/02", opened.getStringExtra("date"));
    }

    @Test
    public void rangesAreStoredAndFortnightsStayFiveDaysApart() {
        CustomizeRangesActivity activity = Robolectric.buildActivity(CustomizeRangesActivity.class).setup().get();
        Spinner week = activity.findViewById(R.id.spinnerWeek);
        Spinner fortnightStart = activity.findViewById(R.id.spinnerFortnightStart);
        Spinner fortnightEnd = activity.findViewById(R.id.spinnerFortnightEnd);
        Spinner month = activity.findViewById(R.id.spinnerMonth);
        // Spinner positions are zero-based days, so position p stores p + 1, as month position 24
        // storing 25 shows.
        int fortnightEndBefore = AppPreferences.getFortnightEnd(activity);

        week.setSelection(6);
        month.setSelection(24);
        // Position end - 3 stands for start day end - 2, only 2 days before the end, so the choice
        // is refused with an alert and the spinner returns to the stored start at position start -
        // 1.
        fortnightStart.setSelection(fortnightEndBefore - 3);
        idle();
        assertEquals(25, AppPreferences.getMonthStart(activity));
        assertEquals("The fortnight start and end must be at least 5 days apart.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(AppPreferences.getFortnightStart(activity) - 1, fortnightStart.getSelectedItemPosition());

        // Position start + 9 stores an end of start + 10, 10 days apart, which is accepted.
        fortnightEnd.setSelection(AppPreferences.getFortnightStart(activity) + 9);
        idle();
        assertEquals(AppPreferences.getFortnightStart(activity) + 10, AppPreferences.getFortnightEnd(activity));
        // Week position 6 is expected to store Calendar.SUNDAY.
        assertEquals(Calendar.SUNDAY, AppPreferences.getWeekStart(activity));
    }
}
