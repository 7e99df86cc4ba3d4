package com.pellavik.timecontrol.db;

import app.ads.AppPreferences;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.pellavik.timecontrol.R;
import com.pellavik.timecontrol.TimeControlApplication;
import com.pellavik.timecontrol.model.Day;
import com.pellavik.timecontrol.model.DayExtra;
import com.pellavik.timecontrol.model.DayExtraType;
import com.pellavik.timecontrol.model.HourType;
import com.pellavik.timecontrol.model.HourTypeHoursCount;
import com.pellavik.timecontrol.model.MonthlyNotes;
import com.pellavik.timecontrol.model.WorkShiftType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteQueryBuilder;

/**
 * Database access for days, extras, hour types, work shifts and monthly notes.
 */
public class DayRepository {

    /**
     * Year-first and zero-padded, so string order matches date order, with month 09 sorting before
     * 10. Every date key and range bound in this class is built from these two formats.
     */
    public static SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
    /**
     * Same prefix as the day strings. It is the key for monthly notes.
     */
    public static SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy/MM", Locale.getDefault());

    //region Helpers

    public static void closeCursor(Cursor cursor) {
        // Exceptions from close are swallowed, so the finally blocks that call this never throw.
        try {
            if (cursor != null)
                cursor.close();
        } catch (Exception ex) {
            //ignore
        }
    }

    /**
     * The item's own date is overwritten, so it is always stored under dayStr.
     */
    private void saveDay(String dayStr, Day day) {
        day.setDay(dayStr);
        AppDatabase db = getDatabase();
        db.dayDao().insert(day);
    }

    /**
     * newDays must not be empty, because the block id comes from its first item. The rows stored
     * under that block id on the day are deleted, and the new items are then inserted.
     */
    private void replaceDays(String day, List<Day> newDays) {
        int blockId = newDays.get(0).getBlockId();
        deleteBlock(day, blockId);
        for (Day item : newDays)
            saveDay(day, item);
        // Called once, after all items are saved.
        invalidateDays();
    }

    private List<DayExtra> getExtrasOnDay(String day) {
        AppDatabase db = getDatabase();
        return db.dayExtraDao().findByDayLike(day);
    }

    private AppDatabase getDatabase() {
        return AppDatabase.DatabaseProvider.getDatabase();
    }

    private void deleteDaysOn(String dayStr) {
        AppDatabase db = getDatabase();
        db.dayDao().deleteByDay(dayStr);
    }

    private SupportSQLiteDatabase getWriteDb() {
        return AppDatabase.DatabaseProvider.getDatabase().getOpenHelper().getWritableDatabase();
    }

    private SupportSQLiteDatabase getReadDb() {
        return AppDatabase.DatabaseProvider.getDatabase().getOpenHelper().getReadableDatabase();
    }

    private void deleteBlock(String day, int blockId) {
        AppDatabase db = getDatabase();
        db.dayDao().deleteBlock(day, blockId);
    }

    private void invalidateDays() {
        AppDatabase db = getDatabase();
        db.dayDao().invalidate();
    }

    //endregion

    //region Get functions

    /**
     * Returns all the data in this Database.
     * @return List of Days
     */
    public List<Day> getAllDays() {
        AppDatabase db = getDatabase();
        return db.dayDao().getAll();
    }

    /**
     * Returns all the monthlyNotes in this Database
     * @return List of MonthlyNotes.
     */
    public List<MonthlyNotes> getAllMonthlyNotes() {
        AppDatabase db = getDatabase();
        return db.monthlyNotesDao().getAll();
    }

    /**
     * Returns all the extras in this database
     * @return List of DayExtra
     */
    public List<DayExtra> getAllExtras() {
        AppDatabase db = getDatabase();
        return db.dayExtraDao().getAll();
    }

