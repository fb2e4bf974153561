/*
 * Hosts SDK web pages in a full-screen dialog and relays what the page does to GcAccount. The
 * constructor builds a WebView with JavaScript enabled and can expose the bridge under
 * BRIDGE_NAME. The dialog closes itself when navigation reaches BACKURL, and it can report 99999
 * on every dismiss. A close from the bridge, the back URL or a successful login therefore also
 * ends in that report. The static isStartLogin flag decides which code a page login is reported
 * with.
 */
package com.bw.gamecomb.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bw.gamecomb.account.GcAccount;
import com.bw.gamecomb.model.JSEncoding;
import com.bw.gamecomb.util.LogUtil;

import java.net.HttpURLConnection;

/**
 * SDK 网页对话框。页面通过名为 "gcsdk" 的 Android 桥回报结果；页面转到 BACKURL 时关闭。
 */
public class GcWebViewDialog extends Dialog {
	public static final String BRIDGE_NAME = "gcsdk";
	public static int login_success = 0;
	// 登录已开始、尚未成功
	public static boolean isStartLogin = false;
	protected Activity mActivity;
	protected WebView mWebView;

	public GcWebViewDialog(Activity activity, String url) {
		this(activity, url, false, true, true);
	}

	/**
	 * @param isForPayment a payment page: a touch outside does not close it
	 * @param withBridge   the page gets the Android bridge
	 * @param reportClose  closing the dialog reports 99999, which the channel takes as a cancel
	 *                     of an unfinished login or payment
	 */
	public GcWebViewDialog(Activity activity, String url, boolean isForPayment, boolean withBridge, boolean reportClose) {
		super(activity, android.R.style.Theme_NoTitleBar);
		mActivity = activity;
		mWebView = new WebView(activity);
		mWebView.getSettings().setJavaScriptEnabled(true);
		if (withBridge) {
			// The bridge is registered before the loadUrl at the end of the constructor, so it is
			// already in place when the first page loads.
			mWebView.addJavascriptInterface(createAndroidBridge(), BRIDGE_NAME);
		}
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// This is a prefix match, so BACKURL followed by any path or query also closes the
				// dialog. Returning true keeps the WebView from loading that URL.
				if (url.startsWith(GameCombInterface.BACKURL)) {
					dismiss();
					return true;
				}
				return false;
			}
		});
		setContentView(mWebView);
		setCanceledOnTouchOutside(!isForPayment);
		// The listener fires on every dismiss, including the ones this class makes after a
		// successful login or a bridge close. A caller therefore also sees 99999 after a login
		// result.
		if (reportClose) {
			setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					GcAccount.getInstance().notifyOperationResult(99999, null);
				}
			});
		}
		loadUrl(url);
	}

	public void loadUrl(String url) {
		LogUtil.i("loadUrl: " + url);
		mWebView.loadUrl(url);
	}

	Object createAndroidBridge() {
		return new AndroidBridge();
	}

	class AndroidBridge {

		/**
		 * 页面的登录结果（JSON 同 GameCombInterface.processAutoLoginResult）：登录开始后为
		 * 登录（10023），否则是会员中心里的切换账号（10029）；成功时关闭对话框
		 */
		@JavascriptInterface
		public void loginResult(String json) {
			int code = isStartLogin ? 10023 : 10029;
			// The page sends its JSON encoded, and JSEncoding decodes it. It is then passed with
			// status 200, as an HTTP reply would be. A false return leaves the page showing.
			if (GcAccount.getInstance().getInterface().processAutoLoginResult(mActivity, HttpURLConnection.HTTP_OK, JSEncoding.decode(json), code)) {
				dismiss();
			}
		}

		/**
		 * Page script can call close. The resulting dismiss still sends the 99999 report when
		 * reportClose was set.
		 */
		@JavascriptInterface
		public void close() {
			dismiss();
		}

		void notifyOperationResult(int code, Bundle data) {
			GcAccount.getInstance().notifyOperationResult(code, data);
		}

		void notifyOperationFails(int code, String error) {
			GcAccount.getInstance().notifyOperationFails(code, error);
		}
	}
}
