/*
 * Builds AdMob requests and the ads that use them: banners are inserted into a caller's container,
 * native ads are delivered to a listener, and interstitials are held in an InterstitialLoader
 * until shown. Callers pass a Remote Config key rather than an ad unit id, and getAdUnitId
 * resolves it against whatever Firebase Remote Config values are active. Every loading entry point
 * first checks AppPreferences.isAdFree. initializeAds starts the Mobile Ads SDK and registers test
 * devices before any request is built.
 */
package app.ads

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import base.BaseActivity
import java.util.UUID

object AdManager {

    // Loads a banner ad for the ad key into the destination when ads are enabled,
    // otherwise hides the destination.
    fun showBannerAd(context: Context, destination: ViewGroup, adKey: String, atBottom: Boolean = false) {
        if (AppPreferences.isAdFree(context)) {

            val adView = AdView(context)
            // getAdSize reads the container's current width, so calling this before layout falls
            // back to the full screen width.
            adView.setAdSize(getAdSize(destination))
            adView.adUnitId = getAdUnitId(adKey)
            // The params are full width and wrap content, centered by CENTER_IN_PARENT; that rule
            // only has effect when destination is a RelativeLayout.
            val adParam = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            adParam.addRule(RelativeLayout.CENTER_IN_PARENT)
            destination.addView(adView, adParam)

            try {
                // atBottom selects the collapsible request. If loadAd throws, the exception is
                // only printed and the empty AdView stays in destination.
                adView.loadAd(if (atBottom) buildCollapsibleAdRequest(context) else buildAdRequest(context))
            }
            catch (e: Exception) {
                e.printStackTrace()
            }
        }
        else {
            // GONE also frees the container's layout space, unlike INVISIBLE.
            destination.visibility = View.GONE
        }
    }

    // Loads a native ad, if ads are enabled.
    fun loadNativeAd(context: Context, adUnitId: String, listener: NativeAd.OnNativeAdLoadedListener) {
        if (AppPreferences.isAdFree(context)) {
            // adUnitId here is a Remote Config key, resolved to the real id the same way as for
            // banners.
            val builder = AdLoader.Builder(context, getAdUnitId(adUnitId))
                .forNativeAd(listener)

            val adLoader = builder.build()
            adLoader.loadAd(buildAdRequest(context))
        }
    }

    private fun getAdSize(bannerContainer: ViewGroup): AdSize {

        // Determine the screen width (less decorations) to use for the ad width.
        // If the ad hasn't been laid out, default to the full screen width.
        var adWidthPixels = bannerContainer.width.toFloat()
        if (adWidthPixels == 0F) {
            adWidthPixels = bannerContainer.context.resources.displayMetrics.widthPixels.toFloat()
        }
        // Converts pixels to dp, the unit the adaptive size expects; for example, 1080 px at
        // density 2.625 gives 411 dp, with the fraction truncated by toInt.
        val adWidth = (adWidthPixels / bannerContainer.context.resources.displayMetrics.density).toInt()

        // Get anchored adaptive banner size for the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(bannerContainer.context, adWidth)
    }

    class InterstitialLoader {

        /**
         * Set on a successful load and cleared on a failed load or once the ad appears, so a later
         * showInterstitialAd call finds null.
         */
        private var interstitialAd: InterstitialAd? = null
        /**
         * Never reset, so one loader instance shows at most one interstitial even if
         * loadInterstitialAd runs again.
         */
        private var adShown: Boolean = false

        fun loadInterstitialAd(activity: BaseActivity, adUnitId: String) {
            if (AppPreferences.isAdFree(activity)) {
                val adRequest = buildAdRequest(activity)
                val adLoadCallback = object : InterstitialAdLoadCallback() {
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        interstitialAd = null
                    }

                    override fun onAdLoaded(ad: InterstitialAd) {
                        interstitialAd = ad

                        interstitialAd?.let {
                            // This callback captures the activity passed to loadInterstitialAd, so
                            // dismissal or a failed show finishes that activity, not the one given
                            // to showInterstitialAd.
                            it.fullScreenContentCallback = object : FullScreenContentCallback() {
                                override fun onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    activity.finish()
                                }

                                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                    // Called when fullscreen content failed to show.
                                    activity.finish()
                                }

                                override fun onAdShowedFullScreenContent() {
                                    interstitialAd = null
                                }
                            }
                        }
                    }
                }
                InterstitialAd.load(activity, getAdUnitId(adUnitId), adRequest, adLoadCallback)
            }
        }

        /**
         * Returns true only when an ad is loaded and this instance has not shown one yet. On false
         * no full-screen callback will run, so nothing here finishes the activity.
         */
        fun showInterstitialAd(activity: BaseActivity): Boolean {
            val ad = interstitialAd
            if (ad != null && !adShown) {
                adShown = true
                ad.show(activity)
                return true
            }
            return false
        }
    }

    fun buildCollapsibleAdRequest(context: Context) : AdRequest {
        val builder = AdRequest.Builder()

        // These extras go to AdMobAdapter and ask for a banner that collapses at the bottom; a new
        // random UUID gives each request a distinct id.
        val bundle = Bundle().apply { putString("collapsible", "bottom") }
        bundle.putString("collapsible_request_id", UUID.randomUUID().toString())
        builder.addNetworkExtrasBundle(AdMobAdapter::class.java, bundle)

        return builder.build()
    }

    fun buildAdRequest(context: Context) : AdRequest {
        val builder = AdRequest.Builder()
        return builder.build()
    }

    /**
     * Returns the active Remote Config string for the key, so ids can change without a new build.
     */
    fun getAdUnitId(key: String) : String {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        return remoteConfig.getString(key)
    }

    fun initMobileAds(context: Context) {
        MobileAds.initialize(context)
    }

    fun initializeAds(context: Context) {

        MobileAds.initialize(context)

        // Devices in this list are set as test devices; the configuration applies to requests made
        // after setRequestConfiguration.
        val testDeviceIds= listOf(
            "B9FB8660A4602EC67863869F9779835E",
            "6E968E9C5DF186645A6A3AD34C352C18",
            "185FCF106D823D04425865C089AB357C",
            "67BD7C584AE87759024BB6D8503A610C",
            "B3EEABB8EE11C2BE770B684D95219ECB")

        val configuration = RequestConfiguration.Builder()
            .setTestDeviceIds(testDeviceIds)
            .build()

        MobileAds.setRequestConfiguration(configuration)
    }
}
