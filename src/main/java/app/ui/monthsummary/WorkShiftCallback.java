package app.ui.monthsummary;

import com.pellavik.timecontrol.model.WorkShiftType;

/**
 * Receives the fields for a new shift or an edited one. Both methods take identical arguments.
 */
public interface WorkShiftCallback {

    void addShift(String time, String text, int duration, String place, WorkShiftType type, boolean active);

    void updateShift(String time, String text, int duration, String place, WorkShiftType type, boolean active);
}
