/*
 * Declares the table_types queries that HourTypeDaoImpl runs. insert aborts on a conflict and
 * returns the new id, while replace overwrites any conflicting row. getDefault returns null when
 * no row is marked, and it has no ORDER BY, so with several marked rows the one returned is not
 * fixed.
 */
package app.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.pellavik.timecontrol.model.HourType;

import java.util.List;

/**
 * Rows of table_types: HourType.grossPerHour is priceperhour, defaultType is default_type and group
 * is type_group.
 */
@Dao
public interface HourTypeDao {
    @Insert
    long insert(HourType hourType);

    @Update
    void update(HourType hourType);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void replace(HourType hourType);

    @Query("DELETE FROM table_types WHERE id = ?")
    void deleteById(Long id);

    @Query("SELECT * FROM table_types ORDER BY id")
    List<HourType> getAll();

    @Query("SELECT * FROM table_types ORDER BY id")
    LiveData<List<HourType>> getAllLive();

    @Query("SELECT * FROM table_types WHERE id = ? LIMIT 1")
    LiveData<HourType> getByIdLive(Long id);

    @Query("SELECT * FROM table_types WHERE default_type != 0 LIMIT 1")
    HourType getDefault();

    @Query("SELECT type FROM table_types ORDER BY type")
    List<String> getNames();
}
