/*
 * Drives the web SDK flows end to end through the game host. The game calls in through callGame,
 * and the shown page answers through pageCalls on its bridge. Each test then reads back the game
 * callbacks, the last loaded page URL, the shown dialogs and toasts, and the server log. The flows
 * covered are login and its failure, the member-center account switch, pay-page results and a
 * browser payment. Password login, quick register, the profile pages, the exit popup, auto login
 * and the back URL are covered too.
 */
package com.bw.gamecomb.gc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.bw.gamecomb.account.GcAccount;
import com.bw.gamecomb.ui.GameCombInterface;
import com.game.FarmGame2.GameTest;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class WebSdkTest extends GameTest {

	GameCombSDK gc() {
		// Casts the stub's singleton to the gc class so the test can call its gc methods.
		return (GameCombSDK) com.bw.gamecomb.stub.GameCombSDK.getInstance();
	}

	@Test
	public void aLoginFromTheLoginPageReachesTheGame() throws Exception {
		host.callGame("gameFirstLanding", "0");
		assertTrue(pageUrl().contains(GameCombInterface.MEMBER_LOGIN_URL));
		// cid=3 matches the channel id that GameCombSDKTest reads back from getChannelId().
		assertTrue(pageUrl().contains("cid=3&gid=YOUR_GAME_ID&udid="));
		login("bob");
		assertTrue(calls().contains("gameLogin(bob)"));
		assertNotNull(host.floatingButton());
		assertTrue(TalkingDataGA.events.contains("account bob name bob"));
		// A page login also runs the game-server login, which the server logs with reply 10090.
		assertTrue(host.server.log.contains("/user/serverLogin bob -> 10090"));
	}

	@Test
	public void aFailedLoginAndAClosedLoginPageAskToExit() throws Exception {
		host.callGame("gameFirstLanding", "0");
		// Code 2 is a failed login; its msg is passed percent-encoded, exactly as the page sends
		// it.
		host.pageCalls("loginResult", "{\"code\":2,\"msg\":\"%E5%AF%86%E7%A0%81\"}");
		assertEquals("登陆失败", ShadowToast.getTextOfLatestToast());
		host.back();
		// The failed result and the back press each add a gameSignINFailure(), which gives two in
		// a row after gameClear().
		assertEquals(List.of("gameClear()", "gameSignINFailure()", "gameSignINFailure()"), calls());
		assertEquals("是否退出游戏?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// After the 否 answer, the login page is still the last page loaded.
		host.press("否");
		assertTrue(pageUrl().contains(GameCombInterface.MEMBER_LOGIN_URL));
	}

	@Test
	public void closingTheLoginPageAfterALogoutStillFailsTheLogin() throws Exception {
		login("bob");
		// An earlier successful login does not change the outcome: closing a freshly opened login
		// page still reports exactly one gameSignINFailure().
		host.callGame("uiThreadUpdata", "4");
		host.callGame("gameFirstLanding", "0");
		host.settle();
		calls().clear();
		host.back();
		assertEquals(List.of("gameSignINFailure()"), calls());
	}

	@Test
	public void startGameLoginChecksThePasswordOnTheServer() {
		host.server.register("bob", "pw");
		gc().startGameLogin(host.game, "bob", "pw", record);
		host.settle();
		gc().startGameLogin(host.game, "bob", "bad", record);
		host.settle();
		host.server.stop();
		gc().startGameLogin(host.game, "bob", "pw", record);
		// There are three attempts: the right password, a wrong one, and the right one with the
		// server stopped. The first gives 0 with the signed user, and the other two both give 16
		// with no data.
		host.settle();
		assertTrue(results.get(0).startsWith("0 {\"userName\":\"bob\",\"userId\":\"1000\",\"sign\":"));
		assertEquals(List.of("16 null", "16 null"), results.subList(1, 3));
	}

	@Test
	public void quickRegisterOpensTheQuickLoginPage() {
		gc().startQuickRegister(host.game, record);
		host.settle();
		assertTrue(pageUrl().contains(GameCombInterface.MEMBER_QUICK_LOGIN_URL));
	}

	@Test
	public void eachChargeResultOfThePayPageEndsInTheGame() throws Exception {
		login("bob");
		// Each row holds the code the page reports, the code the game receives and the background
		// of the end popup, or null for no new popup. Trace: 0 gives 0 and the order background,
		// 28 gives 0 and success, and 29 gives 32 and fail. 92 gives 1 with no popup, and 77 gives
		// 9 and fail.
		String[][] cases = {{"0", "0", "bw_chargedialog_bg_order"}, {"28", "0", "bw_chargedialog_bg_succ"},
				{"29", "32", "bw_chargedialog_bg_fail"}, {"92", "1", null}, {"77", "9", "bw_chargedialog_bg_fail"}};
		for (String[] c : cases) {
			calls().clear();
			host.callGame("gameRecharge", "6", "gem", "s1", "ext");
			assertTrue(pageUrl().contains("/pay.htm?action=recharge&productName=gem&amount=6&extraData=ext&un=bob"));
			// The shown dialogs are counted beforehand so that the 92 row can prove no popup was
			// added.
			int dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs().size();
			host.pageCalls("notifyChargeResult", "BW1", c[0], "msg");
			assertEquals(List.of("gameStop()", "gameStart()", "rechargeNotifier(" + c[1] + ")"), calls());
			String shown = host.texts(host.shownDialog().getWindow().getDecorView());
			assertEquals(c[2] != null, shown.contains("(" + c[2] + ") [确定]"));
			if (c[2] == null) {
				assertEquals(dialogs, org.robolectric.shadows.ShadowDialog.getShownDialogs().size());
			}
		}
	}

	@Test
	public void aBrowserPaymentClosesThePayPageAndOpensItsOwn() throws Exception {
		login("bob");
		host.callGame("gameRecharge", "6", "gem", "s1", "ext");
		// The target URL arrives percent-encoded and is decoded before it loads.
		// rechargeNotifier(0) is already recorded as soon as that page has loaded.
		host.pageCalls("startBrowserPayment", "web", "BW2", "http%3A%2F%2Fbank.example%2Fpay%3Fo%3D2");
		assertTrue(calls().contains("rechargeNotifier(0)"));
		assertEquals("http://bank.example/pay?o=2", pageUrl());
		android.app.Dialog page = host.shownDialog();
		// Back closes the payment page's dialog, and the game is told 0 once more, after another
		// gameStop() and gameStart() pair.
		host.back();
		assertFalse(page.isShowing());
		assertEquals(List.of("gameStop()", "gameStart()", "rechargeNotifier(0)"), calls().subList(calls().size() - 3, calls().size()));
	}

	@Test
	public void aLoginInTheMemberCenterSwitchesTheAccount() throws Exception {
		login("bob");
		host.tapFloatingButton();
		assertTrue(pageUrl().contains(GameCombInterface.MEMBER_CENTER_URL + "&os="));
		assertTrue(pageUrl().contains("&un=bob&"));
		calls().clear();
		// A login from the member center is handled as an account switch. The game receives only
		// closeServer(), the floating button goes away, and amy becomes the stored login name.
		host.pageCalls("loginResult", "{\"code\":0,\"msg\":\"ok\",\"userId\":\"amy\",\"userNumId\":\"1001\",\"sign\":\"s\",\"token\":\"t\"}");
		assertEquals(List.of("closeServer()"), calls());
		assertNull(host.floatingButton());
		assertEquals("amy", GameCombInterface.getLoginUserName(host.game));
	}

	@Test
	public void theProfilePagesOpenTheirUrls() {
		GameCombInterface sdk = GcAccount.getInstance().getInterface();
		sdk.openProfileUpdatePasswordDialog(host.game);
		assertTrue(pageUrl().contains(GameCombInterface.PROFILE_UPDATE_PASSWORD_URL));
		sdk.openProfileUpdateEmailDialog(host.game);
		assertTrue(pageUrl().contains(GameCombInterface.PROFILE_UPDATE_EMAIL_URL));
		sdk.openProfileUpdateMobileDialog(host.game);
		assertTrue(pageUrl().contains(GameCombInterface.PROFILE_UPDATE_MOBILE_URL));
		sdk.openProfileUpdatePasswordProtectDialog(host.game);
		assertTrue(pageUrl().contains(GameCombInterface.PROFILE_UPDATE_PASSWORD_PROTECT_URL));
	}

	@Test
	public void theExitPopupEndsTheGameOnlyOnExit() throws Exception {
		host.callGame("signOutGame");
		// The popup's text ends with the exit page URL, followed by its two buttons in order.
		assertTrue(host.texts(host.shownDialog().getWindow().getDecorView()).endsWith(GameCombInterface.EXIT_URL + " [退出] [取消]"));
		host.press("取消");
		host.callGame("signOutGame");
		host.press("退出");
		// The cancel press sends nothing to the game; of the two presses, only exit produces
		// gameSionOut().
		assertEquals(List.of("gameSionOut()"), calls());
	}

	@Test
	public void autoLoginRegistersOnceThenLogsInWithTheStoredUser() {
		GcAccount.getInstance().getInterface().doAutoLogin(host.game);
		GcAccount.getInstance().getInterface().doAutoLogin(host.game);
		// The first call registers a user and the second logs in with it. Server entries 3 and 4
		// name the same user, with noRecommendReg swapped for userLogin, and the registration is
		// answered 0.
		assertTrue(host.server.log.get(3).matches("noRecommendReg \\w+ -> 0"));
		assertEquals(host.server.log.get(3).replace("noRecommendReg", "userLogin"), host.server.log.get(4));
	}

	@Test
	public void loadingTheBackUrlClosesThePage() throws Exception {
		host.callGame("gameFirstLanding", "0");
		// The WebViewClient is called directly with BACKURL, as a redirect would call it. The
		// dialog closes, no login reaches the game, and the close leads to the 退出 alert.
		shadowOf(host.page()).getWebViewClient().shouldOverrideUrlLoading(host.page(), GameCombInterface.BACKURL);
		host.settle();
		assertFalse(calls().contains("gameLogin"));
		assertEquals("退出", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}
}
