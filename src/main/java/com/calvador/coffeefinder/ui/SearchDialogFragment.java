/*
 * Lets the user pick a search type from R.array.search in a dialog built around a Searcher passed
 * in as an argument. For the STARBUCKS type it adds filter checkboxes as list footers. Their
 * clicks write straight into the same Searcher. Picking an entry posts a SearchEvent with that
 * Searcher, then a CloseDialogEvent. The fragment is registered on the bus only between onResume
 * and onPause.
 */
package com.calvador.coffeefinder.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.calvador.coffeefinder.R;
import com.calvador.coffeefinder.messaging.BusProvider;
import com.calvador.coffeefinder.messaging.CloseDialogEvent;
import com.calvador.coffeefinder.messaging.SearchEvent;
import com.calvador.coffeefinder.search.Searcher;
import com.squareup.otto.Bus;

public class SearchDialogFragment extends SherlockDialogFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

	Bus      mBus;
	Searcher mSearcher;

	/**
	 * The Searcher goes into the arguments under "searcher", so onCreateDialog can read it back
	 * when the dialog is rebuilt.
	 */
	public static SearchDialogFragment newInstance(Searcher searcher) {

		SearchDialogFragment frag = new SearchDialogFragment();

		Bundle args = new Bundle();
	    args.putSerializable("searcher", searcher);
	    frag.setArguments(args);

	    return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Activity          activity = getActivity();
		View              content  = View.inflate(activity, R.layout.search_dialog, null);
		// This instance is the one the checkboxes change and the one onItemClick posts.
		mSearcher = (Searcher)            getArguments().get("searcher");
		ListView          lv       = (ListView) content.findViewById(R.id.listView1);

		// The filter checkboxes appear only for the STARBUCKS type, after the search entries; each
		// gets an id so onClick can tell them apart.
		if (mSearcher.QueryType == Searcher.STARBUCKS) {
		    CheckBox cbOpen24Hours = new CheckBox(activity);
			cbOpen24Hours.setId(R.id.open24hours);
		    cbOpen24Hours.setText(R.string.open_24_hours);
		    // Each checkbox starts from the Searcher's current flag, so the user sees earlier
		    // choices again.
		    cbOpen24Hours.setChecked(mSearcher.Open24Hours);
		    cbOpen24Hours.setOnClickListener(this);
		    lv.addFooterView(cbOpen24Hours);

		    CheckBox cbMobilePayment = new CheckBox(activity);
		    cbMobilePayment.setId(R.id.mobilePayment);
		    cbMobilePayment.setText(R.string.mobile_payment);
		    cbMobilePayment.setChecked(mSearcher.MobilePayment);
		    cbMobilePayment.setOnClickListener(this);
		    lv.addFooterView(cbMobilePayment);

		    CheckBox cbDriveThru = new CheckBox(activity);
		    cbDriveThru.setId(R.id.driveThru);
		    cbDriveThru.setText(R.string.drive_thru);
		    cbDriveThru.setChecked(mSearcher.DriveThrough);
		    cbDriveThru.setOnClickListener(this);
		    lv.addFooterView(cbDriveThru);

		    CheckBox cbIncludeClosed = new CheckBox(activity);
		    cbIncludeClosed.setId(R.id.includeClosed);
		    cbIncludeClosed.setText(R.string.include_closed);
		    cbIncludeClosed.setChecked(mSearcher.IncludeClosed);
		    cbIncludeClosed.setOnClickListener(this);
		    lv.addFooterView(cbIncludeClosed);
	    }

	    lv.setOnItemClickListener(this);
		// The adapter is set after the footers are added; entries come from R.array.search, whose
		// order decides the positions that onItemClick switches on.
		lv.setAdapter(new ArrayAdapter<CharSequence>(activity, R.layout.simple_list_item, R.id.text, activity.getResources().getStringArray(R.array.search)));

	    return new AlertDialog.Builder(activity)
	    .setTitle(R.string.search)
	    .setView(content)
	    .create();
	}

	@Override
	public void onItemClick (AdapterView<?> lv, View v, int pos,
			long id) {

		// Position 1 must stay the "Search by Address" entry in R.array.search. Any other position
		// posts the Searcher with that flag cleared.
		mSearcher.SearchByAddress = false;
		switch (pos) {
		case 1: //Search by Address
			mSearcher.SearchByAddress = true;
			break;
		}
		// The search event is posted before the close event, so subscribers receive the final
		// Searcher first.
		mBus.post(new SearchEvent(mSearcher));
		mBus.post(new CloseDialogEvent());
	}

	@Override
	public void onClick(View v) {
		// Each checkbox's new state goes straight into mSearcher; clicks from views with other ids
		// change nothing.
		int viewId = v.getId();
		if (viewId == R.id.open24hours) {
			mSearcher.Open24Hours = ((CheckBox) v).isChecked();
		} else if (viewId == R.id.mobilePayment) {
			mSearcher.MobilePayment = ((CheckBox) v).isChecked();
		} else if (viewId == R.id.driveThru) {
			mSearcher.DriveThrough = ((CheckBox) v).isChecked();
		} else if (viewId == R.id.includeClosed) {
			mSearcher.IncludeClosed = ((CheckBox) v).isChecked();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Gets the shared bus here; it is only registered between onResume and onPause.
		mBus = BusProvider.getInstance();
	}

	@Override
	public void onPause() {
		super.onPause();
		mBus.unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		mBus.register(this);
	}

}
