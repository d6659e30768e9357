/*
 * Stand-in for the backend server's access risk controls EJBs (rpd.TaskEJB, RiskEJB, DomainEJB, RemediationEJB,
 * EntitlementEJB, EnvironmentEJB, RiskTypeEJB, AnalysisEJB, CompareEnvironmentEJB, CheckRiskEJB, UserEJB, IncompEJB's and GroupEJB's
 * org units, ProfileGroupEJB's removal of a permission from an activity and an activity's permission groups, profilemanager.EntitlementEJB's entitlements of an activity, ccs.EntitlementEJB's activities of a SAP risk
 * entitlement, and
 * profilemanager.OrgUnitEJB's users of a unit and GroupEJB's units and users of an activity, for this console), where the generic rules of GenericEjb do not fit.
 */
package stubs.console;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.rpd.common.bean.DomainBean;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.profilemanager.common.bean.OrgUnitBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.dashboard.DashBoardBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.bean.RemediationBean;
import com.jaldefen.ccs.common.bean.profilerisk.RiskProfileBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.rpd.common.bean.ProfileGroupBean;
import com.jaldefen.rpd.common.bean.RequestBean;
import com.jaldefen.rpd.common.bean.RiskBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.rpd.common.risk.ActivityContainer;
import com.jaldefen.rpd.common.risk.DomainContainer;
import com.jaldefen.rpd.common.risk.EntityContainer;
import com.jaldefen.rpd.common.risk.RiskContainer;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.google.gson.JsonObject;
import com.jaldefen.toolkit.common.IBean;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import javax.naming.NamingException;

/**
 * Stands in for the access risk controls EJBs on the Store. Business activities, risks, domains and
 * mitigation controls belong to an environment; the others (entitlements, applications, users) are
 * shared. What belongs together is a Link between two beans (seed "rpdLinks", each end written
 * "Class#id"): an environment and what it holds, an activity and its permissions, risks and domains, a
 * risk and its mitigation controls, and so on. By the method's name: insert stores the bean in the
 * environment (an activity under its parent); delete drops the bean and its links; add/remove link or
 * unlink the beans given to the owner bean after them; a find with an owner bean answers the beans of
 * the filter's type linked to it (of the environment, for a type it holds), without one those of the environment. The activity tree: findInHier
 * answers the node (the root without one) and its children, findParent the path up to the root. A new
 * environment takes copies of the activities (and, asked, their risks) and of the domains of the one it
 * is made from; one made working leaves the others not working. The analysis runs of an environment are its
 * requests; running the users' one finds, for each user, the risks whose activities the user's permissions reach
 * two or more of, records each such user's violation (the highest level of those risks) in the environment, and
 * the risk check of a user (or of a permission alone, or of a list of entitlements together) answers them; the permissions listed carry the level of the
 * risks each breaks alone (those in violation: the ones that break one). The users in violation of an environment (seed "rpdViolations") are
 * those its last run recorded, by level, mitigation state, unit and text; a user's activities are those of the
 * environment that the user's permissions reach (a SAP role's, for the SAP console, those its permissions reach, each with its path), a user's domains theirs; the users of a unit, for this console,
 * are those whose seed unit is it (or under it), the units of an activity those whose roles or users' permissions map
 * to it, its users those whose permissions map to it (or, asked, to one under it). An org unit holds its roles (as the identity data links them) and what they
 * grant: the entitlements of an activity are those whose permissions map to it (or, asked, to one under it); the units in violation of a hierarchy are those whose roles break a risk (by level, name and code), the risk
 * check of a unit answers those risks, its activities and domains those its roles reach. A SAP risk entitlement
 * is a permission (at risk), linked as an entitlement to the activities it maps to (ccs.EntitlementEJB). A permission removed
 * from an activity (ProfileGroupEJB removeProfile) is unlinked from it. A permission group made for an activity is a group
 * entitlement linked to it, named after it, with its top node (type 5, AND); the permissions added to a node are nodes under
 * it (type 3), which its children are, as the nodes made under one (named after it); a change of condition turns AND to OR and back; a node removed goes with those under
 * it, the top node with its group entitlement. Every other call goes to the next stand-in of the name, else
 * follows GenericEjb.
 */
public class RiskControlsServices implements InvocationHandler {

	/** The EJB names this stand-in serves. */
	public static final List<String> NAMES = Arrays.asList("rpd.TaskEJB", "rpd.RiskEJB", "rpd.DomainEJB", "rpd.RemediationEJB",
			"rpd.EntitlementEJB", "rpd.EnvironmentEJB", "rpd.RiskTypeEJB", "rpd.AnalysisEJB", "rpd.CompareEnvironmentEJB", "rpd.CheckRiskEJB", "rpd.UserEJB",
			"rpd.IncompEJB", "rpd.GroupEJB", "rpd.ProfileGroupEJB", "profilemanager.EntitlementEJB", "ccs.EntitlementEJB",
			"profilemanager.OrgUnitEJB", "profilemanager.GroupEJB");

	/** The types each environment holds its own of. */
	static final List<Class<?>> SCOPED = Arrays.<Class<?>> asList(TaskBean.class, RiskBean.class, DomainBean.class, RemediationBean.class);

	/**
	 * Two beans that belong together, each end written "Class#id" (simple class name).
	 */
	public static class Link implements IBean {

		private static final long serialVersionUID = 1L;

		Long id;
		String a;
		String b;

		public Link() {
		}

		Link(String a, String b) {
			this.a = a;
			this.b = b;
		}

		public Long getId() {
			return id;
		}

		public void setId(Long id) {
			this.id = id;
		}

		/** The other end when one end is the key, else null. */
		String other(String key) {
			return key.equals(a) ? b : key.equals(b) ? a : null;
		}
	}

	/**
	 * A user's violation in an environment: the highest level of the risks the user breaks there.
	 */
	public static class Violation implements IBean {

		private static final long serialVersionUID = 1L;

		Long id;
		Long environmentId;
		Long userId;
		int level;

		public Long getId() {
			return id;
		}

		public void setId(Long id) {
			this.id = id;
		}
	}

	private final String name;

	/** Where the calls this stand-in does not handle go: the next stand-in of the name, or the generic rules. */
	private final InvocationHandler generic;

	public RiskControlsServices(String name) throws NamingException {
		this.name = name;
		this.generic = BackendContextFactory.next(name, RiskControlsServices.class);
	}

