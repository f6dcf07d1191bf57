package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.jalvoria.mindvector.R;

import org.cocos2dx.cpp.constant.ApplicationConstant;
import org.cocos2dx.cpp.inappbilling.utils.IabHelper;
import org.cocos2dx.cpp.inappbilling.utils.Purchase;
import org.cocos2dx.cpp.stripe.StripePaymentActivity;
import org.cocos2dx.cpp.ui.AppActivity;
import org.cocos2dx.cpp.ui.DialogActivityAPICalls;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The three ways to subscribe, each answering unpaid unless the test pays. */
public class SubscribeTest extends AppTestCase {

	private Activity pay() throws Exception {
		AppActivity.getSubscriptionByPaymentMethod();
		Activity upgrade = next();
		upgrade.findViewById(R.id.pay).performClick();
		idle();
		return upgrade;
	}

	@Test
	public void alipayPaysTheLifetimePlanOnlyWhenPaid() throws Exception {
		ApplicationConstant.setStoredUserId("11");
		ApplicationConstant.setPlanId("2");
		ApplicationConstant.setUsername("Ada Lovelace");
		launch(null);
		next(); // the plan round at start, so that a plan list is held
		resumeApp();

		Activity upgrade = pay();
		assertEquals("Payment not completed", toast());
		assertTrue(upgrade.isFinishing());
		assertEquals("2", ApplicationConstant.getPlanId());

		PayTask.approveNextPayment();
		upgrade = pay();
		assertTrue(upgrade.isFinishing());
		assertEquals("5", ApplicationConstant.getPlanId());
		engine().clear();
		resumeApp(); // sendPlanDetails still sends the plan list held from the start
		assertEquals("[sendLoginData(Ada Lovelace, 11, 5), getPlanDetails(2), isSubscriptionActive()]", engine().toString());
		assertTrue(next() instanceof DialogActivityAPICalls);
		resumeApp();
		assertEquals("getPlanDetails(5)", engine().get(3));
	}

	@Test
	public void stripePageIsOpenedForTheUserAndThePlanIsAskedAgain() throws Exception {
		ApplicationConstant.setStoredUserId("11");
		launch(null);

		AppActivity.getSubscription_stripe();
		Intent intent = shadowOf((Application) context()).getNextStartedActivity();
		ActivityController<StripePaymentActivity> stripe = Robolectric.buildActivity(StripePaymentActivity.class, intent).setup();
		WebView page = stripe.get().findViewById(R.id.stripeWebView);
		assertTrue(shadowOf(page).getLastLoadedUrl(),
				shadowOf(page).getLastLoadedUrl().matches("https://www\\.app-backend\\.example/stripe_callback/plan\\.php\\?usr_id=11&code=[0-9a-f]+"));

		stripe.pause(); // the page closes: AppActivity resumes before the page stops
		resumeApp();
		assertEquals("[isSubscriptionActive()]", engine().toString());
		stripe.stop();
		assertTrue(next() instanceof DialogActivityAPICalls);
		resumeApp();
		assertEquals("[isSubscriptionActive(), getPlanDetails(2)]", engine().toString());
	}

	@Test
	public void playStoreSubscriptionIsStoredAndReportedOnlyWhenOwned() throws Exception {
		ApplicationConstant.setStoredUserId("11");
		launch(null);

		AppActivity.getSubscription();
		Activity billing = next();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Subscription not completed: Purchase not paid.", toast());
		assertTrue(billing.isFinishing());

		IabHelper.addOwnedPurchase(new Purchase("mv_monthly_subscription", "GPA.1", System.currentTimeMillis(), "11", true));
		AppActivity.getSubscription();
		billing = next();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(billing.isFinishing());
		assertEquals("3", ApplicationConstant.getPlanId());
		resumeApp();
		assertEquals("[sendLoginData(null, 11, 3)]", engine().toString());
		AppActivity.getPlanDetail("11"); // the plan the server now holds
		next();
		resumeApp();
		assertEquals("getPlanDetails(3)", engine().get(1));
	}
}
