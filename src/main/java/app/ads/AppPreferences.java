/*
 * Static accessors over the app's default SharedPreferences, each bound to one fixed key with a
 * fixed default value. Getters return that default when the key is absent. Most setters write with
 * commit() inside a try/catch that prints any exception and returns normally. The generic
 * getInt/putInt, getLong/putLong and getBoolean/putBoolean helpers back several typed accessors
 * and can be called with any key. The only state shared between methods is the preference store
 * itself, so a getter sees whatever the matching setter or a helper last committed under the same
 * key.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.pellavik.timecontrol.model.BackupPeriod;
import com.pellavik.timecontrol.model.ReminderConfiguration;

import java.util.Date;

public class AppPreferences {
    /**
     * Returns false only while the current time lies strictly inside the window [noAdsFromV2,
     * noAdsUntilV2] that setNoAdsForDays writes. With neither key stored, the defaults 0 and
     * Long.MAX_VALUE make the first comparison true for any positive clock. Example: after
     * setNoAdsForDays(activity, 1) at time T, a call at T + 1000 compares false on both sides and
     * returns false. A call after T + 86,400,000 returns true again.
     */
    public static boolean isAdFree(Context context) {
        long now = new Date().getTime();
        return now > PreferenceManager.getDefaultSharedPreferences(context).getLong("noAdsUntilV2", 0) ||
                now < PreferenceManager.getDefaultSharedPreferences(context).getLong("noAdsFromV2", Long.MAX_VALUE);
    }

    /**
     * Writes both ends of the window in one editor, so isAdFree never sees a new start paired with
     * an old end. Any earlier window is replaced rather than extended.
     */
    public static void setNoAdsForDays(Activity context, int days) {
        try {
            long now = new Date().getTime();
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            // The 24L literal makes the product a long before it is multiplied further. For 30
            // days the result is 2,592,000,000 ms, which is beyond Integer.MAX_VALUE
            // (2,147,483,647) and would wrap if the product were computed as an int.
            editor.putLong("noAdsUntilV2", now + days * 24L * 3600 * 1000);
            editor.putLong("noAdsFromV2", now);
            // commit() writes synchronously before returning, so a read made right after this call
            // already sees both values.
            editor.commit();
        } catch (Exception ex) {
            // A failure here leaves the earlier window untouched and is not reported to the
            // caller.
            ex.printStackTrace();
        }
    }

    public static boolean isShowEntryExit(Context context) {
        // Defaults to true, so entry/exit is shown until setShowEntryExit(context, false) has been
        // stored.
        return getBoolean(context, "showEntryExit", true);
    }

    public static boolean isTutorial(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // True until setTutorial(context, false) is committed.
        return sp.getBoolean("tutorial", true);
    }

    public static void setTutorial(Context context, boolean tutorial) {
        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putBoolean("tutorial", tutorial);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setShowEntryExit(Context context, boolean show) {
        putBoolean(context, "showEntryExit", show);
    }

    public static boolean isShowWorkShifts(Context context) {
        // Defaults to true like showEntryExit and goes through the same contains() check in
        // getBoolean.
        return getBoolean(context, "showWorkShifts", true);
    }

    public static void setShowWorkShifts(Context context, boolean show) {
        putBoolean(context, "showWorkShifts", show);
    }

    public static boolean isAskReminder(Context context) {
        // Defaults to true until the user's choice is stored through setAskReminder.
        return getBoolean(context, "askReminder", true);
    }

    public static void setAskReminder(Context context, boolean askReminder) {
        putBoolean(context, "askReminder", askReminder);
    }

    public static long getAskReminderLastTime(Context context) {
        // Returns 0 when no time has been stored.
        return getLong(context, "askReminderLastTime", 0);
    }

    public static void setAskReminderLastTime(Context context, long askReminderLastTime) {
        putLong(context, "askReminderLastTime", askReminderLastTime);
    }

    public static boolean isBackupAutoError(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // False unless setBackupAutoError(context, true) has been committed.
        return sp.getBoolean("backupAutoError", false);
    }

    public static void setBackupAutoError(Context context, boolean backupAutoError) {
        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putBoolean("backupAutoError", backupAutoError);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static BackupPeriod getBackupPeriod(Context context) {
        try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            // Stores the enum by name(). valueOf throws for a name that matches no constant, and
            // that exception falls through to Manual below. Manual is also the default when the
            // key is absent.
            return BackupPeriod.valueOf(sp.getString("backupPeriod", BackupPeriod.Manual.name()));
        } catch (Exception e) {
            return BackupPeriod.Manual;
        }
    }

    public static void setBackupPeriod(Context context, BackupPeriod backupPeriod) {
        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            // A null backupPeriod throws here, before commit, so nothing is written and the
            // exception is only printed.
            editor.putString("backupPeriod", backupPeriod.name());
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getDefaultDays(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns an empty string, not null, when nothing has been stored.
        return sp.getString("defaultDays", "");
    }

    /**
     * Takes an Activity rather than a Context, so callers need an Activity instance to change this
     * value.
     */
    public static void setDefaultDays(Activity context, String defaultDays) {
        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putString("defaultDays", defaultDays);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static float getDefaultHours(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // getFloat throws ClassCastException if the key already holds a value of another type;
        // that exception is not caught here.
        return sp.getFloat("defaultHours", 0f);
    }

    public static void setDefaultHours(Activity context, float defaultHours) {
        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putFloat("defaultHours", defaultHours);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getFortnightEnd(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to 15, while getFortnightStart below defaults to 1. Neither setter checks the
        // value against the other.
        return sp.getInt("fortnightend", 15);
    }

    public static void setFortnightEnd(Context context, int fortnightEnd) {
        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putInt("fortnightend", fortnightEnd);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getFortnightStart(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getInt("fortnightstart", 1);
    }

    public static void setFortnightStart(Context context, int fortnightStart) {
        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putInt("fortnightstart", fortnightStart);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getHomeStyle(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to 3 when no style has been stored.
        return sp.getInt("homeStyle", 3);
    }

    public static void setHomeStyle(Context context, int homeStyle) {
        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putInt("homeStyle", homeStyle);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static long getBackupLastDriveTime(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns 0 when no Drive backup time has been stored; the local backup time below is kept
        // under its own key.
        return sp.getLong("backupLastDriveTime", 0);
    }

    public static void setBackupLastDriveTime(Context context, long time) {
        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putLong("backupLastDriveTime", time);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static long getBackupLastLocalTime(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getLong("backupLastLocalTime", 0);
    }

    public static void setBackupLastLocalTime(Context context, long time) {
        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putLong("backupLastLocalTime", time);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getMonthStart(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to 1 when absent.
        return sp.getInt("monthstart", 1);
    }

    public static void setMonthStart(Context context, int monthStart) {
        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putInt("monthstart", monthStart);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the default straight to SharedPreferences, which returns it when the key is absent.
     */
    public static int getInt(Context context, String tag, int value) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getInt(tag, value);
    }

    /**
     * Unlike the typed setters, the generic put helpers have no try/catch, so any exception
     * propagates to the caller.
     */
    public static void putInt(Context context, String tag, int value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(tag, value);
        editor.commit();
    }

    public static long getLong(Context context, String tag, long value) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getLong(tag, value);
    }

    public static void putLong(Context context, String tag, long value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putLong(tag, value);
        editor.commit();
    }

    public static boolean getBoolean(Context context, String tag, boolean value) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Checks contains() first, so an absent key returns the default without calling
        // getBoolean.
        if (sp.contains(tag))
            return sp.getBoolean(tag, value);
        else
            return value;
    }

    public static void putBoolean(Context context, String tag, boolean value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(tag, value);
        editor.commit();
    }

    public static long getRateLastTime(Context context) {
        // Shares getLong/putLong with the askReminder time; the two are separated only by their
        // key strings.
        return getLong(context, "rateLastTime", 0);
    }

    public static void setRateLastTime(Context context, long rateLastTime) {
        putLong(context, "rateLastTime", rateLastTime);
    }

    public static int getRateStartsCount(Context context) {
        // Starts at 0 when absent. The counter changes only when a caller writes it back through
        // setRateStartsCount.
        return getInt(context, "rateStartsCount", 0);
    }

    public static void setRateStartsCount(Context context, int rateStartCounts) {
        putInt(context, "rateStartsCount", rateStartCounts);
    }

    public static ReminderConfiguration getReminderConfiguration(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Passes null, not an empty string, to fromJson when no configuration has been saved.
        String json = sp.getString("reminderConfiguration", null);
        return ReminderConfiguration.fromJson(json);
    }

    public static void setReminderConfiguration(Activity context, ReminderConfiguration reminderConfiguration) {
        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            // Any exception thrown by toJson stops the write before commit, so the stored
            // configuration is kept and the error is only printed.
            editor.putString("reminderConfiguration", reminderConfiguration.toJson());
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static float getStandardHours(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Reads the "standard" key with a default of 0.
        return sp.getFloat("standard", 0f);
    }

    public static int getWeekStart(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to 2 when absent.
        return sp.getInt("weekstart", 2);
    }

    public static void setWeekStart(Context context, int weekStart) {
        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putInt("weekstart", weekStart);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The Drive API's root URL: Drive's own unless the "driveRootUrl" setting points elsewhere,
     * such as the local Drive replacement.
     */
    public static String getDriveRootUrl(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("driveRootUrl", com.google.api.services.drive.Drive.DEFAULT_ROOT_URL);
    }

    public static boolean contains(Context context, String tag) {
        // Reports only whether the key exists, whatever type its value has.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.contains(tag);
    }

    public static int getWhatsNewVersion(Activity context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns 0 when no version has been recorded.
        return sp.getInt("whatsNewVersion", 0);
    }

    public static void setWhatsNewVersion(Activity context, int whatsNewVersion) {
        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putInt("whatsNewVersion", whatsNewVersion);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
