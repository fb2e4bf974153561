package com.bw.gamecomb.charge;

/**
 * 拉卡拉支付：交给拉卡拉的页面或应用，同 ExternalPayClient
 */
public class LakalaClient extends ExternalPayClient {
}
