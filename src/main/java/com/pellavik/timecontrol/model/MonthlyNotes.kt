package com.pellavik.timecontrol.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The notes of one month. The month (yyyy/MM, DayRepository.monthFormat) is stored in the day
 * column.
 */
@Entity(tableName = "table_month_notes")
data class MonthlyNotes (
    @PrimaryKey
    @ColumnInfo(name = "id")
    var id: Long? = null,

    @ColumnInfo(name = "day")
    var month: String? = null,

    @ColumnInfo(name = "notes")
    var notes: String? = null
)
