package com.bw.gamecomb.lite.task;

import android.content.Context;

import com.bw.gamecomb.lite.model.CommnReq;
import com.bw.gamecomb.lite.model.CommnResp;
import com.bw.gamecomb.lite.net.CommnApiRequest;

/**
 * A task that makes one call of the lite API and hands the answer to its listener on the UI
 * thread. If performTask throws, the answer carries the base task's code -1.
 */
abstract class BwApiTask extends BwGcBaseTask {
	private final String mPath;
	private CommnResp mResp;

	BwApiTask(Context context, boolean showDialog, String path) {
		super(context, showDialog);
		mPath = path;
	}

	// 填入本接口自己的字段
	abstract void fill(CommnReq req, String... params);

	abstract void deliver(CommnResp resp);

	@Override
	protected String performTask(String... params) {
		CommnReq req = new CommnReq();
		fill(req, params);
		mResp = new CommnApiRequest(mPath).send(req);
		return String.valueOf(mResp.getCode());
	}

	@Override
	protected void onTaskFinished(String result) {
		if (mResp == null) {
			mResp = new CommnResp();
			mResp.code = Integer.parseInt(result);
		}
		deliver(mResp);
	}
}