	private static Store store() {
		return Store.get();
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		Object[] a = args == null ? new Object[0] : args;
		String m = method.getName();
		if (method.getDeclaringClass() == Object.class)
			return generic.invoke(proxy, method, args);
		if (name.equals("profilemanager.OrgUnitEJB")) {
			if (m.equals("findUser") && "ACCESSRISKCONTROLS".equalsIgnoreCase(BackendContextFactory.application(a)))
				return page(users((UserBean) a[0], a[1], (Boolean) a[2]), (Paging) a[3]);
			return generic.invoke(proxy, method, args);
		}
		if (name.equals("profilemanager.GroupEJB")) {
			TaskBean task = first(a, TaskBean.class);
			if (task != null && (m.equals("find") || m.equals("findUser")) && "ACCESSRISKCONTROLS".equalsIgnoreCase(BackendContextFactory.application(a))) {
				List<String> tasks = keys(Arrays.asList((Object) task));
				if (Boolean.TRUE.equals(a[Arrays.asList(a).indexOf(task) + 1]))
					tasks = keys(under(task));
				List<Object> found = new ArrayList<Object>();
				if (m.equals("find")) {
					for (Object unit : store().all(GroupBean.class))
						if (a[0] == null || GenericEjb.matches(a[0], unit)) {
							if (mapsTo(unitGrants(unit), tasks))
								found.add(unit);
							for (Object u : users(new UserBean(), unit, false))
								if (reaches(u, tasks) && !found.contains(unit))
									found.add(unit);
						}
				} else {
					for (Object u : users((UserBean) a[0], a[2], (Boolean) a[4]))
						if (reaches(u, tasks))
							found.add(u);
				}
				return page(found, first(a, Paging.class));
			}
			return generic.invoke(proxy, method, args);
		}
		if (name.equals("profilemanager.EntitlementEJB")) {
			TaskBean task = first(a, TaskBean.class);
			if (task != null && m.equals("findEntitlement") && "ACCESSRISKCONTROLS".equalsIgnoreCase(BackendContextFactory.application(a))) {
				List<String> tasks = keys(Boolean.TRUE.equals(a[2]) ? under(task) : Arrays.asList((Object) task));
				List<Object> found = new ArrayList<Object>();
				for (Object e : store().all(EntitlementBean.class))
					if ((a[0] == null || GenericEjb.matches(a[0], e)) && mapsTo(permissions(e), tasks)) {
						((EntitlementBean) e).setType(type((EntitlementBean) e));
						named((EntitlementBean) e);
						found.add(e);
					}
				return page(found, (Paging) a[3]);
			}
			return generic.invoke(proxy, method, args);
		}
		if (name.equals("rpd.ProfileGroupEJB")) {
			switch (m) {
			case "removeProfile":
				// a permission removed from an activity's permissions is taken off the activity, the permission kept
				unlink(a[1], a[0]);
				return null;
			case "createProfileGroup":
			case "createAndReturnProfileGroup": {
				// a group entitlement of the activity, named after it, and the group's top node
				EntitlementBean group = new EntitlementBean();
				group.setType(EntitlementType.GROUP.getCode());
				group.setName(((TaskBean) a[0]).getName());
				store().add(group);
				link(a[0], group);
				ProfileGroupBean top = new ProfileGroupBean();
				top.setType(5L);
				top.setRoot(true);
				top.setCondition((Long) a[2]);
				top.setEntitlement_id(group.getId());
				top.setName(group.getName());
				top.setEntitlement_name(group.getName());
				return store().add(top);
			}
			case "addProfile":
				// each permission a node of the group, of the condition given
				for (Object e : (Collection<?>) a[1]) {
					EntitlementBean permission = (EntitlementBean) e;
					ProfileGroupBean node = new ProfileGroupBean();
					node.setType(3L);
					node.setParent(((ProfileGroupBean) a[0]).getId());
					node.setCondition((Long) a[2]);
					node.setEntitlement_id(permission.getId());
					node.setName(permission.getName());
					node.setEntitlement_name(permission.getName());
					node.setEntitlement_application_name(permission.getApplication_name());
					node.setAttribute("entitlement_code", permission.getCode());
					node.setAttribute("entitlement_description", permission.getDescription());
					node.setAttribute("entitlement_functionalityType_name", permission.getFunctionalityType_name());
					store().add(node);
				}
				return null;
			case "findChild":
				return page(groupNodes(((ProfileGroupBean) a[0]).getId()), (Paging) a[2]);
			case "createEntity": {
				// a node made under another (a group, a right) is named after it
				ProfileGroupBean node = (ProfileGroupBean) a[0];
				for (Object o : store().all(ProfileGroupBean.class))
					if (node.getName() == null && ((ProfileGroupBean) o).getId().equals(node.getParent()))
						node.setName(((ProfileGroupBean) o).getName());
				return store().add(node);
			}
			case "modifyCondition":
				// AND and OR change places
				((ProfileGroupBean) a[0]).setCondition(Long.valueOf(1 - ((ProfileGroupBean) a[0]).getCondition()));
				store().replace(a[0]);
				return null;
			case "removeGroup":
				removeGroup((ProfileGroupBean) a[0]);
				return null;
			default:
				return generic.invoke(proxy, method, args);
			}
		}
		EnvironmentBean env = first(a, EnvironmentBean.class);
		if (name.equals("rpd.EnvironmentEJB")) {
			if (m.equals("insert")) {
				insertEnvironment((EnvironmentBean) a[0], (EnvironmentBean) a[1], (Integer) a[2], (Integer) a[4], (Collection<?>) a[5]);
				return null;
			}
			if (m.equals("update")) {
				EnvironmentBean e = (EnvironmentBean) a[0];
				if (e.getWorking() != null && e.getWorking().longValue() == 1)
					for (Object o : store().all(EnvironmentBean.class)) {
						EnvironmentBean other = (EnvironmentBean) o;
						if (!other.getId().equals(e.getId()) && other.getWorking() != null && other.getWorking().longValue() == 1) {
							other.setWorking(0L);
							store().replace(other);
						}
					}
				store().replace(e);
				return null;
			}
			if (m.equals("delete")) {
				delete(a[0]);
				return null;
			}
			return generic.invoke(proxy, method, args);
		}
		if (name.equals("rpd.AnalysisEJB") && (m.equals("findRequest") || m.equals("startAnalysis"))) {
			if (m.equals("startAnalysis"))
				analyse((RequestBean) a[0], env);
			return page(requests(env), null);
		}
		if (name.equals("rpd.UserEJB")) {
			switch (m) {
			case "findIncompUser":
				// the violations the last run recorded, for this console; SAP's answers the user asked
				if (!"ACCESSRISKCONTROLS".equalsIgnoreCase(BackendContextFactory.application(a)))
					break;
				return page(violators((UserBean) a[0], a[1], (Boolean) a[2], env), (Paging) a[4]);
			case "findTask":
				return page(match(a[0], reached(a[1], env == null ? working() : env)), (Paging) a[3]);
			case "findDomain":
				return page(match(a[0], domains(reached(a[1], env))), (Paging) a[3]);
			default:
				break;
			}
		}
		if (name.equals("rpd.EntitlementEJB") && m.equals("findTask") && "ACCESSRISKCONTROLS4SAP".equalsIgnoreCase(BackendContextFactory.application(a))) {
			// a SAP role's activities: those its permissions reach, each with its path in the activity tree (the codes from the root, as /A/B/C)
			List<Object> found = new ArrayList<Object>();
			for (Object t : match(a[0], reachedBy(permissions(a[1]), env == null ? working() : env))) {
				TaskBean shown = Store.copy((TaskBean) t);
				shown.setPath("");
				for (Object up : path(shown))
					shown.setPath("/" + ((TaskBean) up).getCode() + shown.getPath());
				found.add(shown);
			}
			return page(found, (Paging) a[3]);
		}
		if (name.equals("rpd.IncompEJB") && m.equals("findGroup"))
			return page(unitViolators((GroupBean) a[0], (HierarchyBean) a[1], env), (Paging) a[3]);
		if (name.equals("rpd.GroupEJB") && m.equals("findDomain"))
			return page(match(a[0], domains(reachedBy(unitGrants(a[1]), env))), (Paging) a[3]);
		if (name.equals("rpd.TaskEJB") && m.equals("findTaskByGroup"))
			return page(match(a[0], reachedBy(unitGrants(a[3]), env == null ? working() : env)), (Paging) a[4]);
		if (m.equals("checkUser"))
			return riskInfo(grants(a[0]), env == null ? working() : env);
		if (m.equals("checkGroup"))
			return riskInfo(unitGrants(a[0]), env == null ? working() : env);
		if (m.equals("checkEntitlement"))
			return riskInfo(permissions(a[0]), env == null ? working() : env);
		if (m.equals("checkEntitlementList")) {
			List<Object> held = new ArrayList<Object>();
			for (Object e : (List<?>) a[0])
				held.addAll(permissions(e));
			return riskInfo(held, env == null ? working() : env);
		}
		if (name.equals("rpd.EntitlementEJB") && (m.equals("findAll") || m.equals("find") && a[0] instanceof EntitlementBean && env != null)) {
			// each of the type and application asked with the highest level of the risks it breaks alone (-1 for
			// none); a find answers those that break one, of the levels asked (any without one)
			EntitlementBean filter = (EntitlementBean) a[0];
			List<Integer> levels = new ArrayList<Integer>();
			if (filter != null && Boolean.TRUE.equals(filter.getIncompLow()))
				levels.add(0);
			if (filter != null && Boolean.TRUE.equals(filter.getIncompMedium()))
				levels.add(1);
			if (filter != null && Boolean.TRUE.equals(filter.getIncompHigh()))
				levels.add(2);
			List<Object> found = new ArrayList<Object>();
			for (Object o : store().all(EntitlementBean.class)) {
				EntitlementBean e = (EntitlementBean) o;
				if (filter != null && (filter.getType() != null && filter.getType() != 0 && !filter.getType().equals(type(e))
						|| filter.getApplication_id() != null && !filter.getApplication_id().equals(e.getApplication_id())))
					continue;
				int max = -1;
				for (Object risk : risksOf(Arrays.asList(o), env == null ? working() : env))
					max = Math.max(max, level(risk));
				if (m.equals("find") && (max < 0 || !levels.isEmpty() && !levels.contains(max)))
					continue;
				EntitlementBean shown = (EntitlementBean) Store.copy(o);
				shown.setType(type(e));
				named(shown);
				set(shown, "sodMax", max);
				found.add(shown);
			}
			return page(found, first(a, Paging.class));
		}
		if (m.equals("getCompareCountIncompUser")) {
			HashMap<String, BeanList<DashBoardBean>> result = new HashMap<String, BeanList<DashBoardBean>>();
			for (EnvironmentBean e : new EnvironmentBean[] { (EnvironmentBean) a[0], (EnvironmentBean) a[1] }) {
				List<Integer> levels = new ArrayList<Integer>();
				for (Object u : users(new UserBean(), a[2], (Boolean) a[3]))
					levels.add(levelOf((UserBean) u, e));
				result.put(e.getName(), counts(levels));
			}
			return result;
		}
		if (m.equals("getCompareCountIncompEntitlement")) {
			HashMap<String, BeanList<DashBoardBean>> result = new HashMap<String, BeanList<DashBoardBean>>();
			for (EnvironmentBean e : new EnvironmentBean[] { (EnvironmentBean) a[0], (EnvironmentBean) a[1] }) {
				List<Integer> levels = new ArrayList<Integer>();
				for (Object permission : store().all(EntitlementBean.class))
					if (a[2] == null || a[2].equals(type((EntitlementBean) permission))) {
						int max = -1;
						for (Object risk : risksOf(Arrays.asList(permission), e))
							max = Math.max(max, level(risk));
						levels.add(max);
					}
				result.put(e.getName(), counts(levels));
			}
			return result;
		}
		if (m.equals("getCompareCountIncompTask")) {
			HashMap<String, BeanList<DashBoardBean>> result = new HashMap<String, BeanList<DashBoardBean>>();
			for (EnvironmentBean e : new EnvironmentBean[] { (EnvironmentBean) a[0], (EnvironmentBean) a[1] }) {
				List<Integer> levels = new ArrayList<Integer>();
				for (Object t : held(e, TaskBean.class)) {
					int max = -1;
					for (Object risk : linked(t, RiskBean.class))
						max = Math.max(max, level(risk));
					levels.add(max);
				}
				result.put(e.getName(), counts(levels));
			}
			return result;
		}
		if (m.equals("getCompareUser")) {
			UserBean filter = (UserBean) a[0];
			Integer diff = filter == null ? null : filter.getIncompEnvDiff();
			List<Object> found = new ArrayList<Object>();
			for (Object u : users(filter == null ? new UserBean() : filter, a[1], (Boolean) a[2])) {
				int was = levelOf((UserBean) u, (EnvironmentBean) a[3]);
				int is = levelOf((UserBean) u, (EnvironmentBean) a[4]);
				if (was < 0 && is < 0)
					continue;
				// 3 better, 4 worse, 1 the same risks, 2 other risks of the same level
				int d = is < was ? 3 : is > was ? 4 : riskNames(risksOf(u, (EnvironmentBean) a[3])).equals(riskNames(risksOf(u, (EnvironmentBean) a[4]))) ? 1 : 2;
				if (diff != null && diff != 0 && diff != d)
					continue;
				UserBean shown = Store.copy((UserBean) u);
				shown.setIncompEnvDiff(d);
				set(shown, "sodMax", was);
				found.add(shown);
			}
			return page(found, (Paging) a[5]);
		}
		if (m.equals("checkCompareAnalisys")) {
			HashMap<EnvironmentBean, BeanList<Object>> result = new java.util.LinkedHashMap<EnvironmentBean, BeanList<Object>>();
			for (Object e : new Object[] { a[0], a[1] })
				if (e != null)
					result.put((EnvironmentBean) e, page(requests((EnvironmentBean) e), null));
			return result;
		}
		if (name.equals("rpd.TaskEJB")) {
			switch (m) {
			case "insert":
			case "update":
				return saveTask(m, (TaskBean) a[0], (TaskBean) a[1], env);
			case "find":
				return page(match(a[0], held(env, TaskBean.class)), (Paging) a[3]);
			case "findInHier":
				return hier((TaskBean) a[0], env, (Paging) a[3]);
			case "findParent":
				return path((TaskBean) a[0]);
			case "delete":
				deleteTask((TaskBean) a[0], (Boolean) a[2]);
				return null;
			default:
				break;
			}
		}
		if (m.equals("insert") && a.length > 0 && a[0] instanceof IBean) {
			store().add(a[0]);
			if (env != null)
				link(env, a[0]);
			return GenericEjb.plain(method.getReturnType(), a);
		}
		if (m.equals("update") && a.length > 0 && a[0] instanceof IBean) {
			store().replace(a[0]);
			return null;
		}
		if (m.equals("delete") && a.length > 0 && a[0] instanceof IBean) {
			delete(a[0]);
			return null;
		}
		Object owner = owner(a);
		if ((m.startsWith("add") || m.startsWith("remove")) && owner != null) {
			for (Object item : items(a[0])) {
				if (m.startsWith("add"))
					link(owner, item);
				else
					unlink(owner, item);
			}
			return null;
		}
		if (m.startsWith("find") && Collection.class.isAssignableFrom(method.getReturnType())) {
			Class<?> type = elementType(method.getGenericReturnType());
			if (type == null)
				type = a.length > 0 && a[0] instanceof IBean ? a[0].getClass() : null;
			if (type == null && a.length > 0 && IBean.class.isAssignableFrom(method.getParameterTypes()[0]))
				type = method.getParameterTypes()[0];
			// the first argument is the filter when it is of the type looked for, else the owner
			Object filter = a.length > 0 && type != null && type.isInstance(a[0]) ? a[0] : null;
			if (a.length > 0 && filter == null && a[0] instanceof IBean && !(a[0] instanceof EnvironmentBean))
				owner = a[0];
			if (type != null && (owner != null || env != null)) {
				List<Object> beans = owner != null ? linked(owner, type) : held(env, type);
				for (Object b : beans)
					if (b instanceof EntitlementBean)
						((EntitlementBean) b).setType(type((EntitlementBean) b));
				if (owner != null && env != null && SCOPED.contains(type)) {
					List<String> own = keys(held(env, type));
					for (java.util.Iterator<Object> i = beans.iterator(); i.hasNext();)
						if (!own.contains(key(i.next())))
							i.remove();
				}
				return page(match(filter, beans), first(a, Paging.class));
			}
		}
		return generic.invoke(proxy, method, args);
	}

