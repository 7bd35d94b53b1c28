/*
 * Parses a JSON response whose top level is an array into a list of store objects, mapping each
 * array element onto the Starbucks fields with Gson. An empty array yields an empty list.
 */
package com.calvador.coffeefinder.io;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.miletia.android.sync.JSONHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StarbucksHandler extends JSONHandler<List<Starbucks>> {
	public StarbucksHandler(Context context) {
		super(context);
	}

	@Override
	public List<Starbucks> parse(String json) throws IOException {
		JsonParser parser = new JsonParser();
		JsonElement fullElement = parser.parse(json);
		// A top-level value that is not an array makes getAsJsonArray throw.
		JsonArray array = fullElement.getAsJsonArray();
		Iterator<JsonElement> iterator = array.iterator();
		List<Starbucks> stores = new ArrayList<Starbucks>();
		while(iterator.hasNext()) {
			JsonElement current = iterator.next();
			Gson gson = new Gson();
			// Gson maps by field name, so JSON keys must match the public field names, including
			// their capitalisation; unmatched keys are ignored.
			Starbucks store = gson.fromJson(current, Starbucks.class);
			stores.add(store);
		}

		return stores;
	}
}
