/*
 * Room DAO for table_extras. insert returns the new row id, while delete and update find the row
 * by its primary key. The range read compares day strings as text and sorts by day, and getAll has
 * no order.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.pellavik.timecontrol.model.DayExtra;

import java.util.List;

@Dao
public interface DayExtraDao {
    String TABLE_EXTRAS = "table_extras";
    String COLUMN_ID = "id";
    String COLUMN_DAY = "day";
    String COLUMN_DESCRIPTION = "description";
    String COLUMN_VALUE = "value";
    String COLUMN_UNITS = "units";

    @Insert
    long insert(DayExtra dayExtra);

    @Delete
    void delete(DayExtra dayExtra);

    @Query("select * from table_extras where day >= ? and day <= ? order by day asc")
    List<DayExtra> getExtrasBetweenDays(String minDay, String maxDay);

    /**
     * LIKE uses the pattern as given, so any wildcards must be in the argument.
     */
    @Query("select * from table_extras where day like ?")
    List<DayExtra> findByDayLike(String searchfor);

    @Query("select * from table_extras")
    List<DayExtra> getAll();

    @Update
    void update(DayExtra de);
}
