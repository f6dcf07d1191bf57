/*
 * Stand-in for the Google Play billing helper (IabHelper and its classes; Google Play billing is
 * not rebuilt): setup succeeds, the inventory owns nothing and every purchase answers unpaid. Only
 * a test's own call to IabHelper.addOwnedPurchase adds an owned purchase.
 */
package org.cocos2dx.cpp.inappbilling.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IabBroadcastReceiver extends BroadcastReceiver {

	public interface IabBroadcastListener {
		void receivedBroadcast();
	}

	private final IabBroadcastListener listener;

	public IabBroadcastReceiver(IabBroadcastListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		listener.receivedBroadcast();
	}
}
