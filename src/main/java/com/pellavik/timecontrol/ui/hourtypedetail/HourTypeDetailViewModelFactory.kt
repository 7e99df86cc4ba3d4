/*
 * Passes hourTypeId to HourTypeDetailViewModel's constructor, which the default no-argument
 * factory cannot do, and callers get a factory only through the companion's create.
 */
package com.pellavik.timecontrol.ui.hourtypedetail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import viewmodel.HourTypeDetailViewModel

class HourTypeDetailViewModelFactory private constructor(private val hourTypeId: Long?)
    : ViewModelProvider.NewInstanceFactory(){
        /**
         * Ignores modelClass and always builds HourTypeDetailViewModel.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return HourTypeDetailViewModel(hourTypeId) as T
        }

    companion object{
        fun create(hourTypeId: Long?): HourTypeDetailViewModelFactory {
            return HourTypeDetailViewModelFactory(hourTypeId)
        }
    }

}
