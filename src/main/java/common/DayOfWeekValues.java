package common;

import java.util.Calendar;

/**
 * The weekdays in the order of the screens' day toggles, Monday first.
 */
public class DayOfWeekValues {
    public static final int[] calendarDays = {Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY,
            Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY};
}
