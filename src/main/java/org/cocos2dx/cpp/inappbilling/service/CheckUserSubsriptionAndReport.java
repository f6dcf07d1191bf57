/*
 * Runs as a started Android service that, when a network is available, sets up in-app billing,
 * reads the user's owned purchases and uploads one subscription record to the server.
 * onStartCommand parses the plan ID and starts billing setup. The setup callback registers a
 * purchases-updated receiver and queries the inventory. The inventory listener builds a
 * SubscriptionBean as either a subscribed or an unsubscribed record and hands it to
 * ServiceDelegate. The ResponseHook callbacks then stop the service. netAvail, planId,
 * mAutoRenewEnabled and mHelper are fields because the asynchronous callbacks read what
 * onStartCommand and earlier queries left in them.
 */
package org.cocos2dx.cpp.inappbilling.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.cocos2dx.cpp.beans.SubscriptionBean;
import org.cocos2dx.cpp.constant.ApplicationConstant;
import org.cocos2dx.cpp.dao.ApplicationDao;
import org.cocos2dx.cpp.inappbilling.utils.IabBroadcastReceiver;
import org.cocos2dx.cpp.inappbilling.utils.IabHelper;
import org.cocos2dx.cpp.inappbilling.utils.IabResult;
import org.cocos2dx.cpp.inappbilling.utils.Inventory;
import org.cocos2dx.cpp.inappbilling.utils.Purchase;
import org.cocos2dx.cpp.network.NetworkAvailability;
import org.cocos2dx.cpp.network.ServiceDelegate;
import org.cocos2dx.cpp.response.ResponseEntity;

/**
 * This class is been used to check for user is subscribed and reporting the
 * subscribe details to the server.
 * 
 */
