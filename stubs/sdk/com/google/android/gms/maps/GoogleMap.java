/*
 * Stand-in for Google Maps' GoogleMap: it keeps the camera and the markers and shows them as text
 * on the placeholder view of SupportMapFragment.
 */
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

	private final TextView mView;
	private CameraUpdate mCamera;
	private final List<Marker> mMarkers = new ArrayList<Marker>();

	GoogleMap(TextView view) {
		mView = view;
		render();
	}

	/**
	 * Sets the camera at once with no animation, unlike Maps, which animates toward the new
	 * position.
	 */
	public final void animateCamera(CameraUpdate update) {
		mCamera = update;
		render();
	}

	public final void clear() {
		mMarkers.clear();
		render();
	}

	public final Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		mMarkers.add(marker);
		render();
		return marker;
	}

	private void render() {
		StringBuilder sb = new StringBuilder("Map");
		if (mCamera != null) {
			sb.append(" at ").append(mCamera.target.latitude).append(",").append(mCamera.target.longitude)
					.append(" zoom ").append(mCamera.zoom);
		}
		for (Marker marker : mMarkers) {
			sb.append("\n* ").append(marker.getTitle()).append(" - ").append(marker.getSnippet());
		}
		mView.setText(sb);
	}
}
