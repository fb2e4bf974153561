/*
 * Adds a payment bridge to the web dialog so that page script can report charge results and start
 * payments. startBrowserPayment opens a second, bridge-less payment dialog on a decoded URL.
 * startNativePayment picks a PayClient by channel name and runs it on the UI thread. The outcomes
 * are reported through notifyChargeResult, which maps result codes to operation notifications and
 * close prompts. The isChargeDialogShow flag links these methods: starting a payment clears it so
 * the next success skips the close prompt, and success sets it back to true.
 */
package com.bw.gamecomb.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.bw.gamecomb.charge.AliPayClient;
import com.bw.gamecomb.charge.ExternalPayClient;
import com.bw.gamecomb.charge.LakalaClient;
import com.bw.gamecomb.charge.PayClient;
import com.bw.gamecomb.charge.PayPalClient;
import com.bw.gamecomb.charge.UppayClient;
import com.bw.gamecomb.charge.WeixinPayClient;
import com.bw.gamecomb.model.JSEncoding;
import com.bw.gamecomb.payment.GcPayment;
import com.bw.gamecomb.util.LogUtil;
import com.bw.gamecomb.util.Util;

import org.json.JSONObject;

public class GcDialog extends GcWebViewDialog {
    private boolean isChargeDialogShow = true;

	/**
	 * Defaults to not being a payment dialog, exposing the bridge and reporting close.
	 */
	public GcDialog(Activity activity, String entranceUrl) {
        this(activity, entranceUrl, false, true, true);
    }
    
	public GcDialog(Activity activity, String entranceUrl, boolean isForPayment, boolean withBridge, boolean reportClose) {
        super(activity, entranceUrl, isForPayment, withBridge, reportClose);
    }
    
    /**
     * Replaces the bridge object the superclass exposes to page script.
     */
    @Override
    Object createAndroidBridge() {
        return new NewAndroidBridge();
    }
    
    /**
     * The new dialog is flagged for payment, gets no bridge and does not report its close.
     */
    void startBrowserOnUiThread(String entranceUrl) {
		LogUtil.i("startBrowserOnUiThread: " + entranceUrl);
		GcDialog dialog = new GcDialog(mActivity, entranceUrl,true,false,false );
		dialog.show();
    }

    private class NewAndroidBridge extends AndroidBridge {
    	/**
    	 * Channel names are matched ignoring case against these values exactly as written.
    	 */
    	static final String LAKALA = "lakala";
		static final String PAYPAL = "palpay";
		static final String ALIPAY = "alipay";
		static final String EXTERNAL = "external";		
		static final String UPPAY = "cup";
		static final String WEIXINPAY = "wxpay";

    	private NewAndroidBridge() {

    	}

		@JavascriptInterface
		public String backUrl() {
			return GameCombInterface.BACKURL;
		}

		@JavascriptInterface
    	public void notifyChargeResult(final String bwOrderId, int resultCode, final String resultMsg) {

			LogUtil.i("notifyChargeResult: " + bwOrderId + "-->" + resultCode + ":" + resultMsg);
			Bundle result = new Bundle();
            // Code 0 notifies 20 with bwOrderId, 28 notifies 10052, 29 notifies 10051, 92 notifies
            // 29 with bwOrderId, and any other code notifies failure 21 with resultMsg.
            switch(resultCode) {
		        case 0:
					Util.alert(GcDialog.this.getContext(), "bwOrderId:" + bwOrderId);
		        	
		        	result.putString("bwOrderId", bwOrderId);
			        notifyOperationResult(20, result);
			        // The close prompt shows only if no payment start cleared the flag; the flag
			        // is then reset so a later success shows it again.
			        if(isChargeDialogShow == true){
			        	GameComb.showCloseDialog(mActivity, true, 2);	
			        }
			        isChargeDialogShow = true;
					break;

				case 28:
					GameComb.showCloseDialog(mActivity, true, 1);
					notifyOperationResult(10052, null);
					break;
				case 29:
					GameComb.showCloseDialog(mActivity, false, 1);
					notifyOperationResult(10051, null);
					break;
				case 92:
					result.putString("bwOrderId", bwOrderId);
					notifyOperationResult(29, result);
					break;
				default:
					Util.alert(GcDialog.this.getContext(), "充值失败:" + resultCode);
					GameComb.showCloseDialog(mActivity, false, 1);
					notifyOperationFails(21, resultMsg);
					break;
			}
    	}

		@JavascriptInterface
		public void startBrowserPayment(String channel, final String bwOrderId, String url) {
			final String decVal = JSEncoding.decode(url);
			final Activity mActivity=GcDialog.this.mActivity;
			LogUtil.i("startBrowserPayment: " + bwOrderId + "-->" + url);
			// The flag is cleared first, so the success reported next skips the close prompt and
			// then resets the flag to true.
			isChargeDialogShow = false;
			// Success is reported before the browser payment dialog opens.
			notifyChargeResult(bwOrderId, 0, null);
			((GcPayment) GcPayment.getInstance())
					.closePayDialog(GcDialog.this.mActivity);
			if (mActivity instanceof Activity) {
				// Bridge calls arrive off the UI thread, so dialog creation is posted to it.
				mActivity.runOnUiThread(new Runnable() {

					public void run() {
						startBrowserOnUiThread(decVal);
					}
				});
			} else {
				startBrowserOnUiThread(decVal);
			}
		}
		
		@JavascriptInterface
		public void startNativePayment(final String channel, final String bwOrderId, String jsonStr) {
			final String decodedJsonStr = JSEncoding.decode(jsonStr);
			// A null or unknown channel returns without any notification.
			if (channel != null) {
				LogUtil.i("startNativePayment: " + channel + "-->" + decodedJsonStr);
				try {
					final JSONObject jsonObj = new JSONObject(decodedJsonStr);
					
					PayClient client=null;
                    if (channel.equalsIgnoreCase(PAYPAL)) {
    					client = new PayPalClient();
    				} else if (channel.equalsIgnoreCase(ALIPAY)) {
    					client = new AliPayClient();
    				} else if (channel.equalsIgnoreCase(LAKALA)) {
    				    client = new LakalaClient();
    				} else if (channel.equalsIgnoreCase(EXTERNAL)) {
    				    client = new ExternalPayClient();
    				} else if (channel.equalsIgnoreCase(UPPAY)) {
    					client = new UppayClient();
    				} else if (channel.equalsIgnoreCase(WEIXINPAY)) {
    					client = new WeixinPayClient();
    				}
                    
                    // Cleared so that a success reported by the native client skips the close
                    // prompt.
                    if(client != null) {
                        isChargeDialogShow = false;
                    	final PayClient finalClient=client;
                        mActivity.runOnUiThread(new Runnable() {
                    		
                    		public void run() {
                    			finalClient.startPaymentOnUiThread(mActivity, jsonObj, bwOrderId, 
                    			        new PayClient.PaymentResultNotifier() {
                    				@Override
    								public void notifyResult(String resultOrderId,
    										int result, String msg) {
                    				    // report under the order id this payment was started with
                    				    notifyChargeResult(bwOrderId, result, msg);									
    								}
                    			});
                    		}
                    		
                    	});
                    }
				} catch (Exception e) {
					// Only errors from parsing or building the client land here; exceptions thrown
					// inside the posted Runnable happen later and are not caught.
					if(LogUtil.LOG_ENABLE) {
                    	e.printStackTrace();
                    }
                    notifyOperationFails(21, null);
				}
			}
		}
		
    }
    
}
