/*
 * Shows search results as map markers and, while resumed, turns device location fixes into events
 * on the shared bus. onResume registers for GPS and network updates and onPause removes them, so
 * the two calls must stay paired; update clears the map and draws one marker per result.
 */
package com.calvador.coffeefinder.ui;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.calvador.coffeefinder.io.CoffeeSearchResult;
import com.calvador.coffeefinder.messaging.BusProvider;
import com.calvador.coffeefinder.messaging.LocationEvent;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

/**
 * The map of results. While resumed it also listens for the device's location and posts each fix
 * as a LocationEvent.
 */
public class MyMapFragment extends SupportMapFragment implements LocationListener {

	private LocationManager mLocationManager;

	@Override
	public void onResume() {
		super.onResume();
		// Looked up again on each resume; onPause relies on the onResume before it having set it.
		mLocationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
		// Zero time and zero distance ask for every fix a provider gives, so with both providers
		// one move can post several LocationEvents.
		mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
		mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Removes this listener from both providers at once, since both were registered with the
		// same object.
		mLocationManager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {
		BusProvider.getInstance().post(new LocationEvent(location));
	}

	/**
	 * Replaces the markers with one for each result.
	 */
	public void update(List<CoffeeSearchResult> results) {
		GoogleMap map = getMap();
		// All markers go first, so an empty list leaves a map without markers.
		map.clear();
		for (CoffeeSearchResult result : results) {
			map.addMarker(new MarkerOptions()
					.position(new LatLng(result.getLatitude(), result.getLongitude()))
					.title(result.getName())
					.snippet(result.getAddress()));
		}
	}
}
