/*
 * Shows the summary of one date range: the number of days, hours, money, a breakdown by hour group
 * and hour type, extras and, for one home style, that month's notes. setDateRange loads days and
 * extras from DayRepository, totals them and rebuilds the breakdown rows. It must run before any
 * button click, because onClick reads startDate and endDate and the notes listeners use database
 * and monthlyNotes. The download button passes the range to MonthActionListener, while the details
 * and chart buttons open activities with the range as day-formatted strings.
 */
package app.ui.monthsummary;

import app.ads.AppHelper;
import app.ads.AppPreferences;
import app.ads.TimeFormatUtils;
import calc.DayCalculator;
import tools.DisplayUtil;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.pellavik.timecontrol.R;
import com.pellavik.timecontrol.db.DayRepository;
import com.pellavik.timecontrol.model.Day;
import com.pellavik.timecontrol.model.DayExtra;
import com.pellavik.timecontrol.model.HourType;
import com.pellavik.timecontrol.model.MonthlyNotes;
import com.pellavik.timecontrol.ui.chart.ChartActivity;
import com.pellavik.timecontrol.ui.daylistresume.DayListResumeActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MonthSummaryView extends RelativeLayout implements View.OnClickListener {

    TextView titleView;
    TextView daysView;
    TextView hoursView;
    TextView amountView;
    View ofWhichRow;
    LinearLayout detailsLayout;
    View downloadButton;
    View detailsButton;
    View chartButton;
    View notesTitleView;
    View notesLayout;
    TextView notesView;
    View editNotesButton;
    /**
     * Receives the range when download is tapped; when it is null, the tap does nothing.
     */
    MonthActionListener listener;
    /**
     * Set by setDateRange and read by onClick to build the intent extras.
     */
    Calendar startDate;
    Calendar endDate;
    /**
     * Created anew on each setDateRange call and shared with SaveNotesListener for writing notes.
     */
    DayRepository database;
    /**
     * Set by EditNotesListener to the notes dialog it last showed.
     */
    AlertDialog notesDialog;
    /**
     * Notes of the month starting at startDate, or null when none are stored; SaveNotesListener
     * creates and keeps one on the first save.
     */
    MonthlyNotes monthlyNotes;

    public MonthSummaryView(Context context, MonthActionListener listener) {
        super(context);
        this.listener = listener;
        initViews();
    }

    private void initViews() {
        // Inflates into this view itself, so the layout's children become this RelativeLayout's
        // children and rootView is this.
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.item_main_month, this);
        titleView = rootView.findViewById(R.id.month);
        daysView = rootView.findViewById(R.id.month_d);
        hoursView = rootView.findViewById(R.id.month_h);
        amountView = rootView.findViewById(R.id.month_i);
        ofWhichRow = rootView.findViewById(R.id.of_wich_row);
        detailsLayout = rootView.findViewById(R.id.month_details);

        downloadButton = rootView.findViewById(R.id.download);
        downloadButton.setOnClickListener(this);

        detailsButton = rootView.findViewById(R.id.details);
        detailsButton.setOnClickListener(this);

        chartButton = rootView.findViewById(R.id.chart);
        chartButton.setOnClickListener(this);

        notesTitleView = rootView.findViewById(R.id.notes_title);
        notesLayout = rootView.findViewById(R.id.notes_layout);
        notesView = rootView.findViewById(R.id.monthNotes);
        // The edit button gets its listener only in setDateRange, once the period is known.
        editNotesButton = rootView.findViewById(R.id.editNotes);
    }

    /**
     * Loads and displays the range; calling it again replaces all earlier content.
     */
    public void setDateRange(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        int style = AppPreferences.getHomeStyle(getContext());
        database = new DayRepository();

        List<Day> days = database.getDaysInRange(startDate, endDate);
        // groups maps a group id to hour type to (hours, money), extraMap maps an extra
        // description to (units, money), and daySet collects distinct day values from both lists.
        Map<Integer, Map<String, Pair<Float, Float>>> groups = new HashMap<>();
        Set<Object> daySet = new HashSet<>();
        Map<String, Pair<Float, Float>> extraMap = new HashMap<>();
        float hours = 0f;
        float amount = 0f;
        // Every day adds to the totals, but only days with hours reach the breakdown. Example: two
        // days of group 1 and hour type "Normal", with 8 h and 4 h at rate 10, end as the pair
        // (12, 120).
        for (Day day : days) {
            try {
                daySet.add(day.getDay());
                float dayHours = DayCalculator.getHours(day);
                float dayAmount = DayCalculator.getHourlyRate(day) * dayHours;
                hours += dayHours;
                amount += dayAmount;
                // A zero-hour day is still counted in the days and totals and is only left out of
                // the rows.
                if (dayHours == 0) {
                    continue;
                }
                int groupId = day.getGroup();
                if (groups.containsKey(groupId)) {
                    Map<String, Pair<Float, Float>> entry = groups.get(groupId);
                    Pair<Float, Float> info = entry.get(day.getHourType());
                    if (info == null) {
                        entry.put(day.getHourType(), new Pair<>(dayHours, dayAmount));
                    } else {
                        entry.put(day.getHourType(), new Pair<>(info.first + dayHours, info.second + dayAmount));
                    }
                } else {
                    Map<String, Pair<Float, Float>> entry = new HashMap<>();
                    entry.put(day.getHourType(), new Pair<>(dayHours, dayAmount));
                    groups.put(groupId, entry);
                }
            } catch (Exception exc) {
                // A failing day is reported and the loop moves on, so one bad record doesn't stop
                // the summary; the day may already be in daySet.
                exc.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(exc);
            }
        }
        // Extras add money but no hours. Example: "Meal" at value 5 with 2 units and again with 1
        // unit sums to (3, 15) and adds 15 to both amount and extraTotal.
        float extraTotal = 0;
        List<DayExtra> extras = database.getExtrasBetween(startDate, endDate);
        for (DayExtra extra : extras) {
            // Extras without a value or a day are ignored entirely, in the count and in the money.
            if (extra.getValue() == null) {
                continue;
            }
            if (extra.getDay() == null) {
                continue;
            }
            daySet.add(extra.getDay());
            amount += (extra.getValue() * extra.getUnits());
            extraTotal += (extra.getValue() * extra.getUnits());
            Pair<Float, Float> entry = extraMap.get(extra.getDescription());
            if (entry == null) {
                extraMap.put(extra.getDescription(), new Pair<>(extra.getUnits(), extra.getValue() * extra.getUnits()));
            } else {
                extraMap.put(extra.getDescription(), new Pair<>(entry.first + extra.getUnits(), entry.second + (extra.getValue() * extra.getUnits())));
            }
        }

        titleView.setText(TimeFormatUtils.formatPeriodRange(style, startDate, endDate));
        daysView.setText(String.valueOf(daySet.size()));
        hoursView.setText(TimeFormatUtils.formatHours(hours, false, false, false));
        amountView.setText(AppHelper.formatDecimal(amount));
        // The "of which" header shows only when some day had hours.
        ofWhichRow.setVisibility(groups.isEmpty() ? View.GONE : View.VISIBLE);
        // Cleared first, so repeated calls don't stack rows.
        detailsLayout.removeAllViews();
        List<Integer> ids = new ArrayList<>(groups.keySet());
        Collections.sort(ids); // order by id
        // Each group gets a header row, named and coloured through HourType, followed by one row
        // per hour type showing hours / money; hour types come in HashMap order, not sorted.
        for (int id : ids) {
            View groupView = LayoutInflater.from(getContext()).inflate(R.layout.item_hour_group_resume, null);
            detailsLayout.addView(groupView);
            TextView groupTextView = groupView.findViewById(R.id.title);
            groupTextView.setText(HourType.getNameForGroupId(getContext(), id));
            groupTextView.setTypeface(Typeface.DEFAULT_BOLD);
            groupView.findViewById(R.id.vGroup).setBackgroundColor(HourType.getColorForGroupId(getContext(), id));

            Map<String, Pair<Float, Float>> mapRef = groups.get(id);
            for (String key : mapRef.keySet()) {
                View contentView = LayoutInflater.from(getContext()).inflate(R.layout.item_hour_resume, null);
                detailsLayout.addView(contentView);
                TextView titleView = contentView.findViewById(R.id.title);
                titleView.setText(key);
                TextView countView = contentView.findViewById(R.id.count);
                countView.setText(TimeFormatUtils.formatHours(mapRef.get(key).first, false, false, false) + " / " + AppHelper.formatDecimal(mapRef.get(key).second));
            }
        }

        // The extras block is a header row with the total money and an 8 dp top margin to set it
        // apart, followed by one row per description with its units and money.
        if (!extraMap.isEmpty()) {
            View extraView = LayoutInflater.from(getContext()).inflate(R.layout.item_hour_resume, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = DisplayUtil.dpToPx(extraView.getContext(), 8);
            extraView.setLayoutParams(params);
            detailsLayout.addView(extraView);
            TextView titleView = extraView.findViewById(R.id.title);
            titleView.setText(R.string.add_hours_extra_block);
            TextView countView = extraView.findViewById(R.id.count);
            countView.setText(AppHelper.formatDecimal(extraTotal));
            for (String key : extraMap.keySet()) {
                Pair<Float, Float> entry = extraMap.get(key);
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_hour_resume, null);
                itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                detailsLayout.addView(itemView);
                titleView = itemView.findViewById(R.id.title);
                titleView.setText(key);
                countView = itemView.findViewById(R.id.count);
                // Units print through Float's own string form, e.g. 3.0, not through the hour or
                // decimal formatting.
                countView.setText(entry.first + " / " + AppHelper.formatDecimal(entry.second));
            }
        }
        // Only home style 3 shows the notes block; other styles hide it and leave monthlyNotes as
        // it was.
        if (style == 3) {
            notesTitleView.setVisibility(View.VISIBLE);
            notesLayout.setVisibility(View.VISIBLE);
            editNotesButton.setOnClickListener(new EditNotesListener(this, startDate));
            monthlyNotes = new MonthlyNotes();
            // Notes are looked up by startDate, so the record belongs to the month the range
            // starts in.
            monthlyNotes = database.getMonthlyNotes(startDate);
            if (monthlyNotes != null) {
                notesView.setText(monthlyNotes.getNotes());
            } else {
                // Cleared explicitly so that text from an earlier range doesn't remain.
                notesView.setText("");
            }
        } else {
            notesTitleView.setVisibility(View.GONE);
            notesLayout.setVisibility(View.GONE);
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Buttons are told apart by identity, because this view is the listener for all three.
        if (v == detailsButton) {
            Intent iDetails = new Intent(getContext(), DayListResumeActivity.class);
            // Both activities get the range as strings in DayRepository.dayFormat under the same
            // extra keys.
            iDetails.putExtra("extra_start_date", DayRepository.dayFormat.format(startDate.getTime()));
            iDetails.putExtra("extra_end_date", DayRepository.dayFormat.format(endDate.getTime()));
            getContext().startActivity(iDetails);
        } else if (v == downloadButton) {
            if (listener != null) {
                listener.onRangeSelected(startDate, endDate);
            }
        } else if (v == chartButton) {
            Intent iDetails = new Intent(getContext(), ChartActivity.class);
            iDetails.putExtra("extra_start_date", DayRepository.dayFormat.format(startDate.getTime()));
            iDetails.putExtra("extra_end_date", DayRepository.dayFormat.format(endDate.getTime()));
            getContext().startActivity(iDetails);
        }
    }
}
