// Stand-in for the TalkingData game analytics SDK (a host, not rebuilt): records and prints each
// event.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TalkingDataGA {
	public static final List<String> events = new CopyOnWriteArrayList<String>();

	static void event(String text) {
		events.add(text);
		System.out.println("TalkingData: " + text);
	}

	public static void init(Context context, String appId, String channelId) {
		event("init " + appId + " " + channelId);
	}

	public static void onPause(Activity activity) {
		event("onPause");
	}

	public static void onResume(Activity activity) {
		event("onResume");
	}
}
