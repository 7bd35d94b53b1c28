/*
 * Shows search results as a list with a Google attribution image as a footer, and posts a
 * DirectionsEvent on the bus when a result row is tapped. Callers push new data through update,
 * which refills the list backing the adapter. The fragment is registered on the bus only between
 * onResume and onPause. Rows are drawn by a ViewHolder-based adapter that hides the optional
 * features and hours lines when they are empty.
 */
package com.calvador.coffeefinder.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.calvador.coffeefinder.R;
import com.calvador.coffeefinder.io.CoffeeSearchResult;
import com.calvador.coffeefinder.messaging.BusProvider;
import com.calvador.coffeefinder.messaging.DirectionsEvent;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.List;

public class CoffeeResultListFragment extends SherlockListFragment {

	/**
	 * Created in onViewCreated, so update must not be called before the view exists.
	 */
	MyAdapter mAdapter;

	/**
	 * The same list instance is handed to the adapter, so update changes it in place instead of
	 * replacing it.
	 */
	List<CoffeeSearchResult> mRestaurants = new ArrayList<CoffeeSearchResult>();

	private Bus mBus;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBus = BusProvider.getInstance();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Unregistering here pairs with the register call in onResume, so the fragment is
		// registered only while it is resumed.
		mBus.unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		mBus.register(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		//Set default background to white. Otherwise it looks odd during animations
		view.setBackgroundColor(Color.WHITE);
		ListView listView = getListView();
		// The white cache hint matches the white background, so rows do not flash a different
		// colour while scrolling.
		listView.setCacheColorHint(Color.WHITE);
		listView.setDrawSelectorOnTop(true);
		setEmptyText(getString(R.string.no_results_message));

		ImageView imageView = new ImageView(getActivity());
		imageView.setPadding(0, 5, 0, 5);
		imageView.setImageResource(R.drawable.powered_by_google);
		// The footer is added before setListAdapter and takes the position right after the last
		// result.
		listView.addFooterView(imageView);

		mAdapter = new MyAdapter(getActivity(), R.id.text_name, mRestaurants);
		setListAdapter(mAdapter);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The footer image sits past the last result
		if (position >= mRestaurants.size()) {
			return;
		}
		CoffeeSearchResult pl = mRestaurants.get(position);
		// Hands the tapped result to whichever bus subscriber shows directions.
		mBus.post(new DirectionsEvent(pl));
	}

	/**
	 * Replaces all rows with a copy of the given results; passing an empty list shows the empty
	 * text.
	 */
	public void update(List<CoffeeSearchResult> results) {
		mRestaurants.clear();
		mRestaurants.addAll(results);
		mAdapter.notifyDataSetChanged();
	}

	private static class MyAdapter extends ArrayAdapter<CoffeeSearchResult> {

	    private LayoutInflater inflater;

	    public MyAdapter(Context context, int textViewResourceId, List<CoffeeSearchResult> objects) {
	        super(context, textViewResourceId, objects);
	        inflater = LayoutInflater.from(context);
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	ViewHolder holder;
	        // A new row is inflated only when none is recycled; its looked-up views are cached in
	        // the tag for reuse.
	        if (convertView == null) {
	            convertView = inflater.inflate(R.layout.restaurant_list_item, null);
	            holder = new ViewHolder();
	            holder.name = (TextView) convertView.findViewById(R.id.text_name);
	            holder.address = (TextView) convertView.findViewById(R.id.text_address);
	            holder.features = (TextView) convertView.findViewById(R.id.text_features);
	            holder.hours = (TextView) convertView.findViewById(R.id.text_hours);
	            convertView.setTag(holder);
	        } else {
	        	holder = (ViewHolder) convertView.getTag();
	        }

	        CoffeeSearchResult result = getItem(position);
	        // The title is formatted from R.string.restaurant_title with the name and the rounded
	        // distance.
	        holder.name.setText(convertView.getContext().getString(R.string.restaurant_title, result.getName(), result.getDistance()));
	        holder.address.setText(result.getAddress());
	        // Each optional line is set to GONE when its extra is null or empty, so a recycled row
	        // never keeps text from an earlier result.
	        String features = (String) result.getExtra("features");
	        if (!TextUtils.isEmpty(features)) {
	        	holder.features.setText(features);
	        	holder.features.setVisibility(View.VISIBLE);
	        } else {
	        	holder.features.setVisibility(View.GONE);
	        }
	        String hours = (String) result.getExtra("hours");
	        if (!TextUtils.isEmpty(hours)) {
	        	holder.hours.setText(hours);
	        	holder.hours.setVisibility(View.VISIBLE);
	        } else {
	        	holder.hours.setVisibility(View.GONE);
	        }

	        return convertView;
	    }

	    static class ViewHolder {
	    	TextView name, address, features, hours;
	    }

	}

}
