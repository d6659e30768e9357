/*
 * Stand-in for the backend server's security service (sign-in and authorization).
 */
package stubs.console;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.security.SecurityFWException;
import com.jaldefen.security.interfaces.ISecurity;
import com.norterix.pd.common.bean.process.CfgProcessActivityBean;
import com.norterix.pd.common.bean.process.CfgProcessBean;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the backend server's security service (sign-in and authorization), on the seed's
 * users, realms and roles (entitlements with "applications" and "functionalities"). A password
 * sign-in accepts a seed user with that user's seed password in one of the user's realms and
 * refuses anything else (error 1); loginUserId/loginDn (the sign-ins vouched for by the web
 * server or the forgot-password flow) need only a seed user of the realm; an internal token is
 * good for one sign-in; no SAML issuer is trusted here (error 17). A functionality "*" grants
 * all, "APP/*" all of one application. The applications of "coreApplications" are mapped to every
 * realm, the others to the realms that list them. A role also grants the functionalities of the
 * process activities and of the reports given to it in the process and report designers.
 */
public class SecurityService implements ISecurity {

	public static final int INVALID_CREDENTIALS = 1;

	public static final int NOT_LOGGED = 2;

	public static final int NOT_ALLOWED = 3;

	public static final int SAML_SIGNER_MISSING = 17;

	static class Session {
		final JsonObject user;
		final String realm;
		String application;
		String represented;
		final long loginTime = System.currentTimeMillis();
		Long lastLogin;

		Session(JsonObject user, String realm) {
			this.user = user;
			this.realm = realm;
		}
	}

	private final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();

	private final Map<String, Session> internalTokens = new ConcurrentHashMap<String, Session>();

	private final Map<String, Long> lastLogin = new ConcurrentHashMap<String, Long>();

	private static Store store() {
		return Store.get();
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
	}

	private static List<String> list(JsonObject o, String key) {
		List<String> result = new ArrayList<String>();
		JsonArray a = o == null ? null : o.getAsJsonArray(key);
		if (a != null)
			for (JsonElement e : a)
				result.add(e.getAsString());
		return result;
	}

	private static boolean containsIgnoreCase(List<String> values, String value) {
		for (String v : values)
			if (v.equalsIgnoreCase(value))
				return true;
		return false;
	}

	private JsonObject user(String userId, String realm) throws SecurityFWException {
		JsonObject user = store().entry("users", userId);
		if (user == null || realm == null || !containsIgnoreCase(list(user, "realms"), realm))
			throw new SecurityFWException(INVALID_CREDENTIALS, "Invalid credentials");
		return user;
	}

	/** Opens a session: its token is the security token ReadToken reads (the user's code and id, a session id). */
	private String open(JsonObject user, String realm) {
		String token = "<Token><SecurityEntities><User name=\"" + str(user, "code") + "\" value=\"" + str(user, "id")
				+ "\"/></SecurityEntities><ExtendedArea><Parameter name=\"SESSION\" value=\"" + UUID.randomUUID() + "\"/></ExtendedArea></Token>";
		Session s = new Session(user, realm);
		s.lastLogin = lastLogin.put(str(user, "code"), s.loginTime);
		sessions.put(token, s);
		return token;
	}

	private Session session(String token) throws SecurityFWException {
		Session s = token == null ? null : sessions.get(token);
		if (s == null)
			throw new SecurityFWException(NOT_LOGGED, "Session not found");
		return s;
	}

	/** The seed user of an open session, null for no such session. */
	JsonObject userOf(String token) {
		Session s = token == null ? null : sessions.get(token);
		return s == null ? null : s.user;
	}

	/** Opens a session for a user who proved his identity another way (recovery answers). */
	String openFor(String userId, String realm) throws SecurityFWException {
		return loginUserId(userId, realm);
	}

	/** The service bound in the naming context. */
	static SecurityService get() {
		try {
			return (SecurityService) BackendContextFactory.lookup(com.jaldefen.security.SecurityContext.SECURITY_EJB);
		} catch (javax.naming.NamingException e) {
			throw new IllegalStateException(e);
		}
	}

