/*
 * Drives the login dialog and the registration screen against the test web service by typing into
 * their fields and clicking. A good login stores user id 11, plan 2 and the user name and finishes
 * the dialog. After AppActivity resumes, it opens DialogActivityAPICalls so the engine gets the
 * login data and then the plan. Blank fields, a wrong password and an account pending activation
 * are each refused while the dialog stays open. Registration finishes and leads back to login, and
 * registering the same address again is refused.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.graphics.drawable.NinePatchDrawable;
import android.widget.EditText;

import com.jalvoria.mindvector.R;

import org.cocos2dx.cpp.constant.ApplicationConstant;
import org.cocos2dx.cpp.dao.ApplicationDao;
import org.cocos2dx.cpp.ui.AppActivity;
import org.cocos2dx.cpp.ui.DialogActivityAPICalls;
import org.cocos2dx.cpp.ui.LoginActivityDialog;
import org.cocos2dx.cpp.ui.RegistrationActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Log in (and the plan fetched after it), its error paths, and registration. */
public class LoginTest extends AppTestCase {

	/**
	 * Sets each field in ids to the text at the same index, so texts needs at least ids.length
	 * entries. It then clicks the button and idles so results posted to the main looper land
	 * before the caller's asserts.
	 */
	private static void fill(Activity screen, int button, int[] ids, String... texts) {
		for (int i = 0; i < ids.length; i++) {
			((EditText) screen.findViewById(ids[i])).setText(texts[i]);
		}
		screen.findViewById(button).performClick();
		idle();
	}

	private static void logIn(Activity dialog, String user, String password) {
		fill(dialog, R.id.login, new int[] { R.id.userName, R.id.passWord }, user, password);
	}

	private static void register(Activity screen, String email) {
		fill(screen, R.id.btnRegister, new int[] { R.id.first_name, R.id.last_name, R.id.txtEmailAddress, R.id.txtPassword },
				"Grace", "Hopper", email, "pw");
	}

	/**
	 * String.valueOf turns a null title into the text null rather than throwing.
	 */
	private static String alertTitle() {
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void loginStoresTheUserAndTheEngineGetsItsDataAndPlan() throws Exception {
		launch(null);
		AppActivity.login();
		LoginActivityDialog dialog = next();
		logIn(dialog, "user@example.com", "secret");

		assertEquals("11", ApplicationConstant.getStoredUserId());
		assertEquals("2", ApplicationConstant.getPlanId());
		assertEquals("Ada Lovelace", ApplicationConstant.getUsername());
		assertEquals(ApplicationConstant.LoginCompleted, ApplicationDao.getInstance().getTaskStatus());
		assertTrue(dialog.isFinishing());
		resumeApp();
		assertTrue(next() instanceof DialogActivityAPICalls);
		resumeApp();
		assertEquals("[sendLoginData(Ada Lovelace, 11, 2), getPlanDetails(2)]", engine().toString());
	}

	@Test
	public void loginRefusesBlankFieldsWrongPasswordsAndInactiveUsers() throws Exception {
		launch(null);
		AppActivity.login();
		LoginActivityDialog dialog = next();
		EditText password = dialog.findViewById(R.id.passWord);

		// A password of one space counts as blank: the field's background is tinted red and the
		// all-fields toast shows.
		logIn(dialog, "user@example.com", " ");
		Drawable field = ((DrawableWrapper) password.getBackground()).getDrawable().getCurrent();
		assertEquals(new PorterDuffColorFilter(dialog.getColor(R.color.red_color), PorterDuff.Mode.SRC_ATOP),
				((NinePatchDrawable) field).getPaint().getColorFilter());
		assertEquals("All field required.", toast());

		logIn(dialog, "user@example.com", "wrong");
		assertEquals("Invalid User Name or Password", toast());

		logIn(dialog, "pending@example.com", "secret");
		assertEquals("Account activation pending", alertTitle());
		// The pending account leaves no stored user id behind.
		assertNull(ApplicationConstant.getStoredUserId());
		assertFalse(dialog.isFinishing());
	}

	@Test
	public void registrationLeadsBackToLoginAndRefusesAKnownAddress() throws Exception {
		launch(null);
		AppActivity.login();
		Activity login = next();
		login.findViewById(R.id.register).performClick();
		RegistrationActivity registration = next();
		register(registration, "grace@example.com");

		assertEquals(ApplicationConstant.RegistrationCompleted, ApplicationDao.getInstance().getTaskStatus());
		assertTrue(registration.isFinishing());
		resumeApp();
		logIn(next(), "grace@example.com", "pw");
		assertEquals("Account activation pending", alertTitle());

		// Reopening registration goes through callWebView with this page, which here starts
		// RegistrationActivity.
		AppActivity.callWebView("http://www.service.example/viewRegistrationMobile");
		registration = next();
		register(registration, "grace@example.com");
		assertEquals("This e-mail address is already registered.", toast());
		assertFalse(registration.isFinishing());
	}
}
