/*
 * Stand-in for the Google Play billing helper (IabHelper and its classes; Google Play billing is
 * not rebuilt): setup succeeds, the inventory owns nothing and every purchase answers unpaid. Only
 * a test's own call to IabHelper.addOwnedPurchase adds an owned purchase.
 */
package org.cocos2dx.cpp.inappbilling.utils;

public class IabResult {

	private final int response;
	private final String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public boolean isSuccess() {
		return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}
}
