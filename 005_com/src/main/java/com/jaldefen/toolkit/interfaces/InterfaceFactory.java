package com.jaldefen.toolkit.interfaces;

import com.jaldefen.toolkit.common.enums.IdeasEnvironments;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import javax.ejb.EJBException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Reaches the backend's EJBs by their logical name ("&lt;module&gt;.&lt;Name&gt;EJB") through JNDI.
 * The naming context is built from the properties set with setProperties (java.naming.factory.initial,
 * java.naming.provider.url, LOOKUP.TYPE); until they are set, from the IDEAS_* settings. A "local"
 * lookup type prefixes the name with IDEAS_JNDI_PREFIX; "remote" looks the name up as given.
 * Each name is looked up once for a given set of properties.
 */
public final class InterfaceFactory {

	public static final String LOOKUP_TYPE = "LOOKUP.TYPE";

	private static Properties properties;

	private static Context context;

	private static final Map<String, Object> cache = new ConcurrentHashMap<String, Object>();

	private InterfaceFactory() {
	}

	/**
	 * Sets the naming properties. A change of properties drops the context and the names looked up.
	 */
	public static synchronized void setProperties(Properties p) {
		if (p != null && p.equals(properties)) {
			return;
		}
		properties = p == null ? null : (Properties) p.clone();
		closeContext();
		cache.clear();
	}

	/**
	 * The naming properties in use: those set, else the IDEAS_* settings.
	 */
	public static synchronized Properties getProperties() {
		if (properties == null) {
			Properties p = new Properties();
			p.put(Context.INITIAL_CONTEXT_FACTORY, IdeasEnvironments.IDEAS_INITIAL_CONTEXT_FACTORY.getValue());
			p.put(Context.PROVIDER_URL, IdeasEnvironments.IDEAS_EJB_PROVIDER_URL.getValue());
			p.put(LOOKUP_TYPE, IdeasEnvironments.IDEAS_EJB_LOOKUP_TYPE.getValue());
			properties = p;
		}
		return properties;
	}

	/**
	 * The JNDI name of a logical EJB name under the given properties.
	 */
	public static String jndiName(String name, Properties p) {
		String type = p.getProperty(LOOKUP_TYPE, p.getProperty(IdeasEnvironments.IDEAS_EJB_LOOKUP_TYPE.getName(),
				IdeasEnvironments.IDEAS_EJB_LOOKUP_TYPE.getValue()));
		if ("local".equalsIgnoreCase(type)) {
			return IdeasEnvironments.IDEAS_JNDI_PREFIX.getValue() + name;
		}
		return name;
	}

	/**
	 * A naming context over the given properties.
	 */
	public static Context createContext(Properties p) throws NamingException {
		return new InitialContext(new Hashtable<Object, Object>(p));
	}

	private static synchronized Context getContext() throws NamingException {
		if (context == null) {
			context = createContext(getProperties());
		}
		return context;
	}

	private static synchronized void closeContext() {
		if (context != null) {
			try {
				context.close();
			} catch (NamingException e) {
				// the context is dropped anyway
			}
			context = null;
		}
	}

	/**
	 * The business interface of the EJB with the given logical name. A lookup failure is raised
	 * as EJBException.
	 */
	public static Object getInterface(String name) throws RemoteException {
		Object remote = cache.get(name);
		if (remote == null) {
			synchronized (InterfaceFactory.class) {
				remote = cache.get(name);
				if (remote == null) {
					try {
						remote = getContext().lookup(jndiName(name, getProperties()));
					} catch (NamingException e) {
						throw new EJBException("Lookup of " + name + " failed", e);
					}
					cache.put(name, remote);
				}
			}
		}
		return remote;
	}
}
