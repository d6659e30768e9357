/*
 * Stand-in for the backend server's user preference EJB (profilemanager.UserPreferenceEJB).
 */
package stubs.console;

import com.jaldefen.profilemanager.common.bean.PreferenceBean;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Objects;
import javax.naming.NamingException;

/**
 * Stands in for profilemanager.UserPreferenceEJB: a user holds one preference per key (pid), so an
 * insert takes the place of the one held for the user and key, and a delete drops it; the rest
 * (find) goes to the next stand-in of the name, else the generic rules of GenericEjb.
 */
public class PreferenceServices implements InvocationHandler {

	private final InvocationHandler next;

	public PreferenceServices(String name) throws NamingException {
		this.next = BackendContextFactory.next(name, PreferenceServices.class);
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		if (!method.getName().equals("find") && args != null && args.length > 0 && args[0] instanceof PreferenceBean) {
			PreferenceBean given = (PreferenceBean) args[0];
			Store.get().removeIf(PreferenceBean.class, b -> Objects.equals(given.getUserid(), ((PreferenceBean) b).getUserid())
					&& Objects.equals(given.getPid(), ((PreferenceBean) b).getPid()));
		}
		return next.invoke(proxy, method, args);
	}
}
