/*
 * Exercises the main screen and the screens it launches. Before each test the repository is reset
 * to today's two hour rows (8 hours at 10 for Work, 2 hours at 0 for Holidays) and one Bonus
 * extra. The tests cover the first-run tutorial and prompts, period cards with notes and report
 * export, the calendar view, drawer and toolbar actions with a rewarded video, the consent and
 * backup banners with the legal screen, and the home-screen widget. Helpers answer dialogs, lay
 * out a list so its rows exist, and flatten visible texts for matching.
 */
package com.pellavik.timecontrol.ui;
import static com.pellavik.timecontrol.MainLooper.idle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellavik.timecontrol.R;
import com.pellavik.timecontrol.TimeControlApplicationWidget;
import com.pellavik.timecontrol.db.DayRepository;
import com.pellavik.timecontrol.model.Day;
import com.pellavik.timecontrol.model.DayExtra;
import com.pellavik.timecontrol.ui.addhours.AddHoursActivity;
import com.pellavik.timecontrol.ui.hourtypedetail.HourTypeDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;

import app.ads.AppPreferences;
import app.ads.ConsentUtils;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final DayRepository repository = new DayRepository();

    @Before
    public void daysOfThisMonth() {
        repository.deleteAllData();
        Calendar today = Calendar.getInstance();
        repository.replaceDaysOn(today, Arrays.asList(new Day(null, 8f, null, "", "Work", 10f, "", "", -1L, 0, 1),
                new Day(null, 2f, null, "", "Holidays", 0f, "", "", -1L, 0, 3)));
        repository.addExtra(new DayExtra(null, DayRepository.dayFormat.format(today.getTime()), "Bonus", 5f, 2f));
    }

    /**
     * Clicks the given button of the newest dialog and calls idle() before the caller asserts.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    private static ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    /**
     * EXACTLY specs of 1080 by 4000 followed by layout make a RecyclerView create child views for
     * its visible items; before it is laid out it has none.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    /**
     * Joins the text of every visible TextView below view, depth first, each followed by '|', so
     * "1|" matches any text ending in 1. Visibility is checked on each TextView alone, so one
     * inside a hidden parent is still included.
     */
    private static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) all.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    @Test
    public void firstStartShowsTheTutorialThenThePrompts() {
        // A start from a reminder with message index 0 is expected to be logged under the
        // Analytics tag.
        Intent fromReminder = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("extra_reminder", true)
                .putExtra("extra_reminder_message_index", 0);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, fromReminder).setup();
        MainActivity main = controller.get();
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(l -> l.msg.startsWith("start from reminder") && l.msg.contains("messageIndex=0")));
        // The tutorial is started for a result, and that result later drives the prompts in
        // MainActivity.
        Intent tutorialIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(TutorialActivity.class.getName(), tutorialIntent.getComponent().getClassName());

        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, tutorialIntent).setup().get();
        TextView next = tutorial.findViewById(R.id.next);
        assertEquals("Next", next.getText().toString());
        assertEquals(R.drawable.ic_indicator_selected, shadowOf(((ImageView) tutorial.findViewById(R.id.indicator1)).getDrawable()).getCreatedFromResId());
        // Four Next taps move from the first slide to the one tagged 4, where the button must read
        // Done.
        for (int i = 0; i < 4; i++) {
            next.performClick();
            idle();
        }
        assertEquals("Done", next.getText().toString());
        View lastSlide = tutorial.findViewById(R.id.pager).findViewWithTag(4);
        assertEquals("Hour types", ((TextView) lastSlide.findViewById(R.id.title)).getText().toString());
        // The last slide's image opens the hour-type detail screen; the following Done tap
        // finishes the tutorial and clears the tutorial flag.
        lastSlide.findViewById(R.id.image).performClick();
        assertEquals(HourTypeDetailActivity.class.getName(), shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
        next.performClick();
        assertTrue(tutorial.isFinishing());
        assertFalse(AppPreferences.isTutorial(main));

        // Sets the last rating time 4 × 24 × 3600 × 1000 = 345,600,000 ms, four days, in the past
        // before the tutorial result is delivered.
        AppPreferences.setRateLastTime(main, System.currentTimeMillis() - 4L * 24 * 3600 * 1000);
        // Delivering the tutorial's cancelled result is expected to show the What's new dialog,
        // request notification permission and log a consent event.
        shadowOf(main).receiveResult(tutorialIntent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("What's new", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals("android.permission.POST_NOTIFICATIONS", shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(l -> l.msg.startsWith("Consent_")));

        // Clears recorded dialogs so the null check below only sees dialogs from this second
        // start.
        ShadowAlertDialog.reset();
        controller = start();
        // On the second start the permission request is expected again, while no alert dialog
        // appears.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(controller.get()).getNextStartedActivityForResult().intent.getAction());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void periodCardsShowTotalsNotesAndExportReports() throws Exception {
        AppPreferences.setTutorial(RuntimeEnvironment.getApplication(), false);
        MainActivity main = start().get();
        Spinner filter = main.findViewById(R.id.viewSelector);
        // Spinner positions 0 and 2 are expected to store home styles 1 and 3.
        filter.setSelection(0);
        assertEquals(1, AppPreferences.getHomeStyle(main));
        filter.setSelection(2);
        assertEquals(3, AppPreferences.getHomeStyle(main));
        RecyclerView list = main.findViewById(R.id.recycler);
        layout(list);
        View card = null;
        // Picks the card that has a notes button and shows today's 10:00 total, the 8 plus 2
        // seeded hours; if several cards match, the last one wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.editNotes) != null && texts(list.getChildAt(i)).contains("10:00")) card = list.getChildAt(i);
        }
        assertNotNull(texts(list), card);
        String text = texts(card);
        // 90.00 is the 8 × 10 + 2 × 0 = 80 from the hour rows plus 10, the product of the Bonus
        // extra's 5 and 2.
        assertTrue(text, text.contains("1|") && text.contains("90.00") && text.contains("Work") && text.contains("Bonus"));

        card.findViewById(R.id.editNotes).performClick();
        Dialog notes = ShadowDialog.getLatestDialog();
        ((EditText) notes.findViewById(R.id.notesEdited)).setText("Closed early");
        // Saving the notes dialog must update the card and store the text as this month's notes in
        // the repository.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Closed early", ((TextView) card.findViewById(R.id.monthNotes)).getText().toString());
        assertEquals("Closed early", repository.getMonthlyNotes(Calendar.getInstance()).getNotes());

        card.findViewById(R.id.download).performClick();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, shadowOf(main).getNextStartedActivity().getAction());
        // Feeds the picker result back directly with request code 193 and a file in the cache
        // directory; the report must be written there and a chooser started.
        File report = new File(main.getCacheDir(), "month.xls");
        main.onActivityResult(193, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(report)));
        idle();
        assertTrue(report.length() > 0);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        // A content URI that resolves to nothing makes the write fail, which must show as an
        // alert.
        main.onActivityResult(193, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nowhere/x.xls")));
        idle();
        assertEquals("The report could not be written.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void calendarMarksTheDaysAndOpensOne() {
        AppPreferences.setTutorial(RuntimeEnvironment.getApplication(), false);
        MainActivity main = start().get();
        ((Spinner) main.findViewById(R.id.viewSelector)).setSelection(4);
        // Spinner position 4 is expected to store home style 5, the calendar view.
        assertEquals(5, AppPreferences.getHomeStyle(main));
        RecyclerView list = main.findViewById(R.id.recycler);
        layout(list);
        GridView grid = null;
        // Takes the first calendar grid whose texts include today's 10:00; a grid without that
        // text is dropped and the search goes on.
        for (int i = 0; i < list.getChildCount() && grid == null; i++) {
            grid = list.getChildAt(i).findViewById(R.id.calendar_view);
            if (grid != null && !texts(grid).contains("10:00")) grid = null;
        }
        assertNotNull(grid);
        View dayCell = null;
        // Clicks the matching cell both as a view and as a grid item; because the later null check
        // finds no second started activity, the two clicks together start only one.
        for (int i = 0; i < grid.getChildCount() && dayCell == null; i++) {
            if (texts(grid.getChildAt(i)).contains("10:00")) {
                dayCell = grid.getChildAt(i);
                dayCell.performClick();
                grid.performItemClick(dayCell, i, i);
            }
        }
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(AddHoursActivity.class.getName(), opened.getComponent().getClassName());
        // The opened day must be today's date in the repository's day format.
        assertEquals(DayRepository.dayFormat.format(Calendar.getInstance().getTime()), opened.getStringExtra("date"));
        // The grid's last cell always falls in the next month; recycling the day's cell for it drops the day's listener.
        grid.getAdapter().getView(47, dayCell, grid).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void drawerMenuAndRewardedVideo() {
        AppPreferences.setTutorial(RuntimeEnvironment.getApplication(), false);
        MainActivity main = start().get();
        // Each drawer item is paired by index with the screen name that the started activity's
        // class name must end with.
        int[][] items = {{R.id.action_extra_income_types}, {R.id.action_hours_types}, {R.id.action_settings}, {R.id.action_tutorial}, {R.id.action_help_center}, {R.id.action_legal_notices}};
        String[] screens = {"ExtraTypesActivity", "HourTypesActivity", "SettingsActivity", "TutorialActivity", "HelpCenterActivity", "LegalActivity"};
        android.view.Menu drawer = ((com.google.android.material.navigation.NavigationView) main.findViewById(R.id.navigation)).getMenu();
        for (int i = 0; i < items.length; i++) {
            main.onNavigationItemSelected(drawer.findItem(items[i][0]));
            assertTrue(screens[i], shadowOf(main).getNextStartedActivity().getComponent().getClassName().endsWith(screens[i]));
        }
        shadowOf(main).clickMenuItem(R.id.action_search);
        assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().endsWith("SearchActivity"));
        shadowOf(main).clickMenuItem(R.id.action_share);
        assertEquals(Intent.ACTION_SEND, shadowOf(main).getNextStartedActivity().getAction());

        // The app is ad-free at this point; selecting the video item and accepting its dialog is
        // expected to clear that flag and show a Congratulations dialog.
        assertTrue(AppPreferences.isAdFree(main));
        main.onNavigationItemSelected(drawer.findItem(R.id.action_video));
        answer(DialogInterface.BUTTON_POSITIVE);
        idle();
        assertFalse(AppPreferences.isAdFree(main));
        assertEquals("Congratulations!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void consentAndBackupErrorBanners() {
        AppPreferences.setTutorial(RuntimeEnvironment.getApplication(), false);
        // Writes IAB TCF keys before the activity starts: GDPR applies and only the first purpose
        // is consented, which the test expects to be too little for personalised ads, so the
        // consent banner shows.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("IABTCF_gdprApplies", 1).putString("IABTCF_PurposeConsents", "1").commit();
        AppPreferences.setBackupAutoError(RuntimeEnvironment.getApplication(), true);
        MainActivity main = start().get();
        View consent = main.findViewById(R.id.clConsentUpdate);
        assertFalse(ConsentUtils.INSTANCE.canUsePersonalizedAds(main));
        assertEquals(View.VISIBLE, consent.getVisibility());
        // Tapping update is expected to hide the banner once the looper has idled.
        consent.findViewById(R.id.btConsentUpdate).performClick();
        idle();
        assertEquals(View.GONE, consent.getVisibility());

        View backupError = main.findViewById(R.id.clAutoBackupError);
        assertEquals(View.VISIBLE, backupError.getVisibility());
        // Closing the backup banner hides it and clears the stored error flag.
        main.findViewById(R.id.ivAutoBackupErrorClose).performClick();
        assertEquals(View.GONE, backupError.getVisibility());
        assertFalse(AppPreferences.isBackupAutoError(main));

        // The laid-out legal screen has four rows, and the third opens the open-source licences
        // screen.
        LegalActivity legal = Robolectric.buildActivity(LegalActivity.class).setup().get();
        RecyclerView rows = legal.findViewById(R.id.vRecycler);
        layout(rows);
        assertEquals(4, rows.getChildCount());
        rows.getChildAt(2).performClick();
        assertTrue(shadowOf(legal).getNextStartedActivity().getComponent().getClassName().endsWith("OssLicensesMenuActivity"));
    }

    @Test
    public void widgetShowsThisPeriodAndOpensAddHours() {
        AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        // The new widget is expected to show 1 day, 10:00 hours and 80.00, that is 8 × 10 + 2 × 0.
        int id = shadowOf(manager).createWidget(TimeControlApplicationWidget.class, R.layout.widget1);
        View widget = shadowOf(manager).getViewFor(id);
        assertEquals("1", ((TextView) widget.findViewById(R.id.month_d)).getText().toString());
        assertEquals("10:00", ((TextView) widget.findViewById(R.id.month_h)).getText().toString());
        assertEquals("80.00", ((TextView) widget.findViewById(R.id.month_i)).getText().toString());
        widget.findViewById(R.id.widgetContainer).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AddHoursActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(id, opened.getIntExtra(TimeControlApplicationWidget.WIDGET_ID_EXTRA, -1));

        // Once today's hour rows are deleted, an update broadcast for this widget must redraw it
        // with 0 days, read from a freshly fetched view.
        repository.deleteDaysOn(Calendar.getInstance());
        new TimeControlApplicationWidget().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(TimeControlApplicationWidget.UPDATE_ACTION).putExtra(TimeControlApplicationWidget.WIDGET_ID_EXTRA, id));
        widget = shadowOf(manager).getViewFor(id);
        assertEquals("0", ((TextView) widget.findViewById(R.id.month_d)).getText().toString());
    }
}
