package presentation

import calc.DayCalculator
import com.pellavik.timecontrol.db.DayRepository
import com.pellavik.timecontrol.model.ChartEntry

/**
 * Sums each day's hours and income (hours × price per hour, plus extras as value × units) for the
 * period and hands them to the chart.
 */
class ChartPresenterImpl(private val view: ChartView, private val repository: DayRepository) : ChartPresenter {

    override fun load(startDate: String?, endDate: String?) {
        val entries = HashMap<String, ChartEntry>()
        for (day in repository.getDaysInRange(startDate, endDate)) {
            val date = day.day ?: continue
            val entry = entries.getOrPut(date) { ChartEntry(date, 0f, 0f) }
            val hours = DayCalculator.getHours(day)
            entry.hours += hours
            entry.income += DayCalculator.getHourlyRate(day) * hours
        }
        for (extra in repository.getExtrasBetween(startDate, endDate)) {
            val date = extra.day ?: continue
            val value = extra.value ?: continue
            entries.getOrPut(date) { ChartEntry(date, 0f, 0f) }.income += value * extra.units
        }
        view.showEntries(entries)
    }
}
