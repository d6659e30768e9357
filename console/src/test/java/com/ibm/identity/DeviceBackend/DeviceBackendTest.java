/*
 * Runs the device backend's servlets in-process against an in-memory H2 database and a local OIDC
 * server. Each servlet gets a proxied request and answers into a proxied response that records its
 * status, content type and output. QR codes come from GenerateQRCodeService; registrations and
 * token calls go through the servlets. Results are checked by reading DeviceInfo rows back through
 * DeviceBackendDao. The database lives for the whole class and is never reset between tests, so
 * each test uses device ids of its own.
 */
package com.ibm.identity.DeviceBackend;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ibm.identity.DeviceBackend.bean.QRCodeInputBean;
import com.ibm.identity.DeviceBackend.dao.DeviceBackendDao;
import com.ibm.identity.DeviceBackend.hbean.DeviceInfo;
import com.ibm.identity.DeviceBackend.service.GenerateQRCodeService;
import com.ibm.identity.DeviceBackend.utils.DiscoveryAppConstants;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.List;

import javax.imageio.ImageIO;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.console.OidcServer;

/**
 * The device endpoints through their servlets, on the H2 database of the IDEAS_DB_* settings and the
 * OIDC stand-in (stubs/console).
 */
class DeviceBackendTest {

	@BeforeAll
	static void start() throws Exception {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes,
		// so rows written through one DAO connection are seen by the next; INIT runs the script
		// again on each new connection.
		System.setProperty("IDEAS_DB_CONNECTION", "jdbc:h2:mem:devices;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:DeviceBackend.sql'");
		System.setProperty("IDEAS_DB_DRIVER", "org.h2.Driver");
		System.setProperty("OIDC_DETAILS_SCRIPT", "../stubs/console/getOIDCDetails.sh");
		// JVM-wide trust store for the TLS connections made to the OIDC server; it must be in
		// place before the first such connection is opened.
		System.setProperty("javax.net.ssl.trustStore", "target/oidc-standin.p12");
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		OidcServer.start();
	}

	@AfterAll
	static void stop() {
		OidcServer.stop();
	}

