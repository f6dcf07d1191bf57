package org.cocos2dx.cpp.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.jalvoria.mindvector.R;

/**
 * Opens the "WEBVIEW_URL" extra in an in-app WebView with a close button.
 */
public class WebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_activity);
		WebView webView = (WebView) findViewById(R.id.webViewWeblink);
		// A plain client keeps followed links inside this WebView instead of the browser.
		webView.setWebViewClient(new WebViewClient());
		// A missing extra loads null.
		webView.loadUrl(getIntent().getStringExtra("WEBVIEW_URL"));
		Button close = (Button) findViewById(R.id.closeWeblink);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing this screen returns to the one that opened it.
				finish();
			}
		});
	}
}
