/*
 * Main screen that finds coffee places of the chain chosen in the action bar list near the user's
 * location or a typed address. It shows the results on a map fragment and a list fragment.
 * Location events, navigation changes, search events and picked geocoder addresses all update the
 * shared mSearcher and call search. search moves the map and starts QueryService with the receiver
 * of the retained UpdaterFragment. That fragment forwards the service's status to updateMapAndList
 * and updateRefreshStatus. mSearcher must exist before the navigation selection is set in
 * onCreate, because that selection can trigger onNavigationItemSelected, which writes to it.
 */
package com.calvador.findastarbucks.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.Window;
import com.calvador.actionbarsherlock.ext.HtmlDialogFragment;
import com.calvador.actionbarsherlock.ext.MessageDialogFragment;
import com.calvador.android.location.GeocoderResultReceiver;
import com.calvador.android.location.GeocoderTask;
import com.calvador.android.utils.DetachableResultReceiver;
import com.calvador.coffeefinder.io.CoffeeSearchResult;
import com.calvador.coffeefinder.messaging.CloseDialogEvent;
import com.calvador.coffeefinder.messaging.DirectionsEvent;
import com.calvador.coffeefinder.messaging.LocationEvent;
import com.calvador.coffeefinder.messaging.SearchEvent;
import com.calvador.coffeefinder.search.Searcher;
import com.calvador.coffeefinder.service.QueryService;
import com.calvador.coffeefinder.ui.CoffeeResultListFragment;
import com.calvador.coffeefinder.ui.MyMapFragment;
import com.calvador.coffeefinder.ui.SearchByAddressDialogFragment;
import com.calvador.coffeefinder.ui.SearchDialogFragment;
import com.calvador.findastarbucks.R;
import com.crittercism.app.Crittercism;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * GeocoderResultReceiver receives lookups started in onAddress, the navigation listener reacts to
 * the chain picker, and SearchByAddressListener receives the address the user types.
 */