	@Test
	void generateQRCode() throws Exception {
		// GET with an empty body; the image is written through getOutputStream, so the PNG ends up
		// in r.bytes, not r.text.
		Reply r = call(new GenerateQRCode(), "GET", "");
		assertEquals(200, r.status);
		assertEquals("image/png", r.contentType);
		// The PNG is decoded with ZXing; its text is a JSON object whose code field is the QR
		// token stored on the row.
		JsonObject qr = JsonParser.parseString(new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new BufferedImageLuminanceSource(ImageIO.read(new ByteArrayInputStream(r.bytes.toByteArray())))))).getText())
				.getAsJsonObject();
		assertEquals("http://localhost:8080/device/registration", qr.get("registrationUri").getAsString());
		// The row is stored for the expected user and stays unregistered until a device uses the
		// code.
		DeviceInfo row = find("QRToken", qr.get("code").getAsString()).get(0);
		assertEquals("user1", row.getUserID());
		assertEquals(DiscoveryAppConstants.DEVICE_STATE_UNREGISTERED, row.getDeviceState());
	}

	@Test
	void registerDevices() throws Exception {
		JsonObject first = register(qrCode("jdoe", "Jdoe.123"), "jdoe-phone");
		// A second code for the same user registers a second device, and each device gets its own
		// access token.
		JsonObject second = register(qrCode("jdoe", "Jdoe.123"), "jdoe-tablet");
		assertEquals("jdoe", second.getAsJsonObject("metadata").getAsJsonObject("customAttributes").get("userId").getAsString());
		assertNotEquals(first.get("accessToken"), second.get("accessToken"));
		assertEquals(DiscoveryAppConstants.DEVICE_STATE_REGISTERED, find("device_UUID", "jdoe-tablet").get(0).getDeviceState());
	}

	@Test
	void refreshToken() throws Exception {
		JsonObject device = register(qrCode("msmith", "Msmith.123"), "msmith-phone");
		// The refresh token from registration is traded for a new pair. The body is built by
		// string concatenation, so token values must not contain quotes.
		Reply r = call(new RefreshToken(), "POST", "{\"deviceId\":\"msmith-phone\",\"refreshToken\":\"" + device.get("refreshToken").getAsString() + "\"}");
		assertEquals(200, r.status);
		JsonObject tokens = JsonParser.parseString(r.text.toString()).getAsJsonObject();
		assertNotEquals(device.get("refreshToken"), tokens.get("refreshToken"));
		// The new access token replaces the one stored on the device's row.
		assertEquals(tokens.get("accessToken").getAsString(), find("device_UUID", "msmith-phone").get(0).getOIDCAccessToken());
	}

	@Test
	void invalidateToken() throws Exception {
		JsonObject device = register(qrCode("admin", "Admin.123"), "admin-phone");
		Reply r = call(new InvalidateToken(), "POST", "{\"deviceId\":\"admin-phone\",\"accessToken\":\"" + device.get("accessToken").getAsString() + "\"}");
		assertEquals(200, r.status);
		// Both the access and the refresh token must be inactive on the OIDC server, and the row
		// must be marked deleted.
		assertFalse(OidcServer.isActive(device.get("accessToken").getAsString()));
		assertFalse(OidcServer.isActive(device.get("refreshToken").getAsString()));
		assertEquals(DiscoveryAppConstants.DEVICE_STATE_DELETED, find("device_UUID", "admin-phone").get(0).getDeviceState());
	}

	@Test
	void registrationWithoutAMandatoryAttributeIsRefused() throws Exception {
		String code = qrCode("jdoe", "Jdoe.123");
		// The attributes lack deviceId, which the servlet is expected to refuse with 400.
		assertEquals(400, call(new RegisterDevice(), "POST", "{\"code\":\"" + code
				+ "\",\"attributes\":{\"deviceName\":\"n\",\"deviceType\":\"t\",\"platformType\":\"p\"}}").status);
	}

	@Test
	void registrationWithAnUnknownCodeIsRefused() throws Exception {
		assertEquals(400, call(new RegisterDevice(), "POST", registration("no-such-code", "jdoe-watch")).status);
	}

	@Test
	void registrationWithAnExpiredCodeIsRefused() throws Exception {
		String code = qrCode("jdoe", "Jdoe.123");
		DeviceBackendDao dao = new DeviceBackendDao(null);
		dao.setConnection();
		DeviceInfo row = find("QRToken", code).get(0);
		// The code's generation time is moved 301 seconds back and saved through a second DAO
		// connection before registering; the registration is then expected to be refused with 406.
		row.setQRGenerationTime(System.currentTimeMillis() - 301 * 1000L);
		dao.updateDeviceInfo(row);
		dao.closeConnection();
		assertEquals(406, call(new RegisterDevice(), "POST", registration(code, "jdoe-old")).status);
	}

	@Test
	void aDeviceOfAnotherUserIsAConflict() throws Exception {
		register(qrCode("jdoe", "Jdoe.123"), "shared-device");
		// The same device id, already registered to one user, is refused with 409 for another
		// user's code.
		assertEquals(409, call(new RegisterDevice(), "POST", registration(qrCode("msmith", "Msmith.123"), "shared-device")).status);
	}

	@Test
	void aWrongRefreshTokenIsRefused() throws Exception {
		register(qrCode("jdoe", "Jdoe.123"), "jdoe-laptop");
		assertEquals(400, call(new RefreshToken(), "POST", "{\"deviceId\":\"jdoe-laptop\",\"refreshToken\":\"wrong\"}").status);
	}

	/** A QR code for the user, as the self-care console asks for one; answers its code. */
	private static String qrCode(String user, String password) throws Exception {
		// The service is called directly, not through a servlet, and must answer 200 before the
		// row is looked up.
		QRCodeInputBean in = new QRCodeInputBean();
		in.setUsername(user);
		in.setUserPAssword(password);
		assertEquals(200, new GenerateQRCodeService().getQRCodeImg(in).getRespCode());
		DeviceInfo find = new DeviceInfo();
		// Looks up the user's unregistered rows and returns the QR token of the first one the DAO
		// gives; older unused codes of the same user can be among them.
		find.addCriteria("userID", user, 4);
		find.addCriteria("deviceState", DiscoveryAppConstants.DEVICE_STATE_UNREGISTERED, 4);
		return query(find).get(0).getQRToken();
	}

	private static JsonObject register(String code, String deviceId) throws Exception {
		Reply r = call(new RegisterDevice(), "POST", registration(code, deviceId));
		assertEquals(200, r.status);
		return JsonParser.parseString(r.text.toString()).getAsJsonObject();
	}

	/**
	 * Registration body with the five attributes these tests send; faceSupport is a JSON boolean,
	 * the rest are strings.
	 */
	private static String registration(String code, String deviceId) {
		return "{\"code\":\"" + code + "\",\"attributes\":{\"deviceName\":\"My device\",\"deviceType\":\"phone\",\"deviceId\":\""
				+ deviceId + "\",\"platformType\":\"android\",\"faceSupport\":true}}";
	}

	private static List<DeviceInfo> find(String property, String value) throws Exception {
		DeviceInfo find = new DeviceInfo();
		find.addCriteria(property, value, 4);
		return query(find);
	}

	/**
	 * Each query opens its own DAO connection and closes it in finally, even when getDeviceInfo
	 * throws.
	 */
	private static List<DeviceInfo> query(DeviceInfo find) throws Exception {
		DeviceBackendDao dao = new DeviceBackendDao(null);
		dao.setConnection();
		try {
			return dao.getDeviceInfo(find);
		} finally {
			dao.closeConnection();
		}
	}

	private static final class Reply {
		/**
		 * 200 by default, so a servlet that never calls setStatus reads as success.
		 */
		int status = 200;
		String contentType;
		StringWriter text = new StringWriter();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	}

	/** The servlet's answer to a request of the method with the body. */
	private static Reply call(HttpServlet servlet, String method, String body) throws Exception {
		Reply r = new Reply();
		PrintWriter writer = new PrintWriter(r.text);
		// Each byte the servlet writes is copied into r.bytes; isReady answers true and write
		// listeners are ignored, so output only arrives through plain writes.
		ServletOutputStream out = new ServletOutputStream() {
			public void write(int b) {
				r.bytes.write(b);
			}

			public boolean isReady() {
				return true;
			}

			public void setWriteListener(WriteListener l) {
			}
		};
		// Only getMethod and getReader are answered; any other request method returns null, and a
		// proxy handler returning null for a method with a primitive return type throws
		// NullPointerException.
		HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(DeviceBackendTest.class.getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (p, m, a) -> switch (m.getName()) {
				case "getMethod" -> method;
				case "getReader" -> new BufferedReader(new StringReader(body));
				default -> null;
				});
		// Records setStatus and setContentType and hands out the shared writer and stream; every
		// other call returns null.
		HttpServletResponse resp = (HttpServletResponse) Proxy.newProxyInstance(DeviceBackendTest.class.getClassLoader(),
				new Class<?>[] { HttpServletResponse.class }, (p, m, a) -> {
					switch (m.getName()) {
					case "setStatus" -> r.status = (Integer) a[0];
					case "setContentType" -> r.contentType = (String) a[0];
					case "getWriter" -> {
						return writer;
					}
					case "getOutputStream" -> {
						return out;
					}
					default -> {
					}
					}
					return null;
				});
		servlet.service(req, resp);
		// Flushes the writer so all the text the servlet printed is in r.text before the caller
		// reads it.
		writer.flush();
		return r;
	}
}
