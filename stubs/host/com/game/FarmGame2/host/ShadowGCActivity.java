// Stand-in for the game's C++ side (a host, not rebuilt): a Robolectric shadow of GCActivity whose
// native methods print each call with its arguments and keep it in calls.
package com.game.FarmGame2.host;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cocos2dx.cpp.GCActivity;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(GCActivity.class)
public class ShadowGCActivity extends ShadowActivity {
	public static final List<String> calls = new CopyOnWriteArrayList<>();

	static void call(String text) {
		calls.add(text);
		System.out.println("native " + text);
	}

	@Implementation
	protected static void gameStart() {
		call("gameStart()");
	}

	@Implementation
	protected static void gameStop() {
		call("gameStop()");
	}

	@Implementation
	protected static void gameLogoViewOver() {
		call("gameLogoViewOver()");
	}

	@Implementation
	protected static void gameSionOut() {
		call("gameSionOut()");
	}

	@Implementation
	protected static void gameLogin(String userName) {
		call("gameLogin(" + userName + ")");
	}

	@Implementation
	protected static void gameClear() {
		call("gameClear()");
	}

	@Implementation
	protected static void gameSignINFailure() {
		call("gameSignINFailure()");
	}

	@Implementation
	protected static void rechargeNotifier(int status) {
		call("rechargeNotifier(" + status + ")");
	}

	@Implementation
	protected static void closeServer() {
		call("closeServer()");
	}
}
