/*
 * Sends the current version, the first execute parameter, to /client/update without a dialog. It
 * passes the code, message, flag, app name and link to the listener; GameCombSDKBase.startUpdate
 * turns these into its JSON result.
 */
package com.bw.gamecomb.lite.task;

import android.content.Context;

import com.bw.gamecomb.lite.model.CommnReq;
import com.bw.gamecomb.lite.model.CommnResp;

/**
 * 检查更新，参数：当前版本；有新版本时为码 7，带版本名、说明（消息）和下载地址
 */
public class BwUpdateTask extends BwApiTask {
	public interface UpdateTaskListener {
		void onFinished(int errorCode, String errorMessage, int bwGcUpdateFlag, String bwGcUpdateApp, String bwGcUpdateAppLink);
	}

	private final UpdateTaskListener mListener;

	public BwUpdateTask(Context context, UpdateTaskListener listener) {
		super(context, false, "/client/update");
		mListener = listener;
	}

	@Override
	void fill(CommnReq req, String... params) {
		req.version = params[0];
	}

	@Override
	void deliver(CommnResp resp) {
		mListener.onFinished(resp.getCode(), resp.getMsg(), resp.flag, resp.app, resp.link);
	}
}
