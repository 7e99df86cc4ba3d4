/*
 * Drives the extra-income-type list and detail screens through create, validation, duplicate
 * check, rename and delete, checking both the Compose UI and the repository. Robolectric builds
 * the list and each detail screen, and each detail screen gets the exact intent the list started,
 * so it opens in the matching new or edit mode. Node lookups run inside runEmptyComposeUiTest,
 * which starts no activity of its own and searches the screens Robolectric builds.
 */
package com.pellavik.timecontrol.ui

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.runEmptyComposeUiTest
import com.pellavik.timecontrol.db.DayRepository
import com.pellavik.timecontrol.model.DayExtraType
import com.pellavik.timecontrol.ui.extratypes.ExtraTypeDetailActivity
import com.pellavik.timecontrol.ui.extratypes.ExtraTypesActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class ExtraTypesTest {
    private val repository = DayRepository()

    /**
     * Polls for up to 5000 ms until some node's text equals text exactly, which is why the list
     * price is matched as "50.0".
     */
    private fun ComposeUiTest.waitForText(text: String) =
        waitUntil(timeoutMillis = 5000) { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Taps the positive button of the newest dialog, then idles the main looper so work the button
     * posts has run before the next assertion.
     */
    private fun confirmDialog() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun lastAlert(): String = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()

    /** Opens the detail screen the list started, fills it and taps Done. */
    private fun ComposeUiTest.saveInDetail(opened: Intent, name: String, price: String): ActivityController<ExtraTypeDetailActivity> {
        val detail = Robolectric.buildActivity(ExtraTypeDetailActivity::class.java, opened).setup()
        waitForIdle()
        onNodeWithText("Name").performTextReplacement(name)
        onNodeWithText("Price").performTextReplacement(price)
        onNodeWithContentDescription("Done").performClick()
        waitForIdle()
        return detail
    }

    @Test
    fun addEditAndDeleteExtraIncomeTypes() = runEmptyComposeUiTest {
        repository.deleteAllData()
        repository.addExtraType(DayExtraType(null, "Night", 20f))
        val list = Robolectric.buildActivity(ExtraTypesActivity::class.java).setup()
        waitForText("Night")
        // Index 0 is the clickable node beside "Night" whose confirmation empties the list; in the
        // later Bonus row, index 1 opens the editor.
        onAllNodes(hasClickAction() and hasAnySibling(hasText("Night")))[0].performClick()
        confirmDialog()
        waitForText("Tap here to create your first extra income type")

        onNodeWithText("Tap here to create your first extra income type").performClick()
        val newType = shadowOf(list.get()).nextStartedActivity
        // A blank name with a valid price must be rejected; the returned controller keeps the same
        // screen open for the retries below.
        var detail = saveInDetail(newType, "", "50")
        assertEquals("Enter a name and a valid price.", lastAlert())
        // Text input appends, so the blank name becomes "Bonus" while the price turns non-numeric,
        // and the save must still fail.
        onNodeWithText("Price").performTextReplacement("abc")
        onNodeWithText("Name").performTextInput("Bonus")
        onNodeWithContentDescription("Done").performClick()
        assertEquals("Enter a name and a valid price.", lastAlert())
        onNodeWithText("Price").performTextReplacement("50")
        onNodeWithContentDescription("Done").performClick()
        waitForIdle()
        assertTrue(detail.get().isFinishing)
        // Tears the finished screen down fully before another detail screen is built from the same
        // intent.
        detail.pause().stop().destroy()
        waitForText("50.0")

        // Reusing the new-type intent opens a second create screen; "Bonus" already exists, so the
        // duplicate check rejects it and the screen is discarded unsaved.
        detail = saveInDetail(newType, "Bonus", "10")
        assertEquals("That name is already in use.", lastAlert())
        detail.pause().stop().destroy()

        onAllNodes(hasClickAction() and hasAnySibling(hasText("Bonus")))[1].performClick()
        val edit = shadowOf(list.get()).nextStartedActivity
        val editScreen = Robolectric.buildActivity(ExtraTypeDetailActivity::class.java, edit).setup()
        // This title shows the screen loaded the existing type, so only the name is replaced and
        // the price is left untouched.
        waitForText("Edit extra income type")
        onNodeWithText("Name").performTextReplacement("Tips")
        onNodeWithContentDescription("Done").performClick()
        waitForIdle()
        assertTrue(editScreen.get().isFinishing)
        editScreen.pause().stop().destroy()
        waitForText("Tips")
        // One stored type after the rename shows the edit updated the existing entry instead of
        // adding a second.
        assertEquals(1, repository.extraTypes.size)

        // Opens the same edit intent again, this time to delete the renamed type from its own
        // screen.
        val deleteScreen = Robolectric.buildActivity(ExtraTypeDetailActivity::class.java, edit).setup()
        waitForText("Edit extra income type")
        onNodeWithContentDescription("Delete").performClick()
        confirmDialog()
        waitForIdle()
        assertTrue(deleteScreen.get().isFinishing)
        assertTrue(repository.extraTypes.isEmpty())
    }
}
