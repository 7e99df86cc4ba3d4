/*
 * Runs the home screen, where the user picks one of five period styles from a toolbar spinner and
 * exports the shown period as a spreadsheet. Each style is stored in AppPreferences.
 * updateListAdapter rebuilds the list from the stored style, using a HomeAdapter for style 5 and a
 * MonthPagerAdapter for every other style. An export begins when the adapter calls
 * onRangeSelected, which keeps the range in fields and opens a document picker through
 * exportReport. The picker result reaches onActivityResult, and sendReport then writes and shares
 * the file using the range kept earlier. Startup runs the tutorial first when it is pending and
 * only then checkAppUpdate. The drawer menu opens the other screens and offers a rewarded video
 * that grants ad-free days.
 */
package com.pellavik.timecontrol.ui;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;
import app.ads.AppHelper;
import app.ads.AppPreferences;
import app.ads.ConfigListener;
import app.ads.ConsentUtils;
import app.ads.CreateDocumentHelper;
import app.ads.NotificationPermission;
import app.ads.RemoteConfigLoader;
import app.ads.ReportExporter;
import app.ads.ReviewPrompter;
import app.ui.monthsummary.HomeAdapter;
import app.ui.monthsummary.MonthActionListener;
import app.ui.monthsummary.MonthPagerAdapter;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.pellavik.timecontrol.R;
import com.pellavik.timecontrol.ui.addhours.AddHoursActivity;
import com.pellavik.timecontrol.ui.extratypes.ExtraTypesActivity;
import com.pellavik.timecontrol.ui.help.HelpCenterActivity;
import com.pellavik.timecontrol.ui.hourtypes.HourTypesActivity;
import com.pellavik.timecontrol.ui.settings.SettingsActivity;

import base.BaseActivity;
import kc.MainBinding;

import java.util.Calendar;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.splashscreen.SplashScreen;

public class MainActivity extends BaseActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener, MonthActionListener {

    /**
     * Created in onCreate on the UI thread. The ad load callbacks post their view changes through
     * it.
     */
    private Handler handler;
    /**
     * Holds the range from onRangeSelected until onActivityResult, because the picker result
     * carries only the document Uri and not the range.
     */
    private Calendar startDate;
    private Calendar endDate;

    private MainBinding binding;
    /**
     * The concrete type follows the home style, so onResume checks it with instanceof before
     * calling updateAdsEnabled.
     */
    private RecyclerView.Adapter adapter;

    /**
     * True while a rewarded ad request is in flight, so a second tap on the prompt cannot start
     * another load. It is checked and set under loadingLock and cleared in both load callbacks.
     */
    private boolean rewardLoading = false;
    private final Object loadingLock = new Object();
    private RewardedAd rewardedAd;

