/*
 * A two-choice dialog that lets the user pick the sign of a row of hours. newInstance stores the
 * starting sign in the arguments, and onCreate restores it. Tapping an item only updates the
 * field; the chosen value reaches the listener only when OK is pressed, and Cancel reports
 * nothing.
 */
package com.pellavik.timecontrol.ui.addhours;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.pellavik.timecontrol.R;

public class AddHoursDialogFragment extends DialogFragment {

    /**
     * True means plus. It is replaced by the argument in onCreate and updated on every item tap.
     */
    boolean plus = true;
    private PlusChangeListener plusListener;

    public interface PlusChangeListener {
        void onPlusChanged(boolean plus);
    }

    /**
     * Set by the caller after show; if it is never set, OK does nothing.
     */
    public void setPlusListener(PlusChangeListener listener) {
        plusListener = listener;
    }

    public static AddHoursDialogFragment newInstance(boolean plus) {
        AddHoursDialogFragment frag = new AddHoursDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("plus", plus);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) plus = getArguments().getBoolean("plus");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Item 0 of the array stands for plus and item 1 for minus, so a starting sign of minus
        // preselects item 1.
        builder.setSingleChoiceItems(R.array.add_hours_plus, !plus ? 1 : 0,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        plus = (which == 0);
                    }

                })

                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reports the last tapped choice, or the starting sign if no item was
                        // tapped.
                        if (plusListener != null) plusListener.onPlusChanged(plus);
                    }
                })

                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // nothing to do on cancel
                    }
                });

        // Create the AlertDialog object and return it
        return builder.create();
    }
}
