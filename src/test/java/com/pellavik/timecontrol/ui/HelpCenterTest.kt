/*
 * Checks the help-center screen: questions load asynchronously into the list, the search box
 * filters them, tapping a row reveals its answer, and the contact button starts a mail intent.
 */
package com.pellavik.timecontrol.ui
import com.pellavik.timecontrol.MainLooper.waitFor

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pellavik.timecontrol.R
import com.pellavik.timecontrol.ui.help.HelpCenterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HelpCenterTest {

    @Test
    fun questionsLoadFilterOpenAndContactMails() {
        val activity = Robolectric.buildActivity(HelpCenterActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rvHelpCenter)
        // Questions arrive after setup, so the test waits for items before checking that the
        // loading view is gone and that seven questions are listed.
        waitFor { list.adapter!!.itemCount > 0 }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.vLoading).visibility)
        assertEquals(7, list.adapter!!.itemCount)

        activity.findViewById<EditText>(R.id.etSearch).setText("REMINDER")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, list.adapter!!.itemCount)
        // The raw ints act as UNSPECIFIED measure specs; the layout call then gives the list real
        // bounds so its rows exist as child views.
        list.measure(1000, 2000)
        list.layout(0, 0, 1000, 2000)
        val row = list.getChildAt(0)
        val answer = row.findViewById<TextView>(R.id.tvAnswer)
        assertEquals(View.GONE, answer.visibility)
        row.performClick()
        assertEquals(View.VISIBLE, answer.visibility)
        assertTrue(answer.text.contains("Settings, Reminder"))

        activity.findViewById<View>(R.id.btContact).performClick()
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // The support address is expected as the first recipient of the mail intent.
        assertEquals("info@support.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!![0])
    }
}
