/*
 * Walks the hour-type list and detail screens through create, validation, duplicate check, default
 * switching, edit, removal from the list and deletion from the detail menu, starting from an
 * emptied repository. Each detail activity is built from the intent the list has just started.
 * save() fills the detail fields through the views and taps the save button. The list refreshes
 * asynchronously, so each change is awaited with waitFor on the row count, the placeholder or a
 * field value.
 */
package com.pellavik.timecontrol.ui
import com.pellavik.timecontrol.MainLooper.waitFor

import android.app.AlertDialog
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import com.pellavik.timecontrol.R
import com.pellavik.timecontrol.db.DayRepository
import com.pellavik.timecontrol.ui.hourtypedetail.HourTypeDetailActivity
import com.pellavik.timecontrol.ui.hourtypes.HourTypesActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HourTypesTest {
    private val repository = DayRepository()

    /**
     * Taps the positive button of the newest dialog and idles the main looper so the confirmed
     * action's posted work has run.
     */
    private fun confirmDialog() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Sets every field, including group position and default checkbox, then taps save and idles
     * the main looper. It does not wait for an edit screen to load, so callers first wait until
     * the name field is filled.
     */
    private fun save(detail: HourTypeDetailActivity, name: String, price: String, group: Int, default: Boolean) {
        detail.findViewById<EditText>(R.id.etName).setText(name)
        detail.findViewById<EditText>(R.id.etPrice).setText(price)
        detail.findViewById<Spinner>(R.id.spGroup).setSelection(group)
        detail.findViewById<CheckBox>(R.id.cbDefault).isChecked = default
        detail.findViewById<View>(R.id.fbSave).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun lastAlert(): String = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()

    @Test
    fun addEditAndRemoveHourTypes() {
        repository.deleteAllData()
        val list = Robolectric.buildActivity(HourTypesActivity::class.java).setup().get()
        val rows = list.findViewById<LinearLayout>(R.id.hour_type_list)
        val placeholder = list.findViewById<TextView>(R.id.first_hour_type)
        waitFor { placeholder.visibility == View.VISIBLE }
        placeholder.performClick()
        val newType = shadowOf(list).nextStartedActivity

        var detail = Robolectric.buildActivity(HourTypeDetailActivity::class.java, newType).setup().get()
        // A blank name with a valid price is rejected and the screen stays open, so the same
        // activity is reused for the valid save.
        save(detail, "", "12", 1, true)
        assertEquals("Enter a name and a valid price.", lastAlert())
        save(detail, "Work", "12", 1, true)
        assertTrue(detail.isFinishing)
        waitFor { rows.childCount == 1 }
        val row = rows.getChildAt(0)
        assertEquals("Work", row.findViewById<TextView>(R.id.name).text.toString())
        // Bold text marks the type saved as default, and group position 1 is expected to paint the
        // hour_type_mealstime colour.
        assertEquals(Typeface.DEFAULT_BOLD, row.findViewById<TextView>(R.id.name).typeface)
        assertEquals("12.0", row.findViewById<TextView>(R.id.price).text.toString())
        assertEquals(list.getColor(R.color.hour_type_mealstime), (row.findViewById<View>(R.id.vGroup).background as ColorDrawable).color)
        assertEquals(View.GONE, placeholder.visibility)

        detail = Robolectric.buildActivity(HourTypeDetailActivity::class.java, newType).setup().get()
        save(detail, "Work", "10", 0, false)
        assertEquals("That name is already in use.", lastAlert())
        // This later save with the default box checked must become the type that defaultHourType
        // returns.
        save(detail, "Night", "15", 0, true)
        waitFor { rows.childCount == 2 }
        assertEquals("Night", repository.defaultHourType.type)

        // Work stays at row 0 after Night is added, so this opens the editor for Work.
        rows.getChildAt(0).findViewById<View>(R.id.edit).performClick()
        val edit = shadowOf(list).nextStartedActivity
        detail = Robolectric.buildActivity(HourTypeDetailActivity::class.java, edit).setup().get()
        waitFor { detail.findViewById<EditText>(R.id.etName).text.toString() == "Work" }
        assertEquals(1, detail.findViewById<Spinner>(R.id.spGroup).selectedItemPosition)
        save(detail, "Work", "13.5", 1, false)
        assertTrue(detail.isFinishing)
        // Rows are rebuilt after the edit, so the row is looked up again inside the wait.
        waitFor { (rows.getChildAt(0).findViewById<TextView>(R.id.price)).text.toString() == "13.5" }

        // Removing row 0 deletes Work once confirmed, leaving Night as the only row for the
        // menu-delete path.
        rows.getChildAt(0).findViewById<View>(R.id.remove).performClick()
        confirmDialog()
        waitFor { rows.childCount == 1 }

        rows.getChildAt(0).findViewById<View>(R.id.edit).performClick()
        detail = Robolectric.buildActivity(HourTypeDetailActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        waitFor { detail.findViewById<EditText>(R.id.etName).text.toString() == "Night" }
        shadowOf(detail).clickMenuItem(R.id.action_delete)
        confirmDialog()
        assertTrue(detail.isFinishing)
        waitFor { placeholder.visibility == View.VISIBLE }
        assertTrue(repository.hourTypes.isEmpty())
    }
}
