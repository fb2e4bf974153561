/*
 * Shared channel logic. init loads the settings from assets, initialises GcSdkLite with the game
 * id, channel id, test flag, server id and language, then passes everything to doInit. The start
 * calls other than logout, and openForum, first run isReady, which needs the channel id and game
 * id (code 2) and, for payment and game-server login, a user (code 3). Activation, game-server
 * login and update run lite tasks and map their server codes onto the Callback's 0-for-success
 * scheme; login and payment go to subclasses. A null callback simply drops the result.
 */
package com.bw.gamecomb.stub.impl;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.bw.gamecomb.account.GcAccount;
import com.bw.gamecomb.lite.GcSdkLite;
import com.bw.gamecomb.lite.net.CommnApiRequest;
import com.bw.gamecomb.lite.task.BwActivationTask;
import com.bw.gamecomb.lite.task.BwGameServerLoginTask;
import com.bw.gamecomb.lite.task.BwUpdateTask;
import com.bw.gamecomb.stub.Callback;
import com.bw.gamecomb.stub.GameCombSDK;
import com.bw.gamecomb.stub.Logo;
import com.bw.gamecomb.ui.GameCombInterface;
import com.bw.gamecomb.ui.GcWebViewDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the channel implementations. It reads the SDK settings, keeps the user, checks that the
 * SDK is initialised (code 2) and, for payment and game-server login, that a user is logged in
 * (code 3), and hands the channel's own work to the do* methods.
 */
public abstract class GameCombSDKBase extends GameCombSDK {
	// assets 里的SDK设置：channelId、testMode，其余的键作为渠道的附加值
	static final String SETTINGS = "gamecomb.properties";
	/**
	 * gcUserId and gcUserName together mark a logged-in user for isReady. Only doLogout writes
	 * them here, so login in a subclass has to set both.
	 */
	protected String gcUserId;
	protected String gcUserName;
	protected String channelUserId;
	protected String channelUserName;
	/**
	 * Set by init and returned by getOrientation; it is 0 until init runs.
	 */
	private int orientation;

	/**
	 * 渠道自己的登录结果的接收者
	 */
	public interface LoginResultNotifier {
	}

	protected abstract void doInit(Activity activity, String gameId, String channelId, int orientation, int serverId, String lang,
			boolean testMode, Map<String, String> extra, Callback callback);

	protected abstract void doStartChannelLogin(Activity activity, LoginResultNotifier notifier, Map<String, String> map);

	protected abstract void doStartLogin(Activity activity, Callback callback);

	protected abstract void doStartPayment(Activity activity, int amount, String productName, String gameServer, String extraData,
			Callback callback);

	protected void doLogout(Activity activity, Callback callback) {
		// The chained assignment clears all four user fields; the callback then gets 0 with no
		// message.
		gcUserId = gcUserName = channelUserId = channelUserName = null;
		notifyFinished(callback, 0, null, null);
	}

	/**
	 * Every result in this class goes through here, so a null callback is allowed anywhere.
	 */
	protected void notifyFinished(Callback callback, int code, String msg, String data) {
		if (callback != null) {
			callback.onFinished(code, msg, data);
		}
	}

	private boolean isReady(Callback callback, boolean needLogin) {
		// Both ids come only from GcSdkLite.init. A settings file without channelId leaves it
		// null, so every isReady call reports 2 even after init; a failed settings load never
		// reaches GcSdkLite.init at all.
		if (GcSdkLite.getInstance().getChannelId() == null || GcSdkLite.getInstance().getGameId() == null) {
			notifyFinished(callback, 2, "Initialization has not been finished", null);
			return false;
		}
		// Either field being null counts as not logged in.
		if (needLogin && (gcUserId == null || gcUserName == null)) {
			notifyFinished(callback, 3, "This operation requires login", null);
			return false;
		}
		return true;
	}

	@Override
	public void init(Activity activity, String gameId, int orientation, int serverId, String lang, Callback callback) {
		Properties settings = new Properties();
		try {
			// Reading through a UTF-8 reader keeps non-ASCII values intact; Properties.load on a
			// raw stream would read ISO-8859-1.
			InputStream in = activity.getAssets().open(SETTINGS);
			settings.load(new InputStreamReader(in, "UTF-8"));
			in.close();
		} catch (IOException e) {
			// A missing or unreadable file reports 2 and returns before anything is initialised,
			// so every later ready check also fails.
			notifyFinished(callback, 2, "No SDK settings: " + e, null);
			return;
		}
		// remove takes the two known keys out, so only the channel's own keys are left for extra;
		// a file with channelId, testMode and one other key yields an extra map holding just that
		// key.
		String channelId = (String) settings.remove("channelId");
		// parseBoolean gives true only for "true" in any case; an absent key is null and gives
		// false.
		boolean testMode = Boolean.parseBoolean((String) settings.remove("testMode"));
		Map<String, String> extra = new HashMap<String, String>();
		for (String key : settings.stringPropertyNames()) {
			extra.put(key, settings.getProperty(key));
		}
		this.orientation = orientation;
		// GcSdkLite is set up before doInit, so the channel code already sees the ids and any
		// CommnReq it builds is filled in.
		GcSdkLite.getInstance().init(activity, gameId, channelId, testMode);
		GcSdkLite.getInstance().setLocale(serverId, lang);
		// On success this method reports nothing itself; doInit receives the callback.
		doInit(activity, gameId, channelId, orientation, serverId, lang, testMode, extra, callback);
	}

