/*
 * Keeps the web SDK's account state in one process-wide instance and opens the account web dialogs
 * through a GameCombInterface. getInstance builds a GcPayment, so the shared instance is the
 * payment subclass and its interface is the one that subclass creates. init must run before the
 * other calls: it stores the application context, the result Handler, region and test flag, and
 * builds the interface that notifyOperationResult, getText and the start methods use.
 */
package com.bw.gamecomb.account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bw.gamecomb.lite.GcSdkLite;
import com.bw.gamecomb.payment.GcPayment;
import com.bw.gamecomb.ui.GameCombInterface;
import com.bw.gamecomb.ui.GcWebViewDialog;

/**
 * 网页SDK的账号部分。结果以 Message 发给 init 时给的 Handler，what 为结果码，数据在 Bundle 里
 * （失败时为 "error"）。
 */
public class GcAccount {
	// 提示文字的字符串资源名
	public static final String[] LITETEXT = {"gc_string_notify", "gc_string_ok", "gc_string_loading", "gc_string_servererror"};
	private static GcAccount instance;
	private Context mContext;
	private Handler mHandler;
	private int region;
	private boolean testMode;
	protected GameCombInterface gcInterface;

	public static synchronized GcAccount getInstance() {
		if (instance == null) {
			// The instance is built as the subclass, so every caller of getInstance gets payment
			// calls too, and the casts in GcPayment hold for it.
			instance = new GcPayment();
		}
		return instance;
	}

	public void init(Activity activity, Handler handler, String gameId, String channelId, int region, boolean testMode) {
		mContext = activity.getApplicationContext();
		mHandler = handler;
		this.region = region;
		this.testMode = testMode;
		// This is a hook: GcPayment overrides createInterface, so the interface type follows the
		// class of the instance.
		gcInterface = createInterface(gameId, channelId);
	}

	protected GameCombInterface createInterface(String gid, String cid) {
		return new GameCombInterface(gid, cid);
	}

	public GameCombInterface getInterface() {
		return gcInterface;
	}

	public void notifyOperationResult(int code, Bundle data) {
		// The code travels in what; sendToTarget posts to the Handler's own thread, so reporting
		// from a background thread is fine.
		Message msg = mHandler.obtainMessage(code);
		msg.setData(data);
		msg.sendToTarget();
	}

	public void notifyOperationFails(int code, String error) {
		Bundle data = new Bundle();
		data.putString("error", error);
		notifyOperationResult(code, data);
	}

	public String getLanguage() {
		return GcSdkLite.getInstance().getLanguage();
	}

	public int getServerId() {
		return region;
	}

	public boolean isTestMode() {
		return testMode;
	}

	public String getText(String name) {
		// Looks a string resource up by name, such as one of LITETEXT; an unknown name gives id 0,
		// and getString then throws Resources.NotFoundException.
		return mContext.getString(mContext.getResources().getIdentifier(name, "string", mContext.getPackageName()));
	}

	public void startLogin(Activity activity) {
		GcWebViewDialog.isStartLogin = true;
		gcInterface.openLoginDialog(activity, null);
	}

	public void startQuickRegister(Activity activity) {
		GcWebViewDialog.isStartLogin = true;
		gcInterface.openQuickLoginDialog(activity, null);
	}

	// 用账号密码直接登录，网络请求不在UI线程
	public void startGameLogin(final Activity activity, final String username, final String password) {
		new Thread() {
			@Override
			public void run() {
				gcInterface.doGameLogin(activity, username, password);
			}
		}.start();
	}

	public void startMemberCenter(Activity activity) {
		gcInterface.openMemberCenterDialog(activity);
	}

	public void doLogout(Activity activity) {
		gcInterface.doLogout(activity);
	}
}
