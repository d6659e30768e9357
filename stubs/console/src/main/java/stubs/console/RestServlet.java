/*
 * Stand-in for the backend server's REST services at LOCAL_REST_URL (/rest/*).
 */
package stubs.console;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ibm.interfaces.IAttributePermMappingServices;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.rest.bean.RestResponse;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stands in for the backend server's REST services (LOCAL_REST_URL), the other side of
 * com.ibm.RestClientFactory: POST /rest/&lt;interface simple name&gt;/&lt;method&gt; with the JSON
 * array of the arguments answers the JSON of the method's return type (a list's paging beside its
 * response, as "paging"). The password services are
 * served by PasswordServices, the dashboard services by DashboardServices, the attribute to
 * permission mappings by AttributePermMappingServices; any other
 * com.ibm.interfaces / com.ibm.ib.interfaces method by GenericEjb on the Store, its RestResponse
 * carrying what the generic rules give for the response's type. A BackendException comes back
 * with status 500 and {"errorCode","message"}.
 */
@WebServlet(value = "/rest/*")
public class RestServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private static final String[] PACKAGES = { "com.ibm.interfaces.", "com.ibm.ib.interfaces." };

	private static final PasswordServices PASSWORD_SERVICES = new PasswordServices();

	private static final AttributePermMappingServices ATTRIBUTE_PERM_MAPPINGS = new AttributePermMappingServices();

	private final Gson gson = new GsonBuilder().serializeNulls().enableComplexMapKeySerialization().create();

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		String path = req.getPathInfo() == null ? "" : req.getPathInfo();
		String[] parts = path.replaceFirst("^/", "").split("/");
		Class<?> service = parts.length == 2 ? service(parts[0]) : null;
		JsonArray args = JsonParser.parseReader(req.getReader()).getAsJsonArray();
		Method method = service == null ? null : method(service, parts[1], args.size());
		if (method == null) {
			error(resp, HttpServletResponse.SC_NOT_FOUND, 0, "No service method " + path);
			return;
		}
		Type[] types = method.getGenericParameterTypes();
		Object[] a = new Object[types.length];
		for (int i = 0; i < a.length; i++)
			a[i] = gson.fromJson(args.get(i), types[i]);
		Object result;
		try {
			result = answer(service, method, a);
		} catch (BackendException e) {
			error(resp, HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.getErrorCode(), e.getMessage());
			return;
		}
		resp.setContentType("application/json");
		resp.setCharacterEncoding("UTF-8");
		if (method.getReturnType() != void.class) {
			JsonElement json = gson.toJsonTree(result, method.getGenericReturnType());
			// a list's paging (how many rows in all) goes beside the response: the JSON of the list holds its rows only
			if (result instanceof RestResponse && ((RestResponse<?>) result).getResponse() instanceof BeanList)
				json.getAsJsonObject().add("paging", gson.toJsonTree(((BeanList<?>) ((RestResponse<?>) result).getResponse()).getPaging()));
			resp.getOutputStream().write(gson.toJson(json).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static Class<?> service(String simpleName) {
		for (String p : PACKAGES) {
			try {
				Class<?> c = Class.forName(p + simpleName);
				if (c.isInterface())
					return c;
			} catch (ClassNotFoundException e) {
				// try the next package
			}
		}
		return null;
	}

	private static Method method(Class<?> service, String name, int arity) {
		for (Method m : service.getMethods())
			if (m.getName().equals(name) && m.getParameterTypes().length == arity)
				return m;
		return null;
	}

	private static Object answer(Class<?> service, Method method, Object[] a) throws BackendException {
		Object served = DashboardServices.of(service);
		Method own = method;
		if (served == null) {
			try {
				own = PasswordServices.class.getMethod(method.getName(), method.getParameterTypes());
				served = PASSWORD_SERVICES;
			} catch (NoSuchMethodException e) {
				// not a password call: the generic answer below
			}
		}
		if (served == null && service == IAttributePermMappingServices.class) {
			try {
				own = AttributePermMappingServices.class.getMethod(method.getName(), method.getParameterTypes());
				served = ATTRIBUTE_PERM_MAPPINGS;
			} catch (NoSuchMethodException e) {
				// the discovery of values: the generic answer below
			}
		}
		if (served != null) {
			try {
				return own.invoke(served, a);
			} catch (InvocationTargetException e) {
				if (e.getCause() instanceof BackendException)
					throw (BackendException) e.getCause();
				throw new IllegalStateException(e.getCause());
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		GenericEjb generic = new GenericEjb(service.getSimpleName());
		Type grt = method.getGenericReturnType();
		if (method.getReturnType() == RestResponse.class) {
			Type inner = grt instanceof ParameterizedType ? ((ParameterizedType) grt).getActualTypeArguments()[0] : Object.class;
			Class<?> raw = inner instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) inner).getRawType()
					: inner instanceof Class ? (Class<?>) inner : Object.class;
			return new RestResponse<Object>(generic.call(method.getName(), raw, inner, a), null);
		}
		return generic.call(method.getName(), method.getReturnType(), grt, a);
	}

	private void error(HttpServletResponse resp, int status, int code, String message) throws IOException {
		JsonObject o = new JsonObject();
		o.addProperty("errorCode", code);
		o.addProperty("message", message);
		resp.setStatus(status);
		resp.setContentType("application/json");
		resp.setCharacterEncoding("UTF-8");
		resp.getOutputStream().write(o.toString().getBytes(StandardCharsets.UTF_8));
	}
}
