/*
 * Backup screen snapshot; timestamps are nullable, exactly as read from AppPreferences.
 */
package settings.backup

import com.pellavik.timecontrol.model.BackupPeriod

data class SettingsBackupViewState(
    val lastLocalBackup: Long?,
    val lastDriveBackup: Long?,
    val backupPeriod: BackupPeriod
)
