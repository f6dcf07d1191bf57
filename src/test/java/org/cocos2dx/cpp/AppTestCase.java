package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import org.cocos2dx.cpp.dao.ApplicationDao;
import org.cocos2dx.cpp.inappbilling.utils.IabHelper;
import org.cocos2dx.cpp.ui.AppActivity;
import org.cocos2dx.lib.ShadowAppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import webservice.WebServiceStandIn;

/**
 * Plays Android's part around the app: the web service stand-in answers through the JVM's proxy
 * settings, AppActivity is launched as the launcher does, each activity that the app starts is
 * created in turn, and AppActivity is resumed when the one on top finishes. Background tasks run
 * at once on the calling thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	@Rule
	public TemporaryFolder dropboxFolder = new TemporaryFolder();

	protected WebServiceStandIn service;
	protected ActivityController<AppActivity> app;

	@Before
	public void startHost() throws Exception {
		// The port is read back from the service, not fixed, so the proxy port can only be set
		// after it starts.
		service = WebServiceStandIn.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(service.port()));
		System.setProperty("dropbox.folder", dropboxFolder.getRoot().getPath());
		// AsyncTask work runs inline, so its results are in place when the call that started it
		// returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Engine call log, owned purchases and the ApplicationDao singleton are static and outlive
		// a test; clearing them keeps one test's state out of the next.
		ShadowAppActivity.reset();
		IabHelper.clearOwnedPurchases();
		Field dao = ApplicationDao.class.getDeclaredField("instance");
		dao.setAccessible(true);
		// With the singleton field nulled, no task status or path from an earlier test is seen.
		dao.set(null, null);
		TelephonyManager telephony = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setSimCountryIso("us");
	}

	@After
	public void stopHost() {
		service.stop();
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Launches AppActivity from the launcher, or with the given intent. */
	protected AppActivity launch(Intent intent) {
		if (intent == null) {
			intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		}
		System.out.println("shows: AppActivity");
		// setup() takes the activity through create, start and resume, so it is visible on return.
		app = Robolectric.buildActivity(AppActivity.class, intent).setup();
		return app.get();
	}

	/** Creates and shows the next activity that the app started; null when it started none. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T next() throws Exception {
		// Each call takes the intent off the queue, so repeated calls walk through the started
		// activities in order.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		System.out.println("shows: " + type.getSimpleName());
		// Built from the intent that started it, so its extras reach the new activity.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Back on AppActivity, as when the activity on top of it has finished. */
	protected void resumeApp() {
		// The tests expect engine calls only after this resume; idle() then runs what the resume
		// posted.
		app.pause().resume();
		idle();
	}

	protected static void idle() {
		// Runs everything posted to the main looper so far.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The calls that reached the engine, oldest first. */
	protected static List<String> engine() {
		return ShadowAppActivity.calls;
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** A real 40 x 30 red PNG. */
	protected static byte[] png() {
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument has no effect here.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
