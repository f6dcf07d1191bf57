/*
 * Covers the short calls the engine makes into AppActivity. These are the network country code,
 * the check that a byte string is JNI-safe, and the subscription and map-in-database flags stored
 * in ApplicationDao from "true" or "false". Deleting the image folder at
 * ApplicationConstant.FILE_PATH and closing the app are checked too.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.cocos2dx.cpp.constant.ApplicationConstant;
import org.cocos2dx.cpp.dao.ApplicationDao;
import org.cocos2dx.cpp.ui.AppActivity;
import org.junit.Test;

/** The small calls that the engine makes into AppActivity. */
public class EngineCallsTest extends AppTestCase {

	@Test
	public void smallEngineCallsAnswerAndStore() throws Exception {
		AppActivity activity = launch(null);
		TelephonyManager telephony = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
		// The setup sets the SIM country to us, so reading de shows the code comes from the
		// network country.
		shadowOf(telephony).setNetworkCountryIso("de");
		assertEquals("de", AppActivity.getCountryCode());
		assertTrue(AppActivity.isStringJNISafe("Übersicht".getBytes(StandardCharsets.UTF_8)));

		// The request returns nothing itself; it only makes AppActivity ask the engine whether a
		// subscription is active.
		AppActivity.requestSubscriptionDetails();
		assertEquals("[isSubscriptionActive()]", engine().toString());
		AppActivity.getSubscriptionDetails("true");
		assertTrue(ApplicationDao.getInstance().isSubscribed());
		AppActivity.getSubscriptionDetails("false");
		assertFalse(ApplicationDao.getInstance().isSubscribed());
		AppActivity.sendWhetherMapPresentInDb("true");
		assertTrue(ApplicationDao.getInstance().isMapAlreadyInDb());
		AppActivity.sendWhetherMapPresentInDb("false");
		assertFalse(ApplicationDao.getInstance().isMapAlreadyInDb());

		File images = new File(ApplicationConstant.FILE_PATH);
		images.mkdirs();
		new File(images, "Trip.png").createNewFile();
		activity.wipeImagesFromDataCard();
		assertFalse(images.exists());

		AppActivity.closeApplication();
		assertTrue(activity.isFinishing());
	}
}
