/*
 * Converts dp to pixels, rounded: 10 dp at density 2.75 gives 28.
 */
package tools;

import android.content.Context;

public class DisplayUtil {

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
