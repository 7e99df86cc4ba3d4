package app.dao;

import android.database.Cursor;

import com.pellavik.timecontrol.model.DayExtra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import v3.h_2;
import v3.i_2;
import v3.u_2;
import v3.x_2;
import x3.a_2;
import x3.b_2;
import z3.l_2;

/**
 * Maps DayExtra rows of table_extras to and from SQL. Every read builds a new list, so callers may
 * change the results.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DayExtraDaoImpl implements DayExtraDao {
  private final u_2 __db;

  private final i_2<DayExtra> __insertionAdapterOfDayExtra;

  private final h_2<DayExtra> __deletionAdapterOfDayExtra;

  private final h_2<DayExtra> __updateAdapterOfDayExtra;

  public DayExtraDaoImpl(final u_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfDayExtra = new i_2<DayExtra>(__db) {
      @Override
      public String e() {
        // Placeholders 1 to 5 follow this column list, so the binding order in i() must match it.
        // OR ABORT makes a constraint conflict fail the statement instead of replacing the
        // existing row.
        return "INSERT OR ABORT INTO `table_extras` (`id`,`day`,`description`,`value`,`units`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void i(final l_2 stmt, final DayExtra value) {
        // Nullable fields are bound as SQL NULL. units is a primitive float and is always bound.
        if (value.getId() == null) {
          stmt.e0(1);
        } else {
          stmt.I(1, value.getId());
        }
        if (value.getDay() == null) {
          stmt.e0(2);
        } else {
          stmt.w(2, value.getDay());
        }
        if (value.getDescription() == null) {
          stmt.e0(3);
        } else {
          stmt.w(3, value.getDescription());
        }
        if (value.getValue() == null) {
          stmt.e0(4);
        } else {
          stmt.E(4, value.getValue());
        }
        stmt.E(5, value.getUnits());
      }
    };
    this.__deletionAdapterOfDayExtra = new h_2<DayExtra>(__db) {
      @Override
      public String e() {
        // A null id binds NULL, and id = NULL is never true, so the delete then removes no row.
        return "DELETE FROM `table_extras` WHERE `id` = ?";
      }

      @Override
      public void i(final l_2 stmt, final DayExtra value) {
        if (value.getId() == null) {
          stmt.e0(1);
        } else {
          stmt.I(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfDayExtra = new h_2<DayExtra>(__db) {
      @Override
      public String e() {
        // The id fills both placeholder 1 and placeholder 6. Both get the same value, so the row
        // is matched by its current id and keeps it. An entity with a null id matches no row.
        return "UPDATE OR ABORT `table_extras` SET `id` = ?,`day` = ?,`description` = ?,`value` = ?,`units` = ? WHERE `id` = ?";
      }

      @Override
      public void i(final l_2 stmt, final DayExtra value) {
        if (value.getId() == null) {
          stmt.e0(1);
        } else {
          stmt.I(1, value.getId());
        }
        if (value.getDay() == null) {
          stmt.e0(2);
        } else {
          stmt.w(2, value.getDay());
        }
        if (value.getDescription() == null) {
          stmt.e0(3);
        } else {
          stmt.w(3, value.getDescription());
        }
        if (value.getValue() == null) {
          stmt.e0(4);
        } else {
          stmt.E(4, value.getValue());
        }
        stmt.E(5, value.getUnits());
        // This must bind the same id as placeholder 1. A different value here would move the row
        // to a new id.
        if (value.getId() == null) {
          stmt.e0(6);
        } else {
          stmt.I(6, value.getId());
        }
      }
    };
  }

  // Every column maps straight to Long, String or Float, so no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public long insert(final DayExtra dayExtra) {
    // The finally block runs i() on every exit, so C() is reached only when the adapter call
    // returned without throwing.
    __db.d();
    __db.e();
    try {
      final long _result = __insertionAdapterOfDayExtra.l(dayExtra);
      __db.C();
      return _result;
    } finally {
      __db.i();
    }
  }

  @Override
  public void delete(final DayExtra dayExtra) {
    __db.d();
    __db.e();
    try {
      __deletionAdapterOfDayExtra.j(dayExtra);
      __db.C();
    } finally {
      __db.i();
    }
  }

  @Override
  public List<DayExtra> getExtrasBetweenDays(final String minDay, final String maxDay) {
    // Both bounds are inclusive and compared as text, so day strings must sort in date order for
    // this to act as a date range. With minDay equal to maxDay, only that exact day string is
    // returned. A null bound matches nothing, because a comparison with NULL is never true.
    final String _sql = "select * from table_extras where day >= ? and day <= ? order by day asc";
    final x_2 _statement = x_2.f(_sql, 2);
    int _argIndex = 1;
    if (minDay == null) {
      _statement.e0(_argIndex);
    } else {
      _statement.w(_argIndex, minDay);
    }
    _argIndex = 2;
    if (maxDay == null) {
      _statement.e0(_argIndex);
    } else {
      _statement.w(_argIndex, maxDay);
    }
    __db.d();
    final Cursor _cursor = b_2.b(__db, _statement, false, null);
    try {
      // Columns are looked up by name once before the loop, so the column order of select * does
      // not matter.
      final int _cursorIndexOfId = a_2.e(_cursor, "id");
      final int _cursorIndexOfDay = a_2.e(_cursor, "day");
      final int _cursorIndexOfDescription = a_2.e(_cursor, "description");
      final int _cursorIndexOfValue = a_2.e(_cursor, "value");
      final int _cursorIndexOfUnits = a_2.e(_cursor, "units");
      // Sized to the row count so the list does not grow while filling.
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
        // units is read without a null check because the model holds it as a primitive float.
        final float _tmpUnits;
        _tmpUnits = _cursor.getFloat(_cursorIndexOfUnits);
        _item = new DayExtra(_tmpId,_tmpDay,_tmpDescription,_tmpValue,_tmpUnits);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.m();
    }
  }

  @Override
  public List<DayExtra> findByDayLike(final String searchfor) {
    // The argument is used as a LIKE pattern, so callers add % or _ themselves. Those characters
    // in the input act as wildcards. SQLite LIKE ignores case only for ASCII letters. A null
    // pattern returns an empty list.
    final String _sql = "select * from table_extras where day like ?";
    final x_2 _statement = x_2.f(_sql, 1);
    int _argIndex = 1;
    if (searchfor == null) {
      _statement.e0(_argIndex);
    } else {
      _statement.w(_argIndex, searchfor);
    }
    __db.d();
    final Cursor _cursor = b_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = a_2.e(_cursor, "id");
      final int _cursorIndexOfDay = a_2.e(_cursor, "day");
      final int _cursorIndexOfDescription = a_2.e(_cursor, "description");
      final int _cursorIndexOfValue = a_2.e(_cursor, "value");
      final int _cursorIndexOfUnits = a_2.e(_cursor, "units");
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
      _statement.m();
    }
  }

  @Override
  public List<DayExtra> getAll() {
    // There is no ORDER BY, so row order is unspecified.
    final String _sql = "select * from table_extras";
    final x_2 _statement = x_2.f(_sql, 0);
    __db.d();
    final Cursor _cursor = b_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = a_2.e(_cursor, "id");
      final int _cursorIndexOfDay = a_2.e(_cursor, "day");
      final int _cursorIndexOfDescription = a_2.e(_cursor, "description");
      final int _cursorIndexOfValue = a_2.e(_cursor, "value");
      final int _cursorIndexOfUnits = a_2.e(_cursor, "units");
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
      _statement.m();
    }
  }

  @Override
  public void update(final DayExtra de) {
    // Same structure as insert: i() always runs, and C() runs only after the update adapter
    // returns normally.
    __db.d();
    __db.e();
    try {
      __updateAdapterOfDayExtra.j(de);
      __db.C();
    } finally {
      __db.i();
    }
  }
}
