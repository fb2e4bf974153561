// Stand-in for the Alipay SDK's PayTask (billing, not rebuilt): no payment is made; every order
// answers "cancelled by the user" (status 6001) in Alipay's result form.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