    /**
     * Get calendar extras.
     * @param start start date.
     * @param end end date.
     * @return List of extras between start and end dates.
     */
    public List<DayExtra> getExtrasBetween(Calendar start, Calendar end) {
        AppDatabase db = getDatabase();
        // Both bounds are formatted as day strings, so the time of day on either Calendar plays no
        // part.
        String strStart = dayFormat.format(start.getTime());
        String strEnd = dayFormat.format(end.getTime());
        return db.dayExtraDao().getExtrasBetweenDays(strStart, strEnd);
    }

    /**
     * Get extras for a day
     * @param day Day to get extras for.
     * @return Extras on that day, if any.
     */
    public List<DayExtra> getExtrasForDay(Calendar day) {
        String dayStr = dayFormat.format(day.getTime());
        return getExtrasOnDay(dayStr);
    }

    /**
     * Get all the extras types.
     * @return LiveData of extra types.
     */
    public LiveData<List<DayExtraType>> getExtraTypesLive() {
        AppDatabase db = getDatabase();
        return db.dayExtraTypeDao().observeAll();
    }

    /**
     * Returns all the extra types at the moment.
     * @return List of DayExtraType
     */
    public List<DayExtraType> getExtraTypes() {
        AppDatabase db = getDatabase();
        return db.dayExtraTypeDao().getAll();
    }

    public LiveData<DayExtraType> getExtraTypeLive(Long id) {
        AppDatabase db = getDatabase();
        return db.dayExtraTypeDao().observeById(id);
    }

    /**
     * Returns all the days between start and end dates.
     * @param start Starting date.
     * @param end Ending date.
     * @return List of Days
     */
    public List<Day> getDaysInRange(String start, String end) {
        AppDatabase db = getDatabase();
        return db.dayDao().getBetween(start, end);
    }

    /**
     * Returns all the days between start and end dates.
     * @param start Starting date.
     * @param end Ending date.
     * @return List of Days
     */
    public List<Day> getDaysInRange(Calendar start, Calendar end) {
        // Only the date part of each Calendar is kept, and the query runs on the formatted
        // strings.
        String strStart = dayFormat.format(start.getTime());
        String strEnd = dayFormat.format(end.getTime());
        return getDaysInRange(strStart, strEnd);
    }

    /**
     * Return all the names of the registered work shift types.
     * @return List of string names.
     */
    public List<String> getHourTypeNames() {
        AppDatabase db = getDatabase();
        return db.workShiftTypeDao().getNames();
    }

    /**
     * Return all the registered work shifts types.
     * @return List of WorkShiftType.
     */
    public List<WorkShiftType> getWorkShiftTypes() {
        AppDatabase db = getDatabase();
        return db.workShiftTypeDao().getAll();
    }

    /**
     * Get all the distinct non-null day types, with the "all types" entry first.
     * @return List of day types.
     */
    public List<String> getDayTypeNames() {
        AppDatabase db = getDatabase();
        // remove(Object) drops only the first null. The list must be mutable, because an item is
        // also inserted at index 0.
        List<String> result = db.dayDao().getTypes();
        //remove null
        result.remove(null);
        //add all items.
        result.add(0, TimeControlApplication.getInstance().getString(R.string.all_types));
        return result;
    }

    /**
     * Return all the names of the registered extra types.
     * @return List of Strings
     */
    public List<String> getExtraTypeNames() {
        AppDatabase db = getDatabase();
        return db.dayExtraTypeDao().getAllNames();
    }

    /**
     * Get all the hour types in the database.
     * @return List of HourType.
     */
    public List<HourType> getHourTypes() {
        AppDatabase db = getDatabase();
        return db.hourTypeDao().getAll();
    }

    /**
     * Returns hours worked divided by HourType.
     * @param start Start date.
     * @param end End date.
     * @return data for chart.
     */
    public List<HourTypeHoursCount> getHourTypeHoursCounts(Calendar start, Calendar end) {
        String strStart = dayFormat.format(start.getTime());
        String strEnd = dayFormat.format(end.getTime());
        AppDatabase db = getDatabase();
        return db.dayDao().getHourTypeHoursCounts(strStart, strEnd);
    }

