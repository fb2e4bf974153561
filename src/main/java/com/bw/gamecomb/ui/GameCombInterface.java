/*
 * Connects the game to the SDK's web pages and login service. Each entry point fills a Bundle with
 * game, channel and device values and turns it into a query string with encodeUrl. Login, member
 * center and profile pages open in a web dialog through openSdkDialog. doGameLogin and doAutoLogin
 * post straight to the server instead. Their responses go through processAutoLoginResult, which
 * stores userId, userNumId and token as SDK properties, and the static getters read those
 * properties back. The shared static flags securityCheck and nonavi change the parameters sent,
 * and getSdkServerUrl picks the server base from GcAccount's test mode and server id.
 */
package com.bw.gamecomb.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.bw.gamecomb.account.GcAccount;
import com.bw.gamecomb.lite.util.NetworkHelper;
import com.bw.gamecomb.lite.util.SDKHelper;
import com.bw.gamecomb.util.LogUtil;
import com.bw.gamecomb.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏和sdk对接的大部分服务接口
 * 
 */
public class GameCombInterface {

	public static final String GCSDK_URI = "gcsdk:";
	public static final String TO_APP_URI = "gcsdk://to_app";
	public static final String TO_MEMBERCENTER_URI = "gcsdk://to_member_center";
	/**
	 * The GcDialog bridge returns this value to page script from backUrl().
	 */
	public static final String BACKURL = "http://sdkwebviewclose.example";
	/**
	 * Starts true; while it is true, no securitycheck key is sent, and only setSecurityCheck
	 * changes it.
	 */
	protected static boolean securityCheck = true;
	/**
	 * Used once: openMemberCenterDialog reads it and then resets it to false.
	 */
	protected static boolean nonavi = false;

	public static String SDK_BASE_URL_TEST = "http://203.0.113.10:4082/gcsdk-web";

	/**
	 * getSdkServerUrl indexes this with GcAccount's server id, and any id past the last entry
	 * falls back to index 0.
	 */
	protected static final String SDK_BASE_URL_REL[] = {
		"http://sdk.vendor.example/gcsdk-web", 
		"http://en.sdk.vendor.example/gcsdk-web",
		"http://us.sdk.vendor.example/gcsdk-web",
		"http://tw.sdk.vendor.example/gcsdk-web"
	};

	/**
	 * Each path is appended to the base from getSdkServerUrl; every path here already holds '?',
	 * so extra parameters are joined with '&'.
	 */
	public static final String FORUM_URL = "/UC.htm?action=forum";
	public static final String UPDATE_URL = "/client.htm?action=gameUpdate";
	public static final String ACTIVATION_URL = "/client.htm?action=gameActive";
	public static final String EXIT_URL = "/UC.htm?action=exitGames";
	public static final String MORE_URL = "/UC.htm?action=moreGames";
	public static final String PAY1_URL = "/pay.htm?action=mobileSiteCharge&";
	public static final String CONSUME_URL = "/pay.htm?action=mobileSiteCharge&";
	public static final String PAYMENT_URL = "/pay.htm?action=recharge";
	public static final String MEMBER_QUICK_LOGIN_URL = "/login.htm?action=quickRegister";
	public static final String MEMBER_LOGIN_URL = "/login.htm?action=index";
	public static final String AUTO_REGISTER_URL = "/login.htm?action=noRecommendReg";
	public static final String AUTO_LOGIN_URL = "/login.htm?action=userLogin";
	public static final String MEMBER_CENTER_URL = "/UC.htm?action=setUC";
	/**
	 * These paths carry nonavi=1 in the constant itself, apart from the nonavi flag.
	 */
	public static final String PAYMENT_LOG_URL = "/UC.htm?action=payRecord&nonavi=1";
	public static final String CONSUME_LOG_URL = "/UC.htm?action=consumeRecord&nonavi=1";
	public static final String PROFILE_UPDATE_PASSWORD_URL = "/secure.htm?action=updatePassword&nonavi=1";
	public static final String PROFILE_UPDATE_EMAIL_URL = "/secure.htm?action=mailStatus&nonavi=1";
	public static final String PROFILE_UPDATE_MOBILE_URL = "/secure.htm?action=phoneSecurityCheck&nonavi=1";
	public static final String PROFILE_UPDATE_PASSWORD_PROTECT_URL = "/secure.htm?action=secretSecurityCheck&nonavi=1";

	/**
	 * 游戏id， 渠道id
	 */
	protected String gid;
	protected String cid;

	/**
	 * web 弹出层
	 */
	protected GcWebViewDialog gcDialog;

