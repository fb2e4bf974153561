/*
 * Eagerly created singleton that holds the lite SDK's settings. init must run before getTaskText,
 * which uses the stored application context, and before CommnReq reads the ids and SDKHelper
 * values. setLocale is a separate call; until it runs, region stays 0 and language stays null.
 */
package com.bw.gamecomb.lite;

import android.content.Context;

import com.bw.gamecomb.activity.R;
import com.bw.gamecomb.lite.util.SDKHelper;

/**
 * 轻量SDK的核心：保存游戏、渠道、区服和语言，供任务和接口请求使用
 */
public class GcSdkLite {
	private static final GcSdkLite instance = new GcSdkLite();
	private Context context;
	private String gameId;
	private String channelId;
	private boolean testMode;
	private int region;
	private String language;

	public static GcSdkLite getInstance() {
		return instance;
	}

	public void init(Context context, String gameId, String channelId, boolean testMode) {
		this.context = context.getApplicationContext();
		this.gameId = gameId;
		this.channelId = channelId;
		this.testMode = testMode;
		SDKHelper.init(context);
	}

	public void setLocale(int serverId, String lang) {
		region = serverId;
		language = lang;
	}

	public String getGameId() {
		return gameId;
	}

	public String getChannelId() {
		return channelId;
	}

	// 任务进度框显示的文字
	public String getTaskText() {
		return context.getString(R.string.gc_string_loading);
	}

	public int getRegion() {
		return region;
	}

	public boolean isTestMode() {
		return testMode;
	}

	public String getLanguage() {
		return language;
	}
}
