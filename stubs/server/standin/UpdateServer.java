/*
 * Binds port 0, so the system picks a free loopback port that base() reads back; the package it
 * serves is only text naming the version.
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the app's update server, on 127.0.0.1: /version answers the latest version it
 * holds as {"version", "message", "url"}, and /umusic.apk serves that version's package.
 */
public final class UpdateServer {
	private final int latestVersion;
	private final String message;
	private final HttpServer server;

	public UpdateServer(int latestVersion, String message) throws IOException {
		this.latestVersion = latestVersion;
		this.message = message;
		this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/version", exchange -> {
			byte[] body = ("{\"version\":" + this.latestVersion + ",\"message\":\"" + this.message
					+ "\",\"url\":\"" + base() + "/umusic.apk\"}").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.createContext("/umusic.apk", exchange -> {
			byte[] body = ("uMusic " + this.latestVersion).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	public String base() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}
}
