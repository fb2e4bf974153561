// The host's part of the start (what Android does, not the app): it starts the SDK server stand-in,
// gives the activity manager the app's task, builds GCActivity under Robolectric, runs what the app
// starts, lets time pass and acts for the player; after each step it prints what happened.
package com.game.FarmGame2.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bw.gamecomb.account.GcAccount;
import com.bw.gamecomb.floatsystem.MyWindowManager;
import com.bw.gamecomb.stub.GameCombSDK;
import com.bw.gamecomb.ui.GcWebViewDialog;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

import org.cocos2dx.cpp.GCActivity;
import org.cocos2dx.cpp.NotifitionService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

public class GameHost {
	public final SdkServer server;
	public final GCActivity game;
	public final Application app = RuntimeEnvironment.getApplication();
	/** Activities and services the app started that have not run yet. */
	public final List<Started> started = new ArrayList<>();
	final Deque<Activity> activities = new ArrayDeque<>();
	final Map<Activity, Started> callers = new HashMap<>();
	final Map<String, ServiceController<?>> services = new HashMap<>();
	final Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<>());
	final Map<Dialog, String> shown = new IdentityHashMap<>();
	int serviceStarts;
	boolean floatShown;

	public static class Started {
		public final Intent intent;
		final int requestCode;
		final Activity caller;

		Started(Intent intent, int requestCode, Activity caller) {
			this.intent = intent;
			this.requestCode = requestCode;
			this.caller = caller;
		}
	}

	/** Starts the game; the server's latest app version is latestVersion. */
	public GameHost(String latestVersion) throws IOException {
		resetStatics();
		server = new SdkServer(latestVersion);
		shadowOf(app).grantPermissions("android.permission.INTERNET", "android.permission.READ_PHONE_STATE");
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.baseActivity = task.topActivity = new ComponentName(app, GCActivity.class);
		// The task list is set once and never changed, so the activity manager keeps reporting a
		// single task with GCActivity at its base and on top, even after other activities start or
		// finish; Android updates the running task as activities come and go.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
		game = Robolectric.buildActivity(GCActivity.class).setup().get();
		activities.push(game);
		settle();
	}

	/** The app's singletons outlive a Robolectric test: each start begins from a fresh process. */
	static void resetStatics() {
		ReflectionHelpers.setStaticField(GameCombSDK.class, "instance", null);
		ReflectionHelpers.setStaticField(GcAccount.class, "instance", null);
		ReflectionHelpers.setStaticField(MyWindowManager.class, "floatView", null);
		ReflectionHelpers.setStaticField(GCActivity.class, "isGameUpdate", false);
		ReflectionHelpers.setStaticField(GCActivity.class, "openService", false);
		GcWebViewDialog.isStartLogin = false;
		NotifitionService.mMessageList.clear();
		NotifitionService.pushNotifaction = false;
		ShadowGCActivity.calls.clear();
		TalkingDataGA.events.clear();
	}

	static void print(String text) {
		System.out.println(text);
	}

	/** Runs the main looper until the app's background work is done and nothing more is due. */
	public void settle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long end = System.nanoTime() + 10_000_000_000L;
		for (int quiet = 0; quiet < 3 && System.nanoTime() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() || workerRunning();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
			quiet = busy || !shadowOf(Looper.getMainLooper()).isIdle() ? 0 : quiet + 1;
			report();
		}
	}

	// the app's own threads (new Thread()) are named Thread-<n>
	static boolean workerRunning() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.isAlive() && thread.getName().matches("Thread-\\d+")) {
				return true;
			}
		}
		return false;
	}

	/** Lets time pass: delayed messages and the notification timer. */
	public void letTimePass(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		try {
			Thread.sleep(250); // two ticks of the notification timer
		} catch (InterruptedException e) {
			return;
		}
		settle();
	}

	void report() {
		for (ShadowActivity.IntentForResult s; (s = shadowOf(game).getNextStartedActivityForResult()) != null;) {
			started.add(new Started(s.intent, s.requestCode, activities.peek()));
			print("started activity " + describe(s.intent));
		}
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
			started.add(new Started(intent, -1, null));
			print("started service " + describe(intent));
		}
		for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null;) {
			ServiceController<?> service = services.remove(intent.getComponent().getClassName());
			if (service != null) {
				service.destroy();
			}
			print("stopped service " + describe(intent));
		}
		// Finished activities are only popped here. They get no onPause, onStop or onDestroy, and
		// the caller is not resumed; its onActivityResult is called straight away. Android runs
		// those lifecycle steps around handing back the result.
		while (!activities.isEmpty() && activities.peek().isFinishing()) {
			Activity done = activities.pop();
			Started by = callers.remove(done);
			print("finished activity " + done.getClass().getSimpleName());
			if (by != null && by.requestCode >= 0 && by.caller != null) {
				shadowOf(by.caller).receiveResult(by.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
			}
		}
		if ((floatingButton() != null) != floatShown) {
			floatShown = !floatShown;
			print(floatShown ? "floating button shown" : "floating button hidden");
		}
		for (Toast toast : shadowOf(app).getShownToasts()) {
			if (seen.add(toast)) {
				print("toast " + ReflectionHelpers.getField(Shadow.extract(toast), "text"));
			}
		}
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			String text = dialog.getClass().getSimpleName() + ": " + texts(dialog.getWindow().getDecorView());
			if (dialog.isShowing() && !text.equals(shown.put(dialog, text))) {
				print("dialog " + text);
			}
		}
		for (Notification notification : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			if (seen.add(notification)) {
				print("notification " + notification.tickerText);
			}
		}
	}

	public static String describe(Intent intent) {
		StringBuilder text = new StringBuilder(intent.getComponent() != null ? intent.getComponent().getClassName()
				: intent.getAction() + (intent.getData() == null ? "" : " " + intent.getData()));
		Bundle extras = intent.getExtras();
		for (String key : extras == null ? Collections.<String>emptySet() : extras.keySet()) {
			text.append(" ").append(key).append("=").append(extras.get(key));
		}
		return text.toString();
	}

	/** The texts, buttons ([..]), web pages and backgrounds of a view tree, in order. */
	public String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString().trim();
	}

	void collect(View view, StringBuilder out) {
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return;
		}
		int background = view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
		if (background > 0 && app.getResources().getResourcePackageName(background).equals(app.getPackageName())) {
			out.append(" (").append(app.getResources().getResourceEntryName(background)).append(")");
		}
		if (view instanceof WebView) {
			out.append(" page ").append(shadowOf((WebView) view).getLastLoadedUrl());
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			String text = ((TextView) view).getText().toString();
			out.append(view instanceof Button ? " [" + text + "]" : " " + text);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** Runs each activity and service the app started, in order, until none is left. */
	public void runStarted() throws ReflectiveOperationException {
		report();
		while (!started.isEmpty()) {
			Started next = started.remove(0);
			// An intent without a component is not resolved here. Android would match it against
			// the installed apps' intent filters and start a matching component.
			if (next.intent.getComponent() == null) {
				print("left to the system: " + describe(next.intent));
				continue;
			}
			Class<?> type = Class.forName(next.intent.getComponent().getClassName());
			if (Service.class.isAssignableFrom(type)) {
				ServiceController<?> service = services.get(type.getName());
				if (service == null) {
					service = Robolectric.buildService(type.asSubclass(Service.class), next.intent).create();
					services.put(type.getName(), service);
				}
				// The start id counts starts across all services together, and flags are always 0.
				// Android numbers each service's starts on its own, beginning at 1.
				service.withIntent(next.intent).startCommand(0, ++serviceStarts);
			} else {
				Activity activity = Robolectric.buildActivity(type.asSubclass(Activity.class), next.intent).setup().get();
				activities.push(activity);
				callers.put(activity, next);
			}
			print("ran " + type.getSimpleName());
			settle();
		}
	}

	/** Calls a public method of GCActivity (static, or on the running game) with text arguments. */
	public Object callGame(String name, String... args) throws ReflectiveOperationException {
		return invoke(game, name, args);
	}

	static Object invoke(Object target, String name, String... args) throws ReflectiveOperationException {
		for (Method method : target.getClass().getMethods()) {
			if (method.getName().equals(name) && method.getParameterCount() == args.length) {
				Object[] values = new Object[args.length];
				for (int i = 0; i < args.length; i++) {
					values[i] = method.getParameterTypes()[i] == int.class ? (Object) Integer.parseInt(args[i]) : args[i];
				}
				method.setAccessible(true);
				return method.invoke(Modifier.isStatic(method.getModifiers()) ? null : target, values);
			}
		}
		throw new NoSuchMethodException(name + " with " + args.length + " arguments");
	}

	/** The dialog on top, if one is showing. */
	public Dialog shownDialog() {
		return shownDialog(Dialog.class);
	}

	Dialog shownDialog(Class<? extends Dialog> type) {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i).isShowing() && type.isInstance(dialogs.get(i))) {
				return dialogs.get(i);
			}
		}
		return null;
	}

	/** Presses the button of the shown dialog that reads text. */
	public void press(String text) {
		View button = find(shownDialog().getWindow().getDecorView(), text);
		if (button == null) {
			throw new IllegalArgumentException("no button " + text);
		}
		button.performClick();
		settle();
	}

	static View find(View view, String text) {
		if (view instanceof Button && view.isShown() && ((Button) view).getText().toString().equals(text)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The Back key goes to the shown dialog, down and up, as Android hands it on. */
	public void back() {
		// Back goes only to a showing dialog here, so with none showing nothing receives it.
		// Android hands Back to the activity when no dialog is showing.
		Dialog dialog = shownDialog();
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		settle();
	}

	/** The floating SDK button over the game, or null. */
	public View floatingButton() {
		ShadowWindowManagerImpl windows = Shadow.extract(game.getWindowManager());
		for (View view : windows.getViews()) {
			if (view instanceof ImageView) {
				return view;
			}
		}
		return null;
	}

	public void tapFloatingButton() {
		floatingButton().performClick();
		settle();
	}

	/** The web view of the SDK dialog on top. */
	public WebView page() {
		return (WebView) ReflectionHelpers.getField(shownDialog(GcWebViewDialog.class), "mWebView");
	}

	/** Calls a bridge method of the shown SDK page, as the page's script would. */
	public Object pageCalls(String name, String... args) throws ReflectiveOperationException {
		Object bridge = shadowOf(page()).getJavascriptInterface(GcWebViewDialog.BRIDGE_NAME);
		if (bridge == null) {
			throw new IllegalStateException("this page has no bridge");
		}
		Object result = invoke(bridge, name, args);
		settle();
		return result;
	}
}
