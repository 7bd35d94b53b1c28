package com.calvador.findastarbucks.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.Window;
import com.calvador.actionbarsherlock.ext.HtmlDialogFragment;
import com.calvador.actionbarsherlock.ext.WebViewFragment;
import com.calvador.findastarbucks.R;

public class WebViewActivity extends BaseActivity {

	WebViewFragment mWebViewFragment;

	private static final int HELP_DIALOG = 100;

	@Override
	protected void onCreate(final Bundle extras) {
		// BaseActivity.onPostCreate needs the layout set here to contain R.id.adview.
		super.onCreate(extras);

		// Need to request window feature before setting content view
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.activity_webview);

		// The indeterminate progress feature is requested, but the spinner starts hidden.
		setProgressBarIndeterminateVisibility(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		//Grab the fragment for later use
		mWebViewFragment = (WebViewFragment)
				getSupportFragmentManager().findFragmentById(R.id.fragment_webview);

		//Use the restaurant name as the title
		String name = getIntent().getStringExtra("restaurant");
		getSupportActionBar().setTitle(name);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getSupportMenuInflater();
		menuInflater.inflate(R.menu.default_menu_items, menu);
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal = true;

		switch (item.getItemId()) {
		case android.R.id.home: {
			//Simply go back to the starting activity and fall down the stack
			finish();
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
		break;
		default:
			retVal = super.onOptionsItemSelected(item);
			break;
		}

		return retVal;
	}
	
	/**
	 * NOTE: Create new dialogs here.
	 * Shows the specified dialog to the user.
	 * @param id The id of the dialog to display.
	 */
	protected void showDialogFragment(int id) {

		// Unknown ids show nothing.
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
}
