// Stand-in for the UnionPay plug-in's pay screen (billing, not rebuilt): no payment is made; it
// answers pay_result "cancel", or "fail" when the order has no serial number.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String tn = getIntent().getStringExtra("tn");
		setResult(RESULT_OK, new Intent().putExtra("pay_result", tn == null || tn.length() == 0 ? "fail" : "cancel"));
		finish();
	}
}
