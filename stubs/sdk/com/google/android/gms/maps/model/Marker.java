/*
 * Stand-in for Google Maps' Marker: a marker placed on the map.
 */
package com.google.android.gms.maps.model;

public final class Marker {

	private final MarkerOptions mOptions;

	public Marker(MarkerOptions options) {
		mOptions = options;
	}

	public String getTitle() {
		return mOptions.title;
	}

	public String getSnippet() {
		return mOptions.snippet;
	}
}
