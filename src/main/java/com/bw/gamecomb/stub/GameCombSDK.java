/*
 * Abstract entry point the game calls: a lazily built, synchronized singleton picked by
 * reflection, plus the lifecycle, account, payment and UI calls that each channel implements.
 * getInstance loads com.bw.gamecomb.gc.GameCombSDK by name and calls its no-argument constructor.
 * Any exception there, such as an absent class, no such constructor or a failed cast, falls back
 * to TestImpl, and that choice stays for the process. submitExtendData is the only concrete call.
 */
package com.bw.gamecomb.stub;

import android.app.Activity;
import android.content.Context;

import com.bw.gamecomb.lite.async.ProgressTask;
import com.bw.gamecomb.lite.model.CommnReq;
import com.bw.gamecomb.lite.net.CommnApiRequest;

import java.util.List;

/**
 * The GameComb SDK as the game calls it. getInstance gives the channel implementation packaged
 * with the game, com.bw.gamecomb.gc.GameCombSDK, or TestImpl when none is packaged.
 */
public abstract class GameCombSDK {
	private static GameCombSDK instance;

	public static synchronized GameCombSDK getInstance() {
		if (instance == null) {
			try {
				// getDeclaredConstructor needs a no-argument constructor. An exception thrown
				// inside that constructor arrives wrapped in InvocationTargetException and is
				// caught like the rest.
				instance = (GameCombSDK) Class.forName("com.bw.gamecomb.gc.GameCombSDK").getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				instance = new TestImpl();
			}
		}
		return instance;
	}

	public abstract String getChannelId();

	public abstract String getChannelUserId();

	public abstract String getChannelUserName();

	public abstract String getGameId();

	public abstract String getGcUserId();

	public abstract String getGcUserName();

	public abstract List<Logo> getLogos();

	public abstract int getOrientation();

	public abstract void hideFloatingView(Activity context);

	public abstract void init(Activity context, String gameId, int orientation, int serverId, String lang, Callback callback);

	public abstract void onCreate();

	public abstract void onDestroy();

	public abstract void onPause();

	public abstract void onResume();

	public abstract void openExitPopup(Activity context, Callback exitCallback);

	public abstract void openForum(Activity context, Callback closeCallback);

	public abstract void openMemberCenter(Activity context, Callback closeCallback);

	public abstract void setAccountSwitchCallback(Callback callback);

	public abstract void setLogoutCallback(Callback callback);

	public abstract void showFloatingView(Activity context);

	public abstract void startActivation(Context context, Callback callback);

	public abstract void startGameServerLogin(Context context, String zone, Callback callback);

	public abstract void startLogin(Activity context, Callback callback);

	public abstract void startLogout(Activity context, Callback callback);

	public abstract void startPayment(Activity context, int payMoney, String itemName, String zone, String ext, Callback callback);

	public abstract void startUpdate(Activity context, String appVersion, Callback callback);

	/**
	 * 提交扩展数据（如角色信息的 JSON）到服务器，在后台发送
	 */
	public void submitExtendData(final String type, final String json) {
		// getGcUserName is read when the task runs, not when submitExtendData is called. The code
		// string that performTask returns is handed to no caller.
		new ProgressTask(null, false) {
			@Override
			protected String performTask(String... params) {
				CommnReq req = new CommnReq();
				req.userName = getGcUserName();
				req.type = type;
				req.data = json;
				return String.valueOf(new CommnApiRequest("/role/extend").send(req).getCode());
			}
		}.execute();
	}
}
