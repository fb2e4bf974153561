/*
 * Sends the first three execute parameters, user name, password and email in that order, to
 * /user/register with a progress dialog. The listener gets the code, the message and the new
 * account's user name, id and sign, which are null or 0 after a failed request (-4).
 */
package com.bw.gamecomb.lite.task;

import android.content.Context;

import com.bw.gamecomb.lite.model.CommnReq;
import com.bw.gamecomb.lite.model.CommnResp;

/**
 * 注册，参数：用户名、密码、邮箱；成功码 10012
 */
public class BwRegisterTask extends BwApiTask {
	public interface RegisterTaskListener {
		void onFinished(int errorCode, String errorMessage, String gameComb_user, int gameComb_user_id, String gameComb_user_sign);
	}

	private final RegisterTaskListener mListener;

	public BwRegisterTask(Context context, RegisterTaskListener listener) {
		super(context, true, "/user/register");
		mListener = listener;
	}

	@Override
	void fill(CommnReq req, String... params) {
		req.userName = params[0];
		req.password = params[1];
		req.email = params[2];
	}

	@Override
	void deliver(CommnResp resp) {
		mListener.onFinished(resp.getCode(), resp.getMsg(), resp.userName, resp.userId, resp.sign);
	}
}
