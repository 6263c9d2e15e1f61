// Stand-in for the account part of the SDK's server: players' accounts kept in memory, logins
// that hand out access tokens, the account of a token, and the account settings; the social
// logins (QQ, Sina Weibo, RenRen) with their sign-in pages, where the player signed in at the
// network (signInAt) or a RenRen user it knows (addRenRenUser) gets an account of its own.
package stubs.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountService {

	/** One player's account. */
	public static final class Account {
		public final String id;
		public volatile String name;
		public volatile String nickname;
		public volatile String password;
		public volatile String deviceId;
		public volatile String mobile;
		public volatile int gender;
		public volatile String securityQuestion;
		public volatile String securityAnswer;
		/** The social network (tencent, sina, renren) whose player this account is, or null. */
		public volatile String network;
		/** The payment group (type_id) that the account's payments put it in; a new player's is 0. */
		public volatile String paymentGroup = "0";

		Account(String id) {
			this.id = id;
		}
	}

	private static final class Token {
		final Account account;
		final String secret;

		Token(Account account, String secret) {
			this.account = account;
			this.secret = secret;
		}
	}

	private static final Pattern OAUTH_VALUE = Pattern.compile("(\\w+)=\"([^\"]*)\"");

	private final SdkServer host;
	private final AtomicInteger nextId = new AtomicInteger(10001);
	private final Map<String, Account> byName = new ConcurrentHashMap<>();
	private final Map<String, Account> byDevice = new ConcurrentHashMap<>();
	private final Map<String, Token> tokens = new ConcurrentHashMap<>();
	private final Map<String, String> codes = new ConcurrentHashMap<>();
	private final Map<String, Account> social = new ConcurrentHashMap<>();
	private final Map<String, String> renrenPasswords = new ConcurrentHashMap<>();
	private final Map<String, String> signedInAt = new ConcurrentHashMap<>();
	/** The grants the sign-in pages handed out, with the network player each stands for. */
	private final Map<String, Account> grants = new ConcurrentHashMap<>();

	AccountService(SdkServer host, HttpServer server) {
		this.host = host;
		server.createContext("/account/login", this::login);
		server.createContext("/account/guest_login", this::guestLogin);
		server.createContext("/account/oauth_login", this::oauthLogin);
		server.createContext("/account/register", this::register);
		server.createContext("/account/get_account", this::getAccount);
		server.createContext("/account/openid_sessionid", this::openIdSessionId);
		server.createContext("/accounts/getPrivacy", this::privacy);
		server.createContext("/game/v2/get_player_grade", this::grade);
		server.createContext("/get_player_payment_group", this::paymentGroup);
		server.createContext("/account/updateChessUserInfo", this::updateNickname);
		server.createContext("/accounts/updateUserName", this::updateUserName);
		server.createContext("/account/update_security", this::updatePassword);
		server.createContext("/accounts/getCode", this::sendCode);
		server.createContext("/accounts/accountBind", this::bind);
		server.createContext("/sns/social_login", this::socialLogin);
		server.createContext("/sns/getSinaAuthUrl", e -> {
			host.record(e);
			sendRedirect(e, "sina/authorize");
		});
		server.createContext("/tencentsns/authorize", e -> authorize(e, "tencent",
				"auth://tauth.qq.com/tencentsns/callback?#access_token="));
		server.createContext("/tencent/social_login_callback", this::qqCallback);
		server.createContext("/sina/authorize", e -> authorize(e, "sina", base(e) + "sina/social_login_callback?code="));
		server.createContext("/sina/social_login_callback", this::sinaCallback);
	}

	/** An account with a login name and password, as if registered before. */
	public Account create(String name, String password) {
		Account account = new Account(String.valueOf(nextId.getAndIncrement()));
		account.name = name;
		account.nickname = name;
		account.password = password;
		byName.put(name, account);
		return account;
	}

	public Account find(String name) {
		return byName.get(name);
	}

	/** The account a player of this device got by a guest login, or null. */
	public Account guestOf(String deviceId) {
		return byDevice.get(deviceId);
	}

	/** A RenRen user, who logs in with this password. */
	public void addRenRenUser(String name, String password) {
		renrenPasswords.put(name, password);
	}

	/** The player is signed in at the network (tencent, sina) in the device's browser. */
	public void signInAt(String network, String name) {
		signedInAt.put(network, name);
	}

	/** The account of a network's player, made on the first login. */
	public Account social(String network, String name) {
		return social.computeIfAbsent(network + "/" + name, k -> {
			Account account = new Account(String.valueOf(nextId.getAndIncrement()));
			account.name = name;
			account.nickname = name;
			account.network = network;
			return account;
		});
	}

	/** The verification code last sent to a phone. */
	public String codeSentTo(String phone) {
		return codes.get(phone);
	}

	/** POST account/login {login_name, login_password}: a token, or 403 for a wrong password. */
	private void login(HttpExchange exchange) throws IOException {
		Map<String, String> params = host.record(exchange);
		Account account = byName.get(String.valueOf(params.get("login_name")));
		if (account == null || account.password == null || !account.password.equals(params.get("login_password"))) {
			host.error(exchange, 403, 3001, "wrong account name or password");
			return;
		}
		sendToken(exchange, account);
	}

	/** POST account/guest_login {nudid}: the guest account of this device, made on its first login. */
	private void guestLogin(HttpExchange exchange) throws IOException {
		Map<String, String> params = host.record(exchange);
		String deviceId = params.get("nudid");
		if (deviceId == null) {
			host.error(exchange, 400, 3002, "no device id");
			return;
		}
		Account account = byDevice.computeIfAbsent(deviceId, d -> {
			Account guest = new Account(String.valueOf(nextId.getAndIncrement()));
			guest.name = "guest" + guest.id;
			guest.nickname = guest.name;
			guest.deviceId = d;
			byName.put(guest.name, guest);
			return guest;
		});
		sendToken(exchange, account);
	}

	/** POST account/oauth_login {app_key, access_token, open_id}: a saved login made again. */
	private void oauthLogin(HttpExchange exchange) throws IOException {
		Map<String, String> params = host.record(exchange);
		Token token = tokens.get(String.valueOf(params.get("access_token")));
		if (token == null || !openId(token.account, params.get("app_key")).equals(params.get("open_id"))) {
			host.error(exchange, 400, 3003, "the saved login has expired");
			return;
		}
		sendToken(exchange, token.account);
	}

	/** POST account/register {nickname or mobile, password}: a new account and its token. */
	private void register(HttpExchange exchange) throws IOException {
		Map<String, String> params = host.record(exchange);
		String name = params.containsKey("mobile") ? params.get("mobile") : params.get("nickname");
		if (name == null || name.isEmpty() || params.get("password") == null) {
			host.error(exchange, 400, 3004, "name and password are needed");
			return;
		}
		if (byName.containsKey(name)) {
			host.error(exchange, 409, 3005, "the name " + name + " is taken");
			return;
		}
		Account account = create(name, params.get("password"));
		if (params.containsKey("mobile")) {
			account.mobile = name;
		}
		sendToken(exchange, account);
	}

	/** GET account/get_account: the account of the request's token. */
	private void getAccount(HttpExchange exchange) throws IOException {
		host.record(exchange);
		Account account = signedIn(exchange);
		if (account == null) {
			return;
		}
		JsonObject player = new JsonObject();
		player.addProperty("id", account.id);
		player.addProperty("nick_name", account.name);
		player.addProperty("nickname", account.nickname);
		player.addProperty("gender", account.gender);
		player.addProperty("phone", account.mobile);
		player.addProperty("has_password", account.password != null);
		player.addProperty("is_new_comer", account.deviceId != null);
		JsonObject game = new JsonObject();
		game.addProperty("id", consumerKey(exchange));
		JsonObject reply = new JsonObject();
		if (account.network != null) {
			JsonObject network = new JsonObject();
			network.addProperty("name", account.name);
			reply.add(account.network, network);
		}
		reply.add("player", player);
		reply.add("game", game);
		SdkServer.send(exchange, 200, reply.toString());
	}

	/** POST account/openid_sessionid {player_id}: the player's open id for this game and a new session. */
	private void openIdSessionId(HttpExchange exchange) throws IOException {
		Map<String, String> params = host.record(exchange);
		Account account = signedIn(exchange);
		if (account == null) {
			return;
		}
		if (!account.id.equals(params.get("player_id"))) {
			host.error(exchange, 403, 3006, "not this player's session");
			return;
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("openid", openId(account, consumerKey(exchange)));
		reply.addProperty("sessionid", UUID.randomUUID().toString());
		SdkServer.send(exchange, 200, reply.toString());
	}

	/** POST accounts/getPrivacy: what secures the account. */
	private void privacy(HttpExchange exchange) throws IOException {
		host.record(exchange);
		Account account = signedIn(exchange);
		if (account == null) {
			return;
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("mobile", account.mobile);
		reply.addProperty("has_password", account.password != null);
		reply.addProperty("is_mobile_activate", account.mobile != null);
		reply.addProperty("security_question", account.securityQuestion);
		SdkServer.send(exchange, 200, reply.toString());
	}

	/** GET game/v2/get_player_grade: every player is of grade 1. */
	private void grade(HttpExchange exchange) throws IOException {
		host.record(exchange);
		if (signedIn(exchange) != null) {
			SdkServer.send(exchange, 200, "{\"gradeId\":1}");
		}
	}

	/** GET get_player_payment_group: {result: {type_id}}, the account's payment group. */
	private void paymentGroup(HttpExchange exchange) throws IOException {
		host.record(exchange);
		Account account = signedIn(exchange);
		if (account == null) {
			return;
		}
		JsonObject group = new JsonObject();
		group.addProperty("type_id", account.paymentGroup);
		JsonObject reply = new JsonObject();
		reply.add("result", group);
		SdkServer.send(exchange, 200, reply.toString());
	}

	/** POST account/updateChessUserInfo {nickname, gender}. */
	private void updateNickname(HttpExchange exchange) throws IOException {
		Map<String, String> params = host.record(exchange);
		Account account = signedIn(exchange);
		if (account == null) {
			return;
		}
		account.nickname = params.get("nickname");
		account.gender = Integer.parseInt(params.getOrDefault("gender", "0"));
		SdkServer.send(exchange, 200, "{\"result\":{\"success\":true}}");
	}

	/** POST accounts/updateUserName {user_name}: a taken name is answered with the current one. */
	private void updateUserName(HttpExchange exchange) throws IOException {
		Map<String, String> params = host.record(exchange);
		Account account = signedIn(exchange);
		if (account == null) {
			return;
		}
		String name = params.get("user_name");
		JsonObject result = new JsonObject();
		if (name == null || byName.putIfAbsent(name, account) != null) {
			result.addProperty("user_name", account.name);
		} else {
			byName.remove(account.name);
			account.name = name;
			result.addProperty("success", true);
		}
		JsonObject reply = new JsonObject();
		reply.add("result", result);
		SdkServer.send(exchange, 200, reply.toString());
	}

	/** POST account/update_security {type 1: new_password; type 2: old_password, new_password}. */
	private void updatePassword(HttpExchange exchange) throws IOException {
		Map<String, String> params = host.record(exchange);
		Account account = signedIn(exchange);
		if (account == null) {
			return;
		}
		if ("2".equals(params.get("type")) && (account.password == null || !account.password.equals(params.get("old_password")))) {
			host.error(exchange, 403, 3007, "wrong password");
			return;
		}
		account.password = params.get("new_password");
		SdkServer.send(exchange, 200, "{\"result\":\"success\"}");
	}

	/** GET accounts/getCode {phone}: a code is sent to the phone. */
	private void sendCode(HttpExchange exchange) throws IOException {
		Map<String, String> params = host.record(exchange);
		if (signedIn(exchange) == null) {
			return;
		}
		codes.put(String.valueOf(params.get("phone")), String.format("%06d", (int) (Math.random() * 1000000)));
		SdkServer.send(exchange, 200, "{\"result\":\"success\"}");
	}

	/**
	 * POST accounts/accountBind: type mobile {mobile, code, password} binds the phone the code was
	 * sent to; type mb {security_question, security_answer, password} sets the security question.
	 * Both need the account's password when it has one.
	 */
	private void bind(HttpExchange exchange) throws IOException {
		Map<String, String> params = host.record(exchange);
		Account account = signedIn(exchange);
		if (account == null) {
			return;
		}
		if (account.password != null && !account.password.equals(params.get("password"))) {
			host.error(exchange, 403, 3007, "wrong password");
			return;
		}
		if ("mobile".equals(params.get("type"))) {
			String mobile = params.get("mobile");
			if (mobile == null || !String.valueOf(params.get("code")).equals(codes.get(mobile))) {
				host.error(exchange, 400, 3008, "wrong verification code");
				return;
			}
			account.mobile = mobile;
		} else if ("mb".equals(params.get("type"))) {
			account.securityQuestion = params.get("security_question");
			account.securityAnswer = params.get("security_answer");
		} else {
			host.error(exchange, 400, 3009, "unknown binding");
			return;
		}
		if (account.password == null && params.get("password") != null) {
			account.password = params.get("password");
		}
		SdkServer.send(exchange, 200, "{\"result\":\"success\"}");
	}

	/**
	 * POST sns/social_login {type, nickname, password}: type 2 logs a RenRen user in with the
	 * password; type 4 (QQ) answers the address of the QQ sign-in page.
	 */
	private void socialLogin(HttpExchange exchange) throws IOException {
		Map<String, String> params = host.record(exchange);
		String name = params.get("nickname");
		if ("4".equals(params.get("type"))) {
			sendRedirect(exchange, "tencentsns/authorize");
		} else if (!"2".equals(params.get("type"))) {
			host.error(exchange, 400, 3010, "unknown social login");
		} else if (name == null || !String.valueOf(renrenPasswords.get(name)).equals(params.get("password"))) {
			host.error(exchange, 403, 3011, "wrong RenRen account or password");
		} else {
			sendToken(exchange, social("renren", name));
		}
	}

	/** {redirect}: the address of one of this server's pages. */
	private static void sendRedirect(HttpExchange exchange, String path) throws IOException {
		JsonObject reply = new JsonObject();
		reply.addProperty("redirect", base(exchange) + path);
		SdkServer.send(exchange, 200, reply.toString());
	}

	/** A network's sign-in page: the player signed in there is sent on with a grant. */
	private void authorize(HttpExchange exchange, String network, String next) throws IOException {
		host.record(exchange);
		String name = signedInAt.get(network);
		if (name == null) {
			host.error(exchange, 401, 3012, "nobody is signed in at " + network);
			return;
		}
		String grant = UUID.randomUUID().toString();
		grants.put(grant, social(network, name));
		moved(exchange, next + grant);
	}

	/** GET tencent/social_login_callback {access_token}: back to the app with a token, or a message. */
	private void qqCallback(HttpExchange exchange) throws IOException {
		Map<String, String> params = host.record(exchange);
		Account player = grants.get(String.valueOf(params.get("access_token")));
		JsonObject result = new JsonObject();
		if (player == null) {
			result.addProperty("msg", "the QQ sign-in has expired");
		} else {
			result = newToken(player);
		}
		moved(exchange, "skynet://sns/tencent?" + (player == null ? "fail" : "ok") + "|"
				+ URLEncoder.encode(result.toString(), StandardCharsets.UTF_8));
	}

	/** GET sina/social_login_callback {code}: a token, as often as the grant is shown. */
	private void sinaCallback(HttpExchange exchange) throws IOException {
		Map<String, String> params = host.record(exchange);
		Account player = grants.get(String.valueOf(params.get("code")));
		if (player == null) {
			host.error(exchange, 400, 3013, "the Weibo sign-in has expired");
			return;
		}
		sendToken(exchange, player);
	}

	private static void moved(HttpExchange exchange, String location) throws IOException {
		exchange.getResponseHeaders().set("Location", location);
		exchange.sendResponseHeaders(302, -1);
		exchange.close();
	}

	private static String base(HttpExchange exchange) {
		return "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
	}

	private void sendToken(HttpExchange exchange, Account account) throws IOException {
		SdkServer.send(exchange, 200, newToken(account).toString());
	}

	/** {token_key, token_secret}: a new access token of the account. */
	private JsonObject newToken(Account account) {
		String key = UUID.randomUUID().toString();
		String secret = UUID.randomUUID().toString();
		tokens.put(key, new Token(account, secret));
		JsonObject reply = new JsonObject();
		reply.addProperty("token_key", key);
		reply.addProperty("token_secret", secret);
		return reply;
	}

	/** The account of the request's OAuth token; else a 401 is sent and null returned. */
	private Account signedIn(HttpExchange exchange) throws IOException {
		Token token = tokens.get(String.valueOf(oauthValue(exchange, "oauth_token")));
		if (token == null) {
			host.error(exchange, 401, 401, "unauthorized");
			return null;
		}
		return token.account;
	}

	private static String consumerKey(HttpExchange exchange) {
		return oauthValue(exchange, "oauth_consumer_key");
	}

	private static String oauthValue(HttpExchange exchange, String name) {
		String header = exchange.getRequestHeaders().getFirst("Authorization");
		if (header == null) {
			return null;
		}
		Matcher m = OAUTH_VALUE.matcher(header);
		while (m.find()) {
			if (m.group(1).equals(name)) {
				return URLDecoder.decode(m.group(2), StandardCharsets.UTF_8);
			}
		}
		return null;
	}

	private static String openId(Account account, String appKey) {
		return "oid-" + account.id + "-" + appKey;
	}
}
