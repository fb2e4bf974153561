/*
 * Implements GameCombSDK on top of the lite SDK's tasks and reports each outcome through Callback
 * as a result code, a message and a JSON string. init must run first: it stores the Activity used
 * for toasts and initializes GcSdkLite, whose game and channel ids isInited checks before most
 * operations. startLogin fills the user fields that isLogin requires for payment and game-server
 * login, and startLogout clears them. Server result codes are mapped so the expected one becomes 0
 * and anything else a per-operation error code.
 */
package com.bw.gamecomb.stub;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.bw.gamecomb.lite.GcSdkLite;
import com.bw.gamecomb.lite.net.CommnApiRequest;
import com.bw.gamecomb.lite.remote.PaymentInfo;
import com.bw.gamecomb.lite.task.BwActivationTask;
import com.bw.gamecomb.lite.task.BwGameServerLoginTask;
import com.bw.gamecomb.lite.task.BwLoginTask;
import com.bw.gamecomb.lite.task.BwPayTask;
import com.bw.gamecomb.lite.task.BwRegisterTask;
import com.bw.gamecomb.lite.task.BwUpdateTask;

import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @see GameCombSDK
 */
public class TestImpl extends GameCombSDK {
	/**
	 * Channel id passed to GcSdkLite.init; getChannelId then reads it back from GcSdkLite rather
	 * than from this constant.
	 */
	static final String DEFAULT_CID = "3";
	private Context context;
	private int orientation;
	/**
	 * These user fields are set together only by dealLoginResult and cleared together by
	 * startLogin and startLogout; the channel ids mirror the GameComb ids.
	 */
	protected String gcUserId;
	protected String gcUserName;
	protected String channelUserId;
	protected String channelUserName;

	/**
	 * Before init the context is null, so toasts are silently skipped.
	 */
	void actionToast(String message) {
		if (context != null) {
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		}
	}

