// Stand-in for the GameComb SDK's servers (a game's server, not rebuilt): one HTTP server on
// 127.0.0.1 serving the web SDK's JSON actions (/gcsdk-web) and the lite API (/mpserver, bodies
// encrypted as ApiRequest does). Users, orders and submitted role data are kept in memory.
package com.game.FarmGame2.host;

import com.bw.gamecomb.lite.model.CommnReq;
import com.bw.gamecomb.lite.model.CommnResp;
import com.bw.gamecomb.lite.net.ApiRequest;
import com.bw.gamecomb.lite.util.JsonUtil;
import com.bw.gamecomb.ui.GameCombInterface;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class SdkServer {
	public static final String DOWNLOAD_URL = "http://127.0.0.1/download/FarmGame2.apk";
	final Map<String, String> passwords = new ConcurrentHashMap<>();
	final Map<String, Integer> ids = new ConcurrentHashMap<>();
	final AtomicInteger nextId = new AtomicInteger(1000);
	final AtomicInteger nextOrder = new AtomicInteger(1);
	public final List<String> extendData = new CopyOnWriteArrayList<>();
	public volatile String latestVersion;
	final HttpServer http;

	/** Starts on a free port and points the SDK's server addresses at it. */
	public SdkServer(String latestVersion) throws IOException {
		this.latestVersion = latestVersion;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/gcsdk-web", exchange -> answer(exchange, web(exchange).getBytes(StandardCharsets.UTF_8)));
		http.createContext("/mpserver", exchange -> {
			try {
				byte[] json = ApiRequest.decrypt(exchange.getRequestBody().readAllBytes());
				String path = exchange.getRequestURI().getPath().substring("/mpserver".length());
				byte[] reply = JsonUtil.toJson(lite(path, JsonUtil.fromJson(new String(json, StandardCharsets.UTF_8), CommnReq.class)))
						.getBytes(StandardCharsets.UTF_8);
				answer(exchange, ApiRequest.encrypt(reply));
			} catch (Exception e) {
				exchange.sendResponseHeaders(400, -1);
				exchange.close();
			}
		});
		http.start();
		String base = "http://127.0.0.1:" + http.getAddress().getPort();
		GameCombInterface.SDK_BASE_URL_TEST = base + "/gcsdk-web";
		ApiRequest.mpServerUrl = base + "/mpserver";
	}

	public void stop() {
		http.stop(0);
	}

	static void answer(HttpExchange exchange, byte[] body) throws IOException {
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** What the server handled, a line a request. */
	public final List<String> log = new CopyOnWriteArrayList<>();

	void log(String text) {
		log.add(text);
		System.out.println("server " + text);
	}

	/** Registers a user; false when the name is taken. */
	public synchronized boolean register(String name, String password) {
		if (passwords.putIfAbsent(name, password) != null) {
			return false;
		}
		ids.put(name, nextId.getAndIncrement());
		log("registered " + name);
		return true;
	}

	/** 0 logged in, 1 no such account, 2 wrong password. */
	int check(String name, String password) {
		String known = name == null ? null : passwords.get(name);
		return known == null ? 1 : known.equals(password) ? 0 : 2;
	}

	static String sign(String name, int id) {
		return Integer.toHexString((name + ":" + id).hashCode());
	}

	static Map<String, String> fields(String raw) {
		Map<String, String> fields = new HashMap<>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return fields;
	}

	String web(HttpExchange exchange) throws IOException {
		Map<String, String> query = fields(exchange.getRequestURI().getRawQuery());
		// passwords are read from the POST body only, never from the URL
		Map<String, String> form = fields(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String action = query.get("action");
		String name;
		int code;
		if ("userLogin".equals(action)) {
			name = query.get("loginId");
			code = check(name, form.get("loginPassword"));
		} else if ("noRecommendReg".equals(action)) {
			name = query.get("regId");
			code = register(name, form.get("regPassword")) ? 0 : 3;
		} else {
			return "<html><body>" + exchange.getRequestURI().getPath() + " " + action + "</body></html>";
		}
		log(action + " " + name + " -> " + code);
		JSONObject reply = new JSONObject();
		try {
			reply.put("code", code).put("msg", new String[] {"成功", "账号不存在", "密码错误", "用户名已存在"}[code]);
			if (code == 0) {
				int id = ids.get(name);
				reply.put("userId", name).put("userNumId", String.valueOf(id)).put("sign", sign(name, id))
						.put("token", UUID.randomUUID().toString());
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return reply.toString();
	}

	CommnResp lite(String path, CommnReq req) {
		CommnResp resp = new CommnResp();
		switch (path) {
		case "/user/register":
			resp.code = register(req.userName, req.password) ? 10012 : 10011;
			break;
		case "/user/login":
			resp.code = new int[] {10023, 10021, 10022}[check(req.userName, req.password)];
			resp.extra = new HashMap<>();
			break;
		case "/client/activate":
			resp.code = 10062;
			break;
		case "/client/update":
			boolean newer = compareVersions(req.version, latestVersion) < 0;
			resp.code = newer ? 7 : 6;
			resp.flag = newer ? 1 : 0;
			if (newer) {
				resp.msg = "版本 " + latestVersion + " 已发布";
				resp.app = latestVersion;
				resp.link = DOWNLOAD_URL;
			}
			break;
		case "/user/serverLogin":
			resp.code = req.userName == null ? 10021 : 10090;
			break;
		case "/pay/order":
			resp.code = 20;
			resp.orderId = "BW" + nextOrder.getAndIncrement();
			resp.notifyUrl = GameCombInterface.SDK_BASE_URL_TEST + "/pay.htm?action=notify";
			resp.extra = new HashMap<>();
			break;
		case "/role/extend":
			extendData.add(req.type + " " + req.userName + " " + req.data);
			resp.code = 0;
			break;
		default:
			resp.code = 404;
		}
		if ((resp.code == 10012 || resp.code == 10023) && ids.containsKey(req.userName)) {
			resp.userName = req.userName;
			resp.userId = ids.get(req.userName);
			resp.sign = sign(req.userName, resp.userId);
		}
		log(path + " " + (req.version != null ? req.version : req.userName) + " -> " + resp.code + (resp.orderId == null ? "" : " " + resp.orderId)
				+ (req.data == null ? "" : " " + req.type + " " + req.data));
		return resp;
	}

	/** Compares dotted versions number by number. */
	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int diff = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
			if (diff != 0) {
				return diff;
			}
		}
		return 0;
	}
}
