/*
 * Checks the text the store model gives for rows: the hours extra built from parsed JSON, and how
 * Features joins its lists. Stores come from inline JSON through StarbucksHandler with a null
 * Context, so parsing must not need one.
 */
package com.calvador.coffeefinder.io;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StarbucksTest {

	@Test
	public void rowTextsForHoursAndFeatures() throws Exception {
		List<Starbucks> stores = new StarbucksHandler(null).parse("[{\"OpenNow\":0,\"Open24X7\":false},"
				+ "{\"OpenNow\":0,\"Open24X7\":false,\"Hours\":[{\"OpeningTime\":\"6:00 AM\",\"ClosingTime\":\"9:00 PM\"}]},"
				+ "{\"OpenNow\":1,\"Open24X7\":true,\"Hours\":[{}]}]");
		// No Hours key gives the fallback text, one hours entry gives opening and closing joined
		// by " - ", and a store open all day and now ignores its empty hours entry.
		assertEquals("Hours Unavailable", stores.get(0).getExtra("hours"));
		assertEquals("6:00 AM - 9:00 PM", stores.get(1).getExtra("hours"));
		assertEquals("Open 24 Hours Open Now", stores.get(2).getExtra("hours"));

		Starbucks.Features features = new Starbucks.Features();
		features.Service = Arrays.asList("Wi-Fi", "Drive-Through");
		features.Products = Collections.emptyList();
		features.Stations = Arrays.asList("Clover");
		// Service and Stations become one line each, the empty Products list adds no line, and a
		// Features with nothing set gives "".
		assertEquals("Wi-Fi,Drive-Through\nClover", features.toString());
		assertEquals("", new Starbucks.Features().toString());
	}
}
