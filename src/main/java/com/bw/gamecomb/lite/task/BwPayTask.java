/*
 * Places an order at /pay/order with a progress dialog. The pay type and PaymentInfo are fixed in
 * the constructor, so fill ignores the execute parameters. The listener gets the code, the
 * message, the server's orderId and notifyUrl, and the extra map, all null when the request fails
 * (-4).
 */
package com.bw.gamecomb.lite.task;

import android.content.Context;

import com.bw.gamecomb.lite.model.CommnReq;
import com.bw.gamecomb.lite.model.CommnResp;
import com.bw.gamecomb.lite.remote.PaymentInfo;

import java.util.Map;

/**
 * 下单：成功码 20，并带回服务器的订单号
 */
public class BwPayTask extends BwApiTask {
	public interface PayTaskListener {
		void onFinished(int bwGcRespCode, String bwGcRespMsg, String bwGcOrderId, String notifyUrlForApp, Map<String, String> bwGcRespExtra);
	}

	private final String mPayType;
	private final PaymentInfo mPayment;
	private final PayTaskListener mListener;

	public BwPayTask(Context context, String payType, PaymentInfo payment, PayTaskListener listener) {
		super(context, true, "/pay/order");
		mPayType = payType;
		mPayment = payment;
		mListener = listener;
	}

	@Override
	void fill(CommnReq req, String... params) {
		req.payType = mPayType;
		req.payment = mPayment;
	}

	@Override
	void deliver(CommnResp resp) {
		mListener.onFinished(resp.getCode(), resp.getMsg(), resp.orderId, resp.notifyUrl, resp.extra);
	}
}