	/**
	 * Every request built by this class sends gid and cid.
	 */
	public GameCombInterface(String gid, String cid) {
		this.gid = gid;
		this.cid = cid;
	}

	/**
	 * 返回当前登录的用户名
	 * 
	 * @param context
	 */
	public static String getLoginUserName(Context context) {
		// Returns "" before any successful login and after doLogout, which writes empty strings to
		// these keys.
		return Util.getProperty(context, "SDK.userId", "");
	}

	public static String getLoginUserId(Context context) {
		return Util.getProperty(context, "SDK.userNumId", "");
	}

	public static String getLoginToken(Context context) {
		return Util.getProperty(context, "SDK.token", "");
	}

	/**
	 * Only the exact string "no" turns checking off; null, "NO" or any other value turns it on.
	 */
	public static void setSecurityCheck(String securitycheck) {
		if (null == securitycheck || !securitycheck.equals("no")) {
			securityCheck = true;
		} else {
			securityCheck = false;
		}
	}

	public static void setNonavi(boolean enable) {
		nonavi = enable;
	}

	/**
	 * 打开快速登录界面
	 * 
	 * @param activity
	 * @param extra
	 */
	public void openQuickLoginDialog(Activity activity, Map<String, String> extra) {
		Bundle bundle = new Bundle();
		bundle.putString("gid", gid);
		bundle.putString("cid", cid);
		bundle.putString("os", SDKHelper.getOsAndVersion());
		bundle.putString("udid", SDKHelper.getUDID());
		bundle.putString("uuid", SDKHelper.getUUID());
		bundle.putString("aid", SDKHelper.getAndroidId());
		// extra is sent as JSON only when it holds entries; a null or empty map sends no extra
		// key.
		if (extra != null && !extra.isEmpty()) {
			bundle.putString("extra", Util.mapToJson(extra));
		}
		// When checking is on, no securitycheck key is sent at all.
		if (false == securityCheck) {
			bundle.putString("securitycheck", "0");
		}
		// 客户端自定义版本号
		bundle.putString("ver1", "5");
		if (null != Util.VERSION2) {
			bundle.putString("ver2", Util.VERSION2);
		}

		openSdkDialog(activity, getSdkServerUrl() + MEMBER_QUICK_LOGIN_URL, bundle);
	}

	/**
	 * Sends the same parameters as openQuickLoginDialog but opens the regular login page.
	 */
	public void openLoginDialog(Activity activity, Map<String, String> extra) {
		Bundle bundle = new Bundle();
		bundle.putString("gid", gid);
		bundle.putString("cid", cid);
		bundle.putString("os", SDKHelper.getOsAndVersion());
		bundle.putString("udid", SDKHelper.getUDID());
		bundle.putString("uuid", SDKHelper.getUUID());
		bundle.putString("aid", SDKHelper.getAndroidId());
		if (extra != null && !extra.isEmpty()) {
			bundle.putString("extra", Util.mapToJson(extra));
		}
		if (false == securityCheck) {
			bundle.putString("securitycheck", "0");
		}
		// 客户端自定义版本号
		bundle.putString("ver1", "5");
		if (null != Util.VERSION2) {
			bundle.putString("ver2", Util.VERSION2);
		}

		openSdkDialog(activity, getSdkServerUrl() + MEMBER_LOGIN_URL, bundle);

	}

