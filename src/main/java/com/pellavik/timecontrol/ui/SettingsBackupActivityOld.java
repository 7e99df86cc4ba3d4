/*
 * Provides a screen that saves a CSV backup to a document the user picks, and can optionally share
 * it. Both buttons start the same document-creation request. The chosen Uri comes back through
 * onActivityResult, which runs BackupTask on a thread pool to export the data. On success the task
 * records the backup time, refreshes the label and opens a share chooser if requested. The
 * shareAfterBackup field carries that choice from the button press to the end of the task.
 */
package com.pellavik.timecontrol.ui;

import app.ads.AdManager;
import app.ads.AppHelper;
import app.ads.AppPreferences;
import app.ads.CreateDocumentHelper;
import app.ads.CsvExporter;

import base.BaseActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.pellavik.timecontrol.R;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@Deprecated
public class SettingsBackupActivityOld extends BaseActivity implements View.OnClickListener {

    /**
     * Shown while BackupTask exports and hidden again when it finishes, whatever the result.
     */
    ProgressBar progressBar;
    TextView lastBackupText;
    Button saveButton;
    Button shareButton;

    /**
     * Pattern day/month/year with 24-hour time, used only to render the stored last-backup
     * timestamp in the label.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", new Locale("es"));

    /*
     * If true, after the backup file is saved it will be shared so it can be
     * sent wherever the user prefers
     * */
    private boolean shareAfterBackup = false;

    /********************************************************************************************
     * PRIVATE METHODS
     ********************************************************************************************/

    private void createBackupDocument() {
        logEvent("do backup");
        // The request code of this launch comes back in onActivityResult, where it must match
        // CREATE_DOCUMENT_RESULT to be handled; "backup.csv" and text/csv are the suggested name
        // and type.
        CreateDocumentHelper.INSTANCE.createDocumentFromActivity(this, "backup.csv", "text/csv");
    }

    /**
     * A stored time of 0 means no backup has been recorded yet, so the "never" string fills the
     * backup_local format instead of a formatted date.
     */
    private void updateLastBackupLabel() {
        long lastTime = AppPreferences.getBackupLastLocalTime(this);
        if (lastTime == 0) {
            lastBackupText.setText(String.format(getString(R.string.backup_local), getString(R.string.backup_never)));
        } else {
            lastBackupText.setText(String.format(getString(R.string.backup_local), dateFormat.format(new Date(lastTime))));
        }
    }

    /**
     * Sends the saved document's Uri as a stream, typed text/csv, through a chooser titled with
     * backup_share so the user picks the target app.
     */
    private void shareBackupFile(Uri backupFile) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, backupFile);
        shareIntent.setType("text/csv");
        startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.backup_share)));
    }

    /********************************************************************************************
     * PUBLIC METHODS
     ********************************************************************************************/

    @TargetApi(Build.VERSION_CODES.M)
    public void startBackup() {
        // Only delegates to createBackupDocument; the TargetApi annotation affects lint checks,
        // not runtime behaviour.
        createBackupDocument();
    }

    /********************************************************************************************
     * OVERRIDE METHODS
     ********************************************************************************************/

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // Only a confirmed result of the document request is handled here; a cancel or any other
        // request code goes to the superclass.
        if (requestCode == CreateDocumentHelper.CREATE_DOCUMENT_RESULT && resultCode == Activity.RESULT_OK) {
            if (resultData != null) {
                // The result data contains a URI for the created document.
                Uri uri = resultData.getData();
                // The export runs on the parallel thread-pool executor rather than AsyncTask's
                // default serial one.
                new BackupTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, uri);
            } else {
                // An OK result with no Intent cannot be exported, so the user gets the failure
                // dialog and the case is recorded in Crashlytics.
                AppHelper.showAlertDialog(this, getString(R.string.backup), getString(R.string.backup_failed), null);
                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("No Uri received for storing backup"));
            }
        } else {
            super.onActivityResult(requestCode, resultCode, resultData);
        }
    }

    @Override
    public void onClick(View view) {
        // The flag is set before each start, so the finished task reads whichever button was
        // pressed last.
        if (view == saveButton) {
            shareAfterBackup = false;
            startBackup();
        } else if (view == shareButton) {
            shareAfterBackup = true;
            startBackup();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_backup_old);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.new_backup);

        //View holder
        progressBar = findViewById(R.id.loading);
        lastBackupText = findViewById(R.id.saveLocal);
        saveButton = findViewById(R.id.save);
        saveButton.setOnClickListener(this);
        shareButton = findViewById(R.id.share);
        shareButton.setOnClickListener(this);

        // Fills the label from preferences as soon as the views exist.
        updateLastBackupLabel();

        RelativeLayout adContainerView = (RelativeLayout) findViewById(R.id.adsLayout);
        // Loads a banner into adsLayout under the "BackupAdUnit" key.
        AdManager.INSTANCE.showBannerAd(this, adContainerView, "BackupAdUnit", false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /********************************************************************************************
     * PRIVATE CLASSES
     ********************************************************************************************/

    private class BackupTask extends AsyncTask<Uri, Void, Uri> {

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the spinner is visible for the whole
            // export.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Uri doInBackground(Uri... params) {
            // Default days and hours are read from preferences and passed to the exporter together
            // with the target Uri.
            String defaultDays = AppPreferences.getDefaultDays(SettingsBackupActivityOld.this);
            float defaultHours = AppPreferences.getDefaultHours(SettingsBackupActivityOld.this);

            // Returning the Uri means success and null means failure; onPostExecute branches only
            // on this.
            if (CsvExporter.exportToFile(SettingsBackupActivityOld.this, params[0], defaultHours, defaultDays)) {
                return params[0];
            } else return null;
        }

        @Override
        protected void onPostExecute(Uri uri) {
            if (uri != null) {
                // The last-backup time is stored only after a successful export, then the label is
                // redrawn from it.
                AppPreferences.setBackupLastLocalTime(SettingsBackupActivityOld.this, new Date().getTime());
                updateLastBackupLabel();

                // Sharing happens only when the share button started this backup.
                if (shareAfterBackup) {
                    shareBackupFile(uri);
                }
            } else {
                AppHelper.showAlertDialog(SettingsBackupActivityOld.this, SettingsBackupActivityOld.this.getString(R.string.backup), SettingsBackupActivityOld.this.getString(R.string.backup_failed), null);
            }

            progressBar.setVisibility(View.GONE);
        }
    }
}
