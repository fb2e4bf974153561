/*
 * Checks each native payment channel the pay page can start, beginning from a logged-in player who
 * has opened the recharge page. Each test has the page call startNativePayment with a channel key,
 * the order BW1 and that channel's JSON, then compares the game callbacks recorded through
 * calls(). For cup and palpay the payment runs through a started activity that runStarted plays
 * out. The url channels hand off to a VIEW intent. The last two tests drive the alipay handler and
 * UppayActivity directly and compare the notifier's "order code message" lines.
 */
package com.bw.gamecomb.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.bw.gamecomb.activity.UppayActivity;
import com.game.FarmGame2.GameTest;
import com.game.FarmGame2.host.GameHost;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class PayChannelTest extends GameTest {
	final List<String> notified = new ArrayList<>();
	/**
	 * Each result is recorded as "orderId code msg", so a null message shows up as the word null.
	 */
	final PayClient.PaymentResultNotifier notifier = (orderId, code, msg) -> notified.add(orderId + " " + code + " " + msg);
	static final String PAYPAL = "{'appid':'APP-1','amount':'6','currency':'USD','product':'gem','merchant':'farm',"
			+ "'recipient':'a@b.example','ipnUrl':'http://127.0.0.1/ipn'}";

	@Before
	public void openThePayPage() throws Exception {
		// Opening the page records a gameStop() among other calls; these are cleared, so each test
		// sees only the payment's own callbacks.
		login("bob");
		host.callGame("gameRecharge", "6", "gem", "s1", "ext");
		calls().clear();
	}

	void pay(String channel, String json) throws Exception {
		host.pageCalls("startNativePayment", channel, "BW1", json);
	}

	void assertRecharge(String code) {
		// gameStart() comes first here because the gameStop() from opening the page was cleared in
		// openThePayPage.
		assertEquals(List.of("gameStart()", "rechargeNotifier(" + code + ")"), calls());
	}

	@Test
	public void unionPayRunsUppayActivityAndEndsInItsCancel() throws Exception {
		pay("cup", "{'tn':'2014'}");
		assertEquals("com.bw.gamecomb.activity.UppayActivity orderId=BW1 tn=2014", GameHost.describe(host.started.get(0).intent));
		host.runStarted();
		// The game receives 1 for the cancelled payment, and the end popup carries the fail
		// background.
		assertRecharge("1");
		assertTrue(host.texts(host.shownDialog().getWindow().getDecorView()).contains("bw_chargedialog_bg_fail"));
	}

	@Test
	public void alipayEndsInTheUsersCancel() throws Exception {
		pay("alipay", "{'orderInfo':'partner=1'}");
		// No runStarted is needed for alipay: the user's cancel reaches the game as 1 straight
		// away.
		assertRecharge("1");
	}

	@Test
	public void paypalRunsItsCheckoutAndEndsInItsCancel() throws Exception {
		pay("palpay", PAYPAL);
		host.runStarted();
		assertRecharge("1");
	}

	@Test
	public void externalChannelsHandThePaymentToTheirPage() throws Exception {
		for (String channel : new String[] {"lakala", "external", "wxpay"}) {
			calls().clear();
			pay(channel, "{'url':'https://pay.example/" + channel + "'}");
			// Here 0 means the payment was handed off, not that it was paid. remove(0) takes the
			// VIEW intent off the started list so the next channel's intent is again at index 0.
			assertRecharge("0");
			assertEquals("android.intent.action.VIEW https://pay.example/" + channel, GameHost.describe(host.started.remove(0).intent));
		}
	}

	@Test
	public void emptyFieldsAndBadJsonFailAndUnknownChannelsDoNothing() throws Exception {
		// An unknown channel key is ignored: there is no callback at all, not even gameStart().
		pay("bank", "{}");
		assertEquals(List.of(), calls());
		pay("alipay", "{'orderInfo':''}");
		assertRecharge("9");
		// Each bad input gets a fresh recharge so the page is open again. The three inputs are a
		// palpay JSON with an empty appid, an empty url and unparsable JSON.
		for (String json : new String[] {PAYPAL.replace("'APP-1'", "''"), "{'url':''}", "{not json"}) {
			calls().clear();
			host.callGame("gameRecharge", "6", "gem", "s1", "ext");
			// Trace: the palpay JSON contains ipnUrl with a capital U, and "{not json" contains no
			// "url", so both go to palpay. Only "{'url':''}" goes to external.
			pay(json.contains("url") ? "external" : "palpay", json);
			assertEquals("rechargeNotifier(9)", calls().get(calls().size() - 1));
		}
	}

	@Test
	public void alipayResultsMapToCodes() {
		AliPayClient client = new AliPayClient();
		client.mResultNotifier = notifier;
		client.mBwOrderId = "BW1";
		ReflectionHelpers.setField(client, "mCon", host.game);
		for (String result : new String[] {"resultStatus={9000};memo={};result={ok}", "resultStatus={6001};memo={cancel};result={}",
				"resultStatus={4000};memo={err};result={}", "rubbish", null}) {
			// Each string, null included, goes straight into the client's handler as the message
			// object, just as a delivered result would.
			client.mHandler.handleMessage(Message.obtain(null, 136, result));
		}
		// Worked mapping: status 9000 gives 0 with an empty memo, 6001 gives 92 and 4000 gives 21,
		// each carrying its memo as text. Input with no status, and null, gives 91 with the raw
		// input as text.
		assertEquals(List.of("BW1 0 ", "BW1 92 cancel", "BW1 21 err", "BW1 91 rubbish", "BW1 91 null"), notified);
	}

	@Test
	public void uppayResultsMapToCodes() {
		UppayActivity.setContext(host.game);
		UppayActivity.setNotifier(notifier);
		for (String result : new String[] {"success", "fail", "cancel", "unknown"}) {
			Activity uppay = Robolectric.buildActivity(UppayActivity.class,
					new Intent().putExtra("tn", "2014").putExtra("orderId", "BW1")).setup().get();
			// Each case builds a fresh activity, because every result finishes the activity it is
			// delivered to.
			shadowOf(uppay).callOnActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("pay_result", result));
			assertTrue(uppay.isFinishing());
		}
		// Four results give three notifications: success gives 0, fail gives 21 and cancel gives
		// 92. "unknown" sends nothing, yet the activity still finishes.
		assertEquals(List.of("BW1 0 null", "BW1 21 null", "BW1 92 null"), notified);
	}
}
