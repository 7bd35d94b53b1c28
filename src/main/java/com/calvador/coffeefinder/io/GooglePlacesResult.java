/*
 * Adapts a Google Places response entry to the search-result interface by reading coordinates,
 * name and vicinity from the wrapped place. It returns no phone number and supports no extras.
 */
package com.calvador.coffeefinder.io;

import com.calvador.googleplaces.sync.GooglePlacesResponse;

public class GooglePlacesResult extends CoffeeSearchResult {
	private GooglePlacesResponse.Place place;
	
	public GooglePlacesResult(GooglePlacesResponse.Place place) {
		this.place = place;
	}

	@Override
	public double getLatitude() {
		// This reads through the nested geometry and location objects, so the place must carry
		// both.
		return place.geometry.location.lat;
	}

	@Override
	public double getLongitude() {
		return place.geometry.location.lng;
	}

	@Override
	public String getName() {
		return place.name;
	}

	@Override
	public String getAddress() {
		// The address returned here is the place's vicinity text.
		return place.vicinity;
	}

	@Override
	public String getPhoneNumber() {
		return null;
	}

	@Override
	public Object getExtra(String extra) {
		return null;
	}
	
	@Override
	public boolean hasExtra(String extra) {
		return false;
	}

}
