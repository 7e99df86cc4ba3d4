package app.ui.monthsummary;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * A 24-hour time picker. Hour and minute come from the arguments written by newInstance, and both
 * default to 0.
 */
public class TimePickerFragment extends DialogFragment {

    TimePickerDialog.OnTimeSetListener listener = null;

    int hour = 0;

    int minute = 0;

    @Override
    public void r0(Bundle bundle) {
        super.r0(bundle);
        hour = o().getInt("hour");
        minute = o().getInt("minute");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // listener is whatever was set through setListener before this runs, and may be null.
        TimePickerDialog timePickerDialog = new TimePickerDialog(j(), listener, hour, minute, true);
        timePickerDialog.requestWindowFeature(1);
        return timePickerDialog;
    }

    public static TimePickerFragment newInstance(int hour, int minute) {
        TimePickerFragment fragment = new TimePickerFragment();
        Bundle args = new Bundle();
        args.putInt("hour", hour);
        args.putInt("minute", minute);
        fragment.z1(args);
        return fragment;
    }

    public void setListener(TimePickerDialog.OnTimeSetListener listener) {
        this.listener = listener;
    }
}
