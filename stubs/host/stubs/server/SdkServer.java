// Stand-in for the SDK's server (the Skynet platform): a small HTTP server on loopback that
// answers the SDK's requests from what it is told (apps registered, versions and notices
// published), and keeps the players' customer-service issues and their replies in memory.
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
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

	private static final class Notice {
		String id;
		String content;
		int notice_quantity;
	}

	/** A customer-service issue; its thread holds the follow-ups (s_type 1) and staff answers (s_type 2). */
	private static final class Issue {
		String si_id;
		int s_type;
		String content;
		int status;
		long created;
		long reply_time;
		final transient List<Reply> thread = new CopyOnWriteArrayList<>();
	}

	private static final class Reply {
		String si_id;
		int s_type;
		String content;
		long reply_time;
	}

	private final Gson gson = new Gson();
	private final HttpServer server;
	private final Map<String, App> apps = new ConcurrentHashMap<>();
	private final Map<String, Release> releases = new ConcurrentHashMap<>();
	public final List<Request> requests = new CopyOnWriteArrayList<>();
	/** The players' accounts (login, register, guest, account settings). */
	public final AccountService accounts;
	private final Map<Integer, List<Notice>> notices = new ConcurrentHashMap<>();
	/** Issues by the oauth_token of the player who raised them. */
	private final Map<String, List<Issue>> issues = new ConcurrentHashMap<>();
	private final AtomicInteger nextIssueId = new AtomicInteger(1);

	public SdkServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/app/init", this::appInit);
		server.createContext("/version/checkupdate", this::checkUpdate);
		server.createContext("/forum", this::forum);
		accounts = new AccountService(this, server);
		server.createContext("/ol_notice/getNotice", this::getNotice);
		server.createContext("/cservice/issue", this::submitIssue);
		server.createContext("/cservice/reply", this::replyIssue);
		server.createContext("/cservice/issue_list", this::issueList);
		server.createContext("/cservice/issue_detail", this::issueDetail);
		server.createContext("/products/getProductList", this::productList);
		server.createContext("/get_paymentid_list", this::paymentMethods);
		server.createContext("/paymentprofiles/quota", e -> result(e, gson.toJsonTree(methodLimits).getAsJsonObject()));
		server.createContext("/sdk_activity_paygift", this::givens);
		server.createContext("/config/config_sms_limit", e -> result(e, smsLimits));
		server.createContext("/payments/create", this::createPayment);
		server.createContext("/paymentcallback/sdk", this::paymentState);
		server.createContext("/vip_client_callback", this::paymentState);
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

	/** A notice shown at location (1 before login, 2 after); quantity 1: once a day, 3: once. */
	public void publishNotice(int location, String id, String content, int quantity) {
		Notice notice = new Notice();
		notice.id = id;
		notice.content = content;
		notice.notice_quantity = quantity;
		notices.computeIfAbsent(location, l -> new CopyOnWriteArrayList<>()).add(notice);
	}

	/** GET ol_notice/getNotice?channel_id&amount_type&location: the notices of the location. */
	private void getNotice(HttpExchange exchange) throws IOException {
		Map<String, String> params = record(exchange);
		int location;
		try {
			location = Integer.parseInt(String.valueOf(params.get("location")));
		} catch (NumberFormatException e) {
			error(exchange, 400, 3001, "bad location");
			return;
		}
		JsonObject reply = new JsonObject();
		reply.add("result", gson.toJsonTree(notices.getOrDefault(location, new ArrayList<>())));
		send(exchange, 200, reply.toString());
	}

	/** A member of staff answers the issue: the answer joins its thread and the issue reads as answered. */
	public void answerIssue(String siId, String content) {
		for (List<Issue> list : issues.values()) {
			for (Issue issue : list) {
				if (issue.si_id.equals(siId)) {
					Reply answer = new Reply();
					answer.si_id = siId;
					answer.s_type = 2;
					answer.content = content;
					answer.reply_time = System.currentTimeMillis() / 1000;
					issue.thread.add(answer);
					issue.status = 1;
					issue.reply_time = answer.reply_time;
				}
			}
		}
	}

	/** The player's issues, by the oauth_token of the request's Authorization header. */
	private List<Issue> issuesOf(HttpExchange exchange) {
		String auth = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
		Matcher token = Pattern.compile("oauth_token=\"([^\"]*)\"").matcher(auth);
		return issues.computeIfAbsent(token.find() ? token.group(1) : "", t -> new CopyOnWriteArrayList<>());
	}

	private Issue findIssue(HttpExchange exchange, String id) {
		for (Issue issue : issuesOf(exchange)) {
			if (issue.si_id.equals(id)) {
				return issue;
			}
		}
		return null;
	}

	/** POST cservice/issue {s_type, content}: a new issue. */
	private void submitIssue(HttpExchange exchange) throws IOException {
		Map<String, String> params = record(exchange);
		Issue issue = new Issue();
		issue.si_id = String.valueOf(nextIssueId.getAndIncrement());
		try {
			issue.s_type = Integer.parseInt(String.valueOf(params.get("s_type")));
		} catch (NumberFormatException e) {
			error(exchange, 400, 4001, "bad s_type");
			return;
		}
		issue.content = params.get("content");
		issue.created = System.currentTimeMillis() / 1000;
		issuesOf(exchange).add(0, issue);
		JsonObject reply = new JsonObject();
		reply.add("result", gson.toJsonTree(issue));
		send(exchange, 200, reply.toString());
	}

	/** POST cservice/reply {si_id, content}: the player's follow-up to an issue. */
	private void replyIssue(HttpExchange exchange) throws IOException {
		Map<String, String> params = record(exchange);
		Issue issue = findIssue(exchange, params.get("si_id"));
		if (issue == null) {
			error(exchange, 404, 4002, "no issue " + params.get("si_id"));
			return;
		}
		Reply reply = new Reply();
		reply.si_id = issue.si_id;
		reply.s_type = 1;
		reply.content = params.get("content");
		reply.reply_time = System.currentTimeMillis() / 1000;
		issue.thread.add(reply);
		JsonObject result = new JsonObject();
		result.add("result", gson.toJsonTree(reply));
		send(exchange, 200, result.toString());
	}

	/** GET cservice/issue_list?page&pagesize: one page of the player's issues, newest first. */
	private void issueList(HttpExchange exchange) throws IOException {
		Map<String, String> params = record(exchange);
		int page;
		int size;
		try {
			page = Integer.parseInt(String.valueOf(params.get("page")));
			size = Integer.parseInt(String.valueOf(params.get("pagesize")));
		} catch (NumberFormatException e) {
			error(exchange, 400, 4003, "bad page");
			return;
		}
		List<Issue> all = issuesOf(exchange);
		int from = Math.max(0, Math.min(all.size(), (page - 1) * size));
		JsonObject ret = new JsonObject();
		ret.add("list", gson.toJsonTree(all.subList(from, Math.min(all.size(), from + size))));
		ret.addProperty("total", all.size());
		JsonObject result = new JsonObject();
		result.add("ret", ret);
		JsonObject reply = new JsonObject();
		reply.add("result", result);
		send(exchange, 200, reply.toString());
	}

	/** GET cservice/issue_detail?si_id: an issue with its thread (reply_list). */
	private void issueDetail(HttpExchange exchange) throws IOException {
		Map<String, String> params = record(exchange);
		Issue issue = findIssue(exchange, params.get("si_id"));
		if (issue == null) {
			error(exchange, 404, 4002, "no issue " + params.get("si_id"));
			return;
		}
		JsonObject result = gson.toJsonTree(issue).getAsJsonObject();
		result.add("reply_list", gson.toJsonTree(issue.thread));
		JsonObject reply = new JsonObject();
		reply.add("result", result);
		send(exchange, 200, reply.toString());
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

	// ---- payment

	private static final class Order {
		String id;
		String productId;
		int payMethod;
		float price;
		String state = "0";
	}

	private final List<JsonObject> products = new CopyOnWriteArrayList<>();
	private final List<Integer> payMethods = new CopyOnWriteArrayList<>();
	private final Map<String, Order> orders = new ConcurrentHashMap<>();
	private final List<String> paidProducts = new CopyOnWriteArrayList<>();
	/** The gift offers by product identifier, and when the offer ends (ms). */
	private final Map<String, JsonObject> givens = new ConcurrentHashMap<>();
	private volatile long givensExpired;
	private final AtomicInteger givensVersion = new AtomicInteger();
	private final Map<Integer, Map<String, Float>> methodLimits = new ConcurrentHashMap<>();
	private volatile JsonObject smsLimits = new JsonObject();

	/** A product on sale: its pay config maps a method's config key to that method's values. */
	public void addProduct(String id, String identifier, String name, float price, Map<String, Map<String, String>> payConfig) {
		JsonObject product = new JsonObject();
		product.addProperty("id", id);
		product.addProperty("identifier", identifier);
		product.addProperty("name", name);
		product.addProperty("description", name);
		product.addProperty("price", price);
		product.addProperty("type", 1);
		JsonObject item = new JsonObject();
		item.add("product", product);
		item.add("payConfig", gson.toJsonTree(payConfig));
		products.add(item);
	}

	/** The payment methods open to the app, most preferred first. */
	public void openPayMethods(Integer... ids) {
		payMethods.clear();
		payMethods.addAll(List.of(ids));
	}

	/** A gift with the product: count of the gift item, offered until expired (ms); each gift renews the offer's id. */
	public void addGiven(String productIdentifier, String giftIdentifier, int count, long expired) {
		JsonObject gift = new JsonObject();
		gift.addProperty("gift_identifier", giftIdentifier);
		gift.addProperty("gift_count", count);
		givens.computeIfAbsent(productIdentifier, p -> {
			JsonObject given = new JsonObject();
			given.addProperty("product_identifier", p);
			given.add("gift", new com.google.gson.JsonArray());
			return given;
		}).getAsJsonArray("gift").add(gift);
		givensExpired = Math.max(givensExpired, expired);
		givensVersion.incrementAndGet();
	}

	/** The most a player may pay with the method in a day and in a month. */
	public void limitPayMethod(int id, float day, float month) {
		methodLimits.put(id, Map.of("limit_day", day, "limit_month", month));
	}

	/**
	 * The SMS limits: smsOk {is_effective, collecting_seconds, max_suc_transactions, max_amount,
	 * excluded_duration_in_secs, upload_apps_when_hit}, smsNotOk {is_effective,
	 * max_suc_transactions, excluded_duration_in_secs}.
	 */
	public void limitSms(Map<String, Object> smsOk, Map<String, Object> smsNotOk) {
		JsonObject limits = new JsonObject();
		limits.add("sms_ok", gson.toJsonTree(smsOk));
		limits.add("sms_not_ok", gson.toJsonTree(smsNotOk));
		smsLimits = limits;
	}

	/** Marks the product bought: a new order for it is refused as already paid. */
	public void markPaid(String productId) {
		paidProducts.add(productId);
	}

	/** The payment state last reported for the order ("0" before any report), or null. */
	public String orderState(String orderId) {
		Order order = orders.get(orderId);
		return order == null ? null : order.state;
	}

	/** GET products/getProductList: {result: [item]}. */
	private void productList(HttpExchange exchange) throws IOException {
		record(exchange);
		JsonObject reply = new JsonObject();
		reply.add("result", gson.toJsonTree(products));
		send(exchange, 200, reply.toString());
	}

	/** GET get_paymentid_list?p_list: the open methods, as a hex code of their bits and in order. */
	private void paymentMethods(HttpExchange exchange) throws IOException {
		long code = 0;
		for (int id : payMethods) {
			code |= 1L << (id % 64);
		}
		JsonObject list = new JsonObject();
		list.addProperty("code", Long.toHexString(code));
		list.add("priority", gson.toJsonTree(payMethods));
		result(exchange, list);
	}

	/** GET sdk_activity_paygift: {result: {id, expired, list: [{product_identifier, gift}]}}, id "none" without offers. */
	private void givens(HttpExchange exchange) throws IOException {
		JsonObject offer = new JsonObject();
		offer.addProperty("id", givens.isEmpty() ? "none" : "givens-" + givensVersion.get());
		offer.addProperty("expired", givensExpired);
		offer.add("list", gson.toJsonTree(givens.values()));
		result(exchange, offer);
	}

	/** POST payments/create {paymethod, price, product_id?}: a new unpaid order. */
	private void createPayment(HttpExchange exchange) throws IOException {
		Map<String, String> params = record(exchange);
		int payMethod;
		float price;
		try {
			payMethod = Integer.parseInt(params.get("paymethod"));
			price = Float.parseFloat(params.get("price"));
		} catch (RuntimeException e) {
			error(exchange, 400, 1, "bad paymethod or price");
			return;
		}
		if (!payMethods.contains(payMethod)) {
			error(exchange, 403, 3, "pay method " + payMethod + " is not open");
			return;
		}
		String productId = params.get("product_id");
		if (productId != null && paidProducts.contains(productId)) {
			error(exchange, 409, 2, "already paid");
			return;
		}
		Order order = new Order();
		order.id = "P" + (orders.size() + 1);
		order.productId = productId;
		order.payMethod = payMethod;
		order.price = price;
		orders.put(order.id, order);
		JsonObject reply = new JsonObject();
		reply.addProperty("id", order.id);
		reply.addProperty("price", price);
		reply.addProperty("amount", price);
		reply.addProperty("quantity", 1);
		reply.addProperty("paymentstate", false);
		send(exchange, 200, reply.toString());
	}

	/** POST paymentcallback/sdk (and vip_client_callback) {order_id, paymentstate}: {result: true}. */
	private void paymentState(HttpExchange exchange) throws IOException {
		Map<String, String> params = record(exchange);
		Order order = orders.get(params.get("order_id"));
		if (order == null) {
			error(exchange, 404, 4, "no order " + params.get("order_id"));
			return;
		}
		order.state = params.get("paymentstate");
		JsonObject reply = new JsonObject();
		reply.addProperty("result", true);
		send(exchange, 200, reply.toString());
	}

	private void result(HttpExchange exchange, JsonObject result) throws IOException {
		record(exchange);
		JsonObject reply = new JsonObject();
		reply.add("result", result);
		send(exchange, 200, reply.toString());
	}

	/** Reads the parameters (query, form, or URL-encoded JSON body) and keeps the request. */
	Map<String, String> record(HttpExchange exchange) throws IOException {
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
	void error(HttpExchange exchange, int status, int code, String detail) throws IOException {
		JsonObject reply = new JsonObject();
		reply.addProperty("err_code", code);
		reply.addProperty("err_detail", detail);
		send(exchange, status, reply.toString());
	}

	/** GET forum: the players' forum (forum_url), a plain page that the SDK opens in the browser. */
	private void forum(HttpExchange exchange) throws IOException {
		record(exchange);
		send(exchange, 200, "<html><body><h1>Forum</h1></body></html>", "text/html");
	}

	static void send(HttpExchange exchange, int status, String json) throws IOException {
		send(exchange, status, json, "application/json");
	}

	private static void send(HttpExchange exchange, int status, String body, String type) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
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
