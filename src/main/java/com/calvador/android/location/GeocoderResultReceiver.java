/*
 * Receives a geocoding outcome, either as the address list or as the exception raised.
 */
package com.calvador.android.location;

import android.location.Address;

import java.util.List;

public interface GeocoderResultReceiver {
	void onGeocoderResult(List<Address> results);
	void onGeocoderError(Exception e);
}
