package stubs.console;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * Stand-in for the OpenID Connect provider of the device backend: its token endpoint
 * (https://localhost:9443/oidc/token, grants password and refresh_token, client credentials in the
 * form) and its revocation endpoint (https://localhost:9443/oidc/revoke, client credentials as
 * Basic auth), as stubs/console/getOIDCDetails.sh prints them. It checks a password against the
 * seed users and the seed's "oidcUsers" (users of the provider alone: user1, whom the device
 * backend's GenerateQRCode test endpoint signs in as), and issues random tokens that it remembers
 * until they are refreshed or revoked.
 * It serves HTTPS with the JDK's HttpsServer; its key pair is made with keytool at the first start
 * into the file named by javax.net.ssl.trustStore (password javax.net.ssl.trustStorePassword), so
 * the device backend, which trusts that file, trusts it. Started with the web application
 * (a listener in web.xml).
 */
public class OidcServer implements ServletContextListener {

	static final int PORT = 9443;
	static final String CLIENT_ID = "device-backend";
	static final String CLIENT_SECRET = "device-backend-secret";

	/** token -> user, for the live access and refresh tokens */
	private static final Map<String, String> accessTokens = new ConcurrentHashMap<String, String>();
	private static final Map<String, String> refreshTokens = new ConcurrentHashMap<String, String>();
	private static HttpsServer server;

	@Override
	public void contextInitialized(ServletContextEvent sce) {
		try {
			start();
		} catch (Exception e) {
			sce.getServletContext().log("OIDC stand-in not started (javax.net.ssl.trustStore and its password set?)", e);
		}
	}

	@Override
	public void contextDestroyed(ServletContextEvent sce) {
		stop();
	}

	public static synchronized void start() throws Exception {
		if (server != null)
			return;
		File file = new File(System.getProperty("javax.net.ssl.trustStore"));
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		if (!file.exists()) {
			file.getAbsoluteFile().getParentFile().mkdirs();
			Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
					"-alias", "oidc", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=localhost",
					"-ext", "SAN=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12", "-keystore", file.getPath(),
					"-storepass", new String(password)).inheritIO().start();
			if (keytool.waitFor() != 0)
				throw new IllegalStateException("keytool failed for " + file);
		}
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(file)) {
			ks.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		server = HttpsServer.create(new InetSocketAddress("localhost", PORT), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/oidc/token", OidcServer::token);
		server.createContext("/oidc/revoke", OidcServer::revoke);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null)
			server.stop(0);
		server = null;
	}

	/** Whether the token was issued and is neither refreshed nor revoked. */
	public static boolean isActive(String token) {
		return accessTokens.containsKey(token) || refreshTokens.containsKey(token);
	}

	private static void token(HttpExchange ex) throws java.io.IOException {
		Map<String, String> form = form(ex);
		String user = null;
		if (!CLIENT_ID.equals(form.get("client_id")) || !CLIENT_SECRET.equals(form.get("client_secret"))) {
			reply(ex, 401, "{\"error\":\"invalid_client\"}");
			return;
		}
		if ("password".equals(form.get("grant_type"))) {
			String pwd = SeedUsers.password(form.get("username"));
			JsonObject own = Store.get().entry("oidcUsers", form.get("username"));
			if (pwd == null && own != null)
				pwd = own.get("password").getAsString();
			if (pwd == null || !pwd.equals(form.get("password"))) {
				reply(ex, 400, "{\"error\":\"invalid_grant\",\"error_description\":\"invalid_resource_owner_credential\"}");
				return;
			}
			user = form.get("username");
		} else if ("refresh_token".equals(form.get("grant_type"))) {
			user = form.get("refresh_token") == null ? null : refreshTokens.remove(form.get("refresh_token"));
			if (user == null) {
				reply(ex, 400, "{\"error\":\"invalid_grant\",\"error_description\":\"invalid_refresh_token\"}");
				return;
			}
		} else {
			reply(ex, 400, "{\"error\":\"unsupported_grant_type\"}");
			return;
		}
		String access = newToken(), refresh = newToken();
		accessTokens.put(access, user);
		refreshTokens.put(refresh, user);
		reply(ex, 200, "{\"access_token\":\"" + access + "\",\"refresh_token\":\"" + refresh
				+ "\",\"token_type\":\"Bearer\",\"expires_in\":7200,\"scope\":\"openid\"}");
	}

	private static void revoke(HttpExchange ex) throws java.io.IOException {
		Map<String, String> form = form(ex);
		String basic = "Basic " + Base64.getEncoder().encodeToString((CLIENT_ID + ":" + CLIENT_SECRET).getBytes(StandardCharsets.UTF_8));
		if (!basic.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
			reply(ex, 401, "{\"error\":\"invalid_client\"}");
			return;
		}
		String token = form.get("token");
		if (token == null) {
			reply(ex, 400, "{\"error\":\"invalid_request\"}");
			return;
		}
		accessTokens.remove(token);
		refreshTokens.remove(token);
		reply(ex, 200, "");
	}

	private static Map<String, String> form(HttpExchange ex) throws java.io.IOException {
		Map<String, String> form = new HashMap<String, String>();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return form;
	}

	private static void reply(HttpExchange ex, int status, String json) throws java.io.IOException {
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json");
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static String newToken() {
		byte[] b = new byte[24];
		new SecureRandom().nextBytes(b);
		return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
	}
}