    /**
     * Get all the HourTypes.
     * @return LiveData with HourTypes.
     */
    public LiveData<List<HourType>> getHourTypesLive() {
        AppDatabase db = getDatabase();
        return db.hourTypeDao().getAllLive();
    }

    /**
     * Get HourType by id
     * @param id HourType id.
     * @return HourType livedata.
     */
    public LiveData<HourType> getHourTypeLive(Long id) {
        AppDatabase db = getDatabase();
        return db.hourTypeDao().getByIdLive(id);
    }

    /**
     * Get default HourType.
     * @return HourType.
     */
    public HourType getDefaultHourType() {
        AppDatabase db = getDatabase();
        return db.hourTypeDao().getDefault();
    }

    /**
     * Return all the names of the registered hour types.
     *
     * @return List of string names.
     */
    public List<String> getWorkShiftNames() {
        AppDatabase db = getDatabase();
        return db.hourTypeDao().getNames();
    }

    /**
     * Return the next blockid for a calendar day.
     *
     * @param date Date to work with.
     * @return next blockid.
     */
    public int getNextBlockId(Calendar date) {
        // Block ids count up from 0 for each day. The highest stored id plus one is returned, so a
        // day holding ids 0 and 2 gives 3.
        String day = dayFormat.format(date.getTime());
        SupportSQLiteDatabase db = getReadDb();
        int result = 0;
        Cursor cursor = null;
        try {
            // The formatted date holds no LIKE wildcards, so this matches only rows of that exact
            // day.
            cursor = db.query(SupportSQLiteQueryBuilder.builder("table_days")
                    .columns(new String[]{"blockid"})
                    .selection("day LIKE ?", new String[]{day})
                    .orderBy("blockid DESC").create());
            // No rows on that day, or an exception in the query, leaves the result at 0.
            if (cursor.moveToNext())
                result = cursor.getInt(0) + 1;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return result;
    }

    /**
     * Return the data for that particular date.
     *
     * @param date day to retrieve.
     * @return list of days for that date, one per workshift.
     */
    public List<Day> getDaysOn(Calendar date) {
        String day = dayFormat.format(date.getTime());
        return getDaysOn(day);
    }

    /**
     * Gets a day notes.
     *
     * @param date Day to see as calendar object.
     * @return Day notes.
     */
    public String getDayNotesText(Calendar date) {
        String day = dayFormat.format(date.getTime());
        AppDatabase db = getDatabase();
        return db.dayDao().getNotes(day);
    }

    /**
     * Get MonthlyNotes for a calendar.
     *
     * @param calendar Calendar to get notes for.
     * @return MonthlyNotes
     */
    public MonthlyNotes getMonthlyNotes(Calendar calendar) {
        // Only year and month are kept, so any day of the month finds the same notes.
        String day = monthFormat.format(calendar.getTime());
        AppDatabase db = getDatabase();
        return db.monthlyNotesDao().getByMonth(day);
    }

    //endregion

    //region Get functions filtered

    /**
     * Get a filtered list of data.
     * @param start Start date.
     * @param end End date.
     * @param dayType Type of the day.
     * @param workShiftType Work shift type.
     * @return List of Day with dates between start and end, and with type and workshift.
     */
    public List<Day> getFilteredDays(String start, String end, String dayType, WorkShiftType workShiftType) {
        AppDatabase db = getDatabase();
        // Null, empty and the "all types" entry all mean no type filter. The entry is the first
        // item from getDayTypeNames and is compared ignoring case.
        if (dayType != null && !"".equalsIgnoreCase(dayType) && !TimeControlApplication.getInstance().getString(R.string.all_types).equalsIgnoreCase(dayType)) {
            // The work shift filter matches on the shift's id only.
            if (workShiftType != null)
                return db.dayDao().getBetweenWithTypeAndWorkShift(start, end, dayType, workShiftType.id);

            return db.dayDao().getBetweenWithType(start, end, dayType);
        } else
        if (workShiftType != null)
            return db.dayDao().getBetweenWithWorkShift(start, end, workShiftType.id);

        //everything
        return getDaysInRange(start, end);
    }

    //endregion

    //region Add functions

    public boolean addExtra(DayExtra extra) {
        Long id = getDatabase().dayExtraDao().insert(extra);
        // A returned id of -1 counts as failure and leaves the object's id unset.
        if (id > -1L) {
            extra.setId(id);
            return true;
        }
        return false;
    }

    public boolean addExtraType(DayExtraType extraType) {
        Long id = getDatabase().dayExtraTypeDao().insert(extraType);
        // A returned id of -1 counts as failure and leaves the object's id unset.
        if (id > -1L) {
            extraType.setId(id);
            return true;
        }
        return false;
    }

    public boolean addHourType(HourType hourType) {
        Long id = getDatabase().hourTypeDao().insert(hourType);
        // A returned id of -1 counts as failure and leaves hourType.id unset.
        if (id > -1L) {
            hourType.id = id;
            return true;
        }
        return false;
    }

    public void updateHourType(HourType hourType) {
        getDatabase().hourTypeDao().update(hourType);
    }

    public boolean addMonthlyNotes(MonthlyNotes notes) {
        Long id = getDatabase().monthlyNotesDao().insert(notes);
        // A returned id of -1 counts as failure and leaves the notes id unset.
        if (id > -1L) {
            notes.setId(id);
            return true;
        }
        return false;
    }

    public boolean addWorkShiftType(WorkShiftType workShiftType) {
        Long id = getDatabase().workShiftTypeDao().insert(workShiftType);
        // A returned id of -1 counts as failure and leaves workShiftType.id unset.
        if (id > -1L) {
            workShiftType.id = id;
            return true;
        }
        return false;
    }

    /**
     * Stores the day's notes in every row of the day; a day without rows gets a notes-only row.
     * @param day Calendar to work with.
     * @param notes The notes of the day.
     */
    public void saveDayNotes(Calendar day, String notes) {
        AppDatabase db = getDatabase();
        String strDate = dayFormat.format(day.getTime());
        // updateNotes writes the notes into the day's rows and returns how many it changed.
        if (db.dayDao().updateNotes(strDate, notes) == 0) {
            // Null or empty notes add nothing, but days are still invalidated.
            if (!TextUtils.isEmpty(notes)) {
                Day item = new Day(null,
                        0f,
                        dayFormat.format(day.getTime()),
                        notes,
                        null,
                        0f,
                        null,
                        null,
                        -1L,
                        0,
                        1);
                //save it.
                db.dayDao().insert(item);
            }
        }
        invalidateDays();
    }

    //endregion

    //region Update functions

    public void updateExtraType(DayExtraType type) {
        getDatabase().dayExtraTypeDao().update(type);
    }

    public void updateMonthlyNotes(MonthlyNotes item) {
        getDatabase().monthlyNotesDao().update(item);
    }

    public void updateExtra(DayExtra extra) {
        getDatabase().dayExtraDao().update(extra);
    }

    /**
     * Deletes the stored rows of that block on that day.
     */
    public void deleteBlock(Calendar day, int blockId) {
        String dayStr = dayFormat.format(day.getTime());
        deleteBlock(dayStr, blockId);
    }

    public void updateWorkShiftType(WorkShiftType workShiftType) {
        getDatabase().workShiftTypeDao().update(workShiftType);
    }

    //endregion

    //region Replace functions

    public void replaceDaysOn(Calendar date, List<Day> items) {
        String day = dayFormat.format(date.getTime());
        replaceDays(day, items);
    }

    //endregion

    //region Import/export support

    public boolean importData(Activity activity, List<String[]> info) {
        // Any exception ends the import and returns false, and the lines after it are not read.
        // That covers a bad number in Float.parseFloat or Integer.parseInt, and a row shorter than
        // the fields its branch reads.
        try {
            SupportSQLiteDatabase db = getWriteDb();
            for (String[] linea : info) {
                // 0 -> Fecha del dia o nombre del campo
                // 1 -> Tipo de dia
                // 2 -> Precio por hora
                // 3 -> Horas en ese dia
                // 4 -> Notas del dia.
                // 5 -> Hora inicio (nullable)
                // 6 -> Hora fin (nullable)
                // 7 -> Turno(workshift)
                // 8 -> Block id.
                // 9 -> group turno.
                if (linea.length == 2) {
                    if ("defaultDays".equalsIgnoreCase(linea[0])) {
                        AppPreferences.setDefaultDays(activity, linea[1]);
                    } else if ("defaultHours".equalsIgnoreCase(linea[0])) {
                        AppPreferences.setDefaultHours(activity, Float.parseFloat(linea[1]));
                    } else {
                        HourType hourType = new HourType();
                        hourType.type = linea[0];
                        hourType.grossPerHour = Float.parseFloat(linea[1]);
                        hourType.defaultType = false;
                        hourType.group = 1;
                        // Hour types go through the DAO rather than db, and a -1 result aborts the
                        // import.
                        if (getDatabase().hourTypeDao().insert(hourType) == -1L) {
                            return false;
                        }
                    }
                }
                else
                if (linea.length == 3) {
                    //monthly notes.
                    if ("monthlynotes".equalsIgnoreCase(linea[0])) {
                        ContentValues values = new ContentValues();
                        values.put("day", linea[1]);
                        values.put("notes", linea[2]);

                        // A -1 result stops the import at this line and returns false.
                        if (db.insert("table_month_notes", 4, values) == -1L)
                            return false;
                    } else
                    if ("extraincometype".equalsIgnoreCase(linea[0])) {
                        ContentValues values = new ContentValues();
                        values.put("name", linea[1]);
                        values.put("value", linea[2]);

                        if (db.insert("table_extra_types", 4, values) == -1L)
                            return false;
                    }
                } else
                if (linea.length == 4) {
                    // Four-field lines with any other keyword are skipped without error.
                    if ("hourtype".equalsIgnoreCase(linea[0])) {
                        HourType hourType = new HourType();
                        hourType.type = linea[1];
                        hourType.grossPerHour = Float.parseFloat(linea[2]);
                        // Any positive number marks the default type, so "1" and "2" both count
                        // and "0" does not.
                        hourType.defaultType = Integer.parseInt(linea[3]) > 0;
                        hourType.group = 1;
                        if (getDatabase().hourTypeDao().insert(hourType) == -1L) {
                            return false;
                        }
                    } else
                    if ("workshifts".equalsIgnoreCase(linea[0])) {
                        ContentValues values = new ContentValues();
                        values.put("id", linea[1]);
                        values.put("turn", linea[2]);
                        values.put("item_order", linea[3]);
                        if (db.insert("table_turns", 4, values) == -1L)
                            return false;
                    } else
                    if ("extraincome".equalsIgnoreCase(linea[0])) {
                        ContentValues values = new ContentValues();
                        values.put("day", linea[1]);
                        values.put("description", linea[2]);
                        values.put("value", linea[3]);
                        // Four-field extra rows carry no units column, so each counts as one unit.
                        values.put("units", 1.0);
                        if (db.insert("table_extras", 4, values) == -1L)
                            return false;
                    }
                } else
                if ("extraincome".equalsIgnoreCase(linea[0])) {
                    ContentValues values = new ContentValues();
                    values.put("day", linea[1]);
                    values.put("description", linea[2]);
                    values.put("value", linea[3]);
                    values.put("units", linea[4]);
                    if (db.insert("table_extras", 4, values) == -1L)
                        return false;
                } else
                if ("hourtype".equalsIgnoreCase(linea[0])) {
                    HourType hourType = new HourType();
                    hourType.type = linea[1];
                    hourType.grossPerHour = Float.parseFloat(linea[2]);
                    hourType.defaultType = Integer.parseInt(linea[3]) > 0;
                    hourType.group = Integer.parseInt(linea[4]);
                    if (getDatabase().hourTypeDao().insert(hourType) == -1L) {
                        return false;
                    }
                } else
                if ("workshifts".equalsIgnoreCase(linea[0])) {
                    ContentValues values = new ContentValues();
                    values.put("id", linea[1]);
                    values.put("turn", linea[2]);
                    values.put("item_order", linea[3]);
                    values.put("enabled", linea[4]);
                    if (db.insert("table_turns", 4, values) == -1L)
                        return false;
                } else {
                    // Every row not matched above is a day row, read by the field map at the top
                    // of the loop. It needs at least five fields, so it cannot have two, three or
                    // four, which the branches above would take.
                    ContentValues values = new ContentValues();
                    values.put("day", linea[0]);
                    values.put("hours", linea[3]);
                    values.put("notes", linea[4]);
                    values.put("type", linea[1]);
                    values.put("priceperhour", linea[2]);
                    // A day row longer than five fields must have at least eight, because start,
                    // end and turn are read together. With six or seven the index throws and the
                    // import returns false.
                    if (linea.length > 5) {
                        values.put("start", linea[5]);
                        values.put("end", linea[6]);
                        values.put("turn", linea[7]);
                    }
                    else {
                        // Five-field day rows get empty start and end, turn -1, block id 0 and
                        // group 1.
                        values.put("start", "");
                        values.put("end", "");
                        values.put("turn", -1);
                    }
                    if (linea.length > 8) {
                        values.put("blockid", linea[8]);
                    } else {
                        values.put("blockid", 0);
                    }
                    if (linea.length > 9) {
                        values.put("type_group", linea[9]);
                    } else {
                        values.put("type_group", 1);
                    }
                    if (db.insert("table_days", 4, values) == -1L)
                        return false;
                }
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    //endregion

    //region Delete functions

    public boolean deleteAllData() {
        // Clears six tables in this order. Any exception returns false, and the clears before it
        // are not undone here.
        try {
            SupportSQLiteDatabase db = getWriteDb();
            db.delete("table_days", null, null);
            db.delete("table_types", null, null);
            db.delete("table_month_notes", null, null);
            db.delete("table_turns", null, null);
            db.delete("table_extras", null, null);
            db.delete("table_extra_types", null, null);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public void deleteHourType(HourType hourType) {
        // A null id means the hour type was never stored, so nothing is deleted.
        if (hourType.id != null)
            getDatabase().hourTypeDao().deleteById(hourType.id);
    }

    public void deleteDaysOn(Calendar day) {
        String dayStr = dayFormat.format(day.getTime());
        deleteDaysOn(dayStr);
    }

    public void deleteExtraType(DayExtraType type) {
        getDatabase().dayExtraTypeDao().delete(type);
    }

    public void deleteExtra(DayExtra extra) {
        getDatabase().dayExtraDao().delete(extra);
    }

    //endregion

    //region Other functions

    public void replaceHourType(HourType hourType) {
        getDatabase().hourTypeDao().replace(hourType);
    }

    public List<WorkShiftType> loadWorkShiftTypes() {
        return getDatabase().workShiftTypeDao().loadAll();
    }

    /**
     * Takes a day string in dayFormat. It returns one Day per work shift on that day, or an empty
     * list when none exist.
     */
    public List<Day> getDaysOn(String day) {
        return getDatabase().dayDao().getByDay(day);
    }

    public List<DayExtra> getExtrasBetween(String strStart, String strEnd) {
        AppDatabase db = getDatabase();
        return db.dayExtraDao().getExtrasBetweenDays(strStart, strEnd);
    }

    //endregion
}
