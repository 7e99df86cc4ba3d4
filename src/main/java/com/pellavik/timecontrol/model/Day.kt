/*
 * Room entity for one work entry in the days table. Each property maps to a column named by DayDao
 * constants, and the class is Serializable so it can be passed as a whole.
 */
package com.pellavik.timecontrol.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import app.dao.DayDao
import java.io.Serializable

/**
 * A null id lets Room generate the key on insert. The turn -1 and group 1 defaults match the
 * column defaults the migrations gave older rows.
 */
@Entity(tableName = DayDao.TABLE_DAYS)
data class Day (
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = DayDao.COLUMN_ID)
    var id: Long?,

    @ColumnInfo(name = DayDao.COLUMN_HOURS_COUNT)
    var hoursCount: Float? = 0f,

    @ColumnInfo(name = DayDao.COLUMN_DAY)
    var day: String? = null,

    @ColumnInfo(name = DayDao.COLUMN_NOTES)
    var notes: String? = null,

    @ColumnInfo(name = DayDao.COLUMN_HOURTYPE)
    var hourType: String? = null,

    @ColumnInfo(name = DayDao.COLUMN_PRICE_PER_HOUR)
    var pricePerHour: Float? = 0f,

    @ColumnInfo(name = DayDao.COLUMN_START)
    var start: String? = "",

    @ColumnInfo(name = DayDao.COLUMN_END)
    var end: String? = "",

    @ColumnInfo(name = DayDao.COLUMN_TURN)
    var turn: Long? = -1,

    @ColumnInfo(name = DayDao.COLUMN_BLOCK_ID)
    var blockId: Int? = 0,

    @ColumnInfo(name = DayDao.COLUMN_TYPE_GROUP)
    var group: Int = 1
): Serializable {
    companion object {
        /**
         * Fixed so that serialized Day objects stay readable while the class keeps a compatible
         * shape.
         */
        private const val serialVersionUID: Long = 1
    }
}
