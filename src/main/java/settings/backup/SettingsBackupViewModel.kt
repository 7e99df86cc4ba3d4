/*
 * Exposes the backup settings screen's state as LiveData, rebuilt from AppPreferences. Each action
 * writes preferences inside viewModelScope; backup completions and period changes then call
 * initState to re-read both last-backup times and the period. A period change also clears the
 * auto-backup error flag and cancels or reschedules BackupWorker.
 */
package settings.backup

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ads.AppPreferences
import com.pellavik.timecontrol.model.BackupPeriod
import com.pellavik.timecontrol.utils.BackupWorker
import java.util.Date
import kotlinx.coroutines.launch

class SettingsBackupViewModel : ViewModel() {
    /**
     * Empty until initState's coroutine runs; postValue hands the value to the main thread, so
     * observers receive it slightly later.
     */
    val state = MutableLiveData<SettingsBackupViewState>()

    fun initState(context: Context) {
        viewModelScope.launch {
            state.postValue(
                SettingsBackupViewState(
                    lastLocalBackup = AppPreferences.getBackupLastLocalTime(context),
                    lastDriveBackup = AppPreferences.getBackupLastDriveTime(context),
                    backupPeriod = AppPreferences.getBackupPeriod(context)
                )
            )
        }
    }

    fun localBackupDone(context: Context) {
        viewModelScope.launch {
            // Stores current epoch milliseconds before initState re-reads preferences, so the
            // screen shows the new time.
            AppPreferences.setBackupLastLocalTime(context, Date().time)
            initState(context)
        }
    }

    fun googleDriveBackupDone(context: Context) {
        viewModelScope.launch {
            AppPreferences.setBackupLastDriveTime(context, Date().time)
            initState(context)
        }
    }

    fun configurationUpdated(context: Context) {
        viewModelScope.launch {
            AppPreferences.setBackupAutoError(context, false)
        }
    }

    fun setSelectedBackupPeriod(context: Context, period: BackupPeriod) {
        viewModelScope.launch {
            // Saved before initState so that the re-read picks up the new period.
            AppPreferences.setBackupPeriod(context, period)
            initState(context)
            AppPreferences.setBackupAutoError(context, false)
            // Manual cancels BackupWorker; Daily and Weekly schedule it with 1 and 7; other
            // periods leave scheduling unchanged.
            when (period) {
                BackupPeriod.Manual -> BackupWorker.cancel(context)
                BackupPeriod.Daily -> BackupWorker.schedule(
                    context,
                    1
                )
                BackupPeriod.Weekly -> BackupWorker.schedule(
                    context,
                    7
                )
                else -> {
                }
            }
        }
    }
}
