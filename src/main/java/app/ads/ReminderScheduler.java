/*
 * Keeps one daily reminder alarm in line with the saved reminder configuration. refreshReminder
 * reads the configuration and calls either scheduleReminder or cancelReminder. scheduleReminder
 * always cancels first, then registers one RTC_WAKEUP broadcast to AlarmReceiver at the time
 * nextAlarmTime computes, and enables BootReceiver. cancelReminder cancels that broadcast and
 * disables BootReceiver. The AlarmManager and the last PendingIntent live in static fields that
 * every call shares, so a cancel works on an alarm set earlier in the same process and, by
 * rebuilding an equal PendingIntent, on one set before the process restarted.
 */
package app.ads;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.pellavik.timecontrol.model.ReminderConfiguration;
import com.pellavik.timecontrol.utils.AlarmReceiver;
import com.pellavik.timecontrol.utils.BootReceiver;

import java.util.Calendar;

/**
 * Planificador del recordatorio. Centraliza las llamadas a AlarmManager y al
 * PackageManager (para activar/desactivar el BootReceiver).
 */
public class ReminderScheduler {

    /**
     * Fetched from the first Context passed in and reused by every later call.
     */
    private static AlarmManager alarmManager;
    /**
     * Last PendingIntent registered by scheduleReminder in this process; null before any schedule
     * and after a cancel.
     */
    private static PendingIntent alarmIntent;

    /** Desactiva el recordatorio existente y deshabilita el BootReceiver. */
    public static void cancelReminder(Context context) {
        if (alarmManager == null) {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }
        if (alarmIntent != null) {
            alarmManager.cancel(alarmIntent);
            alarmIntent = null;
        } else {
            // With no cached intent, this builds one with the same target class, request code 0
            // and flags that scheduleReminder uses, so the system treats it as equal to an alarm
            // set earlier, for example before a process restart.
            Intent intent = new Intent(context, AlarmReceiver.class);
            int flag = 0;
            // FLAG_IMMUTABLE exists only from API 23 (M); older versions get no flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flag = PendingIntent.FLAG_IMMUTABLE;
            }
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, flag);
            alarmManager.cancel(pendingIntent);
        }

        // A disabled receiver component gets no broadcasts while no reminder is set; DONT_KILL_APP
        // keeps the running process alive during the change.
        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    /** Calcula el siguiente momento en que debe dispararse el recordatorio. */
    private static long nextAlarmTime(ReminderConfiguration configuration) {
        Calendar currentDate = Calendar.getInstance();
        // When the configured hour and minute have already been reached today, the search starts
        // tomorrow. For a 09:30 setting, 09:30 moves on because 30 >= 30, while 09:29 stays on
        // today.
        if (currentDate.get(Calendar.HOUR_OF_DAY) > configuration.getHour()
                || (currentDate.get(Calendar.HOUR_OF_DAY) == configuration.getHour()
                && currentDate.get(Calendar.MINUTE) >= configuration.getMin())) {
            currentDate.add(Calendar.DAY_OF_MONTH, 1);
        }

        // Avanza hasta el siguiente día con el check marcado.
        while (!isActiveOnDay(configuration, currentDate)) {
            // Needs at least one weekday flag set; refreshReminder cancels a configuration with
            // none.
            currentDate.add(Calendar.DAY_OF_MONTH, 1);
        }

        // Only hour and minute are replaced, and the alarm time is one minute after the configured
        // minute: an 08:15 setting gives 08:16. A minute of 59 becomes 60, which the lenient
        // Calendar rolls over to minute 0 of the next hour.
        currentDate.set(Calendar.HOUR_OF_DAY, configuration.getHour());
        currentDate.set(Calendar.MINUTE, configuration.getMin() + 1);
        return currentDate.getTimeInMillis();
    }

    /**
     * Seven consecutive days starting today cover every weekday exactly once, so false means that
     * no weekday flag is set at all.
     */
    private static boolean hasActiveDay(ReminderConfiguration configuration) {
        Calendar date = Calendar.getInstance();
        for (int i = 0; i < 7; i++, date.add(Calendar.DAY_OF_MONTH, 1)) {
            if (isActiveOnDay(configuration, date)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps Calendar.DAY_OF_WEEK to the matching weekday flag of the configuration; any other value
     * returns false.
     */
    private static boolean isActiveOnDay(ReminderConfiguration configuration, Calendar date) {
        switch (date.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                return configuration.isMonday();
            case Calendar.TUESDAY:
                return configuration.isTuesday();
            case Calendar.WEDNESDAY:
                return configuration.isWednesday();
            case Calendar.THURSDAY:
                return configuration.isThursday();
            case Calendar.FRIDAY:
                return configuration.isFriday();
            case Calendar.SATURDAY:
                return configuration.isSaturday();
            case Calendar.SUNDAY:
                return configuration.isSunday();
            default:
                return false;
        }
    }

    /** Programa un nuevo recordatorio y activa el BootReceiver. */
    public static void scheduleReminder(Context context, ReminderConfiguration configuration) {
        // Cancelling first drops the previous alarm and the cached intent, so at most one reminder
        // alarm stays registered. BootReceiver is disabled here and enabled again below.
        cancelReminder(context);

        if (alarmManager == null) {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }

        Intent intent = new Intent(context, AlarmReceiver.class);
        int flag = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flag = PendingIntent.FLAG_IMMUTABLE;
        }
        alarmIntent = PendingIntent.getBroadcast(context, 0, intent, flag);
        // set() registers a single alarm that does not repeat. From API 19 the system may deliver
        // it later than the requested time.
        alarmManager.set(AlarmManager.RTC_WAKEUP, nextAlarmTime(configuration), alarmIntent);

        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * Vuelve a programar (o cancela) el recordatorio a partir de la configuración
     * guardada y del permiso de notificaciones.
     */
    public static void refreshReminder(Context context) {
        ReminderConfiguration configuration = AppPreferences.getReminderConfiguration(context);
        // A missing or inactive configuration, one without weekdays, or no notification permission,
        // cancels the alarm and disables the BootReceiver.
        if (configuration == null || !configuration.isActive() || !hasActiveDay(configuration)
                || !NotificationPermission.INSTANCE.hasNotificationPermission(context)) {
            cancelReminder(context);
            return;
        }
        scheduleReminder(context, configuration);
    }
}
