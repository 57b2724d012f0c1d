// Stand-in for the game's account server, which can't be had here: a small HTTP server on
// 127.0.0.1 (the JDK's own) that keeps its users and saved game data in memory and answers the
// three calls that join.JoinActivity, join.LoginActivity and join.NetActivity make, in the reply
// shapes they read; with locale=ko in the query its messages are in Korean. Point the app at it
// with the account.server system property (see getUrl).
package accountserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountServer {
	private static final Pattern SAVE_PATH = Pattern.compile("/users/([^/]+)/save_data\\.json");

	private final HttpServer http;
	private final Map<String, JSONObject> usersByEmail = new LinkedHashMap<String, JSONObject>();
	private final Map<String, JSONObject> savedData = new HashMap<String, JSONObject>();

	/** Port 0 takes any free port. */
	public AccountServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
	}

	public void start() {
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	/** The value for the account.server setting, e.g. http://127.0.0.1:41234 */
	public String getUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** The registered user with this email, or null. */
	public synchronized JSONObject getUser(String email) {
		return usersByEmail.get(email);
	}

	/** The last body saved for this user id, or null. */
	public synchronized JSONObject getSavedData(String userId) {
		return savedData.get(userId);
	}

	private void handle(HttpExchange exchange) throws IOException {
		int status;
		JSONObject reply;
		try {
			String path = exchange.getRequestURI().getPath();
			Matcher save = SAVE_PATH.matcher(path);
			boolean ko = "ko".equals(queryParameter(exchange.getRequestURI().getRawQuery(), "locale"));
			if (!"POST".equals(exchange.getRequestMethod())) {
				status = 405;
				reply = error("Method not allowed");
			} else if (path.equals("/gameway_users.json")) {
				JSONObject user = readBody(exchange).getJSONObject("gameway_user");
				synchronized (this) {
					JSONObject errors = join(user, ko);
					if (errors.length() > 0) {
						status = 422;
						reply = new JSONObject().put("errors", errors);
					} else {
						status = 201;
						reply = publicUser(user);
					}
				}
			} else if (path.equals("/gameway_users/sign_in.json")) {
				JSONObject login = readBody(exchange).getJSONObject("gameway_user");
				JSONObject user = getUser(login.optString("email"));
				if (user != null && user.optString("password").equals(login.optString("password"))) {
					status = 201;
					reply = publicUser(user);
				} else {
					status = 401;
					reply = error(ko ? "이메일 또는 비밀번호가 올바르지 않습니다." : "Invalid email or password.");
				}
			} else if (save.matches()) {
				String token = queryParameter(exchange.getRequestURI().getRawQuery(), "auth_token");
				if (token == null || token.isEmpty()) {
					status = 401;
					reply = error(ko ? "계속하려면 로그인하거나 가입하세요."
							: "You need to sign in or sign up before continuing.");
				} else {
					JSONObject data = readBody(exchange);
					synchronized (this) {
						savedData.put(save.group(1), data);
					}
					status = 200;
					reply = new JSONObject().put("status", "ok");
				}
			} else {
				status = 404;
				reply = error("Not found");
			}
		} catch (JSONException e) {
			status = 400;
			reply = error("Bad request: " + e.getMessage());
		}
		byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(bytes);
		}
	}

	// Registers the user, or gives the field errors.
	private JSONObject join(JSONObject user, boolean ko) throws JSONException {
		JSONObject errors = new JSONObject();
		String email = user.optString("email").trim();
		if (email.isEmpty()) {
			errors.put("email", new JSONArray().put(ko ? "을(를) 입력하세요" : "can't be blank"));
		} else if (usersByEmail.containsKey(email)) {
			errors.put("email", new JSONArray().put(ko ? "은(는) 이미 사용 중입니다" : "has already been taken"));
		}
		if (!user.optString("password").equals(user.optString("password_confirmation"))) {
			errors.put("password_confirmation", new JSONArray().put(ko ? "이(가) 비밀번호와 일치하지 않습니다" : "doesn't match Password"));
		}
		if (errors.length() == 0) {
			user.put("id", usersByEmail.size() + 1);
			usersByEmail.put(email, user);
		}
		return errors;
	}

	private static JSONObject publicUser(JSONObject user) throws JSONException {
		JSONObject ret = new JSONObject(user.toString());
		ret.remove("password");
		ret.remove("password_confirmation");
		return ret;
	}

	private static JSONObject error(String message) {
		try {
			return new JSONObject().put("error", message);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject readBody(HttpExchange exchange) throws IOException, JSONException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
		return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
	}

	private static String queryParameter(String query, String name) {
		if (query == null) return null;
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && pair.substring(0, eq).equals(name)) return pair.substring(eq + 1);
		}
		return null;
	}
}
