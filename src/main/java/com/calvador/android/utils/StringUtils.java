/*
 * Joins a collection's items into one string, each item through its toString, with no spaces and
 * no escaping.
 */
package com.calvador.android.utils;

import android.text.TextUtils;

import java.util.Collection;

/**
 * Static helpers only; abstract so it cannot be instantiated directly.
 */
public abstract class StringUtils {
	/**
	 * The items joined with commas; "" for a null or empty Collection.
	 */
	public static String collectionToCommaDelimitedString(Collection<?> collection) {
		// An item that holds a comma can't be told apart after joining, e.g. ["a,b", "c"] gives
		// "a,b,c".
		return CollectionUtils.isEmpty(collection) ? "" : TextUtils.join(",", collection);
	}
}
