/*
 * Shows a consent-update banner only while ConsentUtils reports that personalized ads cannot be
 * used, and hides it otherwise. Tapping the button logs an event and starts a consent request with
 * a ConsentVisibilityAction bound to this view, so the same visibility rule can be applied again
 * later.
 */
package com.pellavik.timecontrol.ui.utils

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import analytics.EventLogger
import app.ads.ConsentUtils
import base.BaseActivity
import kc.ConsentUpdateBinding

class ConsentRequestUpdateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: ConsentUpdateBinding = ConsentUpdateBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.btConsentUpdate.setOnClickListener { onConsentClick(context, this, it) }
        visibility = if (ConsentUtils.canUsePersonalizedAds(context)) GONE else VISIBLE
    }

    private fun onConsentClick(context: Context, consentView: ConsentRequestUpdateView, view: View) {
        EventLogger(context).logEvent("Click_Home_UpdateAdsConsent")
        // The context must be a BaseActivity, or this cast throws.
        ConsentUtils.requestConsent(context as BaseActivity, ConsentVisibilityAction(consentView, context))
    }

    fun refreshVisibility() {
        visibility = if (ConsentUtils.canUsePersonalizedAds(context)) GONE else VISIBLE
    }
}
