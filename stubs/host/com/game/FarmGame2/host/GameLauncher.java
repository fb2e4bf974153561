// The start: runs the game the way Android would, under Robolectric, with the host stand-ins, and
// reads one action a line from stdin (see the README). Started by `mvn -q test-compile exec:java`.
package com.game.FarmGame2.host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGCActivity.class, instrumentedPackages = "org.cocos2dx.cpp")
public class GameLauncher {
	static final String HELP = String.join("\n",
			"actions, one a line (quote an argument that has spaces):",
			"  call <method> [args]   the game's C++ side calls GCActivity, e.g. call gameFirstLanding 0, call uiThreadUpdata 4",
			"  run                    run the activities and services the app started",
			"  wait <seconds>         let time pass",
			"  press <text>           press the button of the shown dialog that reads text",
			"  back                   press Back on the shown dialog",
			"  float                  tap the floating SDK button",
			"  page <method> [args]   the shown SDK page calls its bridge method, e.g. page loginResult '{...}'",
			"  help, quit");
	// the test runs in Robolectric's class loader: main hands the argument on as a system property
	static final String LATEST = "sdkserver.latestVersion";

	public static void main(String[] args) {
		System.setProperty(LATEST, args.length > 0 ? args[0] : "1.0");
		Result result = new JUnitCore().run(GameLauncher.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	static List<String> words(String line) {
		List<String> words = new ArrayList<>();
		Matcher matcher = Pattern.compile("'([^']*)'|\"([^\"]*)\"|(\\S+)").matcher(line);
		while (matcher.find()) {
			words.add(matcher.group(1) != null ? matcher.group(1) : matcher.group(2) != null ? matcher.group(2) : matcher.group(3));
		}
		return words;
	}

	@Test
	public void play() throws Exception {
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
				for (String line; (line = in.readLine()) != null;) {
					lines.add(line);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			lines.add("quit");
		}, "stdin");
		reader.setDaemon(true);
		reader.start();
		String latestVersion = System.getProperty(LATEST);
		System.out.println("starting the game; the server's latest version is " + latestVersion);
		GameHost host = new GameHost(latestVersion);
		// the game's own code may end the process (System.exit): report what it did before that
		Thread ended = new Thread(() -> {
			host.report();
			System.out.println("the game has ended");
		});
		Runtime.getRuntime().addShutdownHook(ended);
		System.out.println(HELP);
		while (true) {
			String line = lines.poll(200, TimeUnit.MILLISECONDS);
			if (line == null) {
				host.settle();
				continue;
			}
			List<String> words = words(line.trim());
			if (words.isEmpty() || words.get(0).startsWith("#")) {
				continue;
			}
			System.out.println("> " + line.trim());
			String[] args = words.subList(Math.min(2, words.size()), words.size()).toArray(new String[0]);
			try {
				switch (words.get(0)) {
				case "quit":
					Runtime.getRuntime().removeShutdownHook(ended);
					return;
				case "call":
					host.callGame(words.get(1), args);
					break;
				case "run":
					host.runStarted();
					break;
				case "wait":
					host.letTimePass(Integer.parseInt(words.get(1)));
					break;
				case "press":
					host.press(words.get(1));
					break;
				case "back":
					host.back();
					break;
				case "float":
					host.tapFloatingButton();
					break;
				case "page":
					host.pageCalls(words.get(1), args);
					break;
				default:
					System.out.println(HELP);
				}
			} catch (Throwable e) {
				System.out.println("failed: " + (e.getCause() != null ? e.getCause() : e));
			}
			host.settle();
		}
	}
}
