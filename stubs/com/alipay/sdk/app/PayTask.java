/*
 * Stand-in for the Alipay payment SDK (not served by any registry; a payment service is not
 * rebuilt): every payment answers unpaid. Only a test's own call to approveNextPayment() makes the
 * next payment pay.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public static final String RESULT_PAID = "9000";
	public static final String RESULT_UNPAID = "6001";

	private static boolean nextPaymentApproved = false;

	public PayTask(Activity activity) {
	}

	/** Pays the order and answers its result status: RESULT_PAID or RESULT_UNPAID. */
	public String pay(String orderInfo) {
		String result = nextPaymentApproved ? RESULT_PAID : RESULT_UNPAID;
		nextPaymentApproved = false;
		return result;
	}

	public static void approveNextPayment() {
		nextPaymentApproved = true;
	}
}
