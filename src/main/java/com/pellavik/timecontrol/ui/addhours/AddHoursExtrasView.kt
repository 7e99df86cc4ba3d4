/*
 * Lists a day's extra income entries as editable rows, each with a type, description, value and
 * units, plus one blank row for adding a new entry, and shows their total above them. updateExtras
 * rebuilds every row from scratch, so it must be called after the layout is inflated in init and
 * again whenever the list changes. Saved rows start read-only; edit unlocks them and shows the
 * save button, while delete and save only report to the listener. The view never changes its own
 * rows after a save or delete, so the screen updates only when the caller passes the new list back
 * to updateExtras.
 */
package com.pellavik.timecontrol.ui.addhours

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout
import android.widget.TextView
import app.ads.AppHelper
import calc.DayCalculator
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.pellavik.timecontrol.R
import com.pellavik.timecontrol.model.DayExtra
import com.pellavik.timecontrol.model.DayExtraType

class AddHoursExtrasView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Lazy so the lookup runs on first use, after init has inflated the layout that holds these
     * views.
     */
    private val llData by lazy { findViewById<LinearLayout>(R.id.llData) }
    private val tvTotalIncome by lazy { findViewById<TextView>(R.id.tvTotalIncome) }

    var listener: ExtrasListener? = null

    init {
        // Passing this as root attaches the inflated layout as children of this LinearLayout.
        inflate(context, R.layout.view_add_hours_extras, this)
        orientation = LinearLayout.VERTICAL
    }

    fun updateExtras(extras: List<DayExtra>, types: List<DayExtraType>) {
        with(DayCalculator) {
            // A total of exactly zero shows an empty label instead of a formatted zero.
            totalIncome(extras).let { income ->
                tvTotalIncome.text = if (income == 0F) "" else AppHelper.formatDecimal(income)
            }
        }

        // Clearing first keeps repeated calls from stacking duplicate rows.
        llData.removeAllViews()

        extras.forEach { extra -> addExtraLine(extra, types) }

        addExtraLine(null, types) // Add an empty field to add a new extra
    }

    private fun addExtraLine(extra: DayExtra?, types: List<DayExtraType>) {

        // Index into spinnerItems, where -1 means nothing is selected yet; every branch below sets
        // it, the item-click listener updates it, and the save handlers read it.
        var selectedTypeIndex = -1

        val view = inflate(context, R.layout.view_add_hours_extras_line, null)
        llData.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        val tilIncomeType: TextInputLayout = view.findViewById(R.id.tilIncomeType)
        val spIncomeType: AutoCompleteTextView = view.findViewById(R.id.spIncomeType)

        val etDescription: TextInputEditText = view.findViewById(R.id.etDescription)
        val tilDescription: TextInputLayout = view.findViewById(R.id.tilDescription)

        val tilValue: TextInputLayout = view.findViewById(R.id.tilValue)
        val etValue: TextInputEditText = view.findViewById(R.id.etValue)

        val tilUnits: TextInputLayout = view.findViewById(R.id.tilUnits)
        val etUnits: TextInputEditText = view.findViewById(R.id.etUnits)

        val fbSaveExtra: View = view.findViewById(R.id.fbSaveExtra)
        val ivEdit: View = view.findViewById(R.id.ivEdit)
        val ivDelete: View = view.findViewById(R.id.ivDelete)

        // The type names come first and an "other" entry is always last, so index
        // spinnerItems.size - 1 always means free-text description; a null name shows as an empty
        // entry.
        val spinnerItems = types.map { it.name.orEmpty() } + listOf(llData.context.getString(R.string.extra_income_type_other))
        val adapter = ArrayAdapter(view.context, R.layout.simple_spinner_textinputlayout_item, spinnerItems)
        adapter.setDropDownViewResource(R.layout.simple_spinner_textinputlayout_item)
        spIncomeType.setAdapter(adapter)

        if (extra != null) {
            // The description is matched against type names exactly. With types Tips and Bonus,
            // the items are Tips, Bonus and Other; an extra described as Mileage gives -1, so the
            // row shows Other with Mileage in the description field.
            val selection = spinnerItems.indexOf(extra.description)
            if (selection >= 0) {
                selectedTypeIndex = selection
                spIncomeType.setText(extra.description, false)
                tilDescription.visibility = View.GONE
            } else {
                selectedTypeIndex = spinnerItems.size - 1
                spIncomeType.setText(spinnerItems[spinnerItems.size - 1], false)
                tilDescription.visibility = View.VISIBLE
            }

            // Existing entries stay read-only until the edit icon is tapped.
            tilDescription.isEnabled = false
            tilValue.isEnabled = false
            tilUnits.isEnabled = false
            tilIncomeType.isEnabled = false
            etDescription.setText(extra.description)
            etValue.setText(extra.value.toString())
            etUnits.setText(extra.units.toString())
            fbSaveExtra.visibility = View.GONE
            ivEdit.visibility = View.VISIBLE
            ivDelete.visibility = View.VISIBLE

            ivEdit.setOnClickListener {
                tilIncomeType.isEnabled = true
                tilDescription.isEnabled = true
                tilValue.isEnabled = true
                tilUnits.isEnabled = true

                ivEdit.visibility = View.GONE
                fbSaveExtra.visibility = View.VISIBLE
            }

            ivDelete.setOnClickListener {
                // The unchanged extra is passed as loaded, not the edited field values.
                listener?.onExtraDeleted(extra)
            }

            fbSaveExtra.setOnClickListener {
                // Because && binds tighter than ||, this fails when Other is chosen with an empty
                // description, or when value or units is empty or not a valid float; a named type
                // with an empty description passes.
                if (selectedTypeIndex == spinnerItems.size - 1 && (etDescription.text.isNullOrEmpty())
                        || etValue.text.isNullOrEmpty() || etValue.text.toString().toFloatOrNull() == null
                        || etUnits.text.isNullOrEmpty() || etUnits.text.toString().toFloatOrNull() == null) {
                    AppHelper.showAlertDialog(context, null,
                            context.getString(R.string.new_hour_error), null)
                } else {
                    // Other takes the typed description, an out-of-range index gives an empty
                    // string, and any other index takes the type's name.
                    val extraType = (if (selectedTypeIndex == spinnerItems.size - 1) etDescription.text.toString()
                    else if (selectedTypeIndex < 0 || selectedTypeIndex > spinnerItems.lastIndex) ""
                    else spinnerItems[selectedTypeIndex])

                    // copy keeps every field of the extra except description, value and units.
                    listener?.onExtraUpdated(extra.copy(
                            description = extraType,
                            value = etValue.text.toString().toFloat(),
                            units = etUnits.text.toString().toFloat()
                    ))
                }
            }
        } else {
            // A new row starts on the Other entry with the description field shown.
            selectedTypeIndex = spinnerItems.size - 1
            spIncomeType.setText(spinnerItems[spinnerItems.size - 1], false)
            tilDescription.visibility = View.VISIBLE

            fbSaveExtra.setOnClickListener {
                if (selectedTypeIndex == spinnerItems.size - 1 && (etDescription.text.isNullOrEmpty())
                        || etValue.text.isNullOrEmpty() || etValue.text.toString().toFloatOrNull() == null
                        || etUnits.text.isNullOrEmpty() || etUnits.text.toString().toFloatOrNull() == null) {
                    AppHelper.showAlertDialog(context, null,
                            context.getString(R.string.new_hour_error), null)
                } else {
                    val extraType = (if (selectedTypeIndex == spinnerItems.size - 1) etDescription.text.toString()
                    else if (selectedTypeIndex < 0 || selectedTypeIndex > spinnerItems.lastIndex) ""
                    else spinnerItems[selectedTypeIndex])

                    // New entries are reported as raw fields, leaving the caller to build the
                    // DayExtra.
                    listener?.onExtraAdded(
                            if (extraType.isEmpty()) "" else extraType,
                            etValue.text.toString().toFloat(),
                            etUnits.text.toString().toFloat()
                    )
                }
            }
        }

        // Picking a type replaces the current description, so earlier typed text is lost.
        spIncomeType.setOnItemClickListener { _, _, position, _ ->

            selectedTypeIndex = position
            etDescription.setText("")

            if (position == spinnerItems.size - 1) {
                tilDescription.visibility = View.VISIBLE
                etValue.setText("")
            } else {
                tilDescription.visibility = View.GONE
                // position is below spinnerItems.size - 1, which equals types.size, so
                // types[position] is always in range; a chosen type fills its preset value.
                etValue.setText(types[position].value.toString())
            }
        }
    }

    /**
     * Receives every change made in the rows; the view calls it only through the nullable
     * listener, so with no listener set, save and delete do nothing.
     */
    interface ExtrasListener {
        fun onExtraUpdated(extra: DayExtra)
        fun onExtraAdded(description: String, value: Float, units: Float)
        fun onExtraDeleted(extra: DayExtra)
    }

}
