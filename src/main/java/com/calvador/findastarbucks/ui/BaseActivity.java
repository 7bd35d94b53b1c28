/*
 * Base activity that shows a banner ad and connects the activity to the shared event bus. onCreate
 * fetches the bus, onResume registers this activity with it and onPause unregisters it, so
 * subscriber methods in subclasses receive events only while the activity is in the foreground.
 * onPostCreate runs after the subclass has set its layout, finds the ad view by R.id.adview in
 * that layout, configures it and requests an ad. The load and failure callbacks then show or hide
 * the banner, and onDestroy releases it.
 */
package com.calvador.findastarbucks.ui;

import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.calvador.coffeefinder.messaging.BusProvider;
import com.calvador.findastarbucks.R;
import com.mopub.mobileads.MoPubView;
import com.squareup.otto.Bus;

public class BaseActivity extends SherlockFragmentActivity implements MoPubView.OnAdLoadedListener, MoPubView.OnAdFailedListener {
    
	/**
	 * Stays null until onPostCreate finds it, and onDestroy calls destroy on it.
	 */
	private MoPubView mAdView;
    Bus mBus;
    
    @Override
	protected void onPostCreate(Bundle savedInstanceState) {		
		getSupportActionBar().setDisplayUseLogoEnabled(true);
		
		// Find the MoPub ad view
        mAdView = (MoPubView) findViewById(R.id.adview);
        // With auto-refresh on, later loads and failures can fire the two callbacks again, so the
        // banner may appear and disappear repeatedly.
        mAdView.setAutorefreshEnabled(true);
        mAdView.setOnAdLoadedListener(this);
        mAdView.setOnAdFailedListener(this);
        mAdView.setKeywords("starbucks coffee dunkin donuts caribou seattles best peets food");
        
        // Request an ad for the banner.
        mAdView.loadAd();
		
		super.onPostCreate(savedInstanceState);
	}
    
    @Override
    public void OnAdFailed(MoPubView adView) {
        // GONE also frees the banner's layout space, so the content below it can take the room.
        if (adView.isShown())
        	adView.setVisibility(View.GONE);
    }

    @Override
    public void OnAdLoaded(MoPubView adView) {
        if (!adView.isShown())
        	adView.setVisibility(View.VISIBLE);
    }
    
    @Override
    protected void onDestroy() {
        // Releases the ad view before the superclass tears down the activity.
        mAdView.destroy();
        super.onDestroy();
    }
	
    @Override
    protected void onPause() {
        super.onPause();
        
        // Unregister for events
        mBus.unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Initialize Bus instance
        mBus = BusProvider.getInstance();
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        // Register for the particular events
        mBus.register(this);
    }
}
