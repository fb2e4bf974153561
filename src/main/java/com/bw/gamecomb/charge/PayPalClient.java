/*
 * Starts a PayPal checkout from seven payInfo fields and reports its outcome.
 * doStartPaymentOnUiThread validates the fields and shows a progress dialog. On a background
 * thread, startCheckout copies the fields into instance fields, initialises the library when no
 * instance exists, builds the payment and launches checkout. ResultDelegate callbacks post
 * messages whose what is the result code (0 success, 21 failure, 92 cancel) to the static Handler,
 * which notifies and shows the close dialog. Order id, notifier and context are static so the
 * delegate can reach them; each payment replaces them.
 */
package com.bw.gamecomb.charge;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.bw.gamecomb.ui.GameComb;
import com.bw.gamecomb.util.LogUtil;
import com.paypal.android.MEP.PayPal;
import com.paypal.android.MEP.PayPalPayment;
import com.paypal.android.MEP.PayPalResultDelegate;

import java.io.Serializable;
import java.math.BigDecimal;

import org.json.JSONObject;

public class PayPalClient extends PayClient {

    /**
     * Request code passed to startActivityForResult.
     */
    private final int request = 1;
    private final int server = 1;
    private final String language = "en_US";
    private final int paymentType = 0;
    /**
     * Set by init; read by buildPayment as the custom ID and by the Handler when reporting.
     */
    private static String bwOrderId;
    private static PaymentResultNotifier mResultNotifier;
    private static Context mCon;
    private String appid;
    private float amount;
    private String currency;
    private String product;
    private String merchant;
    private String recipient;     
    private String ipnUrl;
    
    
    private PayPalPayment buildPayment() {
    	PayPalPayment payment = new PayPalPayment();
        payment.setCurrencyType(currency);
        payment.setRecipient(recipient);
        // new BigDecimal(float) keeps the float's binary value, so an amount of "9.99" becomes
        // 9.9899997711181640625.
        payment.setSubtotal(new BigDecimal(amount));
        payment.setPaymentType(paymentType);
        payment.setMerchantName(merchant);       
        payment.setCustomID(bwOrderId);
        payment.setIpnUrl(ipnUrl);
        payment.setMemo(product);
        return payment;
    }
    
    /**
     * nameValuePairs follows the order built in doStartPaymentOnUiThread: appid, amount, currency,
     * product, merchant, recipient, ipnUrl. A non-numeric amount throws NumberFormatException,
     * which the start thread reports as 21.
     */
    private void init(Context context,String bwOrderId,  String[] nameValuePairs) {
    	PayPalClient.bwOrderId = bwOrderId;
    	this.appid = nameValuePairs[0];
    	this.amount = Float.valueOf(nameValuePairs[1]);
    	this.currency = nameValuePairs[2];
    	this.product = nameValuePairs[3];
    	this.merchant = nameValuePairs[4];
    	this.recipient = nameValuePairs[5];
    	this.ipnUrl = nameValuePairs[6];
    }
       
    private void initLibrary(Context context) {
    	// Only the first call initialises the library; later calls keep its app id and server even
    	// if appid differs.
    	if ( PayPal.getInstance() == null) {
    		PayPal mPayPal = PayPal.initWithAppID(context, appid, server);
    		mPayPal.setLanguage(language);
    	}
    }
    
    /**
     * Created during class initialisation, so its messages run on that thread's looper. msg.what
     * is passed straight through as the result code and msg.obj as the message, which is null for
     * success and cancel.
     */
    static Handler mHandler = new Handler() {
    	
    	@Override
		public void handleMessage(Message msg)
		{
    		mResultNotifier.notifyResult(bwOrderId,msg.what,(String)msg.obj);
    		if(msg.what==0)
    			GameComb.showCloseDialog(mCon,true,1);
    		else
    			GameComb.showCloseDialog(mCon,false,1);		
		}
    	
    };
    
    public static class ResultDelegate implements PayPalResultDelegate, Serializable {
    	
		private static final long serialVersionUID = 10001L;

    	/**
    	 * The handler argument is not stored; every callback posts to the static mHandler.
    	 */
    	public ResultDelegate( Handler handler) {    		
    	}
    	
    	@Override
		public void onPaymentCanceled(String paymentStatus) {
    		LogUtil.i("PayPalPay:onPaymentCanceled-->" + paymentStatus);
    		Message msg = mHandler.obtainMessage(92,  null);
    		mHandler.sendMessage(msg);
        }

        @Override
		public void onPaymentFailed(String paymentStatus, String correlationID, String payKey, String errorID, String errorMessage) {
        	LogUtil.i("PayPalPay:onPaymentFailed-->" + errorMessage);
    		Message msg = mHandler.obtainMessage(21, errorMessage);
    		mHandler.sendMessage(msg);
        } 
        
        @Override
		public void onPaymentSucceeded(String payKey, String paymentStatus) {
        	LogUtil.i("PayPalPay:onPaymentSucceeded-->" + paymentStatus);
    		mHandler.sendEmptyMessage(0);
        }    		
	}
    
	@Override
	protected synchronized void doStartPaymentOnUiThread(final Activity activity,
			JSONObject payInfo, final String bwOrderId,
			PaymentResultNotifier resultNotifier) throws Exception {
		PayPalClient.mResultNotifier = resultNotifier;
		PayPalClient.mCon = activity;
		String appid = payInfo.getString("appid");
		String amount = payInfo.getString("amount");
		String currency = payInfo.getString("currency");
		String product = payInfo.getString("product");
		String merchant = payInfo.getString("merchant");
		String recipient = payInfo.getString("recipient");
		String ipnUrl = payInfo.getString("ipnUrl");
		// A missing key already throws JSONException from getString; empty values are reported as
		// 21 with the failure dialog.
		if (appid == null || appid.length() == 0
				|| amount == null
				|| amount.length() == 0
				|| currency == null
				|| currency.length() == 0
				|| product == null
				|| product.length() == 0
				|| merchant == null
				|| merchant.length() == 0
				|| recipient == null
				|| recipient.length() == 0
				|| ipnUrl == null || ipnUrl.length() == 0
		) {
			resultNotifier.notifyResult(bwOrderId, 21, null);
			GameComb.showCloseDialog(mCon,false,1);
			return;
		}
		final String[] nameValuePairs = new String[]{
				appid,
				amount,
				currency,
				product,
				merchant,
				recipient,
				ipnUrl};
		final ProgressDialog progressDialog = showProgress(activity, null,
				"正在开始支付",
				false, true);
		// startCheckout runs here, not on the UI thread, so any exception from parsing, library
		// setup or checkout becomes a 21 report.
		new Thread() {
			@Override
			public void run() {
				try {
					startCheckout(activity,bwOrderId,nameValuePairs);
				} catch (Exception e) {
					mResultNotifier.notifyResult(bwOrderId, 21, null);
					GameComb.showCloseDialog(mCon,false,1);
				} finally {
					// Dismissed whether checkout started or failed.
					progressDialog.dismiss();
				}
			}
		}.start();
	}
	
	/**
	 * The context must be an Activity because of the cast.
	 */
	public void startCheckout(Context context,String bwOrderId,String[] nameValuePair) {
		init(context, bwOrderId, nameValuePair);
		initLibrary(context);
		PayPalPayment payment = buildPayment();
		// The outcome is read from the ResultDelegate callbacks.
		Intent intent = PayPal.getInstance().checkout(payment, context, new ResultDelegate(mHandler));
        ((Activity)context).startActivityForResult(intent, request);		
	}

}