	/** The beans that match the filter (all without one). */
	private static List<Object> match(Object filter, List<Object> beans) {
		List<Object> found = new ArrayList<Object>();
		for (Object b : beans)
			if (filter == null || GenericEjb.matches(filter, b))
				found.add(b);
		return found;
	}

	/** The analysis runs of the environment (each of one operation). */
	private static List<Object> requests(EnvironmentBean env) {
		List<Object> result = new ArrayList<Object>();
		for (Object r : store().all(RequestBean.class))
			if (env != null && env.getId().equals(get(r, "environment_id")))
				result.add(r);
		return result;
	}

	/**
	 * Runs the analysis of the request's operation on the environment: for the users (operation 1), each user
	 * whose permissions reach two or more activities of one risk is in violation at the highest level of those
	 * risks, which replaces what the last run recorded; the run ends completed, its count "processed/total" users.
	 */
	private static void analyse(RequestBean request, EnvironmentBean env) {
		Date start = new Date();
		int processed = 0;
		if (request.getOperation() != null && request.getOperation().longValue() == 1) {
			for (Object v : store().all(Violation.class))
				if (env.getId().equals(((Violation) v).environmentId))
					store().remove(v);
			for (Object user : store().all(UserBean.class)) {
				int max = -1;
				for (Object risk : risksOf(user, env))
					max = Math.max(max, level(risk));
				processed++;
				if (max >= 0) {
					Violation v = new Violation();
					v.environmentId = env.getId();
					v.userId = ((UserBean) user).getId();
					v.level = max;
					store().add(v);
				}
			}
		}
		for (Object r : requests(env))
			if (request.getOperation().equals(((RequestBean) r).getOperation())) {
				set(r, "state", 2L);
				set(r, "count", processed + "/" + processed);
				set(r, "startTime", start);
				set(r, "endTime", new Date());
				store().replace(r);
			}
	}

