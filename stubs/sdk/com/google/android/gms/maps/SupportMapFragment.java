/*
 * Stand-in for Google Maps' SupportMapFragment (a renderer and a map server that can't be had
 * here): the map is a plain placeholder that writes out its camera and markers as text.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SupportMapFragment extends Fragment {

	private GoogleMap mMap;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A plain TextView stands in for the rendered map view of Maps' fragment.
		TextView view = new TextView(getActivity());
		view.setBackgroundColor(0xFFE8F0D8);
		view.setTextColor(0xFF202020);
		mMap = new GoogleMap(view);
		return view;
	}

	/** The map, or null before the fragment's view exists. */
	public final GoogleMap getMap() {
		return mMap;
	}
}
