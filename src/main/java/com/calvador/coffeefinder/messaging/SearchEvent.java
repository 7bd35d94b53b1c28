/*
 * Bus event carrying the Searcher built in the search dialog.
 */
package com.calvador.coffeefinder.messaging;

import com.calvador.coffeefinder.search.Searcher;

public class SearchEvent {

	public Searcher searcher;

	public SearchEvent(Searcher searcher) {
		this.searcher = searcher;
	}

}
