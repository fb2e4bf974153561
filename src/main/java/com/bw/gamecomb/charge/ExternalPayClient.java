package com.bw.gamecomb.charge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

/**
 * Hands the payment to the provider's own page or app through the "url" of payInfo and reports
 * 0 (order placed), as a browser payment does. An empty url reports 21.
 */
public class ExternalPayClient extends PayClient {

	@Override
	protected void doStartPaymentOnUiThread(Activity activity, JSONObject payInfo, String bwOrderId,
			PaymentResultNotifier resultNotifier) throws Exception {
		String url = payInfo.getString("url");
		if (url.length() == 0) {
			resultNotifier.notifyResult(bwOrderId, 21, null);
			return;
		}
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		resultNotifier.notifyResult(bwOrderId, 0, null);
	}
}
