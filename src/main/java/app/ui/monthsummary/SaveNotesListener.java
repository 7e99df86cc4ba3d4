/*
 * Saves the text entered in the notes dialog for the month of the shown period. The text appears
 * in MonthSummaryView at once and is then written through the view's DayRepository. When the view
 * holds no record, a new MonthlyNotes keyed by the month formatted from the period start is added;
 * otherwise the held record is updated.
 */
package app.ui.monthsummary;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.pellavik.timecontrol.R;
import com.pellavik.timecontrol.db.DayRepository;
import com.pellavik.timecontrol.model.MonthlyNotes;

class SaveNotesListener implements DialogInterface.OnClickListener {

    final EditNotesListener editListener;
    final View view;
    SaveNotesListener(EditNotesListener editListener, View view) {
        this.editListener = editListener;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EditText editText = view.findViewById(R.id.notesEdited);
        // Empty text is stored like any other, so clearing the field still keeps a record, only
        // with no notes.
        String text = editText.getText().toString();
        editListener.monthView.notesView.setText(text);
        if (editListener.monthView.monthlyNotes == null) {
            editListener.monthView.monthlyNotes = new MonthlyNotes();
            editListener.monthView.monthlyNotes.setMonth(DayRepository.monthFormat.format(editListener.calendar.getTime()));
            editListener.monthView.monthlyNotes.setNotes(text);
            editListener.monthView.database.addMonthlyNotes(editListener.monthView.monthlyNotes);
        } else {
            editListener.monthView.monthlyNotes.setNotes(text);
            editListener.monthView.database.updateMonthlyNotes(editListener.monthView.monthlyNotes);
        }
    }
}
