package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.pellavik.timecontrol.model.Day;
import com.pellavik.timecontrol.model.HourTypeHoursCount;

import java.util.List;

/**
 * Rows of table_days. Day strings are yyyy/MM/dd, so text order is date order; lists come in day,
 * block and id order.
 */
@Dao
public interface DayDao {
    String TABLE_DAYS = "table_days";
    String COLUMN_ID = "id";
    String COLUMN_HOURS_COUNT = "hours";
    String COLUMN_DAY = "day";
    String COLUMN_NOTES = "notes";
    String COLUMN_HOURTYPE = "type";
    String COLUMN_PRICE_PER_HOUR = "priceperhour";
    String COLUMN_START = "start";
    String COLUMN_END = "end";
    String COLUMN_TURN = "turn";
    String COLUMN_BLOCK_ID = "blockid";
    String COLUMN_TYPE_GROUP = "type_group";

    @Insert
    long insert(Day day);

    @Query("DELETE FROM table_days WHERE day = ?")
    void deleteByDay(String day);

    /**
     * Removes the stored rows of one block of the day, before the block is saved again or when it
     * is deleted.
     */
    @Query("DELETE FROM table_days WHERE day = ? AND blockid = ?")
    void deleteBlock(String day, int blockId);

    /**
     * Tells the observers of table_days that the rows changed.
     */
    void invalidate();

    @Query("SELECT * FROM table_days ORDER BY day, blockid, id")
    List<Day> getAll();

    @Query("SELECT * FROM table_days WHERE day >= ? AND day <= ? ORDER BY day, blockid, id")
    List<Day> getBetween(String start, String end);

    @Query("SELECT DISTINCT type FROM table_days ORDER BY type")
    List<String> getTypes();

    @Query("SELECT type, SUM(hours) AS count FROM table_days WHERE day >= ? AND day <= ? GROUP BY type")
    List<HourTypeHoursCount> getHourTypeHoursCounts(String start, String end);

    @Query("SELECT notes FROM table_days WHERE day = ? ORDER BY blockid, id LIMIT 1")
    String getNotes(String day);

    @Query("SELECT * FROM table_days WHERE day >= ? AND day <= ? AND type = ? AND turn = ? ORDER BY day, blockid, id")
    List<Day> getBetweenWithTypeAndWorkShift(String start, String end, String type, Long turn);

    @Query("SELECT * FROM table_days WHERE day >= ? AND day <= ? AND type = ? ORDER BY day, blockid, id")
    List<Day> getBetweenWithType(String start, String end, String type);

    @Query("SELECT * FROM table_days WHERE day >= ? AND day <= ? AND turn = ? ORDER BY day, blockid, id")
    List<Day> getBetweenWithWorkShift(String start, String end, Long turn);

    /**
     * Writes the notes into every row of the day and returns how many rows there are, so 0 means
     * the day has no row to hold them yet.
     */
    @Query("UPDATE table_days SET notes = ? WHERE day = ?")
    int updateNotes(String day, String notes);

    @Query("SELECT * FROM table_days WHERE day = ? ORDER BY blockid, id")
    List<Day> getByDay(String day);
}
