/*
 * Lists the extra income types held by ExtraTypesViewModel in a Compose screen and lets the user
 * add, edit or delete them. The list follows the view model's dayExtraTypes LiveData, so rows
 * change whenever that data changes. Adding and editing both open ExtraTypeDetailActivity, with a
 * null type id for a new type or the row's id for an existing one. Deleting first asks for
 * confirmation in a dialog and then hands the type to the view model. onCreate must fetch the view
 * model before setting content, because the composables dereference it with !!.
 */
package com.pellavik.timecontrol.ui.extratypes

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import androidx.lifecycle.ViewModelProvider

import app.ads.AdManager
import app.ads.AppPreferences

import ads.AdsComposable

import base.BaseActivity

import com.pellavik.timecontrol.R
import com.pellavik.timecontrol.model.DayExtraType

import extratypes.ExtraTypesViewModel

import theme.AppTheme
import theme.ListBackground

class ExtraTypesActivity : BaseActivity() {

    /**
     * Nullable until initViewModel runs in onCreate; ScreenUI relies on it already being set.
     */
    private var viewModel: ExtraTypesViewModel? = null

    @Composable
    fun ScreenUI() {
        AppTheme {
            Scaffold(
                topBar = {
                    TopAppBar(
                        title = {
                            Text(text = stringResource(id = R.string.extra_income_types))
                        },
                        navigationIcon = {
                            IconButton(onClick = { onBackPressed() }) {
                                Icon(Icons.Filled.ArrowBack, contentDescription = null)
                            }
                        },
                        actions = {
                            IconButton(onClick = {
                                startActivity(ExtraTypeDetailActivity.createIntent(context = this@ExtraTypesActivity, typeId = null))
                            }) {
                                Icon(Icons.Filled.Add, contentDescription = null)
                            }
                        }
                    )
                }) { innerPadding ->
                Surface(modifier = Modifier.padding(innerPadding)) {
                    // Starting from an empty list means the empty-list prompt shows until the
                    // LiveData delivers its first value.
                    val extraTypes by viewModel!!.dayExtraTypes.observeAsState(initial = emptyList())
                    TypesList(extraTypes)
                    if (AppPreferences.isAdFree(this@ExtraTypesActivity)) {
                        // Banner pinned to the bottom of the screen
                        Box(modifier = Modifier.fillMaxSize()) {
                            // The full-size Box lets the banner align to the bottom edge, drawn
                            // over the list rather than below it.
                            AdsComposable(
                                adUnitId = AdManager.getAdUnitId("ExtraIncomeTypesAdUnit"),
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .align(Alignment.BottomCenter)
                            )
                        }
                    }
                }
            }
        }
    }

    @Composable
    fun TypesList(types: List<DayExtraType>) {
        if (types.isEmpty()) {
            EmptyList()
        } else {
            // The 60dp of bottom padding lets the last row scroll up clear of the banner that can
            // overlap the bottom of the list.
            LazyColumn(contentPadding = PaddingValues(bottom = 60.dp)) {
                items(types) { type ->
                    ExtraTypeItem(type)
                }
            }
        }
    }

    /**
     * Tapping the prompt starts creation of a new type, the same as the Add action in the top bar.
     */
    @Composable
    fun EmptyList() {
        Text(
            text = stringResource(id = R.string.create_first_extra_income_type),
            color = Color.Gray,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .background(ListBackground)
                .padding(horizontal = 0.dp, vertical = 10.dp)
                .fillMaxWidth()
                .clickable {
                    startActivity(ExtraTypeDetailActivity.createIntent(context = this@ExtraTypesActivity, typeId = null))
                },
            fontSize = 16.sp
        )
    }

    @Composable
    fun ExtraTypeItem(item: DayExtraType) {
        // Each row shows delete and edit buttons, then the name, then the value; the weighted name
        // text takes the spare width and pushes the value to the right end.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.padding(10.dp)
        ) {
            // Deletion never happens directly from the row; it always goes through the
            // confirmation dialog.
            IconButton(
                onClick = { showRemoveConfirmation(item) },
                modifier = Modifier.padding(0.dp)
            ) {
                Icon(Icons.Filled.Delete, contentDescription = null)
            }
            IconButton(onClick = {
                startActivity(ExtraTypeDetailActivity.createIntent(context = this@ExtraTypesActivity, typeId = item.id))
            }) {
                Icon(Icons.Filled.Edit, contentDescription = null)
            }
            // A null name renders as an empty string rather than the text "null".
            Text(
                text = item.name ?: "",
                fontSize = 18.sp,
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 4.dp)
            )
            // A null value likewise renders empty; otherwise the value's toString() is shown as it
            // is.
            Text(
                text = item.value?.toString() ?: "",
                fontSize = 18.sp,
                modifier = Modifier
                    .padding(start = 4.dp)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContent, since ScreenUI uses viewModel!! during composition.
        initViewModel()
        setContent {
            ScreenUI()
        }
    }

    private fun initViewModel() {
        // ViewModelProvider scoped to this activity returns the same instance across configuration
        // changes, so the observed list is not reloaded on rotation.
        viewModel = ViewModelProvider(this).get(ExtraTypesViewModel::class.java)
    }

    /**
     * The type is removed only when the positive button is pressed, and the event is logged first;
     * Cancel closes the dialog with no other effect.
     */
    private fun showRemoveConfirmation(type: DayExtraType) {
        val dialog = AlertDialog.Builder(this)
        dialog.setMessage(R.string.remove_extra_income_type)
        dialog.setPositiveButton(R.string.remove) { _, _ ->
            logEvent("Click_ExtraType_Delete")
            // The safe call means nothing is deleted if the view model is still null.
            viewModel?.deleteExtraType(type)
        }
        dialog.setNegativeButton(R.string.cancel) { _, _ -> }
        dialog.create().show()
    }

    companion object {

        /**
         * The intent carries no extras; this screen needs no arguments to start.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, ExtraTypesActivity::class.java)
        }
    }
}
