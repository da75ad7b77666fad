package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the online audio catalog, on 127.0.0.1:80 (the port its addresses name; runs point
 * its host names at 127.0.0.1 with stubs/hosts). It answers /m/open_albums, /m/open_album_sounds,
 * /m/open_search and /chezai/played from stubs/data/catalog.txt, a page of per_page items at a
 * time with the count of all, and serves the covers and the sounds.
 */
public final class Catalog {
	private static final String BASE = "http://127.0.0.1";

	private final List<String[]> albums = new ArrayList<>();
	private final Map<String, List<String[]>> sounds = new HashMap<>();
	private final List<String> played = new ArrayList<>();
	private final HttpServer server;
	private volatile boolean failing;
	private volatile int coverRequests;

	public Catalog() throws IOException {
		String album = null;
		for (String line : Files.readAllLines(Path.of("stubs/data/catalog.txt"))) {
			String[] fields = line.split("\\|");
			if (fields[0].equals("album")) {
				albums.add(fields);
				album = fields[1];
				sounds.put(album, new ArrayList<>());
			} else if (fields[0].equals("sound")) {
				sounds.get(album).add(fields);
			}
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
		server.createContext("/m/open_albums", exchange -> {
			List<String> items = new ArrayList<>();
			for (String[] a : albums) {
				if (a[2].equals(query(exchange).get("category"))) {
					items.add(json("id", a[1], "title", a[3], "cover_path", BASE + "/covers/" + a[1] + ".png", "nickname", a[4]));
				}
			}
			page(exchange, items);
		});
		server.createContext("/m/open_album_sounds", exchange -> {
			List<String> items = new ArrayList<>();
			for (String[] s : sounds.getOrDefault(query(exchange).get("album_id"), new ArrayList<>())) {
				items.add(sound(s));
			}
			page(exchange, items);
		});
		server.createContext("/m/open_search", exchange -> {
			Map<String, String> q = query(exchange);
			String word = q.get("condition").toLowerCase();
			List<String> items = new ArrayList<>();
			for (String[] a : albums) {
				if (q.get("scope").equals("album") && a[3].toLowerCase().contains(word)) {
					items.add(json("id", a[1], "intro", a[3], "nickname", a[4]));
				}
				for (String[] s : sounds.get(a[1])) {
					if (q.get("scope").equals("voice") && s[2].toLowerCase().contains(word)) {
						items.add(sound(s));
					}
				}
			}
			page(exchange, items);
		});
		server.createContext("/chezai/played", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			synchronized (played) {
				played.add(body);
				reply(exchange, 200, json("rk", "rk" + played.size()).getBytes(StandardCharsets.UTF_8));
			}
		});
		server.createContext("/covers/", exchange -> {
			coverRequests++;
			// Every cover is the same image file, whatever album or sound its address names.
			reply(exchange, 200, Files.readAllBytes(Path.of("stubs/data/cover.png")));
		});
		// Every sound is 1024 zero bytes whatever its id, where the catalog gives each sound its
		// own audio.
		server.createContext("/sounds/", exchange -> reply(exchange, 200, new byte[1024]));
		server.start();
	}

	/** The played reports the app sent, their bodies in order. */
	public List<String> getPlayed() {
		synchronized (played) {
			return new ArrayList<>(played);
		}
	}

	public int getCoverRequests() {
		return coverRequests;
	}

	/** Whether the catalog answers with a server error. */
	public void setFailing(boolean failing) {
		this.failing = failing;
	}

	public void stop() {
		server.stop(0);
	}

	private static String sound(String[] s) {
		return json("id", s[1], "title", s[2], "cover_path", BASE + "/covers/" + s[1] + ".png",
				"play_path", BASE + "/sounds/" + s[1] + ".mp3", "nickname", s[3]);
	}

	private void page(HttpExchange exchange, List<String> items) throws IOException {
		Map<String, String> q = query(exchange);
		int perPage = Integer.parseInt(q.get("per_page"));
		int from = Math.min(items.size(), (Integer.parseInt(q.get("page")) - 1) * perPage);
		List<String> page = items.subList(from, Math.min(items.size(), from + perPage));
		String body = "{\"count\":" + items.size() + ",\"list\":[" + String.join(",", page) + "]}";
		reply(exchange, 200, body.getBytes(StandardCharsets.UTF_8));
	}

	private void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
		try (InputStream in = exchange.getRequestBody()) {
			in.readAllBytes();
		}
		if (failing) {
			status = 500;
			body = new byte[0];
		}
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	static Map<String, String> query(HttpExchange exchange) {
		return form(exchange.getRequestURI().getRawQuery());
	}

	/** The name=value pairs of a query or of a form's body. */
	static Map<String, String> form(String raw) {
		Map<String, String> result = new HashMap<>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			result.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		return result;
	}

	private static String json(String... pairs) {
		StringBuilder out = new StringBuilder("{");
		for (int i = 0; i < pairs.length; i += 2) {
			boolean number = pairs[i].equals("id");
			out.append(i == 0 ? "" : ",").append('"').append(pairs[i]).append("\":")
					.append(number ? pairs[i + 1] : "\"" + pairs[i + 1] + "\"");
		}
		return out.append('}').toString();
	}
}
