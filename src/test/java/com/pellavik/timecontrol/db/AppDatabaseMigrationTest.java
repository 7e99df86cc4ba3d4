/*
 * Builds a version 1 database file by hand and opens it through the repository, so the app's
 * database must migrate it on first access. The checks cover the defaults that old rows receive
 * and the hour type made from the old preference.
 */
package com.pellavik.timecontrol.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import com.pellavik.timecontrol.model.Day;
import com.pellavik.timecontrol.model.HourType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseMigrationTest {

    @After
    public void forgetDatabase() throws Exception {
        // Clears the cached database instance so the next opening starts from the file on disk
        // instead of reusing one opened earlier.
        Field instance = AppDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void migratesAVersionOneDatabaseToTheCurrentSchema() throws Exception {
        // Also called first, so a database opened before this test cannot hide the version 1 file.
        forgetDatabase();
        Context app = RuntimeEnvironment.getApplication();
        // The old preference "standard" = 9 is expected to become the gross rate of the Standard
        // hour type.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putFloat("standard", 9f).commit();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("timecontrol.db"), null);
        old.execSQL("CREATE TABLE table_days (id INTEGER PRIMARY KEY, hours REAL, day TEXT)");
        old.execSQL("INSERT INTO table_days (hours, day) VALUES (8, '2020/01/02')");
        old.setVersion(1);
        old.close();

        DayRepository repository = new DayRepository();
        Day day = repository.getDaysOn("2020/01/02").get(0);
        assertEquals("Standard", day.getHourType());
        assertEquals(8f, day.getHoursCount(), 0f);
        assertEquals(Long.valueOf(-1), day.getTurn());
        assertEquals(1, day.getGroup());
        HourType standard = repository.getDefaultHourType();
        assertEquals("Standard", standard.type);
        assertEquals(9f, standard.grossPerHour, 0f);
        assertEquals(1, standard.group);
    }
}
