/*
 * Backs the hour type detail screen. hourType is repository live data for an existing id and null
 * for a new type. Saving checks the input, clears the default flag on other types when needed,
 * then adds or updates. Results come back through one-shot error and finish events.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import app.ads.SingleLiveEvent

import com.pellavik.timecontrol.R
import com.pellavik.timecontrol.db.DayRepository
import com.pellavik.timecontrol.model.HourType

/**
 * A null hourTypeId means a new hour type is being created; otherwise that type is loaded and
 * edited.
 */
class HourTypeDetailViewModel(private val hourTypeId: Long?) : ViewModel() {

    private val repository = DayRepository()

    val errorEvent = SingleLiveEvent<Int>()
    val finishEvent = SingleLiveEvent<Boolean>()

    val hourType: LiveData<HourType>? = hourTypeId?.let { repository.getHourTypeLive(it) }

    fun deleteHourType() {
        // Does nothing for a new type, or before the live data has a value, so no finish event
        // fires then.
        hourType?.value?.let {
            repository.deleteHourType(it)
            finishEvent.value = true
        }
    }

    /**
     * A type saved as the default takes the flag from the others, so there is one default.
     */
    fun saveHourType(type: String, price: Float?, group: Int, defaultType: Boolean) {
        if (type.isEmpty() || price == null) {
            errorEvent.value = R.string.new_hour_error
        } else if (type != hourType?.value?.type && repository.getWorkShiftNames().contains(type)) {
            errorEvent.value = R.string.duplicated_error
        } else {
            // The new object takes the loaded id, so an update targets the same row; for a new
            // type the id stays null.
            val hourType = HourType()
            hourType.id = this.hourType?.value?.id
            hourType.type = type
            hourType.grossPerHour = price
            hourType.group = group
            hourType.defaultType = defaultType
            if (defaultType) {
                // If A is the default and B is saved as default, A is written back with the flag
                // off; B itself is skipped by id.
                repository.getHourTypes().filter { it.defaultType && it.id != hourType.id }.forEach {
                    it.defaultType = false
                    repository.updateHourType(it)
                }
            }
            // Chooses add or update by the constructor id, not by whether the live data has
            // loaded.
            if (hourTypeId == null) {
                if (repository.addHourType(hourType)) finishEvent.value = true
                else errorEvent.value = R.string.unexpected_error
            } else {
                repository.updateHourType(hourType)
                finishEvent.value = true
            }
        }
    }
}
