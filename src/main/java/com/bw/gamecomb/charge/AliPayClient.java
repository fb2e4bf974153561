/*
 * Runs an Alipay payment off the UI thread and reports its outcome. doStartPaymentOnUiThread
 * stores the order id and notifier, then startPayment calls the blocking PayTask.pay on a new
 * thread. The raw result, or the text of any exception, comes back as message 136 to the Handler.
 * The Handler parses resultStatus and memo, maps the status to a result code for the notifier and
 * shows the close dialog on the paying activity.
 */
package com.bw.gamecomb.charge;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.bw.gamecomb.ui.GameComb;
import com.bw.gamecomb.util.LogUtil;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class AliPayClient extends PayClient
{
	/**
	 * 使用插件的名称
	 */
	public static final String ALIPAY_PLUGIN_NAME = "com.alipay.android.app.apk";
	String mBwOrderId;
	PaymentResultNotifier mResultNotifier;
	/**
	 * Created with no Looper argument, so handleMessage runs on the thread that constructs this
	 * client.
	 */
	Handler mHandler = new Handler()
	{

		// Example: "resultStatus={9000};memo={};result={x}" yields {"9000", ""}.
		String[] parseResult(String result)
		{
			// resultStatus must come before memo, with both values in braces, and memo may be
			// empty. Anything else returns null.
			Pattern pattern = Pattern.compile("resultStatus=[{]([^}]+)[}].*memo=[{]([^}]*)[}].*", Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(result);
			
			if(matcher.matches()) {
				return new String[]{
					matcher.group(1),
					matcher.group(2)
				};
			} else {
				return null;
			}
		}
		
		@Override
		public void handleMessage(Message msg)
		{
			System.out.println("****************"+Thread.currentThread());
			if (msg.what == 136)
			{
				LogUtil.d("msg.obj="+msg.obj);
				int resultCode;
				if (msg.obj != null)
				{
					String[] strs = parseResult(msg.obj.toString());
					LogUtil.d("msg.obj-array="+Arrays.toString(strs));
					if (strs != null && strs.length >= 2)
					{
						String status = strs[0];
						String resultMessage = strs[1];
						// 9000 maps to 0, 6001 to 92, and any other status to 21; the memo text
						// goes to the notifier as the message.
						if (status.equalsIgnoreCase("9000"))
						{
							resultCode = 0;
						}
						else if (status.equalsIgnoreCase("6001"))
						{
							resultCode = 92;
						}
						else
						{
							resultCode = 21;
						}
						mResultNotifier.notifyResult(mBwOrderId, resultCode, resultMessage);
						if(resultCode == 0) {
							GameComb.showCloseDialog(mCon,true,1);
						}else {
							GameComb.showCloseDialog(mCon,false,1);
						}
						return;
					}
				}
				// Reached when the result is null or does not match the pattern, including
				// exception text; a null result is reported as the message "null".
				mResultNotifier.notifyResult(mBwOrderId, 91, ""+msg.obj);
				GameComb.showCloseDialog(mCon,false,1);
			}
		}
	};
	
	private Thread mThread;

	private Context mCon;
	private void startPayment(final String orderInfo, final Activity activity)
	{
		mCon = activity;
		LogUtil.i("orderInfo1 = "+ orderInfo);
		mThread = new Thread()
		{

			@Override
			public void run()
			{
				try
				{
					LogUtil.i("orderInfo2 = "+ orderInfo);
					PayTask alipay = new PayTask(activity);
					LogUtil.i("alipay = " + alipay + " activity = " + activity);
					String result = alipay.pay(orderInfo);
					System.out.println("result = " + result);
					LogUtil.i("result = " + result);
					Message msg = new Message();
					msg.what = 136;
					msg.obj = result;

					mHandler.sendMessage(msg);
				}
				catch (Throwable e)
				{
					System.out.println("Throwable e");
					e.printStackTrace();
					Message msg = new Message();
					msg.what = 136;
					msg.obj = e.toString();

					mHandler.sendMessage(msg);
				}
			}

		};
		mThread.start();
	}

	@Override
	protected void doStartPaymentOnUiThread(Activity activity, JSONObject payInfo,
			String bwOrderId, PaymentResultNotifier resultNotifier) throws Exception
	{
		String orderInfo = payInfo.getString("orderInfo");
		// A missing key throws from getString; an empty value is reported as 21 with no dialog and
		// no payment started.
		if (orderInfo == null || orderInfo.length() == 0)
		{
			resultNotifier.notifyResult(bwOrderId, 21, null);
			return;
		}
		
		mBwOrderId = bwOrderId;
		mResultNotifier = resultNotifier;
		
		startPayment(orderInfo, activity);
	}
}
