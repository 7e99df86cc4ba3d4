/*
 * Dialog fragment that shows a 24-hour time picker opened at a given hour and minute, and reports
 * the chosen time to the listener set with setListener. newInstance stores the start time in the
 * arguments, and onCreate reads it back before onCreateDialog builds the dialog.
 */
package app.ui.monthsummary;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

public class TimePickerFragment extends DialogFragment {

    TimePickerDialog.OnTimeSetListener listener = null;

    int hour = 0;

    int minute = 0;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // This needs the arguments set by newInstance; without them getArguments() returns null
        // here.
        hour = getArguments().getInt("hour");
        minute = getArguments().getInt("minute");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), listener, hour, minute, true);
        timePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return timePickerDialog;
    }

    public static TimePickerFragment newInstance(int hour, int minute) {
        TimePickerFragment fragment = new TimePickerFragment();
        Bundle args = new Bundle();
        args.putInt("hour", hour);
        args.putInt("minute", minute);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(TimePickerDialog.OnTimeSetListener listener) {
        this.listener = listener;
    }
}
