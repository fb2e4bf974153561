// Stand-in for the PayPal MEP checkout screen (billing, not rebuilt): no payment is made; it shows
// the payment, reports it cancelled to the delegate and closes.
package com.paypal.android.MEP;

import android.app.Activity;
import android.os.Bundle;

public class PayPalActivity extends Activity {
	static final String EXTRA_PAYMENT = "paypal.payment";
	static final String EXTRA_DELEGATE = "paypal.delegate";
	static final String EXTRA_LANGUAGE = "paypal.language";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("PayPal checkout (" + getIntent().getStringExtra(EXTRA_LANGUAGE) + "): "
				+ getIntent().getSerializableExtra(EXTRA_PAYMENT));
		PayPalResultDelegate delegate = (PayPalResultDelegate) getIntent().getSerializableExtra(EXTRA_DELEGATE);
		delegate.onPaymentCanceled("CANCELED");
		setResult(RESULT_CANCELED);
		finish();
	}
}
