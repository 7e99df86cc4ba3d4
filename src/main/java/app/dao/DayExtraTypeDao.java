/*
 * Room DAO for table_extra_types. The observe methods return LiveData that Room re-runs when the
 * table changes, and observeById yields null when no row has the id. getAll and observeAll have no
 * order, while getAllNames sorts names in ascending order.
 */
package app.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.pellavik.timecontrol.model.DayExtraType;

import java.util.List;

@Dao
public interface DayExtraTypeDao {
    String TABLE_EXTRA_TYPES = "table_extra_types";
    String COLUMN_ID = "id";
    String COLUMN_NAME = "name";
    String COLUMN_VALUE = "value";

    @Insert
    long insert(DayExtraType dayExtraType);

    @Delete
    void delete(DayExtraType dayExtraType);

    @Update
    void update(DayExtraType det);

    @Query("select * from table_extra_types where id = ? limit 1")
    LiveData<DayExtraType> observeById(long id);

    @Query("select * from table_extra_types")
    List<DayExtraType> getAll();

    @Query("select * from table_extra_types")
    LiveData<List<DayExtraType>> observeAll();

    @Query("select name from table_extra_types order by name asc")
    List<String> getAllNames();
}
