/*
 * Converts between hour:minute text, split integer pairs and fractional hours, and formats them as
 * "H:MM" strings. formatHours rounds through splitHours and then hands the pair to
 * formatHoursMinutes. formatPeriodRange turns a period code and dates into a label using two
 * shared date formats.
 */
package app.ads;

import androidx.core.util.Pair;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeFormatUtils {

        public static float hoursMinutesToFloat(int hours, int minutes) {
            // Example: (7, 45) gives 7 + 0.75 = 7.75.
            return hours + (minutes / 60.0f);
        }

        /**
         * Both formats capture the default locale once, when the class is initialised.
         */
        public static SimpleDateFormat  monthFormat  = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
        public static SimpleDateFormat  dayFormat  = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());


    public static float parseTimeToHours(String hour) {
        Pair<Integer, Integer> pair = parseHourMinutes(hour);
        // Example: "7:45" parses to (7, 45) and returns 7.75. Text without a colon returns 0.
        return pair.first + pair.second/ 60.0f;
    }

    public static Pair<Integer, Integer> parseHourMinutes(String h) {
        try {
            // Splits at the first colon only, so "7:45:10" passes "45:10" to parseInt. That
            // throws, and the method falls through to (0, 0).
            int ind = h.indexOf(":");
            if (ind > -1) {
                String hour = h.substring(0, ind);
                String minut = h.substring(ind + 1);
                int hh = Integer.parseInt(hour);
                int mm = Integer.parseInt(minut);
                Pair<Integer, Integer> pair = new Pair<>(hh, mm);
                return pair;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Also reached for null input, because the NullPointerException from indexOf is caught
        // above.
        return new Pair<>(0, 0);
    }

    public static Pair<Integer, Integer> splitHours(float hours) {
        // Rounds to whole minutes first, so 7.9999995 gives (8, 0). Division truncates toward
        // zero: -1.5 gives (-1, -30) and 7.75 gives (7, 45).
        int total = Math.round(hours * 60);
        return new Pair<>(total / 60, total % 60);
    }

        /**
         * Period 1 labels seven days from dstart and ignores dend. Period 2 uses both dates.
         * Periods 3 and 5 show a month name. Period 4 shows the year. Any other code returns an
         * empty string.
         */
        public static String formatPeriodRange(int period, Calendar dstart, Calendar dend) {
            switch (period) {
                case 1:
                    String str = dayFormat.format(dstart.getTime()) + " - \n";
                    // Works on a copy so that adding days does not move the caller's dstart.
                    Calendar calcopy = Calendar.getInstance();
                    calcopy.setTime(dstart.getTime());
                    calcopy.add(Calendar.DAY_OF_MONTH, 6);
                    str += dayFormat.format(calcopy.getTime());
                    return str;
                case 2:
                    return dayFormat.format(dstart.getTime()) + " - \n" + dayFormat.format(dend.getTime());
                case 3:
                case 5:
                    // A period starting on day 15 or earlier is labelled with its own month.
                    // Example: a start on the 20th of a month is labelled with the following
                    // month's name and year.
                    if (dstart.get(Calendar.DAY_OF_MONTH) <= 15) {
                        return monthFormat.format(dstart.getTime());
                    } else {
                        Calendar calcopy2 = Calendar.getInstance();
                        calcopy2.setTime(dstart.getTime());
                        calcopy2.add(Calendar.MONTH, 1);
                        return monthFormat.format(calcopy2.getTime());
                    }
                case 4:
                    return String.valueOf(dstart.get(Calendar.YEAR));
            }
            return "";
        }

        public static String formatHours(float f, boolean bigFormat, boolean withUnit, boolean hideMinus) {
            Pair<Integer, Integer> pair = splitHours(f);
            // Example: -1.5 splits to (-1, -30) and formats as "-1:30", or "-01:30" with
            // bigFormat.
            return formatHoursMinutes(pair.first, pair.second, bigFormat, withUnit, hideMinus);
        }

        public static String formatHoursMinutes(int hours, int minutes, boolean bigFormat, boolean withUnit, boolean hideMinus) {

            String str = "";
            // Checks both parts because splitHours(-0.5) gives (0, -30): hours alone is not
            // negative, yet the result must read "-0:30".
            if (!hideMinus && (hours < 0 || minutes < 0)) {
                str += "-";
            }

            // bigFormat pads only single-digit hours. Minutes are always padded, so 5 minutes
            // shows as "05".
            if (bigFormat && Math.abs(hours) < 10) str += "0";
            str += Math.abs(hours) + ":";
            if (Math.abs(minutes) < 10) str += "0";
            str += Math.abs(minutes);
            if (withUnit) str += " h.";
            return str;
        }


}
