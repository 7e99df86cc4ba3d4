/*
 * Shows a summary for the range given by the extra_start_date and extra_end_date intent extras: a
 * list of per-day summaries, plus totals of distinct days, hours and income with a breakdown by
 * hour group and hour type and a section for extras. onCreate parses the dates, sets the title
 * from the home style preference and binds the views. onResume reloads the list and the totals
 * each time the screen returns, so edits made elsewhere show up. Income counts both worked hours
 * and extras.
 */
package com.pellavik.timecontrol.ui.daylistresume;

import app.ads.AdManager;
import app.ads.AppHelper;
import app.ads.AppPreferences;
import app.ads.TimeFormatUtils;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import calc.DayCalculator;
import tools.DisplayUtil;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.pellavik.timecontrol.R;
import com.pellavik.timecontrol.db.DayRepository;
import com.pellavik.timecontrol.model.Day;
import com.pellavik.timecontrol.model.DayExtra;
import com.pellavik.timecontrol.model.DayExtrasResumeModel;
import com.pellavik.timecontrol.model.DayResume;
import com.pellavik.timecontrol.model.HourType;

import base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import adapters.ResumeAdapter;

public class DayListResumeActivity extends BaseActivity {

	Calendar startDate;
	Calendar endDate;
	DayRepository database;

	RecyclerView resumeList;
	ResumeAdapter adapter;

	View ofWhichRow; // Shown only when there are hour groups

	TextView daysText;
	TextView hoursText;
	TextView incomeText;
	LinearLayout detailsLayout;

	SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
	SimpleDateFormat dayFormat = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());
	
	/* LIFE-CYCLE */

	@SuppressWarnings("ConstantConditions")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_day_list_resume);

		// Get start date
		String startDateString = getIntent().getStringExtra("extra_start_date");
		startDate = Calendar.getInstance();
		// If the extra is missing or does not parse, the date stays at the current moment.
		try {
			startDate.setTime(DayRepository.dayFormat.parse(startDateString));
		} catch (Exception e) { e.printStackTrace(); }

		// Get end date
		String endDateString = getIntent().getStringExtra("extra_end_date");
		endDate = Calendar.getInstance();
		try {
			endDate.setTime(DayRepository.dayFormat.parse(endDateString));
		} catch (Exception e) { e.printStackTrace(); }

		// Toolbar
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// Mostrar el boton atras
		int resumeStyle = AppPreferences.getHomeStyle(DayListResumeActivity.this);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle(buildTitle(resumeStyle));
		}

		// Set RecyclerView
		resumeList = findViewById(R.id.list);
		resumeList.setLayoutManager(new LinearLayoutManager(this));

		// Text fields
		daysText = findViewById(R.id.tvDays);
		incomeText = findViewById(R.id.tvIncome);
		hoursText = findViewById(R.id.tvHours);
		ofWhichRow = findViewById(R.id.llOfWhichRow);
		detailsLayout = findViewById(R.id.llHoursDetails);

		// Data layer
		database = new DayRepository();

		final RelativeLayout adsLayout = findViewById(R.id.adsLayout);
		AdManager.INSTANCE.showBannerAd(this, adsLayout, "MonthResumeAdUnit", false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		List<Day> days = database.getDaysInRange(startDate, endDate);
		List<DayExtra> extras = database.getExtrasBetween(startDate, endDate);

		// Update day list
		ArrayList<DayResume> summaries = AppHelper.summarizeDays(days, extras);
		// A new adapter is built on every resume so the list reflects the current stored data.
		adapter = new ResumeAdapter();
		adapter.setItems(summaries);
		resumeList.setAdapter(adapter);
		// Update summary data
		loadSummary();
	}

	/* PRIVATE METHODS */

	private String buildTitle(int resumeStyle) {
		// Styles other than 1 to 5 leave the title empty.
		String title = "";
		switch (resumeStyle) {
			case 1:
				// Style 1 always spans seven days from the start date, ignoring endDate; a start
				// on the 3rd ends on the 9th.
				title = dayFormat.format(startDate.getTime()) + " - ";
				Calendar endWeekDate = Calendar.getInstance();
				endWeekDate.setTime(startDate.getTime());
				endWeekDate.add(Calendar.DATE, 6);
				title += dayFormat.format(endWeekDate.getTime());
				break;
			case 2:
				title = dayFormat.format(startDate.getTime()) + " - " + dayFormat.format(endDate.getTime());
				break;
			case 3:
				// A period starting after the 15th is named after the following month
				if (startDate.get(Calendar.DATE) <= 15) {
					title = monthFormat.format(startDate.getTime());
				} else {
					Calendar monthDate = Calendar.getInstance();
					monthDate.setTime(startDate.getTime());
					monthDate.add(Calendar.MONTH, 1);
					title = monthFormat.format(monthDate.getTime());
				}
				break;
			case 4:
				title = String.valueOf(startDate.get(Calendar.YEAR));
				break;
			case 5:
				title = monthFormat.format(startDate.getTime());
				break;
		}
		return title;
	}

	@SuppressWarnings({"ConstantConditions", "unchecked"})
	private void loadSummary() {
		database = new DayRepository();
		List<Day> days = database.getDaysInRange(startDate, endDate);

		float totalTime = 0.0f;
		float totalIncome = 0.0f;
		float dayIncome;
		Set<String> uniqueCalendar = new HashSet<>();
		Map<Integer, Map<String, Pair<Float, Float>>> groups = new HashMap<>();
		Map<String, Pair<Float, Float>> typeGroups;
		for(Day d : days) {
			try {
				// Days are counted by their day string, so several entries on one date count once.
				uniqueCalendar.add(d.getDay()); // Collect different days
				// Details
				float hours = DayCalculator.getHours(d);
				dayIncome = DayCalculator.getHourlyRate(d) * hours;
				totalTime += hours;
				totalIncome += dayIncome;

				// Zero-hour days add nothing to the breakdown but still count as days.
				if (hours != 0) {
					Pair<Float, Float> paidHours;
					int group = d.getGroup();
					if (groups.containsKey(group)) {
						typeGroups = groups.get(group);
						paidHours = typeGroups.get(d.getHourType());
						if (paidHours == null) {
							typeGroups.put(d.getHourType(), new Pair<>(hours, dayIncome));
						} else {
							typeGroups.put(d.getHourType(), new Pair<>(paidHours.first + hours, paidHours.second + dayIncome));
						}
					} else {
						typeGroups = new HashMap<>();
						typeGroups.put(d.getHourType(), new Pair<>(hours, dayIncome));
						groups.put(group, typeGroups);
					}
				}
			} catch (Exception e) {
				// A failing day is logged and reported; its date was already collected, so it
				// still counts as a day.
				e.printStackTrace();
				FirebaseCrashlytics.getInstance().recordException(e);
			}
		}

		// Extras
		List<DayExtra> extras = database.getExtrasBetween(startDate, endDate);
		DayExtrasResumeModel extraResume = DayCalculator.summarizeExtras(extras);
		totalIncome += extraResume.getIncome();

		// Add extra income by different calendar day
		uniqueCalendar.addAll(extraResume.getWorkingDays());

		// Example: entries on two dates plus extras on one of them and on one other date give 3.
		daysText.setText(String.valueOf(uniqueCalendar.size()));
		hoursText.setText(TimeFormatUtils.formatHours(totalTime, false, false, false));
		incomeText.setText(AppHelper.formatDecimal(totalIncome));

		ofWhichRow.setVisibility(groups.isEmpty() ? View.GONE : View.VISIBLE);
		// Cleared first because this runs on every resume and would otherwise stack rows.
		detailsLayout.removeAllViews();
		List<Integer> keys = new ArrayList<>(groups.keySet());
		// Groups appear in ascending id order; hour types inside a group follow HashMap iteration
		// order, which is not fixed.
		Collections.sort(keys);
		LayoutInflater inflater = LayoutInflater.from(this);
		for(int g : keys) {
			// Each group gets a bold header with its name and colour, followed by one "hours /
			// income" row per hour type.
			View v = inflater.inflate(R.layout.item_hour_group_resume, detailsLayout, false);
			detailsLayout.addView(v);

			TextView tvTitle = v.findViewById(R.id.title);
			tvTitle.setText(HourType.getNameForGroupId(this, g));
			tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
			v.findViewById(R.id.vGroup).setBackgroundColor(HourType.getColorForGroupId(this, g));

			typeGroups = groups.get(g);
			for (String c : typeGroups.keySet()) {
				v = LayoutInflater.from(DayListResumeActivity.this).inflate(R.layout.item_hour_resume, detailsLayout, false);
				detailsLayout.addView(v);
				((TextView)v.findViewById(R.id.title)).setText(c);
				((TextView)v.findViewById(R.id.count)).setText(TimeFormatUtils.formatHours(typeGroups.get(c).first, false, false, false) + " / " + AppHelper.formatDecimal(typeGroups.get(c).second));
			}
		}

		// Add extra income by days
		if (!extraResume.getWorkingDays().isEmpty()) {
			// These rows are inflated without a parent, so layout params are set by hand; the
			// header gets an 8 dp top margin to set it apart from the hour groups.
			View v = LayoutInflater.from(DayListResumeActivity.this).inflate(R.layout.item_hour_resume, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.topMargin = DisplayUtil.dpToPx(v.getContext(), 8);
			v.setLayoutParams(params);

			detailsLayout.addView(v);
			((TextView)v.findViewById(R.id.title)).setText(R.string.add_hours_extra_block);
			((TextView)v.findViewById(R.id.count)).setText(AppHelper.formatDecimal(extraResume.getIncome()));

			for (String dayExtraType : extraResume.getExtraIncomeTypes().keySet()) {
				Pair<Float, Float> extraIncome = extraResume.getExtraIncomeTypes().get(dayExtraType);
				v = LayoutInflater.from(DayListResumeActivity.this).inflate(R.layout.item_hour_resume, null);
				v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				detailsLayout.addView(v);

				((TextView)v.findViewById(R.id.title)).setText(dayExtraType);
				((TextView)v.findViewById(R.id.count)).setText(extraIncome.first + " / " + AppHelper.formatDecimal(extraIncome.second));
			}
		}
	}
}
