/*
 * Adapts a game-server login task result to a Callback, mapping 10090 to 0 and any other code to
 * 9, as startGameServerLogin does inline; nothing happens when the callback is null.
 */
package com.bw.gamecomb.stub;

import com.bw.gamecomb.lite.task.BwGameServerLoginTask;

class TestImplGameServerLoginListener implements BwGameServerLoginTask.GameServerLoginTaskListener {
	final TestImpl impl;
	final Callback callback;

	TestImplGameServerLoginListener(TestImpl impl, Callback callback) {
		this.impl = impl;
		this.callback = callback;
	}

	/*
	 * GameServerLoginTaskListener
	 */

	@Override
	public void onFinished(int bwGcResultCode, String bwGcResultMessage) {
		if (callback != null) {
			callback.onFinished(bwGcResultCode == 10090 ? 0 : 9, bwGcResultMessage, null);
		}
	}
}
