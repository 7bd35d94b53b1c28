/*
 * Runs coffee searches on a worker thread and reports the results back through an optional
 * ResultReceiver. onHandleIntent reads a Searcher from the intent into mSearcher and picks a
 * branch. STARBUCKS queries go to a dedicated location API with feature filters, and all other
 * types go to Google Places. Both branches send STATUS_RUNNING, then STATUS_ERROR if the search
 * fails, and always STATUS_FINISHED, carrying a Bundle whose QUERY_RESULTS key holds the
 * distance-sorted list.
 */
package com.calvador.coffeefinder.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.calvador.coffeefinder.io.CoffeeSearchResult;
import com.calvador.coffeefinder.io.Starbucks;
import com.calvador.coffeefinder.search.Searcher;
import com.calvador.coffeefinder.sync.CoffeeFinderSyncHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An IntentService, so onHandleIntent runs on a worker thread, one intent at a time, and the
 * service stops itself once no intent is left.
 */
public class QueryService extends IntentService {

	/**
	 * Bundle key for the ArrayList of CoffeeSearchResult; it is absent when the search threw.
	 */
	public static final String QUERY_RESULTS = "QUERY_RESULTS";

	private static final String TAG = "com.calvador.findastarbucks.service.QueryService";

	/**
	 * Intent extra key for the ResultReceiver; when it is missing, the search still runs but
	 * nothing is reported.
	 */
	public static final String EXTRA_STATUS_RECEIVER = "com.calvador.findastarbucks.extra.STATUS_RECEIVER";

	public static final int STATUS_RUNNING = 1;
	public static final int STATUS_ERROR = 2;
	public static final int STATUS_FINISHED = 3;

	/**
	 * Built in onCreate and reused for every intent this service instance handles.
	 */
	private CoffeeFinderSyncHelper mCoffeeFinderSyncHelper;
	/**
	 * Overwritten by each intent and read by both search methods during that intent's handling.
	 */
	private Searcher               mSearcher;

	public QueryService() {
		super(TAG);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mCoffeeFinderSyncHelper = new CoffeeFinderSyncHelper(getApplicationContext());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Log.d(TAG, "onHandleIntent(intent=" + intent.toString() + ")");
		// The intent must carry a Searcher under "searcher"; without it the switch below
		// dereferences null.
		mSearcher = (Searcher) intent.getSerializableExtra("searcher");
		switch (mSearcher.QueryType) {
		case Searcher.STARBUCKS:
			searchStarbucks(intent);
			break;
		default:
			search(intent);
			break;
		}
	}

	private void search(Intent intent) {
		final ResultReceiver receiver = intent.getParcelableExtra(EXTRA_STATUS_RECEIVER);
		// The query string is CoffeeTypes[QueryType], so CoffeeTypes needs more entries than
		// QueryType; for example, DUNKIN (1) uses CoffeeTypes[1] as a name query.
		String query = mSearcher.CoffeeTypes[mSearcher.QueryType];

		Bundle bundle = new Bundle();

		if (receiver != null) {
			receiver.send(STATUS_RUNNING, Bundle.EMPTY);
		}

		try {
		    List<CoffeeSearchResult> results = null;
		    // The string "all", in any case, switches to a type search for "cafe" instead of a
		    // name search.
		    if (query.equalsIgnoreCase("all")) {
		        results = mCoffeeFinderSyncHelper.getGooglePlacesByType(mSearcher.Latitude, mSearcher.Longitude, "cafe");
		    } else {
		        results = mCoffeeFinderSyncHelper.getGooglePlaces(mSearcher.Latitude, mSearcher.Longitude, query);
		    }
			// Copied into an ArrayList because putParcelableArrayList only accepts that type.
			bundle.putParcelableArrayList(QUERY_RESULTS, new ArrayList<CoffeeSearchResult>(results));
		} catch (Exception e) {
			Log.e(TAG, "Problem while syncing", e);
			if (receiver != null) {
				// Pass back error to surface listener
				bundle.putString(Intent.EXTRA_TEXT, e.toString());
				// After an error the listener receives STATUS_ERROR and then STATUS_FINISHED with
				// the same bundle, which carries EXTRA_TEXT and no QUERY_RESULTS.
				receiver.send(STATUS_ERROR, bundle);
			}
		}

		// Announce completion to any surface listener
		Log.d(TAG, "sync finished");
		if (receiver != null) {
			receiver.send(STATUS_FINISHED, bundle);
		}
	}

	private void searchStarbucks(Intent intent) {
		final ResultReceiver receiver = intent.getParcelableExtra(EXTRA_STATUS_RECEIVER);

		// Features are joined by commas; with both flags set the string is
		// "Drive-Through,Starbucks%20Card%20Mobile", and the second name is already
		// percent-encoded.
		StringBuilder features = new StringBuilder();
		if (mSearcher.DriveThrough) {
			features.append("Drive-Through");
		}
		if (mSearcher.MobilePayment) {
			if (features.length() > 0) {
				features.append(",");
			}
			features.append("Starbucks%20Card%20Mobile");
		}

		Bundle bundle = new Bundle();

		if (receiver != null) {
			receiver.send(STATUS_RUNNING, Bundle.EMPTY);
		}

		try {
			// Asks for at most 10 locations; the helper returns them sorted by distance.
			List<CoffeeSearchResult> results = mCoffeeFinderSyncHelper.getStarbucks(
					mSearcher.Latitude, mSearcher.Longitude,
					10, mSearcher.Open24Hours, features.toString());
			// Without "Include closed", only the stores open now are kept.
			if (!mSearcher.IncludeClosed) {
				for (Iterator<CoffeeSearchResult> it = results.iterator(); it.hasNext();) {
					// Comparing against Integer 1 treats a null OpenNow as closed; the cast
					// requires every result here to be a Starbucks instance.
					if (!Integer.valueOf(1).equals(((Starbucks) it.next()).OpenNow)) {
						it.remove();
					}
				}
			}
			bundle.putParcelableArrayList(QUERY_RESULTS, new ArrayList<CoffeeSearchResult>(results));
		} catch (Exception e) {
			Log.e(TAG, "Problem while syncing", e);
			if (receiver != null) {
				// Pass back error to surface listener
				bundle.putString(Intent.EXTRA_TEXT, e.toString());
				receiver.send(STATUS_ERROR, bundle);
			}
		}

		// Announce completion to any surface listener
		Log.d(TAG, "sync finished");
		if (receiver != null) {
			receiver.send(STATUS_FINISHED, bundle);
		}
	}

}
