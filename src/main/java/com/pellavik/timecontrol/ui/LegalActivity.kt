/*
 * Shows a screen with a toolbar and a list of four legal options, where tapping a row logs an
 * event and then acts on it. The first two rows hand a fixed link to AppHelper.openUrl, the third
 * opens the open-source licenses screen, and the fourth calls ConsentUtils.requestConsent. The
 * adapter picks the action by row position, so the order of the options list and the branches of
 * its click handler must stay aligned.
 */
package com.pellavik.timecontrol.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.AppHelper
import app.ads.ConsentUtils
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.pellavik.timecontrol.R
import base.BaseActivity
import kc.LegalBinding

class LegalActivity : BaseActivity() {

    private lateinit var binding: LegalBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = LegalBinding.inflate(layoutInflater)
        setContentView(binding.rootLayout)

        setSupportActionBar(binding.toolbar)
        // The up arrow enabled here is handled in onOptionsItemSelected, which closes this
        // activity.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.legal)

        // Order matters: index 0 to 3 here must match the position branches in onBindViewHolder,
        // or a row's label and action will disagree.
        val options = listOf(
                getString(R.string.terms),
                getString(R.string.privacy_policy),
                getString(R.string.libraries_notices),
                getString(R.string.change_or_revoke_ads_consent))

        with (binding.recycler) {
            layoutManager = LinearLayoutManager(this@LegalActivity)
            adapter = LegalOptionsAdapter(options)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up arrow finishes the activity and returns to whatever screen started it, rather
            // than building a parent stack.
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Declared inner so the click handler can call the activity's logEvent, getString and
     * startActivity.
     */
    inner class LegalOptionsAdapter(private val options: List<String>) :
            RecyclerView.Adapter<LegalOptionsAdapter.OptionViewHolder>() {

        inner class OptionViewHolder(itemView: View) :
                RecyclerView.ViewHolder(itemView) {

            val textView: TextView = itemView.findViewById(R.id.tvText)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
            // The row layout must contain a TextView with id tvText for OptionViewHolder;
            // attachToRoot is false because RecyclerView attaches rows itself.
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_ads_partner, parent, false)
            return OptionViewHolder(view)
        }

        override fun getItemCount() = options.size

        override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
            holder.textView.text = options[position]

            // The action is chosen by the position captured at bind time; a position above 3
            // matches no branch and the click does nothing beyond nothing.
            holder.itemView.setOnClickListener { view ->
                when(position) {
                    0 -> {
                        logEvent("Terms")
                        AppHelper.openUrl(this@LegalActivity, "https://www.legal-pages.example/timecontrol/terms")
                    }
                    1 -> {
                        logEvent("Privacy policy")
                        AppHelper.openUrl(this@LegalActivity, "https://www.legal-pages.example/timecontrol/privacy")
                    }
                    2 -> {
                        logEvent("Libraries license notices")
                        // The title is set before the activity starts so the licenses screen opens
                        // with it.
                        OssLicensesMenuActivity.setActivityTitle(getString(R.string.libraries_notices))
                        startActivity(Intent(this@LegalActivity, OssLicensesMenuActivity::class.java))
                    }
                    3 -> {
                        logEvent("Update ads consent")
                        ConsentUtils.requestConsent(this@LegalActivity, null)
                    }
                }
            }
        }
    }

}