	/**
	 * The users in violation in the environment, each with its level as sodMax: those of the levels the filter
	 * asks for (all without one), mitigated or not as it asks, of the unit (or under it, for hier) and whose code,
	 * name or surname holds its text.
	 */
	private static List<Object> violators(UserBean filter, Object unit, Boolean hier, EnvironmentBean env) {
		List<Integer> levels = new ArrayList<Integer>();
		if (Boolean.TRUE.equals(filter.getIncompLow()))
			levels.add(0);
		if (Boolean.TRUE.equals(filter.getIncompMedium()))
			levels.add(1);
		if (Boolean.TRUE.equals(filter.getIncompHigh()))
			levels.add(2);
		List<Object> result = new ArrayList<Object>();
		for (Object o : store().all(Violation.class)) {
			Violation v = (Violation) o;
			if (!env.getId().equals(v.environmentId) || !(levels.isEmpty() || levels.contains(v.level)))
				continue;
			for (Object u : users(filter, unit, hier)) {
				UserBean user = (UserBean) u;
				long remediated = user.getRemediated() == null ? 0 : user.getRemediated();
				if (!user.getId().equals(v.userId) || filter.getRemediated() != null && filter.getRemediated() != remediated)
					continue;
				UserBean shown = Store.copy(user);
				set(shown, "sodMax", v.level);
				result.add(shown);
			}
		}
		return result;
	}

