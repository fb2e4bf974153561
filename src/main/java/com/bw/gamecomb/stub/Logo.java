/*
 * GameCombSDKBase.getLogos returns one of these: gclogo.png, shown for five seconds.
 */
package com.bw.gamecomb.stub;

/**
 * 一张闪屏图：assets 里的图片名和显示秒数
 */
public class Logo {
	public String assetsName;
	public int visibleSeconds;
}
