/*
 * Checks that a location lookup of GeocoderTask reports addresses, or the error, through
 * GeocoderResultReceiver. The test is the receiver itself and keeps the last callback's value in a
 * field; background work runs inline and the main looper is drained so callbacks land before the
 * asserts.
 */
package com.calvador.android.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GeocoderTaskTest implements GeocoderResultReceiver {

	private List<Address> mResults;
	private Exception mError;

	@Test
	public void locationLookupGivesNearbyAddressesOrTheError() {
		// Runs AsyncTask background work on the calling thread, so execute has done the lookup
		// when it returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		lookUp("47.6090", "-122.3400", "2");
		assertEquals(2, mResults.size());
		assertEquals("85 Pike Street", mResults.get(0).getAddressLine(0));
		assertEquals("1912 Pike Place", mResults.get(1).getAddressLine(0));

		// A latitude that isn't a number must come back as the parse exception, not as results.
		lookUp("north", "-122.3400", "2");
		assertTrue(mError instanceof NumberFormatException);
	}

	private void lookUp(String... params) {
		GeocoderTask task = new GeocoderTask(RuntimeEnvironment.getApplication(), GeocoderTask.LOCATION);
		task.setGeocoderResultReceiver(this);
		task.execute(params);
		// Drains the main looper so the posted result callback has run before lookUp returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Override
	public void onGeocoderResult(List<Address> results) {
		mResults = results;
	}

	@Override
	public void onGeocoderError(Exception e) {
		mError = e;
	}
}