	private static HashSet<String> riskNames(List<Object> risks) {
		HashSet<String> names = new HashSet<String>();
		for (Object r : risks)
			names.add(((RiskBean) r).getName());
		return names;
	}

	/** Whether one of the user's permissions (those the user holds and, down the roles, those they hold) maps to one of the activities. */
	private static boolean reaches(Object user, List<String> tasks) {
		return mapsTo(grants(user), tasks);
	}

	/** Whether one of the permissions maps to one of the activities. */
	private static boolean mapsTo(List<Object> permissions, List<String> tasks) {
		for (Object permission : permissions)
			for (Object t : linked(permission, TaskBean.class))
				if (tasks.contains(key(t)))
					return true;
		return false;
	}

	/** The nodes of a permission group under the node of the id. */
	private static List<Object> groupNodes(Long parent) {
		List<Object> result = new ArrayList<Object>();
		for (Object o : store().all(ProfileGroupBean.class))
			if (parent != null && parent.equals(((ProfileGroupBean) o).getParent()))
				result.add(o);
		return result;
	}

	/** Drops the node of a permission group and those under it; the top node its group entitlement too. */
	private static void removeGroup(ProfileGroupBean node) {
		for (Object child : groupNodes(node.getId()))
			removeGroup((ProfileGroupBean) child);
		store().remove(node);
		if (node.getType() != null && node.getType() == 5L && node.getEntitlement_id() != null) {
			EntitlementBean group = new EntitlementBean();
			group.setId(node.getEntitlement_id());
			delete(group);
		}
	}

	/** The activity and those under it. */
	private static List<Object> under(TaskBean task) {
		List<Object> result = new ArrayList<Object>();
		result.add(task);
		for (Object o : store().all(TaskBean.class))
			if (task.getId().equals(((TaskBean) o).getParent()))
				result.addAll(under((TaskBean) o));
		return result;
	}

	/** The level of the user's violation that the last run of the environment recorded, -1 for none. */
	private static int levelOf(UserBean user, EnvironmentBean env) {
		for (Object o : store().all(Violation.class))
			if (env.getId().equals(((Violation) o).environmentId) && user.getId().equals(((Violation) o).userId))
				return ((Violation) o).level;
		return -1;
	}

	/** How many of the levels are 0, 1 and 2, each level that occurs as val_x with its count as val_y. */
	private static BeanList<DashBoardBean> counts(List<Integer> levels) {
		BeanList<DashBoardBean> result = new BeanList<DashBoardBean>();
		for (int level = 0; level <= 2; level++) {
			long n = 0;
			for (Integer l : levels)
				if (l == level)
					n++;
			if (n > 0) {
				DashBoardBean count = new DashBoardBean();
				set(count, "val_x", String.valueOf(level));
				set(count, "val_y", n);
				result.add(count);
			}
		}
		return result;
	}

	/** The users of the unit (by its code, else its id; or under it, for hier) whose code, name or surname holds the filter's text and whose DN its DN. */
	private static List<Object> users(UserBean filter, Object unit, Boolean hier) {
		String text = filter.getGenericFilter() == null ? null : filter.getGenericFilter().toLowerCase();
		Object dn = filter.getAttribute("DN");
		String code = unit == null ? null : (String) ((AbstractBean) unit).getAttribute("CODE");
		if (unit != null && code == null)
			for (Object o : store().all(OrgUnitBean.class))
				if (((OrgUnitBean) o).getId().equals(Store.id(unit)))
					code = ((OrgUnitBean) o).getCode();
		List<Object> result = new ArrayList<Object>();
		for (Object u : store().all(UserBean.class)) {
			UserBean user = (UserBean) u;
			if (unit != null && !inUnit(user.getCode(), code, Boolean.TRUE.equals(hier)))
				continue;
			if (text != null && !(String.valueOf(user.getCode()) + " " + user.getName() + " " + user.getSurname()).toLowerCase().contains(text))
				continue;
			if (dn != null && !String.valueOf(user.getDn()).toLowerCase().contains(String.valueOf(dn).replace("%", "").toLowerCase()))
				continue;
			result.add(user);
		}
		return result;
	}

	/** The seed user's unit is the unit or, in the hierarchy, one below it. */
	private static boolean inUnit(String userCode, String unit, boolean hier) {
		JsonObject user = store().entry("users", userCode);
		String ou = user == null || !user.has("orgUnit") ? null : user.get("orgUnit").getAsString();
		while (ou != null) {
			if (ou.equalsIgnoreCase(unit))
				return true;
			if (!hier)
				return false;
			JsonObject o = store().entry("orgUnits", ou);
			ou = o == null || !o.has("parent") ? null : o.get("parent").getAsString();
		}
		return false;
	}

	/** The activities of the environment that the user's permissions reach. */
	private static List<Object> reached(Object user, EnvironmentBean env) {
		return reachedBy(grants(user), env);
	}

	/** The activities of the environment that the permissions reach. */
	static List<Object> reachedBy(List<Object> permissions, EnvironmentBean env) {
		List<String> tasks = new ArrayList<String>();
		for (Object t : held(env, TaskBean.class))
			tasks.add(key(t));
		List<Object> result = new ArrayList<Object>();
		for (Object permission : permissions)
			for (Object t : linked(permission, TaskBean.class))
				if (tasks.contains(key(t)) && !keys(result).contains(key(t)))
					result.add(t);
		return result;
	}

