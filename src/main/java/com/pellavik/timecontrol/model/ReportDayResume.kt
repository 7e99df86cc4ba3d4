/*
 * Describes one report row for a day and a block, with entry and exit strings and a Long
 * workshift.
 */
package com.pellavik.timecontrol.model

/**
 * Only hours, income, extraIncome and notes are var, so changing them later also changes equality
 * and hashCode.
 */
data class ReportDayResume( val day: String,
                            val blockId: Int,
                            val entry: String,
                            val exit: String,
                            val workshift: Long,
                            var hours: Float,
                            var income: Float,
                            var extraIncome: Float,
                            var notes: String)
