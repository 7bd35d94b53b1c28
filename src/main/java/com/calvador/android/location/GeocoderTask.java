/*
 * Runs an Android Geocoder lookup on a background thread and hands the outcome to an optional
 * receiver on the UI thread. The search type chosen at construction selects either a forward
 * lookup from a place name or a reverse lookup from coordinates. Any exception is kept in a field
 * and reported to the receiver in place of the result.
 */
package com.calvador.android.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import java.util.List;

public class GeocoderTask extends AsyncTask<String, Void, List<Address>> {
	/**
	 * LOCATION is never compared; any type other than ADDRESS selects the reverse lookup.
	 */
	public static final int LOCATION = 100;
	public static final int ADDRESS = 101;
	
	private Geocoder mGeocoder;
	private int mSearchType;
	private Exception mException;
	private GeocoderResultReceiver mGeocoderResultReceiver;

	public GeocoderTask(Context context) {
		this(context, ADDRESS);
	}
	
	public GeocoderTask(Context context, int searchType) {
		mGeocoder = new Geocoder(context);
		mSearchType = searchType;
	}
	
	@Override
	protected List<Address> doInBackground(String... params) {
		List<Address> results = null;
		
		try {
			if (mSearchType == ADDRESS) {
				results = mGeocoder.getFromLocationName(params[0], Integer.valueOf(params[1]));
			}
			else {
				results = mGeocoder.getFromLocation(Double.valueOf(params[0]), Double.valueOf(params[1]), Integer.valueOf(params[2]));
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			mException = e;
		}
		
		return results;
	}
	
	public void setGeocoderResultReceiver(GeocoderResultReceiver geocoderResultReceiver) {
		mGeocoderResultReceiver = geocoderResultReceiver;
	}
	
	@Override
	protected void onPostExecute(List<Address> result) {
		super.onPostExecute(result);
		// With no receiver set, the outcome is dropped, so the receiver has to be set before the
		// task completes.
		if (mGeocoderResultReceiver != null) {
			if (mException != null) {
				mGeocoderResultReceiver.onGeocoderError(mException);
			}
			else {
				mGeocoderResultReceiver.onGeocoderResult(result);
			}
		}
	}
}
