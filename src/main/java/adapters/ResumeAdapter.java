/*
 * Binds a list of DayResume items to rows inflated from item_day_resume. setItems replaces the
 * list and redraws every row, onCreateViewHolder looks up the four text views once per holder, and
 * onBindViewHolder fills them from the item at the position. The day string is parsed with
 * DayRepository.dayFormat and shown in TimeFormatUtils.dayFormat, hours go through
 * TimeFormatUtils.formatHours, and income goes through AppHelper.formatDecimal.
 */
package adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellavik.timecontrol.R;
import com.pellavik.timecontrol.db.DayRepository;
import com.pellavik.timecontrol.model.DayResume;
import com.pellavik.timecontrol.ui.addhours.AddHoursActivity;

import java.util.ArrayList;
import java.util.List;

import app.ads.AppHelper;
import app.ads.TimeFormatUtils;

/**
 * One row per day of the period: date, hours, income and notes. Tapping a row opens that day in
 * add hours.
 */
public class ResumeAdapter extends RecyclerView.Adapter<ResumeAdapter.ViewHolder> {

    /**
     * Starts empty, so getItemCount is 0 until setItems runs.
     */
    private List<DayResume> items = new ArrayList<>();

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView date;
        final TextView hours;
        final TextView income;
        final TextView notes;

        ViewHolder(View view) {
            super(view);
            date = view.findViewById(R.id.tvDate);
            hours = view.findViewById(R.id.tvHours);
            income = view.findViewById(R.id.tvIncome);
            notes = view.findViewById(R.id.tvNotes);
        }
    }

    public void setItems(List<DayResume> items) {
        // Keeps the caller's list itself rather than a copy, so later changes to that list show
        // only on the next bind or notify.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_day_resume, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final DayResume item = items.get(position);
        // Any exception from parsing or formatting, such as a day string in another pattern, falls
        // back to showing the stored string unchanged.
        try {
            holder.date.setText(TimeFormatUtils.dayFormat.format(DayRepository.dayFormat.parse(item.getDay())));
        } catch (Exception e) {
            holder.date.setText(item.getDay());
        }
        holder.hours.setText(TimeFormatUtils.formatHours(item.getHours(), false, false, false));
        holder.income.setText(AppHelper.formatDecimal(item.getIncome()));
        holder.notes.setText(item.getNotes());
        // Null and empty notes both hide the view, so a row without notes takes no space for them.
        holder.notes.setVisibility(item.getNotes() == null || item.getNotes().isEmpty() ? View.GONE : View.VISIBLE);
        // The listener is set again on every bind because holders are recycled, and the lambda
        // captures this position's item, so a tap opens the day the row shows.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), AddHoursActivity.class);
            // Passes the stored day string, not the reformatted text on screen, together with edit
            // set to true.
            intent.putExtra("date", item.getDay());
            intent.putExtra("edit", true);
            v.getContext().startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
