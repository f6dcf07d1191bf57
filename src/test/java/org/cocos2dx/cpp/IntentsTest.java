/*
 * Tests the intents AppActivity starts for feedback, rating, sharing and web pages. Mail, Twitter
 * and Facebook each go through a short-lived activity that starts a chooser and finishes, while
 * rating and openWebPage start a VIEW intent directly. callWebView opens an in-app page with a
 * close button. WebActivity loads its WEBVIEW_URL extra with JavaScript on and an Android
 * interface whose exitApp finishes it.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.jalvoria.mindvector.R;

import org.cocos2dx.cpp.ui.AppActivity;
import org.cocos2dx.cpp.ui.WebActivity;
import org.cocos2dx.cpp.webappinterface.WebAppInterface;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Feedback mail, rating, sharing and web pages. */
public class IntentsTest extends AppTestCase {

	/**
	 * Takes the next started intent from the application's queue; each call removes it, so the
	 * order of calls matters.
	 */
	private static Intent started() {
		return shadowOf((Application) context()).getNextStartedActivity();
	}

	/** The intent inside the chooser that the activity on top started; it must have finished. */
	private Intent chosen() throws Exception {
		// next() consumes the screen's own start intent, leaving the chooser it started as the
		// next entry in the queue.
		Activity screen = next();
		assertTrue(screen.isFinishing());
		Intent chooser = started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void feedbackRatingAndSharesStartTheirApps() throws Exception {
		launch(null);

		AppActivity.openMailComposer();
		Intent mail = chosen();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("--------Please type above this line--------"));

		AppActivity.rateApp();
		Intent rate = started();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.example.mindvector", rate.getDataString());

		AppActivity.twitterShare("hello");
		Intent tweet = chosen();
		AppActivity.facebookShare("hello");
		Intent post = chosen();
		// Both shares carry the same plain-text send and differ only in their target package.
		for (Intent share : new Intent[] { tweet, post }) {
			assertEquals(Intent.ACTION_SEND, share.getAction());
			assertEquals("text/plain", share.getType());
			assertEquals("hello", share.getStringExtra(Intent.EXTRA_TEXT));
		}
		assertEquals("com.twitter.android", tweet.getPackage());
		assertEquals("com.facebook.katana", post.getPackage());
	}

	@Test
	public void webPagesOpenInAppOrBrowser() throws Exception {
		launch(null);

		AppActivity.callWebView("https://x.example/page");
		Activity weblink = next();
		WebView page = weblink.findViewById(R.id.webViewWeblink);
		assertEquals("https://x.example/page", shadowOf(page).getLastLoadedUrl());
		weblink.findViewById(R.id.closeWeblink).performClick();
		assertTrue(weblink.isFinishing());

		AppActivity.openWebPage("https://x.example/other");
		Intent browser = started();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(Uri.parse("https://x.example/other"), browser.getData());

		// WebActivity is built directly with its extra rather than being reached from AppActivity.
		WebActivity web = Robolectric.buildActivity(WebActivity.class,
				new Intent(context(), WebActivity.class).putExtra("WEBVIEW_URL", "https://x.example/app")).setup().get();
		WebView app = web.findViewById(R.id.webView);
		assertEquals("https://x.example/app", shadowOf(app).getLastLoadedUrl());
		assertTrue(app.getSettings().getJavaScriptEnabled());
		((WebAppInterface) shadowOf(app).getJavascriptInterface("Android")).exitApp();
		assertTrue(web.isFinishing());
	}
}
