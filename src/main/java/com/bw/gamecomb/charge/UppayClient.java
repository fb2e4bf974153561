/*
 * Hands the activity and notifier to UppayActivity through static setters, then launches it with
 * "tn" and the order id as extras. This method reports nothing itself; a missing "tn" throws, and
 * the base class reports that as 21.
 */
package com.bw.gamecomb.charge;

import android.app.Activity;
import android.content.Intent;

import com.bw.gamecomb.activity.UppayActivity;

import org.json.JSONObject;

/**
 * 银联支付：用 payInfo 的流水号 "tn" 打开 UppayActivity，结果由它回报
 */
public class UppayClient extends PayClient {

	@Override
	protected void doStartPaymentOnUiThread(Activity activity, JSONObject payInfo, String bwOrderId,
			PaymentResultNotifier resultNotifier) throws Exception {
		UppayActivity.setContext(activity);
		UppayActivity.setNotifier(resultNotifier);
		Intent intent = new Intent(activity, UppayActivity.class);
		intent.putExtra("tn", payInfo.getString("tn"));
		intent.putExtra("orderId", bwOrderId);
		activity.startActivity(intent);
	}
}
