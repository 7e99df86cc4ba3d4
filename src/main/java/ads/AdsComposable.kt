/*
 * Wraps an AdView in Compose. The factory builds the view once, sizes it as an anchored adaptive
 * banner for the screen width, and loads either a collapsible request or a plain request from
 * AdManager.
 */
package ads

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import app.ads.AdManager
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

/**
 * A banner ad for an already resolved ad unit id, sized and requested as AdManager.showBannerAd
 * does.
 */
@Composable
fun AdsComposable(adUnitId: String, modifier: Modifier = Modifier, collapsible: Boolean = false) {
    AndroidView(modifier = modifier, factory = { context ->
        AdView(context).apply {
            val metrics = context.resources.displayMetrics
            // Width in dp is widthPixels divided by density, truncated; for example, 1080 px at
            // density 2.625 gives 411.
            setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, (metrics.widthPixels / metrics.density).toInt()))
            this.adUnitId = adUnitId
            loadAd(if (collapsible) AdManager.buildCollapsibleAdRequest(context) else AdManager.buildAdRequest(context))
        }
    })
}
