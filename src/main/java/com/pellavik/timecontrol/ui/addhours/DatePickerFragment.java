/*
 * Shows a date picker dialog preset from year, month and day arguments and hands the chosen date
 * to the hosting context, which must implement Listener. newInstance stores the values as fragment
 * arguments, onCreate copies them into the fields, and onCreateDialog builds the dialog from those
 * fields.
 */
package com.pellavik.timecontrol.ui.addhours;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.IllegalFormatConversionException;

/**
 * A simple {@link DialogFragment} subclass.
 * Use the {@link DatePickerFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
@SuppressWarnings({"WeakerAccess", "JavaDoc"})
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

	// Stay zero until onCreate reads the arguments; month is zero-based like Calendar.MONTH.
	int year = 0;
	int month = 0;
	int day = 0;
	Listener listener;
	/**
	 * @param aMonth Zero based
	 * @return A new instance of fragment DatePickerFragment.
	 */
	public static DatePickerFragment newInstance(int aYear, int aMonth, int aDay) {
		DatePickerFragment f = new DatePickerFragment();
		Bundle args = new Bundle();
		args.putInt("year", aYear);
		args.putInt("month", aMonth);
		args.putInt("day", aDay);
		f.setArguments(args);
		return f;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Falls back to %s when the date picker's format strings fail for the locale
		ContextWrapper wrapper = new ContextWrapper(getActivity()) {
			private Resources fixedResources;

			@Override
			public Resources getResources() {
				Resources resources = super.getResources();
				// Built once on the first call and reused for later ones.
				if (fixedResources == null) {
					fixedResources = new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
						@Override
						public String getString(int id, Object... formatArgs) {
							try {
								// On IllegalFormatConversionException, the conversion it names is
								// replaced with %s in the raw template and the format is retried.
								// For example, a %d given a String argument becomes %s.
								return super.getString(id, formatArgs);
							} catch (IllegalFormatConversionException ifce) {
								Log.e("DatePickerDialogFix", "IllegalFormatConversionException Fixed!", ifce);

								String template = super.getString(id);
								template = template.replaceAll("%" + ifce.getConversion(), "%s");
								//noinspection ConstantConditions
								return String.format(getConfiguration().locale, template, formatArgs);
							}
						}
					};
				}
				return fixedResources;
			}
		};

		Dialog dialog = new DatePickerDialog(wrapper, this, year, month, day);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			// Failing here, at attach time, gives a clearer message than a failure when a date is
			// chosen.
			listener = (Listener)context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString() + " must implement DatePickerFragmentListener");
		}
	}

	@Override
	public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
		// The month arrives zero-based from DatePickerDialog.
		listener.onDateChosen(this, selectedYear, selectedMonth, selectedDay);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If getArguments() yields null, year, month and day stay 0.
		if (getArguments() != null) {
			year = getArguments().getInt("year");
			month = getArguments().getInt("month");
			day = getArguments().getInt("day");
		}
	}

	public interface Listener {
		void onDateChosen(DatePickerFragment dialog, int year, int month, int day);
	}
}
