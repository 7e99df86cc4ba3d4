/*
 * A view model factory that ignores the requested class and always builds an
 * ExtraTypeDetailViewModel for the given, possibly null, typeId; callers get it through the
 * companion create.
 */
package com.pellavik.timecontrol.ui.extratypes

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import extratypes.ExtraTypeDetailViewModel

class ExtraTypesViewModelFactory private constructor(private val typeId: Long?) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ExtraTypeDetailViewModel(typeId) as T
    }

    companion object {
        fun create(typeId: Long?) : ExtraTypesViewModelFactory {
            return ExtraTypesViewModelFactory(typeId)
        }
    }
}
