/*
 * Stand-in server, not the real one: it answers for the hosts that the app names
 * (video-api.example, downloads.example, updates.example), which stubs/hosts points at 127.0.0.1,
 * and serves one folder on 127.0.0.1:80.
 *   GET /index.aspx?func=51&uuid=U&lid=L&cid=C  the address of the folder's L_C.mp4, or 404
 *   GET /<name>                                 the file <name> of the folder, or 404
 * Start: java stubs/StandInServer.java <folder>
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class StandInServer {
	public static HttpServer start(final File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", exchange -> answer(folder, exchange));
		server.start();
		return server;
	}

	private static void answer(File folder, HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = null;
		if (path.equals("/index.aspx")) {
			Map<String, String> pars = new HashMap<>();
			String query = exchange.getRequestURI().getQuery();
			for (String pair : (query == null ? "" : query).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) pars.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
			String name = pars.get("lid") + "_" + pars.get("cid") + ".mp4";
			if ("51".equals(pars.get("func")) && new File(folder, name).isFile()) {
				String host = exchange.getRequestHeaders().getFirst("Host");
				body = ("http://" + host + "/" + name).getBytes(StandardCharsets.UTF_8);
			}
		} else {
			File file = new File(folder, path);
			if (file.isFile()) body = Files.readAllBytes(file.toPath());
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	public static void main(String[] args) throws IOException {
		start(new File(args[0]));
		System.out.println("serving " + args[0] + " on 127.0.0.1:80");
	}
}
