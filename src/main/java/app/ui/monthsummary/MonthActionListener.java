/*
 * Receives a start and end day, such as a month header's download range.
 */
package app.ui.monthsummary;

import java.util.Calendar;

public interface MonthActionListener {
    void onRangeSelected(Calendar start, Calendar end);
}
