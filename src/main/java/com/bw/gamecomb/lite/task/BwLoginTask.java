/*
 * Sends the user name and password to /user/login with a progress dialog. The listener gets the
 * code, the message and the answer's user name, id, sign and extra map; after a failed request
 * (-4) those last fields are null or 0.
 */
package com.bw.gamecomb.lite.task;

import android.content.Context;

import com.bw.gamecomb.lite.model.CommnReq;
import com.bw.gamecomb.lite.model.CommnResp;

import java.util.Map;

/**
 * 登录，参数：用户名、密码；成功码 10023，密码错误 10022，账号不存在 10021
 */
public class BwLoginTask extends BwApiTask {
	public interface LoginTaskListener {
		void onFinished(int errorCode, String errorMessage, String gameComb_user, int gameComb_user_id, String gameComb_user_sign, Map<String, String> bwGcExtra);
	}

	private final LoginTaskListener mListener;

	public BwLoginTask(Context context, LoginTaskListener listener) {
		super(context, true, "/user/login");
		mListener = listener;
	}

	@Override
	void fill(CommnReq req, String... params) {
		req.userName = params[0];
		req.password = params[1];
	}

	@Override
	void deliver(CommnResp resp) {
		mListener.onFinished(resp.getCode(), resp.getMsg(), resp.userName, resp.userId, resp.sign, resp.extra);
	}
}