	public String login(String userId, String password, String realm) throws SecurityFWException {
		JsonObject user = user(userId, realm);
		if (password == null || !password.equals(str(user, "password")))
			throw new SecurityFWException(INVALID_CREDENTIALS, "Invalid credentials");
		return open(user, realm);
	}

	public String loginDn(String dn, String realm) throws SecurityFWException {
		String cn = dn;
		if (dn != null && dn.toLowerCase().startsWith("cn=")) {
			int comma = dn.indexOf(',');
			cn = dn.substring(3, comma < 0 ? dn.length() : comma);
		}
		return open(user(cn, realm), realm);
	}

	public String loginUserId(String userId, String realm) throws SecurityFWException {
		return open(user(userId, realm), realm);
	}

	public String loginInternalToken(String internalToken, String realm) throws SecurityFWException {
		Session s = internalToken == null ? null : internalTokens.remove(internalToken);
		if (s == null)
			throw new SecurityFWException(INVALID_CREDENTIALS, "Invalid token");
		String token = open(s.user, realm == null ? s.realm : realm);
		sessions.get(token).represented = s.represented;
		return token;
	}

	public String loginSAML(String saml, String ip, String realm) throws SecurityFWException {
		throw new SecurityFWException(SAML_SIGNER_MISSING, "No trusted SAML signer");
	}

	public void logout(String token) {
		Session s = token == null ? null : sessions.remove(token);
		if (s != null)
			lastLogin.put(str(s.user, "code"), s.loginTime);
	}

	public int getWarning(String token) throws SecurityFWException {
		session(token);
		return 0;
	}

	public String getInternalToken(String token) throws SecurityFWException {
		Session s = session(token);
		String itoken = UUID.randomUUID().toString();
		Session copy = new Session(s.user, s.realm);
		copy.represented = s.represented;
		internalTokens.put(itoken, copy);
		return itoken;
	}

	public void setCurrentApplication(String application, String token) throws SecurityFWException {
		session(token).application = application;
	}

	public String getCurrentApplication(String token) throws SecurityFWException {
		return session(token).application;
	}

	private Hashtable<String, String> parameters(JsonObject user) {
		Hashtable<String, String> p = new Hashtable<String, String>();
		String[][] keys = { { "ID", "id" }, { "CODE", "code" }, { "PERSON_CODE", "code" }, { "NAME", "name" }, { "SURNAME", "surname" }, { "EMAIL", "email" } };
		for (String[] k : keys) {
			String v = str(user, k[1]);
			if (v != null)
				p.put(k[0], v);
		}
		JsonObject ou = store().entry("orgUnits", str(user, "orgUnit"));
		if (ou != null) {
			p.put("OU_CODE", str(ou, "code"));
			p.put("OU_NAME", str(ou, "name"));
		}
		return p;
	}

	public Hashtable<String, String> getUserParameters(String token) throws SecurityFWException {
		Session s = session(token);
		Hashtable<String, String> p = parameters(s.user);
		p.put("REALM", s.realm);
		p.put("CURRENTLOGIN", String.valueOf(s.loginTime));
		if (s.lastLogin != null)
			p.put("LASTLOGIN", String.valueOf(s.lastLogin));
		return p;
	}

	private static JsonObject realm(String name) {
		return Store.get().entry("realms", name);
	}

	public boolean isAdmin(String token) throws SecurityFWException {
		JsonObject r = realm(session(token).realm);
		return r != null && r.has("admin") && r.get("admin").getAsBoolean();
	}

	public void checkInternalServiceUser(String token) throws SecurityFWException {
		JsonObject user = session(token).user;
		if (user.has("internal") && user.get("internal").getAsBoolean())
			throw new SecurityFWException(NOT_ALLOWED, "The internal service user cannot sign in to a console");
	}

