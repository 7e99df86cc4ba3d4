/*
 * Backs the screen that creates, edits or deletes one extra income type. A null typeId means
 * creation: nothing is loaded and saving adds a new type, while a non-null id loads the type from
 * the repository and saving updates it. Results reach the UI through two event fields:
 * errorMessage carries a string resource id, and saved signals a completed save or delete.
 */
package extratypes

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import app.ads.SingleLiveEvent

import com.pellavik.timecontrol.R
import com.pellavik.timecontrol.db.DayRepository
import com.pellavik.timecontrol.model.DayExtraType

class ExtraTypeDetailViewModel(private val typeId: Long?) : ViewModel() {

    private val repository = DayRepository()

    val errorMessage = SingleLiveEvent<Int>()
    val saved = SingleLiveEvent<Boolean>()

    /**
     * Null when creating; when editing, its value stays null until the query delivers, so delete
     * does nothing and the duplicate check compares against null.
     */
    var dayExtraType: LiveData<DayExtraType>? = typeId?.let { repository.getExtraTypeLive(it) }
        private set

    fun delete() {
        dayExtraType?.value?.let {
            repository.deleteExtraType(it)
            saved.value = true
        }
    }

    fun saveExtraType(name: String, price: Float?) {
        if (name.isEmpty() || price == null) {
            errorMessage.value = R.string.new_hour_error
        } else {
            val names = repository.getExtraTypeNames()
            // Keeping the current name is allowed: editing "Night" without renaming passes even
            // though "Night" is in names, while renaming to another existing name, or creating any
            // existing name, sets the duplicate error.
            if ((name != dayExtraType?.value?.name) && names.contains(name)) {
                errorMessage.value = R.string.duplicated_error
            } else {
                if (typeId == null) {
                    val dayExtraType =
                        DayExtraType(id = null, name = name, value = price)
                    if (!repository.addExtraType(dayExtraType)) {
                        errorMessage.value = R.string.unexpected_error
                    } else {
                        saved.value = true
                    }
                } else {
                    val dayExtraType =
                        DayExtraType(
                            id = this.dayExtraType?.value?.id,
                            name = name,
                            value = price
                        )
                    repository.updateExtraType(dayExtraType)
                    saved.value = true
                }
            }
        }
    }
}
