/*
 * Writes all stored data to a ';'-separated, UTF-8 CSV file in the layout that
 * AppHelper.importData reads back. Each row starts with a tag naming its kind, except day rows,
 * which start with the day itself. Sections follow a fixed order: hour types, extra-income types,
 * the two defaults, days, extras, monthly notes and work shifts. Failures are printed, sent to
 * Crashlytics and turned into false.
 */
package app.ads;

import android.content.Context;
import android.net.Uri;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CsvExporter {

    /**
     * If openOutputStream returns null, the OutputStreamWriter constructor throws
     * NullPointerException, which the catch turns into false.
     */
    public static boolean exportToFile(Context context, Uri uri, float defaultHours, String defaultDays) {
        try {
            java.io.OutputStream outputStream = context.getContentResolver().openOutputStream(uri);
            java.io.Writer writer = new java.io.OutputStreamWriter(outputStream, java.nio.charset.StandardCharsets.UTF_8);
            return writeCsv(writer, defaultHours, defaultDays);
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
            return false;
        }
    }

    /**
     * Takes any Writer, so the same layout can be written to a stream other than a file.
     */
    public static boolean writeCsv(java.io.Writer writer, float defaultHours, String defaultDays) {
        try {
            csv.CsvFileWriter csvWriter = new csv.CsvFileWriter(writer, ';');

            // Escribir tipos de horas
            com.pellavik.timecontrol.db.DayRepository repository = new com.pellavik.timecontrol.db.DayRepository();
            for (com.pellavik.timecontrol.model.HourType type : repository.getHourTypes()) {
                // Booleans are written as 1 or 0 rather than true or false.
                String[] cadena = {"hourtype", type.type, String.valueOf(type.grossPerHour), String.valueOf(type.defaultType ? 1 : 0), String.valueOf(type.group)};
                csvWriter.writeRow(cadena);
            }
            // Escribir tipos de ingresos extra
            for (com.pellavik.timecontrol.model.DayExtraType type : repository.getExtraTypes()) {
                String[] cadena = {"extraincometype", type.getName(), String.valueOf(type.getValue())};
                csvWriter.writeRow(cadena);
            }

            // Horas por defecto
            String[] defaultHoursLine = {"defaultHours", "" + defaultHours};
            csvWriter.writeRow(defaultHoursLine);

            // Dias por defecto
            String[] defaultDaysLine = {"defaultDays", "" + defaultDays};
            csvWriter.writeRow(defaultDaysLine);

            // Escribir dias
            for (com.pellavik.timecontrol.model.Day day : repository.getAllDays()) {
                // Day rows carry no tag and have ten fields: day, hour type, price, hours, notes,
                // start, end, turn, block id and group.
                String[] cadena = {day.getDay(), day.getHourType(), String.valueOf(day.getPricePerHour()), String.valueOf(day.getHoursCount()), day.getNotes(), day.getStart(), day.getEnd(), String.valueOf(day.getTurn()), String.valueOf(day.getBlockId()), String.valueOf(day.getGroup())};
                csvWriter.writeRow(cadena);
            }

            // Escribir ingresos extra
            for (com.pellavik.timecontrol.model.DayExtra extra : repository.getAllExtras()) {
                String[] cadena = {"extraincome", extra.getDay(), extra.getDescription(), String.valueOf(extra.getValue()), String.valueOf(extra.getUnits())};
                csvWriter.writeRow(cadena);
            }

            // Escribir notas mensuales
            for (com.pellavik.timecontrol.model.MonthlyNotes notes : repository.getAllMonthlyNotes()) {
                String[] cadena = {"monthlynotes", notes.getMonth(), notes.getNotes()};
                csvWriter.writeRow(cadena);
            }
            // Escribir turnos
            for (com.pellavik.timecontrol.model.WorkShiftType workShiftType : repository.getWorkShiftTypes()) {
                String[] cadena = {"workshifts", String.valueOf(workShiftType.id), workShiftType.name, String.valueOf(workShiftType.order), String.valueOf(workShiftType.enabled ? 1 : 0)};
                csvWriter.writeRow(cadena);
            }

            // Returns true only after close completes, so an error while closing is caught and
            // becomes false.
            csvWriter.close();

            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
            // Closes the writer on the failure path so the stream opened by exportToFile is not
            // left open; errors from this close are ignored.
            try {
                writer.close();
            } catch (Exception ignored) {
            }
            return false;
        }
    }

}
