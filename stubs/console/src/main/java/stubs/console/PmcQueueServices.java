/*
 * Stand-in for the backend server's event queues of the governance core console (emanager.EventTargetEJB,
 * emanager.EventInternalEJB), where the generic rules of GenericEjb do not fit: the role structure
 * events among the target events, and the internal events, which carry no id.
 */
package stubs.console;

import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.event.EventInternalBean;
import com.jaldefen.profilemanager.common.bean.event.EventTargetBean;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

/**
 * Stands in for the event queue EJBs on the Store, for the governance core console's calls. The
 * target events of event type 3 are the role structure events, those of the role structure
 * operations (25 to 28, the operations the role structure queue offers); the target queue (any
 * other event type) holds the rest. An internal event is the same as a held one when it is about
 * the same entity (type and code) with the same operation and event date: update replaces that
 * one, delete drops it. Other consoles' calls, and the rest, are handed on.
 */
public class PmcQueueServices implements InvocationHandler {

	/** The event type of the role structure queue. */
	private static final long ROLE_STRUCTURE = 3;

	/** The operations of the role structure events. */
	private static final List<Long> ROLE_STRUCTURE_OPERATIONS = List.of(25L, 26L, 27L, 28L);

	private final String name;

	public PmcQueueServices(String name) {
		this.name = name;
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		Object[] a = args == null ? new Object[0] : args;
		String m = method.getName();
		if (method.getDeclaringClass() != Object.class && "ACCESSGOVERNANCECORE".equalsIgnoreCase(BackendContextFactory.application(a))) {
			if (m.equals("find") && a[0] instanceof EventTargetBean)
				return targets((EventTargetBean) a[0], ((Number) a[1]).longValue() == ROLE_STRUCTURE, (Paging) a[2]);
			if (m.equals("update") && a[0] instanceof EventInternalBean) {
				Store.get().replace(a[0], PmcQueueServices::same);
				return null;
			}
			if (m.equals("delete") && a[0] instanceof Collection) {
				for (Object e : (Collection<?>) a[0])
					if (e instanceof EventInternalBean)
						Store.get().removeIf(EventInternalBean.class, held -> same(held, e));
			}
		}
		return BackendContextFactory.next(name, PmcQueueServices.class).invoke(proxy, method, args);
	}

	/** The held target events that match the filter, of the role structure or of the target queue. */
	private static Object targets(EventTargetBean filter, boolean roleStructure, Paging paging) {
		List<Object> found = new ArrayList<Object>();
		for (Object e : Store.get().all(EventTargetBean.class))
			if (GenericEjb.matches(filter, e) && ROLE_STRUCTURE_OPERATIONS.contains(((EventTargetBean) e).getOperation()) == roleStructure)
				found.add(e);
		return RiskControlsServices.page(found, paging);
	}

	/** The same internal event: about the same entity, with the same operation and event date. */
	private static boolean same(Object held, Object given) {
		EventInternalBean h = (EventInternalBean) held, g = (EventInternalBean) given;
		return Objects.equals(h.getEntity1Type(), g.getEntity1Type()) && Objects.equals(h.getEntity1Code(), g.getEntity1Code())
				&& Objects.equals(h.getOperation(), g.getOperation()) && Objects.equals(h.getDateEvent(), g.getDateEvent());
	}
}