	private List<JsonObject> roles(JsonObject user) {
		List<JsonObject> roles = new ArrayList<JsonObject>();
		for (String name : list(user, "roles")) {
			JsonObject role = store().entry("entitlements", name);
			if (role != null)
				roles.add(role);
		}
		return roles;
	}

	private static boolean grants(String granted, String functionality) {
		if (granted.equals("*"))
			return true;
		if (granted.endsWith("/*"))
			return functionality.toLowerCase().startsWith(granted.substring(0, granted.length() - 1).toLowerCase());
		return granted.equalsIgnoreCase(functionality);
	}

	/** The user the session works for: the represented one during a delegation. */
	private JsonObject worker(Session s) {
		if (s.represented != null) {
			JsonObject r = store().entry("users", s.represented);
			if (r != null)
				return r;
		}
		return s.user;
	}

	public boolean[] isFunctionalitiesAuth(List<String> functionalities, String realm, String token) throws SecurityFWException {
		Session s = session(token);
		JsonObject user = worker(s);
		boolean inRealm = realm == null || containsIgnoreCase(list(s.user, "realms"), realm);
		boolean[] result = new boolean[functionalities == null ? 0 : functionalities.size()];
		for (int i = 0; i < result.length; i++) {
			String f = functionalities.get(i);
			if (!inRealm || f == null || f.isEmpty())
				continue;
			for (JsonObject role : roles(user))
				for (String g : list(role, "functionalities"))
					if (grants(g, f))
						result[i] = true;
		}
		return result;
	}

	public ArrayList<String> getRealms(String token) throws SecurityFWException {
		return new ArrayList<String>(list(session(token).user, "realms"));
	}

	public ArrayList<String> getMappingRealms(String application) {
		ArrayList<String> result = new ArrayList<String>();
		for (JsonElement e : store().section("realms")) {
			JsonObject r = e.getAsJsonObject();
			if (containsIgnoreCase(list(store().seed(), "coreApplications"), application)
					|| containsIgnoreCase(list(r, "applications"), application))
				result.add(str(r, "name"));
		}
		return result;
	}

	public ArrayList<String> getApplications(String realm, String token) throws SecurityFWException {
		Session s = session(token);
		ArrayList<String> result = new ArrayList<String>();
		if (realm != null && !containsIgnoreCase(list(s.user, "realms"), realm))
			return result;
		List<String> realmApps = realm == null ? null : list(realm(realm), "applications");
		for (JsonObject role : roles(worker(s)))
			for (String app : list(role, "applications"))
				if ((realmApps == null || containsIgnoreCase(realmApps, app)) && !result.contains(app.toLowerCase()))
					result.add(app.toLowerCase());
		return result;
	}

	public ArrayList<String> getFunctionalities(String application, String token) throws SecurityFWException {
		ArrayList<String> result = new ArrayList<String>();
		String prefix = application == null ? "" : application.toLowerCase() + "/";
		for (JsonObject role : roles(worker(session(token))))
			for (String f : list(role, "functionalities"))
				if (!f.endsWith("*") && f.toLowerCase().startsWith(prefix) && !result.contains(f))
					result.add(f);
		return result;
	}

	public ArrayList<String> getRoles(String token) throws SecurityFWException {
		return new ArrayList<String>(list(worker(session(token)), "roles"));
	}

	public ArrayList<EntitlementBean> getRoleBeans(String token) throws SecurityFWException {
		ArrayList<EntitlementBean> result = new ArrayList<EntitlementBean>();
		List<String> roles = getRoles(token);
		for (Object o : store().all(EntitlementBean.class)) {
			EntitlementBean e = (EntitlementBean) o;
			if (containsIgnoreCase(roles, e.getName()))
				result.add(e);
		}
		return result;
	}

