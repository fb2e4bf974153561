// Stand-in for TalkingData's account (a host, not rebuilt): records and prints
// each event through TalkingDataGA.
package com.tendcloud.tenddata;

public class TDGAAccount {
	private final String accountId;

	private TDGAAccount(String accountId) {
		this.accountId = accountId;
	}

	public static TDGAAccount setAccount(String accountId) {
		TalkingDataGA.event("setAccount " + accountId);
		return new TDGAAccount(accountId);
	}

	public void setAccountName(String name) {
		TalkingDataGA.event("account " + accountId + " name " + name);
	}

	public void setLevel(int level) {
		TalkingDataGA.event("account " + accountId + " level " + level);
	}
}
