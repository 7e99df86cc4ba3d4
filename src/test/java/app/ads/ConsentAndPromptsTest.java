/*
 * Drives the ad and prompt helpers against a live activity under Robolectric and checks their
 * outcomes through logs, preferences and shadows. Analytics and Crashlytics output is read back
 * from ShadowLog by tag, so the tests expect those helpers to log under those tags. Callbacks
 * complete only after idle runs the main looper, which is why each request is followed by idle
 * before its result is checked. Consent decisions are steered by writing IAB TCF keys into the
 * default shared preferences, and the review and notification prompts are both steered by the
 * stored rate timestamp.
 */
package app.ads;
import static com.pellavik.timecontrol.MainLooper.idle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.android.play.core.review.ReviewException;
import com.pellavik.timecontrol.ui.SettingsReminderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class ConsentAndPromptsTest {
    /**
     * Built and taken through setup once per test method, since JUnit makes a new test instance
     * for each.
     */
    private final SettingsReminderActivity activity = Robolectric.buildActivity(SettingsReminderActivity.class).setup().get();

    /**
     * True when any Analytics-tagged log line equals the event name exactly; a partial match does
     * not count.
     */
    private boolean logged(String event) {
        return ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log -> log.msg.equals(event));
    }

    @Test
    public void remoteConfigFetchCallsBackWithTheAdUnitDefaults() {
        AtomicBoolean finished = new AtomicBoolean();
        RemoteConfigLoader.INSTANCE.fetchRemoteConfig(activity, () -> finished.set(true));
        idle();
        assertTrue(finished.get());
        // After the fetch, the ad unit lookup for SearchAdUnit is expected to return the
        // configured default for that key.
        assertEquals("stand-in/SearchAdUnit", AdManager.INSTANCE.getAdUnitId("SearchAdUnit"));
    }

    @Test
    public void consentFormsCallBackAndDecideFromTheTcfValues() {
        assertTrue(ConsentUtils.INSTANCE.canUsePersonalizedAds(activity));
        AtomicBoolean completed = new AtomicBoolean();
        ConsentUtils.INSTANCE.requestConsent(activity, () -> {
            completed.set(true);
            return Unit.INSTANCE;
        });
        idle();
        assertTrue(completed.get());
        assertTrue(logged("Consent_personalized"));
        // Clearing the log makes the next check prove that the privacy options flow logs the event
        // itself, not the earlier consent request.
        ShadowLog.clear();
        ConsentUtils.INSTANCE.requestPrivacyOptions(activity);
        idle();
        assertTrue(logged("Consent_personalized"));

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Each character of the TCF purpose string is one purpose, starting from purpose 1; with
        // purpose 3 refused, personalized ads must be off while non-personalized ones stay
        // allowed.
        prefs.edit().putString("IABTCF_PurposeConsents", "11011111111").commit();
        assertFalse(ConsentUtils.INSTANCE.canUsePersonalizedAds(activity));
        assertTrue(ConsentUtils.INSTANCE.canUseNonPersonalizedAds(activity));
        // Refusing purpose 1 instead blocks non-personalized ads as well.
        prefs.edit().putString("IABTCF_PurposeConsents", "01111111111").commit();
        assertFalse(ConsentUtils.INSTANCE.canUseNonPersonalizedAds(activity));
        // With gdprApplies set to 0 the purpose string is expected to be ignored, so personalized
        // ads are allowed again although purpose 1 is still refused.
        prefs.edit().putInt("IABTCF_gdprApplies", 0).commit();
        assertTrue(ConsentUtils.INSTANCE.canUsePersonalizedAds(activity));
    }

    @Test
    public void reviewIsAskedAfterThreeLaunchesAndFiveDaysAndItsFailureIsHandled() {
        ReviewPrompter.Companion.recordAppLaunch(activity);
        long first = AppPreferences.getRateLastTime(activity);
        // Ten recorded launches in all are expected to leave the start count at 7 and keep the
        // timestamp of the first launch.
        for (int i = 0; i < 9; i++) {
            ReviewPrompter.Companion.recordAppLaunch(activity);
        }
        assertEquals(7, AppPreferences.getRateStartsCount(activity));
        assertEquals(first, AppPreferences.getRateLastTime(activity));

        ReviewPrompter prompter = new ReviewPrompter();
        // Enough launches but a timestamp from just now: no review is requested, so no review info
        // is held.
        prompter.maybePromptReview(activity);
        idle();
        assertFalse(prompter.hasReviewInfo());
        // Moving the timestamp six days back passes the five-day limit; the review request then
        // fails here, and its ReviewException must reach the Crashlytics log.
        AppPreferences.setRateLastTime(activity, first - 6L * 24 * 3600 * 1000);
        assertTrue(ShadowLog.getLogsForTag("Crashlytics").isEmpty());
        prompter.maybePromptReview(activity);
        idle();
        assertFalse(prompter.hasReviewInfo());
        assertTrue(ShadowLog.getLogsForTag("Crashlytics").get(0).throwable instanceof ReviewException);
        // Launching the flow with no review info held must return without throwing.
        prompter.launchReviewFlow(activity);
    }

    @Test
    public void notificationPermissionIsAskedAtMostOnceInThreeDaysEvenWhenStarted() {
        // A rate timestamp of now falls inside the three-day window, so no permission request is
        // made.
        AppPreferences.setRateLastTime(activity, System.currentTimeMillis());
        NotificationPermission.INSTANCE.requestNotificationPermission(activity);
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // Four days back is outside the window, so POST_NOTIFICATIONS is requested, yet it stays
        // ungranted because nothing answers the request.
        AppPreferences.setRateLastTime(activity, System.currentTimeMillis() - 4L * 24 * 3600 * 1000);
        NotificationPermission.INSTANCE.requestNotificationPermission(activity);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(NotificationPermission.INSTANCE.hasNotificationPermission(activity));
    }
}
