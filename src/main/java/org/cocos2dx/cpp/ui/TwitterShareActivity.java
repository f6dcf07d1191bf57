package org.cocos2dx.cpp.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Has no layout; it hands the EXTRA_TEXT it was given to the Twitter app and closes at once.
 */
public class TwitterShareActivity extends Activity {

	// The app that receives the share, and the chooser's title
	protected String appPackage = "com.twitter.android";
	/**
	 * Subclasses replace both values in their constructors.
	 */
	protected String chooserTitle = "Share on Twitter";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		// A missing extra passes null as the text.
		shareIntent.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra(Intent.EXTRA_TEXT));
		// setPackage limits the chooser to that one app.
		shareIntent.setPackage(appPackage);
		startActivity(Intent.createChooser(shareIntent, chooserTitle));
		// Finishes right after starting the chooser, so this screen is never seen.
		finish();
	}
}
