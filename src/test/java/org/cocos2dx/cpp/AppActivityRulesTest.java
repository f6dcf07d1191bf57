/*
 * Checks, under Robolectric, how AppActivity turns engine calls and stored task statuses into
 * engine callbacks, started screens and stored values. Each case drives the activity through the
 * AppTestCase helpers. It then compares the recorded list of engine calls, the next started
 * activity and the ApplicationDao state against expected strings.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.Arrays;

import org.cocos2dx.cpp.beans.LoginBean;
import org.cocos2dx.cpp.beans.PlanDetailsBeans;
import org.cocos2dx.cpp.constant.ApplicationConstant;
import org.cocos2dx.cpp.dao.ApplicationDao;
import org.cocos2dx.cpp.ui.AppActivity;
import org.cocos2dx.cpp.ui.GetImageActivityDialog;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** AppActivity's rules between the engine and the screens. */
public class AppActivityRulesTest extends AppTestCase {

	private static ApplicationDao dao() {
		return ApplicationDao.getInstance();
	}

	private static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Engine calls, the activity started and the status left after resuming with the status. */
	private String resumeWith(int status) {
		// Clearing the recorded calls first makes each result show only this resume's calls. The
		// returned text has three parts: the call list, the started class's simple name (or "-"
		// when none started), and the status left behind. An example is "[removeNodeImage()] - 0".
		engine().clear();
		dao().setTaskStatus(status);
		resumeApp();
		Intent intent = started();
		String screen = intent == null ? "-" : intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
		return engine() + " " + screen + " " + dao().getTaskStatus();
	}

	@Test
	public void sendMapDataDefaultsBlankOrZeroCloudIdAndBlankBackgroundToOne() {
		AppActivity activity = launch(null);
		activity.sendMapData(" ", "", "t", "w", "l");
		activity.sendMapData("0", "3", "t", "w", "l");
		activity.sendMapData("102", "2", "2", "4", "1");
		// A blank or "0" cloud id becomes 1, and a blank background becomes 1. So (" ", "") gives
		// (1, 1) and ("0", "3") gives (1, 3), while ("102", "2") passes through unchanged.
		assertEquals("[csvCreatedFromMVCloudData(1, 1, t, w, l), csvCreatedFromMVCloudData(1, 3, t, w, l),"
				+ " csvCreatedFromMVCloudData(102, 2, 2, 4, 1)]", engine().toString());
	}

	@Test
	public void getImageSplitsKeyRootAndFlag() {
		launch(null);
		dao().setTaskStatus(ApplicationConstant.GetImage);
		// The text holds key, root id and flag. Flag "1" sets alreadyAdded to true and "0" sets it
		// to false, and the status is cleared to 0 once the image screen is started.
		AppActivity.getImage("5,101,1");
		assertEquals("5 101 0", dao().getImageKey() + " " + dao().getImageRootID() + " " + dao().getTaskStatus());
		Intent intent = started();
		assertEquals(GetImageActivityDialog.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getBooleanExtra("alreadyAdded", false));
		AppActivity.getImage("0,102,0");
		assertEquals("0 102", dao().getImageKey() + " " + dao().getImageRootID());
		assertFalse(started().getBooleanExtra("alreadyAdded", true));
		try {
			// A string with only two parts fails on the missing flag instead of taking a default.
			AppActivity.getImage("5,101");
			fail("two parts accepted");
		} catch (ArrayIndexOutOfBoundsException expected) {
		}
	}

	@Test
	public void onResumeRunsTheBranchOfTheTaskStatusAndClearsIt() {
		ApplicationConstant.setStoredUserId("11");
		ApplicationConstant.setUsername("Ada Lovelace");
		launch(null);
		ApplicationConstant.setPlanId("2");
		LoginBean login = new LoginBean();
		login.plan_id = " 2 ";
		dao().setLoginDetails(login);
		PlanDetailsBeans plan = new PlanDetailsBeans();
		plan.plan_id = "3";
		dao().setPlanDetailsBean(Arrays.asList(plan, new PlanDetailsBeans()));
		dao().setMVCloudID("0");
		dao().setImportedMapBGIDString("2");
		dao().setThemeId("4");
		dao().setNode_last_saved_from("web");
		dao().setLine_type("1");
		dao().setImageFileName("node_5.png");
		dao().setMvCloudMapID("201");
		dao().setLocalMapID("7");

		assertEquals("[sendLoginData(Ada Lovelace, 11, 2)] DialogActivityAPICalls 0",
				resumeWith(ApplicationConstant.LoginCompleted));
		// The padded " 2 " from the login bean still leaves the plan id at "2".
		assertEquals("2", ApplicationConstant.getPlanId());
		// RegistrationCompleted is the only status that is kept. It opens the login dialog without
		// any engine call.
		assertEquals("[] LoginActivityDialog " + ApplicationConstant.RegistrationCompleted,
				resumeWith(ApplicationConstant.RegistrationCompleted));
		// Only the first plan bean's id, 3, is passed on, and the empty second bean is ignored.
		assertEquals("[getPlanDetails(3)] - 0", resumeWith(ApplicationConstant.GetPlanDetails));
		// Cloud id "0" is defaulted to 1 and sent with background 2, theme 4, the last-saved
		// source "web" and line type 1.
		assertEquals("[csvCreatedFromMVCloudData(1, 2, 4, web, 1)] - 0",
				resumeWith(ApplicationConstant.GetMapDataCompleted));
		assertEquals("[csvCreatedFromOutside()] - 0", resumeWith(ApplicationConstant.GetCSVDATACOMPLETED));
		assertEquals("[imageSavedToLocalPath(node_5.png)] - 0", resumeWith(ApplicationConstant.GetImage));
		assertEquals("[removeNodeImage()] - 0", resumeWith(ApplicationConstant.RemoveNodeImage));
		assertEquals("[mapDataUploadedToMVCloud(201, 7)] - 0", resumeWith(ApplicationConstant.UPLOAD_MAP_DATA));
		assertEquals("[sendLoginData(Ada Lovelace, 11, 2)] - 0",
				resumeWith(ApplicationConstant.SUBSCRIBE_TO_GOOGLE_ACCOUNT));
		// With plan 5, the Google subscription status also refreshes the plan details, checks the
		// subscription and opens DialogActivityAPICalls. With plan 2 it only resends the login
		// data.
		ApplicationConstant.setPlanId("5");
		assertEquals("[sendLoginData(Ada Lovelace, 11, 5), getPlanDetails(3), isSubscriptionActive()]"
				+ " DialogActivityAPICalls 0", resumeWith(ApplicationConstant.SUBSCRIBE_TO_GOOGLE_ACCOUNT));
		assertEquals("[isSubscriptionActive()] - 0", resumeWith(ApplicationConstant.STRIPE_SUBSCRIPTION));

		assertFalse(app.get().isFinishing());
		// An abandoned login makes no engine call and leaves the app's activity finishing.
		assertEquals("[] - 0", resumeWith(ApplicationConstant.LoginAttemptAbondoned));
		assertTrue(app.get().isFinishing());
	}
}
