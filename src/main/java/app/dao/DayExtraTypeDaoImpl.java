package app.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import com.pellavik.timecontrol.model.DayExtraType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import v3.h_2;
import v3.i_2;
import v3.u_2;
import v3.x_2;
import x3.a_2;
import x3.b_2;
import z3.l_2;

/**
 * Maps DayExtraType rows of table_extra_types. The observe methods return LiveData, and the other
 * reads query once.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DayExtraTypeDaoImpl implements DayExtraTypeDao {
  private final u_2 __db;

  private final i_2<DayExtraType> __insertionAdapterOfDayExtraType;

  private final h_2<DayExtraType> __deletionAdapterOfDayExtraType;

  private final h_2<DayExtraType> __updateAdapterOfDayExtraType;

  public DayExtraTypeDaoImpl(final u_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfDayExtraType = new i_2<DayExtraType>(__db) {
      @Override
      public String e() {
        // OR ABORT fails the insert on a constraint conflict rather than replacing the existing
        // row. The binding in i() follows this column order.
        return "INSERT OR ABORT INTO `table_extra_types` (`id`,`name`,`value`) VALUES (?,?,?)";
      }

      @Override
      public void i(final l_2 stmt, final DayExtraType value) {
        if (value.getId() == null) {
          stmt.e0(1);
        } else {
          stmt.I(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.e0(2);
        } else {
          stmt.w(2, value.getName());
        }
        if (value.getValue() == null) {
          stmt.e0(3);
        } else {
          stmt.E(3, value.getValue());
        }
      }
    };
    this.__deletionAdapterOfDayExtraType = new h_2<DayExtraType>(__db) {
      @Override
      public String e() {
        // A null id binds NULL, which matches no row, so nothing is deleted.
        return "DELETE FROM `table_extra_types` WHERE `id` = ?";
      }

      @Override
      public void i(final l_2 stmt, final DayExtraType value) {
        if (value.getId() == null) {
          stmt.e0(1);
        } else {
          stmt.I(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfDayExtraType = new h_2<DayExtraType>(__db) {
      @Override
      public String e() {
        // Placeholders 1 and 4 both get the id, so the row is matched by its current id and keeps
        // it. A null id updates nothing.
        return "UPDATE OR ABORT `table_extra_types` SET `id` = ?,`name` = ?,`value` = ? WHERE `id` = ?";
      }

      @Override
      public void i(final l_2 stmt, final DayExtraType value) {
        if (value.getId() == null) {
          stmt.e0(1);
        } else {
          stmt.I(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.e0(2);
        } else {
          stmt.w(2, value.getName());
        }
        if (value.getValue() == null) {
          stmt.e0(3);
        } else {
          stmt.E(3, value.getValue());
        }
        if (value.getId() == null) {
          stmt.e0(4);
        } else {
          stmt.I(4, value.getId());
        }
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public long insert(final DayExtraType dayExtraType) {
    // i() runs on every exit, and C() runs only after the adapter returns normally.
    __db.d();
    __db.e();
    try {
      final long _result = __insertionAdapterOfDayExtraType.l(dayExtraType);
      __db.C();
      return _result;
    } finally {
      __db.i();
    }
  }

  @Override
  public void delete(final DayExtraType dayExtraType) {
    __db.d();
    __db.e();
    try {
      __deletionAdapterOfDayExtraType.j(dayExtraType);
      __db.C();
    } finally {
      __db.i();
    }
  }

  @Override
  public void update(final DayExtraType det) {
    __db.d();
    __db.e();
    try {
      __updateAdapterOfDayExtraType.j(det);
      __db.C();
    } finally {
      __db.i();
    }
  }

  @Override
  public LiveData<DayExtraType> observeById(final long id) {
    // The id is bound once here, outside call(), so the returned LiveData always follows that one
    // id.
    final String _sql = "select * from table_extra_types where id = ? limit 1";
    final x_2 _statement = x_2.f(_sql, 1);
    int _argIndex = 1;
    _statement.I(_argIndex, id);
    // The same bound statement is reused every time call() runs. For that reason call() closes
    // only the cursor and leaves the statement to finalize().
    return __db.l().e(new String[]{"table_extra_types"}, false, new Callable<DayExtraType>() {
      @Override
      public DayExtraType call() throws Exception {
        final Cursor _cursor = b_2.b(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = a_2.e(_cursor, "id");
          final int _cursorIndexOfName = a_2.e(_cursor, "name");
          final int _cursorIndexOfValue = a_2.e(_cursor, "value");
          final DayExtraType _result;
          // With limit 1 and moveToFirst, the emitted value is null when no row has this id, so
          // observers receive null rather than an error.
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
          _cursor.close();
        }
      }

      // The query is released once the LiveData's callable is collected
      @Override
      protected void finalize() {
        _statement.m();
      }
    });
  }

  @Override
  public List<DayExtraType> getAll() {
    // There is no ORDER BY, so row order is unspecified. observeAll follows the same rule.
    final String _sql = "select * from table_extra_types";
    final x_2 _statement = x_2.f(_sql, 0);
    __db.d();
    final Cursor _cursor = b_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = a_2.e(_cursor, "id");
      final int _cursorIndexOfName = a_2.e(_cursor, "name");
      final int _cursorIndexOfValue = a_2.e(_cursor, "value");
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
      _statement.m();
    }
  }

  @Override
  public LiveData<List<DayExtraType>> observeAll() {
    final String _sql = "select * from table_extra_types";
    final x_2 _statement = x_2.f(_sql, 0);
    // As in observeById, the statement outlives each call() and is reused on every re-run.
    return __db.l().e(new String[]{"table_extra_types"}, false, new Callable<List<DayExtraType>>() {
      @Override
      public List<DayExtraType> call() throws Exception {
        final Cursor _cursor = b_2.b(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = a_2.e(_cursor, "id");
          final int _cursorIndexOfName = a_2.e(_cursor, "name");
          final int _cursorIndexOfValue = a_2.e(_cursor, "value");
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
        _statement.m();
      }
    });
  }

  @Override
  public List<String> getAllNames() {
    // Only name is selected, so it sits at column index 0. Duplicate names are kept, and in
    // ascending order SQLite puts NULL names first.
    final String _sql = "select name from table_extra_types order by name asc";
    final x_2 _statement = x_2.f(_sql, 0);
    __db.d();
    final Cursor _cursor = b_2.b(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        // Null names are kept as null list entries rather than skipped.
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
      _statement.m();
    }
  }
}
