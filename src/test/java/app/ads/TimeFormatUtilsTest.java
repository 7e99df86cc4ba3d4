/*
 * Checks how fractional hours split into hours and minutes, including the sign and float rounding.
 */
package app.ads;

import static org.junit.Assert.assertEquals;

import androidx.core.util.Pair;

import org.junit.Test;

public class TimeFormatUtilsTest {

    @Test
    public void splitHoursRoundsToWholeMinutes() {
        // The difference of two parsed times may carry float error; it must still round to 8:00.
        float shift = TimeFormatUtils.parseTimeToHours("14:05") - TimeFormatUtils.parseTimeToHours("06:05");
        assertEquals(new Pair<>(8, 0), TimeFormatUtils.splitHours(shift));
        assertEquals(new Pair<>(-1, -30), TimeFormatUtils.splitHours(-1.5f));
        assertEquals(new Pair<>(7, 45), TimeFormatUtils.splitHours(7.75f));
    }
}
