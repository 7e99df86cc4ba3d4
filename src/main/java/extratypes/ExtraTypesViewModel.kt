/*
 * Supplies the list screen with extra income types as LiveData from its own DayRepository, and
 * forwards row deletions to that repository unchanged.
 */
package extratypes

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.pellavik.timecontrol.db.DayRepository
import com.pellavik.timecontrol.model.DayExtraType

class ExtraTypesViewModel : ViewModel() {

    private val repository = DayRepository()

    val dayExtraTypes: LiveData<List<DayExtraType>> = repository.getExtraTypesLive()

    fun deleteExtraType(type: DayExtraType) {
        repository.deleteExtraType(type)
    }
}
