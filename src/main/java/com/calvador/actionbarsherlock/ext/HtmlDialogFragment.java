/*
 * Shows an HTML page from the app's bundled assets inside an alert dialog that has a title, an
 * info icon and an OK button. The static factory stores the title and the asset path in the
 * fragment's arguments, and onCreateDialog reads them back, so instances need to come from
 * newInstance rather than from the bare constructor.
 */
package com.calvador.actionbarsherlock.ext;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.webkit.WebView;

import com.actionbarsherlock.app.SherlockDialogFragment;

public class HtmlDialogFragment extends SherlockDialogFragment {
	
	/**
	 * Keeping the values in the arguments bundle, rather than in fields, lets them survive when
	 * the system recreates the fragment.
	 */
	public static HtmlDialogFragment newInstance (String title, String file) {
		HtmlDialogFragment frag = new HtmlDialogFragment();
		Bundle arguments = new Bundle();
		arguments.putString("title", title);
		arguments.putString("file", file);
		frag.setArguments(arguments);
		
		return frag;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		String file = args.getString("file");
		String title = args.getString("title");
		
		Activity activity = getActivity();
		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle(title)
				.setPositiveButton(
						android.R.string.ok,
						new DialogInterface.OnClickListener(){
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
				.setIcon(android.R.drawable.ic_dialog_info)
				.create();
		
        WebView webView = new WebView(activity);
        dialog.setView(webView);
        webView.loadUrl("file:///android_asset/"+file);
        
		return dialog;
	}
}
