/*
 * Wraps an android Location so it can be posted as a bus event.
 */
package com.calvador.coffeefinder.messaging;

import android.location.Location;

public class LocationEvent {

	public Location location;

	public LocationEvent(Location location) {
		this.location = location;
	}

}
