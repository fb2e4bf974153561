/*
 * Calls /client/activate without a dialog and adds no fields beyond CommnReq's defaults. The code
 * and message go to the listener unchanged, so a failed request arrives as -4.
 */
package com.bw.gamecomb.lite.task;

import android.content.Context;

import com.bw.gamecomb.lite.model.CommnReq;
import com.bw.gamecomb.lite.model.CommnResp;

/**
 * 激活：上报设备，成功码 10062
 */
public class BwActivationTask extends BwApiTask {
	public interface ActivationTaskListener {
		void onFinished(int bwGcResultCode, String bwGcResultMessage);
	}

	private final ActivationTaskListener mListener;

	public BwActivationTask(Context context, ActivationTaskListener listener) {
		super(context, false, "/client/activate");
		mListener = listener;
	}

	@Override
	void fill(CommnReq req, String... params) {
	}

	@Override
	void deliver(CommnResp resp) {
		mListener.onFinished(resp.getCode(), resp.getMsg());
	}
}
