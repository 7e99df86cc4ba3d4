/*
 * Mutable chart point pairing a date label with income and hours totals.
 */
package com.pellavik.timecontrol.model

data class ChartEntry(
    val date: String,
    var income: Float,
    var hours: Float
)
