package org.cocos2dx.cpp.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Has no layout; it hands the EXTRA_TEXT it was given to the Facebook app and closes at once.
 */
public class FacebookShare extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra(Intent.EXTRA_TEXT));
		shareIntent.setPackage("com.facebook.katana");
		startActivity(Intent.createChooser(shareIntent, "Share on Facebook"));
		finish();
	}
}
