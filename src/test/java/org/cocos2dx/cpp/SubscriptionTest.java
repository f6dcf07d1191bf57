package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalvoria.mindvector.R;

import org.cocos2dx.cpp.constant.ApplicationConstant;
import org.cocos2dx.cpp.inappbilling.service.CheckUserSubsriptionAndReport;
import org.cocos2dx.cpp.inappbilling.utils.IabHelper;
import org.cocos2dx.cpp.inappbilling.utils.Purchase;
import org.cocos2dx.cpp.ui.AppActivity;
import org.cocos2dx.cpp.ui.DialogActivityAPICalls;
import org.cocos2dx.cpp.ui.SettingsActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The subscription report service and the Stripe unsubscribe in settings. */
public class SubscriptionTest extends AppTestCase {

	/** User 11 signed in with Google Play payments on the monthly plan; owning the given sku when not null. */
	private void signedInOwning(String sku) {
		ApplicationConstant.setStoredUserId("11");
		launch(null);
		ApplicationConstant.setSubscriptionPaymentMethod(ApplicationConstant.SUBSCRIPTION_PAYMENT_METHOD_GOOGLE);
		ApplicationConstant.setPlanId("3");
		own(sku);
	}

	private static void own(String sku) {
		IabHelper.clearOwnedPurchases();
		if (sku != null) {
			IabHelper.addOwnedPurchase(new Purchase(sku, "order-1", 1718000000000L, "11", true));
		}
	}

	private static void report() {
		Robolectric.buildService(CheckUserSubsriptionAndReport.class).create().startCommand(0, 1);
		idle();
	}

	/** The plan the web service now gives user 11, as the engine receives it. */
	private String planOnServer() throws Exception {
		AppActivity.getPlanDetail("11");
		next();
		resumeApp();
		return engine().get(engine().size() - 1);
	}

	@Test
	public void reportsNewOnceThenCancelWhenNothingIsOwned() throws Exception {
		signedInOwning(ApplicationConstant.getMvSkuMonthlySubscription());
		report();
		assertTrue(ApplicationConstant.isSubscriptionSubmitted());
		assertEquals("getPlanDetails(3)", planOnServer());

		own(ApplicationConstant.getMvSkuYearlySubscription());
		report();
		assertEquals("getPlanDetails(3)", planOnServer());

		own(null);
		report();
		assertEquals("getPlanDetails(2)", planOnServer());
	}

	@Test
	public void unsubscribingInSettingsRefreshesTheFreePlan() throws Exception {
		signedInOwning(ApplicationConstant.getMvSkuYearlySubscription());
		report();
		assertEquals("getPlanDetails(4)", planOnServer());

		AppActivity.showAndroidAppSettings();
		SettingsActivity settings = next();
		settings.findViewById(R.id.button_unsubscribe_stripe).performClick();
		idle();
		assertEquals("Your subscription has been cancelled.", toast());
		assertTrue(next() instanceof DialogActivityAPICalls);
		resumeApp();
		assertEquals("getPlanDetails(2)", engine().get(engine().size() - 1));
	}
}
