/*
 * Sent as the payment field of CommnReq in the order call that BwPayTask makes.
 */
package com.bw.gamecomb.lite.remote;

/**
 * 下单信息，金额以分为单位
 */
public class PaymentInfo {
	public String orderId;
	public String gameId;
	public String channelId;
	public String userId;
	public String gameServerZone;
	public String productName;
	public String extraData;
	public int payValue;
	public int consumeValue;
}
