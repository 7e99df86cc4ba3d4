/*
 * Contract for loading the chart's data between two optional dates.
 */
package presentation

interface ChartPresenter {
    fun load(startDate: String?, endDate: String?)
}
