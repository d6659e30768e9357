/*
 * Stand-in for the backend server's JNDI naming service (IDEAS_INITIAL_CONTEXT_FACTORY).
 */
package stubs.console;

import com.jaldefen.security.interfaces.ISecurity;
import com.jaldefen.toolkit.common.enums.IdeasEnvironments;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import javax.naming.Binding;
import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;

/**
 * Stands in for the backend server's naming service (the JNDI provider the IDEAS_INITIAL_CONTEXT_FACTORY
 * setting names). Its context answers each EJB name ("&lt;module&gt;.&lt;Name&gt;EJB", optionally with
 * the IDEAS_JNDI_PREFIX) with an object implementing the project's interface(s) for that name, as
 * stubs/console/ejb-interfaces.properties lists them: the security service and the desk
 * configuration are served by SecurityService and ConfigurationService, the task planner's EJBs by
 * a proxy on SchedulerServices, those that stubs/console/ejb-handlers.properties names by a proxy on
 * the stand-in class it names, every other interface by the generic GenericEjb proxy. All of them
 * work on the one Store. Interfaces are loaded when first looked up, so the table names interfaces
 * that are not (yet) in the build.
 */
public class BackendContextFactory implements InitialContextFactory {

	public static final String TABLE = "/stubs/console/ejb-interfaces.properties";

	/** EJB name = the stand-in class (an InvocationHandler made with the name) that serves it where GenericEjb's rules do not fit. */
	public static final String HANDLERS = "/stubs/console/ejb-handlers.properties";

	private static final Map<String, Object> bound = new ConcurrentHashMap<String, Object>();

	private static Properties table;

	private static Properties handlers;

	public Context getInitialContext(Hashtable<?, ?> environment) throws NamingException {
		return new BackendContext(environment);
	}

	private static synchronized Properties table() throws NamingException {
		if (table == null)
			table = properties(TABLE);
		return table;
	}

	private static synchronized Properties handlers() throws NamingException {
		if (handlers == null)
			handlers = properties(HANDLERS);
		return handlers;
	}

	private static Properties properties(String file) throws NamingException {
		Properties p = new Properties();
		try (InputStream in = BackendContextFactory.class.getResourceAsStream(file)) {
			p.load(in);
		} catch (Exception e) {
			NamingException ne = new NamingException("Cannot read " + file);
			ne.setRootCause(e);
			throw ne;
		}
		return p;
	}

	/**
	 * The object bound to an EJB name.
	 */
	public static Object lookup(String jndiName) throws NamingException {
		String name = jndiName;
		String prefix = IdeasEnvironments.IDEAS_JNDI_PREFIX.getValue();
		if (name.startsWith(prefix))
			name = name.substring(prefix.length());
		Object o = bound.get(name);
		if (o == null) {
			o = create(name);
			bound.put(name, o);
		}
		return o;
	}

	private static Object create(String name) throws NamingException {
		String entry = table().getProperty(name);
		if (entry == null)
			throw new NameNotFoundException(name);
		List<Class<?>> interfaces = new ArrayList<Class<?>>();
		for (String i : entry.split(",")) {
			try {
				interfaces.add(Class.forName(i.trim(), true, BackendContextFactory.class.getClassLoader()));
			} catch (ClassNotFoundException notInBuild) {
				// skipped: the table names interfaces other parts bring
			}
		}
		if (interfaces.isEmpty())
			throw new NameNotFoundException(name + ": " + entry + " not in the build");
		Class<?> first = interfaces.get(0);
		if (first.isAssignableFrom(SecurityService.class))
			return new SecurityService();
		if (first.isAssignableFrom(ConfigurationService.class))
			return new ConfigurationService();
		if (ReportServices.NAMES.contains(name))
			return ReportServices.get();
		InvocationHandler handler = SchedulerServices.NAMES.contains(name) ? new SchedulerServices(name) : new GenericEjb(name);
		if (handlers().getProperty(name) != null)
			handler = next(name, null);
		try {
			return Proxy.newProxyInstance(first.getClassLoader(), interfaces.toArray(new Class<?>[0]), handler);
		} catch (IllegalArgumentException clash) {
			// the interfaces declare the same method with different return types: serve the first
			return Proxy.newProxyInstance(first.getClassLoader(), new Class<?>[] { first }, handler);
		}
	}

