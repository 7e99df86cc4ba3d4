/*
 * Runs the search screen, where a SearchFragment gathers criteria and reports them through the
 * WorkShiftCallback methods. If the layout holds a SearchResultsFragment, searches run in place
 * and the export action appears after the first one. Otherwise onSearch opens
 * SearchResultsActivity with the criteria as extras. The toolbar's search and export items are
 * forwarded to the search fragment.
 */
package com.pellavik.timecontrol.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import app.ads.AppHelper;
import app.ui.monthsummary.WorkShiftCallback;

import com.pellavik.timecontrol.R;
import com.pellavik.timecontrol.model.WorkShiftType;
import com.pellavik.timecontrol.ui.utils.SearchFragment;
import com.pellavik.timecontrol.ui.utils.SearchResultsFragment;

import base.BaseActivity;

public class SearchActivity extends BaseActivity implements WorkShiftCallback {

	SearchFragment searchFragment;
	/**
	 * Kept from onCreateOptionsMenu so onSearch can show the export item. It is null until the
	 * menu is created.
	 */
	Menu	optionsMenu;
	SearchResultsFragment resultsFragment = null;
	
	@Override
	public void onSearch(String fromDate, String toDate, int group, String hourType, WorkShiftType workShiftType, boolean onlyWithData) {
		// A null resultsFragment means there is no in-layout results pane.
		if (resultsFragment == null) {
			Intent intent = new Intent(this, SearchResultsActivity.class);
			// These keys must match the reads in SearchResultsActivity.onCreate. workShiftType is
			// stored as a Serializable extra and read back with getSerializableExtra.
			intent.putExtra("from", fromDate);
			intent.putExtra("to", toDate);
			intent.putExtra("group", group);
			intent.putExtra("type", hourType);
			intent.putExtra("workshift", workShiftType);
			intent.putExtra("onlyWithData", onlyWithData);
			startActivity(intent);
		}
		else {
			resultsFragment.startSearch(fromDate, toDate, group, hourType, workShiftType, onlyWithData);
			// Export is hidden in onCreateOptionsMenu and shown only once an in-place search has
			// run.
			optionsMenu.findItem(R.id.action_export_search).setVisible(true);
		}
	}

	@Override
	public void onExportSearch(String fromDate, String toDate, int group, String hourType, WorkShiftType workShiftType, boolean onlyWithData) {
		// Without an in-layout results pane there is nothing here to export from, so an error
		// dialog is shown.
		if (resultsFragment == null) {
			AppHelper.showAlertDialog(this, getString(R.string.error), getString(R.string.unexpected_error), null);
		}
		else {
			resultsFragment.createReport(fromDate, toDate, group, hourType, workShiftType, onlyWithData);
		}		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_search);

		// Set the toolbar
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar mActionBar = getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setTitle(R.string.search);

		searchFragment = (SearchFragment) getSupportFragmentManager().findFragmentById(R.id.search);
		// Routes the fragment's onSearch and onExportSearch calls to this activity.
		searchFragment.setListener(this);
		
		
		resultsFragment = null;
		resultsFragment = (SearchResultsFragment) getSupportFragmentManager().findFragmentById(R.id.results);
		// A results fragment that is not in the layout is treated as absent, so searches go to
		// SearchResultsActivity.
		if (resultsFragment != null) {
			if (!resultsFragment.isInLayout()) {
				resultsFragment = null;
			}
			
		}
	}	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		optionsMenu = menu;
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.search, menu);
		// Hidden until the first in-place search reveals it.
		menu.findItem(R.id.action_export_search).setVisible(false);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case android.R.id.home:
	        finish();
	        return true;
        case R.id.action_export_search:
        	searchFragment.downloadSearch();
        	return true;
        case R.id.action_search:
        	searchFragment.search();
        	return true;
	    }
		return super.onOptionsItemSelected(item);
	}
}
