/*
 * Implements HourTypeDao. The abort insert, the replace insert and the update all bind columns 1
 * to 5 through bindHourType, and the update binds the id again as its WHERE key. Every read builds
 * its statement with DayDaoImpl.acquire and maps it in query, which closes the cursor and releases
 * the statement. The LiveData methods wrap the same reads in callables that Room re-runs when
 * table_types changes while observed. getNames reuses query with whole false and keeps only the
 * type of each HourType.
 */
package app.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pellavik.timecontrol.model.HourType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Maps HourType rows of table_types. default_type and type_group are NOT NULL: a null defaultType
 * is stored as 0.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class HourTypeDaoImpl implements HourTypeDao {
  // Column list shared by both inserts; its order fixes the positions bindHourType uses.
  private static final String COLUMNS = "(`id`,`type`,`priceperhour`,`default_type`,`type_group`) VALUES (?,?,?,?,?)";

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<HourType> __insertionAdapterOfHourType;

  // The OR REPLACE variant that replace uses; otherwise the same as the first insertion adapter.
  private final EntityInsertionAdapter<HourType> __insertionAdapterOfHourType_1;

  private final EntityDeletionOrUpdateAdapter<HourType> __updateAdapterOfHourType;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public HourTypeDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHourType = new EntityInsertionAdapter<HourType>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `table_types` " + COLUMNS;
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final HourType value) {
        bindHourType(stmt, value);
      }
    };
    this.__insertionAdapterOfHourType_1 = new EntityInsertionAdapter<HourType>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `table_types` " + COLUMNS;
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final HourType value) {
        bindHourType(stmt, value);
      }
    };
    this.__updateAdapterOfHourType = new EntityDeletionOrUpdateAdapter<HourType>(__db) {
      @Override
      public String createQuery() {
        // id is both set and matched, bound to the same value at positions 1 and 6, so the row
        // keeps its id; a null id matches no row and changes nothing.
        return "UPDATE OR ABORT `table_types` SET `id` = ?,`type` = ?,`priceperhour` = ?,`default_type` = ?,`type_group` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final HourType value) {
        // Reuses the insert binding for positions 1 to 5 before adding the WHERE id.
        bindHourType(stmt, value);
        if (value.id == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.id);
        }
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM table_types WHERE id = ?";
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  private static void bindHourType(final SupportSQLiteStatement stmt, final HourType value) {
    if (value.id == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindLong(1, value.id);
    }
    DayDaoImpl.bindText(stmt, 2, value.type);
    if (value.grossPerHour == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindDouble(3, value.grossPerHour);
    }
    // Null and false are both stored as 0, since only Boolean.TRUE gives 1.
    stmt.bindLong(4, Boolean.TRUE.equals(value.defaultType) ? 1 : 0);
    // group is bound with no null branch.
    stmt.bindLong(5, value.group);
  }

  @Override
  public long insert(final HourType hourType) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfHourType.insertAndReturnId(hourType);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void replace(final HourType hourType) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Unlike insert, returns no row id.
      __insertionAdapterOfHourType_1.insert(hourType);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final HourType hourType) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An update that matches no row raises no error; the row count that handle returns is
      // dropped.
      __updateAdapterOfHourType.handle(hourType);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final Long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    // A null id binds NULL, so no row is deleted.
    DayDaoImpl.bindArgs(_stmt, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public List<HourType> getAll() {
    // whole is true because SELECT * returns every column.
    return query(DayDaoImpl.acquire("SELECT * FROM table_types ORDER BY id"), true);
  }

  @Override
  public LiveData<List<HourType>> getAllLive() {
    return observe(new Callable<List<HourType>>() {
      @Override
      public List<HourType> call() {
        return query(DayDaoImpl.acquire("SELECT * FROM table_types ORDER BY id"), true);
      }
    });
  }

  @Override
  public LiveData<HourType> getByIdLive(final Long id) {
    return observe(new Callable<HourType>() {
      @Override
      public HourType call() {
        // LIMIT 1 together with first turns an unknown id into a null LiveData value.
        return first(query(DayDaoImpl.acquire("SELECT * FROM table_types WHERE id = ? LIMIT 1", id), true));
      }
    });
  }

  @Override
  public HourType getDefault() {
    // Any nonzero default_type counts, which matches how bindHourType writes true as 1.
    return first(query(DayDaoImpl.acquire("SELECT * FROM table_types WHERE default_type != 0 LIMIT 1"), true));
  }

  @Override
  public List<String> getNames() {
    final List<String> _result = new ArrayList<String>();
    // whole is false because only type is selected; asking the cursor for id would throw.
    for (HourType hourType : query(DayDaoImpl.acquire("SELECT type FROM table_types ORDER BY type"), false)) {
      _result.add(hourType.type);
    }
    return _result;
  }

  /**
   * Each call() acquires and releases its own query, so the LiveData holds no statement.
   */
  private <T> LiveData<T> observe(final Callable<T> callable) {
    // The table name tells Room which changes re-run the callable; false means the callable runs
    // outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"table_types"}, false, callable);
  }

  private static HourType first(final List<HourType> list) {
    return list.isEmpty() ? null : list.get(0);
  }

  /**
   * Reads the rows; with whole false only the type column was selected.
   */
  private List<HourType> query(final RoomSQLiteQuery _statement, final boolean whole) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // type is read in both modes, since it is the one column every query here selects.
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final List<HourType> _result = new ArrayList<HourType>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final HourType _item = new HourType();
        _item.type = _cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType);
        // The other columns are looked up only when the whole row was selected, because
        // getColumnIndexOrThrow fails on a missing column.
        if (whole) {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "priceperhour");
          _item.id = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getLong(_cursorIndexOfId);
          _item.grossPerHour = _cursor.isNull(_cursorIndexOfPrice) ? null : _cursor.getFloat(_cursorIndexOfPrice);
          // Any nonzero value reads as true, the reverse of the 1 or 0 that bindHourType writes.
          _item.defaultType = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "default_type")) != 0;
          // type_group is read with no null check, so a NULL would read as 0.
          _item.group = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "type_group"));
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
