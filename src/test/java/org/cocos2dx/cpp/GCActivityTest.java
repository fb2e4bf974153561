/*
 * Checks GCActivity's static entry points. Scheduled local notifications appear when their own
 * times arrive and are removed together. Analytics events are tagged with the logged-in account,
 * and role data reaches the server. A logout is followed by a fresh activation.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.bw.gamecomb.stub.GameCombSDK;
import com.game.FarmGame2.GameTest;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class GCActivityTest extends GameTest {

	List<String> notifications() {
		List<String> shown = new ArrayList<>();
		// Collects the ticker text of every notification the shadow manager holds, in its order.
		NotificationManager manager = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification notification : shadowOf(manager).getAllNotifications()) {
			shown.add(notification.tickerText.toString());
		}
		return shown;
	}

	// the service's timer looks every 100 ms: give it up to two seconds
	void awaitNotifications(List<String> expected) throws InterruptedException {
		// The loop stops early once the list matches. The assertion runs either way, so a timeout
		// reports the last list seen.
		for (int i = 0; i < 20 && !expected.equals(notifications()); i++) {
			Thread.sleep(100);
		}
		assertEquals(expected, notifications());
	}

	@Test
	public void pushedMessagesShowAtTheirOwnTimeAndAreRemovedTogether() throws Exception {
		// The two messages are due after 4 and 2 seconds, and runStarted starts the service.
		// Trace: after 1 s nothing is shown, after 3 s "sooner" appears, and after 5 s both are
		// shown.
		GCActivity.pushMessage("later", 4, 2);
		GCActivity.pushMessage("sooner", 2, 1);
		host.runStarted();
		host.letTimePass(1);
		assertEquals(List.of(), notifications());
		host.letTimePass(2);
		awaitNotifications(List.of("sooner"));
		host.letTimePass(2);
		awaitNotifications(List.of("sooner", "later"));
		// "never" would be due after 2 s, but removeNotification clears both shown notifications
		// and the pending list. Nothing appears in the next 3 seconds.
		GCActivity.pushMessage("never", 2, 3);
		host.runStarted();
		GCActivity.removeNotification();
		assertEquals(List.of(), notifications());
		host.letTimePass(3);
		assertEquals(List.of(), notifications());
		assertTrue(NotifitionService.mMessageList.isEmpty());
	}

	@Test
	public void analyticsFollowTheLoggedInAccount() throws Exception {
		login("bob");
		TalkingDataGA.events.clear();
		GCActivity.playLvChange(5);
		GCActivity.playGetDiamonds(10, "task");
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// playConsumptionDiamonds prints instead of sending an event, so System.out is captured
		// around that call and restored right after it.
		System.setOut(new PrintStream(printed, true));
		GCActivity.playConsumptionDiamonds("shop", 30, 3);
		System.setOut(out);
		// Only the level change and the reward become events, each tagged with bob; the reward of
		// 10 is recorded as the double 10.0.
		assertEquals(List.of("account bob level 5", "reward 10.0 task"), TalkingDataGA.events);
		assertTrue(printed.toString().contains("shop    -------30    -----3"));
	}

	@Test
	public void roleDataReachesTheServer() throws Exception {
		login("bob");
		GCActivity.SubmitExtensionData(7, "hero", 3, 100);
		host.settle();
		// The server receives one loginGameRole entry for bob, with the role sent as JSON.
		assertEquals(List.of("loginGameRole bob {\"roleId\":7,\"roleName\":\"hero\",\"roleLevel\":3,\"zoneId\":1,\"balance\":100}"),
				host.server.extendData);
	}

	@Test
	public void theGameLogsOutAndActivatesAgain() throws Exception {
		login("bob");
		calls().clear();
		host.game.uiThreadUpdata(GCActivity.GAMECOMBSDK_GAME_LOGOUT);
		host.settle();
		// Logout sends only closeServer() to the game, removes the floating button and clears the
		// user id. A later activation sends /client/activate again, which is answered 10062.
		assertEquals(List.of("closeServer()"), calls());
		assertNull(host.floatingButton());
		assertNull(GameCombSDK.getInstance().getGcUserId());
		host.game.uiThreadUpdata(GCActivity.GAMECOMBSDK_ACTIVATION);
		host.settle();
		assertEquals("/client/activate null -> 10062", host.server.log.get(host.server.log.size() - 1));
	}
}
