/*
 * Stand-in for the backend server's process designer EJBs (accessprovisioning.ProcessDesignerEJB,
 * ActivityDesignerEJB, SystemConfigEJB, MessageDesignerEJB, MenuDesignerEJB, StatisticsEJB,
 * layoutEJB, StatisticsRequestEJB), where the generic rules of GenericEjb do not fit.
 */
package stubs.console;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.toolkit.common.FrontendBean;
import com.norterix.ap.common.bean.SwimRequestBean;
import com.norterix.ap.common.bean.display.CfgDisplayEntityBean;
import com.norterix.ap.common.bean.display.CfgDisplayEntityFieldBean;
import com.norterix.pd.common.bean.activity.CfgActivityBean;
import com.norterix.pd.common.bean.localization.LanguageBean;
import com.norterix.pd.common.bean.settings.CfgPriorityBean;
import com.norterix.pd.common.bean.statistics.SWDashBoardBean;
import com.norterix.pd.common.bean.statistics.StatisticsBean;
import com.norterix.pd.common.bean.process.CfgProcessActivityBean;
import com.norterix.pd.common.bean.process.CfgProcessBean;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stands in for the process designer's EJBs on the Store: the activities to synchronise are those
 * of the working realm flagged toSynchonize = 1; the processes of an activity are those whose
 * workflow holds it; a status change is stored on the process; languages are kept by name
 * (updateLanguageInUse stores the statuses given), priorities by type, display fields by entity.
 * The request dashboard counts the requests by type and status; the process statistics count the
 * activities used by a process or not and the processes by status.
 * Every other call follows the generic rules of GenericEjb.
 */
public class ProcessDesignerServices implements InvocationHandler {

	private final String name;

	private final GenericEjb generic;

	public ProcessDesignerServices(String name) {
		this.name = name;
		this.generic = new GenericEjb(name);
	}

	private static Store store() {
		return Store.get();
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		Object[] a = args == null ? new Object[0] : args;
		switch (name.substring("accessprovisioning.".length()) + "." + method.getName()) {
		case "ActivityDesignerEJB.countActivityToSynchronize":
			return toSynchronize((String) a[1]);
		case "ActivityDesignerEJB.checkUpdatableActivity":
			return generic.call("find", method.getReturnType(), method.getGenericReturnType(), a);
		case "ProcessDesignerEJB.findProcessNamesByActivityId":
			return processesOf((Long) a[0]);
		case "ActivityDesignerEJB.isActivityInProcess":
			return !processesOf((Long) a[0]).isEmpty();
		case "ProcessDesignerEJB.changeProcessStatus":
			CfgProcessBean process = process(((CfgProcessBean) a[0]).getId());
			process.setProcessStatus(((CfgProcessBean) a[0]).getProcessStatus());
			store().replace(process);
			return null;
		case "MessageDesignerEJB.findAllLanguage":
			return all(LanguageBean.class);
		case "MessageDesignerEJB.updateLanguageInUse":
			for (Object language : (java.util.List<?>) a[0])
				store().replace(language, (held, given) -> held.equals(given));
			return null;
		case "SystemConfigEJB.findPriorityDetails":
			for (Object o : store().all(CfgPriorityBean.class))
				if (((CfgPriorityBean) o).getType().equals(a[0]))
					return o;
			return null;
		case "SystemConfigEJB.updatePriority":
			store().replace(a[0], (held, given) -> ((CfgPriorityBean) held).getType().equals(((CfgPriorityBean) given).getType()));
			return null;
		case "layoutEJB.findDisplayEntityFields":
			BeanList<FrontendBean> fields = new BeanList<FrontendBean>();
			for (Object o : store().all(CfgDisplayEntityFieldBean.class))
				if (((CfgDisplayEntityFieldBean) o).getCfgDisplayEntity().getId().equals(((CfgDisplayEntityBean) a[1]).getId()))
					fields.add((FrontendBean) o);
			return fields;
		case "StatisticsEJB.findRequest4Statistic":
			return requestDashboard();
		case "StatisticsEJB.findActivity4Statistic":
			int used = 0, activities = 0;
			for (Object o : store().all(CfgActivityBean.class)) {
				activities++;
				used += processesOf(((CfgActivityBean) o).getId()).isEmpty() ? 0 : 1;
			}
			return counts("table.statistics.USED", used, "table.statistics.NOTUSED", activities - used);
		case "StatisticsEJB.findProcess4Statistics":
			Map<Long, Integer> byStatus = new TreeMap<Long, Integer>();
			for (Object o : store().all(CfgProcessBean.class))
				byStatus.merge(((CfgProcessBean) o).getProcessStatus(), 1, Integer::sum);
			BeanList<FrontendBean> processes = new BeanList<FrontendBean>();
			for (Map.Entry<Long, Integer> e : byStatus.entrySet())
				processes.addAll(counts("process.status." + e.getKey(), e.getValue()));
			return processes;
		default:
			return generic.invoke(proxy, method, args);
		}
	}

