/*
 * Drives the add-hours screen for one selected date. It reads that date's days, extras and notes
 * from DayRepository, groups the days into blocks, computes totals and pushes them all to
 * AddHoursView. Each action that changes data writes through the repository and then calls refresh
 * or updateExtras, so the view is rebuilt from stored state. Nothing is shown until setHourTypes
 * supplies hour types, because refresh does nothing while hourTypes is null. Navigation goes
 * through selectDate, which holds the move back while the notes draft differs from the saved
 * notes.
 */
package com.pellavik.timecontrol.ui.addhours;

import app.ads.DayBlockBuilder;

import calc.DayCalculator;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.pellavik.timecontrol.db.DayRepository;
import com.pellavik.timecontrol.model.Day;
import com.pellavik.timecontrol.model.DayBlock;
import com.pellavik.timecontrol.model.DayExtra;
import com.pellavik.timecontrol.model.DayExtraType;
import com.pellavik.timecontrol.model.HourType;
import com.pellavik.timecontrol.model.WorkShiftType;

import common.DayOfWeekValues;

import mvp.AddHoursActions;
import mvp.AddHoursView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddHoursPresenter implements AddHoursActions {
	private AddHoursView view;
	private DayRepository database;

	private Calendar selectedDate;
	private List<HourType> hourTypes = null;
	private List<WorkShiftType> workShiftTypes = null;
	/**
	 * Block income from the last updateTotals call; updateExtras adds extra income on top of it,
	 * so it must be set before updateExtras runs.
	 */
	private float extraTotal = 0.0f;

	/**
	 * savedNotes mirrors the stored notes of the selected date and notes holds the editor draft;
	 * while they differ, selectDate asks about the pending notes instead of moving.
	 */
	private String savedNotes = "";
	private String notes = "";

	AddHoursPresenter(AddHoursView view, DayRepository database) {
		this.view = view;
		this.database = database;
	}

	/**
	 * A null date leaves the screen, but only when there is no unsaved draft; with a draft, the
	 * dialog receives the same date, null included.
	 */
	private void selectDate(Calendar newDate) {
		if (notes.equals(savedNotes)) {
			if (newDate == null) {
				view.exitWithAd();
			}
			else {
				selectedDate = newDate;
				refresh();
			}
		}
		else {
			view.showPendingNotesDialog(newDate);
		}
	}

	/**
	 * updateTotals must run before updateExtras because it sets extraTotal. The notes are reset
	 * last so the draft matches what is stored for the new date.
	 */
	private void refresh() {
		if (hourTypes != null) {
			if (workShiftTypes == null) {
				workShiftTypes = database.getWorkShiftTypes();
			}

			view.showDate(selectedDate);
			List<Day> values = database.getDaysOn(selectedDate);
			ArrayList<DayBlock> blocks = DayBlockBuilder.groupIntoBlocks(values);
			updateTotals(blocks);
			view.showBlocks(blocks, hourTypes, workShiftTypes);
			updateExtras();

			// Notes come from the first stored day only; with no days or null notes they become
			// the empty string.
			if (values != null && values.size() > 0) {
				savedNotes = values.get(0).getNotes() != null ? values.get(0).getNotes() : "";
			}
			else {
				savedNotes = "";
			}
			notes = savedNotes;
			view.setNotes(savedNotes);
		}
	}

	/**
	 * Returning true stops saveBlock after an error or a confirmation request has been shown;
	 * false lets the save go ahead.
	 */
	private boolean rejectFutureBlock(DayBlock block, boolean isWeekChecked, boolean[] days, int blockPosition) {
		Calendar today = Calendar.getInstance();
		// End of today, so that only later dates count
		today.set(Calendar.HOUR_OF_DAY, 23);
		today.set(Calendar.MINUTE, 59);
		today.set(Calendar.SECOND, 59);
		if (!isWeekChecked) {
			if (today.before(selectedDate)) {
				view.showFutureDateError(block, false, days, blockPosition);
				return true;
			}
		} else {
			// Check if any day selected
			int lastDayIndex = -1;
			// Keeps the highest checked index, which is the latest day in the Monday-first week.
			for (int i = 0; i < days.length; i++) {
				if (days[i]) lastDayIndex = i;
			}
			if (lastDayIndex == -1) {
				view.showNoDaySelectedError();
				return true;
			}
			// Ask for confirmation when the last selected weekday is after today
			Calendar lastSelectedDay = Calendar.getInstance();
			lastSelectedDay.setTime(selectedDate.getTime());
			// With Monday as the first day, setting DAY_OF_WEEK stays inside the Monday-to-Sunday
			// week of selectedDate, so a Wednesday with Sunday checked gives the following Sunday.
			lastSelectedDay.setFirstDayOfWeek(Calendar.MONDAY);
			lastSelectedDay.set(Calendar.DAY_OF_WEEK, DayOfWeekValues.calendarDays[lastDayIndex]);
			if (today.before(lastSelectedDay)) {
				view.showFutureDateError(block, true, days, blockPosition);
				return true;
			}
		}
		return false;
	}

	/**
	 * Stores the days of dayList on the given date, keeping that date's notes.
	 * A blockId of -1 takes the next block id of that date.
	 */
	private void saveDays(Calendar date, ArrayList<Day> dayList, int blockId) {
		// Notes are read for the target date, so in week mode each date keeps its own notes.
		String notes = database.getDayNotesText(date);
		if (blockId == -1) blockId = database.getNextBlockId(date);
		for (Day d : dayList) {
			d.setNotes(notes);
			d.setBlockId(blockId);
		}

		database.replaceDaysOn(date, dayList);
	}

	private void updateExtras() {
		List<DayExtra> values = database.getExtrasForDay(selectedDate);
		List<DayExtraType> types = database.getExtraTypes();
		view.showExtras(values, types);

		// Example: blocks earning 80 plus one extra of value 10 with 2 units show 80 + 20 = 100.
		float total = extraTotal;
		for (DayExtra e : values) {
			total += e.getValue() * e.getUnits();
		}
		view.showIncome(total);
	}

	/**
	 * Hours and income come from the blocks' own fields, while the per-group breakdown sums
	 * DayCalculator.getHours by group and hour type. Example: two group 1 "Normal" days with 4 and
	 * 3 paid hours give {1: {"Normal": 7}}. Days with zero paid hours are left out of the
	 * breakdown.
	 */
	private void updateTotals(ArrayList<DayBlock> blocks) {
		float hours = 0.0f;
		float income = 0.0f;
		Map<Integer, Map<String, Float>> groups = new HashMap<>();
		Float paidHours;

		for (DayBlock block : blocks) {
			income += block.income;
			hours += block.hours;

			for (Day d : block.data) {
				try {
					float paidH = DayCalculator.getHours(d);
					if (paidH != 0) {
						Map<String, Float> typeGroups;
						int group = d.getGroup();
						if (groups.containsKey(group)) {
							typeGroups = groups.get(group);
							paidHours = typeGroups.get(d.getHourType());
							if (paidHours == null) {
								typeGroups.put(d.getHourType(), paidH);
							} else {
								typeGroups.put(d.getHourType(), paidHours + paidH);
							}
						} else {
							typeGroups = new HashMap<>();
							typeGroups.put(d.getHourType(), paidH);
							groups.put(group, typeGroups);
						}
					}
				} catch (Exception ex) {
					// A failing day only drops out of the breakdown; its block's hours and income
					// were already added.
					ex.printStackTrace();
					FirebaseCrashlytics.getInstance().recordException(ex);
				}
			}
		}

		extraTotal = income;
		view.showResume(hours, income, groups);
	}

	/**
	 * Only negative prices fail; zero is accepted and an empty block always passes.
	 */
	private boolean validateBlock(DayBlock block) {
		if (block.data.size() > 0) {
			for (Day d : block.data) {
				if (d.getPricePerHour() < 0.0f) {
					view.showPriceError();
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public void addExtra(DayExtra extra) {
		database.updateExtra(extra);
		updateExtras();
	}

	@Override
	public void deleteBlock(int blockId) {
		database.deleteBlock(selectedDate, blockId);
		refresh();
	}

	@Override
	public void addNewExtra(String title, float pricePerUnit, float units) {
	    DayExtra extra = new DayExtra(null, DayRepository.dayFormat.format(selectedDate.getTime()), title, pricePerUnit, units);
		database.addExtra(extra);
		updateExtras();
	}

	@Override
	public void removeExtra(DayExtra dayExtra) {
		database.deleteExtra(dayExtra);
		updateExtras();
	}

	@Override
	public void previousDay() {
		// Only year, month and date are copied, so the time of day is now's. add rolls across
		// months, so the 1st of March becomes the last day of February.
		Calendar nextDate = Calendar.getInstance();
		nextDate.set(Calendar.YEAR, selectedDate.get(Calendar.YEAR));
		nextDate.set(Calendar.MONTH, selectedDate.get(Calendar.MONTH));
		nextDate.set(Calendar.DATE, selectedDate.get(Calendar.DATE));
		nextDate.add(Calendar.DATE, -1);
		selectDate(nextDate);
	}

	@Override
	public void setHourTypes(List<HourType> values) {
		hourTypes = values;
		refresh();
	}

	@Override
	public void saveBlock(DayBlock block, boolean isWeekChecked, boolean[] days, boolean checkFuture, int blockPosition) {
		// Order: validate, then the date check (only when checkFuture is true), then copy entry,
		// exit and turn onto every day, then store.
		try {
			if (!validateBlock(block)) return;
			if (checkFuture && rejectFutureBlock(block, isWeekChecked, days, blockPosition)) return;

			if (block.data.size() > 0) {
				for (Day d : block.data) {
					d.setEnd(block.exitTime);
					d.setStart(block.entryTime);
					d.setTurn(block.turn);
				}
			}
			if (!isWeekChecked) {
				// A blockId of -1 makes saveDays take the date's next id.
				saveDays(selectedDate, block.data, block.blockId);
			} else {
				Calendar date = Calendar.getInstance();
				date.setTime(selectedDate.getTime());
				date.setFirstDayOfWeek(Calendar.MONDAY);
				for (int i = 0; i < days.length; i++) {
					if (days[i]) {
						date.set(Calendar.DAY_OF_WEEK, DayOfWeekValues.calendarDays[i]);
						// Week mode always passes -1, so each checked date gets a fresh block id.
						saveDays(date, block.data, -1);
					}
				}
			}
			view.onInfoAdded(isWeekChecked, block.entryTime, block.exitTime, blockPosition);

			refresh();
		} catch (Exception e) {
			// Any failure shows a generic error and skips refresh, so the view keeps its current
			// content.
			e.printStackTrace();
			view.showUnexpectedError();
		}
	}

	@Override
	public void setNotesDraft(String value) {
		notes = value;
	}

	@Override
	public void saveNotes(String value) {
		database.saveDayNotes(selectedDate, value);
		// Setting both fields marks the notes as saved, so the next date change is not held back.
		savedNotes = value;
		notes = value;
		view.onNotesUpdated();
	}

	@Override
	public void showDatePicker() {
		view.showDatePicker(selectedDate);
	}

	@Override
	public void setDate(Calendar cal) {
		// Unlike navigation, this path skips the pending-notes check, and null becomes the current
		// moment.
		if (cal == null) {
			selectedDate = Calendar.getInstance();
		}
		else {
			selectedDate = cal;
		}
		refresh();
	}

	@Override
	public void clearDay() {
	    database.deleteDaysOn(selectedDate);
		refresh();
	}

	@Override
	public void setDateSilently(Calendar date) {
		this.selectedDate = date;
		refresh();
	}

	@Override
	public void nextDay() {
		Calendar nextDate = Calendar.getInstance();
		nextDate.set(Calendar.YEAR, selectedDate.get(Calendar.YEAR));
		nextDate.set(Calendar.MONTH, selectedDate.get(Calendar.MONTH));
		nextDate.set(Calendar.DATE, selectedDate.get(Calendar.DATE));
		nextDate.add(Calendar.DATE, 1);
		selectDate(nextDate);
	}

	@Override
	public void resetToToday() {
		selectDate(null);
	}

	@Override
	public void setDateFromFields(int year, int month, int day) {
		// month is zero-based as in Calendar; the time of day comes from now.
		Calendar newDate = Calendar.getInstance();
		newDate.set(Calendar.YEAR, year);
		newDate.set(Calendar.MONTH, month);
		newDate.set(Calendar.DATE, day);
		selectDate(newDate);
	}
}