	public ArrayList<String> getFunctionalitiesByRoles(List<String> roles, String token) throws SecurityFWException {
		session(token);
		ArrayList<String> result = new ArrayList<String>();
		for (String name : roles) {
			JsonObject role = store().entry("entitlements", name);
			for (String f : list(role, "functionalities"))
				if (!result.contains(f))
					result.add(f);
			for (String f : activityPermissions(name))
				if (!result.contains(f))
					result.add(f);
			for (String f : ReportDesignerServices.functionalities(name))
				if (!result.contains(f))
					result.add(f);
		}
		return result;
	}

	/** The permissions of the process activities that the process designer gives the role (its role links). */
	private static List<String> activityPermissions(String role) {
		List<String> result = new ArrayList<String>();
		for (Object l : store().all(ProcessDesignerServices.ActivityRole.class)) {
			ProcessDesignerServices.ActivityRole link = (ProcessDesignerServices.ActivityRole) l;
			if (!link.role.equalsIgnoreCase(role))
				continue;
			for (Object p : store().all(CfgProcessBean.class))
				if (link.processId.equals(((CfgProcessBean) p).getId()) && ((CfgProcessBean) p).getProcessActivitiesList() != null)
					for (CfgProcessActivityBean step : ((CfgProcessBean) p).getProcessActivitiesList())
						if (link.activityId.equals(step.getCfgActivityBean().getId()))
							result.add(step.getPermission());
		}
		return result;
	}

	public ArrayList<String> getResources(String permission, String family, String application, String token) throws SecurityFWException {
		Session s = session(token);
		ArrayList<String> result = new ArrayList<String>();
		for (JsonElement e : store().section("resources")) {
			JsonObject r = e.getAsJsonObject();
			if (family != null && !family.equalsIgnoreCase(str(r, "family")))
				continue;
			String needed = str(r, "functionality");
			if (permission != null && needed != null && !grants(permission, needed) && !grants(needed, permission))
				continue;
			List<String> one = new ArrayList<String>();
			one.add(needed == null ? permission : needed);
			if (one.get(0) == null || isFunctionalitiesAuth(one, s.realm, token)[0])
				result.add(str(r, "name"));
		}
		return result;
	}

	public ArrayList<UserBean> getRepresentedBeans(String token) throws SecurityFWException {
		ArrayList<UserBean> result = new ArrayList<UserBean>();
		for (String code : list(session(token).user, "represents")) {
			for (Object o : store().all(UserBean.class)) {
				if (code.equalsIgnoreCase(((UserBean) o).getCode()))
					result.add((UserBean) o);
			}
		}
		return result;
	}

	public Hashtable<String, String> getRepresentedParameters(String code, String token) throws SecurityFWException {
		Session s = session(token);
		JsonObject user = store().entry("users", code);
		if (user == null || !containsIgnoreCase(list(s.user, "represents"), code))
			throw new SecurityFWException(NOT_ALLOWED, "Not a represented user: " + code);
		return parameters(user);
	}

	public void startRepresentedWorking(String code, String token) throws SecurityFWException {
		getRepresentedParameters(code, token);
		session(token).represented = str(store().entry("users", code), "code");
	}

	public void stopRepresentedWorking(String token) throws SecurityFWException {
		session(token).represented = null;
	}

	public Hashtable<String, String> getRepresentedWorkingParameters(String token) throws SecurityFWException {
		Session s = session(token);
		return s.represented == null ? null : parameters(store().entry("users", s.represented));
	}

	public void changePassword(String newPassword, String oldPassword, String token) throws SecurityFWException {
		JsonObject user = session(token).user;
		if (oldPassword == null || !oldPassword.equals(str(user, "password")))
			throw new SecurityFWException(INVALID_CREDENTIALS, "Invalid credentials");
		if (newPassword == null || newPassword.isEmpty())
			throw new SecurityFWException(NOT_ALLOWED, "Empty password");
		synchronized (user) {
			user.addProperty("password", newPassword);
		}
	}

	public boolean isDashboardDisabled(String application, String token) throws SecurityFWException {
		session(token);
		return containsIgnoreCase(list(store().seed(), "disabledDashboards"), application);
	}

	public TimeZone getServerTimeZone() {
		return TimeZone.getDefault();
	}
}
