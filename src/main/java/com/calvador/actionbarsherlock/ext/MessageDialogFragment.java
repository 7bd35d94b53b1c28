/*
 * Shows an alert dialog with a title, a message and an OK button, all given as string resource
 * ids. newInstance stores the ids in the arguments and onCreateDialog reads them back each time
 * the dialog is built, so the fragment must be made through newInstance.
 */
package com.calvador.actionbarsherlock.ext;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockDialogFragment;

public class MessageDialogFragment extends SherlockDialogFragment {

	/**
	 * Title and message resource ids go into the arguments Bundle so they survive the fragment
	 * being recreated.
	 */
	public static MessageDialogFragment newInstance (int titleRes, int messageRes) {
		MessageDialogFragment frag = new MessageDialogFragment();
		Bundle arguments = new Bundle();
		arguments.putInt("title", titleRes);
		arguments.putInt("message", messageRes);
		frag.setArguments(arguments);

		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Created without newInstance, the fragment has no arguments, getArguments gives null and
		// the build below throws.
		Bundle args = getArguments();

		// The null listener on OK still dismisses the dialog, as AlertDialog buttons always do.
		return new AlertDialog.Builder(getActivity())
				.setTitle(args.getInt("title"))
				.setMessage(args.getInt("message"))
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
