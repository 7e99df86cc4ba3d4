/*
 * Opens a dialog for editing the month's notes when the edit button is tapped, prefilled with the
 * notes MonthSummaryView has loaded. Saving goes through SaveNotesListener and cancelling through
 * CancelNotesListener.
 */
package app.ui.monthsummary;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.pellavik.timecontrol.R;

import java.util.Calendar;

class EditNotesListener implements View.OnClickListener {

    final MonthSummaryView monthView;
    /**
     * Start of the shown period; SaveNotesListener formats it into the month key of a new notes
     * record.
     */
    final Calendar calendar;

    EditNotesListener(MonthSummaryView monthView, Calendar calendar) {
        this.monthView = monthView;
        this.calendar = calendar;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(monthView.getContext());
        builder.setTitle(R.string.notes);
        View view = LayoutInflater.from(monthView.getContext()).inflate(R.layout.dialog_notes, null);
        EditText editNotes = view.findViewById(R.id.notesEdited);
        // When no notes are stored for the month, the field starts empty.
        if (monthView.monthlyNotes != null) {
            editNotes.setText(monthView.monthlyNotes.getNotes());
        }
        builder.setView(view);
        // The inflated view is handed over so the save handler reads this same EditText.
        builder.setPositiveButton(R.string.edit, new SaveNotesListener(this, view));
        builder.setNegativeButton(R.string.cancel, new CancelNotesListener(this));
        monthView.notesDialog = builder.create();
        monthView.notesDialog.show();
    }
}
