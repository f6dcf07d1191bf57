/*
 * Stand-in for the Google Play billing helper (IabHelper and its classes; Google Play billing is
 * not rebuilt): setup succeeds, the inventory owns nothing and every purchase answers unpaid. Only
 * a test's own call to IabHelper.addOwnedPurchase adds an owned purchase.
 */
package org.cocos2dx.cpp.inappbilling.utils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class IabHelper {

	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

	private static final List<Purchase> ownedPurchases = new ArrayList<Purchase>();

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public static class IabAsyncInProgressException extends Exception {
	}

	public IabHelper(Context context, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener)
			throws IabAsyncInProgressException {
		Inventory inventory = new Inventory();
		for (Purchase purchase : ownedPurchases) {
			inventory.addPurchase(purchase);
		}
		listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refreshed."), inventory);
	}

	/** Answers unpaid, unless a test added an owned purchase of that sku. */
	public void launchSubscriptionPurchaseFlow(Activity activity, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String developerPayload)
			throws IabAsyncInProgressException {
		for (Purchase purchase : ownedPurchases) {
			if (purchase.getSku().equals(sku)) {
				listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Purchase successful."), purchase);
				return;
			}
		}
		listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Purchase not paid."), null);
	}

	public static void addOwnedPurchase(Purchase purchase) {
		ownedPurchases.add(purchase);
	}

	public static void clearOwnedPurchases() {
		ownedPurchases.clear();
	}
}
