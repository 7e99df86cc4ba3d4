/*
 * Implements MonthlyNotesDao. insert and update each run one adapter call inside a transaction and
 * bind values with DayDaoImpl.bindArgs. Both reads build a pooled statement with
 * DayDaoImpl.acquire and map it in query, which closes the cursor and releases the statement.
 * getByMonth takes the single row of its LIMIT 1 query, or returns null when the month has none.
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

import com.pellavik.timecontrol.model.MonthlyNotes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Maps MonthlyNotes rows of table_month_notes; the month is the day column.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MonthlyNotesDaoImpl implements MonthlyNotesDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MonthlyNotes> __insertionAdapterOfMonthlyNotes;

  private final EntityDeletionOrUpdateAdapter<MonthlyNotes> __updateAdapterOfMonthlyNotes;

  public MonthlyNotesDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMonthlyNotes = new EntityInsertionAdapter<MonthlyNotes>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `table_month_notes` (`id`,`day`,`notes`) VALUES (?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final MonthlyNotes value) {
        // bindArgs chooses the binding by runtime type, so the id must be a Long or null, and
        // month and notes must be Strings or null; anything else throws ClassCastException.
        DayDaoImpl.bindArgs(stmt, value.getId(), value.getMonth(), value.getNotes());
      }
    };
    this.__updateAdapterOfMonthlyNotes = new EntityDeletionOrUpdateAdapter<MonthlyNotes>(__db) {
      @Override
      public String createQuery() {
        // Sets id to itself and matches on it, so a MonthlyNotes with a null id updates no row.
        return "UPDATE OR ABORT `table_month_notes` SET `id` = ?,`day` = ?,`notes` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final MonthlyNotes value) {
        // The id is bound twice, at position 1 for SET and at position 4 for WHERE.
        DayDaoImpl.bindArgs(stmt, value.getId(), value.getMonth(), value.getNotes(), value.getId());
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public long insert(final MonthlyNotes notes) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id; OR ABORT makes a constraint conflict throw instead.
      final long _result = __insertionAdapterOfMonthlyNotes.insertAndReturnId(notes);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final MonthlyNotes notes) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If no row has this id, nothing changes and no error is raised.
      __updateAdapterOfMonthlyNotes.handle(notes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<MonthlyNotes> getAll() {
    // Has no ORDER BY, so the list comes in whatever order SQLite returns.
    return query(DayDaoImpl.acquire("SELECT * FROM table_month_notes"));
  }

  @Override
  public MonthlyNotes getByMonth(final String month) {
    // Without an ORDER BY, if several rows share a month, the one returned is not fixed.
    final List<MonthlyNotes> _result = query(DayDaoImpl.acquire("SELECT * FROM table_month_notes WHERE day = ? LIMIT 1", month));
    return _result.isEmpty() ? null : _result.get(0);
  }

  private List<MonthlyNotes> query(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Looked up by name, so the day column fills the month field; a missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final List<MonthlyNotes> _result = new ArrayList<MonthlyNotes>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Arguments follow the MonthlyNotes constructor: id, month, notes.
        _result.add(new MonthlyNotes(
            _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getLong(_cursorIndexOfId),
            _cursor.isNull(_cursorIndexOfMonth) ? null : _cursor.getString(_cursorIndexOfMonth),
            _cursor.isNull(_cursorIndexOfNotes) ? null : _cursor.getString(_cursorIndexOfNotes)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
