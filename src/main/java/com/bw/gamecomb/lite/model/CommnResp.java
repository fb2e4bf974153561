/*
 * When a request fails, CommnApiRequest builds one of these with only code set to -4, so every
 * other field keeps its default of 0 or null.
 */
package com.bw.gamecomb.lite.model;

import java.util.Map;

/**
 * 轻量接口的应答体：结果码、消息，以及各接口自己的字段
 */
public class CommnResp {
	public int code;
	public String msg;
	public String userName;
	public int userId;
	public String sign;
	public Map<String, String> extra;
	public int flag;
	public String app;
	public String link;
	public String orderId;
	public String notifyUrl;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
