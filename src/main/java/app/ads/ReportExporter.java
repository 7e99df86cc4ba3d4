/*
 * Builds a spreadsheet report of the worked days, hours, incomes and extras between two dates, and
 * writes it as an HSSF (.xls) workbook to a content URI. exportReport opens the output stream and
 * calls buildReport. buildReport loads days, extras, hour-type counts and work-shift types from
 * DayRepository, sums them per fortnight and per hour type, and lays out a summary block followed
 * by a per-day table built by buildDayResumes. buildDayResumes merges adjacent day records that
 * share a date and block into one row and folds extras into those rows. Which day-table columns
 * exist depends on the entry/exit and work-shift preferences. Fortnight columns and monthly notes
 * appear only when period is 3.
 */
package app.ads;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.pellavik.timecontrol.R;
import com.pellavik.timecontrol.db.DayRepository;
import com.pellavik.timecontrol.model.Day;
import com.pellavik.timecontrol.model.DayExtra;
import com.pellavik.timecontrol.model.DayExtrasResumeModel;
import com.pellavik.timecontrol.model.HourTypeHoursCount;
import com.pellavik.timecontrol.model.MonthlyNotes;
import com.pellavik.timecontrol.model.ReportDayResume;
import com.pellavik.timecontrol.model.WorkShiftType;

import calc.DayCalculator;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Has no fields; every export creates its own repository and workbook.
 */
public class ReportExporter {

