/*
 * Writes error and warning lines to the Android log under the tag GcSdkLite.
 */
package com.bw.gamecomb.lite.log;

import android.util.Log;

public final class Logger {
	static final String TAG = "GcSdkLite";

	public static void error(String msg) {
		Log.e(TAG, msg);
	}

	public static void warn(String msg) {
		Log.w(TAG, msg);
	}
}
