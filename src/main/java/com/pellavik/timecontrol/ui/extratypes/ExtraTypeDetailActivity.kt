/*
 * Shows a Compose form for creating or editing one extra-income type, chosen by an optional id
 * passed in the launching Intent. onCreate first obtains the view model through a factory given
 * that id and subscribes to its error and saved signals. Only then does it set the content,
 * because the screen reads the view model with a non-null assertion. The form fields are seeded
 * from the view model's loaded type, and the done button hands the typed name and parsed price
 * back to the view model. The delete action asks for confirmation before calling the view model,
 * and any emission of its saved signal closes the activity.
 */
package com.pellavik.timecontrol.ui.extratypes

import ads.AdsComposable
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.sharp.ArrowBack
import androidx.compose.material.icons.sharp.Delete
import androidx.compose.material.icons.sharp.Done
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProviders
import base.BaseActivity
import com.pellavik.timecontrol.R
import theme.AppTheme
import app.ads.AdManager
import app.ads.AppHelper
import app.ads.AppPreferences
import extratypes.ExtraTypeDetailViewModel

class ExtraTypeDetailActivity : BaseActivity() {
    companion object Launcher {
        /**
         * Passing null leaves out the "typeId" extra, so the opened screen treats itself as
         * creating a new type.
         */
        fun createIntent(context: Context, typeId: Long?): Intent {
            return Intent(context, ExtraTypeDetailActivity::class.java).apply {
                if (typeId != null) putExtra("typeId", typeId)
            }
        }
    }

    /**
     * Read lazily from the Intent on first use. The 0 default is never returned because hasExtra
     * is checked first, so null only means no id was sent. That null selects the "new" title,
     * hides the delete action and makes the done button log an add event.
     */
    private val typeId: Long? by lazy { if (intent.hasExtra("typeId")) intent.getLongExtra("typeId", 0) else null }
    /**
     * Assigned in observeViewModel and stays null until that runs.
     */
    private var viewModel: ExtraTypeDetailViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContent, since renderScreen dereferences viewModel with !! and would
        // throw if it were still null.
        observeViewModel()

        setContent {
            renderScreen()
        }
    }

    @Composable
    private fun renderScreen() {
        AppTheme {
            Scaffold(
                topBar = {
                    TopAppBar(
                        title = { Text(text = stringResource(if (typeId == null) R.string.new_extra_income_type else R.string.edit_extra_income_type)) },
                        navigationIcon = {
                            IconButton(onClick = {
                                onBackPressed()
                            }) {
                                Icon(Icons.AutoMirrored.Sharp.ArrowBack, stringResource(id = R.string.back))
                            }
                        },
                        actions = {
                            if (typeId != null)
                                IconButton(onClick = { requestDelete() }) {
                                    Icon(
                                        Icons.Sharp.Delete,
                                        stringResource(id = R.string.delete)
                                    )
                                }
                        })
                }
            ) { innerPadding ->
                Surface(modifier = Modifier.padding(innerPadding)) {
                    if (AppPreferences.isAdFree(this@ExtraTypeDetailActivity))
                        Box(modifier = Modifier.fillMaxSize()) {
                            AdsComposable(AdManager.getAdUnitId("ExtraIncomeTypesAdUnit"), Modifier.fillMaxWidth().align(Alignment.BottomCenter), true)
                        }

                    Column(modifier = Modifier.verticalScroll(rememberScrollState()).padding(16.dp)) {
                        // dayExtraType may itself be null. In that case extraIncomeType is null
                        // and both fields start as empty strings.
                        val extraIncomeType = viewModel!!.dayExtraType?.observeAsState()
                        // The fields are reset whenever the loaded type changes
                        var incomeTypeName by remember(extraIncomeType?.value?.name) { mutableStateOf(extraIncomeType?.value?.name ?: "") }
                        // Keyed on the text form of the loaded value: a loaded 12.5f becomes
                        // "12.5". User edits survive recomposition, but they are replaced once a
                        // different value arrives from the view model.
                        var price by remember(extraIncomeType?.value?.value?.toString() ?: "") { mutableStateOf(extraIncomeType?.value?.value?.toString() ?: "") }
                        TextField(value = incomeTypeName, onValueChange = {
                            incomeTypeName = it
                        }, modifier = Modifier.fillMaxWidth(), label = {
                            Text(
                                text = stringResource(
                                    id = R.string.extra_income_type_name
                                )
                            )
                        }, keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next), singleLine = true,
                            colors = TextFieldDefaults.textFieldColors(backgroundColor = Color.Transparent))
                        TextField(value = price, onValueChange = { price = it }, modifier = Modifier.fillMaxWidth().padding(top = 16.dp), label = {
                            Text(
                                text = stringResource(
                                    id = R.string.price
                                )
                            )
                        }, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done), singleLine = true,
                            colors = TextFieldDefaults.textFieldColors(backgroundColor = Color.Transparent))
                        // Logs an add or edit event depending on whether an id exists, then saves.
                        // The price is parsed with toFloatOrNull, so "12.5" gives 12.5, while "",
                        // "12,5" or "abc" give null. The name is passed exactly as typed.
                        FloatingActionButton(onClick = {
                            if (typeId == null) {
                                logEvent("Click_ExtraType_Add")
                            } else {
                                logEvent("Click_ExtraType_Edit")
                            }
                            viewModel?.saveExtraType(incomeTypeName, price.toFloatOrNull())
                        }, modifier = Modifier.align(Alignment.End).padding(top = 16.dp)) {
                            Icon(Icons.Sharp.Done, stringResource(id = R.string.done))
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the positive button logs the event and asks the view model to delete. The negative
     * button just dismisses the dialog, and this method does not finish the activity itself.
     */
    private fun requestDelete() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(R.string.remove_extra_income_type)
        builder.setPositiveButton(R.string.remove) { _, _ ->
            logEvent("Click_ExtraType_Delete")
            viewModel?.delete()
        }
        builder.setNegativeButton(R.string.cancel) { _, _ -> }
        val dialog = builder.create()
        dialog.show()
    }

    private fun observeViewModel() {
        // The factory receives typeId so the view model knows which type, if any, to work on.
        // ViewModelProviders hands back the same instance for this activity across configuration
        // changes, so loaded data is not fetched again on rotation.
        val factory = ExtraTypesViewModelFactory.create(typeId)
        viewModel = ViewModelProviders.of(this, factory).get(ExtraTypeDetailViewModel::class.java)
        // check error messages
        viewModel?.errorMessage?.observe(this) { msg -> msg?.let { AppHelper.showAlertDialog(this@ExtraTypeDetailActivity, getString(R.string.error), getString(it), null) } }
        // check saved state
        viewModel?.saved?.observe(this) { _ -> finish() }
    }
}
