package com.bw.gamecomb.charge;

/**
 * 微信支付：交给微信的页面或应用，同 ExternalPayClient
 */
public class WeixinPayClient extends ExternalPayClient {
}