	/** Fills the entitlement's shown name and description, where it has none, with its name and description. */
	private static void named(EntitlementBean e) {
		if (e.getNameI18n() == null)
			e.setNameI18n(e.getName());
		if (e.getDescriptionI18n() == null)
			e.setDescriptionI18n(e.getDescription());
	}

	/** The activities of the working environment that the org unit's roles reach: those its Activities list. */
	static List<Object> unitActivities(Object unit) {
		return reachedBy(unitGrants(unit), working());
	}

	/**
	 * The entitlements the bean holds (each link from it, "a", to an entitlement, "b"; for a user, also the roles the
	 * identity data links to the user, PmcServices.Link) and, down the roles, those they hold.
	 */
	static List<Object> grants(Object bean) {
		List<String> keys = new ArrayList<String>(Arrays.asList(key(bean)));
		if (bean instanceof UserBean && Store.id(bean) != null)
			for (Long role : PmcServices.linkedIds("User", Store.id(bean), "Entitlement"))
				keys.add("EntitlementBean#" + role);
		for (int i = 0; i < keys.size(); i++)
			for (Link l : links())
				if (keys.get(i).equals(l.a) && l.b.startsWith("EntitlementBean#") && !keys.contains(l.b))
					keys.add(l.b);
		List<Object> result = new ArrayList<Object>();
		for (Object b : store().all(EntitlementBean.class))
			if (keys.indexOf(key(b)) > 0)
				result.add(b);
		return result;
	}

	/** The domains of the activities. */
	private static List<Object> domains(List<Object> tasks) {
		List<Object> domains = new ArrayList<Object>();
		for (Object t : tasks)
			for (Object d : linked(t, DomainBean.class))
				if (!keys(domains).contains(key(d)))
					domains.add(d);
		return domains;
	}

	/**
	 * The permissions an org unit holds: its roles, as the identity data links them to it (PmcServices.Link, seed
	 * "pmcLinks"), and those they grant.
	 */
	private static List<Object> unitGrants(Object unit) {
		Long id = ((Number) Store.id(unit)).longValue();
		List<Object> result = new ArrayList<Object>();
		for (Object o : store().all(PmcServices.Link.class)) {
			PmcServices.Link l = (PmcServices.Link) o;
			if (l.joins("OrgUnit", id) && "Entitlement".equals(l.otherKind("OrgUnit", id)))
				for (Object e : store().all(EntitlementBean.class))
					if (l.other("OrgUnit", id).equals(((EntitlementBean) e).getId()))
						for (Object p : permissions(e))
							if (!keys(result).contains(key(p)))
								result.add(p);
		}
		return result;
	}

	/**
	 * The org units of the hierarchy (all without one) whose name and code match the filter's and whose roles break a
	 * risk of the environment, each with the highest level of those as sodMax: those of the levels the filter asks for
	 * (any without one).
	 */
	private static List<Object> unitViolators(GroupBean filter, HierarchyBean hierarchy, EnvironmentBean env) {
		List<Integer> levels = new ArrayList<Integer>();
		if (Boolean.TRUE.equals(get(filter, "incompLow")))
			levels.add(0);
		if (Boolean.TRUE.equals(get(filter, "incompMedium")))
			levels.add(1);
		if (Boolean.TRUE.equals(get(filter, "incompHigh")))
			levels.add(2);
		GroupBean named = new GroupBean();
		named.setName(filter.getName());
		named.setCode(filter.getCode());
		List<Object> result = new ArrayList<Object>();
		for (Object o : store().all(GroupBean.class)) {
			GroupBean unit = (GroupBean) o;
			if (hierarchy != null && hierarchy.getId() != null && !hierarchy.getId().equals(unit.getHierarchy_id()) || !GenericEjb.matches(named, unit))
				continue;
			int max = -1;
			for (Object risk : risksOf(unitGrants(unit), env))
				max = Math.max(max, level(risk));
			if (max < 0 || !levels.isEmpty() && !levels.contains(max))
				continue;
			GroupBean shown = Store.copy(unit);
			shown.setSodMax(max);
			for (Object h : store().all(HierarchyBean.class))
				if (((HierarchyBean) h).getId().equals(unit.getHierarchy_id()))
					shown.setHierarchy_name(((HierarchyBean) h).getName());
			result.add(shown);
		}
		return result;
	}

	/** The permissions an entitlement grants: itself and those it holds. */
	private static List<Object> permissions(Object entitlement) {
		List<Object> result = grants(entitlement);
		result.add(entitlement);
		return result;
	}

	/** Whether the holder holds the bean itself (a link from the one to the other). */
	static boolean holds(Object holder, Object bean) {
		for (Link l : links())
			if (key(holder).equals(l.a) && key(bean).equals(l.b))
				return true;
		return false;
	}

	/** The risks of the environment whose activities the user reaches two or more of through the permissions the user holds. */
	static List<Object> risksOf(Object user, EnvironmentBean env) {
		return risksOf(grants(user), env);
	}

	/** The risks of the environment whose activities the permissions reach two or more of. */
	static List<Object> risksOf(List<Object> permissions, EnvironmentBean env) {
		List<String> tasks = new ArrayList<String>();
		for (Object permission : permissions)
			for (Object t : linked(permission, TaskBean.class))
				tasks.add(key(t));
		List<Object> result = new ArrayList<Object>();
		for (Object risk : held(env, RiskBean.class)) {
			int n = 0;
			for (Object t : linked(risk, TaskBean.class))
				if (tasks.contains(key(t)))
					n++;
			if (n >= 2)
				result.add(risk);
		}
		return result;
	}

	private static int level(Object risk) {
		Long level = ((RiskBean) risk).getRiskLevel();
		return level == null ? 0 : level.intValue();
	}

	/** The working environment (a check that names none is made in it). */
	static EnvironmentBean working() {
		for (Object o : store().all(EnvironmentBean.class))
			if (((EnvironmentBean) o).getWorking() != null && ((EnvironmentBean) o).getWorking().longValue() == 1)
				return (EnvironmentBean) o;
		return null;
	}

