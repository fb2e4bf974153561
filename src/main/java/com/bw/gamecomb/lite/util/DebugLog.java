/*
 * Debug logging under the GcSdkLite tag, on by default and switched by the public enabled flag.
 */
package com.bw.gamecomb.lite.util;

import android.util.Log;

public final class DebugLog {
	public static boolean enabled = true;

	public static void log(String msg) {
		if (enabled) {
			Log.d("GcSdkLite", msg);
		}
	}
}
