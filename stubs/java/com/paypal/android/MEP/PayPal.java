// Stand-in for the PayPal MEP library (billing, not rebuilt): checkout opens the stand-in
// PayPalActivity, which makes no payment and reports it cancelled.
package com.paypal.android.MEP;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public class PayPal {
	private static PayPal instance;
	private String language;

	public static PayPal getInstance() {
		return instance;
	}

	public static PayPal initWithAppID(Context context, String appId, int server) {
		instance = new PayPal();
		return instance;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public Intent checkout(PayPalPayment payment, Context context, PayPalResultDelegate delegate) {
		Intent intent = new Intent(context, PayPalActivity.class);
		intent.putExtra(PayPalActivity.EXTRA_PAYMENT, payment);
		intent.putExtra(PayPalActivity.EXTRA_DELEGATE, (Serializable) delegate);
		intent.putExtra(PayPalActivity.EXTRA_LANGUAGE, language);
		return intent;
	}
}
