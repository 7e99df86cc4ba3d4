/*
 * Fills a list with summary cards, each a MonthSummaryView given a start and end day. The kind of
 * period comes from the home style preference: 4 is a year, 3 a month from a custom day, 2 a
 * fortnight and 1 a week. In every style, summary index 0 is the period after the current one, 1
 * is the current one, and each higher index is one period further back. With ads, positions 2 and
 * 4 are native ad rows and the index skips them. Any other style leaves both dates at the current
 * moment.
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
import java.util.GregorianCalendar;

public class MonthPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private boolean adsEnabled = true;

 private AppCompatActivity activity;
    private MonthActionListener rangeListener;

    public MonthPagerAdapter(AppCompatActivity activity,MonthActionListener rangeListener) {
        this.activity = activity;
        this.rangeListener = rangeListener;
        updateAdsEnabled();
    }

    @Override
    public int getItemCount() {
        // 53 summaries, plus two ad rows when ads are on.
        return adsEnabled ? 55 : 53; // +2 ads
    }

    @Override
    public int getItemViewType(int position) {
        // Ad at position 2
        if (adsEnabled && position == 2) {
            return 1;
        }

        // Ad at position 4
        if (adsEnabled && position == 4) {
            return 2;
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            // With ads, position 3 gives index 2 and position 5 gives index 3.
            int summaryPos = position;
            if (adsEnabled && position > 2) summaryPos--;      // shift once for ad at pos 2
            if (adsEnabled && position > 4) summaryPos--;      // shift again for ad at pos 4

            // The style is read on every bind, so each card follows the current preference.
            int homeStyle = AppPreferences.getHomeStyle(activity);
            Calendar startDate = new GregorianCalendar();
            Calendar endDate = new GregorianCalendar();
            if (homeStyle == 4) {
                // Year
                int yearsAgo = -(summaryPos - 1);
                startDate.add(Calendar.YEAR, yearsAgo);
                startDate.set(Calendar.DAY_OF_YEAR, 1);
                endDate.add(Calendar.YEAR, yearsAgo + 1);
                endDate.set(Calendar.DAY_OF_YEAR, 1);
                endDate.add(Calendar.DAY_OF_MONTH, -1);
            } else if (homeStyle == 3) {
                // Month starting on a custom day
                int dayMonthStart = AppPreferences.getMonthStart(activity);

                // If today is on or past the start day D, the current period began this month, and
                // the decrement makes index 1 land on it. With D = 15 on the 20th, index 1 runs
                // from the 15th of this month to the 14th of the next; on the 10th, it runs from
                // the 15th of last month to the 14th of this one.
                int actualDay = startDate.get(Calendar.DAY_OF_MONTH);
                if (actualDay >= dayMonthStart) summaryPos--;
                int monthsAgo = -summaryPos;
                startDate.add(Calendar.MONTH, monthsAgo);
                int maximumDay = startDate.getActualMaximum(Calendar.DAY_OF_MONTH);
                // When D does not exist in the month (say 31 in a 30-day month), the period starts
                // on the 1st of the next month. This matches the end rule below, which stops at
                // the month's last day.
                if (maximumDay < dayMonthStart) {
                    startDate.set(Calendar.DAY_OF_MONTH, 1);
                    startDate.add(Calendar.MONTH, 1);
                } else {
                    startDate.set(Calendar.DAY_OF_MONTH, dayMonthStart);
                }
                endDate.add(Calendar.MONTH, monthsAgo + 1);
                maximumDay = endDate.getActualMaximum(Calendar.DAY_OF_MONTH);
                if (maximumDay < dayMonthStart) {
                    endDate.set(Calendar.DAY_OF_MONTH, maximumDay);
                } else {
                    endDate.set(Calendar.DAY_OF_MONTH, dayMonthStart);
                    endDate.add(Calendar.DAY_OF_MONTH, -1);
                }
            } else if (homeStyle == 2) {
                // Fortnight
                int dayFortnightStart1 = AppPreferences.getFortnightStart(activity);
                int dayFortnightEnd1 = AppPreferences.getFortnightEnd(activity);

                int dayOfMonth = startDate.get(Calendar.DAY_OF_MONTH);

                // Two rows per month offset: odd summaryPos and the even one after it share an
                // offset, e.g. 1 and 2 give 0, 3 and 4 give 1, and 0 gives the month ahead. evenRow
                // marks the even row.
                int monthsAgo = summaryPos / 2;
                boolean evenRow = false;
                if (summaryPos % 2 == 0) {
                    monthsAgo--;
                    evenRow = true;
                }


                monthsAgo *= -1;
                startDate.add(Calendar.MONTH, monthsAgo);
                endDate.add(Calendar.MONTH, monthsAgo);
                // Periods alternate between S to E and E + 1 to the day before the next S, where S
                // and E are the two preference days. If today is before S, the current period
                // started last month after E. The odd row gives that period, and the even row
                // gives the S to E period before it.
                if (dayOfMonth < dayFortnightStart1) {
                    if (!evenRow) {
                        startDate.add(Calendar.MONTH, -1);
                        int prevMonth = startDate.get(Calendar.MONTH);

                        // the day may not exist in this month, e.g. Feb 30
                        startDate.set(Calendar.DAY_OF_MONTH, dayFortnightEnd1);
                        if (startDate.get(Calendar.MONTH) != prevMonth) {
                            // When E rolled past the end of last month, the period starts on the
                            // 1st of this month instead.
                            startDate.set(Calendar.DAY_OF_MONTH, 1);
                        } else {
                            startDate.add(Calendar.DAY_OF_MONTH, 1);
                        }
                        endDate.set(Calendar.DAY_OF_MONTH, dayFortnightStart1);
                        endDate.add(Calendar.DATE, -1);
                    } else {
                        startDate.add(Calendar.MONTH, -1);
                        startDate.set(Calendar.DAY_OF_MONTH, dayFortnightStart1);

                        endDate.add(Calendar.MONTH, -1);
                        int prevMonth = endDate.get(Calendar.MONTH);

                        endDate.set(Calendar.DAY_OF_MONTH, dayFortnightEnd1);
                        if (prevMonth != endDate.get(Calendar.MONTH)) {
                            // the end day rolled over into the next month
                            endDate.add(Calendar.MONTH, -1);
                            endDate.set(Calendar.DAY_OF_MONTH, endDate.getActualMaximum(Calendar.DAY_OF_MONTH));
                        }
                    }
                } else {
                    // If today is within S to E, the odd row is this S to E, with E clamped to the
                    // month's last day. The even row is the E + 1 to S - 1 period before it.
                    if (dayOfMonth <= dayFortnightEnd1) {
                        if (!evenRow) {
                            startDate.set(Calendar.DAY_OF_MONTH, dayFortnightStart1);

                            int maximumDay = endDate.getActualMaximum(Calendar.DAY_OF_MONTH);
                            if (maximumDay < dayFortnightEnd1) {
                                endDate.set(Calendar.DAY_OF_MONTH, maximumDay);
                            } else {
                                endDate.set(Calendar.DAY_OF_MONTH, dayFortnightEnd1);
                            }

                        } else {
                            startDate.add(Calendar.MONTH, -1);
                            int maximumDay = startDate.getActualMaximum(Calendar.DAY_OF_MONTH);
                            if (maximumDay < dayFortnightEnd1) {
                                startDate.set(Calendar.DAY_OF_MONTH, maximumDay);
                            } else {
                                startDate.set(Calendar.DAY_OF_MONTH, dayFortnightEnd1);
                            }

                            startDate.add(Calendar.DATE, 1);
                            endDate.set(Calendar.DAY_OF_MONTH, dayFortnightStart1);
                            endDate.add(Calendar.DAY_OF_MONTH, -1);
                        }
                    } else {
                        // If today is after E, the odd row runs from E + 1 to the day before next
                        // month's S, and the even row is this month's S to E. Example with S = 1
                        // and E = 15 on the 20th: index 1 is the 16th to the last day, because day
                        // 1 minus one day rolls back, and index 2 is the 1st to the 15th.
                        if (!evenRow) {
                            int maximumDay = startDate.getActualMaximum(Calendar.DAY_OF_MONTH);
                            if (maximumDay < dayFortnightEnd1) {
                                startDate.set(Calendar.DAY_OF_MONTH, maximumDay);
                            } else {
                                startDate.set(Calendar.DAY_OF_MONTH, dayFortnightEnd1);
                            }

                            startDate.add(Calendar.DATE, 1);

                            endDate.add(Calendar.MONTH, 1);
                            endDate.set(Calendar.DAY_OF_MONTH, dayFortnightStart1);
                            endDate.add(Calendar.DAY_OF_MONTH, -1);
                        } else {
                            startDate.set(Calendar.DAY_OF_MONTH, dayFortnightStart1);

                            int maximumDay = endDate.getActualMaximum(Calendar.DAY_OF_MONTH);
                            if (maximumDay < dayFortnightEnd1) {
                                endDate.set(Calendar.DAY_OF_MONTH, maximumDay);
                            } else {
                                endDate.set(Calendar.DAY_OF_MONTH, dayFortnightEnd1);
                            }

                        }
                    }
                }
            } else if (homeStyle == 1) {
                // Week
                int dayWeekStart1 = AppPreferences.getWeekStart(activity);

                // Moves to the week-start day within the current week as Calendar counts weeks,
                // which may fall after today. If that day is not after now, it opens the current
                // period and index 1 maps to 0 weeks back; otherwise index 1 steps one week back
                // to the previous start.
                startDate.set(Calendar.DAY_OF_WEEK, dayWeekStart1);
                int weeksAgo = -summaryPos;

                if (endDate.getTimeInMillis() >= startDate.getTimeInMillis()) {
                    weeksAgo++;
                }

                startDate.add(Calendar.DAY_OF_WEEK, 7 * weeksAgo);

                endDate.set(Calendar.DAY_OF_WEEK, dayWeekStart1);
                // endDate went through the same set from the same day, so it ends six days after
                // the start. With weeksAgo 0, the range runs from that start day to the day before
                // the next one.
                endDate.add(Calendar.DAY_OF_WEEK, (weeksAgo + 1) * 7);
                endDate.add(Calendar.DATE, -1);
            }
            MonthSummaryView monthSummaryView = (MonthSummaryView) holder.itemView;
            monthSummaryView.setDateRange(startDate,endDate);
        } else if (viewType == 1) {
            // First native ad
            NativeAdViewHolder holderAd = (NativeAdViewHolder) holder;
            holderAd.loadAd("NativeHomeAdUnit");
        } else if (viewType == 2) {
            // Second native ad
            NativeAdViewHolder holderAd = (NativeAdViewHolder) holder;
            holderAd.loadAd("NativeHome2AdUnit");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            MonthSummaryView monthSummaryView = new MonthSummaryView(activity, rangeListener);
            return new PagerViewHolder(monthSummaryView);
        } else if (viewType == 1) {
            // First native ad
            RelativeLayout adLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.item_main_native_ad, null);
            adLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
            ));
            return new NativeAdViewHolder(adLayout);
        } else { // Second native ad
            RelativeLayout adLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.item_main_native_ad, null);
            adLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
            ));
            return new NativeAdViewHolder(adLayout);
        }
    }

    /**
     * Item count and view types both read this flag, so a change takes effect only once the
     * adapter is notified.
     */
    public void updateAdsEnabled() {
        adsEnabled = AppPreferences.isAdFree(activity);
    }

    private class PagerViewHolder extends RecyclerView.ViewHolder {
        PagerViewHolder(View v) { super(v); }
    }
}
