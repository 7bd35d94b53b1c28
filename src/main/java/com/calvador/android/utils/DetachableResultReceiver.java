/*
 * Lets the party that gets a result be swapped or cleared while the sender keeps the same
 * ResultReceiver.
 */
package com.calvador.android.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * A ResultReceiver that hands what it receives to the Receiver set on it, if any.
 */
public class DetachableResultReceiver extends ResultReceiver {

	private Receiver mReceiver;

	/**
	 * The handler sets the thread that onReceiveResult runs on; with null, ResultReceiver calls it
	 * on the sending thread.
	 */
	public DetachableResultReceiver(Handler handler) {
		super(handler);
	}

	public void setReceiver(Receiver receiver) {
		mReceiver = receiver;
	}

	public interface Receiver {
		public void onReceiveResult(int resultCode, Bundle resultData);
	}

	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		// A result that arrives while no Receiver is set is dropped, not queued for a later one.
		if (mReceiver != null) {
			mReceiver.onReceiveResult(resultCode, resultData);
		}
	}
}
