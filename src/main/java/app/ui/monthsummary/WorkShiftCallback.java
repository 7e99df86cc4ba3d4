package app.ui.monthsummary;

import com.pellavik.timecontrol.model.WorkShiftType;

/**
 * Receives the criteria of a search, to show its results or to export them. Both methods take
 * identical arguments.
 */
public interface WorkShiftCallback {

    void onSearch(String fromDate, String toDate, int group, String hourType, WorkShiftType workShiftType, boolean onlyWithData);

    void onExportSearch(String fromDate, String toDate, int group, String hourType, WorkShiftType workShiftType, boolean onlyWithData);
}
