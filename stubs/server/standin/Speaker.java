package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for one Wi-Fi speaker, listening on 127.0.0.1. While it is on the network it answers
 * the engine's SSDP search (on the port of searchAddress()) with its device description, whose
 * friendly name is its current name. TCP 9168 takes its configuration (176 version and PIN, 177
 * network and new name, after which it joins the network and announces itself on UDP 26152);
 * TCP 9166 gives its info (208), runs a firmware upgrade through its stages (209, 210; it restarts
 * after the last, closing the connection) and takes a language (212). Every frame is [command, status, length high, length low] and a payload.
 */
public final class Speaker {
	private static final InetAddress LOCAL = InetAddress.getLoopbackAddress();

	private volatile String name;
	private final String mac;
	private volatile String version;
	private volatile boolean onNetwork;
	private volatile boolean pinRequired;
	private volatile boolean keyPressed;
	private volatile int upgradeStage;
	private volatile boolean firmwareWaiting;
	private volatile String network = "";
	private volatile String language = "";

	private DatagramSocket ssdp;
	private HttpServer description;
	private ServerSocket configuration;
	private ServerSocket upgrade;
	private volatile boolean running;

	/**
	 * @param onNetwork whether it is on the home network already, or waits as an access point
	 *            to be set up
	 */
	public Speaker(String name, String mac, String version, boolean onNetwork) {
		this.name = name;
		this.mac = mac;
		this.version = version;
		this.onNetwork = onNetwork;
	}

	public String getName() {
		return name;
	}

	public String getNetwork() {
		return network;
	}

	public String getLanguage() {
		return language;
	}

	public String getVersion() {
		return version;
	}

	public boolean isOnNetwork() {
		return onNetwork;
	}

	/** Whether 176 asks the user to press the key on the speaker first. */
	public void setPinRequired(boolean pinRequired) {
		this.pinRequired = pinRequired;
	}

	/** Whether a newer firmware waits for it; the upgrade installs it. */
	public void setFirmwareWaiting(boolean firmwareWaiting) {
		this.firmwareWaiting = firmwareWaiting;
	}

	public void pressKey() {
		keyPressed = true;
	}

	/** Where the engine's SSDP search reaches this speaker, "127.0.0.1:port". */
	public String searchAddress() {
		return "127.0.0.1:" + ssdp.getLocalPort();
	}

	public void start() throws IOException {
		start(true);
	}

