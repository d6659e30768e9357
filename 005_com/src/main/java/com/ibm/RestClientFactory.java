package com.ibm;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.ibm.igi.ib.scim.client.IdentityBrokerageClientInterface;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.enums.IdeasEnvironments;
import com.jaldefen.toolkit.rest.bean.RestResponse;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Clients of the REST services. A client is a proxy over the service interface: each call is a
 * POST to &lt;base URL&gt;&lt;interface simple name&gt;/&lt;method&gt; whose body is the JSON array
 * of the arguments; the answer is the JSON of the declared return type (a RestResponse; a list's
 * paging beside its response, as "paging"). A
 * failure comes back with an HTTP error status and {"errorCode":n,"message":"..."}, raised as
 * BackendException. The base URL is LOCAL_REST_URL, for the brokerage services IB_REST_URL.
 */
public class RestClientFactory {

	public static final Gson GSON = new GsonBuilder().serializeNulls().enableComplexMapKeySerialization().create();

	public static <T> T getClient(Class<T> serviceInterface) {
		return create(serviceInterface, IdeasEnvironments.LOCAL_REST_URL.getValue());
	}

	public static <T> T getIBClient(Class<T> serviceInterface) {
		return create(serviceInterface, IdeasEnvironments.IB_REST_URL.getValue());
	}

	public static <T> T getIBConfigClient(Class<T> serviceInterface) {
		return create(serviceInterface, IdeasEnvironments.IB_REST_URL.getValue());
	}

	public static IdentityBrokerageClientInterface getIBSCIMClient() {
		return create(IdentityBrokerageClientInterface.class, IdeasEnvironments.IB_REST_URL.getValue());
	}

	private static <T> T create(final Class<T> serviceInterface, final String baseUrl) {
		InvocationHandler handler = new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				if (method.getDeclaringClass() == Object.class) {
					return method.invoke(this, args);
				}
				return call(baseUrl, serviceInterface, method, args);
			}
		};
		return serviceInterface.cast(Proxy.newProxyInstance(serviceInterface.getClassLoader(),
				new Class<?>[] { serviceInterface }, handler));
	}

	private static Object call(String baseUrl, Class<?> serviceInterface, Method method, Object[] args) throws Exception {
		String url = (baseUrl.endsWith("/") ? baseUrl : baseUrl + "/") + serviceInterface.getSimpleName() + "/" + method.getName();
		String body = GSON.toJson(args == null ? new Object[0] : args);
		HttpURLConnection con;
		int status;
		String answer;
		try {
			con = (HttpURLConnection) new URL(url).openConnection();
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			con.setRequestProperty("Accept", "application/json");
			try (OutputStream out = con.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
			status = con.getResponseCode();
			answer = read(status >= 400 ? con.getErrorStream() : con.getInputStream());
		} catch (IOException e) {
			throw failure(method, new BackendException(0, "REST call " + url + " failed: " + e.getMessage()), e);
		}
		if (status >= 400) {
			int code = 0;
			String message = answer;
			try {
				JsonObject error = GSON.fromJson(answer, JsonObject.class);
				code = error.get("errorCode").getAsInt();
				message = error.has("message") && !error.get("message").isJsonNull() ? error.get("message").getAsString() : null;
			} catch (RuntimeException notJson) {
				// the answer is not the error object: its text is the message
			}
			throw failure(method, new BackendException(code, message), null);
		}
		if (method.getReturnType() == void.class || answer.isEmpty()) {
			return null;
		}
		Object result = GSON.fromJson(answer, method.getGenericReturnType());
		// a list's paging (how many rows in all) comes beside the response
		if (result instanceof RestResponse && ((RestResponse<?>) result).getResponse() instanceof BeanList) {
			((BeanList<?>) ((RestResponse<?>) result).getResponse()).setPaging(GSON.fromJson(GSON.fromJson(answer, JsonObject.class).get("paging"), Paging.class));
		}
		return result;
	}

	private static Exception failure(Method method, BackendException be, Throwable cause) {
		if (cause != null) {
			be.initCause(cause);
		}
		for (Class<?> declared : method.getExceptionTypes()) {
			if (declared.isInstance(be)) {
				return be;
			}
		}
		return new javax.ejb.EJBException(be);
	}

	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		try (InputStream is = in) {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			int n;
			while ((n = is.read(b)) > 0) {
				buf.write(b, 0, n);
			}
			return new String(buf.toByteArray(), StandardCharsets.UTF_8);
		}
	}
}
