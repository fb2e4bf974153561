package com.bw.gamecomb.lite.util;

import java.io.OutputStream;
import java.util.Map;

public final class NetworkHelper {

	/**
	 * POST the form body to url and write the answer to out. Returns the HTTP status, -1 when no answer came.
	 */
	public static int httpPost(String url, Map<String, String> headers, byte[] body, OutputStream out) {
		return HttpUtil.post(url, headers, body, out);
	}
}
