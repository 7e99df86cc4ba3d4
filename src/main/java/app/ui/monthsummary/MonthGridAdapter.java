/*
 * Backs a month grid of six rows with eight cells each. The first cell of a row shows the
 * week-of-year number, and the next seven show Monday through Sunday, including greyed padding
 * days from the neighbouring months. setMonth fills the label arrays, loads per-day hours and
 * group ids for the month from DayRepository, then notifies the grid; getView only reads that
 * state. Cells inside the month are tinted by their groups, show their summed hours, and open
 * AddHoursActivity in edit mode for their day when tapped.
 */
package app.ui.monthsummary;

import app.ads.TimeFormatUtils;
import calc.DayCalculator;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellavik.timecontrol.R;
import com.pellavik.timecontrol.db.DayRepository;
import com.pellavik.timecontrol.model.Day;
import com.pellavik.timecontrol.model.DayExtra;
import com.pellavik.timecontrol.model.HourType;
import com.pellavik.timecontrol.ui.addhours.AddHoursActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MonthGridAdapter extends BaseAdapter {

    /**
     * Every eighth position, starting at 0, is a week-number cell; all others are day cells.
     */
    private static int TYPE_WEEK = 1;

    private static int TYPE_DAY = 0;
    private Context context;
    private DayRepository dayRepository;
    private LayoutInflater inflater;
    private Calendar month;
    /**
     * 48 cells make 6 rows of 8. labelMonths keeps each cell's Calendar.MONTH so getView can tell
     * days of the shown month from padding days.
     */
    private String[] labels = new String[48];
    private int[] labelMonths = new int[48];
    /**
     * Both maps are keyed by DayRepository.dayFormat strings, the same format getView uses to
     * build its lookup key.
     */
    private Map<String, Set<Integer>> groupsByDay = new HashMap<>();
    private Map<String, Float> hoursByDay = new HashMap<>();

    MonthGridAdapter(Context context) {
        this.context = context;
        this.dayRepository = new DayRepository();
        this.inflater = LayoutInflater.from(context);
    }

    private void bindGroupColor(View view, Integer groupId) {
        if (groupId == null) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setBackgroundColor(HourType.getColorForGroupId(context, groupId));
        }
    }

    /**
     * Rebuilds both maps from scratch for the given range, so nothing from a previous month
     * remains.
     */
    private void loadRange(String start, String end) {
        groupsByDay.clear();
        hoursByDay.clear();
        for (Day day : dayRepository.getDaysInRange(start, end)) {
            if (day.getDay() != null) {
                // This unbraced if covers only the group if/else below it. A group id is therefore
                // recorded only for entries with non-zero hours, while the hour sum further down
                // runs for every entry.
                if(DayCalculator.getHours(day)!=0f)
                if (groupsByDay.containsKey(day.getDay())) {

                    groupsByDay.get(day.getDay()).add(day.getGroup());

                } else {
                    Set<Integer> groups = new HashSet<>();
                    groups.add(day.getGroup());
                    groupsByDay.put(day.getDay(), groups);
                }
                if (hoursByDay.containsKey(day.getDay())) {
                    hoursByDay.put(day.getDay(), hoursByDay.get(day.getDay()) + DayCalculator.getHours(day));
                } else {
                    hoursByDay.put(day.getDay(), DayCalculator.getHours(day));
                }
            }
        }
        // A day with only extras still gets a 0 entry, so getView shows formatted zero hours
        // instead of a blank.
        for (DayExtra extra : dayRepository.getExtrasBetween(start, end)) {
            if (extra.getDay() != null && extra.getValue()!=null) {
                if (!hoursByDay.containsKey(extra.getDay())) {
                    hoursByDay.put(extra.getDay(), 0f);
                }
            }
        }
    }

    /**
     * Two instants less than a day apart with the same day-of-month number lie on the same date,
     * because neighbouring dates always differ in that number.
     */
    private boolean isSameDay(Calendar a, Calendar b) {
        long diffMillis = Math.abs(a.getTimeInMillis() - b.getTimeInMillis());
        return diffMillis < 86400000 && a.get(Calendar.DAY_OF_MONTH) == b.get(Calendar.DAY_OF_MONTH);
    }

    private void openAddHours(String day, View v) {
        Intent intent = new Intent(context, AddHoursActivity.class);
        intent.putExtra("edit", true);
        intent.putExtra("date", day);

        context.startActivity(intent);
    }

    /**
     * Keeps and changes the caller's Calendar, which is left on the last day of its month. For
     * example, if the 1st is a Wednesday (DAY_OF_WEEK 4), the grid starts -4 + 2 = 2 days earlier,
     * on Monday; a Sunday 1st steps back 6 days. Six rows of seven days cover any month, since at
     * most 6 leading days plus 31 is 37.
     */
    public void setMonth(Calendar month) {
        this.month = month;
        this.month.set(Calendar.DAY_OF_MONTH, 1);
        int firstDayOfMonth = this.month.get(Calendar.DAY_OF_WEEK);
        String monthStart = DayRepository.dayFormat.format(this.month.getTime());
        this.month.set(Calendar.DAY_OF_MONTH, this.month.getActualMaximum(Calendar.DAY_OF_MONTH));
        String monthEnd = DayRepository.dayFormat.format(this.month.getTime());
        Calendar calendar = (Calendar) this.month.clone();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        if (firstDayOfMonth == Calendar.SUNDAY) {
            calendar.add(Calendar.DAY_OF_MONTH, -6);
        } else {
            calendar.add(Calendar.DAY_OF_MONTH, -firstDayOfMonth + 2);
        }
        for (int i = 0; i < 48; i++) {
            labels[i] = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
            labelMonths[i] = calendar.get(Calendar.MONTH);
            // Week cells do not advance the date; they take the WEEK_OF_YEAR of the Monday that
            // opens their row. So i = 0 labels that Monday's week, i = 1 to 7 are the seven days,
            // and i = 8 is the next week.
            if (i % 8 != 0) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            } else {
                labels[i] = String.valueOf(calendar.get(Calendar.WEEK_OF_YEAR));
            }
        }
        // Data loads only for the month's own days, so padding cells never get hours or groups.
        loadRange(monthStart, monthEnd);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Two types let the grid recycle week and day cells separately, so a convertView always comes
     * from the same branch and its tag holds the matching holder.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position % 8 == 0) return TYPE_WEEK;
        return TYPE_DAY;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == TYPE_DAY) {
            DayViewHolder viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_main_calendar_day, parent, false);
                viewHolder = new DayViewHolder();
                viewHolder.dayNumber = (TextView) convertView.findViewById(R.id.day_number);
                viewHolder.dayHours = (TextView) convertView.findViewById(R.id.day_hours);
                viewHolder.groupsLayout = convertView.findViewById(R.id.llGroups);

                // References to the 3 group bars
                viewHolder.group1 = convertView.findViewById(R.id.vGroup1);
                viewHolder.group2 = convertView.findViewById(R.id.vGroup2);
                viewHolder.group3 = convertView.findViewById(R.id.vGroup3);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (DayViewHolder) convertView.getTag();
            }

            String label = labels[position];
            int month = labelMonths[position];
            int currentMonth = this.month.get(Calendar.MONTH);
            Calendar today = Calendar.getInstance();
            viewHolder.dayNumber.setText(label);

            // Only the month number is compared; padding days come from the months just before and
            // after, which always differ from it.
            if (month == currentMonth) {
                Calendar date = (Calendar) this.month.clone();
                // An in-month day cell's label is its day number, so parsing it restores the date.
                date.set(Calendar.DAY_OF_MONTH, Integer.valueOf(label));
                if (isSameDay(today, date)) {
                    viewHolder.dayNumber.setTextColor(context.getResources().getColor(R.color.theme_blue));
                    viewHolder.dayNumber.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    viewHolder.dayNumber.setTextColor(context.getResources().getColor(android.R.color.black));
                    viewHolder.dayNumber.setTypeface(Typeface.DEFAULT);
                }

                String dayKey = DayRepository.dayFormat.format(date.getTime());
                Float hours = hoursByDay.get(dayKey);
                Set<Integer> groups = groupsByDay.get(dayKey);

                // Groups are sorted so the lowest id tints the cell and the next three fill the
                // bars. For {9, 2, 5}, the cell takes 2, the bars take 5 and 9, and the third bar
                // hides. Ids past the fourth are not shown.
                if (groups != null && !groups.isEmpty()) {
                    List<Integer> groupList = new ArrayList<>(groups);
                    Collections.sort(groupList);

                    // 1st item is used for calendar cell background
                    convertView.setBackgroundColor(HourType.getColorForGroupId(context, groupList.get(0)));

                    // 2nd to 4th items are for the group bars (indices 1 to 3)
                    bindGroupColor(viewHolder.group1, groupList.size() > 1 ? groupList.get(1) : null);
                    bindGroupColor(viewHolder.group2, groupList.size() > 2 ? groupList.get(2) : null);
                    bindGroupColor(viewHolder.group3, groupList.size() > 3 ? groupList.get(3) : null);

                    viewHolder.groupsLayout.setVisibility(View.VISIBLE);
                } else {
                    // Resets the background and bars because a recycled view may still carry
                    // another day's colors.
                    convertView.setBackgroundColor(Color.WHITE);
                    viewHolder.groupsLayout.setVisibility(View.INVISIBLE);
                }

                if (hours != null) {
                    viewHolder.dayHours.setText(TimeFormatUtils.formatHours(hours, false, true, false));
                } else {
                    viewHolder.dayHours.setText("");
                }

                // The listener captures this cell's key and replaces any listener left on a
                // recycled view.
                convertView.setOnClickListener(view -> openAddHours(dayKey, view));

            } else {
                // Padding cells reset all styling and the click listener because a recycled view
                // may still carry today's bold text, group colors or a day's listener.
                viewHolder.dayNumber.setTypeface(Typeface.DEFAULT);
                viewHolder.dayNumber.setTextColor(context.getResources().getColor(R.color.grey));
                viewHolder.dayHours.setText("");
                viewHolder.groupsLayout.setVisibility(View.INVISIBLE);
                convertView.setBackgroundColor(0xcce7eff7); // Grayish
                convertView.setOnClickListener(null);
            }
        } else if (type == TYPE_WEEK) {
            // Week cells reuse DayViewHolder but fill only dayNumber.
            DayViewHolder viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_main_calendar_week, parent, false);
                viewHolder = new DayViewHolder();
                viewHolder.dayNumber = convertView.findViewById(R.id.week);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (DayViewHolder) convertView.getTag();
            }
			String label = labels[position];
            viewHolder.dayNumber.setText(label);
        }
        return convertView;
    }

    public static class DayViewHolder {
        TextView dayNumber;
        TextView dayHours;
        View groupsLayout;
        View group1;
        View group2;
        View group3;
    }
}
