/*
 * Reads the search criteria from the intent extras and starts the search in the results fragment
 * at once in onCreate. The criteria are kept in fields so the export item builds its report from
 * the same values that produced the results.
 */
package com.pellavik.timecontrol.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.pellavik.timecontrol.R;
import com.pellavik.timecontrol.model.WorkShiftType;
import com.pellavik.timecontrol.ui.utils.SearchResultsFragment;

import base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Shows results for the criteria passed as extras by SearchActivity.onSearch. The keys must stay
 * in sync with that method.
 */
public class SearchResultsActivity extends BaseActivity {

	/**
	 * Hold the criteria for the export action.
	 */
	String 	fromDate;
	String	toDate;
	int		group;
	String	type;
	WorkShiftType workShiftType;
	boolean onlyWithData;
	SearchResultsFragment	resultsFragment;
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", new Locale("es"));
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_results);
		
		// Set the toolbar
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar mActionBar = getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setTitle(R.string.search);
		
		fromDate = getIntent().getStringExtra("from");
		toDate = getIntent().getStringExtra("to");
		// group defaults to 0 and onlyWithData to false when the extras are missing, while the
		// String extras and workShiftType come back null.
		group = getIntent().getIntExtra("group", 0);
		type = getIntent().getStringExtra("type");
		workShiftType = (WorkShiftType) getIntent().getSerializableExtra("workshift");
		onlyWithData = getIntent().getBooleanExtra("onlyWithData",false);
		
		// In this layout the results fragment has the id R.id.search, not R.id.results as in
		// SearchActivity.
		resultsFragment = (SearchResultsFragment) getSupportFragmentManager().findFragmentById(R.id.search);
		resultsFragment.startSearch(fromDate,toDate,group,type, workShiftType, onlyWithData);
		
	}	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.export, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case android.R.id.home:
	        finish();
	        return true;
        case R.id.action_export_search:
        	// Uses the same criteria as the search that ran in onCreate.
        	resultsFragment.createReport(fromDate,toDate,group,type,workShiftType, onlyWithData);
        	return true;
	    }
		return super.onOptionsItemSelected(item);
	}
}