	/**
	 * The risks that the permissions held (a user's, or one alone) break in the environment, by the domains of their
	 * activities: each risk with the activities reached and, under each, the permissions that reach it.
	 */
	static RiskInfo riskInfo(List<Object> held, EnvironmentBean env) {
		RiskInfo info = new RiskInfo();
		List<Object> risks = risksOf(held, env);
		HashSet<DomainContainer> domains = new HashSet<DomainContainer>();
		int max = -1;
		for (Object risk : risks) {
			max = Math.max(max, level(risk));
			HashMap<TaskBean, HashSet<ActivityContainer>> tasks = new HashMap<TaskBean, HashSet<ActivityContainer>>();
			List<Object> taskDomains = new ArrayList<Object>();
			for (Object t : linked(risk, TaskBean.class)) {
				HashSet<EntityContainer> entities = new HashSet<EntityContainer>();
				for (Object permission : linked(t, EntitlementBean.class))
					if (held.contains(permission) || keys(held).contains(key(permission))) {
						EntityContainer e = new EntityContainer();
						EntitlementBean shown = Store.copy((EntitlementBean) permission);
						shown.setType(type(shown));
						if (shown.getNameI18n() == null)
							shown.setNameI18n(shown.getName());
						e.setJrBean(shown);
						e.setProfileBeanHS(new HashSet<EntitlementBean>(Arrays.asList(shown)));
						entities.add(e);
					}
				if (entities.isEmpty())
					continue;
				ActivityContainer activity = new ActivityContainer();
				activity.setTaskBean((TaskBean) t);
				activity.setEntityCntHS(entities);
				tasks.put((TaskBean) t, new HashSet<ActivityContainer>(Arrays.asList(activity)));
				for (Object d : linked(t, DomainBean.class))
					if (!keys(taskDomains).contains(key(d)))
						taskDomains.add(d);
			}
			RiskContainer rc = new RiskContainer();
			rc.setRiskBean((RiskBean) risk);
			rc.setTaskActivityCntHS(tasks);
			for (Object d : taskDomains) {
				DomainContainer dc = null;
				for (DomainContainer have : domains)
					if (key(have.getdBean()).equals(key(d)))
						dc = have;
				if (dc == null) {
					dc = new DomainContainer();
					dc.setdBean((DomainBean) d);
					dc.setRiskCntHS(new HashSet<RiskContainer>());
					domains.add(dc);
				}
				dc.getRiskCntHS().add(rc);
			}
		}
		set(info, "allRisk", risks);
		set(info, "riskNumber", risks.size());
		set(info, "maxRiskLevel", max);
		set(info, "domainCntHS", domains);
		return info;
	}

	private static List<String> keys(List<Object> beans) {
		List<String> result = new ArrayList<String>();
		for (Object b : beans)
			result.add(key(b));
		return result;
	}

