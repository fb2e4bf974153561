package com.game.FarmGame2;

import com.bw.gamecomb.stub.Callback;
import com.game.FarmGame2.host.GameHost;
import com.game.FarmGame2.host.ShadowGCActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Starts the game as the launcher does, with the server stand-in, before each test. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGCActivity.class, instrumentedPackages = "org.cocos2dx.cpp")
public abstract class GameTest {
	protected GameHost host;
	/** What record was called with: "code data". */
	protected final List<String> results = new ArrayList<>();
	protected final Callback record = (code, msg, data) -> results.add(code + " " + data);

	@Before
	public void startGame() throws Exception {
		host = new GameHost("1.0");
	}

	@After
	public void stopServer() {
		host.server.stop();
	}

	protected static List<String> calls() {
		return ShadowGCActivity.calls;
	}

	/** The game asks for a login and the login page reports name logged in. */
	protected void login(String name) throws Exception {
		host.callGame("gameFirstLanding", "0");
		host.pageCalls("loginResult", "{\"code\":0,\"msg\":\"ok\",\"userId\":\"" + name
				+ "\",\"userNumId\":\"1000\",\"sign\":\"s\",\"token\":\"t\"}");
	}

	protected String pageUrl() {
		return org.robolectric.Shadows.shadowOf(host.page()).getLastLoadedUrl();
	}
}