	/**
	 * The stand-in that serves the EJB name after the given one (the first when null): the table may
	 * list several for a name, each handing what it does not handle to the next; GenericEjb after the last.
	 */
	public static InvocationHandler next(String name, Class<?> after) throws NamingException {
		String own = handlers().getProperty(name);
		List<String> classes = new ArrayList<String>();
		if (own != null)
			for (String c : own.split(","))
				classes.add(c.trim());
		int i = after == null ? 0 : classes.indexOf(after.getName()) + 1;
		if (i <= 0 && after != null || i >= classes.size())
			return new GenericEjb(name);
		try {
			return (InvocationHandler) Class.forName(classes.get(i)).getConstructor(String.class).newInstance(name);
		} catch (ReflectiveOperationException e) {
			NamingException ne = new NamingException(name + ": cannot make " + classes.get(i));
			ne.setRootCause(e);
			throw ne;
		}
	}

	/** The application of the session whose token the call passes, null when none. */
	public static String application(Object[] args) {
		for (Object o : args) {
			if (o instanceof String) {
				try {
					return ((ISecurity) lookup("security.SecurityEJB")).getCurrentApplication((String) o);
				} catch (Exception notAToken) {
					// another text argument
				}
			}
		}
		return null;
	}

	/**
	 * The naming context: lookup only.
	 */
	static class BackendContext implements Context {

		private final Hashtable<Object, Object> environment;

		BackendContext(Hashtable<?, ?> environment) {
			this.environment = environment == null ? new Hashtable<Object, Object>() : new Hashtable<Object, Object>(environment);
		}

		public Object lookup(String name) throws NamingException {
			return BackendContextFactory.lookup(name);
		}

		public Object lookup(Name name) throws NamingException {
			return lookup(name.toString());
		}

		public Hashtable<?, ?> getEnvironment() {
			return environment;
		}

		public void close() {
		}

		public String getNameInNamespace() {
			return "";
		}

		public NameParser getNameParser(String name) {
			return new NameParser() {
				public Name parse(String n) throws NamingException {
					return new CompositeName(n);
				}
			};
		}

		public NameParser getNameParser(Name name) {
			return getNameParser(name.toString());
		}

		public String composeName(String name, String prefix) {
			return prefix == null || prefix.isEmpty() ? name : prefix + "/" + name;
		}

		public Name composeName(Name name, Name prefix) throws NamingException {
			return new CompositeName(composeName(name.toString(), prefix.toString()));
		}

		public Object addToEnvironment(String propName, Object propVal) {
			return environment.put(propName, propVal);
		}

		public Object removeFromEnvironment(String propName) {
			return environment.remove(propName);
		}

		private static NamingException readOnly() {
			return new OperationNotSupportedException("The backend stand-in's naming context only looks names up");
		}

		public void bind(Name name, Object obj) throws NamingException {
			throw readOnly();
		}

		public void bind(String name, Object obj) throws NamingException {
			throw readOnly();
		}

		public void rebind(Name name, Object obj) throws NamingException {
			throw readOnly();
		}

		public void rebind(String name, Object obj) throws NamingException {
			throw readOnly();
		}

		public void unbind(Name name) throws NamingException {
			throw readOnly();
		}

		public void unbind(String name) throws NamingException {
			throw readOnly();
		}

		public void rename(Name oldName, Name newName) throws NamingException {
			throw readOnly();
		}

		public void rename(String oldName, String newName) throws NamingException {
			throw readOnly();
		}

		public NamingEnumeration<NameClassPair> list(Name name) throws NamingException {
			throw readOnly();
		}

		public NamingEnumeration<NameClassPair> list(String name) throws NamingException {
			throw readOnly();
		}

		public NamingEnumeration<Binding> listBindings(Name name) throws NamingException {
			throw readOnly();
		}

		public NamingEnumeration<Binding> listBindings(String name) throws NamingException {
			throw readOnly();
		}

		public void destroySubcontext(Name name) throws NamingException {
			throw readOnly();
		}

		public void destroySubcontext(String name) throws NamingException {
			throw readOnly();
		}

		public Context createSubcontext(Name name) throws NamingException {
			throw readOnly();
		}

		public Context createSubcontext(String name) throws NamingException {
			throw readOnly();
		}

		public Object lookupLink(Name name) throws NamingException {
			return lookup(name);
		}

		public Object lookupLink(String name) throws NamingException {
			return lookup(name);
		}
	}
}
