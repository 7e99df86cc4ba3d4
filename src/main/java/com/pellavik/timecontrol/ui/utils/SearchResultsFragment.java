/*
 * Searches saved days between two dates, filtered by hour type and work shift, and shows one row
 * per day or per grouping period, with totals for hours, days and income. startSearch stores the
 * filters in fields and starts a ReportTask. createReport asks for a target document, and
 * onActivityResult then starts a ReportTask with that Uri, so the same search also writes and
 * shares a spreadsheet. ReportTask walks every calendar date in the range on a background thread,
 * merging the repository's entries and extras into rows, then binds the results on the UI thread.
 * currentTask is shared with onDestroyView, which cancels an unfinished task.
 */
package com.pellavik.timecontrol.ui.utils;

import app.ads.AdManager;
import app.ads.AppHelper;
import app.ads.CreateDocumentHelper;
import app.ads.ReportParams;
import app.ads.SearchParams;
import app.ads.TimeFormatUtils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import calc.DayCalculator;

import com.pellavik.timecontrol.R;
import com.pellavik.timecontrol.db.DayRepository;
import com.pellavik.timecontrol.model.Day;
import com.pellavik.timecontrol.model.DayExtra;
import com.pellavik.timecontrol.model.SearchItem;
import com.pellavik.timecontrol.model.WorkShiftType;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class SearchResultsFragment extends Fragment {

    /**
     * Binds rows for the scrollable ListView case, reusing recycled views. It reads the fragment's
     * groupMode each time a row is drawn, so rows follow the grouping of the latest search.
     */
    private class ItemAdapter extends ArrayAdapter<SearchItem> {
        /**
         * Taken from the activity when the adapter is built, so the adapter must be created while
         * the fragment is attached, as it is in onPostExecute.
         */
        LayoutInflater inflater = getActivity().getLayoutInflater();

        public ItemAdapter(List<SearchItem> items) {
            super(getActivity(), R.layout.item_search, items);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A recycled row is reused as is; every field below is overwritten, so no stale values
            // remain.
            if (view == null)
                view = inflater.inflate(R.layout.item_search, null);

            SearchItem item = getItem(position);

            TextView title = (TextView)view.findViewById(R.id.title);
            title.setText(item.title);

            TextView days = (TextView)view.findViewById(R.id.days);
            days.setText(String.valueOf(item.days));
            // In per-day mode (groupMode 0) each row is a single date, so the day count column is
            // hidden.
            days.setVisibility(groupMode == 0 ? View.GONE : View.VISIBLE);

            TextView hoursTV = (TextView)view.findViewById(R.id.hours);
            // Unlike the rows built in onPostExecute, this passes true as the second argument to
            // formatHours.
            hoursTV.setText(TimeFormatUtils.formatHours(item.hours, true, false, false));

            View labels = view.findViewById(R.id.labels);
            // Grouped rows keep only the last matched entry's notes, so the notes marker is shown
            // only in per-day mode.
            labels.setVisibility(groupMode == 0 && item.notes != null && item.notes.length() > 0 ? View.VISIBLE : View.GONE);

            TextView incomes = (TextView)view.findViewById(R.id.incomes);
            incomes.setText(AppHelper.formatDecimal(item.incomes));

            return view;
        }
    }


    /**
     * Bound in onCreateView and null before it, which is why startSearch has to wait for the view.
     */
    private TextView searchView, headerDaysView, hoursView, daysView, incomeView, hourTypeView, workShiftView;
    private ListView listView;
    /**
     * Stays null when the layout has no non-scrolling container; that null makes onPostExecute use
     * listView instead.
     */
    private LinearLayout listContainer;

    private DayRepository repository;

    /**
     * Strings in DayRepository.dayFormat, parsed again by each task; createReport's export reuses
     * the values from the last startSearch.
     */
    private String startDate, endDate;
    /**
     * Grouping, as the loop in doInBackground applies it: 0 per day, 1 weeks starting Monday, 2
     * half months (1–15 and 16–end), 3 months, 4 years.
     */
    private int groupMode;
    private String hourType;
    private WorkShiftType workShift;
    private boolean hideEmpty;
    /**
     * The task that is running, or null once it finishes or is cancelled in onDestroyView.
     */
    private ReportTask currentTask = null;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ViewGroup adsLayout = (ViewGroup) view.findViewById(R.id.adsLayout);
        AdManager.INSTANCE.showBannerAd(getActivity(), adsLayout, "SearchResultsAdUnit", false);
    }

    /**
     * Writes to searchView and headerDaysView, so it must be called after those views are bound in
     * onCreateView.
     */
    public void startSearch(String startDate, String endDate, int groupMode, String hourType, WorkShiftType workShift, boolean hideEmpty) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.groupMode = groupMode;
        this.hourType = hourType;
        this.workShift = workShift;
        this.hideEmpty = hideEmpty;
        try {
            // If either date fails to parse, the header keeps its previous text, but the search
            // below still runs.
            searchView.setText(Html.fromHtml(String.format(getString(R.string.search_from_to),
                    DateFormat.getDateInstance().format(DayRepository.dayFormat.parse(this.startDate)),
                    DateFormat.getDateInstance().format(DayRepository.dayFormat.parse(this.endDate)),
                    AppHelper.periodName(getActivity(), this.groupMode))));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Matches the per-row day column, which is hidden in per-day mode.
        headerDaysView.setVisibility(this.groupMode == 0 ? View.GONE : View.VISIBLE);

        // Started with no Uri, so the task only updates the screen and exports nothing.
        currentTask = new ReportTask();
        currentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void createReport(String startDate, String endDate, int groupMode, String hourType, WorkShiftType workShift, boolean hideEmpty) {
        // Only a target document is requested here; the report is built once onActivityResult
        // receives it, from the filter fields already stored.
        CreateDocumentHelper.INSTANCE.createDocumentFromFragment(this, getString(R.string.file_report_name), "application/vnd.ms-excel");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // A cancelled create-document result with this request code is dropped without reaching
        // super; other request codes are passed on.
        if (requestCode == CreateDocumentHelper.CREATE_DOCUMENT_RESULT && resultCode == Activity.RESULT_OK) {
            if (resultData != null) {
                Uri exportUri = resultData.getData();
                // The Uri goes in as the task parameter, which makes onPostExecute write and share
                // the file after refreshing the screen.
                currentTask = new ReportTask();
                currentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, exportUri);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, resultData);
        }
    }

    /**
     * The optional Uri parameter is the export target; the result carries the rows, the totals and
     * that Uri.
     */
    private class ReportTask extends AsyncTask<Uri, Void, SearchParams> {
        Dialog progressDialog;

        /**
         * Totals for the whole range, added up in doInBackground and read in onPostExecute; each
         * run uses a new task, so they start at zero.
         */
        float totalHours = 0, totalIncome = 0;
        int totalDays = 0;

        /**
         * Exact string match against the formatted date, scanning every extra for each date, so
         * the cost grows with dates times extras; returns an empty list when nothing matches.
         */
        private List<DayExtra> getExtrasForDay(String date, List<DayExtra> dayExtras) {
            List<DayExtra> extras = new ArrayList<>();
            for (DayExtra de : dayExtras) {
                if (date.equals(de.getDay()))
                    extras.add(de);
            }
            return extras;
        }

        @Override
        protected void onPreExecute() {
            // Shown on the UI thread before the background work starts; closed at the end of
            // onPostExecute, or in onDestroyView if the view goes first.
            progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.loading));
        }

        @Override
        protected SearchParams doInBackground(Uri... params) {
            // The merge below compares only the head of this list with the current date, so
            // entries have to arrive in ascending date order, written in dayFormat.
            List<Day> days = repository.getFilteredDays(startDate, endDate, hourType, workShift);
            List<DayExtra> dayExtras = repository.getExtrasBetween(startDate, endDate);

            // If parsing fails, the calendar keeps the current date and time; if both fail, the
            // loop covers only today.
            Calendar startDay = new GregorianCalendar();
            Calendar endDay = new GregorianCalendar();
            try {
                startDay.setTime(DayRepository.dayFormat.parse(startDate));
                endDay.setTime(DayRepository.dayFormat.parse(endDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            SearchParams searchParams = new SearchParams();

            ArrayList<SearchItem> items = new ArrayList<>();
            searchParams.items = items;
            // Because item starts as null, the first date always opens a row, even mid-period: a
            // weekly search starting on a Wednesday gets a first row covering Wednesday to Sunday,
            // titled with that Wednesday's date.
            SearchItem item = null;
            Day day = null;
            // index points at the next unread entry, and day holds the current head of the list.
            int index = 0;
            if (days.size() > 0)
                day = days.get(index++);
            // Inclusive of endDate: equal start and end dates give exactly one pass. Parsed dates
            // fall at midnight, so adding whole days keeps the comparison exact.
            while (!startDay.after(endDay)) {
                String date = DayRepository.dayFormat.format(startDay.getTime());

                // A new row starts at every boundary of the chosen grouping period
                if ((groupMode == 0)
                        || (groupMode == 1 && startDay.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY)
                        || (groupMode == 2 && (startDay.get(Calendar.DAY_OF_MONTH) == 1 || startDay.get(Calendar.DAY_OF_MONTH) == 16))
                        || (groupMode == 3 && startDay.get(Calendar.DAY_OF_MONTH) == 1)
                        || (groupMode == 4 && startDay.get(Calendar.DAY_OF_YEAR) == 1)
                        || (item == null)) {
                    item = new SearchItem();
                    items.add(item);
                    switch (groupMode) {
                        case 0:
                            item.title = date;
                            break;
                        case 1: {
                            Calendar monday = (Calendar)startDay.clone();
                            int toAdd = (8 - monday.get(Calendar.DAY_OF_WEEK)) % 7;
                            monday.add(Calendar.DAY_OF_WEEK, toAdd);
                            item.title = date;
                        } break;
                        case 2: {
                            if (startDay.get(Calendar.DAY_OF_MONTH) <= 15) {
                                Calendar fifteen = (Calendar) startDay.clone();
                                fifteen.set(Calendar.DAY_OF_MONTH, 15);
                                item.title = date;
                            } else {
                                Calendar last = (Calendar) startDay.clone();
                                last.set(Calendar.DAY_OF_MONTH, startDay.getActualMaximum(Calendar.DAY_OF_MONTH));
                                item.title = date;
                            }
                        } break;
                        case 3: {
                            SimpleDateFormat format = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
                            String formatted = format.format(startDay.getTime());
                            // Capitalises only the first character of the localised month name,
                            // for locales whose month names are lower case.
                            formatted = formatted.substring(0, 1).toUpperCase(Locale.getDefault()) + formatted.substring(1);
                            item.title = formatted;
                        } break;
                        case 4: {
                            // Year rows are titled with the plain year number.
                            item.title = "" + startDay.get(Calendar.YEAR);
                        } break;
                    }
                }
                boolean dayAdded = false;
                // The first entry on a date counts as a worked day. Its income is hourly rate
                // times hours: 7.5 hours at a rate of 20 adds 150 to both the row and the totals.
                if (day != null && day.getDay() != null && day.getDay().equalsIgnoreCase(date)) {
                    float dayHours = DayCalculator.getHours(day);
                    float dailyIncome = DayCalculator.getHourlyRate(day) * dayHours;
                    item.hours += dayHours;
                    item.days++;
                    // Overwritten by each matched entry, so in grouped modes the row keeps only
                    // the last one's notes.
                    item.notes = day.getNotes();
                    item.incomes += dailyIncome;
                    totalDays++;
                    totalHours += dayHours;
                    totalIncome += dailyIncome;
                    dayAdded = true;
                    // Move the head forward, or set it to null when the list runs out so that no
                    // later date can match.
                    day = index < days.size() ? days.get(index++) : null;
                }
                // Further entries on the same date add hours and income but not another day
                while (day != null && day.getDay().equalsIgnoreCase(date)) {
                    float dayHours = DayCalculator.getHours(day);
                    float dailyIncome = DayCalculator.getHourlyRate(day) * dayHours;
                    item.hours += dayHours;
                    totalHours += dayHours;
                    totalIncome += dailyIncome;
                    item.incomes += dailyIncome;
                    day = index < days.size() ? days.get(index++) : null;
                }
                // Extras with a null value are skipped. One with a value adds value × units to
                // income, for example 10 × 3 adds 30, and counts the date as a worked day if no
                // entry has already done so.
                List<DayExtra> extras = getExtrasForDay(date, dayExtras);
                for (DayExtra de : extras) {
                    if (de.getValue() != null) {
                        totalIncome += de.getValue() * de.getUnits();
                        item.incomes += de.getValue() * de.getUnits();
                        if (!dayAdded) {
                            totalDays++;
                            item.days++;
                            dayAdded = true;
                        }
                    }
                }
                // A row is added before its contents are known, so in per-day mode an empty one is
                // removed afterwards; the next date opens a fresh row anyway.
                if (groupMode == 0 && hideEmpty && (item.hours == 0 && item.incomes == 0) && (item.notes == null || item.notes.isEmpty())) {
                    items.remove(item);
                }
                // Advancing by one day also moves across month and year boundaries, which the
                // grouping checks above rely on.
                startDay.add(Calendar.DAY_OF_MONTH, 1);
            }

            searchParams.totalHours = totalHours;
            searchParams.totalDays = totalDays;
            searchParams.totalIncome = totalIncome;
            // The Uri is present only when the task is started with the chosen export document. A
            // search started without it leaves exportUri null, and no export follows.
            if (params.length > 0)
                searchParams.exportUri = params[0];

            return searchParams;
        }

        @Override
        protected void onPostExecute(SearchParams searchParams) {

            // Reads the task's own total fields, which hold the same values as the ones copied
            // into searchParams.
            hoursView.setText(Html.fromHtml(String.format(getString(R.string.working_hours), TimeFormatUtils.formatHours(totalHours, false, false, false))));
            daysView.setText(Html.fromHtml(String.format(getString(R.string.working_days), totalDays)));
            // A null or empty hour type means no filter, so its summary line is hidden.
            if (hourType == null || "".equals(hourType))
                hourTypeView.setVisibility(View.GONE);
            else {
                hourTypeView.setVisibility(View.VISIBLE);
                hourTypeView.setText(Html.fromHtml(String.format(getString(R.string.hourtype), hourType)));
            }
            if (workShift != null)
                workShiftView.setText(Html.fromHtml(getString(R.string.working_workshift, workShift.name)));
            else
                workShiftView.setText(Html.fromHtml(getString(R.string.working_workshift, getString(R.string.all_workshifts))));
            incomeView.setText(Html.fromHtml(String.format(getString(R.string.working_income), AppHelper.formatDecimal(totalIncome))));

            // The layout decides the rendering: rows inflated into the non-scrolling container, or
            // the adapter-backed ListView otherwise.
            if (listContainer != null) {
                listContainer.removeAllViews();
                for (SearchItem item : searchParams.items) {
                    View v = LayoutInflater.from(getContext()).inflate(R.layout.item_search, listContainer, false);
                    v.setBackgroundResource(R.drawable.row_border);
                    // Padding is given in raw pixels, not density-independent units.
                    v.setPadding(40, 10, 40, 10);

                    TextView title = (TextView)v.findViewById(R.id.title);
                    title.setText(item.title);

                    TextView days = (TextView)v.findViewById(R.id.days);
                    days.setText(String.valueOf(item.days));
                    days.setVisibility(groupMode == 0 ? View.GONE : View.VISIBLE);

                    TextView hoursTV = (TextView)v.findViewById(R.id.hours);
                    hoursTV.setText(TimeFormatUtils.formatHours(item.hours, false, false, false));

                    View labels = v.findViewById(R.id.labels);
                    labels.setVisibility((groupMode == 0 && item.notes != null && item.notes.length() > 0) ? View.VISIBLE : View.GONE);

                    TextView incomes = (TextView)v.findViewById(R.id.incomes);
                    incomes.setText(AppHelper.formatDecimal(item.incomes));

                    listContainer.addView(v);
                }
            } else {
                listView.setAdapter(new ItemAdapter(searchParams.items));
            }

            // Only tasks started from onActivityResult carry a Uri, so a plain search skips the
            // export.
            if (searchParams.exportUri != null) {
                try {
                    ReportParams reportParams = new ReportParams(startDate, endDate, groupMode, searchParams.totalHours, searchParams.totalIncome, searchParams.totalDays, hourType);
                    // A false return, or an exception thrown in here, both show the same
                    // report-failed alert.
                    if (AppHelper.exportReport(getActivity(), searchParams.exportUri, searchParams.items, reportParams)) {
                        try {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("application/vnd.ms-excel");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, searchParams.exportUri);
                            // Lets the app that receives the share read the content Uri without
                            // holding its own permission.
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(Intent.createChooser(shareIntent, getString(R.string.send_report)));
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppHelper.showAlertDialog(getActivity(), getString(R.string.report), getString(R.string.report_failed), null);
                        }
                    } else {
                        AppHelper.showAlertDialog(getActivity(), getString(R.string.report), getString(R.string.report_failed), null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppHelper.showAlertDialog(getActivity(), getString(R.string.report), getString(R.string.report_failed), null);
                }
            }

            // Clearing currentTask stops onDestroyView from cancelling a task that has already finished.
            progressDialog.cancel();
            currentTask = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance and then used by each task's background thread.
        repository = new DayRepository();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_results, container, false);

        listView = (ListView) view.findViewById(R.id.list);
        // findViewById returns null when the layout has no such view, which selects the ListView
        // path in onPostExecute.
        listContainer = view.findViewById(R.id.listNoscrollable);
        searchView = (TextView) view.findViewById(R.id.search);
        headerDaysView = (TextView) view.findViewById(R.id.header_days);
        hoursView = (TextView) view.findViewById(R.id.whours);
        daysView = (TextView) view.findViewById(R.id.wdays);
        incomeView = (TextView) view.findViewById(R.id.wincome);
        hourTypeView = (TextView)view.findViewById(R.id.whourstype);
        workShiftView = (TextView)view.findViewById(R.id.wWorkshift);

        return view;
    }

    @Override
    public void onDestroyView() {
        // progressDialog is set in onPreExecute, which runs during executeOnExecutor, so a stored
        // task always has one.
        if (currentTask != null) {
            // Once a task is cancelled, AsyncTask never calls its onPostExecute, so no views are
            // updated after this point and its progress dialog is dismissed here.
            currentTask.progressDialog.dismiss();
            currentTask.cancel(true);
            currentTask = null;
        }
        super.onDestroyView();
    }

}
