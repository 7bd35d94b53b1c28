/*
 * Stand-in for MoPub's banner view (an ad service that can't be had here): there is no ad
 * server, so every loadAd() reports a failure to the failed listener, later on the main thread as
 * a real load would.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {

	public interface OnAdLoadedListener {
		public void OnAdLoaded(MoPubView adView);
	}

	public interface OnAdFailedListener {
		public void OnAdFailed(MoPubView adView);
	}

	private OnAdFailedListener mOnAdFailedListener;

	public MoPubView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Ignored, since no ad ever loads here to refresh.
	 */
	public void setAutorefreshEnabled(boolean enabled) {
	}

	/**
	 * The listener is dropped, as no load here ever succeeds.
	 */
	public void setOnAdLoadedListener(OnAdLoadedListener listener) {
	}

	public void setOnAdFailedListener(OnAdFailedListener listener) {
		mOnAdFailedListener = listener;
	}

	public void setKeywords(String keywords) {
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mOnAdFailedListener != null) {
					mOnAdFailedListener.OnAdFailed(MoPubView.this);
				}
			}
		});
	}

	public void destroy() {
		mOnAdFailedListener = null;
	}
}
