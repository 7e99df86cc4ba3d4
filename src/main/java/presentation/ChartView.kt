package presentation

import com.pellavik.timecontrol.model.ChartEntry

interface ChartView {
    /**
     * Each day's hours and income, keyed by the day string (yyyy/MM/dd).
     */
    fun showEntries(entries: Map<String, ChartEntry>)
}
