/*
 * Blocking POST with 10-second connect and read timeouts. It writes the body, then copies the
 * answer into out in 4 KB chunks, reading the error stream for status 400 and above, and
 * disconnects in finally. An IOException at any step, including while reading after the status has
 * arrived, returns -1.
 */
package com.bw.gamecomb.lite.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public final class HttpUtil {

	/**
	 * POST body to url and write the answer to out. Returns the HTTP status, -1 when no answer came.
	 */
	public static int post(String url, Map<String, String> headers, byte[] body, OutputStream out) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					conn.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			OutputStream os = conn.getOutputStream();
			os.write(body);
			os.close();
			int status = conn.getResponseCode();
			// getErrorStream can return null when the server sent no body, which is why the null
			// check follows.
			InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
			if (in != null) {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
				}
				in.close();
			}
			return status;
		} catch (IOException e) {
			DebugLog.log("http " + url + " failed: " + e);
			return -1;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