	/**
	 * @param setupPorts whether it listens on TCP 9168 and 9166 too; one speaker at a time can
	 */
	public synchronized void start(boolean setupPorts) throws IOException {
		running = true;
		ssdp = new DatagramSocket(0, LOCAL);
		description = HttpServer.create(new InetSocketAddress(LOCAL, 0), 0);
		description.createContext("/description.xml", exchange -> {
			byte[] body = ("<?xml version=\"1.0\"?><root><device><deviceType>urn:schemas-upnp-org:device:MediaRenderer:1"
					+ "</deviceType><friendlyName>" + name + "</friendlyName><UDN>uuid:" + mac
					+ "</UDN></device></root>").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		description.start();
		thread(this::answerSearches);
		if (setupPorts) {
			configuration = listen(9168);
			upgrade = listen(9166);
			thread(() -> serve(configuration));
			thread(() -> serve(upgrade));
		}
	}

	public synchronized void stop() {
		running = false;
		ssdp.close();
		description.stop(0);
		close(configuration);
		close(upgrade);
	}

	private static ServerSocket listen(int port) throws IOException {
		ServerSocket socket = new ServerSocket();
		socket.setReuseAddress(true);
		socket.bind(new InetSocketAddress(LOCAL, port));
		return socket;
	}

	private static void thread(Runnable work) {
		Thread thread = new Thread(work, "speaker");
		thread.setDaemon(true);
		thread.start();
	}

	private static void close(java.io.Closeable closeable) {
		try {
			if (closeable == null) {
				return;
			}
			closeable.close();
		} catch (IOException e) {
			// already closed
		}
	}

	private void answerSearches() {
		byte[] buffer = new byte[2048];
		while (running) {
			try {
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				ssdp.receive(packet);
				String request = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.US_ASCII);
				if (!onNetwork || !request.startsWith("M-SEARCH")) {
					continue;
				}
				byte[] reply = ("HTTP/1.1 200 OK\r\nST: urn:schemas-upnp-org:device:MediaRenderer:1\r\nUSN: uuid:" + mac
						+ "\r\nLOCATION: http://127.0.0.1:" + description.getAddress().getPort()
						+ "/description.xml\r\n\r\n").getBytes(StandardCharsets.US_ASCII);
				ssdp.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
			} catch (IOException e) {
				// closed on stop
			}
		}
	}

	private void serve(ServerSocket server) {
		while (running) {
			try (Socket socket = server.accept()) {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				OutputStream out = socket.getOutputStream();
				byte[] head = new byte[4];
				while (true) {
					in.readFully(head);
					byte[] payload = new byte[((head[2] & 0xFF) << 8) | (head[3] & 0xFF)];
					in.readFully(payload);
					answer(head[0] & 0xFF, payload, out);
				}
			} catch (IOException e) {
				// the app closed the connection, or stop closed the server
			}
		}
	}

	private void answer(int command, byte[] payload, OutputStream out) throws IOException {
		switch (command) {
		case 176:
			if (pinRequired && !keyPressed) {
				reply(out, command, 0, new byte[0]);
				while (running && !keyPressed) {
					pause(100);
				}
				if (!keyPressed) {
					throw new IOException("switched off");
				}
			}
			reply(out, command, 1, new byte[0]);
			break;
		case 177:
			int at = 0;
			String ssid = field(payload, at);
			at += 1 + (payload.length > 0 ? payload[at] & 0xFF : 0);
			at += 1 + (payload.length > at ? payload[at] & 0xFF : 0);
			String deviceId = field(payload, at);
			reply(out, command, 0, new byte[0]);
			if (deviceId.length() > 0) {
				name = deviceId;
			}
			network = ssid;
			onNetwork = true;
			thread(this::announce);
			break;
		case 208:
			reply(out, command, 0, concat(field(name), field(mac), field(version), new byte[] { 1, (byte) (firmwareWaiting ? 1 : 0) }));
			break;
		case 209:
			upgradeStage = 1;
			reply(out, command, 0, new byte[0]);
			break;
		case 210:
			reply(out, command, 0, new byte[] { (byte) upgradeStage, 0 });
			if (upgradeStage > 0 && upgradeStage < 4) {
				upgradeStage++;
			} else if (upgradeStage == 4) {
				version = version + ".1";
				firmwareWaiting = false;
				upgradeStage = 0;
				// it restarts, which ends the connection
				throw new IOException("restarting");
			}
			break;
		case 212:
			language = new String(payload, StandardCharsets.UTF_8);
			reply(out, command, 0, payload);
			break;
		default:
			reply(out, command, -1, new byte[0]);
		}
	}

	/** Says on UDP 26152 that it joined the network, until the app echoes the announcement. */
	private void announce() {
		byte[] packet = concat(new byte[] { (byte) 0xC0, 0, 0, 0 }, field(name), field(mac.toUpperCase()));
		try (DatagramSocket socket = new DatagramSocket(0, LOCAL)) {
			socket.setSoTimeout(1000);
			for (int i = 0; i < 30 && running; i++) {
				socket.send(new DatagramPacket(packet, packet.length, LOCAL, 26152));
				try {
					socket.receive(new DatagramPacket(new byte[512], 512));
					return;
				} catch (SocketTimeoutException e) {
					// not listening yet
				}
			}
		} catch (IOException e) {
			// gives up
		}
	}

	private static void reply(OutputStream out, int command, int status, byte[] payload) throws IOException {
		out.write(new byte[] { (byte) command, (byte) status, (byte) (payload.length >> 8), (byte) payload.length });
		out.write(payload);
		out.flush();
	}

	private static String field(byte[] data, int at) {
		if (at >= data.length) {
			return "";
		}
		int length = data[at] & 0xFF;
		return new String(data, at + 1, Math.min(length, data.length - at - 1), StandardCharsets.UTF_8);
	}

	private static byte[] field(String text) {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		return concat(new byte[] { (byte) bytes.length }, bytes);
	}

	private static byte[] concat(byte[]... parts) {
		int length = 0;
		for (byte[] part : parts) {
			length += part.length;
		}
		byte[] result = new byte[length];
		int at = 0;
		for (byte[] part : parts) {
			System.arraycopy(part, 0, result, at, part.length);
			at += part.length;
		}
		return result;
	}

	private static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
