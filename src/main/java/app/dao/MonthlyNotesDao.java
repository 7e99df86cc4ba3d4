package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.pellavik.timecontrol.model.MonthlyNotes;

import java.util.List;

/**
 * Rows of table_month_notes, keyed by the month (yyyy/MM) stored in the day column.
 */
@Dao
public interface MonthlyNotesDao {
    @Insert
    long insert(MonthlyNotes notes);

    @Update
    void update(MonthlyNotes notes);

    @Query("SELECT * FROM table_month_notes")
    List<MonthlyNotes> getAll();

    @Query("SELECT * FROM table_month_notes WHERE day = ? LIMIT 1")
    MonthlyNotes getByMonth(String month);
}
