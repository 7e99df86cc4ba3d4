package app.ads;

import android.content.Context;
import android.net.Uri;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Writes the whole database as ';'-separated rows, the format importData reads.
 */
public class CsvExporter {

    /**
     * The output is always UTF-8. Any failure is logged, recorded in Crashlytics and returned as
     * false.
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
     * Row order: hour types, extra income types, default hours, default days, days, extra incomes,
     * monthly notes, then work shifts.
     */
    public static boolean writeCsv(java.io.Writer writer, float defaultHours, String defaultDays) {
        try {
            csv.CsvFileWriter writer2 = new csv.CsvFileWriter(writer, ';');

            // Escribir tipos de horas
            com.pellavik.timecontrol.db.DayRepository dba = new com.pellavik.timecontrol.db.DayRepository();
            for (com.pellavik.timecontrol.model.HourType type : dba.getHourTypes()) {
                // Booleans are written as 1 or 0.
                String[] cadena = {"hourtype", type.type, String.valueOf(type.grossPerHour), String.valueOf(type.defaultType ? 1 : 0), String.valueOf(type.group)};
                writer2.writeRow(cadena);
            }
            // Escribir tipos de ingresos extra
            for (com.pellavik.timecontrol.model.DayExtraType type : dba.getExtraTypes()) {
                String[] cadena = {"extraincometype", type.getName(), String.valueOf(type.getValue())};
                writer2.writeRow(cadena);
            }

            // Horas por defecto
            String[] defaultHoursLine = {"defaultHours", "" + defaultHours};
            // Float.toString does not depend on the locale, so 8.5f is written as "8.5".
            writer2.writeRow(defaultHoursLine);

            // Dias por defecto
            String[] defaultDaysLine = {"defaultDays", "" + defaultDays};
            writer2.writeRow(defaultDaysLine);

            // Escribir dias
            for (com.pellavik.timecontrol.model.Day day : dba.getAllDays()) {
                // Day rows carry no type tag; their first field is the date. A null price or hour
                // count is written as the text "null".
                String[] cadena = {day.getDay(), day.getHourType(), String.valueOf(day.getPricePerHour()), String.valueOf(day.getHoursCount()), day.getNotes(), day.getStart(), day.getEnd(), String.valueOf(day.getTurn()), String.valueOf(day.getBlockId()), String.valueOf(day.getGroup())};
                writer2.writeRow(cadena);
            }

            // Escribir ingresos extra
            for (com.pellavik.timecontrol.model.DayExtra extra : dba.getAllExtras()) {
                String[] cadena = {"extraincome", extra.getDay(), extra.getDescription(), String.valueOf(extra.getValue()), String.valueOf(extra.getUnits())};
                writer2.writeRow(cadena);
            }

            // Escribir notas mensuales
            for (com.pellavik.timecontrol.model.MonthlyNotes notes : dba.getAllMonthlyNotes()) {
                String[] cadena = {"monthlynotes", notes.getMonth(), notes.getNotes()};
                writer2.writeRow(cadena);
            }
            // Escribir turnos
            for (com.pellavik.timecontrol.model.WorkShiftType workShiftType : dba.getWorkShiftTypes()) {
                String[] cadena = {"workshifts", String.valueOf(workShiftType.id), workShiftType.name, String.valueOf(workShiftType.order), String.valueOf(workShiftType.enabled ? 1 : 0)};
                writer2.writeRow(cadena);
            }

            writer2.close();

            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
            try {
                writer.close();
            } catch (Exception ignored) {
            }
            return false;
        }
    }

}