	/**
	 * 用给定的账号和密码直接登录
	 * 
	 * @param context
	 * @param username
	 * @param userpw
	 */
	public void doGameLogin(Context context, String username, String userpw) {
		// Runs on the calling thread, because httpPost returns a status and fills the buffer
		// before processing starts.
		LogUtil.d("doGameLogin --> [" + username + "]");

		Bundle bundle = new Bundle();
		bundle.putString("gid", gid);
		bundle.putString("cid", cid);
		// The direct-post calls send the OS as osFlag, while the dialog pages receive it as os.
		bundle.putString("osFlag", SDKHelper.getOsAndVersion());
		bundle.putString("udid", SDKHelper.getUDID());
		bundle.putString("uuid", SDKHelper.getUUID());
		bundle.putString("aid", SDKHelper.getAndroidId());
		if (false == securityCheck) {
			bundle.putString("securitycheck", "0");
		}
		bundle.putString("browseLang", GcAccount.getInstance().getLanguage());

		String action = AUTO_LOGIN_URL;

		bundle.putString("loginId", username);
		// the password goes in the POST body, not in the URL
		Bundle form = new Bundle();
		form.putString("loginPassword", userpw);
		
		// AUTO_LOGIN_URL contains '?', so the '&' branch is taken:
		// "/login.htm?action=userLogin&gid=...&loginId=...", with keys in the Bundle's key order.
		if (action.contains("?")) {
			action = action + "&" + encodeUrl(bundle);
		} else {
			action = action + "?" + encodeUrl(bundle);
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The encoded form, such as "loginPassword=a%26b", is sent as the request body bytes.
		int status = NetworkHelper.httpPost(getSdkServerUrl() + action, null, encodeUrl(form).getBytes(), baos);

		LogUtil.d("AUTO LOGIN RESULT: " + new String(baos.toByteArray()));
		
		// process result
		String authJson = new String(baos.toByteArray());
		// The boolean result is ignored here; unlike doAutoLogin, nothing is stored for later
		// logins.
		processAutoLoginResult(context, status, authJson);
	}

	/**
	 * Logs in with stored auto credentials, or if there are none, registers a random account and
	 * stores its credentials only after the server accepts them.
	 */
	public void doAutoLogin(Context context) {
		String username = Util.getProperty(context, "SDK.auto.userId", null);
		String password = Util.getProperty(context, "SDK.auto.pass", null);
		// If only a password was saved, it pairs that password with the current login name; if
		// SDK.userId is also missing, a new registration follows.
		if (username == null && password != null) {
			username = Util.getProperty(context, "SDK.userId", null);
		}
		// Both values must be present; for example, a null userId with a null pass leads to
		// registration.
		boolean alreadyRegister = (username != null && password != null);

		LogUtil.d("alreadyRegister?" + alreadyRegister + " --> [" + username + "]");

		Bundle bundle = new Bundle();
		bundle.putString("gid", gid);
		bundle.putString("cid", cid);
		bundle.putString("osFlag", SDKHelper.getOsAndVersion());
		bundle.putString("udid", SDKHelper.getUDID());
		bundle.putString("uuid", SDKHelper.getUUID());
		bundle.putString("aid", SDKHelper.getAndroidId());
		if (false == securityCheck) {
			bundle.putString("securitycheck", "0");
		}
		bundle.putString("browseLang", GcAccount.getInstance().getLanguage());

		String action = alreadyRegister ? AUTO_LOGIN_URL : AUTO_REGISTER_URL;

		// the password goes in the POST body, not in the URL
		Bundle form = new Bundle();
		if (alreadyRegister) {
			bundle.putString("loginId", username);
			form.putString("loginPassword", password);
		} else {
			// randomString(8) gives letters at even positions and digits at odd ones, such as
			// "k4b0x9m1".
			username = randomString(8);
			password = randomString(8);
			LogUtil.d("+++ --> [" + username + "]");

			bundle.putString("regId", username);
			form.putString("regPassword", password);
		}

		// AUTO_REGISTER_URL also contains '?', so both actions take the '&' branch.
		if (action.contains("?")) {
			action = action + "&" + encodeUrl(bundle);
		} else {
			action = action + "?" + encodeUrl(bundle);
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int status = NetworkHelper.httpPost(getSdkServerUrl() + action, null, encodeUrl(form).getBytes(), baos);

		LogUtil.d("AUTO LOGIN RESULT: " + new String(baos.toByteArray()));
		
		// process result
		String authJson = new String(baos.toByteArray());
		// Credentials are saved only on success, so a failed registration stores nothing and the
		// next call registers again.
		if (processAutoLoginResult(context, status, authJson)) {
			Util.setProperty(context, "SDK.auto.userId", username);
			Util.setProperty(context, "SDK.auto.pass", password);
		}
	}

	/* process json like this:
	 * {
	 * 	"code":int,
	 * 	"msg":string,
	 * 	"userId":string,
	 * 	"userNumId":string,
	 * 	"sign":string,
	 * 	"token":string
	 * }
	 * on success, a bundle with subset of json fields are notified
	 */
	boolean processAutoLoginResult(Context context, int status, String authJson) {
		// 10023 is the success code for a plain login.
		return processAutoLoginResult(context, status, authJson, 10023);
	}

	/* the same, notifying success under successCode: 10023 for a login, 10029 for an account
	 * switch from the member center
	 */
	boolean processAutoLoginResult(Context context, int status, String authJson, int successCode) {
		// A non-200 status reports the localized text GcAccount.LITETEXT[3] instead of a server
		// message.
		if (status != HttpURLConnection.HTTP_OK) {
			GcAccount.getInstance().notifyOperationFails(10022,
					GcAccount.getInstance().getText(GcAccount.LITETEXT[3]));
			return false;
		} else {
			try {
				// Malformed JSON or a missing code or msg throws JSONException, which is reported
				// below with a null message; msg is read before code is checked, so success
				// replies must carry it too.
				JSONObject jo = new JSONObject(authJson);
				int code = jo.getInt("code");
				String error = jo.getString("msg");

				if (code != 0) {
					GcAccount.getInstance().notifyOperationFails(10022, error);
					return false;
				} else {
					Bundle data = new Bundle();
					String userId = jo.getString("userId");
					String userNumId = jo.getString("userNumId");
					String sign = jo.getString("sign");
					String token = jo.getString("token");
					// These are the keys the static getters read, so the member center and profile
					// dialogs depend on this write.
					data.putString("SDK.userId", userId);
					data.putString("SDK.userNumId", userNumId);
					data.putString("SDK.token", token);
					data.putString("SDK.isAlreadyLogin", "Yes");
					LogUtil.i("data.putString SDK.isAlreadyLogin = yes1");
					Util.setProperties(context, data);
					// The Bundle is reused for the listener, which gets userId, userNumId and sign
					// but not the token.
					data.clear();

					// The static login state on GcWebViewDialog is set before the listener is
					// notified.
					GcWebViewDialog.login_success = 1;
					data.putString("userId", userId);
					data.putString("userNumId", userNumId);
					data.putString("sign", sign);

					GcWebViewDialog.isStartLogin = false;
					GcAccount.getInstance().notifyOperationResult(successCode, data);

					return true;
				}
			} catch (JSONException e) {
				GcAccount.getInstance().notifyOperationFails(10022, null);
				return false;
			}
		}
	}

	/**
	 * Builds len characters, with a lowercase letter at each even index and a digit at each odd
	 * index; a len of 0 gives "".
	 */
	synchronized String randomString(int len) {
		StringBuffer rs = new StringBuffer();
		Random rand = new SecureRandom();
		char c;
		for (int i = 0; i < len; i++) {
			if (i % 2 == 0) {
				c = (char) (rand.nextInt(26) + 'a');
			} else {
				c = (char) (rand.nextInt(10) + '0');
			}
			rs.append(c);
		}
		return rs.toString();
	}

	/**
	 * 打开个人中心
	 * 
	 * @param activity
	 */
	public void openMemberCenterDialog(Activity activity) {
		String username = getLoginUserName(activity);
		String userid = getLoginUserId(activity);
		String token = getLoginToken(activity);
		// Any empty value, as before login or after doLogout, throws before a dialog is built.
		if (username.length() == 0 || userid.length() == 0 || token.length() == 0) {
			throw new IllegalStateException("login before MemberCenter.");
		}
		Bundle bundle = new Bundle();
		bundle.putString("gid", gid);
		bundle.putString("cid", cid);
		bundle.putString("os", SDKHelper.getOsAndVersion());
		bundle.putString("un", username);
		bundle.putString("uid", userid);
		bundle.putString("udid", SDKHelper.getUDID());
		bundle.putString("uuid", SDKHelper.getUUID());
		bundle.putString("token", token);
		// 客户端自定义版本号
		bundle.putString("ver1", "5");
		if (null != Util.VERSION2) {
			bundle.putString("ver2", Util.VERSION2);
		}

		// The flag affects only this one opening; it is sent as nonavi=0 and then cleared.
		if (nonavi) {
			bundle.putString("nonavi", "0");
			nonavi = false;
		}

		openSdkDialog(activity, getSdkServerUrl() + MEMBER_CENTER_URL, bundle);
	}

	/**
	 *弹出修改密码
	 * 
	 * @param activity
	 */
	public void openProfileUpdatePasswordDialog(Activity activity) {
		// Every profile page receives the Bundle from buildProfileUpdateBundle, joined after '&'
		// because each path contains '?'.
		openSdkDialog(activity, getSdkServerUrl() + PROFILE_UPDATE_PASSWORD_URL,
				buildProfileUpdateBundle(activity));
	}

	/**
	 * 弹出修改邮箱
	 * 
	 * @param activity
	 */
	public void openProfileUpdateEmailDialog(Activity activity) {
		openSdkDialog(activity, getSdkServerUrl() + PROFILE_UPDATE_EMAIL_URL,
				buildProfileUpdateBundle(activity));
	}

	/**
	 * 弹出修改手机号码
	 * 
	 * @param activity
	 */
	public void openProfileUpdateMobileDialog(Activity activity) {
		openSdkDialog(activity, getSdkServerUrl() + PROFILE_UPDATE_MOBILE_URL,
				buildProfileUpdateBundle(activity));
	}

	/**
	 * 弹出修改密保问题
	 * 
	 * @param activity
	 */
	public void openProfileUpdatePasswordProtectDialog(Activity activity) {
		openSdkDialog(activity, getSdkServerUrl() + PROFILE_UPDATE_PASSWORD_PROTECT_URL,
				buildProfileUpdateBundle(activity));
	}

	/**
	 * Profile pages get loginId and token in place of device ids.
	 */
	Bundle buildProfileUpdateBundle(Context context) {
		String username = getLoginUserName(context);
		String token = getLoginToken(context);

		Bundle bundle = new Bundle();
		bundle.putString("gid", gid);
		bundle.putString("cid", cid);
		bundle.putString("loginId", username);
		bundle.putString("token", token);
		// osFlag is "1" when the OS string starts with "ios" in any case, else "0"; for example
		// "Android 4.4" gives "0".
		bundle.putString("osFlag", String.valueOf(SDKHelper.getOsAndVersion().toLowerCase().startsWith("ios") ? 1 : 0));

		return bundle;
	}

	/**
	 * Clears only the stored identity and makes no server call; SDK.auto.* keys are kept, so
	 * doAutoLogin can still log back in.
	 */
	public void doLogout(Context context) {
		Bundle data = new Bundle();
		data.putString("SDK.userId", "");
		data.putString("SDK.userNumId", "");
		data.putString("SDK.token", "");
		data.putString("SDK.isAlreadyLogin", "No");
		
		Util.setProperties(context, data);
	}
	
	/**
	 * 打开
	 * 
	 * @param activity
	 * @param actionUrl
	 * @param parameters
	 */
	protected void openSdkDialog(Activity activity, String actionUrl, Bundle parameters) {
		// A null or empty Bundle leaves the URL unchanged.
		if (null != parameters && parameters.size() > 0) {
			if (actionUrl.contains("?")) {
				actionUrl = actionUrl + "&" + encodeUrl(parameters);
			} else {
				actionUrl = actionUrl + "?" + encodeUrl(parameters);
			}
		}

		// The permission check comes before any dialog work, so a missing INTERNET permission
		// throws without showing anything.
		if (activity.checkCallingOrSelfPermission("android.permission.INTERNET") != PackageManager.PERMISSION_GRANTED) {
			throw new IllegalStateException("Application requires permission 'android.permission.INTERNET'.");
		}
		LogUtil.i("actionUrl = " + actionUrl);
		// A dialog is reused only while it is showing, by loading the new URL into it; a null or
		// hidden dialog is replaced through the overridable createWebViewDialog.
		if (gcDialog == null) {
			gcDialog = createWebViewDialog(activity, actionUrl);
		} else if (gcDialog.isShowing()) {
			gcDialog.loadUrl(actionUrl);
		} else {
			gcDialog = createWebViewDialog(activity, actionUrl);
		}

		gcDialog.show();
	}

	protected GcWebViewDialog createWebViewDialog(Activity activity,
                                                  String actionUrl) {
		return new GcWebViewDialog(activity, actionUrl);
	}

	/**
	 * 
	 * 将bundle转化成url字符串
	 * 
	 * @param parameters
	 * @return
	 */
	protected String encodeUrl(Bundle parameters) {
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		// Only String values are written, and other types are skipped without a separator; first
		// prevents a leading '&'. For example, {gid:"12", un:"a b"} gives "gid=12&un=a+b", and
		// keys are left unencoded.
		for (String key : parameters.keySet()) {
			Object parameter = parameters.get(key);
			if (parameter instanceof String) {

				if (first)
					first = false;
				else
					sb.append("&");
				try {
					sb.append(key + "=" + URLEncoder.encode(parameters.getString(key), "utf-8"));
				} catch (UnsupportedEncodingException e) {
					sb.append(key + "=" + URLEncoder.encode(parameters.getString(key)));
				}
			}
		}
		return sb.toString();
	}

	public String getSdkServerUrl() {
		int serverIdx = GcAccount.getInstance().getServerId();
		// For example, a server id of 5 is not below 4, so index 0 is used; test mode overrides
		// the array entirely.
		if (serverIdx >= SDK_BASE_URL_REL.length) {
			serverIdx = 0;
		}
		return GcAccount.getInstance().isTestMode() ? SDK_BASE_URL_TEST : SDK_BASE_URL_REL[serverIdx];
	}
}
