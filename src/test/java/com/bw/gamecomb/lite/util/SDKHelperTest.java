package com.bw.gamecomb.lite.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Runs without Robolectric, so SDKHelper.init has not run in this class loader. */
public class SDKHelperTest {

	@Test
	public void beforeInitTheIdsAreThePlaceholders() {
		assertEquals("0", SDKHelper.getUUID());
		assertEquals("0_0_0", SDKHelper.getCombinedId());
	}
}