public class MainActivity extends BaseActivity 
implements GeocoderResultReceiver, ActionBar.OnNavigationListener, SearchByAddressDialogFragment.SearchByAddressListener {

	CoffeeResultListFragment mListFragment;
	private MenuItem mNutritionMenuItem;
	/**
	 * Set on the first LocationEvent and never cleared here. It gates automatic searches and is
	 * the start point for directions.
	 */
	private LatLng mLocation;

	MyMapFragment mMapFragment;
	/**
	 * updateMapAndList refills this list in place, so the list object itself is never reassigned.
	 */
	List<CoffeeSearchResult> mResults = new ArrayList<CoffeeSearchResult>();

	/**
	 * The only id that showDialogFragment acts on.
	 */
	private static final int HELP_DIALOG = 100;

	/**
	 * The fragment is retained across configuration changes, so its receiver outlives a recreated
	 * activity and a running query can still deliver results.
	 */
	UpdaterFragment mUpdaterFragment;
	SharedPreferences mPreferences;
	/**
	 * Position of the selected navigation item. It is used as an index into R.array.coffee_types,
	 * compared with Searcher.ALL, and saved under "queryType" in onPause.
	 */
	int mQueryType;
	/**
	 * Carries the query type, coordinates and search-by-address flag to QueryService.
	 * onSearchEvent replaces it with the event's instance.
	 */
	Searcher mSearcher;

	/**
	 * True while the map is shown. It decides which of the list and map menu items is visible.
	 */
	boolean mMapMode = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//Set up Crittercism
		Crittercism.init(getApplicationContext(), "YOUR_CRITTERCISM_APP_ID");

		// Need to request window feature before setting content view
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.activity_home);
		final ActionBar actionBar = getSupportActionBar();

		// The spinner entries come from the coffee_types array, so a spinner position is also an
		// index into that array.
		ArrayAdapter<CharSequence> adapter = 
				ArrayAdapter.createFromResource(actionBar.getThemedContext(),
						R.array.coffee_types, R.layout.sherlock_spinner_item);
		adapter.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		actionBar.setListNavigationCallbacks(adapter, this);

		// Get UpdaterFragment instance to track background updates
		FragmentManager fm = getSupportFragmentManager();
		// After a configuration change, the retained fragment is found by its tag and reused
		// instead of a second one being added.
		mUpdaterFragment = (UpdaterFragment) fm.findFragmentByTag(UpdaterFragment.TAG);
		if (mUpdaterFragment == null) {
			mUpdaterFragment = new UpdaterFragment();
			// commit schedules the add, but the field already holds the new instance.
			fm.beginTransaction().add(mUpdaterFragment, UpdaterFragment.TAG).commit();
		}

		// Obtain references to created fragments
		mMapFragment = (MyMapFragment) fm.findFragmentById(R.id.fragment_map);
		// Both fragments come from the layout that setContentView inflated, so they exist as soon
		// as it returns.
		mListFragment = (CoffeeResultListFragment) fm.findFragmentById(R.id.fragment_list);

		// Hide list at start
		fm.beginTransaction().hide(mListFragment).commit();

		// Restore last used query type from shared prefs
		mPreferences = getPreferences(Context.MODE_PRIVATE);
		// Defaults to Searcher.STARBUCKS when nothing has been saved yet. The stored value is the
		// navigation position written by onPause.
		int queryType = mPreferences.getInt("queryType", Searcher.STARBUCKS);
		mSearcher = new Searcher();
		mSearcher.QueryType = queryType;
		// Gives the searcher the same labels the spinner shows, in the same order.
		mSearcher.CoffeeTypes = getResources().getStringArray(R.array.coffee_types);

		// Selecting the item may call onNavigationItemSelected at once, so the searcher exists first.
		actionBar.setSelectedNavigationItem(queryType);
		actionBar.setDisplayHomeAsUpEnabled(false);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Save mQueryType to shared prefs when we pause
		SharedPreferences.Editor editor = mPreferences.edit();
		// SharedPreferences commit writes synchronously, so the choice is on disk before onPause
		// returns.
		editor.putInt("queryType", mQueryType);
		editor.commit();
	}

	/** Perform search for restaurants. */
	private void search() {

		//Gracefully move map pan and zoom appropriate
		mMapFragment.getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(
				new LatLng(mSearcher.Latitude, mSearcher.Longitude), 
				13));

		// Start the query service
		Intent intent = new Intent(Intent.ACTION_SYNC, null, this, QueryService.class);
		// The receiver belongs to the retained UpdaterFragment, so status callbacks reach that
		// fragment even if this activity instance is recreated meanwhile.
		intent.putExtra(QueryService.EXTRA_STATUS_RECEIVER, mUpdaterFragment.mReceiver);
		// The searcher travels as an Intent extra, so the service gets its own deserialized copy.
		// Changes made here after this call do not reach the running query.
		intent.putExtra("searcher", mSearcher);
		startService(intent);
	}
	
	@Override
    public void onGeocoderResult(final List<Address> addresses) {
		// An empty list shows an error dialog. Otherwise the user picks one address from a list.
		int maxAddresses = addresses.size();
		if (maxAddresses == 0) {			
			DialogFragment newFragment = 
					MessageDialogFragment.newInstance(
							R.string.address_error_title, R.string.address_error_message);
			newFragment.show(getSupportFragmentManager(), "dialog");
		} else {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("Did you mean");
			// Each label is stored at the same index as its address, so the tapped row index maps
			// straight back into addresses.
			String[] addrs = new String[maxAddresses];
			Address address;
			StringBuilder sbAddrs;

			//Build the address strings
			for (int i = 0; i < maxAddresses; i++) {
				sbAddrs = new StringBuilder();
				address = addresses.get(i);
				// Fetch the address lines
				for (int count = 0; count <= address.getMaxAddressLineIndex(); count++) {
					String addrLine = address.getAddressLine(count);
					if (addrLine == null) {
						break;
					}
					sbAddrs.append(addrLine).append(" ");
				}
				addrs[i] = sbAddrs.toString();
			}

			//Display addresses for selection
			alert.setItems(addrs, new DialogInterface.OnClickListener() {           
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Only the searcher's coordinates change. mLocation keeps the device location,
					// so directions still start from the user and not from the picked address.
					Address self = addresses.get(which);					
					mSearcher.Latitude = self.getLatitude();
					mSearcher.Longitude = self.getLongitude();
					search();
				}
			});

			Dialog diag = alert.create();
			// Ties the plain AlertDialog to this activity. It is not a DialogFragment with the
			// "dialog" tag, so closeCurrentDialog does not remove it.
			diag.setOwnerActivity(this);
			diag.show();
		}
    }

	/**
	 * Every geocoding exception produces the same dialog, and the exception's details are not
	 * shown.
	 */
	@Override
    public void onGeocoderError(Exception e) {
		DialogFragment newFragment = 
				MessageDialogFragment.newInstance(
						R.string.geocoder_error_title, R.string.geocoder_error_text);
		newFragment.show(getSupportFragmentManager(), "dialog");
    }

	/**
	 * NOTE: Create new dialogs here.
	 * Shows the specified dialog to the user.
	 * @param id The id of the dialog to display.
	 */
	protected void showDialogFragment(final int id) {

		if (isFinishing()) {
			return;
		}

		// Any id other than HELP_DIALOG is ignored.
		switch (id) {
		case HELP_DIALOG:
			DialogFragment newFragment = 
					HtmlDialogFragment.newInstance(
							getResources().getString(R.string.app_name), "help.html");
			newFragment.show(getSupportFragmentManager(), "dialog");
			return;	
		default:
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getSupportMenuInflater();
		menuInflater.inflate(R.menu.home_menu_items, menu);
		menuInflater.inflate(R.menu.default_menu_items, menu);

		// Exactly one of the list and map toggles is visible, chosen by mMapMode.
		menu.findItem(R.id.menu_list).setVisible(mMapMode);
		menu.findItem(R.id.menu_map).setVisible(!mMapMode);
		// Kept in a field so onNavigationItemSelected can change its visibility without rebuilding
		// the menu.
		mNutritionMenuItem = menu.findItem(R.id.menu_nutrition);
		// The nutrition item is visible for every query type except ALL. The same rule appears in
		// onPrepareOptionsMenu and onNavigationItemSelected.
		mNutritionMenuItem.setVisible(mQueryType != Searcher.ALL);

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Runs before the menu is shown, so the nutrition item matches the query type chosen since the
	 * last build.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		mNutritionMenuItem.setVisible(mQueryType != Searcher.ALL);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal = true;

		switch (item.getItemId()) {
		case R.id.menu_list:
			showListView();
			break;
		case R.id.menu_map:
			showMapView();
			break;
		case R.id.menu_search:
			// The dialog gets the current searcher, and its result is expected back through the
			// SearchEvent handled in onSearchEvent.
			DialogFragment newFragment = 
			SearchDialogFragment.newInstance(mSearcher);
			newFragment.show(getSupportFragmentManager(), "dialog");
			break;
		case R.id.menu_nutrition: {
			Intent nutritionIntent = new Intent(this, WebViewActivity.class);
			// mQueryType is the spinner position. For example, position 2 picks the third
			// coffee_types label, which becomes both the page title and the search term.
			String name = getResources().getStringArray(R.array.coffee_types)[mQueryType];
			nutritionIntent.putExtra("restaurant", name);
			// Percent-encodes the name so spaces and punctuation cannot break the query string.
			String encoded = Uri.encode(name);
			String url = "http://www.fatsecret.com/calories-nutrition/search?q=" + encoded;
			nutritionIntent.putExtra("url", url);
			startActivity(nutritionIntent);
		}
		break;
		case R.id.action_about: {
			HelpUtils.showAboutDialog(this);
		}
		break;			
		case R.id.action_changelog: {
			HelpUtils.showChangelogDialog(this);
		}
		break;			
		case R.id.action_upgrade: {
			HelpUtils.onUpgrade(this);
		}
		// falls through to the default handling
		default:
			// Reached for unknown items and after the upgrade action, so the return value comes
			// from the superclass.
			retVal = super.onOptionsItemSelected(item);
		}

		return retVal;
	}

	private void showListView() {
		// Hides the map and shows the list in one transaction. Invalidating the menu then swaps
		// the toggle items.
		getSupportFragmentManager().beginTransaction().hide(mMapFragment).show(mListFragment).commit();
		mMapMode = false;
		supportInvalidateOptionsMenu();
	}

	private void showMapView() {
		getSupportFragmentManager().beginTransaction().hide(mListFragment).show(mMapFragment).commit();
		// Must be set before supportInvalidateOptionsMenu, because onCreateOptionsMenu reads it
		// when the menu is rebuilt.
		mMapMode = true;
		supportInvalidateOptionsMenu();
	}

	/**
	 * Called by UpdaterFragment when QueryService finishes.
	 */
	public void updateMapAndList(List<CoffeeSearchResult> results) {
		// Copy the results and set them on the ListFragment
		mResults.clear();
		mResults.addAll(results);

		// An empty result set still replaces the map and list contents, so stale markers from an
		// earlier search disappear.
		mMapFragment.update(results);
		if (results.size() == 0) {			
			DialogFragment newFragment = 
					MessageDialogFragment.newInstance(
							R.string.no_results, R.string.no_results_message);
			newFragment.show(getSupportFragmentManager(), "dialog");
		}
		mListFragment.update(results);
	}

	/**
	 * Drives the indeterminate progress feature requested in onCreate. Without that request, the
	 * indicator would not show.
	 */
	public void updateRefreshStatus(boolean refreshing) {
		setSupportProgressBarIndeterminateVisibility(refreshing);
	}

	/**
	 * Bus subscriber. It only receives events between onResume and onPause, while BaseActivity
	 * keeps this activity registered.
	 */
	@Subscribe
	public void closeCurrentDialog(CloseDialogEvent event) {
		closeCurrentDialog();
	}

	private void closeCurrentDialog() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Every dialog fragment here is shown with the tag "dialog", so this finds whichever one
		// is current.
		Fragment prev = fm.findFragmentByTag("dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		// Commits even when no dialog was found, and the transaction is then empty.
		ft.commit();
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		// The spinner position becomes the query type directly, relying on the coffee_types order
		// matching Searcher's constants.
		mQueryType = itemPosition;
		mSearcher.QueryType = mQueryType;
		// The menu may not be built yet; onCreateOptionsMenu applies the same rule then.
		if (mNutritionMenuItem != null) {
			mNutritionMenuItem.setVisible(mQueryType != Searcher.ALL);
		}
		
		//Only do a full search if we have a location
		if (mLocation != null) {
			// Before the first location fix, choosing a chain only updates the query type and the
			// menu.
			search();
		}
		return true;
	}

	@Override
	public void onAddress(String address) {
		// The task runs in the background and reports to onGeocoderResult or onGeocoderError.
		GeocoderTask gcTask = new GeocoderTask(this);
		gcTask.setGeocoderResultReceiver(this);				
		//Max of 10 addresses will be returned
		gcTask.execute(address, "10");
	}

	/**
	 * Ask the user for an address to search by
	 */
	public void searchByAddress() {

		// The typed address comes back through onAddress, which starts geocoding.
		DialogFragment newFragment = SearchByAddressDialogFragment.newInstance();
		newFragment.show(getSupportFragmentManager(), "dialog");
	}

	/**
	 * BusProvider subscriber method for the SearchEvent
	 */
	@Subscribe
	public void onSearchEvent(SearchEvent e) {
		// The event's searcher becomes the shared one, so later navigation and location changes
		// modify that object.
		mSearcher = e.searcher;
		// When searching by address, the search only starts after the user enters an address and
		// picks a geocoded match.
		if (mSearcher.SearchByAddress) {
			searchByAddress();
		}
		else {
			search();
		}
	}
	
	/**
	 * BusProvider subscriber method for the LocationEvent
	 */
	@Subscribe
	public void onLocationEvent(LocationEvent e) {
		
		//Only do an auto search if the location is new
		boolean doSearch = (mLocation == null);
		
		// The coordinates are updated on every fix, so later searches use the newest position. An
		// automatic search runs only on the first fix.
		mSearcher.Latitude = e.location.getLatitude();
		mSearcher.Longitude = e.location.getLongitude();
		mLocation = new LatLng(e.location.getLatitude(), e.location.getLongitude());
		
		if (doSearch) search();
	}
	
	/**
     * BusProvider subscriber method for getting directions to a location
     */
    @Subscribe
    public void  onDirections(DirectionsEvent e) {
    	// Without a known device location, a toast appears instead of directions.
    	if (mLocation != null) {
    		//Using intent, we need a uri to a place to get directions for                
            Uri uri = Uri.parse("http://maps.google.com/maps?"
                    + "saddr=" + mLocation.latitude + "+" + mLocation.longitude 
                    + "&daddr=" + e.place.getLatitude() + "+" + e.place.getLongitude()); 
            // ACTION_VIEW on an http URI lets the system choose a maps app or a browser.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
    	}
    	else {
    		Toast.makeText(this, R.string.no_location, Toast.LENGTH_LONG).show();
    	}
    }
	

	/**
	 * Headless fragment that owns the receiver handed to QueryService. It forwards status codes to
	 * whichever MainActivity is currently attached.
	 */
	public static class UpdaterFragment extends SherlockFragment 
	implements DetachableResultReceiver.Receiver {

		/**
		 * The fully qualified class name is unique, so findFragmentByTag in onCreate finds this
		 * fragment again.
		 */
		public static final String TAG = UpdaterFragment.class.getName();

		private DetachableResultReceiver mReceiver;
		/**
		 * The fragment is retained, so the running state survives activity recreation and the new
		 * activity's indicator can be restored on the next status.
		 */
		private boolean mSyncing = false;

		/** {@inheritDoc} */
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Keeps this instance, and its receiver, alive across configuration changes while the
			// activity is recreated.
			setRetainInstance(true);

			// The Handler binds to the thread running onCreate, which is the main thread, so
			// results arrive where UI calls are allowed.
			mReceiver = new DetachableResultReceiver(new Handler());
			mReceiver.setReceiver(this);
		}

		/** {@inheritDoc} */
		@Override
		public void onReceiveResult(int resultCode, Bundle resultData) {
			// Null while no activity is attached, for example between a destroyed activity and its
			// replacement. The status is then dropped, and mSyncing is left unchanged.
			MainActivity activity = (MainActivity) getSherlockActivity();
			if (activity == null) {
				return;
			}

			// Any other code leaves mSyncing unchanged and only refreshes the indicator.
			switch (resultCode) {
			case QueryService.STATUS_RUNNING: {
				// Query running
				mSyncing = true;
				break;
			}
			case QueryService.STATUS_ERROR: {
				// Error happened down in QueryService, show as toast.
				mSyncing = false;
				// Inserts the service's error text into the toast_sync_error format string.
				final String errorText = getString(R.string.toast_sync_error, 
						resultData.getString(Intent.EXTRA_TEXT));
				Toast.makeText(activity, errorText, Toast.LENGTH_LONG).show();
				break;
			}
			case QueryService.STATUS_FINISHED: {
				// Search finished, pull out results and show them.
				mSyncing = false;
				// If the results list is missing, the map and list stay as they were, but the
				// progress indicator still stops below.
				final List<CoffeeSearchResult> results = 
						resultData.getParcelableArrayList(QueryService.QUERY_RESULTS);
				if (results != null) {
					activity.updateMapAndList(results);
				}
				break;
			}
			}

			// Update the progress indicator
			activity.updateRefreshStatus(mSyncing);
		}
	}
}
