/*
 * Holds one user's session with the security service: the service stub, the token from the last
 * sign-in, the realm that sign-in used, the chosen application and a cache of the user's
 * parameters. Each login variant asks the service for a token and hands it, with its realm, to
 * loggedIn. Every query that needs a session gets the token through token(), which throws code 1
 * when no one is signed in. The service reference is transient and found lazily, so after
 * deserialization the next call looks it up again from the stored properties.
 */
package com.jaldefen.security;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.OrgUnitBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.IntResource;
import com.jaldefen.security.interfaces.ISecurity;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;
import java.util.List;
import java.util.Properties;
import java.util.TimeZone;
import javax.naming.Context;
import javax.naming.NamingException;

/**
 * The console's session with the backend's security service: signs a user in and answers what
 * the user may do. The service (ISecurity, JNDI name SECURITY_EJB) is looked up through the
 * naming context the given properties describe, as InterfaceFactory does.
 */
public class SecurityContext implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	/** Realm of the administrators, before a sign-in names another one. */
	public static final String ADMIN_REALM_KEY = "ADMIN";

	/** Logical name of the security service. */
	public static final String SECURITY_EJB = "security.SecurityEJB";

	/**
	 * Kept across serialization, unlike the service, so getService can repeat the lookup.
	 */
	private final Properties properties;

	private transient ISecurity service;

	private String token;

	private String realmLogin;

	private String currentApplication;

	/**
	 * Cache of getUserParameters for the current token; null means it is not loaded yet, and
	 * loggedIn and logout reset it so that a new session reloads it.
	 */
	private Hashtable<String, String> userParameters;

	/**
	 * Null properties fall back to InterfaceFactory's defaults. The eager getService call makes an
	 * unreachable service fail here, as SecurityFWException code 0, instead of at first use.
	 */
	public SecurityContext(Properties properties) throws SecurityFWException {
		this.properties = properties == null ? InterfaceFactory.getProperties() : properties;
		getService();
	}

	/**
	 * Looks the stub up once and keeps it; later calls return the held reference without touching
	 * JNDI.
	 */
	protected ISecurity getService() throws SecurityFWException {
		if (service == null) {
			Context ctx = null;
			try {
				ctx = InterfaceFactory.createContext(properties);
				service = (ISecurity) ctx.lookup(InterfaceFactory.jndiName(SECURITY_EJB, properties));
			} catch (NamingException e) {
				SecurityFWException se = new SecurityFWException(0, "Security service not reachable: " + e.getMessage());
				// Keeps the NamingException as the cause, since the message carries only its text.
				se.initCause(e);
				throw se;
			} finally {
				// The context is closed whether or not the lookup succeeded, and a close failure
				// is swallowed so that it cannot replace the lookup's own result or exception.
				if (ctx != null) {
					try {
						ctx.close();
					} catch (NamingException e) {
						// the service found stays in use
					}
				}
			}
		}
		return service;
	}

	/**
	 * Guard for every session call: it throws code 1 before any remote call is made when no token
	 * is held.
	 */
	private String token() throws SecurityFWException {
		if (token == null) {
			throw new SecurityFWException(1, "Not logged in");
		}
		return token;
	}

	/**
	 * The token must be stored first, because re-sending the remembered application passes the new
	 * token. The parameter cache is cleared because it belonged to the previous session.
	 */
	protected void loggedIn(String token, String realm) throws SecurityFWException {
		this.token = token;
		this.realmLogin = realm;
		this.userParameters = null;
		if (currentApplication != null) {
			getService().setCurrentApplication(currentApplication, token);
		}
	}

	public void login(String userId, String password, String realm) throws SecurityFWException {
		// If the service throws, loggedIn never runs, so the previous token and realm stay in
		// place; the other login variants behave the same way.
		loggedIn(getService().login(userId, password, realm), realm);
	}

	public void loginDn(String dn, String realm) throws SecurityFWException {
		loggedIn(getService().loginDn(dn, realm), realm);
	}

	public void loginUserId(String userId, String realm) throws SecurityFWException {
		loggedIn(getService().loginUserId(userId, realm), realm);
	}

	public void loginInternalToken(String internalToken, String realm) throws SecurityFWException {
		loggedIn(getService().loginInternalToken(internalToken, realm), realm);
	}

	/**
	 * Best effort: after logout, later session calls fail with code 1, because the token is null
	 * even when the service call failed.
	 */
	public void logout() {
		if (token != null) {
			try {
				getService().logout(token);
			} catch (SecurityFWException e) {
				// the token is dropped locally all the same
			}
		}
		token = null;
		userParameters = null;
	}

	public String getToken() throws SecurityFWException {
		return token();
	}

	public String getInternalToken() throws SecurityFWException {
		return getService().getInternalToken(token());
	}

	public String getRealmLogin() {
		return realmLogin;
	}

	public int getWarning() throws SecurityFWException {
		return getService().getWarning(token());
	}

	/**
	 * Remembered locally even while signed out, so the next loggedIn applies it; while signed in
	 * it is also sent to the service at once.
	 */
	public void setCurrentApplication(String application) throws SecurityFWException {
		currentApplication = application;
		if (token != null) {
			getService().setCurrentApplication(application, token);
		}
	}

	public void setCurrentApplication(IdeasApplications application) throws SecurityFWException {
		setCurrentApplication(application.getName());
	}

	public void setApplication(String application) throws SecurityFWException {
		setCurrentApplication(application);
	}

	public String getCurrentApplicationName() throws SecurityFWException {
		// Signed out, it returns the name remembered locally; signed in, it asks the service.
		return token == null ? currentApplication : getService().getCurrentApplication(token);
	}

	/**
	 * A parameter of the signed-in user, by its name in any case (the callers ask for "code" and "CODE").
	 */
	public String getUserParameter(String name) throws SecurityFWException {
		if (userParameters == null) {
			userParameters = getService().getUserParameters(token());
		}
		// Upper-casing uses Locale.ENGLISH so the key does not depend on the default locale; a
		// Turkish default, for example, would turn i into a dotted capital I. A name that is null
		// throws NullPointerException here.
		return userParameters.get(name.toUpperCase(Locale.ENGLISH));
	}

	/**
	 * A parameter of the user worked for: the represented user when working for one, else the
	 * signed-in user.
	 */
	public String getCurrentUserParameter(String name) throws SecurityFWException {
		// The represented user's parameters are fetched from the service on every call, not cached
		// like the signed-in user's own parameters.
		Hashtable<String, String> represented = getRepresentedWorkingParameters();
		return represented != null ? represented.get(name.toUpperCase(Locale.ENGLISH)) : getUserParameter(name);
	}

	public boolean isAdmin() throws SecurityFWException {
		return getService().isAdmin(token());
	}

	public void checkInternalServiceUser() throws SecurityFWException {
		getService().checkInternalServiceUser(token());
	}

	public boolean[] isFunctionalitiesAuth(List<String> functionalities, String realm) throws SecurityFWException {
		return getService().isFunctionalitiesAuth(functionalities, realm, token());
	}

	/**
	 * One flag per functionality, in the order given: whether it is granted in the realm of the
	 * login.
	 */
	public boolean[] isFunctionalitiesAuth(List<String> functionalities) throws SecurityFWException {
		return isFunctionalitiesAuth(functionalities, realmLogin);
	}

	public ArrayList<String> getRealms() throws SecurityFWException {
		return getService().getRealms(token());
	}

	public List<String> getMappingRealms(String application) throws SecurityFWException {
		// Sends no token, so it works before sign-in, like the login calls and getServerTimeZone.
		return getService().getMappingRealms(application);
	}

	public List<String> getApplications() throws SecurityFWException {
		// Passes null as the realm, while getApplicationsByRealm passes the realm it is given.
		return getService().getApplications(null, token());
	}

	public List<String> getApplicationsByRealm(String realm) throws SecurityFWException {
		return getService().getApplications(realm, token());
	}

	public ArrayList<String> getFunctionalities(String application) throws SecurityFWException {
		return getService().getFunctionalities(application, token());
	}

	public ArrayList<String> getRoles() throws SecurityFWException {
		return getService().getRoles(token());
	}

	public ArrayList<EntitlementBean> getRoleBeans() throws SecurityFWException {
		return getService().getRoleBeans(token());
	}

	public ArrayList<String> getFunctionalitiesByRole(String role) throws SecurityFWException {
		// Wraps the single role in a list so the batch call can be reused.
		List<String> roles = new ArrayList<String>();
		roles.add(role);
		return getService().getFunctionalitiesByRoles(roles, token());
	}

	public ArrayList<String> getFunctionalitiesByRoles(List<String> roles) throws SecurityFWException {
		return getService().getFunctionalitiesByRoles(roles, token());
	}

	public ArrayList<String> getResources(String application, String family) throws SecurityFWException {
		// Passes null as the permission, whereas getResourcesByProfile passes the one it is given.
		return getService().getResources(null, family, application, token());
	}

	public ArrayList<String> getResourcesByProfile(String permission, String family, String application, String type) throws SecurityFWException {
		return getService().getResources(permission, family, application, token());
	}

	/**
	 * Resources of a family reached through any functionality of the given roles.
	 */
	public ArrayList<String> getResourcesByRoles(List<String> roles, String family, String type, String application) throws SecurityFWException {
		ArrayList<String> resources = new ArrayList<String>();
		// Makes one service call per functionality. The contains check keeps the order in which
		// resources are first seen and drops duplicates, at a cost that grows with the square of
		// the result size. For example, F1 giving [a, b] and F2 giving [b, c] yields [a, b, c].
		for (String functionality : getFunctionalitiesByRoles(roles)) {
			for (String resource : getService().getResources(functionality, family, application, token())) {
				if (!resources.contains(resource)) {
					resources.add(resource);
				}
			}
		}
		return resources;
	}

	/**
	 * The resources of a family (IntResource) the roles reach, as beans of the family's entity
	 * named after them; with a filter, those whose name matches its NAME (% and * as wildcards).
	 */
	public BeanList<? extends AbstractBean> getResourcesByRoles(AbstractBean filter, List<EntitlementBean> roles, String family, String type, String application) throws SecurityFWException {
		// Only the role names are taken from the EntitlementBean list.
		List<String> names = new ArrayList<String>();
		for (EntitlementBean role : roles) {
			names.add(role.getName());
		}
		Object wanted = filter == null ? null : filter.getAttribute("NAME");
		// Builds a case-insensitive regex from the filter: the text is quoted between \Q and \E,
		// and each % or * closes the quote, inserts .* and reopens it. For example, NAME adm%
		// gives (?i)\Qadm\E.*\Q\E, which matches Admins. Because matches must cover the whole
		// string, a name with no wildcard must match exactly apart from case. A null filter or a
		// null NAME lets every resource through.
		String pattern = wanted == null ? null : "(?i)\\Q" + wanted.toString().replaceAll("[%*]", "\\\\E.*\\\\Q") + "\\E";
		BeanList<AbstractBean> result = new BeanList<AbstractBean>();
		for (String resource : getResourcesByRoles(names, family, type, application)) {
			if (pattern != null && !resource.matches(pattern)) {
				continue;
			}
			AbstractBean bean;
			// The family chooses the bean class: the org unit, application, job role and group
			// scope families each get their own bean, and any other family gets a plain
			// AbstractBean. In every case only NAME is set.
			if (IntResource.ORGUNIT.getFamily().equals(family)) {
				bean = new OrgUnitBean();
			} else if (IntResource.APPLICATION.getFamily().equals(family)) {
				bean = new ApplicationBean();
			} else if (IntResource.JOBROLE.getFamily().equals(family)) {
				bean = new EntitlementBean();
			} else if (IntResource.GROUP_SCOPE.getFamily().equals(family)) {
				bean = new GroupBean();
			} else {
				bean = new AbstractBean();
			}
			bean.setAttribute("NAME", resource);
			result.add(bean);
		}
		return result;
	}

	public ArrayList<UserBean> getRepresentedBeans() throws SecurityFWException {
		return getService().getRepresentedBeans(token());
	}

	/**
	 * The users the signed-in user may work for, each as code, name and surname.
	 */
	public ArrayList<ArrayList<String>> getRepresenteds() throws SecurityFWException {
		ArrayList<ArrayList<String>> representeds = new ArrayList<ArrayList<String>>();
		// The service is asked once, and each user becomes a row of three strings in the fixed
		// order code, name, surname.
		for (UserBean user : getRepresentedBeans()) {
			ArrayList<String> row = new ArrayList<String>();
			row.add(user.getCode());
			row.add(user.getName());
			row.add(user.getSurname());
			representeds.add(row);
		}
		return representeds;
	}

	public Hashtable<String, String> getRepresentedParameters(String code) throws SecurityFWException {
		return getService().getRepresentedParameters(code, token());
	}

	public void startRepresentedWorking(String code) throws SecurityFWException {
		getService().startRepresentedWorking(code, token());
	}

	public void stopRepresentedWorking() throws SecurityFWException {
		getService().stopRepresentedWorking(token());
	}

	public boolean isRepresentedWorking() throws SecurityFWException {
		// Asks the service every time; a non-null parameter table means representation is active.
		return getRepresentedWorkingParameters() != null;
	}

	public Hashtable<String, String> getRepresentedWorkingParameters() throws SecurityFWException {
		return getService().getRepresentedWorkingParameters(token());
	}

	public String getRepresentedWorkingParameter(String name) throws SecurityFWException {
		Hashtable<String, String> represented = getRepresentedWorkingParameters();
		// Returns null when no one is being represented, instead of falling back to the signed-in
		// user as getCurrentUserParameter does.
		return represented == null ? null : represented.get(name.toUpperCase(Locale.ENGLISH));
	}

	public void changePassword(String newPassword, String oldPassword) throws SecurityFWException {
		getService().changePassword(newPassword, oldPassword, token());
	}

	public boolean isDashboardDisabled(String application) throws SecurityFWException {
		return getService().isDashboardDisabled(application, token());
	}

	public TimeZone getServerTimeZone() throws SecurityFWException {
		return getService().getServerTimeZone();
	}
}
