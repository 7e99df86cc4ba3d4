/*
 * Shows a searchable list of help questions with a loading indicator, a contact button and a
 * banner ad. onCreate inflates the view binding and sets it as content. setupViews then wires the
 * toolbar, search field, list and button. observeViewModel then obtains the HelpCenterViewModel,
 * binds its loading and questions LiveData to the indicator and adapter, and starts loading. Each
 * edit of the search field is passed on to the view model's search.
 */
package com.pellavik.timecontrol.ui.help

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import app.ads.AdManager
import app.ads.AppHelper
import com.pellavik.timecontrol.R
import base.BaseActivity
import kc.HelpCenterBinding
import helpcenter.HelpCenterAdapter
import helpcenter.HelpCenterViewModel

class HelpCenterActivity : BaseActivity() {

    private lateinit var _binding: HelpCenterBinding
    private var viewModel: HelpCenterViewModel? = null

    private val adapter = HelpCenterAdapter()

    private fun setupViews() {
        val toolbar = findViewById<Toolbar>(R.id.vToolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.help_center)

        // Fires after every change, so each keystroke triggers a search; a null editable is sent
        // as an empty string.
        _binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                viewModel?.search(editable?.toString() ?: "")
            }
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }
        })

        _binding.rvHelpCenter.layoutManager = LinearLayoutManager(this)
        _binding.rvHelpCenter.adapter = adapter

        _binding.btContact.setOnClickListener {
            logEvent("Help_center_contact")
            AppHelper.sendEmail(this, "info@support.example", getString(R.string.app_name))
        }

        AdManager.showBannerAd(this@HelpCenterActivity, _binding.adsLayout, "HelpCenterAdUnit")
    }

    private fun observeViewModel() {
        // Scoped to this activity through ViewModelProviders, so the same instance survives
        // configuration changes.
        viewModel = ViewModelProviders.of(this).get(HelpCenterViewModel::class.java)

        viewModel?.apply {
            // A null loading value counts as not loading and hides the indicator.
            loading?.observe(this@HelpCenterActivity) { isLoading ->
                _binding.vLoading.apply { visibility = if (isLoading == true) View.VISIBLE else View.GONE }
            }
            // The !! throws if questions ever emits null.
            questions?.observe(this@HelpCenterActivity) { allGroups ->
                adapter.setQuestions(allGroups!!)
            }
            // Both observers are attached before load is called.
            load(this@HelpCenterActivity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setupViews, which reads the lateinit binding and looks up the toolbar in
        // the inflated layout.
        _binding = HelpCenterBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }
        setupViews()
        observeViewModel()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up arrow simply closes this screen.
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {

        fun createIntent(context: Context): Intent {
            return Intent(context, HelpCenterActivity::class.java)
        }
    }
}
