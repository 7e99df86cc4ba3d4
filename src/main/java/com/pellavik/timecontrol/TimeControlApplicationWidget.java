/*
 * Home-screen widget provider showing the worked days, total hours and total earnings of the
 * current pay period, read from the day repository. onUpdate calls updateWidget for each id, which
 * builds a fresh RemoteViews into the shared views field, and then pushes that field, so each
 * build must come directly before its push. onReceive runs onUpdate for the one widget id carried
 * by an update intent.
 */
package com.pellavik.timecontrol;

import app.ads.AppHelper;
import app.ads.AppPreferences;
import app.ads.TimeFormatUtils;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import com.pellavik.timecontrol.db.DayRepository;
import com.pellavik.timecontrol.model.Day;
import com.pellavik.timecontrol.ui.addhours.AddHoursActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class TimeControlApplicationWidget extends AppWidgetProvider {

    public static String UPDATE_ACTION = "HOUR_WIDGET_UPDATE";
    public static String NEXT_ACTION = "PAGER_NEXT";
    public static String PREVIOUS_ACTION = "PAGER_PREVIOUS";
    public static String WIDGET_ID_EXTRA = "WIDGET_ID";


    /**
     * Overwritten by each updateWidget call and read by onUpdate right after, so it holds the
     * views of the widget built most recently.
     */
    private RemoteViews views;
    DayRepository dao;
    int pageSize = 52;
    DateFormat timeFormat = new SimpleDateFormat("hh:mm:ss");
    SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy/MM", new Locale("es"));


    private void updateWidget(Context context, int appWidgetId) {
        views = new RemoteViews(context.getPackageName(), R.layout.widget1);

        dao = new DayRepository();

        int firstDays = 0;
        int secondDays = 0;
        float firstHours = 0;
        float secondHours = 0;
        float firstPrice = 0;
        float secondPrice = 0;
        GregorianCalendar start = new GregorianCalendar();
        GregorianCalendar end = new GregorianCalendar();
        // The period runs from the configured start day up to the day before it one month later.
        int startDay = AppPreferences.getMonthStart(context);
        int today = start.get(Calendar.DAY_OF_MONTH);
        // Example with startDay 10: on the 25th, end moves a month ahead, giving the 10th of this
        // month to the 9th of next; on the 5th, start moves back, giving the 10th of last month to
        // the 9th of this month.
        if (today < startDay)
            start.add(Calendar.MONTH, -1);
        else
            end.add(Calendar.MONTH, 1);

        start.set(Calendar.DAY_OF_MONTH, startDay);
        end.set(Calendar.DAY_OF_MONTH, startDay);
        end.add(Calendar.DAY_OF_MONTH, -1);

        List<Day> days = dao.getDaysInRange(start, end);
        if (days != null && days.size() > 0) {
            // Holds the previous entry's day of month so consecutive entries for the same day
            // count once: entries on days 3, 3, 4 give firstDays 2.
            int lastday = -1;
            for (int j = 0; j < days.size(); j++) {
                try {
                    Day t = days.get(j);
                    // Day of month taken from the stored date text.
                    int currentDay = Integer
                            .parseInt(t.getDay().substring(8));
                    // Entries dated 1 to 15 go to the first half and later ones to the second, and
                    // only the combined sums reach the views. Date text that is too short or not
                    // numeric from index 8 throws, and the catch skips that entry.
                    if (currentDay <= 15) {
                        if (lastday != currentDay)
                            firstDays++;
                        firstHours += t.getHoursCount();
                        // Earnings are hours times the entry's rate, e.g. 7.5 hours at 12 gives
                        // 90.
                        firstPrice += t.getHoursCount()
                                * t.getPricePerHour();
                    } else {
                        if (lastday != currentDay)
                            secondDays++;
                        secondHours += t.getHoursCount();
                        secondPrice += t.getHoursCount()
                                * t.getPricePerHour();
                    }
                    lastday = currentDay;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        SimpleDateFormat sdf = new SimpleDateFormat("MMM yyyy", Locale.getDefault());
        String monthName = "";
        try {
            monthName = sdf.format(start.getTime());
            // Upper-cases the first letter; if formatting yields an empty string the substring
            // throws and the label stays empty.
            monthName = monthName.substring(0, 1).toUpperCase(Locale.getDefault()) + monthName.substring(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        views.setTextViewText(R.id.month, monthName);


        Intent addDayIntent = new Intent(context, AddHoursActivity.class);
        addDayIntent.putExtra(WIDGET_ID_EXTRA, appWidgetId);
        // Using the widget id as request code keeps one PendingIntent per widget, since intents
        // differing only in extras would otherwise match and share the first widget's extra.
        PendingIntent addDayPendingIntent = PendingIntent.getActivity(context, appWidgetId, addDayIntent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        views.setOnClickPendingIntent(R.id.widgetContainer, addDayPendingIntent);


        views.setTextViewText(R.id.month_d, String.valueOf(firstDays + secondDays));
        views.setTextViewText(R.id.month_h, TimeFormatUtils.formatHours(firstHours + secondHours, false, false, false));
        views.setTextViewText(R.id.month_i, AppHelper.formatDecimal(firstPrice + secondPrice));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (UPDATE_ACTION.equals(intent.getAction())) {
            Log.d("TimeControlWidget", "update hours");
            // update the widget whose id came with the intent:
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // getInt returns 0 when the extra is absent, so an update intent without it refreshes
            // widget id 0.
            onUpdate(context, appWidgetManager, new int[]{intent.getExtras().getInt(WIDGET_ID_EXTRA)});
        } else if (NEXT_ACTION.equals(intent.getAction())) {
            // paging actions are not handled
        } else if (PREVIOUS_ACTION.equals(intent.getAction())) {
            // paging actions are not handled
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.i("TimeControlWidget", "Updating widgets " + Arrays.asList(appWidgetIds));


        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetId);

            // Tell the AppWidgetManager to perform an update on the current app widget
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
