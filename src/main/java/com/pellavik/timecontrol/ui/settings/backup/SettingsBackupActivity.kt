/*
 * Backs up the app's data as a CSV file, both in the app's external files folder and in the hidden
 * app-data space of Google Drive, and restores it from either place. Each button first checks for
 * a last signed-in Google account. If there is none, it starts sign-in with a request code, and
 * onActivityResult and handleSignInResult use that code to resume the pending action. Backup and
 * restore run on plain background threads, and every change to views or dialogs is posted through
 * the main-looper handler. The screen observes the view model's state to show the last backup
 * times and the chosen period.
 */
package com.pellavik.timecontrol.ui.settings.backup

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.lifecycle.ViewModelProviders
import base.BaseActivity
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.googleapis.javanet.GoogleNetHttpTransport
import com.google.api.client.http.FileContent
import com.google.api.client.json.gson.GsonFactory
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException
import com.google.api.client.googleapis.json.GoogleJsonResponseException
import com.google.api.services.drive.Drive
import com.google.api.services.drive.DriveScopes
import com.google.api.services.drive.model.FileList
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.pellavik.timecontrol.R
import com.pellavik.timecontrol.model.BackupPeriod
import com.pellavik.timecontrol.ui.settings.backup.SettingsBackupPeriodDialog.SettingsBackupPeriodSelectedListener
import kc.SettingsBackupBinding
import java.io.File
import java.io.FileInputStream
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import app.ads.AdManager
import app.ads.AppHelper
import app.ads.AppPreferences
import app.ads.CsvExporter
import settings.backup.SettingsBackupViewModel
import settings.backup.SettingsBackupViewState

internal class SettingsBackupActivity : BaseActivity(), SettingsBackupPeriodSelectedListener {

    /**
     * Inflated in onCreate before setupViews, because every listener and every posted UI update
     * reads views through it.
     */
    private lateinit var _binding: SettingsBackupBinding
    /**
     * Lazy, so ViewModelProviders.of(this) runs on first use, which is observeBackupStatus during
     * onCreate, and not while the activity is being constructed.
     */
    private val viewModel by lazy { ViewModelProviders.of(this).get(SettingsBackupViewModel::class.java) }
    /**
     * Bound to the main looper so the background threads can post view and dialog changes. Posted
     * runnables run in the order they were posted, and the loading-overlay hides rely on that
     * order. It is set first in onCreate, before any thread can use it.
     */
    private lateinit var handler: Handler

