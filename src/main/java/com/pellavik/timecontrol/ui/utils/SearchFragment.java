/*
 * Shows a search form for a date range, grouping, day type, work shift and an only-data flag, and
 * hands the chosen filters to a WorkShiftCallback. onCreateView fills the spinners from
 * DayRepository and presets the start date. search and downloadSearch read the controls, so they
 * need onCreateView to have run first. Both reject a range whose start is not strictly before its
 * end. When the range is valid, they log an event and pass the dates as formatted strings to the
 * listener, if one is set.
 */
package com.pellavik.timecontrol.ui.utils;

import app.ads.AdManager;
import app.ads.AppHelper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import app.ui.monthsummary.WorkShiftCallback;

import com.pellavik.timecontrol.R;
import com.pellavik.timecontrol.db.DayRepository;
import com.pellavik.timecontrol.model.WorkShiftType;

import base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class SearchFragment extends Fragment {

	private Spinner groupSpinner;
	private Spinner searchBySpinner;
	private Spinner workShiftSpinner;
	private CheckBox onlyDataCheckBox;
	private DatePicker fromDatePicker;
	private DatePicker toDatePicker;
	private DayRepository repository;
	/**
	 * Pattern gives zero-padded output: a calendar with month index 2 and day 5 formats as
	 * "yyyy/03/05", with the year in four digits.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", new Locale("es"));
	private WorkShiftCallback listener = null;

	public SearchFragment(){}

	public void search(){

		// DatePicker months and GregorianCalendar months both count from 0, so the values carry
		// over unchanged; both calendars sit at midnight, so only the dates are compared.
		final Calendar from_date = new GregorianCalendar(fromDatePicker.getYear(), fromDatePicker.getMonth(), fromDatePicker.getDayOfMonth());
		final Calendar to_date = new GregorianCalendar(toDatePicker.getYear(), toDatePicker.getMonth(), toDatePicker.getDayOfMonth());

		// before is strict, so the same day picked on both pickers shows the date error alert
		// instead of searching.
		if(from_date.before(to_date)){
			((BaseActivity)getActivity()).logEvent("Search");
			// The position in groupby_array is passed, not its label.
			final int group = groupSpinner.getSelectedItemPosition();
			final String searchBy = (String) searchBySpinner.getSelectedItem();
			// The cast holds because the adapter set in onCreateView contains only WorkShiftType
			// items.
			final WorkShiftType wsType = (WorkShiftType)workShiftSpinner.getSelectedItem();
			// id -1 is the "all work shifts" entry, meaning no filter
			final WorkShiftType shiftType = wsType.id==-1 ? null:wsType;

			// With no listener, nothing is sent, although the event has already been logged.
			if(listener!=null)
				listener.onSearch(dateFormat.format(from_date.getTime()), dateFormat.format(to_date.getTime()), group, searchBy, shiftType, onlyDataCheckBox.isChecked());

		}else{
			AppHelper.showAlertDialog(getActivity(), getString(R.string.error), getString(R.string.search_date_error),null);
		}
	}

	/**
	 * Same validation and filters as search, but the result goes to onExportSearch instead of
	 * onSearch.
	 */
	public void downloadSearch(){

		final Calendar from_date = new GregorianCalendar(fromDatePicker.getYear(), fromDatePicker.getMonth(), fromDatePicker.getDayOfMonth());
		final Calendar to_date = new GregorianCalendar(toDatePicker.getYear(), toDatePicker.getMonth(), toDatePicker.getDayOfMonth());

		if(from_date.before(to_date)){
			((BaseActivity) getActivity()).logEvent("downloadSearch");
			final int group = groupSpinner.getSelectedItemPosition();
			final String searchBy = (String) searchBySpinner.getSelectedItem();
			final WorkShiftType wsType = (WorkShiftType)workShiftSpinner.getSelectedItem();
			// Same sentinel check as in search: id -1 becomes a null filter.
			final WorkShiftType shiftType = wsType.id==-1 ? null:wsType;

			if(listener!=null)
				listener.onExportSearch(dateFormat.format(from_date.getTime()), dateFormat.format(to_date.getTime()), group, searchBy, shiftType, onlyDataCheckBox.isChecked());

		}else{
			AppHelper.showAlertDialog(getActivity(), getString(R.string.error), getString(R.string.search_date_error),null);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup v = (ViewGroup) inflater.inflate(R.layout.fragment_search, container, false);

		groupSpinner = (Spinner) v.findViewById(R.id.group);
		ArrayAdapter<CharSequence> adapterGroup = ArrayAdapter.createFromResource(getActivity(),R.array.groupby_array, android.R.layout.simple_spinner_item);
		adapterGroup.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		groupSpinner.setAdapter(adapterGroup);

		searchBySpinner = (Spinner) v.findViewById(R.id.searchBy);
		// A new repository is created each time the view is built.
		repository = new DayRepository();
		final List<String>
        		dayTypeValues = repository.getDayTypeNames();
		final ArrayAdapter<String> adapter = new ArrayAdapter(getActivity(),android.R.layout.simple_spinner_item, dayTypeValues);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		searchBySpinner.setAdapter(adapter);

		workShiftSpinner = (Spinner) v.findViewById(R.id.spWorkshift);
		// The list returned by the repository must be mutable, because the sentinel entry is added
		// to it below.
		final List<WorkShiftType> wsValues = repository.loadWorkShiftTypes();

		// Sentinel entry with id -1; search and downloadSearch turn it into a null work-shift
		// filter.
		final WorkShiftType allWorkShiftType = new WorkShiftType();
		allWorkShiftType.id = -1L;
		allWorkShiftType.name = getString(R.string.all_workshifts);
		// Index 0 makes "all work shifts" the spinner's default selection.
		wsValues.add(0, allWorkShiftType);

		final ArrayAdapter<WorkShiftType> wsAdapter = new ArrayAdapter<WorkShiftType>(getActivity(),android.R.layout.simple_spinner_item, wsValues);
		wsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		workShiftSpinner.setAdapter(wsAdapter);

		onlyDataCheckBox = (CheckBox) v.findViewById(R.id.cbOnlyData);

		fromDatePicker = (DatePicker) v.findViewById(R.id.date_from);
		toDatePicker = (DatePicker) v.findViewById(R.id.date_to);
		// The start date defaults to one month before today. Calendar.add clamps the day, so day
		// 31 becomes day 30 when the previous month has 30 days.
		final Calendar from_date = new GregorianCalendar();
		from_date.add(Calendar.MONTH, -1);
		fromDatePicker.init(from_date.get(Calendar.YEAR), from_date.get(Calendar.MONTH), from_date.get(Calendar.DAY_OF_MONTH), null);


		return v;
	}

	/**
	 * The listener is read each time search or downloadSearch runs, so it can be set or replaced
	 * after the view exists.
	 */
	public void setListener( WorkShiftCallback listener){
		this.listener = listener;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Runs after onCreateView, so adsLayout is already inflated when the banner is attached to
		// it.
		AdManager.INSTANCE.showBannerAd(getActivity(), (RelativeLayout) view.findViewById(R.id.adsLayout),
																		 "SearchAdUnit", false);
	}

}
