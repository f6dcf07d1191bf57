/*
 * Answers whether the device has a connected network right now by asking the system connectivity
 * service on every call.
 */
package org.cocos2dx.cpp.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkAvailability {

	private Context context;

	public NetworkAvailability(Context context) {
		this.context = context;
	}

	/**
	 * True when the active network is connected.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
		// When there is no active network the call gives null, and that counts as unavailable.
		return activeNetwork != null && activeNetwork.isConnected();
	}
}
