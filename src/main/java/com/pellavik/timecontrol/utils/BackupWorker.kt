/*
 * Periodically exports app data to a local CSV file and uploads it as backup.csv into the user's
 * Google Drive app-data folder. The companion schedules or cancels the periodic job. Each run
 * builds a Drive client for the last signed-in account, writes the CSV, and then updates the
 * existing Drive file or creates a new one. Every failure path goes through reportFailure, which
 * logs an event and sets the auto-backup error flag.
 */
package com.pellavik.timecontrol.utils

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import analytics.EventLogger
import app.ads.AppPreferences
import app.ads.CsvExporter
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.googleapis.javanet.GoogleNetHttpTransport
import com.google.api.client.googleapis.json.GoogleJsonResponseException
import com.google.api.client.http.FileContent
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive
import com.google.api.services.drive.DriveScopes
import com.google.api.services.drive.model.File
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.pellavik.timecontrol.R
import java.io.IOException
import java.util.Date
import java.util.concurrent.TimeUnit

class BackupWorker(appContext: Context, workerParams: WorkerParameters): Worker(appContext, workerParams) {

    companion object Scheduler {
        fun cancel(context: Context) {
            WorkManager.getInstance(context).cancelAllWorkByTag("BackupWorkerTag")
        }
        fun schedule(context: Context, jobPeriod: Int) {
            val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).setRequiresBatteryNotLow(true).build()
            // The period is in days, and the tag lets cancel remove this work.
            val request = PeriodicWorkRequest.Builder(BackupWorker::class.java, jobPeriod.toLong(), TimeUnit.DAYS).setConstraints(constraints).addTag("BackupWorkerTag").build()
            // Enqueuing under one unique name with CANCEL_AND_REENQUEUE replaces any earlier
            // schedule, so calling schedule again with a new period does not add a second job.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork("BackupWorkerID", ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE, request)
        }
    }

    @Throws(IOException::class)
    private fun findBackupFileId(drive: Drive): String? {
        var fileId: String? = null
        try {
            val result = drive.files().list().setSpaces("appDataFolder").setQ("name = 'backup.csv'")
                .setFields("nextPageToken, files(id, name)").setPageSize(10).execute()
            for (file in result.files) {
                fileId = file.id
                break
            }
        } catch (e: GoogleJsonResponseException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            // The exception is rethrown after recording so that the catch in doWork still reports
            // the failure.
            throw e
        }
        return fileId
    }

    private fun reportFailure() {
        EventLogger(applicationContext).logEvent("Worker_Backup_Failed")
        AppPreferences.setBackupAutoError(applicationContext, true)
    }

    override fun doWork(): Result {
        // Without a signed-in account no credential can be built, so the run is reported as
        // failed.
        val account = GoogleSignIn.getLastSignedInAccount(applicationContext)
        if (account != null) {
            val credential = GoogleAccountCredential.usingOAuth2(applicationContext, listOf(DriveScopes.DRIVE_APPDATA))
            credential.setSelectedAccount(account.account)
            val http = GoogleNetHttpTransport.newTrustedTransport()
            val jsonFactory = GsonFactory.getDefaultInstance()
            val service = Drive.Builder(http, jsonFactory, credential).setRootUrl(AppPreferences.getDriveRootUrl(applicationContext)).setApplicationName(applicationContext.getString(R.string.app_name)).build()
            try {
                // If external storage is unavailable, the directory is null, the !! throws, and
                // the catch below reports the failure.
                val file = java.io.File("${java.io.File(applicationContext.getExternalFilesDir("backup")!!.toURI())}/backup.csv")
                val days = AppPreferences.getDefaultDays(applicationContext)
                val hours = AppPreferences.getDefaultHours(applicationContext)
                val isSuccesful = CsvExporter.exportToFile(applicationContext, Uri.fromFile(file), hours, days)
                if (isSuccesful) {
                    // The local time is stored as soon as the export succeeds, even if the upload
                    // fails later.
                    AppPreferences.setBackupLastLocalTime(applicationContext, Date().time)
                    val fileId = findBackupFileId(service)
                    val metadata = File()
                    metadata.name = file.name
                    metadata.parents = listOf("appDataFolder")
                    val mediaContent = FileContent("text/csv", file)
                    if (fileId != null) {
                        // Updating passes no metadata, so only the content of the existing file is
                        // replaced.
                        service.files().update(fileId, null, mediaContent).execute()
                        Log.e("Google Drive", "File updated")
                    } else {
                        // A new file needs the appDataFolder parent so that it lands in the
                        // app-data space that findBackupFileId searches.
                        service.files().create(metadata, mediaContent).execute()
                        Log.e("Google Drive", "File created")
                    }
                    AppPreferences.setBackupLastDriveTime(applicationContext, Date().time)
                    EventLogger(applicationContext).logEvent("Worker_Backup_Completed")
                } else reportFailure()
            } catch (ex: Exception) {
                reportFailure()
                FirebaseCrashlytics.getInstance().recordException(ex)
            }
        } else reportFailure()
        // Success is returned in every case, so WorkManager never retries; failures are visible
        // only through reportFailure.
        return Result.success()
    }
}
