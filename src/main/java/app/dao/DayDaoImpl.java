/*
 * Implements DayDao over a RoomDatabase. Each write runs one statement in its own transaction and
 * commits only if the statement returns without throwing. Inserts go through an insertion adapter,
 * while the deletes and the notes update go through shared prepared statements that
 * executeUpdateDelete acquires, binds and releases. Each read binds its arguments through acquire
 * and bindArgs, walks a cursor, and releases both the cursor and the pooled query in finally.
 * queryDays maps whole Day rows by column name, while getTypes, getHourTypeHoursCounts and
 * getNotes read columns by position. The static helpers are also used by the other DAO classes in
 * this package.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pellavik.timecontrol.model.Day;
import com.pellavik.timecontrol.model.HourTypeHoursCount;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Maps Day rows of table_days. Every read builds a new list, in day, block and id order, so callers
 * may change the results.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DayDaoImpl implements DayDao {
  private final RoomDatabase __db;

  // Writes all eleven columns of a Day; the column list and the bind positions below must stay in
  // the same order.
  private final EntityInsertionAdapter<Day> __insertionAdapterOfDay;

  // Each shared statement is compiled once and reused; its SQL must match the query on the
  // matching DayDao method.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByDay;

  private final SharedSQLiteStatement __preparedStmtOfDeleteBlock;

  private final SharedSQLiteStatement __preparedStmtOfUpdateNotes;

  public DayDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDay = new EntityInsertionAdapter<Day>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes any constraint conflict throw and undo this statement.
        return "INSERT OR ABORT INTO `table_days` (`id`,`hours`,`day`,`notes`,`type`,`priceperhour`,`start`,`end`,`turn`,`blockid`,`type_group`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Day value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getHoursCount() == null) {
          stmt.bindNull(2);
        } else {
          // Float hours are widened to double for binding; the read side narrows them back with
          // getFloat.
          stmt.bindDouble(2, value.getHoursCount());
        }
        bindText(stmt, 3, value.getDay());
        bindText(stmt, 4, value.getNotes());
        bindText(stmt, 5, value.getHourType());
        if (value.getPricePerHour() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getPricePerHour());
        }
        bindText(stmt, 7, value.getStart());
        bindText(stmt, 8, value.getEnd());
        if (value.getTurn() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getTurn());
        }
        if (value.getBlockId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getBlockId());
        }
        // type_group is bound with no null branch, unlike the other columns.
        stmt.bindLong(11, value.getGroup());
      }
    };
    this.__preparedStmtOfDeleteByDay = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM table_days WHERE day = ?";
      }
    };
    this.__preparedStmtOfDeleteBlock = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM table_days WHERE day = ? AND blockid = ?";
      }
    };
    this.__preparedStmtOfUpdateNotes = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE table_days SET notes = ? WHERE day = ?";
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // A null String becomes SQL NULL instead of reaching bindString.
  static void bindText(final SupportSQLiteStatement stmt, final int index, final String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public long insert(final Day day) {
    // Throws if called inside a suspending Room transaction, where this blocking call must not
    // run.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite gave the new row.
      final long _result = __insertionAdapterOfDay.insertAndReturnId(day);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByDay(final String day) {
    executeUpdateDelete(__preparedStmtOfDeleteByDay, day);
  }

  @Override
  public void deleteBlock(final String day, final int blockId) {
    // blockId is widened to Long because bindArgs binds only Long as an integer; a boxed Integer
    // would be cast to String and throw ClassCastException.
    executeUpdateDelete(__preparedStmtOfDeleteBlock, day, (long) blockId);
  }

  @Override
  public int updateNotes(final String day, final String notes) {
    // The SQL takes notes first and day second, so the arguments are swapped from the method's
    // parameter order; the result is the number of rows changed.
    return executeUpdateDelete(__preparedStmtOfUpdateNotes, notes, day);
  }

  // Shared by the deletes and the notes update. The statement is acquired and bound before the
  // transaction opens, and it is released only after the transaction ends, also when execution
  // throws.
  private int executeUpdateDelete(final SharedSQLiteStatement statement, final Object... args) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = statement.acquire();
    bindArgs(_stmt, args);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      // Reached only when the statement ran without throwing; otherwise endTransaction rolls the
      // change back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      statement.release(_stmt);
    }
  }

  @Override
  public void invalidate() {
    // Runs no SQL; observers of table_days re-query as if the table had changed.
    __db.getInvalidationTracker().notifyObserversByTableNames(TABLE_DAYS);
  }

  @Override
  public List<Day> getAll() {
    return queryDays("SELECT * FROM table_days ORDER BY day, blockid, id");
  }

  @Override
  public List<Day> getBetween(final String start, final String end) {
    return queryDays("SELECT * FROM table_days WHERE day >= ? AND day <= ? ORDER BY day, blockid, id", start, end);
  }

  @Override
  public List<Day> getBetweenWithTypeAndWorkShift(final String start, final String end, final String type, final Long turn) {
    // A null type or turn binds NULL, and SQL's = NULL is never true, so such a call returns an
    // empty list.
    return queryDays("SELECT * FROM table_days WHERE day >= ? AND day <= ? AND type = ? AND turn = ? ORDER BY day, blockid, id", start, end, type, turn);
  }

  @Override
  public List<Day> getBetweenWithType(final String start, final String end, final String type) {
    return queryDays("SELECT * FROM table_days WHERE day >= ? AND day <= ? AND type = ? ORDER BY day, blockid, id", start, end, type);
  }

  @Override
  public List<Day> getBetweenWithWorkShift(final String start, final String end, final Long turn) {
    return queryDays("SELECT * FROM table_days WHERE day >= ? AND day <= ? AND turn = ? ORDER BY day, blockid, id", start, end, turn);
  }

  @Override
  public List<Day> getByDay(final String day) {
    // Covers only one day, so rows are ordered by block and id alone.
    return queryDays("SELECT * FROM table_days WHERE day = ? ORDER BY blockid, id", day);
  }

  @Override
  public List<String> getTypes() {
    final RoomSQLiteQuery _statement = acquire("SELECT DISTINCT type FROM table_days ORDER BY type");
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // A NULL type comes back as a null entry, which SQLite sorts first.
        _result.add(_cursor.isNull(0) ? null : _cursor.getString(0));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<HourTypeHoursCount> getHourTypeHoursCounts(final String start, final String end) {
    // Rows whose type is NULL form their own group with a null type.
    final RoomSQLiteQuery _statement = acquire("SELECT type, SUM(hours) AS count FROM table_days WHERE day >= ? AND day <= ? GROUP BY type", start, end);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<HourTypeHoursCount> _result = new ArrayList<HourTypeHoursCount>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // A NULL sum (only NULL hours) reads as 0.
        _result.add(new HourTypeHoursCount(_cursor.isNull(0) ? null : _cursor.getString(0), _cursor.getFloat(1)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getNotes(final String day) {
    final RoomSQLiteQuery _statement = acquire("SELECT notes FROM table_days WHERE day = ? ORDER BY blockid, id LIMIT 1", day);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Returns null when the day has no rows, or when its first row by block and id has NULL
      // notes.
      return _cursor.moveToFirst() && !_cursor.isNull(0) ? _cursor.getString(0) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Binds Strings as text, Longs as integers and nulls as NULL, in order.
   */
  static void bindArgs(final SupportSQLiteProgram program, final Object... args) {
    // Placeholders are numbered from 1, so argument i goes to position i + 1; for ("a", 5L, null)
    // this binds text, integer 5 and NULL to positions 1 to 3. Any type other than String, Long or
    // null throws ClassCastException at the String cast.
    for (int i = 0; i < args.length; i++) {
      if (args[i] == null) {
        program.bindNull(i + 1);
      } else if (args[i] instanceof Long) {
        program.bindLong(i + 1, (Long) args[i]);
      } else {
        program.bindString(i + 1, (String) args[i]);
      }
    }
  }

  static RoomSQLiteQuery acquire(final String sql, final Object... args) {
    // The pooled query is sized by the argument count and must be released by the caller, which
    // each reader does in its finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, args.length);
    bindArgs(_statement, args);
    return _statement;
  }

  private List<Day> queryDays(final String sql, final Object... args) {
    final RoomSQLiteQuery _statement = acquire(sql, args);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name once per query, so the column order of SELECT * does not
      // matter; a missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHoursCount = CursorUtil.getColumnIndexOrThrow(_cursor, "hours");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfHourType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfPricePerHour = CursorUtil.getColumnIndexOrThrow(_cursor, "priceperhour");
      final int _cursorIndexOfStart = CursorUtil.getColumnIndexOrThrow(_cursor, "start");
      final int _cursorIndexOfEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "end");
      final int _cursorIndexOfTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "turn");
      final int _cursorIndexOfBlockId = CursorUtil.getColumnIndexOrThrow(_cursor, "blockid");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "type_group");
      final List<Day> _result = new ArrayList<Day>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Arguments follow the order of the Day constructor; type_group is read without a null
        // check, so a NULL there reads as 0.
        _result.add(new Day(
            _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getLong(_cursorIndexOfId),
            _cursor.isNull(_cursorIndexOfHoursCount) ? null : _cursor.getFloat(_cursorIndexOfHoursCount),
            _cursor.isNull(_cursorIndexOfDay) ? null : _cursor.getString(_cursorIndexOfDay),
            _cursor.isNull(_cursorIndexOfNotes) ? null : _cursor.getString(_cursorIndexOfNotes),
            _cursor.isNull(_cursorIndexOfHourType) ? null : _cursor.getString(_cursorIndexOfHourType),
            _cursor.isNull(_cursorIndexOfPricePerHour) ? null : _cursor.getFloat(_cursorIndexOfPricePerHour),
            _cursor.isNull(_cursorIndexOfStart) ? null : _cursor.getString(_cursorIndexOfStart),
            _cursor.isNull(_cursorIndexOfEnd) ? null : _cursor.getString(_cursorIndexOfEnd),
            _cursor.isNull(_cursorIndexOfTurn) ? null : _cursor.getLong(_cursorIndexOfTurn),
            _cursor.isNull(_cursorIndexOfBlockId) ? null : _cursor.getInt(_cursorIndexOfBlockId),
            _cursor.getInt(_cursorIndexOfGroup)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
