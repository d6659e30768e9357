/*
 * Stand-in for the backend server's business activity mapping calls (easyonboarding.ApplicationEJB)
 * and the activity calls it rests on (rpd.TaskEJB, rpd.EntitlementEJB), where the generic rules
 * of GenericEjb do not fit.
 */
package stubs.console;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.profilemanager.common.enumerations.PermissionStatus;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.rpd.common.bean.TaskProfileBean;
import com.jaldefen.toolkit.common.IBean;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;
import javax.naming.NamingException;

/**
 * Stands in for the mapping of permissions to business activities on the Store. Activities are
 * TaskBeans in a tree (parent = the parent's id, seed "tasks"); a permission is an entitlement of
 * type PERMISSION of an application (application_name); the mapping is a link of an activity and
 * a permission (TaskProfile, seed "taskProfiles"). The permissions of a list of applications, their
 * count per status and the rows permission/activity (a permission without activity gives one row
 * without it) are read from the held ones; adding and removing activities to a permission adds and
 * drops links; the activities of a permission and the permissions of an activity follow the links.
 * The activity calls of another console (by the current application of the caller's session), and every
 * other call, go to the next stand-in of the name (RiskControlsServices for the activity calls), else the
 * generic rules of GenericEjb.
 */
public class OnboardingServices implements InvocationHandler {

	/**
	 * A link of an activity to a permission.
	 */
	public static class TaskProfile implements IBean {

		private static final long serialVersionUID = 1L;

		Long id;
		Long taskId;
		Long entitlementId;

		public Long getId() {
			return id;
		}

		public void setId(Long id) {
			this.id = id;
		}
	}

	/** The console whose calls this stand-in serves. */
	static final String APPLICATION = "BUSINESSACTIVITYMAPPING";

	private final String name;

	private final GenericEjb generic;

	/** Where the calls this stand-in does not handle go: the next stand-in of the name, or the generic rules. */
	private final InvocationHandler next;

	public OnboardingServices(String name) throws NamingException {
		this.name = name;
		this.generic = new GenericEjb(name);
		this.next = BackendContextFactory.next(name, OnboardingServices.class);
	}

	private static Store store() {
		return Store.get();
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		Object[] a = args == null ? new Object[0] : args;
		// the activity calls of another console than the mapping's are the next stand-in's (the risk controls')
		if (name.startsWith("rpd.") && !APPLICATION.equalsIgnoreCase(BackendContextFactory.application(a)))
			return next.invoke(proxy, method, args);
		switch (name + "." + method.getName()) {
		case "easyonboarding.ApplicationEJB.countPermissionInfo":
			HashMap<PermissionStatus, Long> count = new HashMap<PermissionStatus, Long>();
			for (EntitlementBean p : permissions(new EntitlementBean(), (Collection<?>) a[0])) {
				PermissionStatus s = PermissionStatus.get(p.getState() == null ? PermissionStatus.UNKNOWN.getCode() : p.getState());
				count.put(s, count.containsKey(s) ? count.get(s) + 1 : 1L);
			}
			return count;
		case "easyonboarding.ApplicationEJB.findPermission":
			return page(permissions((EntitlementBean) a[0], (Collection<?>) a[1]), (Paging) a[2]);
		case "easyonboarding.ApplicationEJB.findTaskProfile":
			return page(rows((TaskProfileBean) a[0], (Collection<?>) a[2]), (Paging) a[3]);
		case "rpd.EntitlementEJB.findTaskDoveSiTrova":
			return page(tasksOf((EntitlementBean) a[1]), (Paging) a[3]);
		case "rpd.EntitlementEJB.addTask":
			for (Object t : (Collection<?>) a[0])
				if (link(((TaskBean) t).getId(), ((EntitlementBean) a[1]).getId()) == null) {
					TaskProfile l = new TaskProfile();
					l.taskId = ((TaskBean) t).getId();
					l.entitlementId = ((EntitlementBean) a[1]).getId();
					store().add(l);
				}
			return null;
		case "rpd.EntitlementEJB.removeTask":
			for (Object t : (Collection<?>) a[0]) {
				TaskProfile l = link(((TaskBean) t).getId(), ((EntitlementBean) a[1]).getId());
				if (l != null)
					store().remove(l);
			}
			return null;
		case "rpd.TaskEJB.findInHier":
			return page(children((TaskBean) a[0]), (Paging) a[3]);
		case "rpd.TaskEJB.find":
			return page(under((TaskBean) a[0], (TaskBean) a[1]), (Paging) a[3]);
		case "rpd.TaskEJB.findParent":
			BeanList<TaskBean> path = new BeanList<TaskBean>();
			for (TaskBean t = task(((TaskBean) a[0]).getId()); t != null; t = task(t.getParent()))
				path.add(t);
			return path;
		case "rpd.TaskEJB.findProfile":
			return page(permissionsOf((TaskBean) a[1]), (Paging) a[4]);
		default:
			return next.invoke(proxy, method, args);
		}
	}

	/** The activities of the mapping: those that no environment of the risk controls holds. */
	private static List<TaskBean> tasks() {
		List<TaskBean> result = new ArrayList<TaskBean>();
		for (Object o : store().all(TaskBean.class))
			if (RiskControlsServices.linked(o, EnvironmentBean.class).isEmpty())
				result.add((TaskBean) o);
		return result;
	}

	private static TaskBean task(Long id) {
		for (TaskBean t : tasks())
			if (id != null && id.equals(t.getId()))
				return t;
		return null;
	}

	private static List<TaskProfile> links() {
		List<TaskProfile> result = new ArrayList<TaskProfile>();
		for (Object o : store().all(TaskProfile.class))
			result.add((TaskProfile) o);
		return result;
	}

