/*
 * The app's start under Robolectric, its host: MainActivity launched with the API stand-ins
 * running and the geocoder stand-in applied (robolectric.properties). It does the device's and the
 * system's part and no more: one location fix (-Dstandin.location=lat,lon, a point among the
 * stand-in's stores by default) and the run of the QueryService that the activity started. Then it
 * prints what the screen shows. Run it with: mvn test -Dtest=Start
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calvador.coffeefinder.service.QueryService;
import com.calvador.findastarbucks.R;
import com.calvador.findastarbucks.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		ApiStandIn.start();
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		String[] point = System.getProperty("standin.location", "47.6101,-122.3421").split(",");
		fix(activity, Double.parseDouble(point[0]), Double.parseDouble(point[1]));
		runQuery(activity);

		int chain = activity.getSupportActionBar().getSelectedNavigationIndex();
		System.out.println("Chain: " + activity.getResources().getStringArray(R.array.coffee_types)[chain]);
		for (String row : rows(activity)) {
			System.out.println(row);
		}
	}

	/** The device's part: a location fix from GPS. */
	public static void fix(Context context, double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The system's part: runs the QueryService that the app started, if it started one. */
	public static boolean runQuery(Context context) {
		// Only the next started service is taken and run, once; the system would run each service
		// the app starts.
		Intent intent = shadowOf((android.app.Application) context.getApplicationContext()).getNextStartedService();
		if (intent == null) {
			return false;
		}
		// handleIntent runs the intent on the calling test thread, where a real IntentService
		// handles it on its own worker thread.
		Robolectric.buildIntentService(QueryService.class, intent).create().handleIntent();
		shadowOf(Looper.getMainLooper()).idle();
		return true;
	}

	/** The results list. */
	public static ListView list(MainActivity activity) {
		return ((ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_list)).getListView();
	}

	/** Each row of the results list as it reads: its visible lines. */
	public static String[] rows(MainActivity activity) {
		ListAdapter adapter = list(activity).getAdapter();
		String[] rows = new String[adapter.getCount() - 1];
		for (int i = 0; i < rows.length; i++) {
			ViewGroup row = (ViewGroup) adapter.getView(i, null, list(activity));
			StringBuilder sb = new StringBuilder();
			for (int c = 0; c < row.getChildCount(); c++) {
				if (row.getChildAt(c).getVisibility() == View.VISIBLE) {
					sb.append(c == 0 ? "" : "\n  ").append(((TextView) row.getChildAt(c)).getText());
				}
			}
			rows[i] = sb.toString();
		}
		return rows;
	}
}
