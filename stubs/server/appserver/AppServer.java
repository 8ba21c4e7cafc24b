/*
 * Stand-in for the app's own web server, which can't be had here: a small working replacement that
 * listens on this machine's loopback. It reads a catalogue of apps, one a line as
 * name|package|icon file (a file in icons/ beside the catalogue, or nothing), and answers
 *   POST /home_static_links with packagename=<package>: {"data":[...]} without the asking package;
 *   GET /market_apps: {"data":[...]} with every app of the catalogue;
 *   GET /icons/<file>: the icon image that an entry names.
 * Run: java stubs/server/appserver/AppServer.java stubs/server/catalogue.txt [port]
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class AppServer {
	public static final int PORT = 8089;

	public static HttpServer start(int port, File catalogue) throws IOException {
		final List<String[]> apps = new ArrayList<>();
		for (String line : Files.readAllLines(catalogue.toPath())) {
			if (!line.trim().isEmpty())
				apps.add(line.split("\\|", 3));
		}
		final File icons = new File(catalogue.getAbsoluteFile().getParentFile(), "icons");

		HttpServer server = HttpServer.create(
				new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/home_static_links", exchange -> {
			String asking = null;
			String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			for (String pair : form.split("&")) {
				if (pair.startsWith("packagename="))
					asking = URLDecoder.decode(pair.substring("packagename=".length()), StandardCharsets.UTF_8);
			}
			reply(exchange, 200, "application/json", list(apps, asking, exchange));
		});
		server.createContext("/market_apps",
				exchange -> reply(exchange, 200, "application/json", list(apps, null, exchange)));
		server.createContext("/icons/", exchange -> {
			String name = exchange.getRequestURI().getPath().substring("/icons/".length());
			for (String[] app : apps) {
				if (!name.isEmpty() && app[2].equals(name)) {
					reply(exchange, 200, "image/png", Files.readAllBytes(new File(icons, name).toPath()));
					return;
				}
			}
			reply(exchange, 404, "text/plain", "no such icon".getBytes(StandardCharsets.UTF_8));
		});
		server.start();
		return server;
	}

	/** The catalogue as {"data":[...]}, less the app whose package is leftOut. */
	static byte[] list(List<String[]> apps, String leftOut, HttpExchange exchange) {
		String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/icons/";
		List<String> entries = new ArrayList<>();
		for (String[] app : apps) {
			if (app[1].equals(leftOut))
				continue;
			entries.add("{\"app_name\":" + quote(app[0]) + ",\"package_name\":" + quote(app[1])
					+ ",\"app_icon\":" + quote(app[2].isEmpty() ? "" : base + app[2]) + "}");
		}
		return ("{\"data\":[" + String.join(",", entries) + "]}").getBytes(StandardCharsets.UTF_8);
	}

	static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 1 ? Integer.parseInt(args[1]) : PORT;
		start(port, new File(args[0]));
		System.out.println("App server on http://localhost:" + port + "/, catalogue " + args[0]);
	}
}
