/*
 * Stand-in for the SNOW (ServiceNow) table REST API, which can't be had here. It serves GET on
 * the problem table with the records of a JSON file (an array of records, read again at every
 * request), filtered by sysparm_query terms field=value joined by ^, behind Basic auth. A request
 * sent to it as an HTTP proxy is routed by its path and answered the same way.
 *
 * Usage: java -cp target/snow-mc-batch.jar snow.SnowTableServer <port> <records file> <user> <password>
 */
package snow;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

public class SnowTableServer {

	public static final String TABLE_PATH = "/api/now/table/problem";

	private final HttpServer server;
	private final String recordsFile;
	private final String authorization;

	public SnowTableServer(int port, String recordsFile, String user, String password) throws IOException {
		this.recordsFile = recordsFile;
		this.authorization = "Basic " + Base64.getEncoder()
				.encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext(TABLE_PATH, this::handle);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		if (!authorization.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
			send(exchange, 401, new JSONObject().put("error", new JSONObject()
					.put("message", "User Not Authenticated").put("detail", "Required to provide Auth information")));
		} else if (!"GET".equals(exchange.getRequestMethod())) {
			send(exchange, 405, new JSONObject().put("error", new JSONObject().put("message", "Method not allowed")));
		} else {
			String[] terms = query(exchange.getRequestURI().getRawQuery());
			JSONArray records = new JSONArray(new String(Files.readAllBytes(Paths.get(recordsFile)), StandardCharsets.UTF_8));
			JSONArray result = new JSONArray();
			for (int i = 0; i < records.length(); i++) {
				if (matches(records.getJSONObject(i), terms)) {
					result.put(records.getJSONObject(i));
				}
			}
			send(exchange, 200, new JSONObject().put("result", result));
		}
	}

	/** The terms of sysparm_query, or none when the query does not hold it */
	private static String[] query(String rawQuery) {
		if (rawQuery != null) {
			for (String param : rawQuery.split("&")) {
				String[] pair = param.split("=", 2);
				if (pair.length == 2 && "sysparm_query".equals(URLDecoder.decode(pair[0], StandardCharsets.UTF_8))) {
					return URLDecoder.decode(pair[1], StandardCharsets.UTF_8).split("\\^");
				}
			}
		}
		return new String[0];
	}

	private static boolean matches(JSONObject record, String[] terms) {
		for (String term : terms) {
			String[] pair = term.split("=", 2);
			Object value = record.opt(pair[0]);
			if (pair.length < 2 || !(value instanceof String) || !value.equals(pair[1])) {
				return false;
			}
		}
		return true;
	}

	private static void send(HttpExchange exchange, int status, JSONObject body) throws IOException {
		byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		new SnowTableServer(Integer.parseInt(args[0]), args[1], args[2], args[3]).start();
		System.out.println("SNOW stand-in serving " + args[1] + " on port " + args[0] + TABLE_PATH);
	}
}
