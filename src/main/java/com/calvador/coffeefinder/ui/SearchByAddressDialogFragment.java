/*
 * Asks the user for an address in an alert dialog and passes the text to the hosting activity. The
 * activity must implement SearchByAddressListener, which onAttach casts it to. The text is sent by
 * pressing Ok, which also hides the keyboard, or by the keyboard's editor action, which dismisses
 * the dialog first. Cancel does nothing beyond closing the dialog.
 */
package com.calvador.coffeefinder.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockDialogFragment;

public class SearchByAddressDialogFragment extends SherlockDialogFragment {

	/**
	 * Set in onAttach from the host activity and called with the entered text; the text may be
	 * empty.
	 */
	SearchByAddressListener mListener;

	public interface SearchByAddressListener {
		public void onAddress(String address);
	}
	public static SearchByAddressDialogFragment newInstance() {
	    return new SearchByAddressDialogFragment();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
	    final Context  context  = getActivity();
	    final EditText input    = new EditText(context);
	    // A postal address text field whose keyboard shows a search action key.
	    input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
		input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
	    final AlertDialog      dialog = new AlertDialog.Builder(context)
		.setTitle("Search by Address")
		.setView(input)
		.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				String address = input.getText().toString();
				// Hides the soft keyboard before handing off, so it does not stay open after the
				// dialog closes.
				InputMethodManager in = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				in.hideSoftInputFromWindow(input.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				mListener.onAddress(address);
			}
		}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				//do nothing
			}
		}).create();

	    // Runs for any editor action or key event the field reports, dismisses the dialog and
	    // returns true to consume the action.
	    input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView tv, int actionId,
					KeyEvent event) {
				String address = input.getText().toString();
				dialog.dismiss();
				mListener.onAddress(address);
				return true;
			}
		});

	    return dialog;
	}
	/** Container Activity must implement this interface and we ensure
     * that it does during the onAttach() callback */
	@Override
	public void onAttach(Activity activity) {
        try {
            mListener = (SearchByAddressListener) activity;
        } catch (ClassCastException e) {
            // Rethrows with a message naming the activity, so a host missing the interface fails
            // at attach time.
            throw new ClassCastException(activity.toString() + " must implement SearchByAddressListener");
        }
        super.onAttach(activity);
    }

}
