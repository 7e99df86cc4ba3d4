/*
 * Checks backup and restore against a local drive server: signing in, uploading the CSV backup,
 * restoring it, scheduling periodic work, the background worker and the older local-file backup
 * screen. @Before starts the server, points the app at it through the "driveRootUrl" preference
 * and stores one day of data; @After stops it. The upload, restore and worker run off the main
 * thread, so the test waits on their visible effects such as stored times, dialogs and repository
 * contents.
 */
package com.pellavik.timecontrol.ui.settings;
import static com.pellavik.timecontrol.MainLooper.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.Data;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.android.gms.auth.api.signin.SignInActivity;
import com.pellavik.timecontrol.R;
import com.pellavik.timecontrol.db.DayRepository;
import com.pellavik.timecontrol.model.Day;
import com.pellavik.timecontrol.ui.SettingsBackupActivityOld;
import com.pellavik.timecontrol.ui.settings.backup.SettingsBackupActivity;
import com.pellavik.timecontrol.utils.BackupWorker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Executors;

import app.ads.AppPreferences;
import drive.server.LocalDriveServer;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final DayRepository repository = new DayRepository();
    private LocalDriveServer drive;

    @Before
    public void driveAndData() throws Exception {
        drive = new LocalDriveServer(0);
        // commit writes the preference synchronously, so the URL is in place before any screen
        // reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("driveRootUrl", drive.getRootUrl()).commit();
        repository.deleteAllData();
        Calendar day = Calendar.getInstance();
        day.set(2026, Calendar.MARCH, 2);
        // The single day whose notes and date are looked for in the uploaded and restored data.
        repository.replaceDaysOn(day, Arrays.asList(new Day(null, 8f, null, "Backed up", "Work", 10f, "", "", -1L, 0, 1)));
    }

    @After
    public void stopDrive() {
        drive.stop();
    }

    /**
     * Only for framework AlertDialogs; any other dialog type makes the cast fail.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the sign-in screen the activity asked for and hands its result back. */
    private static void signIn(Activity activity) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, request.intent).setup().get();
        // Hands back the request intent with the sign-in screen's own result code and data, as the
        // system would after it finishes.
        shadowOf(activity).receiveResult(request.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<WorkInfo> scheduled() throws Exception {
        // Looks up the unique work name the backup period uses; an empty list means nothing is
        // scheduled.
        return WorkManager.getInstance(app).getWorkInfosForUniqueWork("BackupWorkerID").get();
    }

    @Test
    public void backsUpToDriveRestoresAndSchedules() throws Exception {
        SettingsBackupActivity activity = Robolectric.buildActivity(SettingsBackupActivity.class,
                SettingsBackupActivity.Companion.createIntent(app)).setup().get();
        TextView account = activity.findViewById(R.id.tvGoogleDriveAccount);
        assertEquals("No account selected", account.getText().toString());
        activity.findViewById(R.id.llGoogleDriveAccount).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        signIn(activity);
        // After signing in, the account label shows the signed-in account.
        assertEquals("user@localhost", account.getText().toString());

        activity.findViewById(R.id.btSaveBackup).performClick();
        // The last drive time turns positive only when the upload finishes, so it marks the end of
        // the background save.
        waitFor(() -> AppPreferences.getBackupLastDriveTime(app) > 0);
        // The uploaded CSV holds the stored day as date and hour type separated by a semicolon.
        assertTrue(new String(drive.getContent("backup.csv"), StandardCharsets.UTF_8).contains("2026/03/02;Work"));
        assertTrue(AppPreferences.getBackupLastLocalTime(app) > 0);
        waitFor(() -> !((TextView) activity.findViewById(R.id.tvSaveGoogleDrive)).getText().toString().endsWith("never"));

        // The data is wiped first so that finding one day afterwards proves it came from the
        // backup.
        repository.deleteAllData();
        activity.findViewById(R.id.btRestoreBackup).performClick();
        // Restore overwrites data, so it waits for a confirmation first.
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> repository.getAllDays().size() == 1);
        assertEquals("Backed up", repository.getAllDays().get(0).getNotes());
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "The backup has been restored.".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));

        activity.findViewById(R.id.llGoogleDrivePeriod).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The period chooser is the only fragment at this point, so index 0 is taken.
        DialogFragment periods = (DialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
        ((AlertDialog) periods.getDialog()).getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Daily", ((TextView) activity.findViewById(R.id.tvGoogleDrivePeriod)).getText().toString());
        // Choosing a period enqueues the unique backup work.
        assertEquals(WorkInfo.State.ENQUEUED, scheduled().get(0).getState());
    }

    @Test
    public void workerUploadsAsTheSignedInAccountOrFlagsTheError() {
        java.util.concurrent.Executor executor = Executors.newSingleThreadExecutor();
        // Built by hand with a single-thread executor so doWork can be called directly, outside
        // WorkManager.
        BackupWorker worker = new BackupWorker(app, new WorkerParameters(java.util.UUID.randomUUID(), Data.EMPTY,
                java.util.Collections.emptyList(), new WorkerParameters.RuntimeExtras(), 1, 0, executor,
                kotlinx.coroutines.Dispatchers.getDefault(), new WorkManagerTaskExecutor(executor),
                androidx.work.DefaultWorkerFactory.INSTANCE, null, null));
        // With no signed-in account the worker still returns success but records the failure in
        // the auto-error flag.
        assertEquals(ListenableWorker.Result.success(), worker.doWork());
        assertTrue(AppPreferences.isBackupAutoError(app));

        AppPreferences.setBackupAutoError(app, false);
        // Setting up the sign-in screen signs the account in, so the next run uploads and clears
        // the flag.
        Robolectric.buildActivity(SignInActivity.class).setup();
        worker.doWork();
        assertFalse(AppPreferences.isBackupAutoError(app));
        assertTrue(new String(drive.getContent("backup.csv"), StandardCharsets.UTF_8).contains("Backed up"));

        // With the server gone the upload fails and the flag is set again.
        drive.stop();
        worker.doWork();
        assertTrue(AppPreferences.isBackupAutoError(app));
    }

    @Test
    public void oldScreenSavesTheBackupFileAndShares() throws Exception {
        SettingsBackupActivityOld activity = Robolectric.buildActivity(SettingsBackupActivityOld.class).setup().get();
        activity.findViewById(R.id.share).performClick();
        // The old screen asks for a destination through a create-document picker; onActivityResult
        // stands in for the user's choice.
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, shadowOf(activity).getNextStartedActivity().getAction());
        File backup = new File(activity.getCacheDir(), "backup.csv");
        activity.onActivityResult(193, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(backup)));
        // The file is written in the background and the chooser is started afterwards, so the test
        // waits for the started intent.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(new String(Files.readAllBytes(backup.toPath()), StandardCharsets.UTF_8).contains("Backed up"));
        assertFalse(((TextView) activity.findViewById(R.id.saveLocal)).getText().toString().endsWith("never"));

        // A null result intent carries no destination, which produces the error alert.
        activity.onActivityResult(193, Activity.RESULT_OK, null);
        assertEquals("The backup could not be made.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