	/** One statistics row per name and count given in turn. */
	private static BeanList<FrontendBean> counts(Object... namesAndCounts) {
		BeanList<FrontendBean> result = new BeanList<FrontendBean>();
		for (int i = 0; i < namesAndCounts.length; i += 2) {
			StatisticsBean row = new StatisticsBean();
			row.setName((String) namesAndCounts[i]);
			row.setAttribute("VALUE", String.valueOf(namesAndCounts[i + 1]));
			result.add(row);
		}
		return result;
	}

	/** The requests counted by type (x) and status (z). */
	private static BeanList<SWDashBoardBean> requestDashboard() {
		Map<String, Integer> count = new TreeMap<String, Integer>();
		for (Object o : store().all(SwimRequestBean.class)) {
			SwimRequestBean request = (SwimRequestBean) o;
			count.merge(request.getReqtype() + "#" + request.getReqstatus(), 1, Integer::sum);
		}
		BeanList<SWDashBoardBean> result = new BeanList<SWDashBoardBean>();
		for (Map.Entry<String, Integer> e : count.entrySet()) {
			SWDashBoardBean bar = new SWDashBoardBean();
			bar.setVal_x(e.getKey().split("#")[0]);
			bar.setVal_z(e.getKey().split("#")[1]);
			bar.setVal_y(e.getValue().doubleValue());
			result.add(bar);
		}
		return result;
	}

	private static BeanList<FrontendBean> all(Class<?> type) {
		BeanList<FrontendBean> result = new BeanList<FrontendBean>();
		for (Object o : store().all(type))
			result.add((FrontendBean) o);
		return result;
	}

	private static CfgProcessBean process(Long id) {
		for (Object o : store().all(CfgProcessBean.class))
			if (((CfgProcessBean) o).getId().equals(id))
				return (CfgProcessBean) o;
		return null;
	}

	/** The processes whose workflow holds the activity. */
	private static BeanList<FrontendBean> processesOf(Long activityId) {
		BeanList<FrontendBean> result = new BeanList<FrontendBean>();
		for (Object o : store().all(CfgProcessBean.class)) {
			CfgProcessBean process = (CfgProcessBean) o;
			for (CfgProcessActivityBean step : process.getProcessActivitiesList()) {
				if (step.getCfgActivityBean() != null && activityId.equals(step.getCfgActivityBean().getId())) {
					result.add(process);
					break;
				}
			}
		}
		return result;
	}

	private static int toSynchronize(String realm) {
		int n = 0;
		for (Object o : store().all(CfgActivityBean.class)) {
			CfgActivityBean activity = (CfgActivityBean) o;
			if (Long.valueOf(1L).equals(activity.getToSynchonize()) && (realm == null || realm.equalsIgnoreCase(activity.getRealm())))
				n++;
		}
		return n;
	}
}
