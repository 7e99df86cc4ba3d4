/*
 * Room database implementation for six tables holding day entries, hour types, monthly notes,
 * shifts, extras and extra types. createOpenHelper wires a RoomOpenHelper delegate that creates,
 * drops and validates the schema at version 18 and records the identity hash the library checks
 * when the database opens. createInvalidationTracker lists the same six tables for change
 * observation, and clearAllTables empties them in one transaction. Each DAO accessor builds its
 * implementation on first use and returns that instance afterwards.
 */
package com.pellavik.timecontrol.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.dao.DayDao;
import app.dao.DayDaoImpl;
import app.dao.DayExtraDao;
import app.dao.DayExtraDaoImpl;
import app.dao.DayExtraTypeDao;
import app.dao.DayExtraTypeDaoImpl;
import app.dao.HourTypeDao;
import app.dao.HourTypeDaoImpl;
import app.dao.MonthlyNotesDao;
import app.dao.MonthlyNotesDaoImpl;
import app.dao.WorkShiftTypeDao;
import app.dao.WorkShiftTypeDaoImpl;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so a DAO created inside the synchronized block of an accessor is seen fully built by
   * threads that take the unlocked fast path.
   */
  private volatile DayDao _dayDao;

  private volatile HourTypeDao _hourTypeDao;

  private volatile WorkShiftTypeDao _workShiftTypeDao;

  private volatile MonthlyNotesDao _monthlyNotesDao;

  private volatile DayExtraDao _dayExtraDao;

  private volatile DayExtraTypeDao _dayExtraTypeDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's 18 is the schema version; the two hash strings passed after it are the
    // identity hash and the legacy hash that RoomOpenHelper compares with the value stored in
    // room_master_table when the database opens.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(18) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Only type_group is NOT NULL. Because id is declared INTEGER and is the sole primary key,
        // SQLite makes it an alias of the rowid, so inserting a null id gets the next free rowid.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_days` (`id` INTEGER, `hours` REAL, `day` TEXT, `notes` TEXT, `type` TEXT, `priceperhour` REAL, `start` TEXT, `end` TEXT, `turn` INTEGER, `blockid` INTEGER, `type_group` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_types` (`id` INTEGER, `type` TEXT, `priceperhour` REAL, `default_type` INTEGER NOT NULL, `type_group` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_month_notes` (`id` INTEGER, `day` TEXT, `notes` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_turns` (`id` INTEGER, `turn` TEXT, `item_order` INTEGER, `enabled` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_extras` (`id` INTEGER, `day` TEXT, `description` TEXT, `value` REAL, `units` REAL NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_extra_types` (`id` INTEGER, `name` TEXT, `value` REAL, PRIMARY KEY(`id`))");
        // room_master_table keeps one row with fixed id 42; INSERT OR REPLACE overwrites it, and
        // its hash must equal the identity hash handed to RoomOpenHelper or opening fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '85dc62453b0e129297e91d5326ad91e4')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the six entity tables are dropped; room_master_table stays and is rewritten by
        // createAllTables when the schema is rebuilt. Callbacks hear about the destructive
        // migration only after the drops.
        _db.execSQL("DROP TABLE IF EXISTS `table_days`");
        _db.execSQL("DROP TABLE IF EXISTS `table_types`");
        _db.execSQL("DROP TABLE IF EXISTS `table_month_notes`");
        _db.execSQL("DROP TABLE IF EXISTS `table_turns`");
        _db.execSQL("DROP TABLE IF EXISTS `table_extras`");
        _db.execSQL("DROP TABLE IF EXISTS `table_extra_types`");
        // The null check covers a database built without callbacks.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Runs after the tables exist, so registered callbacks see the full schema.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set and the invalidation tracker initialised before any callback runs, so
        // callbacks can already query and observe tables.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's full-text sync triggers before a migration runs; no full-text tables are
        // declared here, so onPostMigrate has nothing to restore.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected TableInfo for each table and compares it with what is found in the
        // database. In each Column the third argument marks NOT NULL and the fourth is the primary
        // key position, 1 for id and 0 otherwise. Map capacities equal the column counts.
        final HashMap<String, TableInfo.Column> _columnsTableDays = new HashMap<String, TableInfo.Column>(11);
        _columnsTableDays.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsTableDays.put("hours", new TableInfo.Column("hours", "REAL", false, 0, null, 1));
        _columnsTableDays.put("day", new TableInfo.Column("day", "TEXT", false, 0, null, 1));
        _columnsTableDays.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, 1));
        _columnsTableDays.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsTableDays.put("priceperhour", new TableInfo.Column("priceperhour", "REAL", false, 0, null, 1));
        _columnsTableDays.put("start", new TableInfo.Column("start", "TEXT", false, 0, null, 1));
        _columnsTableDays.put("end", new TableInfo.Column("end", "TEXT", false, 0, null, 1));
        _columnsTableDays.put("turn", new TableInfo.Column("turn", "INTEGER", false, 0, null, 1));
        _columnsTableDays.put("blockid", new TableInfo.Column("blockid", "INTEGER", false, 0, null, 1));
        // Must match the NOT NULL in the CREATE statement; changing one without the other makes
        // validation fail.
        _columnsTableDays.put("type_group", new TableInfo.Column("type_group", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableDays = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableDays = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableDays = new TableInfo("table_days", _columnsTableDays, _foreignKeysTableDays, _indicesTableDays);
        final TableInfo _existingTableDays = TableInfo.read(_db, "table_days");
        // The first mismatching table ends validation with an Expected/Found message, and tables
        // after it are not checked. RoomOpenHelper turns a false result into an exception.
        if (!_infoTableDays.equals(_existingTableDays)) {
          return new RoomOpenHelper.ValidationResult(false, "table_days(com.pellavik.timecontrol.model.Day).\n"
                  + " Expected:\n" + _infoTableDays + "\n"
                  + " Found:\n" + _existingTableDays);
        }
        // table_types: default_type and type_group are the NOT NULL columns.
        final HashMap<String, TableInfo.Column> _columnsTableTypes = new HashMap<String, TableInfo.Column>(5);
        _columnsTableTypes.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsTableTypes.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsTableTypes.put("priceperhour", new TableInfo.Column("priceperhour", "REAL", false, 0, null, 1));
        _columnsTableTypes.put("default_type", new TableInfo.Column("default_type", "INTEGER", true, 0, null, 1));
        _columnsTableTypes.put("type_group", new TableInfo.Column("type_group", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableTypes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableTypes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableTypes = new TableInfo("table_types", _columnsTableTypes, _foreignKeysTableTypes, _indicesTableTypes);
        final TableInfo _existingTableTypes = TableInfo.read(_db, "table_types");
        if (!_infoTableTypes.equals(_existingTableTypes)) {
          return new RoomOpenHelper.ValidationResult(false, "table_types(com.pellavik.timecontrol.model.HourType).\n"
                  + " Expected:\n" + _infoTableTypes + "\n"
                  + " Found:\n" + _existingTableTypes);
        }
        // table_month_notes: all three columns are nullable, with id as primary key.
        final HashMap<String, TableInfo.Column> _columnsTableMonthNotes = new HashMap<String, TableInfo.Column>(3);
        _columnsTableMonthNotes.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsTableMonthNotes.put("day", new TableInfo.Column("day", "TEXT", false, 0, null, 1));
        _columnsTableMonthNotes.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableMonthNotes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableMonthNotes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableMonthNotes = new TableInfo("table_month_notes", _columnsTableMonthNotes, _foreignKeysTableMonthNotes, _indicesTableMonthNotes);
        final TableInfo _existingTableMonthNotes = TableInfo.read(_db, "table_month_notes");
        if (!_infoTableMonthNotes.equals(_existingTableMonthNotes)) {
          return new RoomOpenHelper.ValidationResult(false, "table_month_notes(com.pellavik.timecontrol.model.MonthlyNotes).\n"
                  + " Expected:\n" + _infoTableMonthNotes + "\n"
                  + " Found:\n" + _existingTableMonthNotes);
        }
        // table_turns: enabled is NOT NULL while item_order may be null.
        final HashMap<String, TableInfo.Column> _columnsTableTurns = new HashMap<String, TableInfo.Column>(4);
        _columnsTableTurns.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsTableTurns.put("turn", new TableInfo.Column("turn", "TEXT", false, 0, null, 1));
        _columnsTableTurns.put("item_order", new TableInfo.Column("item_order", "INTEGER", false, 0, null, 1));
        _columnsTableTurns.put("enabled", new TableInfo.Column("enabled", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableTurns = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableTurns = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableTurns = new TableInfo("table_turns", _columnsTableTurns, _foreignKeysTableTurns, _indicesTableTurns);
        final TableInfo _existingTableTurns = TableInfo.read(_db, "table_turns");
        if (!_infoTableTurns.equals(_existingTableTurns)) {
          return new RoomOpenHelper.ValidationResult(false, "table_turns(com.pellavik.timecontrol.model.WorkShiftType).\n"
                  + " Expected:\n" + _infoTableTurns + "\n"
                  + " Found:\n" + _existingTableTurns);
        }
        // table_extras: units is NOT NULL but value may be null.
        final HashMap<String, TableInfo.Column> _columnsTableExtras = new HashMap<String, TableInfo.Column>(5);
        _columnsTableExtras.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsTableExtras.put("day", new TableInfo.Column("day", "TEXT", false, 0, null, 1));
        _columnsTableExtras.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsTableExtras.put("value", new TableInfo.Column("value", "REAL", false, 0, null, 1));
        _columnsTableExtras.put("units", new TableInfo.Column("units", "REAL", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableExtras = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableExtras = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableExtras = new TableInfo("table_extras", _columnsTableExtras, _foreignKeysTableExtras, _indicesTableExtras);
        final TableInfo _existingTableExtras = TableInfo.read(_db, "table_extras");
        if (!_infoTableExtras.equals(_existingTableExtras)) {
          return new RoomOpenHelper.ValidationResult(false, "table_extras(com.pellavik.timecontrol.model.DayExtra).\n"
                  + " Expected:\n" + _infoTableExtras + "\n"
                  + " Found:\n" + _existingTableExtras);
        }
        // table_extra_types: three nullable columns keyed by id.
        final HashMap<String, TableInfo.Column> _columnsTableExtraTypes = new HashMap<String, TableInfo.Column>(3);
        _columnsTableExtraTypes.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsTableExtraTypes.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsTableExtraTypes.put("value", new TableInfo.Column("value", "REAL", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableExtraTypes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableExtraTypes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableExtraTypes = new TableInfo("table_extra_types", _columnsTableExtraTypes, _foreignKeysTableExtraTypes, _indicesTableExtraTypes);
        final TableInfo _existingTableExtraTypes = TableInfo.read(_db, "table_extra_types");
        if (!_infoTableExtraTypes.equals(_existingTableExtraTypes)) {
          return new RoomOpenHelper.ValidationResult(false, "table_extra_types(com.pellavik.timecontrol.model.DayExtraType).\n"
                  + " Expected:\n" + _infoTableExtraTypes + "\n"
                  + " Found:\n" + _existingTableExtraTypes);
        }
        // Reached only when all six tables match exactly.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "85dc62453b0e129297e91d5326ad91e4", "27511f341f1c5d4d716fe1ed4c58b6b1");
    // The database file name and the SQLite helper factory both come from the configuration; a
    // null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Empty maps because there are no full-text shadow tables and no views. Only the six listed
    // tables notify observers, so a new table must be added to this list too.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "table_days","table_types","table_month_notes","table_turns","table_extras","table_extra_types");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    // Opens the writable database, creating or migrating it first if it has not been opened yet.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The six deletes share one transaction: endTransaction in finally rolls everything back
      // unless setTransactionSuccessful was reached, so a failing statement leaves every table
      // untouched.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `table_days`");
      _db.execSQL("DELETE FROM `table_types`");
      _db.execSQL("DELETE FROM `table_month_notes`");
      _db.execSQL("DELETE FROM `table_turns`");
      _db.execSQL("DELETE FROM `table_extras`");
      _db.execSQL("DELETE FROM `table_extra_types`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No automatic migrations are declared, so this list and the spec set below are both empty.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO implementation reports its own converter classes, keyed by the DAO interface.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(DayDao.class, DayDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(HourTypeDao.class, HourTypeDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(WorkShiftTypeDao.class, WorkShiftTypeDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(MonthlyNotesDao.class, MonthlyNotesDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(DayExtraDao.class, DayExtraDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(DayExtraTypeDao.class, DayExtraTypeDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public DayDao dayDao() {
    // Double-checked creation: the unlocked read returns an existing DAO cheaply, and the second
    // null test inside the lock stops two first callers from each building one.
    if (_dayDao != null) {
      return _dayDao;
    } else {
      // Locks on the database object, so all six accessors share one lock, taken only while a DAO
      // is still missing.
      synchronized(this) {
        if(_dayDao == null) {
          _dayDao = new DayDaoImpl(this);
        }
        return _dayDao;
      }
    }
  }

  @Override
  public DayExtraDao dayExtraDao() {
    // Same double-checked creation as dayDao, for the extras DAO.
    if (_dayExtraDao != null) {
      return _dayExtraDao;
    } else {
      synchronized(this) {
        if(_dayExtraDao == null) {
          _dayExtraDao = new DayExtraDaoImpl(this);
        }
        return _dayExtraDao;
      }
    }
  }

  @Override
  public DayExtraTypeDao dayExtraTypeDao() {
    // Same double-checked creation, for the extra types DAO.
    if (_dayExtraTypeDao != null) {
      return _dayExtraTypeDao;
    } else {
      synchronized(this) {
        if(_dayExtraTypeDao == null) {
          _dayExtraTypeDao = new DayExtraTypeDaoImpl(this);
        }
        return _dayExtraTypeDao;
      }
    }
  }

  @Override
  public HourTypeDao hourTypeDao() {
    // Same double-checked creation, for the hour types DAO.
    if (_hourTypeDao != null) {
      return _hourTypeDao;
    } else {
      synchronized(this) {
        if(_hourTypeDao == null) {
          _hourTypeDao = new HourTypeDaoImpl(this);
        }
        return _hourTypeDao;
      }
    }
  }

  @Override
  public MonthlyNotesDao monthlyNotesDao() {
    // Same double-checked creation, for the monthly notes DAO.
    if (_monthlyNotesDao != null) {
      return _monthlyNotesDao;
    } else {
      synchronized(this) {
        if(_monthlyNotesDao == null) {
          _monthlyNotesDao = new MonthlyNotesDaoImpl(this);
        }
        return _monthlyNotesDao;
      }
    }
  }

  @Override
  public WorkShiftTypeDao workShiftTypeDao() {
    // Same double-checked creation, for the shift types DAO.
    if (_workShiftTypeDao != null) {
      return _workShiftTypeDao;
    } else {
      synchronized(this) {
        if(_workShiftTypeDao == null) {
          _workShiftTypeDao = new WorkShiftTypeDaoImpl(this);
        }
        return _workShiftTypeDao;
      }
    }
  }
}