    /** Used to format dates */
    private var dateFormat = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, SettingsBackupActivity::class.java)
        }

        // These codes tell onActivityResult which action to resume after sign-in or authorization,
        // so they only need to be distinct. The first three go through handleSignInResult. The
        // PERIOD code and the two authorize codes are handled directly.
        private const val SIGN_IN_REQUEST_CODE_ACCOUNT = 2459
        private const val SIGN_IN_REQUEST_CODE_BACKUP = 2460
        private const val SIGN_IN_REQUEST_CODE_RESTORE = 2461
        private const val SIGN_IN_REQUEST_CODE_PERIOD = 2671
        private const val RC_AUTHORIZE_RESTORE = 2670
        private const val RC_AUTHORIZE_BACKUP = 2699
    }

    /**
     * The order matters: the handler and binding must exist before setupViews wires the listeners,
     * and observing comes last so the first state update finds the views already set up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handler = Handler(Looper.getMainLooper())
        _binding = SettingsBackupBinding.inflate(layoutInflater)
        setContentView(_binding.root)
        setupViews()
        observeBackupStatus()
    }

    /** Sets the different views up */
    private fun setupViews() {
        setSupportActionBar(_binding.vToolbar)
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setTitle(R.string.backup)
        }
        _binding.vToolbar.setNavigationOnClickListener { finish() }

        // Backup menu option
        _binding.btSaveBackup.setOnClickListener {
            logEvent("do backup")
            // Check if there is a Google account that has been selected
            val account = GoogleSignIn.getLastSignedInAccount(this)
            // With an account the backup starts at once. Without one, the BACKUP code makes a
            // successful sign-in call backupToDrive from handleSignInResult.
            if (account != null) {
                backupToDrive()
            }
            else {
                startSignIn(SIGN_IN_REQUEST_CODE_BACKUP)
            }
        }

        // Restore menu option
        _binding.btRestoreBackup.setOnClickListener {
            logEvent("restore backup")
            showRestoreConfirm()
        }

        // Backup periodicity
        _binding.llGoogleDrivePeriod.setOnClickListener {
            // check if the user signed in
            val account = GoogleSignIn.getLastSignedInAccount(this)
            if (account != null) {
                val state = viewModel.state.value
                // The state may not have been emitted yet; in that case the dialog opens with
                // Manual preselected.
                val period = state?.backupPeriod ?: BackupPeriod.Manual
                val dialog = SettingsBackupPeriodDialog.newInstance(period)
                dialog.show(supportFragmentManager, null)
            }
            else {
                // A successful sign-in for this code reopens the period dialog from
                // onActivityResult, without going through handleSignInResult.
                startSignIn(SIGN_IN_REQUEST_CODE_PERIOD)
            }
        }

        // Backup account
        _binding.llGoogleDriveAccount.setOnClickListener {
            selectAccount()
        }

        // Shows the account known at creation; sign-in results refresh it later.
        updateAccountLabel()

        AdManager.showBannerAd(this, _binding.adsLayout, "BackupAdUnit")
    }

    /** Observe the backup status to show the latest backups done */
    private fun observeBackupStatus() {
        // The non-null assertion assumes the view model never emits a null state.
        viewModel.state.observe(this) { viewState ->
            showBackupStatus(viewState!!)
        }

        // Called after the observer is registered, so the initial state is delivered to
        // showBackupStatus.
        viewModel.initState(this)
    }

    /**
     * Starts google sign-in process
     *
     * @param requestCode the request code that called this activity, so the [onActivityResult]
     * can manage the response based on it
     */
    private fun startSignIn(requestCode: Int) {
        val signInIntent = buildSignInClient().signInIntent
        startActivityForResult(signInIntent, requestCode)
    }

    /**
     * Signs the current Google account out and starts the sign-in again,
     * so another account can be selected
     */
    private fun selectAccount() {
        // Signing out first makes the sign-in flow show the account chooser instead of silently
        // reusing the last account. If sign-out fails, only an error alert is shown and sign-in is
        // not started.
        buildSignInClient().signOut()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // User signed out
                    startSignIn(SIGN_IN_REQUEST_CODE_ACCOUNT)
                }
                else {
                    AppHelper.showAlertDialog(this,
                        getString(R.string.backup_google_drive_account),
                        getString(R.string.backup_google_drive_account_error),
                        null)
                }
            }
    }

    /** Shows the backup status on UI */
    private fun showBackupStatus(state: SettingsBackupViewState) {
        // A null or non-positive timestamp is treated as no backup: a lastLocalBackup of 0 shows
        // the "never" text, and any positive epoch-millisecond value is formatted with dateFormat.
        _binding.tvSaveLocal.text = getString(R.string.backup_local, if (state.lastLocalBackup != null && state.lastLocalBackup > 0) {
            dateFormat.format(Date(state.lastLocalBackup))}
            else {
                getString(R.string.backup_never)
            })

        _binding.tvSaveGoogleDrive.text = getString(R.string.backup_google_drive, if (state.lastDriveBackup != null && state.lastDriveBackup > 0) {
            dateFormat.format(Date(state.lastDriveBackup))}
            else {
                getString(R.string.backup_never)
            })

        _binding.tvGoogleDrivePeriod.text = state.backupPeriod.toUIText(this)
    }

    /** Restores the backup from the local file in the app external files directory */
    private fun restoreFromLocal() {

        // Reads the same backup.csv that backupToDrive writes under the "backup" external files
        // folder. A missing file, a false result from importData, or any exception all end in
        // postBackupFailed.
        object : Thread() {
            override fun run() {
                super.run()
                handler.post {
                    _binding.clLoading.visibility = View.VISIBLE
                }

                try {
                    // getExternalFilesDir can return null when storage is unavailable. The
                    // assertion then throws inside the try, which leads to the failure dialog.
                    val folder = this@SettingsBackupActivity.getExternalFilesDir("backup")!!
                    val path = "${File(folder.toURI())}/backup.csv"
                    val backupFile = File(path)
                    if (backupFile.exists()) {
                        val fileInputStream = FileInputStream((backupFile))
                        if (AppHelper.importData(this@SettingsBackupActivity, fileInputStream)) {
                            postRestoreCompleted()
                        }
                        else {
                            postBackupFailed()
                        }
                    }
                    else {
                        postBackupFailed()
                    }
                }
                catch (e: Exception) {
                    postBackupFailed()
                    FirebaseCrashlytics.getInstance().recordException(e)
                }

                // This hide is posted after any result dialog, so the overlay is always cleared
                // last. The success and failure helpers also hide it themselves.
                handler.post {
                    _binding.clLoading.visibility = View.GONE
                }
            }
        }.start()
    }

    /** Does a backup on google drive */
    private fun backupToDrive() {
        // Build a new authorized API client service.
        val service = createDriveService()
        // createDriveService returns null when no account is signed in, and then the failure alert
        // is shown without starting a thread.
        if (service != null) {
            object : Thread() {
                override fun run() {
                    super.run()
                    handler.post {
                        _binding.clLoading.visibility = View.VISIBLE
                    }

                    try {
                        val folder = this@SettingsBackupActivity.getExternalFilesDir("backup")!!
                        val path = "${File(folder.toURI())}/backup.csv"
                        val backupFile = File(path)
                        val defaultDays = AppPreferences.getDefaultDays(this@SettingsBackupActivity)
                        val defaultHours = AppPreferences.getDefaultHours(this@SettingsBackupActivity)
                        // The CSV is exported locally first and uploaded afterwards. A successful
                        // export records the local backup time even if the Drive upload later
                        // throws.
                        if (CsvExporter.exportToFile(this@SettingsBackupActivity, Uri.fromFile(backupFile), defaultHours, defaultDays)) {
                            viewModel.localBackupDone(this@SettingsBackupActivity)
                            // Looking up the existing file lets a backup replace the Drive copy
                            // instead of adding a second backup.csv. An error in the lookup is
                            // caught below like any upload error.
                            val fileId = findBackupFileId(service)
                            val driveFile = com.google.api.services.drive.model.File().apply {
                                name = backupFile.name
                                // The appDataFolder parent and the name are only used by create.
                                // update passes null metadata, so the stored file keeps its name
                                // and location and only its content changes.
                                parents = Collections.singletonList("appDataFolder")
                            }
                            val fileContent = FileContent("text/csv", backupFile)

                            // check if the file already exists
                            if (fileId != null) {
                                service
                                    .files()
                                    .update(fileId, null, fileContent)
                                    .execute()

                                Log.e("Google Drive", "File updated")
                            }
                            else {
                                service
                                    .files()
                                    .create(driveFile, fileContent)
                                    .execute()

                                Log.e("Google Drive", "File created")
                            }

                            // The Drive time is recorded only after execute returned without an
                            // exception, that is, after the create or update completed.
                            viewModel.googleDriveBackupDone(this@SettingsBackupActivity)
                            handler.post {
                                _binding.clLoading.visibility = View.GONE
                            }
                        }
                        else {
                            postBackupFailed()
                        }
                    }
                    catch (e: UserRecoverableAuthIOException) {
                        handler.post { _binding.clLoading.visibility = View.GONE }
                        startActivityForResult(e.intent, RC_AUTHORIZE_BACKUP)
                    }
                    catch (e: Exception) {
                        // Also catches the GoogleJsonResponseException that findBackupFileId
                        // rethrows.
                        postBackupFailed()
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }
            }.start()
        }
        else {
            postBackupFailed()
        }
    }

    /** Restores the backup from google drive */
    private fun restoreFromDrive() {
        // Build a new authorized API client service.
        val service = createDriveService()
        if (service != null) {
            object : Thread() {
                override fun run() {
                    // Every failure path posts the local-restore prompt and then the load-failed
                    // alert. Because posts run in order, the prompt is created first and the alert
                    // appears over it.
                    try {
                        handler.post {
                            _binding.clLoading.visibility = View.VISIBLE
                        }

                        // check if the file exists
                        val fileId = findBackupFileId(service)
                        if (fileId != null) {

                            // Downloads the file's content instead of its metadata and passes the
                            // stream directly to the import.
                            val fileInputStream = service.files().get(fileId).executeMediaAsInputStream()
                            if (AppHelper.importData(this@SettingsBackupActivity, fileInputStream)) {
                                postRestoreCompleted()
                            }
                            else {
                                postLocalRestorePrompt()
                                postLoadFailed()
                            }
                        }
                        else {
                            postLocalRestorePrompt()
                            postLoadFailed()
                        }
                    }
                    catch (e: UserRecoverableAuthIOException) {
                        handler.post { _binding.clLoading.visibility = View.GONE }
                        // After consent, onActivityResult runs restoreFromDrive again. If the user
                        // cancels, nothing further happens.
                        startActivityForResult(e.intent, RC_AUTHORIZE_RESTORE)
                    }
                    catch (e: Exception) {
                        postLocalRestorePrompt()
                        postLoadFailed()
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }
            }.start()
        }
        else {
            postLocalRestorePrompt()
            postLoadFailed()
        }
    }

    /**
     * Builds an instance of a [GoogleSignInClient] that's used for authentication
     * on the API.
     */
    private fun buildSignInClient(): GoogleSignInClient {
        // Requests the email and the Drive app-data scope. The scope must match the one given to
        // the credential in createDriveService, or Drive calls fail authorization.
        val signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            // Add the appdata scope for Google Drive access.
            .requestScopes(Scope(DriveScopes.DRIVE_APPDATA))
            .build()

        // Build a GoogleSignInClient with the options specified by signInOptions.
        return GoogleSignIn.getClient(this, signInOptions)
    }

    /**
     * @return an instance of a configured [Drive] API service for the last
     * signed-in Google account. Null if there is no signed-in account
     */
    private fun createDriveService(): Drive? {
        val account = GoogleSignIn.getLastSignedInAccount(this)
        if (account != null) {
            // The OAuth credential is tied to the signed-in account, so the Drive client acts as
            // that user inside the app-data space only.
            val credentials = GoogleAccountCredential.usingOAuth2(this, listOf(DriveScopes.DRIVE_APPDATA))
            credentials.selectedAccount = account.account!!

            // The root URL comes from preferences instead of the library default, so the endpoint
            // can be configured.
            return Drive.Builder(
                GoogleNetHttpTransport.newTrustedTransport(), GsonFactory.getDefaultInstance(), credentials)
                .setRootUrl(AppPreferences.getDriveRootUrl(this))
                .setApplicationName(getString(R.string.app_name))
                .build()
        }
        else {
            return null
        }
    }

    /**
     * @param service is the Google Drive service object
     * If there is a backup file on google drive, it
     * @return its fileId. Null otherwise
     */
    private fun findBackupFileId(service: Drive): String? {
        try {
            // Searches only the app-data space for files named exactly backup.csv. Only the first
            // returned entry is used, and the next page token is never followed.
            val result: FileList = service.files().list()
                .setSpaces("appDataFolder")
                .setQ("name = 'backup.csv'")
                .setFields("nextPageToken, files(id, name)")
                .setPageSize(10)
                .execute()
            if (result != null) {
                val fileList = result.files
                val file = fileList.firstOrNull()
                if (file != null) {
                    return file.id
                }
            }
        }
        catch (e: GoogleJsonResponseException) {
            e.printStackTrace()
            // Rethrown after logging, so the calling thread's catch reports the failure. Other
            // exceptions propagate without the log.
            throw e
        }

        // Reached when the list is empty, which means there is no backup on Drive yet.
        return null
    }

    /** Shows the selected Google account on UI */
    private fun updateAccountLabel() {
        val account = GoogleSignIn.getLastSignedInAccount(this)
        // Shows the email when available, a placeholder when the account has no email, and the
        // "unselected" text when no one is signed in.
        _binding.tvGoogleDriveAccount.text  = if (account == null) {
            getString(R.string.backup_google_drive_account_unselected)
        } else {
            // Falls back to the "unknown" text when the account has no email.
            if (account.email == null)
                getString(R.string.backup_google_drive_account_unknown)
            else
                account.email
        }
    }

    /** Show the restore confirmation alert dialog */
    private fun showRestoreConfirm() {
        // Confirming restores from Drive, starting sign-in with the RESTORE code first if needed.
        // Declining still offers a restore from the local file.
        AppHelper.showConfirmDialog(
            this@SettingsBackupActivity,
            null,
            getString(R.string.restore_backup_warning_drive),
            DialogInterface.OnClickListener { dialogInterface, i ->
                // check if the user signed in
                val account = GoogleSignIn.getLastSignedInAccount(this@SettingsBackupActivity)
                if (account != null) {
                    restoreFromDrive()
                }
                else {
                    startSignIn(SIGN_IN_REQUEST_CODE_RESTORE)
                }
            },
            DialogInterface.OnClickListener { dialogInterface, i ->
                postLocalRestorePrompt()
            }
        )
    }

    /** Posts a confirmation dialog to restore the backup from local */
    private fun postLocalRestorePrompt() {
        // Posted so it can be called from the restore thread. Confirming runs restoreFromLocal,
        // and declining just closes the dialog.
        handler.post {
            // prompt the option to restore the local file
            AppHelper.showConfirmDialog(
                this@SettingsBackupActivity,
                null,
                getString(R.string.restore_backup_warning_local),
                DialogInterface.OnClickListener { dialogInterface, i ->
                    restoreFromLocal()
                },
                null
            )
        }
    }

    /** Shows the restore result */
    private fun postRestoreCompleted() {
        // Only the post call itself is inside the try. Exceptions raised later inside the posted
        // runnable are not caught here.
        try {
            handler.post {
                AppHelper.showAlertDialog(this@SettingsBackupActivity,
                    getString(R.string.restore_backup),
                    getString(R.string.restore_backup_completed),
                    null)

                _binding.clLoading.visibility = View.GONE
            }
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Shows that loading the backup failed */
    private fun postLoadFailed() {
        handler.post {
            AppHelper.showAlertDialog(this@SettingsBackupActivity,
                getString(R.string.backup),
                getString(R.string.load_backup_failed),
                null)
            _binding.clLoading.visibility = View.GONE
        }
    }

    /** Shows the backup result */
    private fun postBackupFailed() {
        handler.post {
            AppHelper.showAlertDialog(this@SettingsBackupActivity,
                getString(R.string.backup),
                getString(R.string.backup_failed),
                null)
            _binding.clLoading.visibility = View.GONE
        }
    }

    /**
     * Called by the period dialog. The view model stores the choice, and the label updates through
     * the observed state.
     */
    override fun onBackupPeriodSelected(period: BackupPeriod) {
        viewModel.setSelectedBackupPeriod(this, period)
    }

    /**
     * Resolves the account chosen in the sign-in activity. The label is refreshed whatever the
     * outcome. The ACCOUNT code matches no branch of the when, so it only refreshes the label and
     * configuration.
     */
    private fun handleSignInResult(data: Intent?, requestCode: Int) {
        GoogleSignIn.getSignedInAccountFromIntent(data)
            .addOnCompleteListener { task ->
                // show account label
                updateAccountLabel()
                if (task.isSuccessful) {
                    viewModel.configurationUpdated(this)
                    when (requestCode) {
                        SIGN_IN_REQUEST_CODE_BACKUP -> backupToDrive()
                        SIGN_IN_REQUEST_CODE_RESTORE -> restoreFromDrive()
                    }
                }
                else {
                    // Any sign-in failure offers the local restore, even when the sign-in was
                    // started for a backup or for choosing an account.
                    postLocalRestorePrompt()
                    AppHelper.showAlertDialog(this,
                        getString(R.string.backup_google_drive_account),
                        getString(R.string.backup_google_drive_account_error),
                        null)
                }
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed sign-in skips handleSignInResult. For a restore it still offers
        // the local file, and for the other two codes it only refreshes the label.
        if (requestCode in listOf(SIGN_IN_REQUEST_CODE_ACCOUNT, SIGN_IN_REQUEST_CODE_BACKUP, SIGN_IN_REQUEST_CODE_RESTORE)) {
            if (resultCode == RESULT_OK) {
                handleSignInResult(data, requestCode)
            }
            else {
                // show account label
                updateAccountLabel()
                if (requestCode == SIGN_IN_REQUEST_CODE_RESTORE) {
                    postLocalRestorePrompt()
                }
            }
        } else if (requestCode == RC_AUTHORIZE_BACKUP) {
            // A refused authorization ends the action silently; only RESULT_OK retries the Drive
            // operation.
            if (resultCode == RESULT_OK) {
                // show account label
                updateAccountLabel()
                backupToDrive()
            }
        } else if (requestCode == RC_AUTHORIZE_RESTORE) {
            if (resultCode == RESULT_OK) {
                // show account label
                updateAccountLabel()
                restoreFromDrive()
            }
        } else if (requestCode == SIGN_IN_REQUEST_CODE_PERIOD) {
            if (resultCode == RESULT_OK) {
                // show account label
                updateAccountLabel()

                // Shows backup periodicity dialog
                val state = viewModel.state.value
                // Like the click handler, falls back to Manual when no state has been emitted yet.
                val period = state?.backupPeriod ?: BackupPeriod.Manual
                val dialog = SettingsBackupPeriodDialog.newInstance(period)
                dialog.show(supportFragmentManager, null)
            }
        }
    }
}
