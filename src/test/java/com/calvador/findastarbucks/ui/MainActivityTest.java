/*
 * Drives MainActivity and WebViewActivity end to end under Robolectric against the local API
 * servers that ApiStandIn.start runs. setUp starts the servers once, makes AsyncTask work run
 * inline and launches the activity; each test feeds fixes and queries through Start, then reads
 * rows, map text, dialogs, toasts and started intents. Helpers drain the main looper so posted
 * work has run before each check, and tearDown finishes whichever activity the controller field
 * last launched.
 */
package com.calvador.findastarbucks.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvador.findastarbucks.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import standin.ApiStandIn;
import standin.Start;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Always the controller of the last launched activity; tests that relaunch replace it so
	 * tearDown finishes the live one.
	 */
	private ActivityController<? extends BaseActivity> controller;
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		ApiStandIn.start();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity = launch(MainActivity.class, null);
	}

	@After
	public void tearDown() {
		// Expects the activity to be resumed; tests that destroy it earlier launch another one for
		// this to finish.
		controller.pause().stop().destroy();
	}

	@Test
	public void startShowsChainsMapAndNoAd() {
		// Nine navigation items, the ninth being the "All" choice checked on the next line.
		assertEquals(9, activity.getSupportActionBar().getNavigationItemCount());
		assertEquals("All", activity.getResources().getStringArray(R.array.coffee_types)[8]);
		// The map starts shown and the list hidden.
		assertFalse(isHidden(R.id.fragment_map));
		assertTrue(isHidden(R.id.fragment_list));
		// GONE rather than INVISIBLE, so the ad keeps no space in the layout.
		assertEquals(View.GONE, activity.findViewById(R.id.adview).getVisibility());
	}

	@Test
	public void firstFixSearchesStoresNearestFirst() {
		// The first fix must start a query; the second, nearby one below must not.
		Start.fix(activity, 47.6101, -122.3421);
		assertTrue(Start.runQuery(activity));

		String[] rows = Start.rows(activity);
		assertEquals(10, rows.length);
		// The nearest store sits at the fix itself, so its distance rounds to 0.00 mi.
		assertTrue(rows[0].startsWith("Starbucks - 1st & Pike (0.00 mi)"));
		// Distances never drop down the list, e.g. 0.00 then 0.24 for the row checked in
		// rowsReadAsStoresAndOpenDirections.
		for (int i = 1; i < rows.length; i++) {
			assertTrue(miles(rows[i - 1]) <= miles(rows[i]));
		}
		String map = mapText();
		// The map text starts with the fix as centre and zoom 13.0, then one line per marker.
		assertTrue(map.startsWith("Map at 47.6101,-122.3421 zoom 13.0"));
		// Splitting on newline, asterisk, space gives the header plus one part per marker, so
		// parts minus one must equal the row count.
		assertEquals(rows.length, map.split("\n\\* ").length - 1);
		// The window's progress spinner must be off again once results are in.
		assertFalse(progressShown());

		Start.fix(activity, 47.62, -122.35);
		assertFalse(Start.runQuery(activity));
	}

	@Test
	public void chainPickSearchesPlacesAndIsRestored() {
		// Taken before the searches; the same menu is checked after the chain changes.
		Menu menu = windowMenu();
		Start.fix(activity, 47.6101, -122.3421);
		Start.runQuery(activity);

		// Navigation item 2 picks one chain, which finds two places, each row giving name,
		// distance and vicinity.
		activity.getSupportActionBar().setSelectedNavigationItem(2);
		Start.runQuery(activity);
		String[] rows = Start.rows(activity);
		assertEquals(2, rows.length);
		assertEquals("Tim Hortons (0.68 mi)\n  700 5th Ave, Seattle", rows[0]);

		// Item 8, All, mixes several chains but must leave out nearby places that match none of
		// them.
		activity.getSupportActionBar().setSelectedNavigationItem(8);
		Start.runQuery(activity);
		String all = String.join("\n", Start.rows(activity));
		assertTrue(all.contains("Storyville Coffee") && all.contains("Dunkin' Donuts"));
		assertFalse(all.contains("Pike Brewing"));
		// The nutrition item is hidden while All is picked.
		assertFalse(menu.findItem(R.id.menu_nutrition).isVisible());

		// A fresh launch must restore the last chain pick, so the choice outlives the destroyed
		// activity; the relaunch also replaces controller for tearDown.
		controller.pause().stop().destroy();
		activity = launch(MainActivity.class, null);
		assertEquals(8, activity.getSupportActionBar().getSelectedNavigationIndex());
	}

	@Test
	public void searchFiltersShapeTheStoreQuery() {
		Start.fix(activity, 47.6101, -122.3421);
		Start.runQuery(activity);
		// The default search includes this row, which the filters below take away.
		assertTrue(String.join("\n", Start.rows(activity)).contains("Pioneer Square"));

		// Each pick reruns the search after toggling a checkbox: turning off includeClosed leaves
		// only rows ending in Open Now, 24 hours then leaves 3 rows, drive-through 2.
		searchDialogItem(0, R.id.includeClosed);
		Start.runQuery(activity);
		for (String row : Start.rows(activity)) {
			assertTrue(row, row.endsWith("Open Now"));
		}
		searchDialogItem(0, R.id.open24hours);
		Start.runQuery(activity);
		assertEquals(3, Start.rows(activity).length);
		searchDialogItem(0, R.id.driveThru);
		Start.runQuery(activity);
		String[] rows = Start.rows(activity);
		assertEquals(2, rows.length);
		assertTrue(rows[0].startsWith("Starbucks - Aurora & Denny"));

		// The closed dialog stays closed: back leaves the screen.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void addressSearchOffersMatchesAndSearchesThere() {
		// Item 1 asks for an address instead of searching.
		searchDialogItem(1);
		enterAddress("pike", false);
		// A loose address gives a choice of two matches; picking the second searches there and
		// centres the map on it.
		AlertDialog didYouMean = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Did you mean", shadowOf(didYouMean).getTitle());
		assertEquals(2, shadowOf(didYouMean).getItems().length);
		shadowOf(didYouMean).clickOnItem(1);
		assertTrue(Start.runQuery(activity));
		assertTrue(mapText().startsWith("Map at 47.6088,-122.3404"));

		// No fix yet: a row gives no directions.
		Start.list(activity).performItemClick(null, 0, 0);
		// Without a fix there is no start point, so a toast is shown instead of directions.
		assertEquals(activity.getString(R.string.no_location), ShadowToast.getTextOfLatestToast());

		searchDialogItem(1);
		// An empty address sent by the keyboard's search action gives the address error dialog and
		// no search.
		enterAddress("", true);
		assertEquals(activity.getString(R.string.address_error_title),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		// Item 0 searches again rather than asking for an address.
		searchDialogItem(0);
		assertTrue(Start.runQuery(activity));
	}

	@Test
	public void listAndMapMenuItemsSwapTheViews() {
		Menu menu = windowMenu();
		// Each item swaps which fragment is hidden and which menu item is offered; assertShows
		// checks both.
		shadowOf(activity).clickMenuItem(R.id.menu_list);
		assertShows(false, menu);
		shadowOf(activity).clickMenuItem(R.id.menu_map);
		assertShows(true, menu);
	}

	/** Shows the map or the list, and offers only the item for the other. */
	private void assertShows(boolean map, Menu menu) {
		// Drains the looper first so the fragment transaction and the menu update have run.
		idle();
		assertEquals(!map, isHidden(R.id.fragment_map));
		assertEquals(map, isHidden(R.id.fragment_list));
		assertEquals(map, menu.findItem(R.id.menu_list).isVisible());
		assertEquals(!map, menu.findItem(R.id.menu_map).isVisible());
	}

	@Test
	public void rowsReadAsStoresAndOpenDirections() {
		Start.fix(activity, 47.6101, -122.3421);
		Start.runQuery(activity);
		// Row 1: name and distance, then address, features joined by commas, and hours with the
		// open state, each further line indented two spaces.
		assertEquals("Starbucks - Westlake Center (0.24 mi)\n  400 Pine St, Seattle\n"
				+ "  Wi-Fi,Starbucks Card Mobile\n  5:30 AM - 8:00 PM Open Now", Start.rows(activity)[1]);
		ListView list = Start.list(activity);
		// Eleven adapter items for ten stores: position 10 lies past the rows, and clicking it
		// starts nothing.
		assertEquals(11, list.getAdapter().getCount());

		list.performItemClick(null, 10, 0);
		assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
		list.performItemClick(null, 1, 0);
		// A store row starts a view intent for map directions from the fix to the store, each
		// coordinate pair joined by "+".
		Intent directions = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, directions.getAction());
		assertEquals("http://maps.google.com/maps?saddr=47.6101+-122.3421&daddr=47.6117+-122.3375",
				directions.getDataString());
	}

	@Test
	public void failedSearchShowsErrorAndStopsProgress() {
		// A latitude above 90 makes the store API reject the request; its error message reaches
		// the toast through the IOException, and progress must still be turned off.
		Start.fix(activity, 91, 0);
		assertTrue(Start.runQuery(activity));
		assertFalse(progressShown());
		assertEquals("Search failed: java.io.IOException: Invalid lat: 91.0", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptySearchSaysNoResultsAndClearsRows() {
		Start.fix(activity, 47.6101, -122.3421);
		Start.runQuery(activity);
		// Item 6's chain has no places nearby, so the no-results dialog shows, the rows empty and
		// the map keeps its header with no markers.
		activity.getSupportActionBar().setSelectedNavigationItem(6);
		Start.runQuery(activity);
		assertEquals(activity.getString(R.string.no_results),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals(0, Start.rows(activity).length);
		assertEquals("Map at 47.6101,-122.3421 zoom 13.0", mapText());
	}

	@Test
	public void resultsReachTheActivityRecreatedDuringTheQuery() {
		Start.fix(activity, 47.6101, -122.3421);
		// Recreated after the fix but before the query has run; the results must still reach the
		// new instance, which controller.get returns.
		controller.recreate();
		activity = (MainActivity) controller.get();
		assertTrue(Start.runQuery(activity));
		assertEquals(10, Start.rows(activity).length);
	}

	@Test
	public void nutritionOpensTheChainsPage() {
		// Nutrition for item 2's chain starts an intent that is then replayed into a fresh
		// WebViewActivity, titled with the chain name and loading a nutrition search for it.
		activity.getSupportActionBar().setSelectedNavigationItem(2);
		shadowOf(activity).clickMenuItem(R.id.menu_nutrition);
		Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
		controller.pause().stop().destroy();
		WebViewActivity page = launch(WebViewActivity.class, intent);

		assertEquals("Tim Hortons", page.getSupportActionBar().getTitle());
		WebView webView = (WebView) page.findViewById(R.id.webview);
		assertEquals("http://www.fatsecret.com/calories-nutrition/search?q=Tim%20Hortons",
				shadowOf(webView).getLastLoadedUrl());
		View spinner = page.findViewById(R.id.loading_spinner);
		assertEquals(View.VISIBLE, spinner.getVisibility());
		// Finishing the page load must hide the spinner and show the web view.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
		assertEquals(View.GONE, spinner.getVisibility());
		assertEquals(View.VISIBLE, webView.getVisibility());

		// Home in the action bar finishes the page.
		shadowOf(page).clickMenuItem(android.R.id.home);
		assertTrue(page.isFinishing());
	}

	@Test
	public void aboutShowsHelpPage() {
		shadowOf(activity).clickMenuItem(R.id.action_about);
		idle();
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.app_name), shadowOf(about).getTitle());
		// The about dialog's web view loads help.html from the app's assets.
		assertEquals("file:///android_asset/help.html", shadowOf((WebView) shadowOf(about).getView()).getLastLoadedUrl());
	}

	@Test
	public void changelogListsReleasesAndCloses() {
		controller.pause().stop().destroy();
		// Checked from WebViewActivity, which also offers the changelog; the blank page needs no
		// load.
		WebViewActivity page = launch(WebViewActivity.class, new Intent().putExtra("url", "about:blank"));
		shadowOf(page).clickMenuItem(R.id.action_changelog);
		AlertDialog changelog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(page.getString(com.velnotix.R.string.title_changelog), shadowOf(changelog).getTitle());
		// Newest release first, followed by its bullet lines, as HelpUtils builds the text.
		assertTrue(shadowOf(changelog).getMessage().toString().startsWith("1.1\n\u2022 Search by address.\n"));
		TextView close = changelog.getButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals(page.getString(com.velnotix.R.string.changelog_close), close.getText());
		close.performClick();
		idle();
		assertFalse(changelog.isShowing());
	}

	@Test
	public void upgradeOpensTheStorePage() {
		shadowOf(activity).clickMenuItem(R.id.action_upgrade);
		Intent store = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The page id is this app's package name.
		assertEquals("market://details?id=com.calvador.findastarbucks", store.getDataString());
	}

	private <T extends BaseActivity> T launch(Class<T> type, Intent intent) {
		// setup runs the activity through create, start and resume; the controller is kept for
		// tearDown and relaunches.
		ActivityController<T> launched = Robolectric.buildActivity(type, intent).setup();
		controller = launched;
		idle();
		return launched.get();
	}

	/** Picks an item of the search dialog, after clicking the given checkboxes; the dialog closes. */
	private void searchDialogItem(int position, int... checkboxes) {
		shadowOf(activity).clickMenuItem(R.id.menu_search);
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		for (int checkbox : checkboxes) {
			dialog.findViewById(checkbox).performClick();
		}
		((ListView) dialog.findViewById(R.id.listView1)).performItemClick(null, position, position);
		// Drains the looper so the dismissal that the row click causes has happened before the
		// check.
		idle();
		assertFalse(dialog.isShowing());
	}

	/** Types the address, then presses OK or the keyboard's action. */
	private void enterAddress(String address, boolean keyboard) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText input = (EditText) shadowOf(dialog).getView();
		// Only the input class is compared, so extra flags on the field don't matter as long as it
		// takes plain text.
		assertEquals(InputType.TYPE_CLASS_TEXT, input.getInputType() & InputType.TYPE_MASK_CLASS);
		input.setText(address);
		if (keyboard) {
			input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		} else {
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		}
		idle();
	}

	/** The options menu as the window offers it. */
	private Menu windowMenu() {
		// Reads the menu through reflection on the window's options panel, so checks see the
		// items' live visibility.
		Object panel = ReflectionHelpers.callInstanceMethod(activity.getWindow(), "getPanelState",
				ClassParameter.from(int.class, Window.FEATURE_OPTIONS_PANEL), ClassParameter.from(boolean.class, false));
		return ReflectionHelpers.getField(panel, "menu");
	}

	private boolean progressShown() {
		// Looks up the platform's progress_circular id; a missing view counts as not shown.
		View progress = activity.getWindow().getDecorView().findViewById(
				activity.getResources().getIdentifier("progress_circular", "id", "android"));
		return progress != null && progress.getVisibility() == View.VISIBLE;
	}

	private String mapText() {
		View map = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_map).getView();
		// The map fragment's view here is a group whose first child is a text view giving centre,
		// zoom and markers.
		return ((TextView) ((android.view.ViewGroup) map).getChildAt(0)).getText().toString();
	}

	private boolean isHidden(int fragment) {
		return activity.getSupportFragmentManager().findFragmentById(fragment).isHidden();
	}

	private static double miles(String row) {
		// Pulls the number inside "(... mi)", e.g. "X (0.24 mi)\n  addr" gives 0.24; (?s) lets .*
		// run across the newlines.
		return Double.parseDouble(row.replaceAll("(?s).*?\\((\\S+) mi\\).*", "$1"));
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
