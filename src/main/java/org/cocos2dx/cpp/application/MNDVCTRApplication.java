/*
 * Captures the application context in onCreate and serves it statically to code with no Context of
 * its own; until onCreate runs, getGlobalContext returns null.
 */
package org.cocos2dx.cpp.application;

import android.app.Application;
import android.content.Context;

public class MNDVCTRApplication extends Application {
	
	private static Context mApplicationContext = null;
	
	@Override
	public void onCreate() {
	    super.onCreate();
	    setGlobalContext();

	}
	
	public static Context getGlobalContext(){
	    return mApplicationContext; 
	}
	
	    public void setGlobalContext(){
	        mApplicationContext = getApplicationContext();
	    }
}
