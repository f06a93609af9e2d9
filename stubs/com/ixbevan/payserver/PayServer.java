/*
 * Stand-in for the IxbeVan pay server, which is not here: a small HTTP server on this machine for
 * /pm/checktoken and /pm/reqorder. It decodes the request's payload (Base64 of the form
 * parameters), takes the request's key and answers {"": "", "data": <info encrypted with that
 * key>}, or {"": <non-empty code>, "data": <plain reason>} when it refuses. Session ids are checked
 * against those the UC stand-in has issued.
 */
package com.ixbevan.payserver;

import cn.uc.gamesdk.UCGameSDK;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The form field content of each request is Base64-decoded into parameters, then sent by path to
 * checkToken or requestOrder, whose info goes out through succeed or refuse. Other paths get 404
 * with an empty body, and any exception thrown while handling, such as a missing content or a
 * missing key on an accepted request, gets 400 with the exception's text. A valid session id maps
 * to the first 24 hex digits of its SHA-1, with a name built from the first six. An order needs a
 * productId and an integer amount of at least 1, and is appended to orders with its id.
 */
public class PayServer {

	private final HttpServer server;
	private final AtomicLong orderSeq = new AtomicLong();

	/**
	 * The parameters of every order made, in order.
	 */
	public final List<Map<String, String>> orders = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	private PayServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/pm/", this::handle);
		server.start();
	}

	/**
	 * Starts the server on the given port of this machine's loopback (0 picks a free one).
	 */
	public static PayServer start(int port) throws IOException {
		return new PayServer(port);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String reply;
		int status = 200;
		try {
			Map<String, String> params = decodePayload(readForm(exchange.getRequestBody()).get("content"));
			String path = exchange.getRequestURI().getPath();
			if (path.equals("/pm/checktoken")) {
				reply = checkToken(params);
			} else if (path.equals("/pm/reqorder")) {
				reply = requestOrder(params, exchange.getRequestHeaders().getFirst("Host"));
			} else {
				status = 404;
				reply = "";
			}
		} catch (Exception e) {
			status = 400;
			reply = String.valueOf(e);
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private String checkToken(Map<String, String> params) throws Exception {
		String sid = params.get("token");
		if (sid == null || sid.isEmpty() || !UCGameSDK.isSession(sid)) {
			return refuse("1", "invalid token");
		}
		String token = hex(MessageDigest.getInstance("SHA-1").digest(sid.getBytes(StandardCharsets.UTF_8))).substring(0, 24);
		JSONObject info = new JSONObject();
		info.put("", token);
		info.put("name", "player_" + token.substring(0, 6));
		return succeed(params.get("key"), info);
	}

	private String requestOrder(Map<String, String> params, String host) throws Exception {
		String productId = params.get("productId");
		int amount;
		try {
			amount = Integer.parseInt(params.get("amount"));
		} catch (NumberFormatException e) {
			amount = 0;
		}
		if (productId == null || productId.isEmpty() || amount < 1) {
			return refuse("2", "invalid order");
		}
		long now = System.currentTimeMillis();
		String orderId = "IX" + now + orderSeq.incrementAndGet();
		Map<String, String> order = new HashMap<String, String>(params);
		order.put("orderId", orderId);
		orders.add(order);
		JSONObject info = new JSONObject();
		info.put("orderId", orderId);
		info.put("time", String.valueOf(now / 1000L));
		info.put("mpCallback", "http://" + host + "/pm/notify");
		return succeed(params.get("key"), info);
	}

	private static String succeed(String key, JSONObject info) throws Exception {
		JSONObject reply = new JSONObject();
		reply.put("", "");
		reply.put("data", encrypt(key, info.toString()));
		return reply.toString();
	}

	private static String refuse(String code, String reason) throws Exception {
		JSONObject reply = new JSONObject();
		reply.put("", code);
		reply.put("data", new JSONObject().put("reason", reason).toString());
		return reply.toString();
	}

	/**
	 * AES with the MD5 of the key text as its 128-bit key, Base64 encoded: the client's cipher.
	 */
	private static String encrypt(String key, String text) throws Exception {
		byte[] raw = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(raw, "AES"));
		return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
	}

	private static Map<String, String> readForm(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, n);
		}
		return parseParams(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
	}

	private static Map<String, String> decodePayload(String content) throws IOException {
		return parseParams(new String(Base64.getDecoder().decode(content), StandardCharsets.UTF_8));
	}

	private static Map<String, String> parseParams(String text) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	private static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}
}
