/*
 * Groups an income that defaults to zero, float pairs keyed by string, and a set of working days
 * that must always be supplied.
 */
package com.pellavik.timecontrol.model

import androidx.core.util.Pair
import java.util.HashMap

data class DayExtrasResumeModel (
    val income: Float = 0f,
    val extraIncomeTypes : Map<String, Pair<Float, Float>> = HashMap(),
    val workingDays : Set<String>
)
