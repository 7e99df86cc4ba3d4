package app.ads

import analytics.EventLogger
import android.content.Context
import android.preference.PreferenceManager
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Utilities to step through the user consent flow.
 */
object ConsentUtils {

    /**
     * Trigger the consent form flow.
     */
    fun requestConsent(
        activity: AppCompatActivity,
        adConsentCompleted: (() -> Unit)?
    ) {

        // Set tag for under-age of consent. false means users are not under
        // age.
        val params = ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build()

        // Request an update for the consent information to know if the user
        // has already gone through the consent gathering.
        val consentInformation = UserMessagingPlatform.getConsentInformation(activity)

        // adConsentCompleted runs only after the form is dismissed without error. On any update,
        // load or show error it is never called, and the error is only logged.
        consentInformation.requestConsentInfoUpdate(
            activity, params,
            // The consent information has been updated, load and show the form.
            {
                UserMessagingPlatform.loadConsentForm(
                    activity,
                    { consentForm -> // Show the form and handle its dismissal
                        consentForm.show(
                            activity
                        ) { consentError ->
                            if (consentError != null) {
                                Log.w(
                                    "ConsentUtils",
                                    String.format("%s: %s", consentError.errorCode, consentError.message)
                                )
                            } else {
                                // Let caller know it's complete.
                                adConsentCompleted?.invoke()

                                // Submit analytics on people's selection
                                logConsentStatus(activity)
                            }
                        }
                    },
                    { consentError ->
                        Log.w(
                            "ConsentUtils",
                            String.format("%s: %s", consentError.errorCode, consentError.message)
                        )
                    }
                )
            },
            { consentError ->
                Log.w(
                    "ConsentUtils",
                    String.format("%s: %s", consentError.errorCode, consentError.message)
                )
            }
        )
    }

    /**
     * Set up the ability to allow your users to change your app's ads preferences
     * at any time. Analytics are logged when they submit their options.
     */
    fun requestPrivacyOptions(activity: AppCompatActivity) {

        // Set tag for under-age of consent. false means users are not under
        // age.
        val params = ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build()

        // Request an update for the consent information to know if the user
        // has already gone through the consent gathering.
        val consentInformation = UserMessagingPlatform.getConsentInformation(activity)

        // Privacy options are shown after a successful consent info update. Analytics run only
        // when the form closes without error.
        consentInformation.requestConsentInfoUpdate(
            activity, params,
            {
                UserMessagingPlatform.showPrivacyOptionsForm(activity)
                {
                    // Dismissed!
                        consentError ->
                    if (consentError != null) {
                        Log.w(
                            "ConsentUtils",
                            String.format("%s: %s", consentError.errorCode, consentError.message)
                        )
                    } else {
                        // Submit analytics on people's selection
                        logConsentStatus(activity)
                    }
                }
            },
            { consentError ->
                Log.w(
                    "ConsentUtils",
                    String.format("%s: %s", consentError.errorCode, consentError.message)
                )
            }
        )
    }

    /**
     * Read in the values and check which purposes you need per regulator.
     * Reads in the values of the purposes/ vendor consent and vendor legit interest.
     * They are then validated with the set of required consents.
     */
    fun canUsePersonalizedAds(context: Context): Boolean {
        // True when GDPR does not apply, including when the flag was never stored, because it then
        // reads as 0.
        return (
                // It's false when it doesn't matter
                !isGdprApplies(context) ||

                        ////////////////////////////////////
                        // Check consent details
                        checkPersonalizedConsent(context))
    }

    /**
     * Personalized ads need consent for purposes 1, 3 and 4 plus vendor 755's consent flag.
     * Purposes 2, 7, 9 and 10 need consent or legitimate interest.
     */
    private fun checkPersonalizedConsent(context: Context): Boolean {
        val mPrefs = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
        val mPurposeConsents = mPrefs.getString("IABTCF_PurposeConsents", "") ?: ""
        val mVendorConsents = mPrefs.getString("IABTCF_VendorConsents", "") ?: ""
        val mVendorLI = mPrefs.getString("IABTCF_VendorLegitimateInterests", "") ?: ""
        val mPurposeLI = mPrefs.getString("IABTCF_PurposeLegitimateInterests", "") ?: ""
        // Vendor flags are read at index 755 of the vendor strings. A string shorter than 755
        // characters counts as not set.
        val googleId = 755

        ////////////////////////////////////
        // 3. Get Google's vendor index
        // Google's ID: 755
        val googleConsent =
            isConsentFlagSet(mVendorConsents, googleId)
        val googleLegitimateInterest =
            isConsentFlagSet(mVendorLI, googleId)

        var hasAllConsent: Boolean

        ////////////////////////////////////
        // 4. See if the required purposes have consent:
        // 1, 3 and 4
        hasAllConsent =
            hasAllPurposeConsents(
                listOf(
                    1,
                    3,
                    4
                ), mPurposeConsents, googleConsent
            )

        ////////////////////////////////////
        // 5. See if purposes 2, 7, 9 and 10 have consent
        // or legitimate interest.
        hasAllConsent =
            hasAllConsent && hasAllVendorConsents(
                listOf(2, 7, 9, 10),
                mPurposeConsents,
                mPurposeLI,
                googleConsent,
                googleLegitimateInterest
            )

        return (hasAllConsent)
    }

