package org.cocos2dx.cpp.ui;

/**
 * Has no layout; it hands the EXTRA_TEXT it was given to the Facebook app and closes at once.
 */
public class FacebookShare extends TwitterShareActivity {

	/**
	 * Set in the constructor, so the values are in place before TwitterShareActivity.onCreate
	 * reads them.
	 */
	public FacebookShare() {
		appPackage = "com.facebook.katana";
		chooserTitle = "Share on Facebook";
	}
}
