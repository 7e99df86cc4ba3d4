/*
 * Room database for the app's work-time records: it maps six entity tables at schema version 18
 * and builds one process-wide instance on demand. The companion object chains seventeen
 * migrations. Each one raises the schema by exactly one version, from 1 to 2 up to 17 to 18, by
 * adding tables or columns, and Room runs them in order from the stored version when the database
 * opens. getDatabase creates the instance once under a lock and returns the same object after
 * that. Some migrations read localized strings and preferences through TimeControlApplication, so
 * that instance must exist before an upgrade runs.
 */
package com.pellavik.timecontrol.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.pellavik.timecontrol.R
import com.pellavik.timecontrol.TimeControlApplication
import com.pellavik.timecontrol.model.Day
import com.pellavik.timecontrol.model.DayExtra
import com.pellavik.timecontrol.model.DayExtraType
import com.pellavik.timecontrol.model.HourType
import com.pellavik.timecontrol.model.MonthlyNotes
import com.pellavik.timecontrol.model.WorkShiftType
import app.dao.DayDao
import app.dao.DayExtraDao
import app.dao.DayExtraTypeDao
import app.dao.HourTypeDao
import app.dao.MonthlyNotesDao
import app.dao.WorkShiftTypeDao
import app.ads.AppPreferences

/**
 * The version must equal the end version of the last registered migration (18). Raising it without
 * adding a matching Migration to the builder makes opening an older database fail.
 */
@Database(entities = arrayOf(Day::class, HourType::class, WorkShiftType::class, DayExtra::class, DayExtraType::class, MonthlyNotes::class), version = 18, exportSchema = true)
abstract class AppDatabase : RoomDatabase() {
    abstract fun dayDao(): DayDao
    abstract fun workShiftTypeDao(): WorkShiftTypeDao
    abstract fun dayExtraDao(): DayExtraDao
    abstract fun hourTypeDao(): HourTypeDao
    abstract fun monthlyNotesDao(): MonthlyNotesDao
    abstract fun dayExtraTypeDao(): DayExtraTypeDao

