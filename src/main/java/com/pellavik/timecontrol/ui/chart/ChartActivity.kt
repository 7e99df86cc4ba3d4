/*
 * Draws a combined chart of daily income as a line on the right axis and hours as bars on the left
 * axis, for the date range given in the launching intent. onCreate inflates the layout and
 * configures axes and formatters in setupChart. It then hands the range to a ChartPresenterImpl
 * backed by a DayRepository, and the results arrive in showEntries, which fills one x slot per
 * calendar day. The x axis formatter turns slot numbers back into dates by counting from the same
 * start date, so the slot numbering and the formatting must stay in step.
 */
package com.pellavik.timecontrol.ui.chart

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import app.ads.AdManager
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.pellavik.timecontrol.R
import com.pellavik.timecontrol.db.DayRepository
import com.pellavik.timecontrol.model.ChartEntry
import base.BaseActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.min
import presentation.ChartPresenter
import presentation.ChartPresenterImpl
import presentation.ChartView

class ChartActivity : BaseActivity(), ChartView {

    /**
     * Read lazily because the intent is only available once the activity exists; either extra may
     * be null if the launcher omitted it.
     */
    private val startDate: String? by lazy { intent.getStringExtra("extra_start_date") }
    private val endDate: String? by lazy { intent.getStringExtra("extra_end_date") }
    /**
     * The lazy lookup only works after setContentView, which onCreate runs before setupChart first
     * touches the chart.
     */
    val chart: CombinedChart by lazy { findViewById(R.id.chart) }

    private var presenter: ChartPresenter? = null
    private val adsHelper = AdManager.InterstitialLoader()

    /**
     * Dragging stays on while every kind of zoom is off, so days beyond the visible range are
     * reached by panning sideways.
     */
    private fun setupChart() {
        chart.setTouchEnabled(true)
        chart.isDragEnabled = true
        chart.setScaleEnabled(false)
        chart.setScaleXEnabled(false)
        chart.setScaleYEnabled(false)
        chart.setPinchZoom(false)
        chart.isDoubleTapToZoomEnabled = false
        chart.description.isEnabled = false
        chart.setDrawGridBackground(true)
        chart.setDrawBarShadow(false)
        // legend
        chart.legend.apply {
            formSize = 10f
            textSize = 10f
            xEntrySpace = 10f
            position = Legend.LegendPosition.ABOVE_CHART_LEFT
        }

        chart.axisRight.apply {
            setDrawGridLines(false)
            textSize = 10f
            typeface = Typeface.SANS_SERIF
            textColor = Color.BLACK
            granularity = 10f
        }

        // The left axis carries the hour bars; granularity 1 keeps labels at whole hours, matching
        // formatHours, which truncates 7.8 to "7h.".
        chart.axisLeft.apply {
            textSize = 10f
            typeface = Typeface.SANS_SERIF
            textColor = Color.BLACK
            granularity = 1f
            valueFormatter = IAxisValueFormatter { value, _ -> formatHours(value) }
        }

        chart.xAxis.apply {
            granularity = 1f
            position = XAxis.XAxisPosition.BOTTOM
            textSize = 9f
            labelRotationAngle = 90f
            val sdf = SimpleDateFormat("d MMM", Locale.getDefault())
            valueFormatter = IAxisValueFormatter { value, _ ->
                formatDate(sdf, this@ChartActivity, value)
            }
        }
    }

    private fun createBarData(barHours: ArrayList<BarEntry>): BarData {
        val barDataSet = BarDataSet(barHours, getString(R.string.hours)).apply {
            color = Color.rgb(0, 153, 204)
            setDrawValues(false)
            axisDependency = YAxis.AxisDependency.LEFT
        }

        return BarData(barDataSet).apply {
            barWidth = 0.9f
        }
    }

    private fun createLineData(entries: ArrayList<Entry>): LineData {
        val color = Color.rgb(0, 75, 100)
        val data = LineData()

        val set = LineDataSet(entries, getString(R.string.income)).apply {
            this.color = color
            lineWidth = 1.5f
            setCircleColor(color)
            circleRadius = 2.5f
            circleHoleRadius = 0.5f
            setCircleColorHole(color)
            mode = LineDataSet.Mode.LINEAR
            setDrawValues(true)
            valueTextSize = 9f
            setDrawFilled(false)
            axisDependency = YAxis.AxisDependency.RIGHT
        }
        data.addDataSet(set)
        return data
    }

    /**
     * Walks every calendar day from startDate to endDate inclusive and gives each a slot from 1
     * upward. Days missing from the map still get a zero income point and a zero-height bar, so
     * gaps stay visible. Example: a range of 1 to 3 March with data only for the 2nd gives slots
     * 1, 2, 3 with values 0, data, 0.
     */
    override fun showEntries(entries: Map<String, ChartEntry>) {
        val start = Calendar.getInstance().apply {
            time = DayRepository.dayFormat.parse(startDate)
        }
        val end = Calendar.getInstance().apply {
            time = DayRepository.dayFormat.parse(endDate)
        }
        val incomeEntries = ArrayList<Entry>()
        val hoursEntries = ArrayList<BarEntry>()
        var dayIndex = 1f
        while (!start.after(end)) {
            val dayKey = DayRepository.dayFormat.format(start.time)
            val data = entries[dayKey]
            incomeEntries.add(Entry(dayIndex, data?.income ?: 0f))
            hoursEntries.add(BarEntry(dayIndex++, data?.hours ?: 0f))
            start.add(Calendar.DATE, 1)
        }
        val lineData = createLineData(incomeEntries)
        // At most 31 slots are shown at once: a 60-day range shows 31 and the rest is reached by
        // dragging, while a 10-day range shows all 10.
        val maxValues = 31
        val visibleValues = min(lineData.entryCount, maxValues).toFloat()
        val combinedData = CombinedData().apply {
            setData(lineData)
            setData(createBarData(hoursEntries))
        }
        chart.data = combinedData
        // A bar at slot 1 with width 0.9 spans 0.55 to 1.45, so starting the axis at 0.5 keeps the
        // first bar whole.
        chart.xAxis.axisMinimum = 0.5f
        chart.setVisibleXRange(visibleValues, visibleValues)
        chart.animateXY(1000, 1000)
    }

    /**
     * Back navigation goes ahead only when the interstitial helper returns false; otherwise this
     * press is consumed.
     */
    override fun onBackPressed() {
        if (!adsHelper.showInterstitialAd(this)) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chart)
        setupChart()
        presenter = ChartPresenterImpl(this, DayRepository())
        presenter?.load(startDate, endDate)
        adsHelper.loadInterstitialAd(this, "ChartAdUnit")
    }

    companion object {

        private fun formatHours(value: Float): String = "${value.toInt()}h."

        /**
         * Reverses the slot numbering in showEntries: slot 1 maps to startDate and slot 3 to two
         * days later, and toInt truncates fractional positions.
         */
        private fun formatDate(dateFormat: SimpleDateFormat, activity: ChartActivity, value: Float): String {
            val date = Calendar.getInstance().apply {
                time = DayRepository.dayFormat.parse(activity.startDate)
                add(Calendar.DATE, value.toInt() - 1)
            }
            return dateFormat.format(date.time)
        }
    }
}
