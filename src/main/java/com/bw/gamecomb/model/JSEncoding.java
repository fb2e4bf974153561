/*
 * Null stays null and '+' becomes a space. A malformed %-escape makes URLDecoder throw
 * IllegalArgumentException.
 */
package com.bw.gamecomb.model;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 网页传给 Android 桥的字符串是 URL 编码的，这里还原
 */
public final class JSEncoding {

	public static String decode(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLDecoder.decode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
