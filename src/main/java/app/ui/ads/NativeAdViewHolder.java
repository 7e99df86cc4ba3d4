package app.ui.ads;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAdView;

import app.ads.AdManager;

/**
 * A list row that shows a native ad: its headline and body in a NativeAdView.
 */
public class NativeAdViewHolder extends RecyclerView.ViewHolder {

    private final RelativeLayout container;
    private boolean loaded;

    public NativeAdViewHolder(RelativeLayout itemView) {
        super(itemView);
        container = itemView;
    }

    /**
     * Loads the ad for the remote config key once; a filled row is left as it is.
     */
    public void loadAd(String adUnitKey) {
        if (loaded) {
            return;
        }
        loaded = true;
        AdManager.INSTANCE.loadNativeAd(container.getContext(), adUnitKey, nativeAd -> {
            NativeAdView adView = new NativeAdView(container.getContext());
            TextView headline = new TextView(container.getContext());
            headline.setText(nativeAd.getHeadline());
            TextView body = new TextView(container.getContext());
            body.setText(nativeAd.getBody());
            body.setPadding(0, headline.getLineHeight(), 0, 0);
            adView.addView(headline);
            adView.addView(body);
            adView.setHeadlineView(headline);
            adView.setBodyView(body);
            adView.setNativeAd(nativeAd);
            container.removeAllViews();
            container.addView(adView);
        });
    }
}
