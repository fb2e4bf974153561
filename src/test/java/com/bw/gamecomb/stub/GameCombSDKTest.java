/*
 * Checks the SDK entry point as the game sees it. getInstance gives the gc implementation. Its
 * init, activation, update, game-server login and forum calls answer through the recorded
 * callback, and payment reports through rechargeNotifier. A newer server version shows an update
 * dialog that keeps login from starting.
 */
package com.bw.gamecomb.stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.bw.gamecomb.ui.GameCombInterface;
import com.game.FarmGame2.GameTest;

import java.util.List;

import org.cocos2dx.cpp.GCActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class GameCombSDKTest extends GameTest {

	@Test
	public void theGameGetsTheGcChannelInitialisedFromTheSettings() {
		GameCombSDK sdk = GameCombSDK.getInstance();
		assertTrue(sdk instanceof com.bw.gamecomb.gc.GameCombSDK);
		sdk.init(host.game, "g1", 2, 0, "zh-cn", record);
		sdk.startActivation(host.game, record);
		sdk.startUpdate(host.game, "1.0", record);
		host.settle();
		// Init, activation and update each answer 0. The update carries flag 0 because the server
		// offers no newer version than the host's 1.0.
		assertEquals(List.of("0 null", "0 null", "0 {\"flag\":0}"), results);
		// The channel id is taken from the settings and is 3 here.
		assertEquals("3", sdk.getChannelId());
		assertTrue(host.server.log.contains("/client/activate null -> 10062"));
	}

	@Test
	public void aNewerVersionShowsTheUpdateDialogAndNoLogin() {
		// With 2.0 on the server against the host's 1.0, launching GCActivity shows 更新提示. Back
		// does not dismiss that dialog, and a landing request then opens no login, so there is no
		// gameClear().
		host.server.latestVersion = "2.0";
		Robolectric.buildActivity(GCActivity.class).setup();
		host.settle();
		assertEquals("更新提示", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		host.back();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		GCActivity.gameFirstLanding(0);
		host.settle();
		assertFalse(calls().contains("gameClear()"));
	}

	@Test
	public void gameServerLoginAnswers0AfterLoginOnly() throws Exception {
		// Before any login this call answers 3; after login the same call answers 0.
		GameCombSDK.getInstance().startGameServerLogin(host.game, "s1", record);
		login("bob");
		GameCombSDK.getInstance().startGameServerLogin(host.game, "s1", record);
		host.settle();
		assertEquals(List.of("3 null", "0 null"), results);
	}

	@Test
	public void paymentBeforeLoginAnswers3() throws Exception {
		host.callGame("gameRecharge", "6", "gem", "s1", "ext");
		assertEquals(List.of("gameStop()", "gameStart()", "rechargeNotifier(3)"), calls());
	}

	@Test
	public void theForumOpensInAnSdkPageThatReportsItsClose() {
		GameCombSDK.getInstance().openForum(host.game, record);
		host.settle();
		// The forum page loads under the /gcsdk-web prefix, and closing it with back reports 0
		// through the callback.
		assertTrue(pageUrl().endsWith("/gcsdk-web" + GameCombInterface.FORUM_URL));
		host.back();
		assertEquals(List.of("0 null"), results);
	}
}
