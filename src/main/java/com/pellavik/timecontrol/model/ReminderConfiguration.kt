package com.pellavik.timecontrol.model

import android.content.Context
import com.google.gson.Gson
import com.pellavik.timecontrol.R
import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.Locale

/**
 * The daily reminder: whether it is on, its time and its weekdays. Stored as JSON in the
 * preferences.
 */
class ReminderConfiguration {
    var isActive: Boolean = false
    var hour: Int = 20
    var min: Int = 0
    var isMonday: Boolean = true
    var isTuesday: Boolean = true
    var isWednesday: Boolean = true
    var isThursday: Boolean = true
    var isFriday: Boolean = true
    var isSaturday: Boolean = false
    var isSunday: Boolean = false

    fun toJson(): String = Gson().toJson(this)

    /**
     * The summary shown under the reminder setting: its time and the short names of its days.
     */
    fun getResumeString(context: Context): String {
        if (!isActive) {
            return context.getString(R.string.settings_reminder_disabled)
        }
        val names = DateFormatSymbols.getInstance().shortWeekdays
        val days = listOf(isMonday to Calendar.MONDAY, isTuesday to Calendar.TUESDAY,
                isWednesday to Calendar.WEDNESDAY, isThursday to Calendar.THURSDAY,
                isFriday to Calendar.FRIDAY, isSaturday to Calendar.SATURDAY, isSunday to Calendar.SUNDAY)
                .filter { it.first }.joinToString(", ") { names[it.second] }
        return context.getString(R.string.settings_reminder_resume,
                String.format(Locale.getDefault(), "%02d:%02d", hour, min), days)
    }

    companion object {
        /**
         * Null when nothing is stored or the text is not a configuration.
         */
        @JvmStatic
        fun fromJson(json: String?): ReminderConfiguration? {
            return try {
                Gson().fromJson(json, ReminderConfiguration::class.java)
            } catch (e: Exception) {
                null
            }
        }
    }
}