	void dealLoginResult(int errorCode, String errorMessage, String gameComb_user, int gameComb_user_id, String gameComb_user_sign, Callback callback) {
		// On failure the object stays empty, so the callback gets "{}" as data.
		JSONObject jsonObj = new JSONObject();
		try {
			// Only 10023 counts as success: it becomes result 0 with userName, userId and sign,
			// while any other code becomes 16 and leaves the user fields as startLogin cleared
			// them.
			if (errorCode == 10023) {
				gcUserId = String.valueOf(gameComb_user_id);
				gcUserName = gameComb_user;
				channelUserId = gcUserId;
				channelUserName = gcUserName;
				jsonObj.put("userName", gcUserName);
				jsonObj.put("userId", gcUserId);
				jsonObj.put("sign", gameComb_user_sign);
			}
			if (callback != null) {
				callback.onFinished(errorCode == 10023 ? 0 : 16, errorMessage, jsonObj.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	String generateUserName() {
		// Game id, a literal "0", then the current millis divided by 100000; e.g. game id "7" at
		// 123456789 ms gives "gid701234". Names made within the same 100 seconds are equal.
		return "gid" + GcSdkLite.getInstance().getGameId() + "0" + (System.currentTimeMillis() / 100000);
	}

	/*
	 * Implementation
	 */

	@Override
	public String getChannelId() {
		return GcSdkLite.getInstance().getChannelId();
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
	public String getGameId() {
		return GcSdkLite.getInstance().getGameId();
	}

	@Override
	public String getGcUserId() {
		return gcUserId;
	}

	@Override
	public String getGcUserName() {
		return gcUserName;
	}

	@Override
	public List<Logo> getLogos() {
		actionToast("Inquire logo list");
		Logo logo = new Logo();
		logo.assetsName = "gclogo.png";
		logo.visibleSeconds = 5;
		// A new single-item list is built on every call, naming the asset "gclogo.png" with 5
		// visible seconds.
		Vector<Logo> result = new Vector<>();
		result.add(logo);
		return result;
	}

	@Override
	public int getOrientation() {
		return orientation;
	}

	@Override
	public void hideFloatingView(Activity context) {
		actionToast("Hide floating view");
	}

	@Override
	public void init(Activity context, String gameId, int orientation, int serverId, String lang, final Callback callback) {
		this.context = context;
		this.orientation = orientation;
		// The passed gameId is used together with the fixed channel "3".
		GcSdkLite.getInstance().init(context, gameId, DEFAULT_CID, true);
		GcSdkLite.getInstance().setLocale(serverId, lang);
		actionToast(String.format("Initialization finished\ngid=%s,cid=%s,ori=%d,serv=%d,lang=%s", gameId, DEFAULT_CID, orientation, serverId, lang));
		if (callback != null) {
			// Reports 0 with no data once GcSdkLite has been set up.
			callback.onFinished(0, null, null);
		}
	}

	/**
	 * Returns false and reports code 2 when GcSdkLite has no channel or game id, as before init.
	 */
	boolean isInited(Callback callback) {
		if (GcSdkLite.getInstance().getChannelId() == null || GcSdkLite.getInstance().getGameId() == null) {
    		if (callback != null) {
    			callback.onFinished(2, "Initialization has not been finished", null);
    		}
    		return false;
    	}
		return true;
	}

	/**
	 * Checks init first, so an uninitialized SDK reports 2 rather than 3; code 3 is reported when
	 * no user fields are set.
	 */
	boolean isLogin(Callback callback) {
    	if (!isInited(callback)) {
    		return false;
    	}
    	if (gcUserId == null || gcUserName == null) {
    		if (callback != null) {
    			callback.onFinished(3, "This operation requires login", null);
    		}
    		return false;
    	}
    	return true;
	}

	@Override
	public void onCreate() {
		actionToast("Application created");
	}

	@Override
	public void onDestroy() {
		actionToast("Applicatioin destroyed");
	}

	@Override
	public void onPause() {
		actionToast("Application paused");
	}

	@Override
	public void onResume() {
		actionToast("Application resumed");
	}

	@Override
	public void openExitPopup(Activity context, Callback exitCallback) {
		actionToast("Open the exit popup");
		// Exit, forum and member center only require init and then report 0 without data.
		if (!isInited(exitCallback)) {
			return;
		}
		if (exitCallback != null) {
			exitCallback.onFinished(0, null, null);
		}
	}

	@Override
	public void openForum(Activity context, final Callback closeCallback) {
		actionToast("Open forum");
		if (!isInited(closeCallback)) {
			return;
		}
		if (closeCallback != null) {
			closeCallback.onFinished(0, null, null);
		}
	}

	@Override
	public void openMemberCenter(Activity context, final Callback closeCallback) {
		actionToast("Open member center");
		if (!isInited(closeCallback)) {
			return;
		}
		if (closeCallback != null) {
			closeCallback.onFinished(0, null, null);
		}
	}

	@Override
	public void setAccountSwitchCallback(Callback callback) {
	}

	@Override
	public void setLogoutCallback(Callback callback) {
	}

	@Override
	public void showFloatingView(Activity context) {
		actionToast("Show floating view");
	}

	@Override
	public void startActivation(Context context, final Callback callback) {
		actionToast("Start activation");
		if (!isInited(callback)) {
			return;
		}
		final BwActivationTask.ActivationTaskListener listener = new BwActivationTask.ActivationTaskListener() {
			@Override
			public void onFinished(int errorCode, String errorMessage) {
				if (callback != null) {
					// Activation result 10062 maps to 0, anything else to 9.
					callback.onFinished(errorCode == 10062 ? 0 : 9, errorMessage, null);
				}
			}
		};
		new BwActivationTask(context, listener).execute();
	}

	@Override
	public void startGameServerLogin(Context context, String zone, final Callback callback) {
		actionToast("Start login statistics ");
		// Requires a logged-in user because gcUserName is sent as the first task argument,
		// followed by the zone.
		if (!isLogin(callback)) {
			return;
		}
		final BwGameServerLoginTask.GameServerLoginTaskListener listener = new BwGameServerLoginTask.GameServerLoginTaskListener() {
			@Override
			public void onFinished(int errorCode, String errorMessage) {
				if (callback != null) {
					// 10090 maps to 0 and anything else to 9.
					callback.onFinished(errorCode == 10090 ? 0 : 9, errorMessage, null);
				}
			}
		};
		new BwGameServerLoginTask(context, listener).execute(gcUserName, zone);
	}

	@Override
	public void startLogin(Activity context, final Callback callback) {
		actionToast("Start login");
		if (!isInited(callback)) {
			return;
		}
		// Clearing first means a failed login leaves no earlier user, so isLogin fails until a
		// later success.
		gcUserId = gcUserName = channelUserId = channelUserName = null;
		// Saved credentials live in the private "gcsdk" preferences under "tun" and "tup"; both
		// must exist to log in, otherwise a new account is registered.
		final SharedPreferences sp = context.getSharedPreferences("gcsdk", Context.MODE_PRIVATE);
		String tun = sp.getString("tun", null);
		String tup = sp.getString("tup", null);
		if (tun == null || tup == null) {
			final String generatedName = generateUserName();
			BwRegisterTask.RegisterTaskListener listener = new BwRegisterTask.RegisterTaskListener() {
				@Override
				public void onFinished(int errorCode, String errorMessage, String gameComb_user, int gameComb_user_id, String gameComb_user_sign) {
					// The returned user name is saved as "tun" and the generated name as "tup", so
					// the next startLogin takes the login branch with them.
					if (errorCode == 10012) {
						sp.edit().putString("tun", gameComb_user).putString("tup", generatedName).commit();
					}
					// Registration success 10012 is rewritten to 10023 so dealLoginResult treats
					// it the same as a login success.
					dealLoginResult(errorCode == 10012 ? 10023 : errorCode, errorMessage, gameComb_user, gameComb_user_id, gameComb_user_sign, callback);
				}
			};
			// The generated name is passed as both of the first two task arguments, matching the
			// value later saved as "tup".
			new BwRegisterTask(context, listener).execute(generatedName, generatedName, "test@mail.example");
		} else {
			BwLoginTask.LoginTaskListener listener = new BwLoginTask.LoginTaskListener() {
				@Override
				public void onFinished(int errorCode, String errorMessage, String gameComb_user, int gameComb_user_id, String gameComb_user_sign, Map<String, String> bwGcExtra) {
					dealLoginResult(errorCode, errorMessage, gameComb_user, gameComb_user_id, gameComb_user_sign, callback);
				}
			};
			new BwLoginTask(context, listener).execute(tun, tup);
		}
	}

	@Override
	public void startLogout(Activity context, Callback callback) {
		actionToast("Start logout");
		// Logout only clears the local user fields and always reports 0; it needs no init.
		gcUserId = gcUserName = channelUserId = channelUserName = null;
		if (callback != null) {
			callback.onFinished(0, null, null);
		}
	}

	@Override
	public void startPayment(Activity context, int payMoney, String itemName, String zone, String ext, final Callback callback) {
		actionToast("Start payment");
		if (!isLogin(callback)) {
			return;
		}
        PaymentInfo data = new PaymentInfo();
        data.channelId = GcSdkLite.getInstance().getChannelId();
        // payMoney is multiplied by 100 for both values, e.g. 6 becomes 600; amounts above
        // Integer.MAX_VALUE / 100 overflow int.
        data.consumeValue = payMoney * 100;
        data.extraData = ext;
        data.gameId = GcSdkLite.getInstance().getGameId();
        data.gameServerZone = zone;
        data.payValue = payMoney * 100;
        data.productName = itemName;
        // userId carries the user name, while the order id below uses the numeric user id.
        data.userId = gcUserName;
		// E.g. game "7", channel "3" and user id "42" give "G7C3U42T" followed by the current
		// millis.
		data.orderId = "G" + data.gameId + "C" + data.channelId + "U" + gcUserId + "T" + System.currentTimeMillis();
		BwPayTask.PayTaskListener listener = new BwPayTask.PayTaskListener() {
			@Override
			public void onFinished(int bwGcRespCode, String bwGcRespMsg, String bwGcOrderId, String notifyUrlForApp, Map<String, String> bwGcRespExtra) {
				if (callback != null) {
					JSONObject jsonObj = new JSONObject();
					try {
						// Response 20 maps to 0 with gcOrderId in the data; anything else maps to
						// 32 with "{}".
						if (bwGcRespCode == 20) {
							jsonObj.put("gcOrderId", bwGcOrderId);
						}
						callback.onFinished(bwGcRespCode == 20 ? 0 : 32, bwGcRespMsg, jsonObj.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		new BwPayTask(context, "Test", data, listener).execute();
	}

	@Override
	public void startUpdate(Activity context, String appVersion, final Callback callback) {
		actionToast("Start update");
		if (!isInited(callback)) {
			return;
		}
		final BwUpdateTask.UpdateTaskListener listener = new BwUpdateTask.UpdateTaskListener() {
			@Override
			public void onFinished(int errorCode, String errorMessage, int bwGcUpdateFlag, String bwGcUpdateApp, String bwGcUpdateAppLink) {
				if (callback != null) {
					JSONObject jsonObj = new JSONObject();
					try {
						// A failed request reports flag 0; otherwise the task's update flag is
						// passed on.
						jsonObj.put("flag", errorCode == CommnApiRequest.REQUEST_FAILED ? 0 : bwGcUpdateFlag);
						// Version, description and link are added only when the code is 7, with
						// the message reused as the description.
						if (errorCode == 7) {
							jsonObj.put("version", bwGcUpdateApp);
							jsonObj.put("desc", errorMessage);
							jsonObj.put("url", bwGcUpdateAppLink);
						}
						// The callback always gets 0 here, so callers read the outcome from the
						// flag rather than from the code.
						callback.onFinished(0, errorMessage, jsonObj.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		new BwUpdateTask(context, listener).execute(appVersion);
	}
}
