/*
 * Callable that applies the banner's visibility rule again to the given ConsentRequestUpdateView,
 * hiding it once personalized ads are allowed.
 */
package com.pellavik.timecontrol.ui.utils

import android.content.Context
import android.view.View
import app.ads.ConsentUtils

internal class ConsentVisibilityAction(private val consentView: ConsentRequestUpdateView,
                          private val context: Context) : () -> Unit {

    override fun invoke() {
        updateVisibility()
    }

    fun updateVisibility() {
        consentView.visibility = if (ConsentUtils.canUsePersonalizedAds(context)) View.GONE else View.VISIBLE
    }
}
