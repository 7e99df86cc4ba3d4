/*
 * Holds one live list of hour types, taken from a new repository when the view model is built.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.pellavik.timecontrol.db.DayRepository
import com.pellavik.timecontrol.model.HourType

class HourTypesViewModel : ViewModel() {

    val hourTypes: LiveData<List<HourType>> = DayRepository().getHourTypesLive()
}