	static Object get(Object bean, String field) {
		try {
			java.lang.reflect.Field f = field(bean.getClass(), field);
			f.setAccessible(true);
			return f.get(bean);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The field of the class or of a class it extends. */
	private static java.lang.reflect.Field field(Class<?> type, String name) throws NoSuchFieldException {
		try {
			return type.getDeclaredField(name);
		} catch (NoSuchFieldException e) {
			if (type.getSuperclass() == null)
				throw e;
			return field(type.getSuperclass(), name);
		}
	}

	static void set(Object bean, String field, Object value) {
		try {
			java.lang.reflect.Field f = field(bean.getClass(), field);
			if (f.getType() == int.class && value instanceof Number)
				value = ((Number) value).intValue();
			f.setAccessible(true);
			f.set(bean, value);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The first argument of the type, or null. */
	@SuppressWarnings("unchecked")
	static <T> T first(Object[] a, Class<T> type) {
		for (Object o : a)
			if (type.isInstance(o))
				return (T) o;
		return null;
	}

	/** The bean after the first argument that the first argument's beans are added to or looked up by: not the environment. */
	private static Object owner(Object[] a) {
		for (int i = 1; i < a.length; i++)
			if (a[i] instanceof IBean && !(a[i] instanceof EnvironmentBean))
				return a[i];
		return null;
	}

	private static List<Object> items(Object o) {
		List<Object> result = new ArrayList<Object>();
		if (o instanceof IBean)
			result.add(o);
		else if (o instanceof Collection)
			for (Object e : (Collection<?>) o)
				if (e instanceof IBean)
					result.add(e);
		return result;
	}

	private static Class<?> elementType(Type t) {
		if (t instanceof ParameterizedType) {
			Type e = ((ParameterizedType) t).getActualTypeArguments()[0];
			if (e instanceof Class)
				return (Class<?>) e;
		}
		return null;
	}

	/** "Class#id" of a bean, an entitlement of any kind (a SAP risk entitlement) being an EntitlementBean. */
	static String key(Object bean) {
		Object id = Store.id(bean);
		if (id instanceof Number)
			id = ((Number) id).longValue();
		return (bean instanceof EntitlementBean ? EntitlementBean.class : bean.getClass()).getSimpleName() + "#" + id;
	}

	/** The type of an entitlement, a SAP risk entitlement being a permission (at risk). */
	static Long type(EntitlementBean e) {
		return e instanceof RiskProfileBean ? EntitlementType.PERMISSION.getCode() : e.getType();
	}

	private static List<Link> links() {
		List<Link> result = new ArrayList<Link>();
		for (Object o : store().all(Link.class))
			result.add((Link) o);
		return result;
	}

	public static void link(Object x, Object y) {
		String kx = key(x);
		String ky = key(y);
		for (Link l : links())
			if (ky.equals(l.other(kx)))
				return;
		store().add(new Link(kx, ky));
	}

	static void unlink(Object x, Object y) {
		String kx = key(x);
		String ky = key(y);
		// by its ends: a seeded link has no id to be removed by
		store().removeIf(Link.class, l -> ky.equals(((Link) l).other(kx)));
	}

	/** The beans of the type linked to the bean. */
	public static List<Object> linked(Object bean, Class<?> type) {
		String k = key(bean);
		List<String> keys = new ArrayList<String>();
		for (Link l : links()) {
			String o = l.other(k);
			if (o != null)
				keys.add(o);
		}
		List<Object> result = new ArrayList<Object>();
		for (Object b : store().all(type))
			if (keys.contains(key(b)))
				result.add(b);
		return result;
	}

	/** What the environment holds of the type: its own for a scoped type, all for a shared one. */
	static List<Object> held(EnvironmentBean env, Class<?> type) {
		return SCOPED.contains(type) ? linked(env, type) : store().all(type);
	}

	private static void delete(Object bean) {
		String k = key(bean);
		for (Link l : links())
			if (l.other(k) != null)
				store().remove(l);
		store().remove(bean);
	}

	static BeanList<Object> page(List<Object> found, Paging paging) {
		BeanList<Object> result = new BeanList<Object>();
		if (paging != null && paging.getPageSize() > 0) {
			paging.setCount(found.size());
			int from = Math.max(0, (paging.getCurrentPage() - 1) * paging.getPageSize());
			int to = Math.min(found.size(), from + paging.getPageSize());
			found = from < to ? found.subList(from, to) : new ArrayList<Object>();
			paging.setCountInPage(found.size());
			paging.setSinglePage(paging.getTotNoPages() <= 1);
		} else {
			// unpaged: all the rows, counted
			paging = paging == null ? new Paging() : paging;
			paging.setCount(found.size());
			paging.setCountInPage(found.size());
		}
		result.addAll(found);
		result.setPaging(paging);
		return result;
	}

	private static TaskBean saveTask(String m, TaskBean task, TaskBean parent, EnvironmentBean env) {
		TaskBean t = Store.copy(task);
		if (parent != null)
			t.setParent(parent.getId());
		if (m.equals("update")) {
			store().replace(t);
			return t;
		}
		store().add(t);
		if (t.getCode() == null || t.getCode().isEmpty()) {
			t.setCode("BA" + t.getId());
			store().replace(t);
		}
		link(env, t);
		return t;
	}

	private static List<TaskBean> tasks(EnvironmentBean env) {
		List<TaskBean> result = new ArrayList<TaskBean>();
		for (Object o : held(env, TaskBean.class))
			result.add((TaskBean) o);
		return result;
	}

	/** The node (the environment's root without one) followed by its children. */
	private static BeanList<Object> hier(TaskBean parent, EnvironmentBean env, Paging paging) {
		List<TaskBean> all = tasks(env);
		TaskBean node = null;
		for (TaskBean t : all)
			if (parent == null ? t.getParent() == null : t.getId().equals(parent.getId()))
				node = t;
		List<Object> children = new ArrayList<Object>();
		if (node != null)
			for (TaskBean t : all)
				if (node.getId().equals(t.getParent()))
					children.add(t);
		BeanList<Object> result = page(children, paging);
		if (node != null)
			result.add(0, node);
		return result;
	}

	/** The activity and its ancestors, up to the root. */
	private static BeanList<Object> path(TaskBean task) {
		Map<Long, TaskBean> byId = new HashMap<Long, TaskBean>();
		for (Object o : store().all(TaskBean.class))
			byId.put(((TaskBean) o).getId(), (TaskBean) o);
		BeanList<Object> result = new BeanList<Object>();
		for (TaskBean t = byId.get(task.getId()); t != null; t = t.getParent() == null ? null : byId.get(t.getParent()))
			result.add(t);
		return result;
	}

	/** Drops the activity, with its descendants when asked, else moving its children up to its parent. */
	private static void deleteTask(TaskBean task, Boolean inHier) {
		TaskBean held = null;
		for (Object o : store().all(TaskBean.class))
			if (((TaskBean) o).getId().equals(task.getId()))
				held = (TaskBean) o;
		if (held == null)
			return;
		for (Object o : store().all(TaskBean.class)) {
			TaskBean child = (TaskBean) o;
			if (held.getId().equals(child.getParent())) {
				if (Boolean.TRUE.equals(inHier)) {
					deleteTask(child, inHier);
				} else {
					child.setParent(held.getParent());
					store().replace(child);
				}
			}
		}
		delete(held);
	}

	/**
	 * Stores the new environment; made from another, it takes copies of the other's activities (copyTask 1,
	 * with their risks 2) and domains (copyDomain 1 all, 2 those listed), linked as the originals are.
	 */
	private static void insertEnvironment(EnvironmentBean to, EnvironmentBean from, int copyTask, int copyDomain, Collection<?> domains) {
		EnvironmentBean e = Store.copy(to);
		if (e.getWorking() == null)
			e.setWorking(0L);
		store().add(e);
		if (from == null)
			return;
		List<Object> copied = new ArrayList<Object>();
		if (copyTask > 0)
			copied.addAll(held(from, TaskBean.class));
		if (copyTask == 2)
			copied.addAll(held(from, RiskBean.class));
		if (copyDomain == 1)
			copied.addAll(held(from, DomainBean.class));
		else if (copyDomain == 2 && domains != null)
			for (Object d : held(from, DomainBean.class))
				for (Object chosen : domains)
					if (key(d).equals(key(chosen)))
						copied.add(d);
		Map<String, Object> copies = new HashMap<String, Object>();
		Map<Long, Long> taskIds = new HashMap<Long, Long>();
		for (Object o : copied) {
			Object c = Store.copy(o);
			setId(c, null);
			store().add(c);
			copies.put(key(o), c);
			if (o instanceof TaskBean)
				taskIds.put(((TaskBean) o).getId(), ((TaskBean) c).getId());
			link(e, c);
		}
		for (Object c : copies.values())
			if (c instanceof TaskBean && ((TaskBean) c).getParent() != null) {
				((TaskBean) c).setParent(taskIds.get(((TaskBean) c).getParent()));
				store().replace(c);
			}
		String fromKey = key(from);
		for (Link l : links()) {
			Object x = copies.get(l.a);
			Object y = copies.get(l.b);
			if (x != null && y != null)
				link(x, y);
			else if (x != null && !l.b.equals(fromKey) && !scoped(l.b))
				store().add(new Link(key(x), l.b));
			else if (y != null && !l.a.equals(fromKey) && !scoped(l.a))
				store().add(new Link(l.a, key(y)));
		}
	}

	private static boolean scoped(String key) {
		for (Class<?> c : SCOPED)
			if (key.startsWith(c.getSimpleName() + "#"))
				return true;
		return key.startsWith("EnvironmentBean#");
	}

	private static void setId(Object bean, Object id) {
		try {
			for (Method m : bean.getClass().getMethods())
				if (m.getName().equals("setId") && m.getParameterTypes().length == 1) {
					m.invoke(bean, id);
					return;
				}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
