/*
 * Displays a web page whose URL comes from the "url" extra of the hosting activity's intent, with
 * a loading spinner shown until the page finishes. onCreateView inflates the layout, configures
 * the WebView and starts the load with the spinner visible and the WebView hidden. The client's
 * onPageFinished then swaps the two views' visibility, and its other two overrides defer to the
 * default behaviour.
 */
package com.calvador.actionbarsherlock.ext;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.actionbarsherlock.app.SherlockFragment;

public class WebViewFragment extends SherlockFragment {
	/**
	 * Both views are assigned in onCreateView and read by the client callback, so the callback
	 * depends on onCreateView having run first.
	 */
	View mLoadingSpinner;
	WebView mWebView;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_webview, container, false);
		mLoadingSpinner = view.findViewById(R.id.loading_spinner);
		mWebView = (WebView) view.findViewById(R.id.webview);
		mWebView.setWebViewClient(mWebViewClient);

		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		// Scripts may run, but they cannot open new windows on their own.
		webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
		
		mLoadingSpinner.setVisibility(View.VISIBLE);
		// INVISIBLE rather than GONE keeps the WebView's layout space reserved while the page
		// loads.
		mWebView.setVisibility(View.INVISIBLE);
		String url = getSherlockActivity().getIntent().getStringExtra("url");
		mWebView.loadUrl(url);
		
		return view;
	}

    private WebViewClient mWebViewClient = new WebViewClient() {
    	public void onPageFinished(WebView view, String url) {
    		// This runs after every page finishes, including pages reached later by navigation;
    		// the spinner is shown only in onCreateView, so it stays hidden after the first load.
    		mLoadingSpinner.setVisibility(View.GONE);
			mWebView.setVisibility(View.VISIBLE);
    	};
    	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
    		return super.shouldInterceptRequest(view, url);
    	};
    	
    	public boolean shouldOverrideUrlLoading(WebView view, String url) {
    		return super.shouldOverrideUrlLoading(view, url);
    	};
    };
}
