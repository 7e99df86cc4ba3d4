/*
 * Room data access for the shift types in table_turns. The constructor builds two statement
 * adapters, and both use bindWorkShiftType for the four column values. insert and update each run
 * their adapter inside a transaction, which is marked successful only when the statement returns.
 * getAll is the one query that reads the table; getNames and loadAll both go through it, so every
 * read returns rows in item_order, disabled ones included.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pellavik.timecontrol.model.WorkShiftType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Maps WorkShiftType rows of table_turns. enabled is NOT NULL: a null is stored as enabled.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WorkShiftTypeDaoImpl implements WorkShiftTypeDao {
  // The database that both adapters and the query run against; insert, update and getAll each
  // assert on it before touching the table.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<WorkShiftType> __insertionAdapterOfWorkShiftType;

  private final EntityDeletionOrUpdateAdapter<WorkShiftType> __updateAdapterOfWorkShiftType;

  public WorkShiftTypeDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWorkShiftType = new EntityInsertionAdapter<WorkShiftType>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `table_turns` (`id`,`turn`,`item_order`,`enabled`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final WorkShiftType value) {
        bindWorkShiftType(stmt, value);
      }
    };
    this.__updateAdapterOfWorkShiftType = new EntityDeletionOrUpdateAdapter<WorkShiftType>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `table_turns` SET `id` = ?,`turn` = ?,`item_order` = ?,`enabled` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final WorkShiftType value) {
        bindWorkShiftType(stmt, value);
        // The fifth placeholder repeats the id for the WHERE clause. A null id binds NULL there,
        // and since NULL = NULL is not true in SQL, no row is updated.
        if (value.id == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.id);
        }
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Binds placeholders 1 to 4 in column order for both insert and update. A null id or order
  // becomes SQL NULL, but enabled never does.
  private static void bindWorkShiftType(final SupportSQLiteStatement stmt, final WorkShiftType value) {
    if (value.id == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindLong(1, value.id);
    }
    DayDaoImpl.bindText(stmt, 2, value.name);
    if (value.order == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindLong(3, value.order);
    }
    // Only an explicit false writes 0. For example, enabled = null gives
    // Boolean.FALSE.equals(null) = false, so 1 is stored, the same as true.
    stmt.bindLong(4, Boolean.FALSE.equals(value.enabled) ? 0 : 1);
  }

  @Override
  public long insert(final WorkShiftType workShiftType) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId returns the row id of the new row. If the insert aborts, the exception
      // skips setTransactionSuccessful and endTransaction rolls back.
      final long _result = __insertionAdapterOfWorkShiftType.insertAndReturnId(workShiftType);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final WorkShiftType workShiftType) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfWorkShiftType.handle(workShiftType);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<String> getNames() {
    final List<String> _result = new ArrayList<String>();
    // Names are taken from full rows in the same item_order, so a row with a null turn adds a null
    // entry.
    for (WorkShiftType workShiftType : getAll()) {
      _result.add(workShiftType.name);
    }
    return _result;
  }

  @Override
  public List<WorkShiftType> loadAll() {
    return getAll();
  }

  @Override
  public List<WorkShiftType> getAll() {
    final RoomSQLiteQuery _statement = DayDaoImpl.acquire("SELECT * FROM table_turns ORDER BY item_order");
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "turn");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "item_order");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
      // getCount sizes the list up front; an empty table gives an empty list, not null.
      final List<WorkShiftType> _result = new ArrayList<WorkShiftType>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WorkShiftType _item = new WorkShiftType();
        // isNull is checked first because getLong and getInt would read NULL as 0. enabled skips
        // that check and maps any non-zero value to true.
        _item.id = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getLong(_cursorIndexOfId);
        _item.name = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
        _item.order = _cursor.isNull(_cursorIndexOfOrder) ? null : _cursor.getInt(_cursorIndexOfOrder);
        _item.enabled = _cursor.getInt(_cursorIndexOfEnabled) != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement here also happens when a column lookup
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
