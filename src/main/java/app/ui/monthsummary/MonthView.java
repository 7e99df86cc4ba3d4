/*
 * Month block of the home list, built around a GridView from its layout. setMonth builds a fresh
 * MonthGridAdapter, attaches it, and only then gives it the month. Each bind therefore starts from
 * an empty adapter, and the month's data loads and notifies the grid that is already attached.
 */
package app.ui.monthsummary;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.pellavik.timecontrol.R;

import java.util.Calendar;

public class MonthView extends RelativeLayout {

    GridView grid;
    public MonthGridAdapter gridAdapter;
    public MonthView(Context context) {
        super(context);

        ViewGroup view = (ViewGroup) inflate(context, R.layout.item_main_calendar_month, this);
        grid = (GridView) view.findViewById(R.id.calendar_view);
    }

    public void setMonth(Calendar month) {
        gridAdapter = new MonthGridAdapter(getContext());
        grid.setAdapter(gridAdapter);
        gridAdapter.setMonth(month);
    }
}
