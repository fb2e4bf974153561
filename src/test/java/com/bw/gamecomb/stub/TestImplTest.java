/*
 * Checks TestImpl, which logs in without a page. Its first login registers a user and keeps the
 * name and password in the gcsdk preferences under tun and tup; later logins reuse that pair.
 * Payment, update, activation and game-server login answer through the recorded callback. The
 * listeners map server codes to callback codes.
 */
package com.bw.gamecomb.stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.bw.gamecomb.lite.model.CommnReq;
import com.bw.gamecomb.lite.net.CommnApiRequest;
import com.game.FarmGame2.GameTest;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class TestImplTest extends GameTest {
	TestImpl sdk = new TestImpl();
	SharedPreferences stored;

	@Before
	public void initialise() {
		sdk.init(host.game, "g1", 0, 0, "zh-cn", record);
		stored = host.game.getSharedPreferences("gcsdk", Context.MODE_PRIVATE);
		// Init's own result is cleared so that each test indexes results from its own first call.
		results.clear();
	}

	void login() {
		sdk.startLogin(host.game, record);
		host.settle();
	}

	@Test
	public void firstLoginRegistersAndTheNextLogsInWithTheStoredPair() {
		login();
		String name = stored.getString("tun", null);
		// The stored password equals the stored name.
		assertEquals(name, stored.getString("tup", null));
		// Only the head of the result is compared: 15 fixed characters before the name and 25
		// after it, which makes 40 plus the name. The comparison stops just before the signature.
		assertEquals("0 {\"userName\":\"" + name + "\",\"userId\":\"1000\",\"sign\":", results.get(0).substring(0, 40 + name.length()));
		sdk.startLogout(host.game, record);
		assertNull(sdk.getGcUserId());
		login();
		// results holds the first login at 0, the logout at 1 and the second login at 2. The
		// second login repeats the first result exactly, and the server logs it with 10023.
		assertEquals(results.get(0), results.get(2));
		assertTrue(host.server.log.contains("/user/login " + name + " -> 10023"));
	}

	@Test
	public void aWrongStoredPasswordGives16() {
		host.server.register("bob", "right");
		stored.edit().putString("tun", "bob").putString("tup", "wrong").commit();
		login();
		// A wrong stored password gives 16 with empty JSON as data.
		assertEquals(List.of("16 {}"), results);
	}

	@Test
	public void paymentGetsAnOrderAfterLoginOnly() {
		sdk.startPayment(host.game, 6, "gem", "s1", "ext", record);
		login();
		sdk.startPayment(host.game, 6, "gem", "s1", "ext", record);
		host.settle();
		// Payment before login gives 3. Index 1 is the login, and index 2 is the order BW1.
		assertEquals("3 null", results.get(0));
		assertEquals("0 {\"gcOrderId\":\"BW1\"}", results.get(2));
	}

	@Test
	public void updateGivesTheFlagAndANewerVersion() {
		sdk.startUpdate(host.game, "1.0", record);
		host.settle();
		host.server.latestVersion = "1.2";
		sdk.startUpdate(host.game, "1.0", record);
		host.settle();
		// The update data is JSON built with org.json, which writes each slash in the URL as \/.
		assertEquals(List.of("0 {\"flag\":0}", "0 {\"flag\":1,\"version\":\"1.2\",\"desc\":\"版本 1.2 已发布\",\"url\":\"http:\\/\\/127.0.0.1\\/download\\/FarmGame2.apk\"}"),
				results);
	}

	@Test
	public void activationAndGameServerLoginAnswer0() {
		sdk.startActivation(host.game, record);
		login();
		sdk.startGameServerLogin(host.game, "s1", record);
		host.settle();
		assertEquals("0 null", results.get(0));
		assertEquals("0 null", results.get(2));
	}

	@Test
	public void withTheServerDownEachTaskReportsItsFailure() {
		host.server.stop();
		sdk.startActivation(host.game, record);
		sdk.startUpdate(host.game, "1.0", record);
		login();
		// With the server stopped, activation gives 9 and update still answers 0 with flag 0.
		// Login gives 16 with empty data, and a raw request reports -4.
		assertEquals(List.of("9 null", "0 {\"flag\":0}", "16 {}"), results);
		assertEquals(-4, new CommnApiRequest("/client/activate").send(new CommnReq()).getCode());
	}

	@Test
	public void theListenersMapTheServerCodes() {
		new TestImplActivationListener(sdk, record).onFinished(10062, "ok");
		new TestImplActivationListener(sdk, record).onFinished(10061, "no");
		new TestImplGameServerLoginListener(sdk, record).onFinished(10090, "ok");
		new TestImplGameServerLoginListener(sdk, record).onFinished(-4, "down");
		// Activation maps 10062 to 0 and 10061 to 9. Game-server login maps 10090 to 0 and -4 to
		// 9.
		assertEquals(List.of("0 null", "9 null", "0 null", "9 null"), results);
	}
}
