/*
 * Shows a subscription payment page in a WebView that has JavaScript enabled, loading a plan URL
 * built from the stored user id. When a page whose URL ends in charge.php finishes loading, the
 * activity shows a blocking wait dialog for twenty seconds and then closes itself. Whenever the
 * activity stops, it asks AppActivity to fetch plan details again for the same user. On an
 * orientation change it swaps in the matching layout and rebuilds the WebView, so the plan page
 * loads again from the start.
 */
package org.cocos2dx.cpp.stripe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvoria.mindvector.R;
import com.serpro.library.String.MCrypt;

import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.cpp.constant.ApplicationConstant;
import org.cocos2dx.cpp.ui.AppActivity;

public class StripePaymentActivity extends Activity {

	ProgressDialog progressDialog;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stripe_webview_landscape);
		// The WebView is set up before the dialog is built; the dialog is first used only from
		// onPageFinished, which runs after onCreate.
		prepareWebView();
		progressDialog = new ProgressDialog(this,android.app.AlertDialog.THEME_HOLO_LIGHT);
		progressDialog.setMessage("Please wait while we process your request");
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminate(true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// This runs on every stop, not only after a payment, so the plan details are requested
		// again each time the page is left.
		AppActivity.getPlanDetail(ApplicationConstant.getStoredUserId());
	}
	
	public void setWaitDialogVisible(boolean status) {
		if (status) {
			progressDialog.show();
		} else {
			progressDialog.dismiss();
		}
	}


	private void prepareWebView() {
		WebView stripeWebView = (WebView)findViewById(R.id.stripeWebView);
		String uid = ApplicationConstant.getStoredUserId();
		stripeWebView.getSettings().setJavaScriptEnabled(true);
		stripeWebView.setWebChromeClient(new WebChromeClient());
		WebViewClient webViewClient=new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false keeps every link inside this WebView instead of handing it to an
				// outside browser.
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// After the charge page, wait before closing so the subscription can be processed
				if (url.endsWith("charge.php")) {
					setWaitDialogVisible(true);
					// The daemon flag keeps the timer thread from holding the process open. The
					// task fires once, 20000 ms (twenty seconds) after the charge page loads.
					Timer t = new Timer("SubscriptionDelayTimer", true);
					t.schedule(new TimerTask() {
						
						@Override
						public void run() {
							setWaitDialogVisible(false);
							finish();
						}
					}, 20000);

				}
			}
			
			
		};
		
		stripeWebView.setWebViewClient(webViewClient);
		WebSettings settings = stripeWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);

		// With no stored user id, nothing is loaded and the WebView stays blank.
		if (uid != null) {
			MCrypt crypt = new MCrypt();
			String url;
			try {
				// The URL carries the user id in plain text and again encrypted as the code
				// parameter; if encryption throws, the URL is sent without the code.
				url = "https://www.app-backend.example/stripe_callback/plan.php?usr_id="
						+ uid + "&code=" + new String(crypt.encrypt(uid));
			} catch (Exception e) {
				url = "https://www.app-backend.example/stripe_callback/plan.php?usr_id="
						+ uid;
			}
			stripeWebView.loadUrl(url);
		}
	}
	
	// -------------ORIENTATION CHANGES-----------------------------//

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(R.layout.stripe_webview_portrait);
			Log.d("Orientation", "P");
		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(R.layout.stripe_webview_landscape);
			Log.d("Orientation", "P");
		}
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		// The new layout holds a new WebView, so it is set up again here and the plan URL is
		// loaded once more.
		prepareWebView();
	}

	// ---------------------------------------------------------------//

}
