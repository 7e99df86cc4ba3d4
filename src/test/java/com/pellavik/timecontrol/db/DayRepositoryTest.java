/*
 * Tests the repository's day rows, blocks, notes, filters, counts and semicolon-split import
 * against a real Robolectric database. Days on a date are split into numbered blocks:
 * replaceDaysOn swaps only the blocks present in the given rows, and getNextBlockId gives one more
 * than the highest block stored, or 0 for an empty date. Each test begins by wiping all data, so
 * block numbers and counts start from zero.
 */
package com.pellavik.timecontrol.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pellavik.timecontrol.model.Day;
import com.pellavik.timecontrol.model.HourTypeHoursCount;
import com.pellavik.timecontrol.model.WorkShiftType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import app.ads.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class DayRepositoryTest {
    private final DayRepository repository = new DayRepository();

    @Before
    public void emptyDatabase() {
        assertTrue(repository.deleteAllData());
    }

    static Calendar date(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Takes the month counted from 1, while Calendar counts months from 0, hence month - 1.
        calendar.set(year, month - 1, day);
        return calendar;
    }

    /**
     * Each row has the notes "notes", rate 10, 08:00 to 16:00 and group 1; only type, hours, turn
     * and block vary.
     */
    static Day row(String type, float hours, long turn, int blockId) {
        return new Day(null, hours, null, "notes", type, 10f, "08:00", "16:00", turn, blockId, 1);
    }

    @Test
    public void storesAndReadsDays() {
        Calendar monday = date(2026, 3, 2);
        repository.replaceDaysOn(monday, Arrays.asList(row("Work", 8f, 1, 0), row("Extra", 2f, 2, 0)));
        repository.replaceDaysOn(date(2026, 3, 3), Arrays.asList(row("Work", 6f, 2, 0)));
        // Block 0 is the only one on Monday, so the next is 1; once block 1 is added, it is 2.
        assertEquals(1, repository.getNextBlockId(monday));
        repository.replaceDaysOn(monday, Arrays.asList(row("Work", 1f, 1, 1)));
        assertEquals(2, repository.getNextBlockId(monday));

        List<Day> onMonday = repository.getDaysOn(monday);
        // Replacing block 1 left the two block-0 rows alone, so Monday holds three rows.
        assertEquals(3, onMonday.size());
        assertEquals("2026/03/02", onMonday.get(0).getDay());
        assertEquals(Integer.valueOf(1), onMonday.get(2).getBlockId());
        assertEquals(4, repository.getDaysInRange("2026/03/01", "2026/03/31").size());

        WorkShiftType shift = new WorkShiftType();
        shift.id = 2L;
        // Work rows are Monday 8 h, Monday 1 h and Tuesday 6 h; turn 2 matches Monday's Extra and
        // Tuesday's Work; both filters together leave only Tuesday's row.
        assertEquals(3, repository.getFilteredDays("2026/03/01", "2026/03/31", "Work", null).size());
        assertEquals(2, repository.getFilteredDays("2026/03/01", "2026/03/31", null, shift).size());
        assertEquals(1, repository.getFilteredDays("2026/03/01", "2026/03/31", "Work", shift).size());
        // The lowercase "all types" name applies no type filter and returns all four rows.
        assertEquals(4, repository.getFilteredDays("2026/03/01", "2026/03/31", "all types", null).size());
        // The list starts with "All types", then the stored type names, Extra before Work although
        // Work was stored first.
        assertEquals(Arrays.asList("All types", "Extra", "Work"), repository.getDayTypeNames());

        List<HourTypeHoursCount> counts = repository.getHourTypeHoursCounts(date(2026, 3, 1), date(2026, 3, 31));
        // Work totals 8 + 1 + 6 = 15 hours and sits second, after Extra.
        assertEquals(new HourTypeHoursCount("Work", 15f), counts.get(1));

        repository.deleteDaysOn(monday);
        assertTrue(repository.getDaysOn(monday).isEmpty());
        // With no rows left, the next block number falls back to 0.
        assertEquals(0, repository.getNextBlockId(monday));
    }

    @Test
    public void savingABlockAgainReplacesOnlyItsRows() {
        Calendar day = date(2026, 4, 1);
        repository.replaceDaysOn(day, Arrays.asList(row("Work", 8f, -1, 0)));
        repository.replaceDaysOn(day, Arrays.asList(row("Work", 3f, -1, 1)));
        List<Day> stored = repository.getDaysOn(day);
        stored.get(0).setHoursCount(5f);
        // Index 0 is taken as block 0's row; saving only that row must keep block 1 and update the
        // row under its existing id rather than insert a new one.
        repository.replaceDaysOn(day, stored.subList(0, 1));

        List<Day> after = repository.getDaysOn(day);
        assertEquals(2, after.size());
        assertEquals(stored.get(0).getId(), after.get(0).getId());
        assertEquals(5f, after.get(0).getHoursCount(), 0f);
        repository.deleteBlock(day, 1);
        assertEquals(1, repository.getDaysOn(day).size());
    }

    @Test
    public void dayNotesAreWrittenToTheDayOrKeptOnTheirOwnRow() {
        Calendar empty = date(2026, 5, 4);
        // On a date without rows, notes create one row, and saving again overwrites it instead of
        // adding a second.
        repository.saveDayNotes(empty, "first");
        repository.saveDayNotes(empty, "second");
        assertEquals(1, repository.getDaysOn(empty).size());
        assertEquals("second", repository.getDayNotesText(empty));

        Calendar worked = date(2026, 5, 5);
        repository.replaceDaysOn(worked, Arrays.asList(row("Work", 8f, -1, 0), row("Work", 1f, -1, 1)));
        // On a worked date no row is added; the notes land on the row at index 1, the second
        // block's.
        repository.saveDayNotes(worked, "changed");
        assertEquals(2, repository.getDaysOn(worked).size());
        assertEquals("changed", repository.getDaysOn(worked).get(1).getNotes());
        // A date with no rows has no notes text: null, not an empty string.
        assertNull(repository.getDayNotesText(date(2026, 5, 6)));
    }

    @Test
    public void importsEachKindOfRowAndStopsAtABadOne() {
        // Not set up; it serves as the context whose preferences the import writes.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // Each array is one semicolon-split line. The results show the two-field Legacy row
        // counting with the two hourtype rows for three hour types, the last workshifts field
        // giving enabled, and a fifth extraincome field giving units.
        List<String[]> rows = Arrays.asList(
                "defaultDays;0111110".split(";"),
                "defaultHours;7.5".split(";"),
                "Legacy;12".split(";"),
                "monthlynotes;2026/03;Month notes".split(";"),
                "extraincometype;Bonus;50".split(";"),
                "hourtype;Night;15;1".split(";"),
                "extraincome;2026/03/02;Tips;5".split(";"),
                "extraincome;2026/03/03;Tips;5;2".split(";"),
                "hourtype;Holiday;0;0;3".split(";"),
                "workshifts;3;Morning;1;1".split(";"),
                "workshifts;4;Night;2;0".split(";"),
                "2026/03/02;Work;10;8;day notes".split(";"),
                "2026/03/03;Work;10;8;;08:00;16:00;3;1;2".split(";"));
        assertTrue(repository.importData(activity, rows));

        assertEquals("0111110", AppPreferences.getDefaultDays(activity));
        assertEquals(7.5f, AppPreferences.getDefaultHours(activity), 0f);
        assertEquals(3, repository.getHourTypes().size());
        assertEquals("Night", repository.getDefaultHourType().type);
        assertEquals("Month notes", repository.getMonthlyNotes(date(2026, 3, 20)).getNotes());
        assertEquals(Arrays.asList("Bonus"), repository.getExtraTypeNames());
        assertEquals(2, repository.getAllExtras().size());
        assertEquals(2f, repository.getExtrasForDay(date(2026, 3, 3)).get(0).getUnits(), 0f);
        List<WorkShiftType> shifts = repository.getWorkShiftTypes();
        assertTrue(shifts.get(0).enabled);
        assertFalse(shifts.get(1).enabled);
        // A five-field day row gets no start time and turn -1; the ten-field row carries its block
        // 1 and group 2 through.
        Day fiveFields = repository.getDaysOn(date(2026, 3, 2)).get(0);
        assertEquals("", fiveFields.getStart());
        assertEquals(Long.valueOf(-1), fiveFields.getTurn());
        Day tenFields = repository.getDaysOn(date(2026, 3, 3)).get(0);
        assertEquals(Integer.valueOf(1), tenFields.getBlockId());
        assertEquals(2, tenFields.getGroup());

        // A six-field day row matches neither of those lengths, and the import must return false.
        assertFalse(repository.importData(activity, Arrays.asList(
                new String[][]{"2026/03/04;Work;10;8;notes;08:00".split(";")})));
    }
}
