// Stand-in for TalkingData's virtual currency events (a host, not rebuilt): records and prints
// each event through TalkingDataGA.
package com.tendcloud.tenddata;

public class TDGAVirtualCurrency {

	public static void onReward(double amount, String reason) {
		TalkingDataGA.event("reward " + amount + " " + reason);
	}
}
