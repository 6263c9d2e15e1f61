// Stand-in for the SDK's server (the Skynet platform): a small HTTP server on loopback that
// answers the SDK's requests from what it is told (apps registered, versions published).
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SdkServer {

	/** One request as the server got it. */
	public static final class Request {
		public final String method;
		public final String path;
		public final Map<String, String> params;
		public final Map<String, List<String>> headers;

		Request(String method, String path, Map<String, String> params, Map<String, List<String>> headers) {
			this.method = method;
			this.path = path;
			this.params = params;
			this.headers = headers;
		}
	}

	private static final class App {
		String sign;
		String downUrl;
	}

	private static final class Release {
		int versionCode;
		String version;
		String url;
		boolean force;
	}

	private final Gson gson = new Gson();
	private final HttpServer server;
	private final Map<String, App> apps = new ConcurrentHashMap<>();
	private final Map<String, Release> releases = new ConcurrentHashMap<>();
	public final List<Request> requests = new CopyOnWriteArrayList<>();

	public SdkServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/app/init", this::appInit);
		server.createContext("/version/checkupdate", this::checkUpdate);
	}

	/** A server on the port of server_url in the SDK's settings asset (on the class path). */
	public static SdkServer fromSettings() throws IOException {
		Properties settings = new Properties();
		try (InputStream in = SdkServer.class.getClassLoader().getResourceAsStream("skynet/config.properties")) {
			settings.load(in);
		}
		return new SdkServer(URI.create(settings.getProperty("server_url")).getPort());
	}

	public SdkServer start() {
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	/** The app with this key is genuine when its package signature is sign. */
	public void registerApp(String appKey, String sign, String downUrl) {
		App app = new App();
		app.sign = sign;
		app.downUrl = downUrl;
		apps.put(appKey, app);
	}

	/** The latest release of the package gameUri. */
	public void publishVersion(String gameUri, int versionCode, String version, String url, boolean force) {
		Release release = new Release();
		release.versionCode = versionCode;
		release.version = version;
		release.url = url;
		release.force = force;
		releases.put(gameUri, release);
	}

	/** POST app/init {appkey, sign}: whether this copy of the app is genuine. */
	private void appInit(HttpExchange exchange) throws IOException {
		Map<String, String> params = record(exchange);
		App app = apps.get(String.valueOf(params.get("appkey")));
		if (app == null) {
			error(exchange, 404, 1001, "unknown appkey");
			return;
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("fake", !app.sign.equals(params.get("sign")));
		reply.addProperty("down_url", app.downUrl);
		send(exchange, 200, reply.toString());
	}

	/** GET version/checkupdate?game_uri&internal_version&channel_id: the latest release. */
	private void checkUpdate(HttpExchange exchange) throws IOException {
		Map<String, String> params = record(exchange);
		Release release = releases.get(String.valueOf(params.get("game_uri")));
		if (release == null) {
			error(exchange, 404, 2001, "no release of " + params.get("game_uri"));
			return;
		}
		int current;
		try {
			current = Integer.parseInt(String.valueOf(params.get("internal_version")).trim());
		} catch (NumberFormatException e) {
			error(exchange, 400, 2002, "bad internal_version");
			return;
		}
		boolean latest = current >= release.versionCode;
		JsonObject reply = new JsonObject();
		reply.addProperty("is_latest", latest);
		reply.addProperty("version", release.version);
		reply.addProperty("url", latest ? null : release.url);
		reply.addProperty("is_force", !latest && release.force);
		reply.addProperty("msg", latest ? "up to date" : "version " + release.version + " is out");
		send(exchange, 200, reply.toString());
	}

	/** Reads the parameters (query, form, or URL-encoded JSON body) and keeps the request. */
	private Map<String, String> record(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			params.putAll(form(query));
		}
		String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
		if (!body.isEmpty()) {
			String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
			if (contentType.startsWith("application/json")) {
				String json = body.trim().startsWith("{") ? body : URLDecoder.decode(body, StandardCharsets.UTF_8);
				JsonObject object = gson.fromJson(json, JsonObject.class);
				object.entrySet().forEach(e -> params.put(e.getKey(),
						e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
			} else {
				params.putAll(form(body));
			}
		}
		requests.add(new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), params,
				new HashMap<>(exchange.getRequestHeaders())));
		return params;
	}

	private static Map<String, String> form(String encoded) {
		Map<String, String> params = new HashMap<>();
		for (String pair : encoded.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
					eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return params;
	}

	/** The SDK's error shape: {err_code, err_detail}. */
	private void error(HttpExchange exchange, int status, int code, String detail) throws IOException {
		JsonObject reply = new JsonObject();
		reply.addProperty("err_code", code);
		reply.addProperty("err_detail", detail);
		send(exchange, status, reply.toString());
	}

	private static void send(HttpExchange exchange, int status, String json) throws IOException {
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	/** All requests received for a path. */
	public List<Request> requestsTo(String path) {
		List<Request> list = new ArrayList<>();
		for (Request r : requests) {
			if (r.path.equals(path)) {
				list.add(r);
			}
		}
		return list;
	}
}