	private static TaskProfile link(Long taskId, Long entitlementId) {
		for (TaskProfile l : links())
			if (l.taskId.equals(taskId) && l.entitlementId.equals(entitlementId))
				return l;
		return null;
	}

	/** The parent (the root for none) followed by its children. */
	private static List<TaskBean> children(TaskBean parent) {
		List<TaskBean> result = new ArrayList<TaskBean>();
		Long id = null;
		for (TaskBean t : tasks())
			if (parent == null ? t.getParent() == null : t.getId().equals(parent.getId())) {
				result.add(t);
				id = t.getId();
				break;
			}
		for (TaskBean t : tasks())
			if (id != null && id.equals(t.getParent()))
				result.add(t);
		return result;
	}

	/** The activities below the parent (all for none) that match the filter's name, code and path. */
	private static List<TaskBean> under(TaskBean filter, TaskBean parent) {
		List<TaskBean> result = new ArrayList<TaskBean>();
		for (TaskBean t : tasks()) {
			boolean below = parent == null;
			for (TaskBean p = task(t.getParent()); !below && p != null; p = task(p.getParent()))
				below = p.getId().equals(parent.getId());
			if (below && like(filter.getName(), t.getName()) && like(filter.getCode(), t.getCode()) && like(filter.getPath(), t.getPath()))
				result.add(t);
		}
		return result;
	}

	private static List<EntitlementBean> entitlements() {
		List<EntitlementBean> result = new ArrayList<EntitlementBean>();
		for (Object o : store().all(EntitlementBean.class))
			result.add((EntitlementBean) o);
		return result;
	}

	/** The permissions of the applications (no list: of every application) that match the filter's name, code and state. */
	private static List<EntitlementBean> permissions(EntitlementBean filter, Collection<?> applications) {
		List<String> names = new ArrayList<String>();
		if (applications != null)
			for (Object o : applications)
				names.add(((ApplicationBean) o).getName().toLowerCase());
		List<EntitlementBean> result = new ArrayList<EntitlementBean>();
		for (EntitlementBean e : entitlements()) {
			if (EntitlementType.PERMISSION.getCode().equals(e.getType()) && e.getApplication_name() != null
					&& (applications == null || names.contains(e.getApplication_name().toLowerCase())) && like(filter.getName(), e.getName())
					&& like(filter.getCode(), e.getCode()) && (filter.getState() == null || filter.getState().equals(e.getState())))
				result.add(e);
		}
		return result;
	}

	/** The activities linked to the permission: the mapping's own and those of the risk controls. */
	private static List<TaskBean> tasksOf(EntitlementBean permission) {
		List<TaskBean> result = new ArrayList<TaskBean>();
		for (TaskProfile l : links())
			for (Object t : store().all(TaskBean.class))
				if (l.entitlementId.equals(permission.getId()) && l.taskId.equals(((TaskBean) t).getId()))
					result.add((TaskBean) t);
		return result;
	}

	private static List<EntitlementBean> permissionsOf(TaskBean task) {
		List<EntitlementBean> result = new ArrayList<EntitlementBean>();
		for (TaskProfile l : links())
			if (task != null && l.taskId.equals(task.getId()))
				for (EntitlementBean e : entitlements())
					if (e.getId().equals(l.entitlementId))
						result.add(e);
		return result;
	}

	/** A row per permission of the applications and activity it is mapped to, the filter's fields matching. */
	private static List<TaskProfileBean> rows(TaskProfileBean filter, Collection<?> applications) {
		List<TaskProfileBean> result = new ArrayList<TaskProfileBean>();
		for (EntitlementBean p : permissions(new EntitlementBean(), applications)) {
			List<TaskBean> tasks = tasksOf(p);
			if (tasks.isEmpty())
				tasks.add(null);
			for (TaskBean t : tasks) {
				TaskProfileBean row = new TaskProfileBean();
				row.setApplication_name(p.getApplication_name());
				row.setProfile_code(p.getCode());
				row.setProfile_name(p.getName());
				row.setProfile_state(p.getState());
				if (t != null) {
					row.setTask_code(t.getCode());
					row.setTask_name(t.getName());
					row.setTask_path(t.getPath());
				}
				if (like(filter.getApplication_name(), row.getApplication_name()) && like(filter.getProfile_name(), row.getProfile_name())
						&& like(filter.getTask_name(), row.getTask_name()) && like(filter.getTask_code(), row.getTask_code())
						&& (filter.getProfile_state() == null || filter.getProfile_state().equals(row.getProfile_state())))
					result.add(row);
			}
		}
		return result;
	}

	/** The value matches the wanted text (none: any), ignoring case, % and * as wildcards. */
	private static boolean like(String want, String have) {
		if (want == null || want.isEmpty())
			return true;
		if (have == null)
			return false;
		StringBuilder p = new StringBuilder();
		for (String part : want.toLowerCase().split("[%*]", -1))
			p.append(p.length() == 0 ? "" : ".*").append(Pattern.quote(part));
		return have.toLowerCase().matches(p.toString());
	}

	/** The page of the found ones that the paging asks for (all for none), the paging counted. */
	private static <T> BeanList<T> page(List<T> found, Paging paging) {
		int from = 0;
		int to = found.size();
		if (paging != null && paging.getPageSize() > 0) {
			paging.setCount(found.size());
			from = Math.min(found.size(), Math.max(0, (paging.getCurrentPage() - 1) * paging.getPageSize()));
			to = Math.min(found.size(), from + paging.getPageSize());
			paging.setCountInPage(to - from);
			paging.setSinglePage(paging.getTotNoPages() <= 1);
		}
		BeanList<T> result = new BeanList<T>();
		result.addAll(found.subList(from, to));
		result.setPaging(paging);
		return result;
	}
}
