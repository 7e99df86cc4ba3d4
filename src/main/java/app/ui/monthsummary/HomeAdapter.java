/*
 * Fills the home list with month blocks. Each month is a header row (MonthHeaderView) followed by
 * a grid row (MonthView), starting one month ahead of the current one and going back in time. When
 * adsEnabled is set, two native ad rows sit at positions 4 and 7. getItemViewType and
 * onBindViewHolder both remove the ad slots from the position before mapping it to a month, so the
 * two methods must shift it the same way.
 */
package app.ui.monthsummary;

import app.ads.AppPreferences;
import app.ui.ads.NativeAdViewHolder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pellavik.timecontrol.R;

import java.util.Calendar;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final AppCompatActivity activity;
    private final MonthActionListener rangeListener;
    private boolean adsEnabled = true;

    public HomeAdapter(AppCompatActivity activity, MonthActionListener rangeListener) {
        this.activity = activity;
        this.rangeListener = rangeListener;
        updateAdsEnabled();
    }

    @Override
    public int getItemCount() {
        // Without ads, 106 rows make 53 header and grid pairs, from one month ahead back to 51
        // months ago; with ads, the two extra rows are the ad slots.
        return adsEnabled ? 108 : 106;
    }

    /**
     * View types are 0 grid, 1 first ad, 2 header and 4 second ad. Once the ad slots are removed,
     * even positions are headers and odd ones are grids; with ads, position 5 becomes 4 and is a
     * header, and 6 becomes 5 and is its grid.
     */
    @Override
    public int getItemViewType(int position) {
        // Ad at position 4
        if (adsEnabled && position == 4) {
            return 1;
        }
        // Second ad at position 7
        if (adsEnabled && position == 7) {
            return 4;
        }

        int adjustedPosition = position;
        if (adsEnabled && position > 4) adjustedPosition--;
        if (adsEnabled && position > 7) adjustedPosition--;

        if (adjustedPosition % 2 == 0) {
            return 2; // Header
        }
        return 0; // Calendar
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 2) {
            int adjustedForHeaders = position;
            if (adsEnabled && position > 4) adjustedForHeaders--;
            if (adsEnabled && position > 7) adjustedForHeaders--;
            // A month's header and grid share one pair index: adjusted position 0 or 1 gives -1
            // (the month ahead), 2 or 3 the current month, and 4 or 5 the month before.
            int monthsAgo = adjustedForHeaders / 2 - 1;
            Calendar calendar = Calendar.getInstance();
            // Pinning the 1st before stepping back gives each row the first day of its month.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.add(Calendar.MONTH, -monthsAgo);
            MonthHeaderView headerView = (MonthHeaderView) holder.itemView;
            headerView.setMonth(calendar);
        } else if (viewType == 0) {
            int adjustedForHeaders = position;
            if (adsEnabled && position > 4) adjustedForHeaders--;
            if (adsEnabled && position > 7) adjustedForHeaders--;
            int monthsAgo = adjustedForHeaders / 2 - 1;
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.add(Calendar.MONTH, -monthsAgo);
            MonthView monthView = (MonthView) holder.itemView;
            monthView.setMonth(calendar);
        } else if (viewType == 1) {
            // First native ad
            NativeAdViewHolder holderAd = (NativeAdViewHolder) holder;
            holderAd.loadAd("NativeHomeAdUnit");
        } else if (viewType == 4) {
            // Second native ad
            NativeAdViewHolder holderAd = (NativeAdViewHolder) holder;
            holderAd.loadAd("NativeHome2AdUnit");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            MonthView monthView = new MonthView(activity);
            return new MonthViewHolder(monthView);
        } else if (viewType == 2) {
            MonthHeaderView headerView = new MonthHeaderView(activity, rangeListener);
            return new HeaderViewHolder(headerView);
        } else if (viewType == 1) {
            // First native ad
            RelativeLayout adLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.item_main_native_ad, parent,false);
            // Replaces the inflated params with RecyclerView.LayoutParams so the ad row spans the
            // full width and wraps its height.
            adLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
            ));
            return new NativeAdViewHolder(adLayout);
        } else { // Second native ad
            RelativeLayout adLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.item_main_native_ad, parent,false);
            adLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
            ));
            return new NativeAdViewHolder(adLayout);
        }
    }

    /**
     * Item count and view types both read this flag, so a change shows in the list only once the
     * adapter has been notified of the new layout.
     */
    public void updateAdsEnabled() {
        adsEnabled = AppPreferences.isAdFree(activity);
    }

    private static class MonthViewHolder extends RecyclerView.ViewHolder {
        MonthViewHolder(View v) { super(v); }
    }
    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        HeaderViewHolder(View v) { super(v); }
    }
}
