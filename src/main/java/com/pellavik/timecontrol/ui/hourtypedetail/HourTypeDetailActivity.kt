/*
 * Lets the user create or edit one hour type: a name, a gross price per hour, a group picked from
 * a colored spinner, and a default flag. The optional id from the launching intent decides the
 * mode, sets the title and whether delete is offered, and goes to the view model through the
 * factory. When editing, the view model's hourType feeds bindType to fill the form. The save
 * button and the delete dialog call into the view model, whose error and finish events show an
 * alert or close the screen.
 */
package com.pellavik.timecontrol.ui.hourtypedetail

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.SpinnerAdapter
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import app.ads.AdManager
import app.ads.AppHelper

import com.pellavik.timecontrol.R
import com.pellavik.timecontrol.model.HourType

import base.BaseActivity

import viewmodel.HourTypeDetailViewModel

class HourTypeDetailActivity : BaseActivity() {

    companion object {
        /**
         * Passing a null hourTypeId leaves out the extra, which the activity treats as creating a
         * new type.
         */
        fun createIntent(context: Context, hourTypeId: Long?): Intent {
            return Intent(context, HourTypeDetailActivity::class.java).apply {
                hourTypeId?.let {
                    putExtra("hourTypeExtra", it)
                }
            }
        }
    }
    private var viewModel: HourTypeDetailViewModel? = null

    /**
     * This is null exactly when the intent has no extra, so every "is this an edit" check in this
     * class is a null check on this value.
     */
    private val hourTypeId: Long? by lazy {
        intent.takeIf { it.hasExtra("hourTypeExtra") }
            ?.getLongExtra("hourTypeExtra", 0L)
    }

    private val nameField by lazy {
        findViewById<EditText>(R.id.etName)
    }

    private val priceField by lazy {
        findViewById<EditText>(R.id.etPrice)
    }

    private val groupSpinner by lazy {
        findViewById<Spinner>(R.id.spGroup)
    }

    private val defaultCheckBox by lazy {
        findViewById<CheckBox>(R.id.cbDefault)
    }

    private val saveButton by lazy {
        findViewById<View>(R.id.fbSave)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hour_type_detail)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(if (hourTypeId == null) R.string.new_hour_type else R.string.edit_hour_type)

        // The adapter holds the group ids from HOUR_TYPE_GROUPS, so a spinner position equals an
        // index in that list, which bindType and saveHourType rely on.
        val hourTypeSpinnerAdapter = HourTypeSpinnerAdapter(this, R.layout.item_hour_type_spinner, HourType.HOUR_TYPE_GROUPS)
        hourTypeSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        groupSpinner.setAdapter(hourTypeSpinnerAdapter)

        saveButton.setOnClickListener {
            saveHourType()
        }

        observeViewModel()

        AdManager.showBannerAd(
            this,
            findViewById(R.id.adsLayout),
            "HourTypesAddUnit",
            true)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Delete is offered only for an existing type that is not the standard hour type.
        if (hourTypeId != null && hourTypeId != HourType.STANDAR_HOUR_ID) {
            menuInflater.inflate(R.menu.new_hour_type, menu)
        }

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_delete -> {
                val builder = AlertDialog.Builder(this)
                // The view model deletes only after the user confirms; cancelling just dismisses
                // the dialog.
                builder.setMessage(R.string.remove_hour_type).setPositiveButton(R.string.remove) { dialog, which ->
                    viewModel?.deleteHourType()
                }
                    .setNegativeButton(R.string.cancel) { dialog, which ->

                    }
                val dialog = builder.create()
                dialog.show()
                return true
            }

            android.R.id.home -> {
                finish()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun observeViewModel(){
        // The factory hands hourTypeId to the view model. ViewModelProviders keeps the same
        // instance across configuration changes, so the id is used only when that instance is
        // first created.
        viewModel = ViewModelProviders.of(this,
            HourTypeDetailViewModelFactory.create(hourTypeId)).get(HourTypeDetailViewModel::class.java)
        viewModel?.errorEvent?.observe(this, Observer { event->
            event?.let{
                AppHelper.showAlertDialog(this, getString(R.string.error),
                    getString(it), null)
            }
        })
        viewModel?.finishEvent?.observe(this, Observer{
            finish()
        })

        // The stored type is observed only in edit mode, so a new form stays blank.
        hourTypeId?.let {_ ->
            viewModel?.hourType?.observe(this, Observer{type->
                bindType(type)
            })
        }
    }

    private fun bindType(type: HourType?){
        if(type != null) {
            nameField.setText(type.type)
            // The standard hour type's name cannot be edited, though its other fields can.
            nameField.setEnabled(type.id != HourType.STANDAR_HOUR_ID)
            priceField.setText(type.grossPerHour.toString())
            // The selection is the group's index in HOUR_TYPE_GROUPS, and a group not in the list
            // gives -1.
            groupSpinner.setSelection(HourType.HOUR_TYPE_GROUPS.indexOf(type.group))
            defaultCheckBox.setChecked(type.defaultType)
        }
    }

    private fun saveHourType(){
        val type = nameField.text.toString()
        // This is null when the text is not a valid number, for example empty or "12,5", and the
        // view model receives that null as it is.
        val price = priceField.text.toString().toFloatOrNull()
        val defaultType = defaultCheckBox.isChecked
        // The spinner position maps back to the group through the same list the adapter was built
        // from.
        val group = (HourType.HOUR_TYPE_GROUPS[groupSpinner.selectedItemPosition])
        viewModel?.saveHourType(type, price, group!!, defaultType)
    }

    private class HourTypeSpinnerAdapter(context: Context, resource: Int, objects: List<Int>)
        : ArrayAdapter<Int>(context, resource, objects), SpinnerAdapter{
            /**
             * These names are indexed by a group's position in HOUR_TYPE_GROUPS, so the string
             * array must follow that list's order.
             */
            private val groupNames = context.resources.getStringArray(R.array.hour_type_group_names)

            /**
             * Dropdown rows use the same layout as the closed spinner, so each option shows its
             * color bar and name.
             */
            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                return getView(position, convertView, parent)
            }

            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                var view = convertView
                if (view == null) {
                    view = LayoutInflater.from(context)
                        .inflate(R.layout.item_hour_type_spinner, parent, false)
                }
                val viewGroup = view!!.findViewById<View>(R.id.vGroup)
                val textView = view.findViewById<TextView>(R.id.text)
                val typeGroup = getItem(position)
                val color = HourType.getColorForGroupId(context, typeGroup)
                viewGroup.setBackgroundColor(color)
                textView.text = groupNames[HourType.HOUR_TYPE_GROUPS.indexOf(typeGroup)]
                return view
            }

        }
}
