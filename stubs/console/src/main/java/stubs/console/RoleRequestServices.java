/*
 * Stand-in for the backend server's profilemanager.EntitlementEJB as the access requests console's (/swim) role
 * wizards ask it for a role's properties and entitlements, and as the access certifier's entitlement details ask it for an
 * entitlement, where the generic rules of GenericEjb do not fit.
 */
package stubs.console;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Stands in for profilemanager.EntitlementEJB on the Store for /swim: the properties of a role
 * (findProperties) are the properties linked to it (RiskControlsServices.Link, seed "rpdLinks")
 * that the filter accepts; the entitlements found (findEntitlement) come with their own name and description as
 * their localized ones, no translations being held; for the access certifier (/ac) with the application the
 * governance core links it to (PmcServices.Link). Every other call, and every call of another
 * console, goes to the next stand-in of the name.
 */
public class RoleRequestServices implements InvocationHandler {

	private final String name;

	public RoleRequestServices(String name) {
		this.name = name;
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		Object[] a = args == null ? new Object[0] : args;
		if (method.getName().equals("findProperties") && a.length > 1 && a[1] instanceof EntitlementBean
				&& "ACCESSREQUESTS".equalsIgnoreCase(BackendContextFactory.application(a))) {
			BeanList<PropertyBean> properties = new BeanList<PropertyBean>();
			for (Object p : RiskControlsServices.linked(a[1], PropertyBean.class))
				if (a[0] == null || GenericEjb.matches(a[0], p))
					properties.add((PropertyBean) p);
			return properties;
		}
		String console = BackendContextFactory.application(a);
		if (method.getName().equals("findEntitlement") && ("ACCESSREQUESTS".equalsIgnoreCase(console) || "ACCESSCERTIFIER".equalsIgnoreCase(console))) {
			Object found = BackendContextFactory.next(name, getClass()).invoke(proxy, method, args);
			// no translations are held: an entitlement's localized name and description are its own
			for (Object e : found instanceof java.util.List ? (java.util.List<?>) found : new java.util.ArrayList<Object>())
				if (e instanceof EntitlementBean && ((EntitlementBean) e).getNameI18n() == null) {
					((EntitlementBean) e).setNameI18n(((EntitlementBean) e).getName());
					((EntitlementBean) e).setDescriptionI18n(((EntitlementBean) e).getDescription());
				}
			// the certifier's entitlement details: its description, and the application the governance core holds it on
			for (Object e : "ACCESSCERTIFIER".equalsIgnoreCase(console) && found instanceof java.util.List ? (java.util.List<?>) found : new java.util.ArrayList<Object>()) {
				EntitlementBean role = (EntitlementBean) e;
				if (role.getDescriptionI18n() == null)
					role.setDescriptionI18n(role.getDescription());
				for (Object app : Store.get().all(ApplicationBean.class))
					if (role.getApplication_id() == null && PmcServices.applicationsOf(role).contains(((ApplicationBean) app).getId())) {
						role.setApplication_id(((ApplicationBean) app).getId());
						role.setApplication_name(((ApplicationBean) app).getName());
					}
			}
			return found;
		}
		return BackendContextFactory.next(name, getClass()).invoke(proxy, method, args);
	}
}
