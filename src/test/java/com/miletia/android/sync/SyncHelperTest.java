/*
 * Tests SyncHelper's URI building and its error messages; the error cases need the local API
 * servers that ApiStandIn.start runs.
 */
package com.miletia.android.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import standin.ApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class SyncHelperTest {

	private final SyncHelper mHelper = new SyncHelper(RuntimeEnvironment.getApplication());

	@Test
	public void buildUriEncodesEachArgumentAndKeepsEscapes() {
		// Arguments fill placeholders in order: quotes and spaces become %22 and %20, the comma in
		// the features value becomes %2C, its existing %20 stays, and numbers and booleans print
		// through String.valueOf, e.g. -122.25.
		assertEquals("http://h/p?q=%22Tim%20Hortons%22&at=47.5,-122.25&f=Drive-Through%2CStarbucks%20Card%20Mobile&s=true",
				mHelper.buildUri("http://h/p?q={query}&at={lat},{lon}&f={features}&s={sensor}",
						"\"Tim Hortons\"", 47.5, -122.25, "Drive-Through,Starbucks%20Card%20Mobile", true).toString());
	}

	@Test
	public void executeGetFailsWithTheErrorsMessageElseTheStatus() throws Exception {
		ApiStandIn.start();
		// lat=north gets a 400 whose error message is passed on; an unknown path gets a 404 with
		// no such message, so the status text is used.
		assertFailure("http://www.starbucks.com/api/location.ashx?lat=north&long=0&limit=1", "Invalid lat: north");
		assertFailure("http://www.starbucks.com/api/none", "HTTP status 404");
	}

	private void assertFailure(String url, String message) {
		try {
			// A null handler is enough, since only a successful response reaches it.
			mHelper.executeGet(url, null, false);
			fail(url);
		} catch (IOException e) {
			assertEquals(message, e.getMessage());
		}
	}
}
