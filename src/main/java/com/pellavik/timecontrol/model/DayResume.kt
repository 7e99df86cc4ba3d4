/*
 * Carries one day's hours, income and notes, which stay mutable while the day string is fixed.
 */
package com.pellavik.timecontrol.model

data class DayResume(val day: String, var hours: Float, var income: Float, var notes: String)
