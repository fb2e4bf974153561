/*
 * Adds payment to the account singleton. createInterface swaps in PayInterface, whose dialogs are
 * GcDialog; startPayment and closePayDialog cast gcInterface to it, which holds for the instance
 * that GcAccount.getInstance creates once init has run. startPayment packs the logged-in user,
 * token and order fields into a Bundle, and PayInterface adds the game id and channel id before
 * opening the payment page under the SDK server URL.
 */
package com.bw.gamecomb.payment;

import android.app.Activity;
import android.os.Bundle;

import com.bw.gamecomb.account.GcAccount;
import com.bw.gamecomb.ui.GameCombInterface;
import com.bw.gamecomb.ui.GcDialog;
import com.bw.gamecomb.ui.GcWebViewDialog;
import com.bw.gamecomb.ui.GcWebViewExitDialog;

/**
 * 网页SDK的充值部分：充值页、退出弹框。它的网页对话框都是 GcDialog，带支付的桥。
 */
public class GcPayment extends GcAccount {

	@Override
	protected GameCombInterface createInterface(String gid, String cid) {
		return new PayInterface(gid, cid);
	}

	public void startPayment(Activity activity, String amount, String productName, String extraData, String gameServer) {
		Bundle order = new Bundle();
		order.putString("un", GameCombInterface.getLoginUserName(activity));
		order.putString("token", GameCombInterface.getLoginToken(activity));
		order.putString("amount", amount);
		order.putString("productName", productName);
		order.putString("extraData", extraData);
		order.putString("gameServer", gameServer);
		((PayInterface) gcInterface).openPayment(activity, order);
	}

	public void closePayDialog(Activity activity) {
		((PayInterface) gcInterface).closeDialog();
	}

	public void doExitPopup(Activity activity, GcWebViewExitDialog.ExitCallback callback) {
		new GcWebViewExitDialog(activity, gcInterface.getSdkServerUrl() + GameCombInterface.EXIT_URL, callback).show();
	}

	static class PayInterface extends GameCombInterface {

		PayInterface(String gid, String cid) {
			super(gid, cid);
		}

		@Override
		protected GcWebViewDialog createWebViewDialog(Activity activity, String actionUrl) {
			return new GcDialog(activity, actionUrl);
		}

		void openPayment(Activity activity, Bundle order) {
			order.putString("gid", gid);
			order.putString("cid", cid);
			openSdkDialog(activity, getSdkServerUrl() + PAYMENT_URL, order);
		}

		void closeDialog() {
			// Does nothing when no dialog has been opened.
			if (gcDialog != null) {
				gcDialog.dismiss();
			}
		}
	}
}
