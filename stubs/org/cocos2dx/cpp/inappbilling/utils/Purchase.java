/*
 * Stand-in for the Google Play billing helper (IabHelper and its classes; Google Play billing is
 * not rebuilt): setup succeeds, the inventory owns nothing and every purchase answers unpaid. Only
 * a test's own call to IabHelper.addOwnedPurchase adds an owned purchase.
 */
package org.cocos2dx.cpp.inappbilling.utils;

public class Purchase {

	private final String sku;
	private final String orderId;
	private final long purchaseTime;
	private final String developerPayload;
	private final boolean autoRenewing;

	public Purchase(String sku, String orderId, long purchaseTime, String developerPayload,
			boolean autoRenewing) {
		this.sku = sku;
		this.orderId = orderId;
		this.purchaseTime = purchaseTime;
		this.developerPayload = developerPayload;
		this.autoRenewing = autoRenewing;
	}

	public String getSku() {
		return sku;
	}

	public String getOrderId() {
		return orderId;
	}

	public long getPurchaseTime() {
		return purchaseTime;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	public boolean isAutoRenewing() {
		return autoRenewing;
	}
}