    /**
     * Registered as a field initializer so that registration happens before the activity starts,
     * as registerForActivityResult requires. The result itself is ignored, so any return from the
     * tutorial, including Back, runs checkAppUpdate.
     */
    ActivityResultLauncher<Intent> tutorialLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            checkAppUpdate();
        }
    });

    /**
     * Runs after the tutorial, or at once when no tutorial is pending. The dialogs and requests
     * start in code order, and the remote config fetch finishes later through the listener.
     */
    private void checkAppUpdate() {
        showWhatsNewIfUpdated();
        NotificationPermission.INSTANCE.requestNotificationPermission(this);
        ConsentUtils.INSTANCE.requestPrivacyOptions(this);
        RemoteConfigLoader.INSTANCE.fetchRemoteConfig(this, new ConfigListener() {
            @Override
            public void onConfigFetchComplete() {
                // Compares the remote "currentVersionCode" with the installed one. For example, a
                // remote value of 42 against an installed 40 shows the new version dialog, while
                // equal values show nothing.
                final long currentVersionCode = FirebaseRemoteConfig.getInstance().getLong("currentVersionCode");
                // runOnUiThread makes the dialog appear on the UI thread, whichever thread calls
                // the listener.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (currentVersionCode > AppHelper.getVersionCode(MainActivity.this)) {
                            AppHelper.showNewVersionDialog(MainActivity.this);
                        }
                    }
                });
            }
        });
    }

    /**
     * Only the positive button starts loading an ad. Cancel just closes the dialog.
     */
    private void showVideoPrompt() {
        logEvent("PlayRewardedVideo_Prompt");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.show_reward_video)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        loadRewardedVideoAd();
                    }
                })
                .setNegativeButton(R.string.cancel, null);
        AlertDialog dlg = builder.create();
        dlg.show();
    }

    /**
     * The stored style picks the suggested file name and the analytics event. Styles 3 and 5 share
     * the month file name but log different events. For any other style, type keeps its initial
     * value and the picker still opens.
     */
    private void exportReport(Calendar startDate, Calendar endDate) {
        // Home style: 1 week, 2 fortnight, 3 month, 4 year, 5 month calendar
        int style = AppPreferences.getHomeStyle(this);
        String type = "";
        switch (style) {
            case 1:
                type = getString(R.string.file_report_week_summary_name);
                logEvent("downloadWeek");
                break;
            case 2:
                type = getString(R.string.file_report_fortnight_summary_name);
                logEvent("downloadFortnight");
                break;
            case 3:
                type = getString(R.string.file_report_month_summary_name);
                logEvent("downloadMonth");
                break;
            case 4:
                type = getString(R.string.file_report_year_summary_name);
                logEvent("downloadYear");
                break;
            case 5:
                type = getString(R.string.file_report_month_summary_name);
                logEvent("downloadMonthCalendar");
                break;
        }
        // The picker's result comes back through onActivityResult under
        // CreateDocumentHelper.CREATE_DOCUMENT_RESULT.
        CreateDocumentHelper.INSTANCE.createDocumentFromActivity(this, type, "application/vnd.ms-excel");
    }

    /**
     * Every apply*Filter method follows the same order: store the style, rebuild the adapter from
     * it, then align the spinner with it. Calendar is style 5.
     */
    private void applyCalendarFilter() {
        logEvent("Filter calendar");
        // updateListAdapter reads this stored value, so the style must be saved before the
        // rebuild.
        AppPreferences.setHomeStyle(this, 5);
        updateListAdapter();
        syncFilterSpinner();
    }

    private void applyFortnightFilter() {
        logEvent("Filter fortnight");
        AppPreferences.setHomeStyle(this, 2);
        updateListAdapter();
        syncFilterSpinner();
    }

    private void applyMonthFilter() {
        logEvent("Filter month");
        AppPreferences.setHomeStyle(this, 3);
        updateListAdapter();
        syncFilterSpinner();
    }

    private void applyWeekFilter() {
        logEvent("Filter week");
        AppPreferences.setHomeStyle(this, 1);
        updateListAdapter();
        syncFilterSpinner();
    }

    private void applyYearFilter() {
        logEvent("Filter year");
        AppPreferences.setHomeStyle(this, 4);
        updateListAdapter();
        syncFilterSpinner();
    }

    /**
     * ReportExporter writes the report into the chosen Uri for the given range and the current
     * style. Its boolean result decides whether the report is shared. A write failure and a
     * failure to start the chooser show the same dialog, but only the chooser exception goes to
     * Crashlytics.
     */
    private void sendReport(Uri uri, Calendar startDate, Calendar endDate) {
        if (ReportExporter.exportReport(this, uri, startDate, endDate, AppPreferences.getHomeStyle(this))) {
            try {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("application/vnd.ms-excel");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                // Lets the app picked from the chooser read the content Uri that this activity was
                // granted.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share, getString(R.string.send_report)));
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                AppHelper.showAlertDialog(this, getString(R.string.report), getString(R.string.report_failed),
                        null);
            }
        } else {
            AppHelper.showAlertDialog(this, getString(R.string.report), getString(R.string.report_failed),
                    null);
        }
    }

    /**
     * Takes a View only so it matches View.OnClickListener and can be passed as a method reference
     * in onCreate.
     */
    private void openDeveloperSite(View ignore) {
        AppHelper.openUrl(this, "http://www.developer.example");
    }

    private void loadRewardedVideoAd() {
        // The check and the flag change happen together under the lock, so two close calls cannot
        // both pass the check. The loading overlay stays visible until one of the callbacks hides
        // it.
        synchronized (loadingLock) {
            if (!rewardLoading) {
                rewardLoading = true;
                binding.clLoading.setVisibility(View.VISIBLE);
                Bundle networkExtras = new Bundle();
                networkExtras.putBoolean("_noRefresh", true);
                AdRequest adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, networkExtras)
                        .build();
                RewardedAd.load(this, AdManager.INSTANCE.getAdUnitId("RewardedVideoAdUnit"), adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError errorCode) {
                        // Clearing the flag here allows a later retry. The overlay is hidden and
                        // the user is told no video is available.
                        rewardedAd = null;
                        rewardLoading = false;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                binding.clLoading.setVisibility(View.GONE);
                                AppHelper.showAlertDialog(MainActivity.this, null, getString(R.string.no_reward_video), null);
                            }
                        });
                    }

                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        rewardedAd = ad;
                        // The ad is cleared after it is dismissed or fails to show, so
                        // showRewardedVideoAd finds null for it afterwards.
                        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                rewardedAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                rewardedAd = null;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                logEvent("RewardedVideoOpened");
                            }
                        });
                        // The flag is cleared before the ad is shown, so a new load can start once
                        // this one finishes.
                        rewardLoading = false;
                        // The ad is shown as soon as it loads rather than kept for later.
                        showRewardedVideoAd();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                binding.clLoading.setVisibility(View.GONE);
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Does nothing when no ad is held. The reward amount is used as a number of ad-free days and
     * in the message. For example, an amount of 3 calls setNoAdsForDays with 3 and formats 3 into
     * reward_message.
     */
    private void showRewardedVideoAd() {
        if (rewardedAd != null) {
            rewardedAd.show(this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    // Handle the reward.
                    logEvent("Rewarded");
                    AppPreferences.setNoAdsForDays(MainActivity.this, rewardItem.getAmount());
                    AppHelper.showAlertDialog(MainActivity.this, getString(R.string.congratulations),
                            String.format(getString(R.string.reward_message), rewardItem.getAmount()), null);
                }
            });
        }
    }

    /**
     * Shows the dialog once per installed version. For example, with 40 stored and 41 installed,
     * the dialog shows and 41 is stored, so the next launch compares 41 with 41 and shows nothing.
     */
    private boolean showWhatsNewIfUpdated() {
        int version = AppPreferences.getWhatsNewVersion(this);
        int versionCode = AppHelper.getVersionCode(this);
        if (version < versionCode) {
            AppHelper.showAlertDialog(this, getString(R.string.whats_new), getString(R.string.whats_new_message), null);
            AppPreferences.setWhatsNewVersion(this, versionCode);
            return true;
        }
        return false;
    }

    /**
     * Builds a new adapter on every call, so a style change drops the old adapter's state. The
     * starting scroll position differs by adapter type.
     */
    private void updateListAdapter() {
        if (AppPreferences.getHomeStyle(this) == 5) {
            adapter = new HomeAdapter(this, this);
        } else {
            adapter = new MonthPagerAdapter(this, this);
        }
        binding.recycler.setAdapter(adapter);
        if (adapter instanceof HomeAdapter) {
            binding.recycler.scrollToPosition(2);
        } else {
            binding.recycler.scrollToPosition(1);
        }
    }

    /**
     * Spinner position is the style minus one. For example, style 4 (year) selects position 3. An
     * unknown style leaves the selection unchanged.
     */
    private void syncFilterSpinner() {
        switch (AppPreferences.getHomeStyle(this)) {
            case 1:
                binding.viewSelector.setSelection(0);
                break;
            case 2:
                binding.viewSelector.setSelection(1);
                break;
            case 3:
                binding.viewSelector.setSelection(2);
                break;
            case 4:
                binding.viewSelector.setSelection(3);
                break;
            case 5:
                binding.viewSelector.setSelection(4);
                break;
        }
    }

    /**
     * Saves the range before the picker opens, because sendReport later reads it from these
     * fields.
     */
    @TargetApi(23)
    @Override
    public void onRangeSelected(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        exportReport(startDate, endDate);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the document request code with RESULT_OK is handled here. Everything else,
        // including a cancelled picker, goes to the superclass. A missing intent is shown and
        // logged as a failed report.
        if (requestCode == CreateDocumentHelper.CREATE_DOCUMENT_RESULT && resultCode == RESULT_OK) {
            if (data != null) {
                sendReport(data.getData(), startDate, endDate);
            } else {
                AppHelper.showAlertDialog(this, getString(R.string.report), getString(R.string.report_failed), null);
                // Records the missing intent in Crashlytics even though it is not a thrown
                // exception, so the case shows up in crash reports.
                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("No Uri received for storing report"));
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity against the bound views, because both are registered with
        // this same listener.
        if (view == binding.add) {
            Intent newIntent = new Intent(this, AddHoursActivity.class);
            startActivity(newIntent);
        } else if (view == binding.ivAutoBackupErrorClose) {
            // Clearing the preference stops onResume from showing the banner again.
            AppPreferences.setBackupAutoError(this, false);
            binding.clAutoBackupError.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Must run before super.onCreate for the splash screen to be installed.
        SplashScreen.installSplashScreen(this);

        super.onCreate(savedInstanceState);

        binding = MainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // A Handler built with no arguments here binds to the UI thread's looper, because onCreate
        // runs on that thread.
        handler = new Handler();

        // A launch from a reminder is logged with the reminder's message index, which defaults to
        // 0 when the extra is missing.
        if (getIntent().getBooleanExtra("extra_reminder", false)) {
            Bundle bundle = new Bundle();
            bundle.putInt("messageIndex", getIntent().getIntExtra("extra_reminder_message_index", 0));
            logEventWithParams("start from reminder", bundle);
        }

        ReviewPrompter.Companion.recordAppLaunch(this);

        // While the tutorial is pending, checkAppUpdate waits for tutorialLauncher's result instead
        // of running now.
        if (AppPreferences.isTutorial(this)) {
            Intent intent = new Intent(this, TutorialActivity.class);
            tutorialLauncher.launch(intent);
        } else {
            checkAppUpdate();
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        //Interval filter spinner
        String[] spinnerArray = {getString(R.string.weeks), getString(R.string.fortnights), getString(R.string.months), getString(R.string.years), getString(R.string.calendar)};
        // The entry order must match the switch in the listener below and syncFilterSpinner: weeks
        // 0, fortnights 1, months 2, years 3, calendar 4.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getSupportActionBar().getThemedContext(),
                R.layout.toolbar_view_filter_title, spinnerArray);
        arrayAdapter.setDropDownViewResource(R.layout.toolbar_view_filter_item);
        binding.viewSelector.setAdapter(arrayAdapter);

        NavigationView navigationView = findViewById(R.id.navigation);
        navigationView.setNavigationItemSelectedListener(this);
        // Sets the spinner to the stored style before the listener is attached.
        syncFilterSpinner();
        View navHeader = navigationView.getHeaderView(0);
        navHeader.findViewById(R.id.ivApptitude).setOnClickListener(this::openDeveloperSite);

        //Recycler
        binding.recycler.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        binding.recycler.setLayoutManager(layoutManager);

        // onCreate never calls updateListAdapter directly. The list adapter is created when this
        // listener runs for the spinner's selection, and until then adapter is null, which
        // onResume checks for.
        binding.viewSelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps spinner positions to styles: 0 is week (1), 1 fortnight (2), 2 month (3), 3
                // year (4) and 4 calendar (5).
                switch (position) {
                    case 0:
                        applyWeekFilter();
                        break;
                    case 1:
                        applyFortnightFilter();
                        break;
                    case 2:
                        applyMonthFilter();
                        break;
                    case 3:
                        applyYearFilter();
                        break;
                    case 4:
                        applyCalendarFilter();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        binding.add.setOnClickListener(this);

        binding.ivAutoBackupErrorClose.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button shows the menu icon set in onCreate, so it opens the drawer
                // instead of going up.
                binding.drawerLayout.openDrawer(Gravity.START);
                return true;
            case R.id.action_share:
                logEvent("Share");
                AppHelper.shareApp(this);
                return true;
            case R.id.action_search:
                Intent intent = new Intent(this, SearchActivity.class);
                startActivity(intent);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter stays null until the spinner listener first builds one. Otherwise the ad flag is
        // refreshed and every item is rebound, so changes made on other screens appear on return.
        if (adapter != null) {
            if (adapter instanceof MonthPagerAdapter) {
                ((MonthPagerAdapter) adapter).updateAdsEnabled();
            } else if (adapter instanceof HomeAdapter) {
                ((HomeAdapter) adapter).updateAdsEnabled();
            }
            adapter.notifyDataSetChanged();
        }
        binding.clConsentUpdate.refreshVisibility();
        // The backup error banner is checked on every resume, so an error recorded while away
        // shows here.
        if (AppPreferences.isBackupAutoError(this)) {
            binding.clAutoBackupError.setVisibility(View.VISIBLE);
        } else {
            binding.clAutoBackupError.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // The drawer closes for every item, including ones not handled below.
        binding.drawerLayout.closeDrawers();

        switch (item.getItemId()) {
            case R.id.action_share:
                logEvent("Share");
                AppHelper.shareApp(this);
                return true;
            case R.id.action_extra_income_types:
                logEvent("Click_Menu_ExtraTypes");
                startActivity(ExtraTypesActivity.Companion.createIntent(this));
                return true;
            case R.id.action_hours_types:
                logEvent("Hour_types");
                startActivity(HourTypesActivity.Companion.createIntent(this));
                return true;
            case R.id.action_settings:
                logEvent("Settings");
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
            case R.id.action_tutorial:
                logEvent("Tutorial");
                startActivity(new Intent(this, TutorialActivity.class));
                return true;
            case R.id.action_rate:
                logEvent("Rate");
                AppHelper.openPlayStore(this);
                return true;
            case R.id.action_video:
                // No event is logged here, because showVideoPrompt logs its own.
                showVideoPrompt();
                return true;
            case R.id.action_help_center:
                logEvent("Help_center");
                startActivity(HelpCenterActivity.Companion.createIntent(this));
                return true;
            case R.id.action_suggestions:
                logEvent("Suggestions");
                AppHelper.sendEmail(this, "info@developer.example", getString(R.string.app_name));
                return true;
            case R.id.action_legal_notices:
                logEvent("Legal");
                startActivity(new Intent(this, LegalActivity.class));
                return true;
            default:
                // Returning false leaves unknown items unhandled.
                return false;
        }
    }
}
