/*
 * Stand-in for the Alipay mobile payment SDK (PayTask), which is not served. No Alipay client or
 * cashier can be reached here, so a payment ends unpaid, the way a payment the user leaves ends:
 * resultStatus 6001 (cancelled). Only a test's own call to completeNextPaymentForTest() makes the
 * next payment answer 9000 (paid).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static boolean nextPaymentCompleted;

	/**
	 * The activity is ignored here; Alipay's PayTask uses it to show its payment screen.
	 */
	public PayTask(Activity activity) {
	}

	/** Pays the order (blocking; call it off the main thread) and answers the Alipay result string. */
	public String pay(String orderInfo) {
		boolean completed;
		synchronized (PayTask.class) {
			completed = nextPaymentCompleted;
			nextPaymentCompleted = false;
		}
		if (completed) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}

	/** For tests only: the next pay() completes (answers 9000). */
	public static synchronized void completeNextPaymentForTest() {
		nextPaymentCompleted = true;
	}
}
