/*
 * Builds the exit confirmation: the exit layout's WebView loads the given page, and each of the
 * two alert buttons hands its code to the ExitCallback. AlertDialog then closes the dialog itself.
 */
package com.bw.gamecomb.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;

import com.bw.gamecomb.activity.R;

/**
 * 退出弹框：网页显示 EXIT_URL，"退出" 回调 90000，"取消" 回调 90001
 */
public class GcWebViewExitDialog extends AlertDialog {

	public interface ExitCallback {
		void onFinished(int code);
	}

	/**
	 * callback must be non-null. It is called only from the two buttons, so cancelling with the
	 * back key reports nothing.
	 */
	public GcWebViewExitDialog(Activity activity, String url, final ExitCallback callback) {
		super(activity);
		View view = activity.getLayoutInflater().inflate(R.layout.bw_dialog_exit, null);
		((WebView) view.findViewById(R.id.bw_exit_dialog_webview)).loadUrl(url);
		setView(view);
		setButton(BUTTON_POSITIVE, "退出", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				callback.onFinished(90000);
			}
		});
		setButton(BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				callback.onFinished(90001);
			}
		});
	}
}
