package com.calvador.android.utils;

import java.util.Collection;

/**
 * Static helpers only; abstract so it cannot be instantiated directly.
 */
public abstract class CollectionUtils {
	/**
	 * Return true if the Collection is null or has no entries.
	 */
	public static boolean isEmpty(Collection<?> collection) {
		return (collection == null || collection.isEmpty());
	}
}
