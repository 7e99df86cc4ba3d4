/*
 * Backup schedule choices, each turned into a localized label by toUIText.
 */
package com.pellavik.timecontrol.model

import android.content.Context
import com.pellavik.timecontrol.R

enum class BackupPeriod {
    Manual,
    Daily,
    Weekly;

    /**
     * The when covers every constant, so adding a period means adding a string branch here.
     */
    fun toUIText(context: Context): String {
        return when (this) {
            Manual -> context.getString(R.string.backup_google_drive_period_tap)
            Daily -> context.getString(R.string.backup_google_drive_period_daily)
            Weekly -> context.getString(R.string.backup_google_drive_period_weekly)
        }
    }
}
