/*
 * Calls the add hours screen makes on its presenter. They cover moving the shown date by picker,
 * by fields or one day at a time, keeping and saving notes, and adding and removing extras. They
 * also cover saving or deleting hour blocks; saveBlock takes the block, a week flag, one flag per
 * weekday, the checkFuture flag and the block's position.
 */
package mvp;

import com.pellavik.timecontrol.model.DayBlock;
import com.pellavik.timecontrol.model.DayExtra;
import com.pellavik.timecontrol.model.HourType;

import java.util.Calendar;
import java.util.List;

/**
 * What the add hours screen asks of its presenter.
 */
public interface AddHoursActions {
    void setDate(Calendar cal);

    void setHourTypes(List<HourType> values);

    void setNotesDraft(String value);

    void saveNotes(String value);

    void resetToToday();

    void clearDay();

    void deleteBlock(int blockId);

    void showDatePicker();

    void nextDay();

    void previousDay();

    void setDateFromFields(int year, int month, int day);

    void setDateSilently(Calendar date);

    void addExtra(DayExtra extra);

    void addNewExtra(String title, float pricePerUnit, float units);

    void removeExtra(DayExtra dayExtra);

    void saveBlock(DayBlock block, boolean isWeekChecked, boolean[] days, boolean checkFuture, int blockPosition);
}
