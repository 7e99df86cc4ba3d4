/*
 * Shows a screen listing hour types, one inflated row each with its group colour, name (bold when
 * default), gross per hour and edit and remove buttons. onCreate inflates the binding, sets up the
 * toolbar, banner ad and empty-state prompt, then gets HourTypesViewModel and observes its
 * hourTypes list. Each list it emits rebuilds the whole row container. Adding opens the detail
 * activity with a null id and editing passes the row's id. Removal asks for confirmation and then
 * deletes through the repository.
 */
package com.pellavik.timecontrol.ui.hourtypes

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.ads.AdManager
import base.BaseActivity
import com.pellavik.timecontrol.R
import com.pellavik.timecontrol.db.DayRepository
import com.pellavik.timecontrol.model.HourType
import com.pellavik.timecontrol.ui.hourtypedetail.HourTypeDetailActivity
import kc.HourTypeItemBinding
import kc.HourTypesBinding
import viewmodel.HourTypesViewModel

class HourTypesActivity : BaseActivity() {

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, HourTypesActivity::class.java)
    }

    /**
     * Created on first use, which only happens when a removal is confirmed.
     */
    private val repository: DayRepository by lazy { DayRepository() }

    private lateinit var binding: HourTypesBinding
    /**
     * Stays null until observeHourTypes runs in onCreate, which is why it is used through safe
     * calls.
     */
    private var viewModel: HourTypesViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = HourTypesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbarAndAds()
        // Runs after the binding and toolbar are set up, so the first emitted list finds every
        // view it touches ready.
        observeHourTypes()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.hour_types, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The add item logs an event and opens a blank detail screen, then still falls through to
        // the superclass. The home arrow finishes the activity and reports the item as handled.
        when (item.itemId) {
            R.id.action_add -> {
                logEvent("New_hour_type")
                openNewHourTypeDetail()
            }
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setupToolbarAndAds() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.hour_types)
        // This empty-state prompt opens the same blank detail screen as the add menu item.
        binding.firstHourType.setOnClickListener { openNewHourTypeDetail() }
        AdManager.showBannerAd(this, binding.adsLayout, "HourTypesAddUnit")
    }

    private fun observeHourTypes() {
        val observer = Observer<List<HourType>> { list -> submitHourTypes(list) }
        // Scoped to this activity, so the provider returns the same view model after a
        // configuration change.
        viewModel = ViewModelProvider(this).get(HourTypesViewModel::class.java)
        // With the activity as lifecycle owner, lists arrive only while it is started, and the
        // observer is removed on destroy.
        viewModel?.hourTypes?.observe(this, observer)
    }

    private fun submitHourTypes(list: List<HourType>) {
        // An empty list shows the prompt and leaves the container blank. For example, removing the
        // last type leads to an empty emission that brings the prompt back.
        binding.firstHourType.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        with(binding.hourTypeList) {
            renderHourTypes(list)
        }
    }

    private fun ViewGroup.renderHourTypes(list: List<HourType>) {
        // Every emission rebuilds all rows from scratch, so rows from an earlier list never linger
        // or appear twice.
        removeAllViews()

        list.forEach { hourType ->
            val bind: HourTypeItemBinding = HourTypeItemBinding.inflate(layoutInflater, this@HourTypesActivity.binding.hourTypeList, false)
            addView(bind.root)
            bind.groupView.setBackgroundColor(HourType.getColorForGroupId(this@HourTypesActivity, hourType.group))
            bind.nameText.text = hourType.type
            // Only default types are set bold. Each row is freshly inflated, so other rows keep
            // the layout's typeface.
            if (hourType.defaultType) bind.nameText.typeface = Typeface.DEFAULT_BOLD
            // Shows the plain toString of grossPerHour, with no currency or rounding applied.
            bind.priceText.text = hourType.grossPerHour.toString()
            // Each listener captures its own hourType, so a row's buttons always act on the type
            // that row was built for.
            bind.editButton.setOnClickListener {
                this@HourTypesActivity.openHourTypeDetail(hourType)
            }
            bind.removeButton.setOnClickListener {
                this@HourTypesActivity.confirmRemoveHourType(hourType)
            }
        }
    }

    private fun openHourTypeDetail(hourType: HourType) {
        // Passing an id opens that existing type; openNewHourTypeDetail passes null instead.
        startActivity(HourTypeDetailActivity.createIntent(this, hourType.id))
    }

    private fun openNewHourTypeDetail() {
        startActivity(HourTypeDetailActivity.createIntent(this, null))
    }

    private fun confirmRemoveHourType(hourType: HourType) {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(R.string.remove_hour_type)
        // Deletion happens only through the positive button. Cancelling or dismissing the dialog
        // leaves the data untouched.
        builder.setPositiveButton(R.string.remove) { dialog, _ -> removeHourType(dialog, hourType) }
        builder.setNegativeButton(R.string.cancel) { dialog, _ -> cancelRemoval(dialog) }
        builder.create().show()
    }

    private fun removeHourType(dialog: DialogInterface, hourType: HourType) {
        repository.deleteHourType(hourType)
    }

    private fun cancelRemoval(dialog: DialogInterface) {

    }
}
