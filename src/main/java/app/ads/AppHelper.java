/*
 * Gathers static helpers shared by the app's screens: exporting search results as an Excel
 * workbook, summarizing day records, importing CSV data, opening system screens and other apps,
 * and showing dialogs. exportReport drives the report path: it opens the target URI, has
 * buildWorkbook fill an HSSF workbook from ReportParams totals and SearchItem rows, and writes it
 * out. checkReminder and showReminderDialog share the ask-reminder preferences: the dialog stores
 * when it was shown and the user's answer, and checkReminder reads both on its next call to decide
 * whether to ask again. The only static state is the number formatter.
 */
package app.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.pellavik.timecontrol.R;
import com.pellavik.timecontrol.model.Day;
import com.pellavik.timecontrol.model.DayExtra;
import com.pellavik.timecontrol.model.DayResume;
import com.pellavik.timecontrol.model.ReminderConfiguration;
import com.pellavik.timecontrol.model.SearchItem;
import com.pellavik.timecontrol.model.WorkShiftType;
import com.pellavik.timecontrol.ui.SettingsReminderActivity;

import base.BaseActivity;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class AppHelper {

    /**
     * Shared by every formatDecimal call. The static block sets it to print exactly two decimals
     * and at least one integer digit, with the device locale's separators, so 0.5f gives "0.50"
     * and 1234.5f gives "1,234.50" under a US-style locale.
     */
    private static final NumberFormat decimalFormat;
    static {
        decimalFormat = NumberFormat.getNumberInstance();
        decimalFormat.setMinimumFractionDigits(2);
        decimalFormat.setMaximumFractionDigits(2);
        decimalFormat.setMinimumIntegerDigits(1);
    }

    /**
     * Shows the reminder prompt only when no active reminder is configured (a null configuration
     * counts as inactive), asking is still enabled, and the last prompt is old enough.
     */
    public static void checkReminder(BaseActivity act) {
        ReminderConfiguration rc = AppPreferences.getReminderConfiguration(act);
        boolean isActivatedReminder = rc != null && rc.isActive();
        if (!isActivatedReminder) {
            long lastTime = AppPreferences.getAskReminderLastTime(act);
            boolean askReminder = AppPreferences.isAskReminder(act);
            // The threshold is 1000 * 3600 * 24 * 7 * 2 = 1,209,600,000 ms, which is 14 days.
            // Because showReminderDialog stores the time it was shown, any answer restarts this
            // wait.
            if (askReminder && (new Date().getTime() - lastTime) > (1000L * 3600 * 24 * 7 * 2)) {
                showReminderDialog(act);
            }
        }
    }

    /**
     * Returns false when opening the descriptor, building the workbook or writing it throws.
     */
    public static boolean exportReport(Activity activity, Uri uri, ArrayList<SearchItem> items, ReportParams params) {
        FileOutputStream fileOutputStream = null;
        ParcelFileDescriptor pfd = null;
        try {
            // Mode "w" opens the document for writing. A failure here, or in buildWorkbook below,
            // goes to the outer catch and yields false.
            pfd = activity.getContentResolver().openFileDescriptor(uri, "w");
            // The whole sheet is built in memory before any output stream is created, so a failure
            // while building writes nothing to the file.
            Workbook wb = buildWorkbook(activity, items, params);
            try {
                fileOutputStream = new FileOutputStream(pfd.getFileDescriptor());
                wb.write(fileOutputStream);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            // The finally block runs before this value is returned, and it ignores close errors,
            // so true stands even if closing fails.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the stream first and the descriptor second. Each close has its own try, so a
            // failing close does not skip the other.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                    // ignore
                }
            }
            if (pfd != null) {
                try {
                    pfd.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
        // Reached only after the outer catch, that is, when opening the descriptor or building the
        // workbook threw.
        return false;
    }

    /**
     * Gives two fixed decimals, so 12.345f becomes "12.35" under the formatter's default half-even
     * rounding. The same text appears in the report's income cells and in its summary line.
     */
    public static String formatDecimal(float data) {
        return decimalFormat.format(data);
    }

    /**
     * Rows 1 to 5 hold the filter and totals summary, rows 0 and 6 are blank spacers, row 7 is the
     * column header and item rows start at row 8. When the period is 0 the days column is left
     * out, and hours and income move one column left.
     */
    private static Workbook buildWorkbook(Activity c, ArrayList<SearchItem> items, ReportParams params) {

        Workbook wb = new HSSFWorkbook();
        Sheet sheet;

        // Header cells get an aqua solid fill and thin borders on all four sides; data cells
        // further down get the borders without the fill.
        CellStyle headerStyle = wb.createCellStyle();
        headerStyle.setFillForegroundColor(IndexedColors.AQUA.getIndex());
        headerStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
        headerStyle.setBorderRight(CellStyle.BORDER_THIN);
        headerStyle.setBorderBottom(CellStyle.BORDER_THIN);
        headerStyle.setBorderTop(CellStyle.BORDER_THIN);
        headerStyle.setBorderLeft(CellStyle.BORDER_THIN);

        sheet = wb.createSheet(c.getString(R.string.hours_report));
        sheet.createRow(0);
        Row filterRow1 = sheet.createRow(1);
        String template = c.getString(R.string.search_from_to);
        // The template takes from, to and the period name in that order.
        // Html.fromHtml(...).toString() drops any markup in the formatted resource, so the cell
        // holds plain text.
        String message = String.format(template, params.getFrom(), params.getTo(), AppHelper.periodName(c, params.getPeriod()));
        Cell cellFilter1 = filterRow1.createCell(0);
        cellFilter1.setCellValue(Html.fromHtml(message).toString());

        Row filterRow2 = sheet.createRow(2);
        template = c.getString(R.string.working_days);
        message = String.format(template, params.getWorkingDays());
        Cell cellFilter2 = filterRow2.createCell(0);
        cellFilter2.setCellValue(Html.fromHtml(message).toString());

        Row filterRow3 = sheet.createRow(3);
        template = c.getString(R.string.hourtype);
        message = String.format(template, params.getHourType());
        Cell cellFilter3 = filterRow3.createCell(0);
        cellFilter3.setCellValue(Html.fromHtml(message).toString());

        Row filterRow4 = sheet.createRow(4);
        template = c.getString(R.string.working_hours);
        // The summary total uses all three formatHours flags false, while the item rows below pass
        // true as the first flag, so the two can format differently.
        String timeFormatted = TimeFormatUtils.formatHours(params.getHours(), false, false, false);
        message = String.format(template, timeFormatted);
        Cell cellFilter4 = filterRow4.createCell(0);
        cellFilter4.setCellValue(Html.fromHtml(message).toString());

        Row filterRow5 = sheet.createRow(5);
        template = c.getString(R.string.working_income);
        message = String.format(template, formatDecimal(params.getIncome()));
        Cell cellFilter5 = filterRow5.createCell(0);
        cellFilter5.setCellValue(Html.fromHtml(message).toString());

        sheet.createRow(6).createCell(0);

        // POI widths are in 1/256 of a character: 7500 is about 29 characters for the title
        // column, 2000 about 8 for days and hours. Column 3 keeps the default width.
        sheet.setColumnWidth(0, 7500);
        sheet.setColumnWidth(1, 2000);
        sheet.setColumnWidth(2, 2000);

        //style columnas (cabecera)
        Row row0 = sheet.createRow(7);
        row0.createCell(0).setCellValue("");

        Cell cellDays = row0.createCell(1);
        Cell cellHours = null;
        Cell cellIncomes = null;
        // The header columns chosen here must match the per-item branch at the loop below, which
        // tests the same condition.
        if (params.getPeriod() != 0) {
            cellDays.setCellValue(c.getString(R.string.days));
            cellDays.setCellStyle(headerStyle);

            cellHours = row0.createCell(2);
            cellHours.setCellValue(c.getString(R.string.hours));
            cellHours.setCellStyle(headerStyle);

            cellIncomes = row0.createCell(3);
            cellIncomes.setCellValue(c.getString(R.string.income));
            cellIncomes.setCellStyle(headerStyle);
        } else {
            // In the period-0 layout the cell already made at column 1 is reused for hours, so no
            // empty days column is written.
            cellHours = cellDays;
            cellHours.setCellValue(c.getString(R.string.hours));
            cellHours.setCellStyle(headerStyle);

            cellIncomes = row0.createCell(2);
            cellIncomes.setCellValue(c.getString(R.string.income));
            cellIncomes.setCellStyle(headerStyle);
        }

        // With a null or empty item list the workbook ends at the header row.
        if (items != null && items.size() > 0) {

            // A single style object is shared by every data cell. An .xls workbook allows only
            // about 4000 cell styles, so creating one per cell could exceed that limit on long
            // reports.
            CellStyle borderStyle = wb.createCellStyle();
            borderStyle.setBorderBottom(CellStyle.BORDER_THIN);
            borderStyle.setBorderTop(CellStyle.BORDER_THIN);
            borderStyle.setBorderRight(CellStyle.BORDER_THIN);
            borderStyle.setBorderLeft(CellStyle.BORDER_THIN);

            int rowIndex = row0.getRowNum() + 1;

            Row row;
            Cell cell;

            for (SearchItem item : items) {
                row = sheet.createRow(rowIndex);

                //tipo
                cell = row.createCell(0);
                cell.setCellValue(item.title);
                cell.setCellStyle(borderStyle);


                if (params.getPeriod() != 0) {
                    //Dias
                    cell = row.createCell(1);
                    // Days is written as a numeric cell, while hours and income are written as
                    // formatted text.
                    cell.setCellValue(item.days);
                    cell.setCellStyle(borderStyle);

                    cell = row.createCell(2);
                    cell.setCellValue(TimeFormatUtils.formatHours(item.hours, true, false, false));
                    cell.setCellStyle(borderStyle);

                    cell = row.createCell(3);
                    cell.setCellValue(formatDecimal(item.incomes));
                    cell.setCellStyle(borderStyle);
                } else {
                    cell = row.createCell(1);
                    cell.setCellValue(TimeFormatUtils.formatHours(item.hours, true, false, false));
                    cell.setCellStyle(borderStyle);

                    cell = row.createCell(2);
                    cell.setCellValue(formatDecimal(item.incomes));
                    cell.setCellStyle(borderStyle);
                }
                rowIndex++;
            }
        }

        return wb;
    }

    /**
     * Merges day records into one DayResume per day, adds extra income, then sorts by day. For
     * example, records (d1, 2 h at 10) then (d1, 3 h at 12) give one entry with 5 hours and income
     * 2*10 + 3*12 = 56.
     */
    public static ArrayList<DayResume> summarizeDays(List<Day> days, List<DayExtra> dayExtras) {

        ArrayList<DayResume> result = new ArrayList<>();

        DayResume dr = null;
        for (int i = 0; i < days.size(); i++) {

            Day day = days.get(i);

            // Records with a null day are skipped entirely.
            if (day.getDay() != null) {

                // Null hours or null price count as 0, so such a record adds nothing to hours or
                // income but still creates or extends the day's entry.
                float dayHours = day.getHoursCount() != null ? day.getHoursCount() : 0f;
                float pricePerHour = day.getPricePerHour() != null ? day.getPricePerHour() : 0f;

                // Only the most recent entry is compared, and case is ignored. Records of the same
                // day are merged only when they are adjacent in the input; otherwise they produce
                // separate entries.
                if (dr == null || !dr.getDay().equalsIgnoreCase(day.getDay())) {

                    dr = new DayResume(day.getDay(),
                            dayHours,
                            pricePerHour * dayHours,
                            day.getNotes() != null ? day.getNotes() : "");

                    result.add(dr);
                    // registro de un mismo dia
                } else {
                    dr.setHours(dr.getHours() + dayHours);
                    dr.setIncome(dr.getIncome() + (dayHours * pricePerHour));
                    // The first non-empty note of a merged day is kept; later notes never replace
                    // it.
                    if (dr.getNotes().isEmpty() && day.getNotes() != null) {
                        dr.setNotes(day.getNotes());
                    }
                }
            }
        }

        // Each extra adds value times units to the matching day's income. An extra with a null day
        // or a null value is ignored.
        for (DayExtra d : dayExtras) {
            if (d.getDay() != null) {
                if (d.getValue() != null) {
                    // Linear, case-insensitive search, so the extras loop costs up to one scan of
                    // the result list per extra.
                    dr = findDayResume(result, d.getDay());
                    if (dr != null) {
                        dr.setIncome(dr.getIncome() + d.getValue() * d.getUnits());
                    } else {
                        // A day that has only extras gets an entry with zero hours and empty
                        // notes. The sort below moves it into place.
                        result.add(new DayResume(d.getDay(), 0, d.getValue() * d.getUnits(), ""));
                    }
                }
            }
        }

        // Ordenar los dias
        Collections.sort(result, new Comparator<DayResume>() {
            // Uses plain String.compareTo, which is case-sensitive, while the merging and lookup
            // above ignore case.
            public int compare(DayResume a, DayResume b) {
                return a.getDay().compareTo(b.getDay());
            }
        });

        return result;
    }

    /**
     * Maps period codes 0 to 4 to localized names. Any other value is returned as its digits, so 7
     * gives "7".
     */
    public static String periodName(Activity act, int period) {
        String periodName;
        switch (period) {
            case 0:
                periodName = act.getString(R.string.day);
                break;
            case 1:
                periodName = act.getString(R.string.week);
                break;
            case 2:
                periodName = act.getString(R.string.fortnight);
                break;
            case 3:
                periodName = act.getString(R.string.month);
                break;
            case 4:
                periodName = act.getString(R.string.year);
                break;
            default:
                periodName = String.valueOf(period);
        }
        return periodName;
    }

    public static int getVersionCode(Context context) {
        int version = 0;
        //get actual version app
        try {
            // Falls back to 0 when the package lookup fails.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public static String getVersionName(Context context) {
        String version = "";
        //get actual version app
        try {
            // Falls back to the empty string when the package lookup fails.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * indexOf matches through WorkShiftType.equals on a probe object that has only its id set, so
     * the lookup works by id only as far as that equals compares ids. Returns "" when no entry
     * matches.
     */
    public static String getWorkShiftName(List<WorkShiftType> list, long workShiftId) {
        WorkShiftType ws = new WorkShiftType();
        ws.id = workShiftId;
        int pos = list.indexOf(ws);
        if (pos == -1) {
            return "";
        }
        return list.get(pos).name;
    }

    /**
     * Opens the reminder settings with the "extra_reminder" flag, then finishes the calling
     * activity so it is not left underneath.
     */
    private static void startReminderSettings(BaseActivity act) {
        Intent intent = new Intent(act, SettingsReminderActivity.class);
        intent.putExtra("extra_reminder", true);
        act.startActivity(intent);
        act.finish();
    }

    public static void hideKeyboard(AppCompatActivity activity) {
        // Without a focused view there is no window token to pass, so the call does nothing.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Reads a ';'-separated file, the same separator CsvExporter writes, and replaces all stored
     * data with it. Any exception is printed and reported as false.
     */
    public static boolean importData(Activity activity, InputStream input) {
        try {
            csv.CsvFileReader reader = new csv.CsvFileReader(new InputStreamReader(input), ';');
            // All rows are read before anything is deleted, so a read error leaves the existing
            // data untouched.
            List<String[]> list = reader.readAll();
            com.pellavik.timecontrol.db.DayRepository repository = new com.pellavik.timecontrol.db.DayRepository();
            // Existing data is deleted before the import, so imported rows replace the old data
            // rather than merge with it.
            repository.deleteAllData();
            boolean imported = repository.importData(activity, list);
            reader.close();
            return imported;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void openAppSettings(Context cont) {
        if (cont == null) {
            return;
        }
        final Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + cont.getPackageName()));
        // NEW_TASK is required when starting an activity from a context that is not an Activity.
        // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings screen out of the back stack and
        // the recent-apps list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        cont.startActivity(intent);
    }

    public static void openPlayStore(Context cont) {
        // The market: scheme opens the store app directly.
        Uri uri = Uri.parse("market://details?id=" + cont.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            cont.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // Used when no installed app handles market:, so the store page opens in a browser
            // instead.
            cont.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + cont.getPackageName())));
        }
    }

    public static void openUrl(Context cont, String url) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // There is no handler check here, so ActivityNotFoundException reaches the caller when
        // nothing can open the URI.
        cont.startActivity(intent);
    }

    /**
     * Returns the first entry whose day matches ignoring case, or null.
     */
    private static DayResume findDayResume(List<DayResume> days, String day) {
        for (int i = 0; i < days.size(); i++) {
            if (days.get(i).getDay().equalsIgnoreCase(day)) {
                return days.get(i);
            }
        }
        return null;
    }

    public static void sendEmail(Context ctx, String email, String subject) {
        final Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with a bare "mailto:" limits the chooser to email apps. The recipient and
        // subject travel as extras, and start failures are printed and swallowed.
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{email});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        try {
            ctx.startActivity(emailIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void shareApp(Context cont) {
        Intent i = new Intent(Intent.ACTION_SEND);
        // Plain-text send lets any app that accepts text receive the share message.
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_TEXT, cont.getString(R.string.share_friends_text));
        cont.startActivity(i);
    }

    // Mostrar pantalla de confirmación
    public static void showConfirmDialog(Context ctx, String title, String message, DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
        // Uses the framework AlertDialog, unlike the reminder and new-version dialogs, which use
        // the AndroidX one. A null listener still dismisses the dialog when its button is pressed.
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

        builder.setMessage(message)
                .setTitle(title)
                .setPositiveButton(R.string.yes, positive)
                .setNegativeButton(R.string.no, negative);

        AlertDialog alert = builder.create();
        alert.show();
    }

    private static void showReminderDialog(final BaseActivity act) {
        act.logEvent("askReminder_Show");
        // The time is stored before the dialog appears, so every outcome, including Later and
        // Cancel, restarts checkReminder's two-week wait.
        AppPreferences.setAskReminderLastTime(act, new Date().getTime());

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(act);
        builder.setTitle(R.string.reminder_message_title);
        builder.setMessage(R.string.reminder_message);
        builder.setCancelable(true).setPositiveButton(R.string.reminder_yes_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                act.logEvent("askReminder_Yes");
                // Settings open first and the calling activity is finished there; the flag is
                // saved afterward from the still-valid activity context.
                startReminderSettings(act);
                AppPreferences.setAskReminder(act, true);
            }
        });
        builder.setNegativeButton(R.string.reminder_cancel_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                act.logEvent("askReminder_No");
                // Storing false makes checkReminder stop asking, since it requires the flag to be
                // true.
                AppPreferences.setAskReminder(act, false);
            }
        });
        builder.setNeutralButton(R.string.reminder_remind_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Later and Cancel only log events; the ask flag is unchanged, so the prompt
                // returns after the wait.
                act.logEvent("askReminder_Later");
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                act.logEvent("askReminder_Cancel");
            }
        });
        builder.create().show();
    }

    // Mostrar diálogo genérico
    public static void showAlertDialog(Context ctx, String title, String message, DialogInterface.OnClickListener positive) {
        // Any exception from building or showing the dialog is printed and swallowed, so the
        // caller gets neither a dialog nor an error.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

            builder.setMessage(message)
                    .setTitle(title)
                    .setPositiveButton(R.string.ok, positive);

            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Mostrar pantalla de nueva versión
    public static void showNewVersionDialog(final BaseActivity act) {
        // Unlike the reminder dialog, this one stores nothing in preferences, so how often it
        // appears is left to its callers.
        act.logEvent("newVersion_Show");
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(act);
        builder.setTitle(R.string.new_version_message_title);
        builder.setMessage(R.string.new_version_message);
        builder.setCancelable(true).setPositiveButton(R.string.new_version_yes_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                act.logEvent("newVersion_Yes");
                AppHelper.openPlayStore(act);
            }
        });
        builder.setNegativeButton(R.string.new_version_cancel_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                act.logEvent("newVersion_No");
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                act.logEvent("newVersion_Cancel");
            }
        });
        builder.create().show();
    }

    public static String formatWithColon(Context context, int id) {
        // The with_colon template receives the already resolved text of the given string id.
        return String.format(context.getString(R.string.with_colon), context.getString(id));
    }
}
