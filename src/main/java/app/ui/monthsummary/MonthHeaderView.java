/*
 * Header row for one month in the home list. It shows the localized month and year, a row of
 * weekday labels lined up with the grid below, and three buttons. Each button works on the stored
 * month's first and last day. Details and chart start their activities with both days formatted by
 * DayRepository.dayFormat, and download hands the two Calendars to the listener. setMonth must run
 * before any click, since the date helpers read the month field.
 */
package app.ui.monthsummary;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavik.timecontrol.R;
import com.pellavik.timecontrol.db.DayRepository;
import com.pellavik.timecontrol.ui.chart.ChartActivity;
import com.pellavik.timecontrol.ui.daylistresume.DayListResumeActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class MonthHeaderView extends RelativeLayout implements View.OnClickListener {

    private static SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
    private static SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEE", Locale.getDefault());
    MonthActionListener rangeListener;
    TextView monthTitle;
    View chartButton;
    View detailsButton;
    View downloadButton;
    LinearLayout daysRow;
    private Calendar month;

    public MonthHeaderView(Context context, MonthActionListener rangeListener) {
        super(context);
        this.rangeListener = rangeListener;

        ViewGroup view = (ViewGroup) inflate(context, R.layout.item_main_calendar_month_header, this);
        monthTitle = (TextView) view.findViewById(R.id.month);
        downloadButton = view.findViewById(R.id.download);
        downloadButton.setOnClickListener(this);
        detailsButton = view.findViewById(R.id.details);
        detailsButton.setOnClickListener(this);
        chartButton = view.findViewById(R.id.chart);
        chartButton.setOnClickListener(this);
        daysRow = (LinearLayout) view.findViewById(R.id.list_days);
        addDayLabels();
    }

    /**
     * Zero width with equal weights gives all eight labels the same column width. Day 0 is an
     * invisible placeholder that keeps the first column empty, above the grid's week-number
     * column.
     */
    private void addDayLabel(int day) {
        TextView text = new TextView(getContext());
        final LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        llp.gravity = Gravity.CENTER;
        llp.weight = 1f;
        text.setGravity(Gravity.CENTER);
        text.setTextColor(getResources().getColor(android.R.color.white));
        text.setTextSize(11f);
        if (day == 0) {
            text.setVisibility(INVISIBLE);
        } else {
            // Setting DAY_OF_WEEK on today's date moves to that weekday, whose short name is then
            // formatted and upper-cased.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DAY_OF_WEEK, day);
            text.setText(weekdayFormat.format(calendar.getTime()).toUpperCase());
        }
        daysRow.addView(text, llp);
    }

    private void addDayLabels() {
        addDayLabel(0);
        addDayLabel(Calendar.MONDAY);
        addDayLabel(Calendar.TUESDAY);
        addDayLabel(Calendar.WEDNESDAY);
        addDayLabel(Calendar.THURSDAY);
        addDayLabel(Calendar.FRIDAY);
        addDayLabel(Calendar.SATURDAY);
        addDayLabel(Calendar.SUNDAY);
    }

    /**
     * Copies the month into a fresh Calendar so the stored month is not moved; a 30-day month ends
     * on day 30.
     */
    private Calendar getEndDate() {
        Calendar endDate = Calendar.getInstance();
        endDate.setTime(month.getTime());
        endDate.set(Calendar.DAY_OF_MONTH, month.getActualMaximum(Calendar.DAY_OF_MONTH));
        return endDate;
    }

    private Calendar getStartDate() {
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(month.getTime());
        startDate.set(Calendar.DAY_OF_MONTH, 1);
        return startDate;
    }

    @Override
    public void onClick(View view) {
        // Buttons are told apart by identity, since this view is the click listener for all three.
        if (view == detailsButton) {
            Intent intent = new Intent(getContext(), DayListResumeActivity.class);
            intent.putExtra("extra_start_date", DayRepository.dayFormat.format(getStartDate().getTime()));
            intent.putExtra("extra_end_date", DayRepository.dayFormat.format(getEndDate().getTime()));
            getContext().startActivity(intent);
        } else if (view == downloadButton) {
            // With no listener, a download tap does nothing.
            if (rangeListener != null) {
                rangeListener.onRangeSelected(getStartDate(), getEndDate());
            }
        } else if (view == chartButton) {
            Intent intent = new Intent(getContext(), ChartActivity.class);
            intent.putExtra("extra_start_date", DayRepository.dayFormat.format(getStartDate().getTime()));
            intent.putExtra("extra_end_date", DayRepository.dayFormat.format(getEndDate().getTime()));
            getContext().startActivity(intent);
        }
    }

    /**
     * Stores the Calendar reference as given, so later changes to it by the caller also shift the
     * ranges the buttons use.
     */
    public void setMonth(Calendar month) {
        this.month = month;
        monthTitle.setText(monthFormat.format(month.getTime()));
    }
}
