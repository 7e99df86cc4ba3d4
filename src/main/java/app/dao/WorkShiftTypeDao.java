package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.pellavik.timecontrol.model.WorkShiftType;

import java.util.List;

/**
 * Rows of table_turns: WorkShiftType.name is turn and order is item_order. Disabled shifts are
 * listed too.
 */
@Dao
public interface WorkShiftTypeDao {
    @Insert
    long insert(WorkShiftType workShiftType);

    @Update
    void update(WorkShiftType workShiftType);

    @Query("SELECT turn FROM table_turns ORDER BY item_order")
    List<String> getNames();

    @Query("SELECT * FROM table_turns ORDER BY item_order")
    List<WorkShiftType> getAll();

    @Query("SELECT * FROM table_turns ORDER BY item_order")
    List<WorkShiftType> loadAll();
}
