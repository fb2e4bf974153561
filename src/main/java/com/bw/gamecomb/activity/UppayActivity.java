/*
 * Launches the UnionPay plugin with the transaction number and order id from its start intent. It
 * then turns the plugin's pay_result into a result code for the notifier (0 success, 21 fail, 92
 * cancel), shows the close dialog and finishes. setContext and setNotifier must be called before
 * this activity starts, because results go to those static fields.
 */
package com.bw.gamecomb.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bw.gamecomb.charge.PayClient;
import com.bw.gamecomb.ui.GameComb;
import com.bw.gamecomb.util.LogUtil;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

public class UppayActivity extends Activity {
	/**
	 * Static so the caller can set it before launching; the close dialog is shown on this context,
	 * since this activity finishes right after.
	 */
	private static Context mContext = null;
	private String mMode = "00";
	private static PayClient.PaymentResultNotifier mResultNotifier = null;
	private String  mOrderId;

	private void close() {
		finish();
	}

	public static void setContext(Context context) {
		mContext = context;
	}
	public static void setNotifier(PayClient.PaymentResultNotifier resultNotifier) {
		mResultNotifier = resultNotifier;
	}

	/*
	 * 关键方法，当支付请求正常返回后，处理返回的结果信息。必须实现的方法
	 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Without data, nothing is reported and the activity stays open.
		if (data == null) {
			return;
		}
		String str = data.getExtras().getString("pay_result");
		if (str.equalsIgnoreCase("success")) {
			mResultNotifier.notifyResult(mOrderId, 0, null);
			GameComb.showCloseDialog(mContext,true,1);
		} else if (str.equalsIgnoreCase("fail")) {
			mResultNotifier.notifyResult(mOrderId, 21, null);
			GameComb.showCloseDialog(mContext,false,1);
		} else if (str.equalsIgnoreCase("cancel")) {
			mResultNotifier.notifyResult(mOrderId, 92, null);
			GameComb.showCloseDialog(mContext,false,1);
		}
		LogUtil.i("in Uppay onActivityResult");
		close();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle b = this.getIntent().getExtras();
		String tnNo = b.getString("tn");
		mOrderId = b.getString("orderId");

		UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null,

				tnNo, mMode);
	}


}