    /**
     * Returns false when opening the stream, building the workbook or writing it fails.
     */
    public static boolean exportReport(Context context, Uri uri, Calendar startDate, Calendar endDate, int period) {
        // An exception while opening the stream or building the workbook reaches the outer catch,
        // and one while writing reaches the inner catch. Both record it with Crashlytics and
        // return false.
        OutputStream outputStream = null;
        try {
            outputStream = context.getContentResolver().openOutputStream(uri);
            Workbook wb = buildReport(context, startDate, endDate, period);
            try {
                wb.write(outputStream);
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                return false;
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached only when the workbook was written without an exception.
        return true;
    }

    /**
     * Builds the whole sheet in memory. Rows are placed top to bottom by advancing rowIndex, and
     * indices that are skipped stay empty rows.
     */
    private static Workbook buildReport(Context context, Calendar startDate, Calendar endDate, int period) {
        DayRepository repository = new DayRepository();
        List<WorkShiftType> workShiftTypes = repository.loadWorkShiftTypes();
        List<Day> days = repository.getDaysInRange(startDate, endDate);
        List<DayExtra> dayExtras = repository.getExtrasBetween(startDate, endDate);
        // The per-day rows are computed before any layout, so extras are already merged into them
        // when the table is written at the end.
        List<ReportDayResume> daysResume = buildDayResumes(days, dayExtras);
        List<HourTypeHoursCount> hoursTypesCounts = repository.getHourTypeHoursCounts(startDate, endDate);
        // The formatted range may contain line breaks, which are replaced with spaces when it goes
        // into the single title cell.
        String range = TimeFormatUtils.formatPeriodRange(period, startDate, endDate);

        // Fortnight totals put days 1 to 15 in the first fortnight and days 16 onwards in the
        // second. The two sets hold distinct date strings, so several records on one date count as
        // one day.
        float firstFortnightHours = 0;
        float secondFortnightHours = 0;
        float firstFortnightIncomes = 0;
        float secondFortnightIncomes = 0;
        Set<String> firstFortnightDays = new HashSet<>();
        Set<String> secondFortnightDays = new HashSet<>();
        // Per hour type: first is the summed hours, second is the summed income, hours times
        // hourly rate.
        Map<String, Pair<Float, Float>> hoursTypesCountsHash = new HashMap<>();

        // Whether the summary has working days decides if the extra-blocks section is written; its
        // income and per-type pairs fill that section.
        DayExtrasResumeModel dayExtraModel = DayCalculator.summarizeExtras(dayExtras);

        Workbook wb = new HSSFWorkbook();
        CellStyle headerStyle = wb.createCellStyle();
        headerStyle.setFillForegroundColor(IndexedColors.AQUA.getIndex());
        // The header style is an aqua solid fill with thin borders; totalStyle below has the same
        // borders and no fill.
        headerStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
        headerStyle.setBorderRight(CellStyle.BORDER_THIN);
        headerStyle.setBorderBottom(CellStyle.BORDER_THIN);
        headerStyle.setBorderTop(CellStyle.BORDER_THIN);
        headerStyle.setBorderLeft(CellStyle.BORDER_THIN);

        CellStyle totalStyle = wb.createCellStyle();
        totalStyle.setBorderBottom(CellStyle.BORDER_THIN);
        totalStyle.setBorderTop(CellStyle.BORDER_THIN);
        totalStyle.setBorderRight(CellStyle.BORDER_THIN);
        totalStyle.setBorderLeft(CellStyle.BORDER_THIN);

        CellStyle periodStyle = wb.createCellStyle();
        Font font = wb.createFont();
        font.setColor(IndexedColors.BLACK.getIndex());
        font.setBoldweight(Font.BOLDWEIGHT_BOLD);
        // A 24-point bold black font, used only for the period title cell.
        font.setFontHeightInPoints((short) 24);
        periodStyle.setFont(font);

        int rowIndex = 0;
        // Creem un full
        Sheet sheet = wb.createSheet(context.getString(R.string.report));

        //
        // Fila 0: buida.
        Row row = sheet.createRow(rowIndex);

        //
        // Fila 1: rang de dates del report
        rowIndex++;
        row = sheet.createRow(rowIndex);
        Cell cell = row.createCell(0);
        cell.setCellValue(range.replace("\n", " "));
        cell.setCellStyle(periodStyle);

        //
        // Fila 2: buida.
        rowIndex++;
        row = sheet.createRow(rowIndex);

        boolean showEntryExit = AppPreferences.isShowEntryExit(context);
        boolean showWorkshift = AppPreferences.isShowWorkShifts(context);

        //
        // Col 0: Dia
        sheet.setColumnWidth(0, (int) ((25 * 8) * 37.5));
        // Column widths are in 1/256ths of a character, so (25 * 8) * 37.5 = 7500 gives about 29
        // characters for the day and notes columns, and 3000 gives about 11.7 for the rest.
        // startCol is the next free column; -1 marks a column that is not shown. With both
        // preferences on, the layout is entry 1, exit 2, shift 3, hours 4, income 5, extra 6,
        // notes 7. With both off, it is hours 1, income 2, extra 3, notes 4.
        int startCol = 1;
        int entryCol = -1;
        int outputCol = -1;
        int workshiftCol = -1;
        if (showEntryExit) {
            //
            // Cols 1:2 "Entrada"/"Saida"
            sheet.setColumnWidth(1, (int) ((10 * 8) * 37.5));
            sheet.setColumnWidth(2, (int) ((10 * 8) * 37.5));
            entryCol = 1;
            outputCol = 2;
            startCol = 3;
        }

        if (showWorkshift) {
            //
            // Col "Torn"
            sheet.setColumnWidth(startCol, (int) ((10 * 8) * 37.5));
            workshiftCol = startCol;
            startCol++;
        }

        //
        // Cols "Horas/Ingreso"
        sheet.setColumnWidth(startCol, (int) ((10 * 8) * 37.5));
        int hoursCol = startCol;
        startCol++;
        sheet.setColumnWidth(startCol, (int) ((10 * 8) * 37.5));
        int incomeCol = startCol;
        startCol++;
        int extraIncomeCol = startCol;
        //
        // Col "Ingresos extras"
        sheet.setColumnWidth(startCol, (int) ((10 * 8) * 37.5));
        startCol++;

        int notesCol = startCol;
        //
        // Col "Notas"
        sheet.setColumnWidth(notesCol, (int) ((25 * 8) * 37.5));

        //
        // Sumem hores, ingressos i dies de cada quinzena
        for (Day day : days) {
            // A record whose date can't be parsed or whose calculation throws is logged and
            // skipped; the sums keep what earlier records added.
            try {
                if (day.getDay() != null) {
                    // The characters from index 8 onward are parsed as the day of the month, so
                    // the date string must hold the day at that position. Day 15 goes to the first
                    // fortnight and day 16 to the second.
                    int dayOfMonth = Integer.parseInt(day.getDay().substring(8));
                    float hours = DayCalculator.getHours(day);
                    float moneyByHour = DayCalculator.getHourlyRate(day);
                    if (dayOfMonth <= 15) {
                        firstFortnightDays.add(day.getDay());
                        firstFortnightHours += hours;
                        firstFortnightIncomes += hours * moneyByHour;
                    } else {
                        secondFortnightDays.add(day.getDay());
                        secondFortnightHours += hours;
                        secondFortnightIncomes += hours * moneyByHour;
                    }
                    // Records with zero hours stay out of the per-type map, so a type that has
                    // only such records gets no income cell in the breakdown.
                    if (hours != 0) {
                        // Acumulem hores i ingressos per tipus d'hora
                        Pair<Float, Float> pair = hoursTypesCountsHash.get(day.getHourType());
                        if (pair != null) {
                            hoursTypesCountsHash.put(day.getHourType(),
                                    new Pair<>(pair.first + hours, pair.second + hours * moneyByHour));
                        } else {
                            hoursTypesCountsHash.put(day.getHourType(), new Pair<>(hours, hours * moneyByHour));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Els extras també compten com a ingressos i dies de la quinzena
        for (DayExtra extra : dayExtras) {
            // Extras add to income and to the day sets but never to hours. A value of 12.5 with 2
            // units adds 25 to its fortnight's income.
            if (extra.getDay() != null && extra.getValue() != null) {
                if (Integer.parseInt(extra.getDay().substring(8)) <= 15) {
                    firstFortnightIncomes += extra.getValue() * extra.getUnits();
                    firstFortnightDays.add(extra.getDay());
                } else {
                    secondFortnightIncomes += extra.getValue() * extra.getUnits();
                    secondFortnightDays.add(extra.getDay());
                }
            }
        }

        //
        // Fila 3: Resume month
        rowIndex++;
        row = sheet.createRow(rowIndex);
        // Col 0: buit
        cell = row.createCell(0);
        cell.setCellValue("");
        // Col 1: "Total"
        cell = row.createCell(1);
        cell.setCellValue(context.getString(R.string.total));
        cell.setCellStyle(headerStyle);

        // Only period 3 adds the two fortnight columns; every other period shows just the total
        // column.
        if (period == 3) {
            // Col 2: "1a quinzena"
            cell = row.createCell(2);
            cell.setCellValue(context.getString(R.string.first_fortnight));
            cell.setCellStyle(headerStyle);
            // Col 3: "2a quinzena"
            cell = row.createCell(3);
            cell.setCellValue(context.getString(R.string.second_fortnight));
            cell.setCellStyle(headerStyle);
        }

        //
        // Fila 4: Dies
        rowIndex++;
        row = sheet.createRow(rowIndex);
        // Col 0: "Dies"
        cell = row.createCell(0);
        cell.setCellValue(context.getString(R.string.days));
        cell.setCellStyle(totalStyle);
        // Col 1: Total dies
        cell = row.createCell(1);
        // Each date falls in exactly one fortnight, so adding the two set sizes counts no day
        // twice.
        cell.setCellValue(String.valueOf(firstFortnightDays.size() + secondFortnightDays.size()));
        cell.setCellStyle(totalStyle);

        if (period == 3) {
            // Col 2: Primera quinzena
            cell = row.createCell(2);
            cell.setCellValue(String.valueOf(firstFortnightDays.size()));
            cell.setCellStyle(totalStyle);
            // Col 3: Segona quinzena
            cell = row.createCell(3);
            cell.setCellValue(String.valueOf(secondFortnightDays.size()));
            cell.setCellStyle(totalStyle);
        }

        //
        // Fila 5: Ingresos
        rowIndex++;
        row = sheet.createRow(rowIndex);
        // Col 0: "Ingresos"
        cell = row.createCell(0);
        cell.setCellValue(context.getString(R.string.incomes));
        cell.setCellStyle(totalStyle);
        // Col 1: Total ingresos
        cell = row.createCell(1);
        cell.setCellValue(AppHelper.formatDecimal(firstFortnightIncomes + secondFortnightIncomes));
        cell.setCellStyle(totalStyle);

        if (period == 3) {
            // Col 2: Primera quinzena
            cell = row.createCell(2);
            cell.setCellValue(AppHelper.formatDecimal(firstFortnightIncomes));
            cell.setCellStyle(totalStyle);
            // Col 3: Segona quinzena
            cell = row.createCell(3);
            cell.setCellValue(AppHelper.formatDecimal(secondFortnightIncomes));
            cell.setCellStyle(totalStyle);
        }

        //
        // Fila 6: Hores
        rowIndex++;
        row = sheet.createRow(rowIndex);
        // Col 0: "Hores"
        cell = row.createCell(0);
        cell.setCellValue(context.getString(R.string.hours));
        cell.setCellStyle(totalStyle);
        // Col 1: Total horas
        cell = row.createCell(1);
        cell.setCellValue(TimeFormatUtils.formatHours(firstFortnightHours + secondFortnightHours, false, false, false));
        cell.setCellStyle(totalStyle);

        if (period == 3) {
            // Col 2: Primera quinzena
            cell = row.createCell(2);
            cell.setCellValue(TimeFormatUtils.formatHours(firstFortnightHours, false, false, false));
            cell.setCellStyle(totalStyle);
            // Col 3: Segona quinzena
            cell = row.createCell(3);
            cell.setCellValue(TimeFormatUtils.formatHours(secondFortnightHours, false, false, false));
            cell.setCellStyle(totalStyle);
        }

        //
        // Fila 7: De los cuales:
        if (hoursTypesCounts != null && hoursTypesCounts.size() > 0) {
            rowIndex++;
            row = sheet.createRow(rowIndex);
            // Col 0: "De los cuales"
            cell = row.createCell(0);
            cell.setCellValue(context.getString(R.string.of_which_colon));
            cell.setCellStyle(totalStyle);

            //
            // Filas 8:N: una por cada tipo de hora con horas
            for (HourTypeHoursCount htc : hoursTypesCounts) {
                if (htc.getCount() != 0) {
                    //Creamos una nueva fila por cada tipo de hora
                    rowIndex++;
                    row = sheet.createRow(rowIndex);
                    // Col 0: Nombre del tipo de hora
                    cell = row.createCell(0);
                    cell.setCellValue(htc.getType());
                    cell.setCellStyle(totalStyle);
                    // Col 1: Cantidad de horas para este tipo de hora
                    cell = row.createCell(1);
                    cell.setCellValue(TimeFormatUtils.formatHours(htc.getCount(), false, false, false));
                    cell.setCellStyle(totalStyle);

                    // The income comes from the map filled above, keyed by the same type string.
                    // When no day of that type had hours, column 2 stays empty.
                    Pair<Float, Float> pair = hoursTypesCountsHash.get(htc.getType());
                    if (pair != null) {
                        // Col 2: Dinero que se cobra por este tipo de hora
                        cell = row.createCell(2);
                        cell.setCellValue(AppHelper.formatDecimal(pair.second));
                        cell.setCellStyle(totalStyle);
                    }
                }
            }
        }

        // Adding 2 to rowIndex leaves one empty row before the extra-blocks section.
        if (!dayExtraModel.getWorkingDays().isEmpty()) {
            // Deixem una fila buida abans del bloc
            rowIndex += 2;
            row = sheet.createRow(rowIndex);
            // Col 0: "Bloques añadidos"
            cell = row.createCell(0);
            cell.setCellValue(context.getString(R.string.add_hours_extra_block));
            cell.setCellStyle(totalStyle);
            // Col 1: Ingresos de los bloques añadidos
            cell = row.createCell(1);
            cell.setCellValue(AppHelper.formatDecimal(dayExtraModel.getIncome()));
            cell.setCellStyle(totalStyle);

            // Each extra income type gets a row: column 1 holds the pair's first value as text,
            // and column 2 holds the formatted second value.
            for (String key : dayExtraModel.getExtraIncomeTypes().keySet().toArray(new String[0])) {
                Pair<Float, Float> valuesPair = dayExtraModel.getExtraIncomeTypes().get(key);
                rowIndex++;
                row = sheet.createRow(rowIndex);
                // Col 0: Extras id.
                cell = row.createCell(0);
                cell.setCellValue(key);
                cell.setCellStyle(totalStyle);
                // Col 1: numero total por tipo
                cell = row.createCell(1);
                cell.setCellValue(String.valueOf(valuesPair.first));
                cell.setCellStyle(totalStyle);
                // Col 2: Suma de valor extra
                cell = row.createCell(2);
                cell.setCellValue(AppHelper.formatDecimal(valuesPair.second));
                cell.setCellStyle(totalStyle);
            }
        }

        // Monthly notes are looked up for startDate; when there is no record, an empty string is
        // written.
        if (period == 3) {
            // Col 0: "Notas"
            MonthlyNotes notes = repository.getMonthlyNotes(startDate);
            String strNotes = notes != null ? notes.getNotes() : "";
            // Deixem una fila buida abans de les notes
            rowIndex += 2;
            row = sheet.createRow(rowIndex);
            cell = row.createCell(0);
            cell.setCellValue(context.getString(R.string.notes));
            cell.setCellStyle(totalStyle);
            cell = row.createCell(1);
            cell.setCellValue(strNotes);
            cell.setCellStyle(totalStyle);
        }

        //
        // Fila de títulos, després de dues files buides
        rowIndex += 3;
        row = sheet.createRow(rowIndex);
        // Col 0: Dia
        cell = row.createCell(0);
        cell.setCellValue(context.getString(R.string.days));
        cell.setCellStyle(headerStyle);

        // Header cells are created only for columns that got an index above, so the -1
        // placeholders are never passed to createCell.
        if (showEntryExit) {
            // Col 1: Entrada
            cell = row.createCell(entryCol);
            cell.setCellValue(context.getString(R.string.entry));
            cell.setCellStyle(headerStyle);
            // Col 2: Salida
            cell = row.createCell(outputCol);
            cell.setCellValue(context.getString(R.string.exit));
            cell.setCellStyle(headerStyle);
        }

        // Col Turno
        if (showWorkshift) {
            cell = row.createCell(workshiftCol);
            cell.setCellValue(context.getString(R.string.work_shift));
            cell.setCellStyle(headerStyle);
        }

        // Col Horas
        cell = row.createCell(hoursCol);
        cell.setCellValue(context.getString(R.string.hours));
        cell.setCellStyle(headerStyle);

        // Col Ingresos
        cell = row.createCell(incomeCol);
        cell.setCellValue(context.getString(R.string.income));
        cell.setCellStyle(headerStyle);

        // Col Ingresos extras
        cell = row.createCell(extraIncomeCol);
        cell.setCellValue(context.getString(R.string.extra_income));
        cell.setCellStyle(headerStyle);

        // Col Notas
        cell = row.createCell(notesCol);
        cell.setCellValue(context.getString(R.string.notes));
        cell.setCellStyle(headerStyle);

        //
        // Filas siguientes: una por cada día
        if (daysResume.size() > 0) {
            // Each resume becomes one row in the same column layout as the header row. An empty
            // list leaves the table with headers only.
            for (ReportDayResume dayResume : daysResume) {
                rowIndex++;
                row = sheet.createRow(rowIndex);
                // Col 0: Dia
                cell = row.createCell(0);
                cell.setCellValue(dayResume.getDay());
                cell.setCellStyle(totalStyle);

                if (showEntryExit) {
                    // Col 1: Entrada
                    cell = row.createCell(entryCol);
                    cell.setCellValue(dayResume.getEntry());
                    cell.setCellStyle(totalStyle);
                    // Col 2: Salida
                    cell = row.createCell(outputCol);
                    cell.setCellValue(dayResume.getExit());
                    cell.setCellStyle(totalStyle);
                }
                // Col Turno
                if (showWorkshift) {
                    cell = row.createCell(workshiftCol);
                    // The stored work-shift value is turned into a name using the types loaded at
                    // the start of the build.
                    cell.setCellValue(AppHelper.getWorkShiftName(workShiftTypes, dayResume.getWorkshift()));
                    cell.setCellStyle(totalStyle);
                }

                // Col Horas
                cell = row.createCell(hoursCol);
                cell.setCellValue(TimeFormatUtils.formatHours(dayResume.getHours(), true, false, false));
                cell.setCellStyle(totalStyle);

                // Col Incomes
                cell = row.createCell(incomeCol);
                cell.setCellValue(AppHelper.formatDecimal(dayResume.getIncome()));
                cell.setCellStyle(totalStyle);

                // Col Extra Incomes
                cell = row.createCell(extraIncomeCol);
                cell.setCellValue(AppHelper.formatDecimal(dayResume.getExtraIncome()));
                cell.setCellStyle(totalStyle);

                // Col Notes
                cell = row.createCell(notesCol);
                cell.setCellValue(dayResume.getNotes());
                cell.setCellStyle(totalStyle);
            }
        }

        return wb;
    }

    /**
     * Only the most recently created row is checked for merging, so records merge only when they
     * are adjacent in the list. For example, two adjacent records with the same date and block, 3
     * h and 2 h at 10 per hour, become one row of 5 h and 50 income.
     */
    private static ArrayList<ReportDayResume> buildDayResumes(List<Day> days, List<DayExtra> extraDays) {
        Day prevDay = null;
        ArrayList<ReportDayResume> result = new ArrayList<>();
        ReportDayResume current = null;
        //Construim una llista amb informació per a mostrar al report.
        for (Day day : days) {
            if (day.getDay() != null) {
                float hours = DayCalculator.getHours(day);
                float moneyByHour = DayCalculator.getHourlyRate(day);
                // Dates are compared without regard to case and block ids by value; both must
                // match to add to the current row.
                if (current != null && current.getDay().equalsIgnoreCase(day.getDay()) && current.getBlockId() == day.getBlockId()) {
                    current.setHours(current.getHours() + hours);
                    current.setIncome(current.getIncome() + (hours * moneyByHour));
                    // The first non-empty notes win; later notes for the same row are ignored.
                    if (day.getNotes() != null && current.getNotes().isEmpty()) {
                        current.setNotes(day.getNotes());
                    }
                } else {
                    // When the previous record had the same date, non-empty notes and no hour
                    // type, the last row is removed and replaced by the new one, which takes only
                    // this record's notes.
                    if (prevDay != null && day.getDay().equals(prevDay.getDay()) && !TextUtils.isEmpty(prevDay.getNotes()) && prevDay.getHourType() == null) {
                        result.remove(result.size() - 1);
                    }
                    // Extra income starts at 0 and is filled in by the extras loop below; null
                    // notes become an empty string so later isEmpty checks work.
                    current = new ReportDayResume(day.getDay(), day.getBlockId(), DayCalculator.getEntry(day), DayCalculator.getExit(day),
                            day.getTurn(), hours, (hours * moneyByHour), 0, day.getNotes() != null ? day.getNotes() : "");
                    result.add(current);
                }
            }
            // prevDay moves on even for records without a date, so the removal check always
            // compares with the record just before.
            prevDay = day;
        }
        //Ara shan de sumar/afegir els extras per a cada dia
        for (DayExtra extra : extraDays) {
            if (extra.getDay() != null && extra.getValue() != null) {
                // A description "Parking" with value 3 and 2 units gives "Parking: " followed by
                // formatDecimal(6).
                String strDescription = extra.getDescription() + ": " + AppHelper.formatDecimal(extra.getValue() * extra.getUnits());
                boolean dayFound = false;
                // Every row with the matching date gets the amount and the note, so a date split
                // over several blocks adds the extra to each of those rows.
                for (ReportDayResume resumeModel : result) {
                    if (resumeModel.getDay().equalsIgnoreCase(extra.getDay())) {
                        resumeModel.setExtraIncome(resumeModel.getExtraIncome() + (extra.getValue() * extra.getUnits()));
                        if (resumeModel.getNotes().isEmpty()) {
                            resumeModel.setNotes(strDescription);
                        } else {
                            resumeModel.setNotes(resumeModel.getNotes() + ", " + strDescription);
                        }
                        dayFound = true;
                    }
                }

                // A date that has only extras gets its own row with block and work shift -1, empty
                // entry and exit, and zero hours and income.
                if (!dayFound) {
                    result.add(new ReportDayResume(extra.getDay(), -1, "", "",
                            -1, 0, 0, (extra.getValue() * extra.getUnits()), strDescription));
                }
            }
        }

        //Ordenem per dia.
        Collections.sort(result, new Comparator<ReportDayResume>() {
            @Override
            public int compare(final ReportDayResume object1, final ReportDayResume object2) {
                // Date strings are compared character by character, which matches date order when
                // every date has the same fixed-width layout. Collections.sort is stable, so rows
                // with the same date keep their relative order.
                return object1.getDay().compareTo(object2.getDay());
            }
        });

        return result;
    }
}
