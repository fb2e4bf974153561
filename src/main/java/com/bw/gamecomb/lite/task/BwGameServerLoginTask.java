/*
 * Sends the first two execute parameters, as userName and zone, to /user/serverLogin without a
 * dialog, and passes the answer's code and message to the listener. With fewer than two parameters
 * fill throws, which the base task reports as -1.
 */
package com.bw.gamecomb.lite.task;

import android.content.Context;

import com.bw.gamecomb.lite.model.CommnReq;
import com.bw.gamecomb.lite.model.CommnResp;

/**
 * 游戏区服登录统计，参数：用户名、区服；成功码 10090
 */
public class BwGameServerLoginTask extends BwApiTask {
	public interface GameServerLoginTaskListener {
		void onFinished(int bwGcResultCode, String bwGcResultMessage);
	}

	private final GameServerLoginTaskListener mListener;

	public BwGameServerLoginTask(Context context, GameServerLoginTaskListener listener) {
		super(context, false, "/user/serverLogin");
		mListener = listener;
	}

	@Override
	void fill(CommnReq req, String... params) {
		req.userName = params[0];
		req.zone = params[1];
	}

	@Override
	void deliver(CommnResp resp) {
		mListener.onFinished(resp.getCode(), resp.getMsg());
	}
}
