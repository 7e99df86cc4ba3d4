/*
 * Callbacks through which the add hours presenter updates its screen. They show the date, the
 * day's blocks with hour types and work shifts, the extras with their types, income and hour
 * totals, notes, and errors. showFutureDateError takes the same block, week flag, weekday flags
 * and index that saveBlock in AddHoursActions receives. onInfoAdded passes entry and exit times
 * with a block index.
 */
package mvp;

import com.pellavik.timecontrol.model.DayBlock;
import com.pellavik.timecontrol.model.DayExtra;
import com.pellavik.timecontrol.model.DayExtraType;
import com.pellavik.timecontrol.model.HourType;
import com.pellavik.timecontrol.model.WorkShiftType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * What the add hours presenter shows on its screen.
 */
public interface AddHoursView {
    void showDate(Calendar date);

    void showBlocks(ArrayList<DayBlock> blocks, List<HourType> hourTypes, List<WorkShiftType> workShifts);

    void showExtras(List<DayExtra> extras, List<DayExtraType> types);

    void showDatePicker(Calendar date);

    void exitWithAd();

    void showPendingNotesDialog(Calendar date);

    void setNotes(String notes);

    void showFutureDateError(DayBlock block, boolean isWeekChecked, boolean[] weekDays, int blockIndex);

    void showNoDaySelectedError();

    void showIncome(float income);

    void showResume(float hours, float income, Map<Integer, Map<String, Float>> details);

    void showPriceError();

    void onInfoAdded(boolean forWeek, String entryTime, String exitTime, int blockIndex);

    void showUnexpectedError();

    void onNotesUpdated();
}
