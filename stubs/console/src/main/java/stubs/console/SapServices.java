/*
 * Stand-in for the backend server's access risk controls for SAP EJB ccs.ApplicationEJB (the SAP systems and their
 * login properties), where the generic rules of GenericEjb do not fit.
 */
package stubs.console;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.google.gson.JsonElement;
import com.jaldefen.toolkit.common.IBean;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stands in for ccs.ApplicationEJB on the Store. Its SAP systems are the applications that a SapSystem
 * names (seed "sapSystems" over those of "sapApplications", and each one inserted through this EJB), so
 * the other applications of the store are not listed: find answers the SAP systems that match the filter; insert stores the
 * application and makes it a SAP system; delete drops both and its login properties. A SAP system's
 * login properties are the properties linked to it (RiskControlsServices.Link, seed "rpdLinks"):
 * findProperty answers one a login key of the seed ("sapLoginKeys"), the system's own or one without a
 * value, addProperties puts the given ones in their place. Every other call
 * follows GenericEjb.
 */
public class SapServices implements InvocationHandler {

	/** Marks the application of the id as a SAP system. */
	public static class SapSystem implements IBean {

		private static final long serialVersionUID = 1L;

		Long id;
		Long application;

		public Long getId() {
			return id;
		}

		public void setId(Long id) {
			this.id = id;
		}
	}

	private final GenericEjb generic;

	public SapServices(String name) {
		this.generic = new GenericEjb(name);
	}

	private static Store store() {
		return Store.get();
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		Object[] a = args == null ? new Object[0] : args;
		if (method.getDeclaringClass() == Object.class)
			return generic.invoke(proxy, method, args);
		switch (method.getName()) {
		case "find":
			return find((ApplicationBean) a[0], (Paging) a[1]);
		case "insert": {
			ApplicationBean app = (ApplicationBean) a[0];
			store().add(app);
			SapSystem s = new SapSystem();
			s.application = app.getId();
			store().add(s);
			return null;
		}
		case "delete": {
			ApplicationBean app = (ApplicationBean) a[0];
			for (Object p : RiskControlsServices.linked(app, PropertyBean.class))
				store().remove(p);
			SapSystem s = marker(app.getId());
			if (s != null)
				store().remove(s);
			store().remove(app);
			return null;
		}
		case "findProperty": {
			List<Object> found = new ArrayList<Object>();
			for (Object p : properties(a[1]))
				if (a[0] == null || GenericEjb.matches(a[0], p))
					found.add(p);
			return RiskControlsServices.page(found, (Paging) a[2]);
		}
		case "addProperties": {
			for (Object p : RiskControlsServices.linked(a[1], PropertyBean.class))
				store().remove(p);
			for (Object p : (Collection<?>) a[0]) {
				((PropertyBean) p).setId(null);
				store().add(p);
				RiskControlsServices.link(a[1], p);
			}
			return null;
		}
		default:
			return generic.invoke(proxy, method, args);
		}
	}

	/** The SAP systems that match the filter. */
	private static BeanList<Object> find(ApplicationBean filter, Paging paging) {
		List<Object> found = new ArrayList<Object>();
		for (Object app : store().all(ApplicationBean.class))
			if (marker(((ApplicationBean) app).getId()) != null && (filter == null || GenericEjb.matches(filter, app)))
				found.add(app);
		return RiskControlsServices.page(found, paging);
	}

	/** One property a login key of the seed ("sapLoginKeys"): the system's own, else one without a value. */
	private static List<Object> properties(Object app) {
		List<Object> held = RiskControlsServices.linked(app, PropertyBean.class);
		List<Object> result = new ArrayList<Object>();
		for (JsonElement key : store().section("sapLoginKeys")) {
			PropertyBean p = null;
			for (Object h : held)
				if (key.getAsString().equals(((PropertyBean) h).getPropertyKey_name()))
					p = (PropertyBean) h;
			if (p == null) {
				p = new PropertyBean();
				p.setPropertyKey_name(key.getAsString());
			}
			result.add(p);
		}
		return result;
	}

	private static SapSystem marker(Long application) {
		for (Object o : store().all(SapSystem.class))
			if (application != null && application.equals(((SapSystem) o).application))
				return (SapSystem) o;
		return null;
	}
}
