/*
 * Maps DayExtraType objects to and from rows of the table_extra_types table through Room. Three
 * adapters built in the constructor hold the insert, delete and update statements, and each write
 * method runs its adapter inside a transaction. getAll and getAllNames query once and release
 * their pooled statement straight away. observeById and observeAll instead give a callable to the
 * invalidation tracker, which reruns it when table_extra_types changes while the LiveData has
 * observers. Those observable queries keep their bound statement across reruns and release it only
 * when the callable is finalized.
 */
package app.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import com.pellavik.timecontrol.model.DayExtraType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DayExtraTypeDaoImpl implements DayExtraTypeDao {
  // Shared by every statement here, and also the source of the invalidation tracker that drives
  // the observe methods.
  private final RoomDatabase __db;

  // Kept for the DAO's lifetime, so each insert() reuses one compiled INSERT statement.
  private final EntityInsertionAdapter<DayExtraType> __insertionAdapterOfDayExtraType;

  // The DELETE is keyed on id alone; name and value of the passed object are ignored.
  private final EntityDeletionOrUpdateAdapter<DayExtraType> __deletionAdapterOfDayExtraType;

  // The UPDATE rewrites name and value of the row whose id matches the object's id.
  private final EntityDeletionOrUpdateAdapter<DayExtraType> __updateAdapterOfDayExtraType;

  public DayExtraTypeDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDayExtraType = new EntityInsertionAdapter<DayExtraType>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT fails the insert on a constraint conflict rather than replacing the existing
        // row. The binding in bind() follows this column order.
        return "INSERT OR ABORT INTO `table_extra_types` (`id`,`name`,`value`) VALUES (?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final DayExtraType value) {
        // A null field is bound as SQL NULL rather than unboxed; value has a null branch, unlike
        // the units column of day extras, so a type may be stored with no value.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getValue() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindDouble(3, value.getValue());
        }
      }
    };
    this.__deletionAdapterOfDayExtraType = new EntityDeletionOrUpdateAdapter<DayExtraType>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `table_extra_types` WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final DayExtraType value) {
        // A null id binds NULL, and `id = NULL` matches no row, so nothing is deleted.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfDayExtraType = new EntityDeletionOrUpdateAdapter<DayExtraType>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `table_extra_types` SET `id` = ?,`name` = ?,`value` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final DayExtraType value) {
        // Placeholders 1 to 3 follow the insert column order; placeholder 4 is the WHERE key.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getValue() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindDouble(3, value.getValue());
        }
        // The id is bound again for WHERE; SET writes the same id back, so the key never changes,
        // and a null or unknown id updates nothing.
        if (value.getId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getId());
        }
      }
    };
  }

  // Empty because every column maps directly onto an SQLite integer, text or real value.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public long insert(final DayExtraType dayExtraType) {
    // endTransaction() runs on every exit, and setTransactionSuccessful() runs only after the adapter returns normally.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row's rowid; an OR ABORT conflict throws out of insert, so
      // endTransaction() rolls the transaction back.
      final long _result = __insertionAdapterOfDayExtraType.insertAndReturnId(dayExtraType);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DayExtraType dayExtraType) {
    // Room check that rejects this blocking write when it is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of removed rows returned by handle() is dropped, so a missing row goes
      // unreported.
      __deletionAdapterOfDayExtraType.handle(dayExtraType);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final DayExtraType det) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As in delete, the affected-row count is discarded, so an id that matches nothing passes
      // silently.
      __updateAdapterOfDayExtraType.handle(det);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<DayExtraType> observeById(final long id) {
    // limit 1 caps the result at one row, so the callable maps a single object at most.
    final String _sql = "select * from table_extra_types where id = ? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound once, before the LiveData exists, and every rerun reuses this binding;
    // watching a different id needs a new observeById call.
    _statement.bindLong(_argIndex, id);
    // Only table_extra_types is tracked, so a write to that table makes the tracker rerun call()
    // and post the new value; false means each run is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"table_extra_types"}, false, new Callable<DayExtraType>() {
      @Override
      public DayExtraType call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final DayExtraType _result;
          // moveToFirst() is false when no row has this id, so observers receive null rather than
          // an error, and receive the object once a matching row is later written.
          if(_cursor.moveToFirst()) {
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final Float _tmpValue;
            if (_cursor.isNull(_cursorIndexOfValue)) {
              _tmpValue = null;
            } else {
              _tmpValue = _cursor.getFloat(_cursorIndexOfValue);
            }
            _result = new DayExtraType(_tmpId,_tmpName,_tmpValue);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run; the statement stays acquired because later
          // reruns need it.
          _cursor.close();
        }
      }

      // The query is released once the LiveData's callable is collected
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<DayExtraType> getAll() {
    // Blocking one-shot read of the whole table with no ordering, unlike observeAll, which returns
    // a LiveData at once.
    final String _sql = "select * from table_extra_types";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final List<DayExtraType> _result = new ArrayList<DayExtraType>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DayExtraType _item;
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final Float _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getFloat(_cursorIndexOfValue);
        }
        _item = new DayExtraType(_tmpId,_tmpName,_tmpValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<DayExtraType>> observeAll() {
    final String _sql = "select * from table_extra_types";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Returns without querying; the list is computed when the LiveData becomes active and
    // recomputed after each change to the table.
    return __db.getInvalidationTracker().createLiveData(new String[]{"table_extra_types"}, false, new Callable<List<DayExtraType>>() {
      @Override
      public List<DayExtraType> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          // Each run builds a fresh list from a new cursor, so a list already posted is not
          // altered by later runs.
          final List<DayExtraType> _result = new ArrayList<DayExtraType>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DayExtraType _item;
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final Float _tmpValue;
            if (_cursor.isNull(_cursorIndexOfValue)) {
              _tmpValue = null;
            } else {
              _tmpValue = _cursor.getFloat(_cursorIndexOfValue);
            }
            _item = new DayExtraType(_tmpId,_tmpName,_tmpValue);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query is released once the LiveData's callable is collected
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<String> getAllNames() {
    // Only the name column is selected, sorted ascending; SQLite places NULL names first in that
    // order.
    final String _sql = "select name from table_extra_types order by name asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        // Index 0 is used directly because the query selects exactly one column.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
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
