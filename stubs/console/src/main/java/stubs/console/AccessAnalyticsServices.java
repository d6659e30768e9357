/*
 * Stand-in for the backend server's access analytics EJBs (aa.CriteriaEJB, aa.DatasetEJB, aa.ParamEJB, rm.ParamEJB),
 * where the generic rules of GenericEjb do not fit.
 */
package stubs.console;

import com.norterix.aa.common.bean.frontendbean.AACriteriaBean;
import com.norterix.aa.common.bean.frontendbean.AADatasetBean;
import com.norterix.aa.common.bean.frontendbean.AAParamBean;
import com.norterix.aa.common.bean.frontendbean.AARequestBean;
import com.norterix.aa.common.enums.Status;
import com.norterix.aa.common.utility.Parameters;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;

/**
 * Stands in for the access analytics EJBs on the Store. The console saves a new criteria or
 * dataset with modify: one without an id is stored as new (a criteria dated now). A name exists
 * when another criteria (dataset) holds it, ignoring case; a criteria (dataset) has a complete
 * analysis when a request of the Store names it with the complete state. The attribute
 * parameters are keyed by type and name: findAttributesMap answers those of the given type by
 * name, the person attributes are those of the user type, the entitlement attributes those of
 * the all type, and modify sets the value of that type and name (so does the role mining
 * rm.ParamEJB's modify). Every other call follows the generic rules of GenericEjb.
 */
public class AccessAnalyticsServices implements InvocationHandler {

	private final String name;

	private final GenericEjb generic;

	public AccessAnalyticsServices(String name) {
		this.name = name;
		this.generic = new GenericEjb(name);
	}

	private static Store store() {
		return Store.get();
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		Object[] a = args == null ? new Object[0] : args;
		switch (name + "." + method.getName()) {
		case "aa.CriteriaEJB.modify":
		case "aa.DatasetEJB.modify":
			if (Store.id(a[0]) == null) {
				if (a[0] instanceof AACriteriaBean && ((AACriteriaBean) a[0]).getCreationDate() == null)
					((AACriteriaBean) a[0]).setCreationDate(new Date());
				store().add(a[0]);
				return null;
			}
			break;
		case "aa.CriteriaEJB.checkNameExistance":
		case "aa.DatasetEJB.checkNameExistance":
			return nameHeld(a[0]);
		case "aa.CriteriaEJB.findCompleteRiskAnalysis":
			return completeRequest(((AACriteriaBean) a[0]).getId(), true);
		case "aa.DatasetEJB.findCompleteRequests":
			return completeRequest(((AADatasetBean) a[0]).getId(), false);
		case "aa.ParamEJB.findAttributesMap":
			return params(((AAParamBean) a[0]).getType());
		case "aa.ParamEJB.findPersonAttributeMap":
			return params(Parameters.TYPE_USER);
		case "aa.ParamEJB.findEntitlementAttributeMap":
			return params(Parameters.TYPE_ALL);
		case "aa.ParamEJB.modify":
		case "rm.ParamEJB.modify":
			String key = param(a[0]);
			store().removeIf(a[0].getClass(), b -> key.equals(param(b)));
			store().add(a[0]);
			return null;
		default:
			break;
		}
		return generic.invoke(proxy, method, a);
	}

	/** Whether another bean of the same class (another id) holds the bean's name, ignoring case. */
	private static Boolean nameHeld(Object bean) throws Exception {
		Method getName = bean.getClass().getMethod("getName");
		String wanted = (String) getName.invoke(bean);
		for (Object held : store().all(bean.getClass())) {
			String n = (String) getName.invoke(held);
			if (n != null && n.equalsIgnoreCase(wanted) && !Store.id(held).equals(Store.id(bean)))
				return true;
		}
		return false;
	}

	/** Whether a request of the criteria (or of the dataset) is complete. */
	private static Boolean completeRequest(Long id, boolean criteria) {
		if (id == null)
			return false;
		for (Object held : store().all(AARequestBean.class)) {
			AARequestBean r = (AARequestBean) held;
			if (id.equals(criteria ? r.getCriteria_id() : r.getDataset_id()) && Status.COMPLETE.getValue().equals(r.getState()))
				return true;
		}
		return false;
	}

	/** The type and name of an attribute parameter (of access analytics or of role mining). */
	private static String param(Object bean) {
		try {
			return bean.getClass().getMethod("getType").invoke(bean) + "/" + bean.getClass().getMethod("getName").invoke(bean);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static HashMap<String, AAParamBean> params(Integer type) {
		HashMap<String, AAParamBean> map = new HashMap<String, AAParamBean>();
		for (Object held : store().all(AAParamBean.class)) {
			AAParamBean p = (AAParamBean) held;
			if (type.equals(p.getType()))
				map.put(p.getName(), p);
		}
		return map;
	}
}
