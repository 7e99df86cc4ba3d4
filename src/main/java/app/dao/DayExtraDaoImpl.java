/*
 * Maps DayExtra objects to and from rows of the table_extras table through Room. The constructor
 * builds three statement adapters, each pairing an SQL string with a bind() that copies fields
 * into numbered placeholders. insert, delete and update each run one adapter inside a database
 * transaction. The three readers follow one pattern: acquire a pooled query, bind any arguments,
 * walk the cursor building one DayExtra per row, then close the cursor and release the query in a
 * finally block. The instance state is the database handle and the adapters, all fixed at
 * construction.
 */
package app.dao;

import android.database.Cursor;

import com.pellavik.timecontrol.model.DayExtra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DayExtraDaoImpl implements DayExtraDao {
  // Database that every adapter and query runs against; the caller supplies it, and this class
  // neither opens nor closes it.
  private final RoomDatabase __db;

  // Kept for the DAO's lifetime, so insert() reuses one compiled INSERT instead of preparing it on
  // every call.
  private final EntityInsertionAdapter<DayExtra> __insertionAdapterOfDayExtra;

  // The DELETE is keyed on id alone, so the other fields of the passed object play no part in
  // choosing which row goes.
  private final EntityDeletionOrUpdateAdapter<DayExtra> __deletionAdapterOfDayExtra;

  // The UPDATE rewrites every column of the row whose id matches the object's id.
  private final EntityDeletionOrUpdateAdapter<DayExtra> __updateAdapterOfDayExtra;

  public DayExtraDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDayExtra = new EntityInsertionAdapter<DayExtra>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 5 follow this column list, so the binding order in bind() must match it.
        // OR ABORT makes a constraint conflict fail the statement instead of replacing the
        // existing row.
        return "INSERT OR ABORT INTO `table_extras` (`id`,`day`,`description`,`value`,`units`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final DayExtra value) {
        // A null id is bound as SQL NULL instead of being unboxed into bindLong, which would throw
        // NullPointerException; the same null branch guards day, description and value.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getDay() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDay());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        if (value.getValue() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.getValue());
        }
        // Unlike the four columns before it, units has no null branch, so every row this adapter
        // writes carries a numeric units value.
        stmt.bindDouble(5, value.getUnits());
      }
    };
    this.__deletionAdapterOfDayExtra = new EntityDeletionOrUpdateAdapter<DayExtra>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `table_extras` WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final DayExtra value) {
        // A null id binds NULL, and `id = NULL` is never true in SQL, so such an object deletes
        // nothing rather than failing.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfDayExtra = new EntityDeletionOrUpdateAdapter<DayExtra>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `table_extras` SET `id` = ?,`day` = ?,`description` = ?,`value` = ?,`units` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final DayExtra value) {
        // Placeholders 1 to 5 set the columns in the same order as the insert adapter; placeholder
        // 6 belongs to the WHERE clause.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getDay() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDay());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        if (value.getValue() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.getValue());
        }
        stmt.bindDouble(5, value.getUnits());
        // The id is bound a second time for WHERE; because SET writes that same id back, the row
        // keeps its key, and an object whose id is null or not in the table changes no row.
        if (value.getId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getId());
        }
      }
    };
  }

  // Lists the type converters this DAO depends on; it is empty because every column maps straight
  // onto an SQLite integer, text or real value.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public long insert(final DayExtra dayExtra) {
    // The finally block runs endTransaction() on every exit, so setTransactionSuccessful() is reached only when the adapter call
    // returned without throwing.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId yields the new row's rowid; an OR ABORT conflict instead surfaces as an
      // exception that propagates out of insert.
      final long _result = __insertionAdapterOfDayExtra.insertAndReturnId(dayExtra);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DayExtra dayExtra) {
    // Room check that rejects this blocking call when it is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle() returns the number of rows removed, but the count is dropped, so deleting an
      // object with no matching row is silent.
      __deletionAdapterOfDayExtra.handle(dayExtra);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DayExtra> getExtrasBetweenDays(final String minDay, final String maxDay) {
    // day is compared as text, so the range is lexicographic and inclusive at both ends: with
    // bounds "b" and "c", a day of "c" matches while "ca" does not, because "ca" sorts after "c".
    // Rows come back in ascending day order.
    final String _sql = "select * from table_extras where day >= ? and day <= ? order by day asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null bound is bound as NULL, and no comparison with NULL is true, so a null minDay or
    // maxDay yields an empty list.
    if (minDay == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, minDay);
    }
    _argIndex = 2;
    if (maxDay == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, maxDay);
    }
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread; false asks for no in-memory copy of the cursor, and null passes
    // no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once per query rather than assumed from table
      // order; a missing column throws IllegalArgumentException before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfUnits = CursorUtil.getColumnIndexOrThrow(_cursor, "units");
      // getCount() sizes the list up front; no matching rows gives an empty list, never null.
      final List<DayExtra> _result = new ArrayList<DayExtra>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DayExtra _item;
        final Long _tmpId;
        // Nullable columns become null wrappers rather than 0, which keeps an absent value
        // distinct from a stored zero.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpDay;
        if (_cursor.isNull(_cursorIndexOfDay)) {
          _tmpDay = null;
        } else {
          _tmpDay = _cursor.getString(_cursorIndexOfDay);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final Float _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getFloat(_cursorIndexOfValue);
        }
        final float _tmpUnits;
        // units is read without an isNull check into a primitive float, so a NULL in that column
        // has no null to map to.
        _tmpUnits = _cursor.getFloat(_cursorIndexOfUnits);
        _item = new DayExtra(_tmpId,_tmpDay,_tmpDescription,_tmpValue,_tmpUnits);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query in finally returns both even when
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DayExtra> findByDayLike(final String searchfor) {
    // LIKE uses the caller's pattern as given, so "ab%" finds days starting with "ab" while "ab"
    // alone matches only that exact day; SQLite compares ASCII letters case-insensitively here.
    // With no ORDER BY, the row order is unspecified.
    final String _sql = "select * from table_extras where day like ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null pattern binds NULL, and LIKE NULL is never true, so the result is an empty list.
    if (searchfor == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchfor);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfUnits = CursorUtil.getColumnIndexOrThrow(_cursor, "units");
      // Rows are mapped exactly as in getExtrasBetweenDays, column for column, including the
      // unchecked units read.
      final List<DayExtra> _result = new ArrayList<DayExtra>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DayExtra _item;
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpDay;
        if (_cursor.isNull(_cursorIndexOfDay)) {
          _tmpDay = null;
        } else {
          _tmpDay = _cursor.getString(_cursorIndexOfDay);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final Float _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getFloat(_cursorIndexOfValue);
        }
        final float _tmpUnits;
        _tmpUnits = _cursor.getFloat(_cursorIndexOfUnits);
        _item = new DayExtra(_tmpId,_tmpDay,_tmpDescription,_tmpValue,_tmpUnits);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DayExtra> getAll() {
    // No filter and no ordering: every row is loaded into memory at once, so the list grows with
    // the table.
    final String _sql = "select * from table_extras";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfUnits = CursorUtil.getColumnIndexOrThrow(_cursor, "units");
      final List<DayExtra> _result = new ArrayList<DayExtra>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DayExtra _item;
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpDay;
        if (_cursor.isNull(_cursorIndexOfDay)) {
          _tmpDay = null;
        } else {
          _tmpDay = _cursor.getString(_cursorIndexOfDay);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final Float _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getFloat(_cursorIndexOfValue);
        }
        final float _tmpUnits;
        _tmpUnits = _cursor.getFloat(_cursorIndexOfUnits);
        _item = new DayExtra(_tmpId,_tmpDay,_tmpDescription,_tmpValue,_tmpUnits);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void update(final DayExtra de) {
    // Same structure as insert: endTransaction() always runs, and setTransactionSuccessful() runs only after the update adapter
    // returns normally.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle() reports how many rows changed, but the count is dropped, so updating an object
      // whose id matches no row is silent.
      __updateAdapterOfDayExtra.handle(de);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
