/*
 * Shows a single-choice dialog for picking a backup period, preselecting the period given to
 * newInstance and reporting the tapped choice to a listener. The period travels in the fragment
 * arguments as a serializable value and is read lazily when the dialog is built. onAttach chooses
 * the listener, preferring a parent fragment over the host context. Tapping a row maps its index
 * back to a BackupPeriod, notifies the listener and dismisses the dialog, while Cancel closes it
 * without a callback.
 */
package com.pellavik.timecontrol.ui.settings.backup

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.pellavik.timecontrol.R
import com.pellavik.timecontrol.model.BackupPeriod

class SettingsBackupPeriodDialog : DialogFragment() {

    companion object {

        fun newInstance(selectedPeriod: BackupPeriod): SettingsBackupPeriodDialog {
            val dialog = SettingsBackupPeriodDialog()
            // Kept in the arguments so the value survives the system recreating the fragment.
            dialog.arguments = bundleOf(
                "argPeriod" to selectedPeriod
            )
            return dialog
        }
    }

    interface SettingsBackupPeriodSelectedListener {
        fun onBackupPeriodSelected(period: BackupPeriod)
    }

    private val period: BackupPeriod by lazy {
        // Requires creation through newInstance; without arguments the non-null cast throws.
        arguments?.getSerializable("argPeriod") as BackupPeriod
    }

    /**
     * Null until onAttach finds a host implementing the interface. While it is null, a choice
     * still dismisses the dialog but nobody is told.
     */
    private var listener: SettingsBackupPeriodSelectedListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return activity?.let {

            // Indices follow the order of the three labels below: Manual 0, Daily 1, Weekly 2.
            val selection = when (period) {
                BackupPeriod.Manual -> 0
                BackupPeriod.Daily -> 1
                BackupPeriod.Weekly -> 2
            }

            // Fires on a single tap, so picking a row both selects and confirms without any OK
            // button.
            val listener = DialogInterface.OnClickListener { _, item ->
                onPeriodChosen(item)
            }

            val builder = AlertDialog.Builder(it)
            builder.setTitle(R.string.backup_google_drive_period)
                .setSingleChoiceItems(
                    arrayOf(
                        getString(R.string.backup_google_drive_period_tap),
                        getString(R.string.backup_google_drive_period_daily),
                        getString(R.string.backup_google_drive_period_weekly)
                    ),
                    selection,
                    listener
                )
                .setNegativeButton(R.string.cancel, null)
            builder.create()
        } ?: throw IllegalStateException("Activity cannot be null")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A parent fragment implementing the interface takes priority over the activity.
        if (parentFragment != null && parentFragment is SettingsBackupPeriodSelectedListener) {
            try {
                listener = parentFragment as SettingsBackupPeriodSelectedListener
            } catch (e: Exception) {
                // the current listener is kept
            }
        } else if (context is SettingsBackupPeriodSelectedListener) {
            try {
                listener = context
            } catch (e: Exception) {
                // the current listener is kept
            }
        }
    }

    private fun onPeriodChosen(item: Int) {
        // Reverses the mapping in onCreateDialog; for example, tapping the second row gives item 1
        // and Daily. Any other index falls back to Manual.
        val selection = when (item) {
            1 -> BackupPeriod.Daily
            2 -> BackupPeriod.Weekly
            else -> BackupPeriod.Manual
        }
        listener?.onBackupPeriodSelected(selection)
        // Closes the dialog right after reporting, whether or not a listener was set.
        dismiss()
    }

}
