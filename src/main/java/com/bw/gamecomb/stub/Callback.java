package com.bw.gamecomb.stub;

/**
 * SDK 操作结果的回调：code 为 0 表示成功，data 为 JSON 数据或 null
 */
public interface Callback {
	void onFinished(int code, String msg, String data);
}
