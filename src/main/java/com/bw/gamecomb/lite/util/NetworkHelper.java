package com.bw.gamecomb.lite.util;

import java.io.OutputStream;
import java.util.Map;

public final class NetworkHelper {

	/**
	 * GET url and write the answer to out. Returns the HTTP status, -1 when no answer came.
	 */
	public static int httpGet(String url, Map<String, String> headers, OutputStream out) {
		return HttpUtil.request(url, headers, null, out);
	}
}
