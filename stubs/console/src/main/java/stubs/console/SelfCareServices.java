/*
 * Stand-in for the backend server's user EJB (profilemanager.UserEJB) where the self care console
 * reads the accounts of the signed-in user.
 */
package stubs.console;

import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.List;
import javax.naming.NamingException;

/**
 * Stands in for profilemanager.UserEJB: findAccount(filter, user, ...) answers the accounts of the
 * user given (AccountBean.person_code = the user's code) that match the filter (with a password policy, those of
 * the account configurations of that policy). Every other call
 * goes to the next stand-in of the name (BackendContextFactory.next), else the generic rules of GenericEjb.
 */
public class SelfCareServices implements InvocationHandler {

	/** Where the calls this stand-in does not handle go: the next stand-in of the name, or the generic rules. */
	private final InvocationHandler next;

	public SelfCareServices(String name) throws NamingException {
		this.next = BackendContextFactory.next(name, SelfCareServices.class);
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		if (method.getName().equals("findAccount") && args != null && args.length > 1 && args[1] instanceof UserBean) {
			Object[] a = args.clone();
			AccountBean filter = a[0] == null ? new AccountBean() : Store.copy((AccountBean) a[0]);
			filter.setPerson_code(((UserBean) a[1]).getCode());
			a[0] = filter;
			a[1] = null;
			List<?> found = (List<?>) next.invoke(proxy, method, a);
			if (filter.getPwdPolicyBean() != null && filter.getPwdPolicyBean().getId() != null)
				found.removeIf(o -> !filter.getPwdPolicyBean().getId().equals(policy(((AccountBean) o).getPwdcfg_id())));
			return found;
		}
		return next.invoke(proxy, method, args);
	}

	/** The password policy of the account configuration, null for none. */
	private static Long policy(Long configuration) {
		for (Object o : Store.get().all(PwdCfgBean.class))
			if (((PwdCfgBean) o).getId().equals(configuration))
				return ((PwdCfgBean) o).getPwdPolicy_id();
		return null;
	}
}