public class CheckUserSubsriptionAndReport extends Service implements
		IabBroadcastReceiver.IabBroadcastListener, ResponseEntity.ResponseHook {
	private static final String TAG = "InAppBillingTest";
	/**
	 * These SKUs are read once, when the class loads; every inventory lookup and plan mapping
	 * below compares against them.
	 */
	static final String MV_SKU_MONTHLY_SUBSCRIPTION = ApplicationConstant
			.getMvSkuMonthlySubscription();
	static final String MV_SKU_YEARLY_SUBSCRIPTION = ApplicationConstant
			.getMvSkuYearlySubscription();
	static final String MV_SKU_LIFETIME_SUBSCRIPTION = ApplicationConstant
			.getMvSkuLifetimeSubscription();
	static final String MV_SKU_ONETIMEPURCHASE = ApplicationConstant
			.getMvSkuOnetimePurchase();
	private IabBroadcastReceiver mBroadcastReceiver;
	private IabHelper mHelper;

	// Boolean to check the Auto Renewal enabled for subscription.
	private boolean mAutoRenewEnabled = false;

	// Public key for the Google Play to use,
	private String base64EncodedPublicKey = ApplicationConstant.getPart1()
			+ ApplicationConstant.getPart2() + ApplicationConstant.getPart3();
	/**
	 * Set after each inventory query: true when any of the four purchases exists and its developer
	 * payload matches the stored user ID.
	 */
	private boolean mSubscribedToMindVector = false;
	private NetworkAvailability netAvail;
	private SubscriptionBean subscriptionBean;
	/**
	 * Filled in onStartCommand; a value of 2 or less forces the reporting branch of the inventory
	 * listener, whatever the purchases are.
	 */
	private int planId = 0;

	@Override
	public IBinder onBind(Intent arg0) {
		// Binding is not supported; the service only works through startService and
		// onStartCommand.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			// Kept in a field because the inventory listener checks the network again just before
			// uploading.
			netAvail = new NetworkAvailability(this);
			if (netAvail.isNetworkAvailable()) {
				// A non-numeric plan ID throws NumberFormatException, which is caught below and
				// stops the service before any billing work starts.
				planId = Integer.parseInt(ApplicationConstant.getPlanId());

				getSubscriptionDetails();
			} else {
				stopService();
			}
		} catch (NumberFormatException e) {
			stopService();
			e.printStackTrace();
		}

		// START_STICKY lets the system recreate the service after it is killed; onStartCommand
		// then runs again and builds a new helper.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	// Listener is been called for live refreshing of subscription details.
	@Override
	public void receivedBroadcast() {
		try {
			// If a query is already running, IabAsyncInProgressException is swallowed, so this
			// refresh is dropped rather than queued.
			mHelper.queryInventoryAsync(mGotInventoryListener);
		} catch (IabHelper.IabAsyncInProgressException e) {
		}
	}

	/**
	 * This method is been used to get the subscription details form the Google
	 * play store for the given app ID.
	 */
	private void getSubscriptionDetails() {
		// Each start creates a new helper; the listener ignores results once mHelper is null.
		mHelper = new IabHelper(this, base64EncodedPublicKey);
		mHelper.enableDebugLogging(true);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {

				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					return;
				}

				// Have we been disposed of in the meantime?
				if (mHelper == null)
					return;

				// The receiver is created only after setup succeeds, so stopService finds it
				// non-null only on this path.
				mBroadcastReceiver = new IabBroadcastReceiver(
						CheckUserSubsriptionAndReport.this);
				IntentFilter broadcastFilter = new IntentFilter(
						"com.android.vending.billing.PURCHASES_UPDATED");
				registerReceiver(mBroadcastReceiver, broadcastFilter);
				try {
					// The first inventory query is started here, after setup; the helper cannot
					// query before setup finishes.
					mHelper.queryInventoryAsync(mGotInventoryListener);
				} catch (IabHelper.IabAsyncInProgressException e) {
				}
			}
		});

	}

	// Listener that's called when we finish querying the items and
	// subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {

			if (mHelper == null || result.isFailure()) {
				return;
			}

			Log.d(TAG, "Query inventory was successful.");

			/*
			 * Check for items we own. Notice that for each purchase, we check
			 * the developer payload to see if it's correct! See
			 * verifyDeveloperPayload().
			 */
			Purchase subscriptionMonthly = inventory
					.getPurchase(MV_SKU_MONTHLY_SUBSCRIPTION);
			Purchase subscriptionYearly = inventory
					.getPurchase(MV_SKU_YEARLY_SUBSCRIPTION);
			Purchase subscriptionLifetime = inventory
					.getPurchase(MV_SKU_LIFETIME_SUBSCRIPTION);
			Purchase subscriptionOnetime = inventory
					.getPurchase(MV_SKU_ONETIMEPURCHASE);
			// Priority is monthly, then yearly, then lifetime; a one-time purchase alone never
			// becomes the chosen subscription, so it stays null.
			Purchase subscription = null;
			if (subscriptionMonthly != null) {
				if (subscriptionMonthly.isAutoRenewing()) {
					// mAutoRenewEnabled is only ever set to true here, so a non-renewing monthly
					// purchase keeps whatever value an earlier query left.
					mAutoRenewEnabled = true;
				}
				subscription = subscriptionMonthly;
			} else if (subscriptionYearly != null) {
				if (subscriptionYearly.isAutoRenewing()) {
					mAutoRenewEnabled = true;
				}

				subscription = subscriptionYearly;
			} else if (subscriptionLifetime != null) {
				subscription = subscriptionLifetime;
				mAutoRenewEnabled = false;
			}

			else {
				mAutoRenewEnabled = false;
			}
			// && binds tighter than ||, so each purchase counts only if it exists and its payload
			// verifies. For example, a lone yearly purchase with a matching payload gives true.
			mSubscribedToMindVector = subscriptionMonthly != null
					&& verifyDeveloperPayload(subscriptionMonthly)
					|| subscriptionYearly != null
					&& verifyDeveloperPayload(subscriptionYearly)
					|| subscriptionLifetime != null
					&& verifyDeveloperPayload(subscriptionLifetime)
					|| subscriptionOnetime != null
					&& verifyDeveloperPayload(subscriptionOnetime);

			// Example: planId 3, the Google payment method and a monthly purchase that is not
			// auto-renewing give false here, so the else branch reports an unsubscribed record.
			if (mSubscribedToMindVector && mAutoRenewEnabled || planId <= 2
					|| !ApplicationConstant.getSubscriptionPaymentMethod().equals("subscription_payment_method_google")) {

				// Once a submission has been recorded, this branch uploads nothing.
				if ((mSubscribedToMindVector
						|| mAutoRenewEnabled) && !ApplicationConstant.isSubscriptionSubmitted()) {
					subscriptionBean = new SubscriptionBean();
					subscriptionBean.setOperatingSystem("4");
					subscriptionBean.setUserId(ApplicationDao.getInstance().getUserId());

					// checking for the mind Vector subscribed. can report
					// other platform subscription.
					if (mAutoRenewEnabled && mSubscribedToMindVector) {

						// Status and type are set only when the purchase is both verified and
						// auto-renewing; otherwise the bean goes out without them.
						subscriptionBean.setStatus("Success");
						subscriptionBean.setType(ApplicationConstant.getType(0)); // Subscribed
																// type.

					}
					// Plan IDs map monthly to 3, yearly to 4, and lifetime and one-time both to 5.
					if (subscription.getSku().equals(
							MV_SKU_MONTHLY_SUBSCRIPTION)) {
						subscriptionBean.setPlanId(Integer.toString(3));
						subscriptionBean.setAmount("1.99$");
					}

					else if (subscription.getSku().equals(
							MV_SKU_YEARLY_SUBSCRIPTION)) {
						subscriptionBean.setPlanId(Integer.toString(4));
						subscriptionBean.setAmount("19.99$");
					}

					else if (subscription.getSku().equals(
							MV_SKU_LIFETIME_SUBSCRIPTION)) {
						subscriptionBean.setPlanId(Integer.toString(5));
						subscriptionBean.setAmount("9.99$");
					}

					else if (subscription.getSku().equals(
							MV_SKU_ONETIMEPURCHASE)) {
						subscriptionBean.setPlanId(Integer.toString(5));
						subscriptionBean.setAmount("9.99$");

					}

					subscriptionBean.setTransactionId(subscription.getOrderId());
					TimeZone tz = TimeZone.getDefault();
					subscriptionBean.setTimeZone(tz.getID());
					subscriptionBean.setTransactionCountry("46");

					try {
						long miliSeconds = subscription.getPurchaseTime();
						SimpleDateFormat format = new SimpleDateFormat(
								"yyyy-MM-dd hh:mm:ss");

						// The long is boxed and formatted as epoch milliseconds in the device's
						// default time zone.
						String startDate = format.format(miliSeconds);

						subscriptionBean.setStartDate(startDate);

					}

					catch (Exception e) {

						e.printStackTrace();
					}

					subscriptionBean.setCancellationDate(""); // Not been used
																// for
																// SUSBCRIBED
																// type.
					subscriptionBean.setEndDate("");
					// UPLOADING THE SUBSCRIPTION DETAILS.
					String subString = ApplicationConstant
							.generateSubscriptionArray(subscriptionBean);
					// Success or failure of the upload comes back through onSuccessResponse or
					// onErrorResponse, and both stop the service.
					if (netAvail.isNetworkAvailable()) {
						ServiceDelegate.getInstance()
								.uploadSubscriptionDetails(
								CheckUserSubsriptionAndReport.this,
										"updateSubscriptionDetails", subString,
										"updateSubscriptionDetails");
					}

					else {
						stopService();
					}
				}
			}

			else

			{

				subscriptionBean = new SubscriptionBean();
				subscriptionBean.setOperatingSystem("4");
				subscriptionBean.setUserId(ApplicationDao.getInstance().getUserId());

				// unsubscribed type always right here. so got the
				// unsubscribed types.
				subscriptionBean.setStatus("Success");
				// Index 2 of the type table is used for every record built in this branch.
				subscriptionBean.setType(ApplicationConstant.getType(2));

				if (subscriptionMonthly != null) {
					subscriptionBean.setPlanId(Integer.toString(3));
					// The monthly and yearly paths also write the plan ID back into
					// ApplicationConstant; the lifetime and one-time paths set an amount instead.
					ApplicationConstant.setPlanId(Integer.toString(3));
				}

				else if (subscriptionYearly != null) {
					subscriptionBean.setPlanId(Integer.toString(4));
					ApplicationConstant.setPlanId(Integer.toString(4));
				}

				else if (subscriptionLifetime != null) {
					subscriptionBean.setPlanId(Integer.toString(5));
					subscriptionBean.setAmount("9.99$");
				}

				else if (subscriptionOnetime != null) {
					subscriptionBean.setPlanId(Integer.toString(5));
					subscriptionBean.setAmount("9.99$");
				}

				// When only a one-time purchase or nothing is owned, subscription is null, and the
				// transaction, time zone, payment mode and dates stay unset.
				if (subscription != null) {
					subscriptionBean.setTransactionId(subscription.getOrderId());
					TimeZone tz = TimeZone.getDefault();
					subscriptionBean.setTimeZone(tz.getID());

					subscriptionBean.setModeOfPayment("Play Store"); // mode of
																		// payment.
					subscriptionBean.setTransactionCountry(""); // Transaction
																// country -
																// empty for
																// play store.

					SimpleDateFormat format = new SimpleDateFormat(
							"yyyy-MM-dd hh:mm:ss");
					// The cancellation date is the device's current time, not a date taken from
					// the purchase.
					String cancellationDate = format.format(Calendar
							.getInstance().getTime());
					subscriptionBean.setCancellationDate(cancellationDate); // System
																			// time
																			// -
																			// for
																			// play
																			// store.
				}

				if (subscription != null) {
					try {
						long miliSeconds = subscription.getPurchaseTime();
						SimpleDateFormat format = new SimpleDateFormat(
								"yyyy-MM-dd hh:mm:ss");

						String startDate = format.format(miliSeconds);

						subscriptionBean.setStartDate(startDate);

					} catch (Exception e) {

						e.printStackTrace();
					}

				}

				subscriptionBean.setEndDate(""); // Not been used for UNSUBSCRIBED
										// type.

				String subString = ApplicationConstant
						.generateSubscriptionArray(subscriptionBean);
				if (netAvail.isNetworkAvailable()) {
					ServiceDelegate.getInstance().uploadSubscriptionDetails(
							CheckUserSubsriptionAndReport.this,
							"updateSubscriptionDetails", subString,
							"updateSubscriptionDetails");
				} else {
					stopService();
				}

			}
		}

	};

	// Verifies the developer payload of a purchase.
	boolean verifyDeveloperPayload(Purchase p) {
		// The payload is compared with the stored user ID ignoring case; a null payload makes
		// equalsIgnoreCase return false.
		String payload = p.getDeveloperPayload();

		String storedPayload = ApplicationConstant.getStoredUserId();
		if (storedPayload.equalsIgnoreCase(payload)) {
			return true;
		}
		return false;
	}

	@Override
	public void onSuccessResponse(ResponseEntity responseEntity) {
		// Recording the submission makes later runs skip the upload in the reporting branch.
		if (ApplicationConstant.isSubscriptionSubmitted() != true) {
			ApplicationConstant.setSubscriptionSubmitted(true);
		}
		stopService();
	}

	@Override
	public void onErrorResponse(ResponseEntity responseEntity) {
		// The submitted flag is left unchanged here, so a later start will try the upload again.
		stopService();
	}

	private void stopService() {

		// stopSelf is reached only when a receiver was registered, that is, when billing setup
		// succeeded; the receiver is unregistered first.
		if (mBroadcastReceiver != null) {
			unregisterReceiver(mBroadcastReceiver);
			stopSelf();
		}
		return;
	}

}
