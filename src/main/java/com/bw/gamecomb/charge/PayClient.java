/*
 * Base of a payment channel. Subclasses implement doStartPaymentOnUiThread, and callers go through
 * startPaymentOnUiThread, which turns any exception from the channel into result 21. Results reach
 * the caller only through a PaymentResultNotifier.
 */
package com.bw.gamecomb.charge;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import org.json.JSONObject;

/**
 * 一个支付渠道。结果码：0 成功，21 失败，92 取消，91 未知。
 */
public abstract class PayClient {

	public interface PaymentResultNotifier {
		void notifyResult(String orderId, int code, String msg);
	}

	protected abstract void doStartPaymentOnUiThread(Activity activity, JSONObject payInfo, String bwOrderId,
			PaymentResultNotifier resultNotifier) throws Exception;

	/**
	 * Starts the payment; a channel that throws while starting reports 21.
	 */
	public void startPaymentOnUiThread(Activity activity, JSONObject payInfo, String bwOrderId, PaymentResultNotifier resultNotifier) {
		try {
			doStartPaymentOnUiThread(activity, payInfo, bwOrderId, resultNotifier);
		} catch (Exception e) {
			e.printStackTrace();
			// For example, ExternalPayClient given a payInfo without "url" throws JSONException
			// from getString and lands here as 21, with the exception text as msg.
			resultNotifier.notifyResult(bwOrderId, 21, e.toString());
		}
	}

	public static ProgressDialog showProgress(Context context, CharSequence title, CharSequence message, boolean indeterminate,
			boolean cancelable) {
		return ProgressDialog.show(context, title, message, indeterminate, cancelable);
	}
}
