/*
 * Reads the country ISO code of the current mobile network and caches it in a static field shared
 * by every caller.
 */
package org.cocos2dx.cpp.inappbilling.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

public class CountryHelper {
	
	public static String countryCode = "";
	
	public static String getCountryISO(Context appContext){
		
		TelephonyManager teleMgr = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
		// With no telephony service, the last cached value is returned unchanged.
		if (teleMgr != null) {
			countryCode = teleMgr.getNetworkCountryIso();
			Log.d("Counrty code", countryCode);
		}
		return countryCode;
	}

}
