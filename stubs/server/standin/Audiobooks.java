package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the audiobook service, on 127.0.0.1:8090 (runs point its host name at 127.0.0.1
 * with stubs/hosts). It answers the app's api/v1 calls from stubs/data/audiobooks.txt and the
 * accounts registered with it: activation, registration, login by name and password, login again
 * with the kept account, points, the lists, search, what an account bought and the orders. It
 * sells nothing: every order answers that it was not paid, and only free audios come with their
 * address.
 */
public final class Audiobooks {
	private final List<String[]> classes = new ArrayList<>();
	private final List<String[]> books = new ArrayList<>();
	private final List<String[]> audios = new ArrayList<>();
	private final Map<String, String[]> accounts = new HashMap<>();
	private final HttpServer server;

	public Audiobooks() throws IOException {
		for (String line : Files.readAllLines(Path.of("stubs/data/audiobooks.txt"))) {
			String[] f = line.split("\\|");
			switch (f[0]) {
			case "class" -> classes.add(f);
			case "book" -> books.add(f);
			case "audio" -> audios.add(f);
			case "account" -> accounts.put(f[1], f);
			default -> { }
			}
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8090), 0);
		server.createContext("/api/v1/", this::answer);
		// Every audio address answers the five bytes of the word sound, not an audio file as the
		// service's addresses give.
		server.createContext("/audio/", exchange -> reply(exchange, "sound"));
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void answer(HttpExchange exchange) throws IOException {
		Map<String, String> q = Catalog.query(exchange);
		// A password counts only in the body of a POST, never in the address.
		q.remove("password");
		q.putAll(Catalog.form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		String call = exchange.getRequestURI().getPath().substring("/api/v1/".length());
		String[] account = accountOf(q);
		String body;
		switch (call) {
		case "user/useractivation.json" -> body = "{\"status\":{\"code\":0,\"description\":\"Activated\"},\"userInfo\":{\"uid\":"
				+ Math.abs(q.getOrDefault("mac", "").hashCode() % 100000) + "}}";
		case "user/registerbyemail.json" -> {
			if (accounts.containsKey(q.get("email"))) {
				body = status(1, "The e-mail is taken");
			} else {
				accounts.put(q.get("email"), new String[] { "account", q.get("email"), q.get("password"), q.get("email"), "0", "0" });
				body = "{\"status\":{\"code\":0,\"description\":\"Registered\"},\"registerInfo\":{\"ruid\":\"r-"
						+ q.get("email") + "\",\"userName\":\"" + q.get("email") + "\"}}";
			}
		}
		case "user/explicitlogin.json" -> {
			String[] a = accounts.get(q.get("username"));
			body = a != null && a[2].equals(q.get("password")) ? "{\"userInfo\":{\"ruid\":\"r-" + a[1] + "\"}}"
					: status(1, "Wrong name or password");
		}
		case "user/implicitlogin.json" -> body = account == null ? status(1, "Unknown account")
				: "{\"token\":\"t-" + account[1] + "\",\"accountId\":\"a-" + account[1] + "\",\"userInfo\":{\"name\":\""
						+ account[3] + "\",\"jifen\":" + account[4] + ",\"yuedian\":" + account[5] + "}}";
		case "user/points.json" -> body = account == null ? status(1, "Not logged in") : "{\"points\":" + account[4] + "}";
		case "user/account.json" -> body = "{\"bought\":[]}";
		case "class/list.json" -> body = page(q, classes, c -> classJson(c));
		case "class/hot.json" -> body = page(q, classes.subList(0, 1), c -> classJson(c));
		case "book/hot.json" -> body = page(q, filter(books, 6, "1"), b -> bookJson(b));
		case "class/books.json" -> body = page(q, filter(books, 2, q.get("classId")), b -> bookJson(b));
		case "book/search.json" -> {
			List<String[]> found = new ArrayList<>();
			for (String[] b : books) {
				if (b[3].toLowerCase().contains(q.getOrDefault("keyword", "").toLowerCase())) {
					found.add(b);
				}
			}
			body = page(q, found, b -> bookJson(b));
		}
		case "book/audios.json" -> body = page(q, filter(audios, 2, q.get("bookId")), a -> "{\"id\":" + a[1]
				+ ",\"title\":\"" + a[3] + "\",\"url\":" + (a[4].equals("1") ? "\"http://127.0.0.1:8090/audio/" + a[1] + ".mp3\"" : "null") + "}");
		default -> body = call.startsWith("order/") ? status(2, "Not paid") : status(404, "Unknown call");
		}
		reply(exchange, body);
	}

	/** The account a token ("t-" name) or a kept ruid ("r-" name) names. */
	private String[] accountOf(Map<String, String> q) {
		String id = q.getOrDefault("token", q.getOrDefault("ruid", ""));
		return id.length() > 2 ? accounts.get(id.substring(2)) : null;
	}

	private static List<String[]> filter(List<String[]> rows, int column, String value) {
		List<String[]> result = new ArrayList<>();
		for (String[] row : rows) {
			if (row[column].equals(value)) {
				result.add(row);
			}
		}
		return result;
	}

	private static String classJson(String[] c) {
		return "{\"id\":" + c[1] + ",\"name\":\"" + c[2] + "\",\"price\":" + c[3] + "}";
	}

	private static String bookJson(String[] b) {
		return "{\"id\":" + b[1] + ",\"name\":\"" + b[3] + "\",\"author\":\"" + b[4] + "\",\"coverUrl\":\"\",\"price\":" + b[5] + "}";
	}

	private static String status(int code, String description) {
		return "{\"status\":{\"code\":" + code + ",\"description\":\"" + description + "\"}}";
	}

	private static String page(Map<String, String> q, List<String[]> rows, java.util.function.Function<String[], String> json) {
		int page = Integer.parseInt(q.getOrDefault("page", "1"));
		List<String> items = new ArrayList<>();
		for (int i = (page - 1) * 10; i < Math.min(rows.size(), page * 10); i++) {
			items.add(json.apply(rows.get(i)));
		}
		return "{\"count\":" + rows.size() + ",\"list\":[" + String.join(",", items) + "]}";
	}

	private static void reply(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}
}
