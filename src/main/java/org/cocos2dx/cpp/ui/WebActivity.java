/*
 * Shows the page named by the launching intent in a WebView with JavaScript enabled. A
 * WebAppInterface is bound under the name Android, so the page's script can call into the app.
 */
package org.cocos2dx.cpp.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.jalvoria.mindvector.R;

import org.cocos2dx.cpp.webappinterface.WebAppInterface;

/**
 * Loads the "WEBVIEW_URL" extra with JavaScript on; the page can call Android.exitApp().
 */
public class WebActivity extends Activity {

	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_activity);
		WebView webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// The interface is added before loadUrl, so it is already there when the page's scripts
		// first run.
		webView.addJavascriptInterface(new WebAppInterface(this), "Android");
		webView.loadUrl(getIntent().getStringExtra("WEBVIEW_URL"));
	}
}
