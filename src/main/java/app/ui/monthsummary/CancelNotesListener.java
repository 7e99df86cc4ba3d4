/*
 * Negative-button handler for the notes dialog: its click does nothing, so the dialog closes and
 * nothing is saved.
 */
package app.ui.monthsummary;

import android.content.DialogInterface;

class CancelNotesListener implements DialogInterface.OnClickListener {

    final EditNotesListener editListener;
    CancelNotesListener(EditNotesListener editListener) {
        this.editListener = editListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
