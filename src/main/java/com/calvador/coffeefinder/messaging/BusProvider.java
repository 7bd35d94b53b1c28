/*
 * Gives every caller the same event bus, made once when the class loads; posters and subscribers
 * meet only on this instance.
 */
package com.calvador.coffeefinder.messaging;

import com.squareup.otto.Bus;

/**
 * Holds the app's one event bus, shared by the activities and fragments.
 */
public final class BusProvider {

	/**
	 * A Bus built with no arguments accepts calls only on the main thread.
	 */
	private static final Bus BUS = new Bus();

	public static Bus getInstance() {
		return BUS;
	}

	private BusProvider() {
		// Empty constructor for non-instantiable class.
	}

}
