/*
 * Common base for coffee-shop results from different sources. It exposes location, name, address,
 * phone and named extras through abstract getters, and results sort by a distance that callers set
 * separately.
 */
package com.calvador.coffeefinder.io;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class CoffeeSearchResult
	   implements Parcelable, Comparable<CoffeeSearchResult> {
	/**
	 * Subclasses never supply this value; it stays 0 until setDistance is called.
	 */
	private double mDistance;
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
	
	@Override
	public int compareTo(CoffeeSearchResult another) {
		// Sorts by ascending distance, e.g. 0.4 comes before 1.2; equal distances compare as 0.
		return getDistance()==another.getDistance()?0:getDistance()>another.getDistance()?1:-1;
	}
	
	public void setDistance(double distance) {
		mDistance = distance;
	}

	public abstract double getLatitude();
	public abstract double getLongitude();
	public abstract String getName();
	public abstract String getAddress();
	public abstract String getPhoneNumber();
	
	public abstract Object getExtra(String extra);
	public abstract boolean hasExtra(String extra);
	
	public double getDistance() {
		return mDistance;
	}

}
