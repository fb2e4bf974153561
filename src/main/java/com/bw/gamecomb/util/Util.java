/*
 * Small helpers: string settings kept in the private shared-preferences file named by PREFS, a
 * map-to-JSON converter and a one-button notice dialog.
 */
package com.bw.gamecomb.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.bw.gamecomb.activity.R;

import java.util.Map;

import org.json.JSONObject;

public final class Util {
	// 客户端的第二个自定义版本号，未设置时为 null
	public static String VERSION2;
	static final String PREFS = "gamecomb";

	public static String getProperty(Context context, String key, String defaultValue) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, defaultValue);
	}

	public static void setProperty(Context context, String key, String value) {
		// commit writes synchronously, so the value is stored by the time this returns, and a
		// caller on the UI thread waits for the write.
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static void setProperties(Context context, Bundle values) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
		// Every key goes into one editor and one commit, so the values land together. A key whose
		// value is not a String reads as null here, and putString with null removes that key.
		for (String key : values.keySet()) {
			editor.putString(key, values.getString(key));
		}
		editor.commit();
	}

	public static String mapToJson(Map<String, String> map) {
		return new JSONObject(map).toString();
	}

	public static void alert(Context context, String message) {
		new AlertDialog.Builder(context).setTitle(R.string.gc_string_notify).setMessage(message)
				.setPositiveButton(R.string.gc_string_ok, null).show();
	}
}