    /**
     * Requires consent for purpose 1 only, plus the same rule for 2, 7, 9 and 10 as the
     * personalized check.
     */
    private fun checkNonPersonalizedConsent(context: Context): Boolean {
        val mPrefs = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
        val mPurposeConsents = mPrefs.getString("IABTCF_PurposeConsents", "") ?: ""
        val mVendorConsents = mPrefs.getString("IABTCF_VendorConsents", "") ?: ""
        val mVendorLI = mPrefs.getString("IABTCF_VendorLegitimateInterests", "") ?: ""
        val mPurposeLI = mPrefs.getString("IABTCF_PurposeLegitimateInterests", "") ?: ""
        val googleId = 755

        ////////////////////////////////////
        // 3. Get Google's vendor index
        // Google's ID: 755
        val googleConsent =
            isConsentFlagSet(mVendorConsents, googleId)
        val googleLegitimateInterest =
            isConsentFlagSet(mVendorLI, googleId)

        var hasAllConsent: Boolean

        ////////////////////////////////////
        // 4. See if the required purposes have consent:
        // 1
        hasAllConsent =
            hasAllPurposeConsents(
                listOf(
                    1
                ), mPurposeConsents, googleConsent
            )

        ////////////////////////////////////
        // 5. See if purposes 2, 7, 9 and 10 have consent
        // or legitimate interest.
        hasAllConsent =
            hasAllConsent && hasAllVendorConsents(
                listOf(2, 7, 9, 10),
                mPurposeConsents,
                mPurposeLI,
                googleConsent,
                googleLegitimateInterest
            )

        return (hasAllConsent)
    }

    /**
     * Each purpose needs either legitimate interest or consent, together with
     * Google's matching vendor flag.
     */
    private fun hasAllVendorConsents(
        purposes: List<Int>, purposeConsents: String,
        purposeLI: String, googleConsent: Boolean,
        googleLegitimateInterest: Boolean
    ): Boolean {
        // A purpose passes either through its legitimate interest flag together with vendor
        // legitimate interest, or through its consent flag together with vendor consent. An empty
        // list returns true.
        var hasAllConsent = true
        for (i in purposes) {
            val isPurposeLISet =

                ////////////////////////////////////
                // 1. Legitimate interest for the purpose
                (isConsentFlagSet(purposeLI, i) &&
                        googleLegitimateInterest)

            // 2. Consent for the purpose
            val isPurposeConsentSet =
                isConsentFlagSet(purposeConsents, i) &&
                        googleConsent

            ////////////////////////////
            // 3. Either one is enough
            hasAllConsent =
                hasAllConsent && (isPurposeLISet || isPurposeConsentSet)
        }
        return hasAllConsent
    }

    /**
     * Consent strings hold one character per purpose, '1' when set,
     * with the first purpose at the first character.
     */
    private fun hasAllPurposeConsents(
        purposes: List<Int>, purposeConsents: String,
        googleConsent: Boolean
    ): Boolean {
        var hasAllConsent = true
        // Flags are 1-based and must be at least 1, because 0 would index -1 and throw. With
        // "10110", flag 3 is set, flag 2 is not, and flag 6 is past the end, so it is false.
        for (i in purposes) {
            hasAllConsent =
                hasAllConsent && isConsentFlagSet(purposeConsents, i)
        }

        ////////////////////////////////////
        // 6. Combine Google vendor values with purposes
        hasAllConsent = hasAllConsent && googleConsent
        return hasAllConsent
    }

    /**
     * Checks if the 1-based flag is set in the consent string.
     */
    private fun isConsentFlagSet(consentString: String, flagSet: Int): Boolean =
        (consentString.length >= flagSet) && (consentString[flagSet - 1] == '1')

    private fun isGdprApplies(context: Context): Boolean {
        val mPrefs = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
        // The stored value is an int, 1 meaning GDPR applies. Any other value, or a missing key,
        // reads as not applying.
        val mGdprApplies = mPrefs.getInt("IABTCF_gdprApplies", 0)
        val isGdprApplies = mGdprApplies == 1
        return isGdprApplies
    }

    /**
     * Each outcome is sent through both logEvent and recordEvent. Any exception is reported to
     * Crashlytics and does not reach the consent flow.
     */
    private fun logConsentStatus(activity: AppCompatActivity) {
        try {
            val analytics = EventLogger(activity)

            // The non-personalized check is evaluated first, and the personalized check only
            // within its true branch.
            if (canUseNonPersonalizedAds(activity)) {
                if (canUsePersonalizedAds(activity)) {
                    analytics.logEvent("Consent_personalized")
                    analytics.recordEvent("Consent_personalized")
                } else {
                    analytics.logEvent("Consent_non_personalized")
                    analytics.recordEvent("Consent_non_personalized")
                }
            } else {
                analytics.logEvent("Consent_rejected")
                analytics.recordEvent("Consent_rejected")
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * Determines if the user can request non-personalized ads from the Google Mobile
     * Ads SDK.
     */
    fun canUseNonPersonalizedAds(context: Context): Boolean {
        return (
                // It's false when it doesn't matter
                !isGdprApplies(context) ||

                        ////////////////////////////////////
                        // Check consent details
                        checkNonPersonalizedConsent(context))
    }

}
