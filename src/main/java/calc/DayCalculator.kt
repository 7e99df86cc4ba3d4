package calc

import androidx.core.util.Pair
import com.pellavik.timecontrol.model.Day
import com.pellavik.timecontrol.model.DayExtra
import com.pellavik.timecontrol.model.DayExtrasResumeModel
import com.pellavik.timecontrol.model.WorkShiftType

/**
 * Sums and read-outs over stored days and extras. Hours keep their sign: rows entered with "-"
 * are negative.
 */
object DayCalculator {

    @JvmStatic
    fun getHours(day: Day): Float = day.hoursCount ?: 0f

    @JvmStatic
    fun getHourlyRate(day: Day): Float = day.pricePerHour ?: 0f

    @JvmStatic
    fun getEntry(day: Day): String = day.start ?: ""

    @JvmStatic
    fun getExit(day: Day): String = day.end ?: ""

    /**
     * Income is value × units; per description, the summed units and income. Extras without a
     * value or a day are left out.
     */
    @JvmStatic
    fun summarizeExtras(extras: List<DayExtra>): DayExtrasResumeModel {
        val types = HashMap<String, Pair<Float, Float>>()
        val days = HashSet<String>()
        var income = 0f
        for (extra in extras) {
            val value = extra.value ?: continue
            val day = extra.day ?: continue
            days.add(day)
            income += value * extra.units
            val key = extra.description ?: ""
            val sum = types[key]
            types[key] = Pair((sum?.first ?: 0f) + extra.units, (sum?.second ?: 0f) + value * extra.units)
        }
        return DayExtrasResumeModel(income, types, days)
    }

    @JvmStatic
    fun totalIncome(extras: List<DayExtra>): Float = extras.sumOf { ((it.value ?: 0f) * it.units).toDouble() }.toFloat()

    /**
     * The hour-type names of the rows that hold hours, comma-separated.
     */
    @JvmStatic
    fun formatDaysSummary(days: List<Day>): String =
        days.filter { getHours(it) != 0f }.mapNotNull { it.hourType }.joinToString(", ")

    @JvmStatic
    fun findWorkShift(shifts: List<WorkShiftType>, id: Long): WorkShiftType? = shifts.firstOrNull { it.id == id }
}