    companion object DatabaseProvider {
        /**
         * Written only inside the synchronized getDatabase, so every caller shares one Room
         * instance.
         */
        private var instance: AppDatabase? = null
        private val migration1To2: Migration = object: Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The empty-string default fills the new notes column for rows that already exist.
                database.execSQL("ALTER TABLE table_days ADD notes TEXT DEFAULT ''")
            }
        }

        private val migration2To3: Migration = object: Migration(2, 3) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Creates the hour-type table. Existing days then get a type equal to the
                // localized "standard" name and a price per hour of 0.
                db.execSQL("CREATE TABLE table_types (id INTEGER PRIMARY KEY,type TEXT,priceperhour REAL);")
                // Quotes in the localized name are doubled so the SQL literal stays valid
                db.execSQL("ALTER TABLE table_days ADD type TEXT DEFAULT '${TimeControlApplication.getInstance().getString(R.string.standard).replace("'", "''")}'")
                db.execSQL("ALTER TABLE table_days ADD priceperhour REAL DEFAULT 0")
            }
        }

        private val migration3To4: Migration = object: Migration(3, 4) {
            // No SQL runs here, but registering this migration still gives Room a path from
            // version 3 to 4.
            override fun migrate(database: SupportSQLiteDatabase) {

            }
        }

        private val migration4To5: Migration = object: Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {

            }
        }

        private val migration5To6: Migration = object: Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {

            }
        }

        private val migration6To7: Migration = object: Migration(6, 7) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Month notes are keyed by a day text column, separate from table_days.
                db.execSQL("CREATE TABLE table_month_notes (id INTEGER PRIMARY KEY,day TEXT,notes TEXT);")
            }
        }

        private val migration7To8: Migration = object: Migration(7, 8) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Existing days get '00:00' start and end times and turn -1, the same turn value
                // Day uses by default.
                db.execSQL("ALTER TABLE table_days ADD start TEXT DEFAULT '00:00'")
                db.execSQL("ALTER TABLE table_days ADD end TEXT DEFAULT '00:00'")
                db.execSQL("ALTER TABLE table_days ADD turn INTEGER DEFAULT -1")
                // item_order stores each shift's sort position.
                db.execSQL("CREATE TABLE table_turns (id INTEGER PRIMARY KEY, turn TEXT, item_order INTEGER);")
            }
        }

        private val migration8To9: Migration = object: Migration(8, 9) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE table_days ADD blockid INTEGER DEFAULT 0")
            }
        }

        private val migration9To10: Migration = object: Migration(9, 10) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Extras link to a day by its text value rather than by id. The units column is
                // added later, in 17 to 18.
                db.execSQL("CREATE TABLE table_extras (id INTEGER PRIMARY KEY, day TEXT, description TEXT, value REAL);")
            }
        }

        private val migration10To11: Migration = object: Migration(10, 11) {
            override fun migrate(database: SupportSQLiteDatabase) {

            }
        }

        private val migration11To12: Migration = object: Migration(11, 12) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // SQLite accepts ADD COLUMN with NOT NULL only when a non-null default is given.
                // Existing hour types all become non-default (0).
                database.execSQL("ALTER TABLE table_types ADD default_type INTEGER NOT NULL DEFAULT 0")
            }
        }

        private val migration12To13: Migration = object: Migration(12, 13) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Runs only if the "standard" preference exists. It then inserts one row with
                // default_type 1 and leaves id out, so SQLite assigns it. The bound ? arguments
                // avoid the manual quote escaping used in 2 to 3.
                if (AppPreferences.contains(TimeControlApplication.getInstance(), "standard")) {
                    val hourType = DatabaseProvider.buildStandardHourType(TimeControlApplication.getInstance())
                    database.execSQL("INSERT INTO table_types (type, priceperhour, default_type) VALUES (?, ?, 1 )",
                            arrayOf<Any?>(hourType.type, hourType.grossPerHour))
                }
            }
        }

        private val migration13To14: Migration = object: Migration(13, 14) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Every existing hour type is placed in group 1.
                database.execSQL("ALTER TABLE table_types ADD type_group INTEGER NOT NULL DEFAULT 1")
            }
        }

        private val migration14To15: Migration = object: Migration(14, 15) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Days get group 1, which matches the Day.group default.
                database.execSQL("ALTER TABLE table_days ADD type_group INTEGER NOT NULL DEFAULT 1")
            }
        }

        private val migration15To16: Migration = object: Migration(15, 16) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Every existing turn starts out enabled (1).
                database.execSQL("ALTER TABLE table_turns ADD enabled INTEGER NOT NULL DEFAULT 1")
            }
        }

        private val migration16To17: Migration = object: Migration(16, 17) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("CREATE TABLE table_extra_types (id INTEGER PRIMARY KEY, name TEXT, value REAL);")
            }
        }

        private val migration17To18: Migration = object: Migration(17, 18) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // A default of 1 makes each existing extra count as a single unit.
                database.execSQL("ALTER TABLE table_extras ADD units REAL NOT NULL DEFAULT 1")
            }
        }

        /**
         * The lock on the companion stops two threads that both see a null instance from building
         * two databases.
         */
        @Synchronized
        fun getDatabase() : AppDatabase? {
            if (instance ==  null) {
                // allowMainThreadQueries lets DAO calls run on the UI thread; without it Room
                // throws on such calls. The application context keeps the database from holding an
                // Activity.
                instance = Room.databaseBuilder(TimeControlApplication.getInstance(), AppDatabase::class.java,
                        "timecontrol.db").addMigrations(
                        migration1To2, migration2To3, migration3To4, migration4To5,
                        migration5To6, migration6To7, migration7To8, migration8To9,
                        migration9To10, migration10To11, migration11To12, migration12To13,
                        migration13To14, migration14To15, migration15To16, migration16To17, migration17To18)
                        .allowMainThreadQueries().build()

            }
            // Nullable by type, but this is non-null once the branch above has run.
            return instance
        }

        /**
         * Called only by the 12 to 13 migration. That insert uses just the type and grossPerHour
         * values; the id and defaultType set here are not written.
         */
        private fun buildStandardHourType(context: Context): HourType {
            val hourType = HourType()
            hourType.id = HourType.STANDAR_HOUR_ID
            hourType.type = context.getString(R.string.standard)
            hourType.grossPerHour = AppPreferences.getStandardHours(context)
            hourType.defaultType = false
            return hourType
        }
    }
}
