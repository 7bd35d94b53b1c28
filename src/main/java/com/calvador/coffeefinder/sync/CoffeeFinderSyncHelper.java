/*
 * Fetches coffee places from Google Places or a store locator API and turns each into a
 * CoffeeSearchResult. Every public query then passes its list through calcDistanceAndSort. That
 * step writes each result's distance from the search point and sorts the list nearest first.
 * Distances come from the spherical law of cosines and are rounded to two decimals.
 */
package com.calvador.coffeefinder.sync;

import android.content.Context;

import com.calvador.coffeefinder.io.CoffeeSearchResult;
import com.calvador.coffeefinder.io.GooglePlacesResult;
import com.calvador.coffeefinder.io.StarbucksHandler;
import com.calvador.googleplaces.sync.GooglePlacesResponse;
import com.calvador.googleplaces.sync.GooglePlacesSyncHelper;
import com.miletia.android.sync.SyncHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CoffeeFinderSyncHelper extends SyncHelper {

	/**
	 * Place type used by getGooglePlaces; getGooglePlacesByType's parameter of the same name
	 * shadows it.
	 */
	private static final String types = "restaurant";

	private GooglePlacesSyncHelper mGooglePlacesSyncHelper;

	public CoffeeFinderSyncHelper(Context context) {
		super(context);
		mGooglePlacesSyncHelper = new GooglePlacesSyncHelper(context);
	}

	/**
	 * Name-keyed search near lat/lon for the given query, limited to the "restaurant" type.
	 */
	public List<CoffeeSearchResult> getGooglePlaces(double lat, double lon, String query) throws IOException {
		List<CoffeeSearchResult> results = new ArrayList<CoffeeSearchResult>();
		GooglePlacesResponse response = mGooglePlacesSyncHelper.getGooglePlaces(lat, lon, "name", query, true, types);
		for (GooglePlacesResponse.Place pl : response.results) {
			results.add(new GooglePlacesResult(pl));
		}
		calcDistanceAndSort(lat, lon, results);
		return results;
	}

	public List<CoffeeSearchResult> getGooglePlacesByType(double lat, double lon, String types) throws IOException {
		List<CoffeeSearchResult> results = new ArrayList<CoffeeSearchResult>();
		// An empty name query leaves the caller's place type as the only filter.
		GooglePlacesResponse response = mGooglePlacesSyncHelper.getGooglePlaces(lat, lon, "name", "", true, types);
		for (GooglePlacesResponse.Place pl : response.results) {
			results.add(new GooglePlacesResult(pl));
		}
		calcDistanceAndSort(lat, lon, results);
		return results;
	}

	public List<CoffeeSearchResult> getStarbucks(double lat, double lon, int limit,
			Boolean open24x7, String features) throws IOException {

		List<CoffeeSearchResult> results = new ArrayList<CoffeeSearchResult>();
		// The placeholders are filled in order from the arguments that follow, and
		// StarbucksHandler parses the response into results.
		results.addAll(executeGet(buildUri("http://www.starbucks.com/api/location.ashx?lat={lat}&long={lon}&limit={limit}&open24x7={open24x7}&features={features}",
				lat, lon, limit, open24x7, features).toString(),
				new StarbucksHandler(mContext), false));

		calcDistanceAndSort(lat, lon, results);

		return results;
	}

	/**
	 * Mutates each result's distance and then sorts the same list in place, ascending.
	 */
	private void calcDistanceAndSort(double lat, double lon, List<CoffeeSearchResult> results) {

		for (CoffeeSearchResult result : results) {
			result.setDistance(distance(lat, lon, result.getLatitude(), result.getLongitude()));
		}
		Collections.sort(results, new Comparator<CoffeeSearchResult>() {

			@Override
			public int compare(CoffeeSearchResult obj1,
					CoffeeSearchResult obj2) {
				// Three-way compare on distance: equal gives 0, a larger first distance gives 1,
				// otherwise -1.
				return obj1.getDistance() == obj2.getDistance() ? 0 : obj1
						.getDistance() > obj2.getDistance() ? 1 : -1;
			}
		});

	}

	/**
	 * Example: for (0,0) and (0,1), theta is -1, the cosine sum is cos(1°), acos turns it back
	 * into 1 degree, and 1 * 60 * 1.1515 gives 69.09.
	 */
	private double distance(double lat1, double lon1, double lat2, double lon2) {
		double theta = lon1 - lon2;
		double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2))
				+ Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2))
				* Math.cos(deg2rad(theta));
		dist = Math.acos(dist);
		dist = rad2deg(dist);
		dist = dist * 60 * 1.1515;
		return roundTo2(dist);
	}

	private double deg2rad(double deg) {
		return (deg * Math.PI / 180.0);
	}

	private double rad2deg(double rad) {
		return (rad * 180 / Math.PI);
	}

	/**
	 * Rounds half up to two decimals: 3.14159 gives Math.round(314.159) = 314, which becomes 3.14.
	 */
	private double roundTo2(double x) {
		return Math.round(x*100)/100.0;
	}

}