	@Override
	public void startLogin(Activity activity, Callback callback) {
		if (isReady(callback, false)) {
			doStartLogin(activity, callback);
		}
	}

	@Override
	public void startLogout(Activity activity, Callback callback) {
		// There is no ready check, so logout also works before init or login.
		doLogout(activity, callback);
	}

	@Override
	public void startPayment(Activity activity, int payMoney, String itemName, String zone, String ext, Callback callback) {
		if (isReady(callback, true)) {
			doStartPayment(activity, payMoney, itemName, zone, ext, callback);
		}
	}

	@Override
	public void startActivation(Context context, final Callback callback) {
		if (isReady(callback, false)) {
			new BwActivationTask(context, new BwActivationTask.ActivationTaskListener() {
				@Override
				public void onFinished(int bwGcResultCode, String bwGcResultMessage) {
					// Only 10062 becomes 0; any other code, including -4 from a failed request and
					// -1 from a failed task, becomes 9, and the message passes through as is.
					notifyFinished(callback, bwGcResultCode == 10062 ? 0 : 9, bwGcResultMessage, null);
				}
			}).execute();
		}
	}

	@Override
	public void startGameServerLogin(Context context, String zone, final Callback callback) {
		if (isReady(callback, true)) {
			new BwGameServerLoginTask(context, new BwGameServerLoginTask.GameServerLoginTaskListener() {
				@Override
				public void onFinished(int bwGcResultCode, String bwGcResultMessage) {
					// isReady with login has already made sure gcUserName is not null; it is sent
					// with the zone, and only 10090 maps to 0.
					notifyFinished(callback, bwGcResultCode == 10090 ? 0 : 9, bwGcResultMessage, null);
				}
			}).execute(gcUserName, zone);
		}
	}

	/**
	 * Reports 0 with the flag; for code 7 (a newer version) also version, desc and url. A failed
	 * request (-4) reports flag 0.
	 */
	@Override
	public void startUpdate(Activity activity, String appVersion, final Callback callback) {
		if (isReady(callback, false)) {
			new BwUpdateTask(activity, new BwUpdateTask.UpdateTaskListener() {
				@Override
				public void onFinished(int errorCode, String errorMessage, int bwGcUpdateFlag, String bwGcUpdateApp, String bwGcUpdateAppLink) {
					JSONObject update = new JSONObject();
					try {
						update.put("flag", errorCode == CommnApiRequest.REQUEST_FAILED ? 0 : bwGcUpdateFlag);
						// Example: code 7 with flag 1 gives
						// {"flag":1,"version":app,"desc":message,"url":link}, while -4 gives
						// {"flag":0}. The callback code is 0 either way, so the game has to read
						// flag.
						if (errorCode == 7) {
							update.put("version", bwGcUpdateApp).put("desc", errorMessage).put("url", bwGcUpdateAppLink);
						}
					} catch (JSONException e) {
						// If put throws, the fields already added are still sent.
						e.printStackTrace();
					}
					notifyFinished(callback, 0, errorMessage, update.toString());
				}
			}).execute(appVersion);
		}
	}

	/**
	 * 在SDK网页对话框里打开论坛，对话框关闭时回调 0
	 */
	@Override
	public void openForum(Activity activity, final Callback closeCallback) {
		if (isReady(closeCallback, false)) {
			// Uses the account singleton's interface, which stays null until GcAccount.init has
			// run.
			String url = GcAccount.getInstance().getInterface().getSdkServerUrl() + GameCombInterface.FORUM_URL;
			GcWebViewDialog dialog = new GcWebViewDialog(activity, url, false, true, false);
			// The listener fires on every dismissal, whether the user closes the dialog or code
			// does, so the callback always gets 0.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface d) {
					notifyFinished(closeCallback, 0, null, null);
				}
			});
			dialog.show();
		}
	}

	/**
	 * The callback is not stored.
	 */
	@Override
	public void setLogoutCallback(Callback callback) {
	}

	@Override
	public List<Logo> getLogos() {
		Logo logo = new Logo();
		logo.assetsName = "gclogo.png";
		logo.visibleSeconds = 5;
		// A new list is built on each call, so callers can change it without affecting later
		// calls.
		List<Logo> logos = new Vector<Logo>();
		logos.add(logo);
		return logos;
	}

	@Override
	public int getOrientation() {
		return orientation;
	}

	@Override
	public String getChannelId() {
		// Both ids are read from GcSdkLite and are null before init.
		return GcSdkLite.getInstance().getChannelId();
	}

	@Override
	public String getGameId() {
		return GcSdkLite.getInstance().getGameId();
	}

	@Override
	public String getChannelUserId() {
		return channelUserId;
	}

	@Override
	public String getChannelUserName() {
		return channelUserName;
	}

	@Override
	public String getGcUserId() {
		return gcUserId;
	}

	@Override
	public String getGcUserName() {
		return gcUserName;
	}

	/**
	 * The lifecycle hooks do nothing in this base.
	 */
	@Override
	public void onCreate() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}
}
