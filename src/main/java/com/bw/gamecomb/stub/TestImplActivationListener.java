/*
 * Adapts an activation task result to a Callback, mapping 10062 to 0 and any other code to 9, the
 * same mapping startActivation applies inline; a null callback is ignored.
 */
package com.bw.gamecomb.stub;

import com.bw.gamecomb.lite.task.BwActivationTask;

class TestImplActivationListener implements BwActivationTask.ActivationTaskListener {
	final TestImpl impl;
	final Callback callback;

	TestImplActivationListener(TestImpl impl, Callback callback) {
		this.impl = impl;
		this.callback = callback;
	}

	/*
	 * ActivationTaskListener
	 */

	/**
	 * Report activation result.
	 */
	@Override
	public void onFinished(int bwGcResultCode, String bwGcResultMessage) {
		if (callback != null) {
			callback.onFinished(bwGcResultCode == 10062 ? 0 : 9, bwGcResultMessage, null);
		}
	}
}
