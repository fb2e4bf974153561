/*
 * Converts objects to and from JSON through one shared Gson instance.
 */
package com.bw.gamecomb.lite.util;

import com.google.gson.Gson;

public final class JsonUtil {
	private static final Gson gson = new Gson();

	public static String toJson(Object obj) {
		return gson.toJson(obj);
	}

	public static <T> T fromJson(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}
}
