/*
 * Room entity for a reusable extra template that holds a name and a default value.
 */
package com.pellavik.timecontrol.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import app.dao.DayExtraTypeDao

/**
 * Room generates the id on insert when it is null.
 */
@Entity(tableName = DayExtraTypeDao.TABLE_EXTRA_TYPES)
data class DayExtraType (
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = DayExtraTypeDao.COLUMN_ID)
    var id: Long?,

    @ColumnInfo(name = DayExtraTypeDao.COLUMN_NAME)
    var name: String?,

    @ColumnInfo(name = DayExtraTypeDao.COLUMN_VALUE)
    var value: Float?
)
