/*
 * Bus event carrying the search result whose list row was tapped.
 */
package com.calvador.coffeefinder.messaging;

import com.calvador.coffeefinder.io.CoffeeSearchResult;

public class DirectionsEvent {

	public CoffeeSearchResult place;

	public DirectionsEvent(CoffeeSearchResult place) {
		this.place = place;
	}

}
