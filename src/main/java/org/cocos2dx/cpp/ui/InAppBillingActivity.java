/*
 * Runs a Play Store subscription purchase with no layout of its own, in this order: billing setup,
 * a dialog to pick monthly or yearly, the purchase flow, then a report to the server. A failed
 * setup, a purchase already running or a failed purchase each show a toast and close the screen.
 * Cancelling the dialog closes the screen without a toast. After a good purchase it sets the plan
 * id locally, builds a subscription record from the purchase and uploads it. The activity is the
 * response hook, and either server reply closes it.
 */
package org.cocos2dx.cpp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import com.jalvoria.mindvector.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.cocos2dx.cpp.beans.SubscriptionBean;
import org.cocos2dx.cpp.constant.ApplicationConstant;
import org.cocos2dx.cpp.dao.ApplicationDao;
import org.cocos2dx.cpp.inappbilling.utils.IabHelper;
import org.cocos2dx.cpp.inappbilling.utils.IabResult;
import org.cocos2dx.cpp.inappbilling.utils.Purchase;
import org.cocos2dx.cpp.network.ServiceDelegate;
import org.cocos2dx.cpp.response.ResponseEntity;

/**
 * Screen with no layout that buys the monthly or yearly Play Store subscription and reports it to
 * the server.
 */
public class InAppBillingActivity extends Activity implements ResponseEntity.ResponseHook {

	private static final int PURCHASE_REQUEST = 10001;

	private IabHelper mHelper;
	private int chosenPeriod = 0; // 0 monthly, 1 yearly

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helper gets a single key string made by joining the three parts in this order.
		mHelper = new IabHelper(this, ApplicationConstant.getPart1()
				+ ApplicationConstant.getPart2() + ApplicationConstant.getPart3());
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {

			@Override
			public void onIabSetupFinished(IabResult result) {
				// The period dialog is offered only after setup succeeds, because the purchase
				// needs a working billing connection.
				if (!result.isSuccess()) {
					Toast.makeText(InAppBillingActivity.this, "Problem setting up in-app billing: "
							+ result.getMessage(), Toast.LENGTH_LONG).show();
					finish();
					return;
				}
				choosePeriod();
			}
		});
	}

	private void choosePeriod() {
		// The dialog is not cancelable, so the back key cannot dismiss it and leave an empty
		// screen open. Only Continue or Cancel ends it.
		new AlertDialog.Builder(this)
			.setTitle(R.string.subscription_period_prompt)
			.setSingleChoiceItems(new CharSequence[] { getString(R.string.subscription_period_monthly),
					getString(R.string.subscription_period_yearly) }, chosenPeriod,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// A selection only records the choice, and the purchase starts on
							// Continue. The preselected item is the last choice, which is monthly
							// at first.
							chosenPeriod = which;
						}
					})
			.setPositiveButton(R.string.subscription_prompt_continue, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					subscribe(chosenPeriod == 0 ? ApplicationConstant.getMvSkuMonthlySubscription()
							: ApplicationConstant.getMvSkuYearlySubscription());
				}
			})
			.setNegativeButton(R.string.subscription_prompt_cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			})
			.setCancelable(false)
			.show();
	}

	private void subscribe(String sku) {
		try {
			// The stored user id goes as developer payload, which CheckUserSubsriptionAndReport verifies.
			mHelper.launchSubscriptionPurchaseFlow(this, sku, PURCHASE_REQUEST, mPurchaseFinishedListener,
					ApplicationConstant.getStoredUserId());
		} catch (IabHelper.IabAsyncInProgressException e) {
			Toast.makeText(this, "Another purchase is in progress, please try again", Toast.LENGTH_LONG).show();
			finish();
		}
	}

	private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (result.isFailure()) {
				Toast.makeText(InAppBillingActivity.this, "Subscription not completed: " + result.getMessage(),
						Toast.LENGTH_LONG).show();
				finish();
				return;
			}
			// Any sku other than the monthly one is treated as yearly. Monthly gives plan "3" and
			// amount "1.99$", and yearly gives plan "4" and amount "19.99$".
			boolean monthly = purchase.getSku().equals(ApplicationConstant.getMvSkuMonthlySubscription());
			String planId = monthly ? "3" : "4";
			ApplicationConstant.setPlanId(planId);

			SubscriptionBean bean = new SubscriptionBean();
			bean.setOperatingSystem("4");
			bean.setUserId(ApplicationDao.getInstance().getUserId());
			bean.setStatus("Success");
			bean.setType(ApplicationConstant.getType(ApplicationConstant.NEW));
			bean.setPlanId(planId);
			bean.setAmount(monthly ? "1.99$" : "19.99$");
			bean.setTransactionId(purchase.getOrderId());
			bean.setTimeZone(TimeZone.getDefault().getID());
			bean.setModeOfPayment("Play Store");
			// The start date comes from the purchase time in milliseconds, not from the clock at
			// the moment the callback runs.
			bean.setStartDate(new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date(purchase.getPurchaseTime())));
			bean.setEndDate("");
			bean.setCancellationDate("");
			ServiceDelegate.getInstance().uploadSubscriptionDetails(InAppBillingActivity.this,
					"updateSubscriptionDetails", ApplicationConstant.generateSubscriptionArray(bean),
					"updateSubscriptionDetails");
		}
	};

	@Override
	public void onSuccessResponse(ResponseEntity responseEntity) {
		finish();
	}

	@Override
	public void onErrorResponse(ResponseEntity responseEntity) {
		finish();
	}
}
