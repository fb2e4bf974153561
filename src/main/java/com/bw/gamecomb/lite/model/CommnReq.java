/*
 * Each new instance reads the game id and channel id from GcSdkLite and the device values from
 * SDKHelper as it is constructed, so both must be initialised before the first request is built.
 * Tasks then set only the fields their call uses.
 */
package com.bw.gamecomb.lite.model;

import com.bw.gamecomb.lite.GcSdkLite;
import com.bw.gamecomb.lite.remote.PaymentInfo;
import com.bw.gamecomb.lite.util.SDKHelper;

/**
 * 轻量接口的请求体：游戏、渠道和设备信息，加上各接口自己的字段（未用的为 null，不发送）
 */
public class CommnReq {
	public String gameId = GcSdkLite.getInstance().getGameId();
	public String channelId = GcSdkLite.getInstance().getChannelId();
	public String udid = SDKHelper.getUDID();
	public String aid = SDKHelper.getAndroidId();
	public String os = SDKHelper.getOsAndVersion();
	public String userName;
	public String password;
	public String email;
	public String zone;
	public String version;
	public String type;
	public String data;
	public String payType;
	public PaymentInfo payment;
}
