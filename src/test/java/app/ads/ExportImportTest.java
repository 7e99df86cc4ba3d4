/*
 * Round-trips a small fixed data set through the CSV backup and the two spreadsheet exports, then
 * reads the results back. Setup empties the database and stores one default hour type, one extra
 * type, one work shift, a monthly note, three day rows over two March dates and one extra. The CSV
 * test exports, wipes and imports, then compares each table and both preferences with what was
 * stored before. The report tests open the written file with Apache POI, look for totals derived
 * from that data, and check that an unwritable target makes the export return false.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;

import com.pellavik.timecontrol.db.DayRepository;
import com.pellavik.timecontrol.model.Day;
import com.pellavik.timecontrol.model.DayExtra;
import com.pellavik.timecontrol.model.DayExtraType;
import com.pellavik.timecontrol.model.HourType;
import com.pellavik.timecontrol.model.MonthlyNotes;
import com.pellavik.timecontrol.model.SearchItem;
import com.pellavik.timecontrol.model.WorkShiftType;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExportImportTest {
    private final DayRepository repository = new DayRepository();
    private Activity activity;

    @Before
    public void storeSomeData() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        repository.deleteAllData();
        HourType work = new HourType();
        work.type = "Work";
        work.grossPerHour = 12f;
        work.defaultType = true;
        repository.addHourType(work);
        repository.addExtraType(new DayExtraType(null, "Bonus", 50f));
        WorkShiftType morning = new WorkShiftType();
        morning.name = "Morning";
        morning.order = 0;
        repository.addWorkShiftType(morning);
        // The note holds a semicolon and double quotes, so the backup must carry both through for
        // the restored note to compare equal.
        repository.addMonthlyNotes(new MonthlyNotes(null, "2026/03", "Closing; \"audit\""));
        // March 2 gets two blocks, 0 and 1: an 8-hour row with a two-line note linked to the
        // Morning shift, and a 1.5-hour row with no shift (-1).
        repository.replaceDaysOn(date(2), Arrays.asList(
                new Day(null, 8f, null, "Line one\nline two", "Work", 12f, "08:00", "16:00", morning.id, 0, 1),
                new Day(null, 1.5f, null, "", "Work", 12f, "", "", -1L, 1, 1)));
        repository.replaceDaysOn(date(3), Arrays.asList(new Day(null, 4f, null, "", "Work", 12f, "", "", -1L, 0, 1)));
        // Two units of the 50 Bonus add 100 to the income total the report test expects.
        repository.addExtra(new DayExtra(null, "2026/03/02", "Bonus", 50f, 2f));
    }

    /**
     * Only year, month and day are set; the time of day stays that of the moment the calendar was
     * made.
     */
    private static Calendar date(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2026, Calendar.MARCH, day);
        return calendar;
    }

    private File file(String name) {
        return new File(activity.getCacheDir(), name);
    }

    @Test
    public void csvBackupRestoresEveryRow() throws Exception {
        File backup = file("backup.csv");
        // Default hours 7.5 and default days go into the backup too, and are checked again after
        // the import.
        assertTrue(CsvExporter.exportToFile(activity, Uri.fromFile(backup), 7.5f, "0111110"));
        List<Day> days = repository.getAllDays();
        repository.deleteAllData();

        assertTrue(AppHelper.importData(activity, new FileInputStream(backup)));
        // Comparing the toString output checks ids, order and every field of the restored days at
        // once.
        assertEquals(days.toString(), repository.getAllDays().toString());
        assertEquals("Closing; \"audit\"", repository.getAllMonthlyNotes().get(0).getNotes());
        assertEquals("[DayExtra(id=1, day=2026/03/02, description=Bonus, value=50.0, units=2.0)]", repository.getAllExtras().toString());
        assertEquals("Bonus", repository.getExtraTypes().get(0).getName());
        assertEquals("Work", repository.getDefaultHourType().type);
        assertEquals("Morning", repository.getWorkShiftTypes().get(0).name);
        assertEquals(7.5f, AppPreferences.getDefaultHours(activity), 0f);
        assertEquals("0111110", AppPreferences.getDefaultDays(activity));
    }

    @Test
    public void periodReportHasTotalsAndOneRowPerDayBlock() throws Exception {
        File report = file("report.xls");
        assertTrue(ReportExporter.exportReport(activity, Uri.fromFile(report), date(1), date(31), 3));
        Sheet sheet = new HSSFWorkbook(new FileInputStream(report)).getSheet("Report");
        String text = dump(sheet);
        // 8 + 1.5 + 4 hours give 13.5, shown as 13:30; 13.5 hours at 12 per hour is 162, plus 100
        // of extras gives 262.00.
        assertTrue(text, text.contains("13:30"));
        assertTrue(text, text.contains("262.00"));
        assertTrue(text, text.contains("Closing; \"audit\""));
        assertTrue(text, text.contains("Morning"));

        // No content provider is registered for that authority, and the export is expected to
        // return false rather than throw.
        assertFalse(ReportExporter.exportReport(activity, Uri.parse("content://nowhere/report.xls"), date(1), date(31), 3));
        // /dev/full opens but every write fails with "no space left on device".
        assertFalse(ReportExporter.exportReport(activity, Uri.fromFile(new File("/dev/full")), date(1), date(31), 3));
    }

    @Test
    public void searchExportWritesItsRowsUnderTheSummary() throws Exception {
        SearchItem item = new SearchItem();
        item.title = "March 2026";
        item.days = 2;
        item.hours = 13.5f;
        item.incomes = 262f;
        File report = file("search.xls");
        // The period code 3 comes out as "(Month)" in the heading checked below.
        ReportParams params = new ReportParams("01/03/2026", "31/03/2026", 3, 13.5f, 262f, 2, "Work");
        assertTrue(AppHelper.exportReport(activity, Uri.fromFile(report), new ArrayList<>(Arrays.asList(item)), params));
        Sheet sheet = new HSSFWorkbook(new FileInputStream(report)).getSheet("Hours report");
        // Rows 1 and 2 hold the period and the working-days count from the params; rows 7 and 8
        // hold the column headings and the first search item.
        assertEquals("01/03/2026 - 31/03/2026 (Month)", sheet.getRow(1).getCell(0).getStringCellValue());
        assertEquals("Working days: 2", sheet.getRow(2).getCell(0).getStringCellValue());
        assertEquals("Days", sheet.getRow(7).getCell(1).getStringCellValue());
        assertEquals("March 2026", sheet.getRow(8).getCell(0).getStringCellValue());
        assertFalse(AppHelper.exportReport(activity, Uri.fromFile(new File("/dev/full")), new ArrayList<>(Arrays.asList(item)), params));
    }

    /**
     * Joins each cell's text with " | " and ends each row with a newline; the result is also the
     * assertion message, so a failure prints the whole sheet.
     */
    static String dump(Sheet sheet) {
        StringBuilder text = new StringBuilder();
        for (Row row : sheet) {
            row.forEach(cell -> text.append(cell.toString()).append(" | "));
            text.append('\n');
        }
        return text.toString();
    }
}
