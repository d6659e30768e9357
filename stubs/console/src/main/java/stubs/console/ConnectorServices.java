/*
 * Stand-in for the backend server's enterprise connector EJBs (connector.ClassNameEJB,
 * connector.ConnectorEJB), where the generic rules of GenericEjb do not fit.
 */
package stubs.console;

import com.jaldefen.toolkit.common.BackendException;
import com.norterix.ideasconnector.common.bean.DriverTypeBean;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/**
 * Stands in for the enterprise connector EJBs on the Store. A driver type's name is unique
 * (ignoring case): inserting or renaming to a name in use is refused with the backend's code 7052.
 * Every other call follows the generic rules of GenericEjb.
 */
public class ConnectorServices implements InvocationHandler {

	/** The EJB names this stand-in serves. */
	public static final List<String> NAMES = Arrays.asList("connector.ClassNameEJB", "connector.ConnectorEJB");

	/** Backend code of a driver type name already in use. */
	static final int DUPLICATE_TYPE = 7052;

	private final String name;

	private final GenericEjb generic;

	public ConnectorServices(String name) {
		this.name = name;
		this.generic = new GenericEjb(name);
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		Object[] a = args == null ? new Object[0] : args;
		switch (name.substring("connector.".length()) + "." + method.getName()) {
		case "ClassNameEJB.insertDriverType":
		case "ClassNameEJB.modifyDriverType":
			checkUnique((DriverTypeBean) a[0]);
			break;
		default:
			break;
		}
		return generic.invoke(proxy, method, args);
	}

	private static void checkUnique(DriverTypeBean type) throws BackendException {
		for (Object o : Store.get().all(DriverTypeBean.class)) {
			DriverTypeBean held = (DriverTypeBean) o;
			if (held.getName() != null && held.getName().equalsIgnoreCase(type.getName()) && !held.getId().equals(type.getId()))
				throw new BackendException(DUPLICATE_TYPE, "The driver type " + type.getName() + " exists");
		}
	}
}
