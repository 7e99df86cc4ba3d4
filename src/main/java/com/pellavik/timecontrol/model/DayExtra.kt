/*
 * Room entity for a priced extra attached to a day by the day's text value, with a units
 * multiplier.
 */
package com.pellavik.timecontrol.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import app.dao.DayExtraDao

/**
 * units is non-null, matching the NOT NULL column added in migration 17 to 18.
 */
@Entity(tableName = DayExtraDao.TABLE_EXTRAS)
data class DayExtra (
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = DayExtraDao.COLUMN_ID)
    var id: Long?,

    @ColumnInfo(name = DayExtraDao.COLUMN_DAY)
    val day: String?,

    @ColumnInfo(name = DayExtraDao.COLUMN_DESCRIPTION)
    var description: String?,

    @ColumnInfo(name = DayExtraDao.COLUMN_VALUE)
    var value: Float?,

    @ColumnInfo(name = DayExtraDao.COLUMN_UNITS)
    var units: Float
)
