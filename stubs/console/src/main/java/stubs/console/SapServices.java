/*
 * Stand-in for the backend server's access risk controls for SAP EJBs ccs.ApplicationEJB (the SAP systems, their
 * login properties and users, the transaction of a risk entitlement saved) and ccs.SapRoleEJB (the ids of a system's
 * roles, a role's transactions), for the SoD analyses of SAP roles that the job queue runs, and for profilemanager.UserEJB, EntitlementEJB and
 * rpd.CheckRiskEJB as that console asks them for a user's role cluster, its SAP roles and their risks, a role's and a SAP
 * system's permissions, where the generic rules of GenericEjb do not fit.
 */
package stubs.console;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.ccs.common.bean.TransactionBean;
import com.jaldefen.ccs.common.bean.WarningBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.jaldefen.rpd.common.bean.RiskBean;
import com.jaldefen.ccs.common.bean.profilerisk.RiskProfileBean;
import com.jaldefen.job.backend.scheduler.JobStatus;
import com.jaldefen.job.common.bean.JobBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.google.gson.JsonElement;
import com.jaldefen.toolkit.common.IBean;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Stands in for ccs.ApplicationEJB on the Store. Its SAP systems are the applications that a SapSystem
 * names (seed "sapSystems" over those of "sapApplications", and each one inserted through this EJB), so
 * the other applications of the store are not listed: find answers the SAP systems that match the filter; insert stores the
 * application and makes it a SAP system; delete drops both and its login properties. A SAP system's
 * login properties are the properties linked to it (RiskControlsServices.Link, seed "rpdLinks"):
 * findProperty answers one a login key of the seed ("sapLoginKeys"), the system's own or one without a
 * value, addProperties puts the given ones in their place. The users of a SAP system are those
 * granted one of its roles (RiskControlsServices.grants), each with the number of the risks it breaks in the
 * working environment at each level (attr2 high, attr3 medium, attr4 low; none when there are none); a user's
 * role cluster (profilemanager.UserEJB findEntitlement from this console) is one entry of the family 3, its id the user's,
 * above the roles of the system that the user holds: they are its children, as the roles a SAP role holds are its own
 * (profilemanager.EntitlementEJB findEntitlementChild), its authorizations (findProfile) theirs and its risks
 * (rpd.CheckRiskEJB checkEntitlement) those they break together; a role's authorizations are the permissions it grants
 * through the roles it holds too, the permissions of a SAP system its risk entitlements (findEntitlement, by name);
 * the warnings of the SAP system's roles (seed "sapWarnings") are found by role name, code and severity (0 any), a role's
 * (ccs.SapRoleEJB findWarning) those of its entitlement, by code and severity;
 * the search of users keeps those of the org unit it names (and of those under it, when asked) and
 * those whose code, name or surname holds its text. A risk entitlement inserted or modified stands for the transaction
 * it names (its value); one inserted is fulfilled, its code SAP_ and the transaction. The roles of a SAP system (ccs.SapRoleEJB findSapRoleId) are its IT roles, of the family asked;
 * a role's transactions (findTransactions) are those of its SAP system that its risk entitlements name, through the roles it holds too;
 * a SoD analysis of roles (or of a user's role cluster, its roles) queued as a job is run when the jobs are looked up (runPending). Every other call is handed
 * on to the next stand-in of the EJB.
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

	private final String name;

	private final InvocationHandler next;

	public SapServices(String name) throws javax.naming.NamingException {
		this.name = name;
		this.next = BackendContextFactory.next(name, SapServices.class);
	}

	private static Store store() {
		return Store.get();
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		Object[] a = args == null ? new Object[0] : args;
		if (method.getDeclaringClass() == Object.class)
			return next.invoke(proxy, method, args);
		if (name.equals("profilemanager.EntitlementEJB")) {
			if (method.getName().equals("findEntitlementChild") && "ACCESSRISKCONTROLS4SAP".equalsIgnoreCase(BackendContextFactory.application(a))) {
				// a user's role cluster holds the user's roles of the system
				List<Object> held = clusterRoles(a[1]) == null ? new ArrayList<Object>() : clusterRoles(a[1]);
				for (Object e : RiskControlsServices.grants(a[1]))
					if (RiskControlsServices.holds(a[1], e)) {
						// a risk entitlement held is a permission, stored unpublished
						EntitlementBean shown = Store.copy((EntitlementBean) e);
						shown.setType(RiskControlsServices.type(shown));
						shown.setPublished(shown.getPublished() == null ? 0 : shown.getPublished());
						held.add(shown);
					}
				return RiskControlsServices.page(held, (Paging) a[2]);
			}
			if (method.getName().equals("findProfile") && "ACCESSRISKCONTROLS4SAP".equalsIgnoreCase(BackendContextFactory.application(a))) {
				// a SAP role's authorizations: the permissions it grants, through the roles it holds too (a role cluster's, through each of its roles)
				List<Object> found = new ArrayList<Object>();
				List<String> keys = new ArrayList<String>();
				for (Object role : clusterRoles(a[1]) == null ? List.of(a[1]) : clusterRoles(a[1]))
					for (Object e : RiskControlsServices.grants(role))
						if (EntitlementType.PERMISSION.getCode().equals(RiskControlsServices.type((EntitlementBean) e)) && (a[0] == null || GenericEjb.matches(a[0], e))
								&& !keys.contains(RiskControlsServices.key(e))) {
							keys.add(RiskControlsServices.key(e));
							EntitlementBean shown = Store.copy((EntitlementBean) e);
							shown.setType(RiskControlsServices.type(shown));
							found.add(shown);
						}
				return RiskControlsServices.page(found, (Paging) a[2]);
			}
			if (method.getName().equals("findEntitlement") && a.length == 4 && a[0] instanceof EntitlementBean
					&& EntitlementType.PERMISSION.getCode().equals(((EntitlementBean) a[0]).getType()) && marker(((EntitlementBean) a[0]).getApplication_id()) != null
					&& "ACCESSRISKCONTROLS4SAP".equalsIgnoreCase(BackendContextFactory.application(a))) {
				// the permissions of a SAP system are its risk entitlements
				EntitlementBean filter = (EntitlementBean) a[0];
				List<Object> found = new ArrayList<Object>();
				for (Object e : store().all(RiskProfileBean.class))
					if (filter.getApplication_id().equals(((RiskProfileBean) e).getApplication_id()) && like(filter.getName(), ((RiskProfileBean) e).getName())) {
						RiskProfileBean shown = Store.copy((RiskProfileBean) e);
						shown.setType(filter.getType());
						found.add(shown);
					}
				return RiskControlsServices.page(found, (Paging) a[1]);
			}
			return next.invoke(proxy, method, args);
		}
		if (name.equals("rpd.CheckRiskEJB")) {
			List<Object> roles = method.getName().equals("checkEntitlement") ? clusterRoles(a[0]) : null;
			if (roles == null)
				return next.invoke(proxy, method, args);
			// the risks a role cluster breaks: those its roles break together, through what they hold
			List<Object> held = new ArrayList<Object>(roles);
			for (Object role : roles)
				held.addAll(RiskControlsServices.grants(role));
			EnvironmentBean env = RiskControlsServices.first(a, EnvironmentBean.class);
			return RiskControlsServices.riskInfo(held, env == null ? RiskControlsServices.working() : env);
		}
		if (name.equals("ccs.SapRoleEJB")) {
			if (method.getName().equals("findTransactions")) {
				// the role's own transactions: those its risk entitlements name (through the roles it holds too), of their SAP system
				List<Object> found = new ArrayList<Object>();
				for (Object t : store().all(TransactionBean.class))
					for (Object e : RiskControlsServices.grants(a[1]))
						if (e instanceof RiskProfileBean && ((TransactionBean) t).getName().equals(((RiskProfileBean) e).getValue())
								&& ((RiskProfileBean) e).getApplication_id().equals(RiskControlsServices.get(t, "application_id")) && (a[0] == null || GenericEjb.matches(a[0], t)) && !found.contains(t))
							found.add(t);
				return RiskControlsServices.page(found, (Paging) a[2]);
			}
			if (method.getName().equals("findWarning")) {
				// the role's own warnings: those of its entitlement, of the search's code and severity
				List<Object> found = new ArrayList<Object>();
				for (Object w : store().all(WarningBean.class))
					if (((EntitlementBean) a[1]).getId().equals(((WarningBean) w).getEntitlement_id()) && (a[0] == null || warns((WarningBean) a[0], (WarningBean) w)))
						found.add(w);
				return RiskControlsServices.page(found, (Paging) a[2]);
			}
			if (!method.getName().equals("findSapRoleId"))
				return next.invoke(proxy, method, args);
			// the SAP roles of the system, of the family asked (any without one)
			EntitlementBean filter = (EntitlementBean) a[0];
			ArrayList<Long> ids = new ArrayList<Long>();
			for (Object e : store().all(EntitlementBean.class))
				if (EntitlementType.ITROLE.getCode().equals(((EntitlementBean) e).getType()) && filter.getApplication_id().equals(((EntitlementBean) e).getApplication_id())
						&& (filter.getEntitlementFamily_id() == null || filter.getEntitlementFamily_id().equals(((EntitlementBean) e).getEntitlementFamily_id())))
					ids.add(((EntitlementBean) e).getId());
			return ids;
		}
		if (name.equals("profilemanager.UserEJB")) {
			if (method.getName().equals("findEntitlement") && a.length == 6 && a[1] instanceof ApplicationBean && a[2] instanceof UserBean
					&& "ACCESSRISKCONTROLS4SAP".equalsIgnoreCase(BackendContextFactory.application(a))) {
				// the user's role cluster: one entry above the roles of the system the user holds, its id the user's
				ApplicationBean app = (ApplicationBean) a[1];
				UserBean user = (UserBean) a[2];
				List<Object> clusters = new ArrayList<Object>();
				for (Object e : RiskControlsServices.linked(user, EntitlementBean.class))
					if (app.getId().equals(((EntitlementBean) e).getApplication_id()) && GenericEjb.matches(a[0], e) && clusters.isEmpty()) {
						EntitlementBean cluster = new EntitlementBean();
						cluster.setId(user.getId());
						cluster.setName(user.getCode());
						cluster.setType(EntitlementType.ITROLE.getCode());
						cluster.setEntitlementFamily_id(3L);
						cluster.setPublished(1);
						cluster.setApplication_id(app.getId());
						cluster.setApplication_name(app.getName());
						clusters.add(cluster);
					}
				return RiskControlsServices.page(clusters, (Paging) a[3]);
			}
			return next.invoke(proxy, method, args);
		}
		switch (method.getName()) {
		case "findWarning": {
			Object app = a[1] == null ? null : ((EntitlementBean) a[1]).getApplication_id();
			List<Object> found = new ArrayList<Object>();
			for (Object w : store().all(WarningBean.class))
				if ((app == null || app.equals(RiskControlsServices.get(w, "application_id"))) && (a[0] == null || warns((WarningBean) a[0], (WarningBean) w)))
					found.add(w);
			return RiskControlsServices.page(found, (Paging) a[2]);
		}
		case "findUserByApplication":
			return users((UserBean) a[0], (ApplicationBean) a[3], (Paging) a[6]);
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
		case "insertRiskProfile":
		case "modifyRiskProfile":
			// the transaction a risk entitlement names is its value
			if (RiskControlsServices.get(a[0], "transaction_name") != null)
				((RiskProfileBean) a[0]).setValue((String) RiskControlsServices.get(a[0], "transaction_name"));
			// a new one is fulfilled and has a code from its transaction, as the seeded ones have
			if (method.getName().equals("insertRiskProfile")) {
				((RiskProfileBean) a[0]).setFulFilled(true);
				if (((RiskProfileBean) a[0]).getCode() == null)
					((RiskProfileBean) a[0]).setCode("SAP_" + ((RiskProfileBean) a[0]).getValue());
			}
			return next.invoke(proxy, method, args);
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
			return next.invoke(proxy, method, args);
		}
	}

	/**
	 * Runs the pending SoD analyses of SAP roles (jobs of the SAP work class, operations 100 to 102), as the job queue
	 * takes them: each role of the job (its ROLE properties; a user's role cluster, each of its roles) is marked with the levels of the risks it breaks in the
	 * working environment (none when it breaks none), as the users' analysis finds them; the job ends completed, its
	 * total the number of roles.
	 */
	static void runPending() {
		for (Object o : store().all(JobBean.class)) {
			JobBean job = (JobBean) o;
			if (!JobStatus.JOB_PENDING.getValue().equals(job.getState()) || !"com.jaldefen.ccs.backend.job.Work".equals(job.getClassName())
					|| job.getOperation() == null || job.getOperation() < 100 || job.getOperation() > 102)
				continue;
			job.setStartTime(new Date());
			long roles = 0;
			for (Object p : store().all(com.jaldefen.job.common.bean.PropertyBean.class)) {
				com.jaldefen.job.common.bean.PropertyBean property = (com.jaldefen.job.common.bean.PropertyBean) p;
				if (!job.getId().equals(property.getJobId()) || !"ROLE".equals(property.getName()))
					continue;
				// a user's role cluster (its id the user's) stands for the user's roles of the job's SAP system
				EntitlementBean cluster = new EntitlementBean();
				cluster.setId(Long.valueOf(property.getValue()));
				cluster.setEntitlementFamily_id(3L);
				for (Object app : store().all(ApplicationBean.class))
					if (((ApplicationBean) app).getName().equals(job.getAttr3()))
						cluster.setApplication_id(((ApplicationBean) app).getId());
				List<Object> held = clusterRoles(cluster);
				for (Object e : store().all(EntitlementBean.class)) {
					EntitlementBean role = (EntitlementBean) e;
					if (!String.valueOf(role.getId()).equals(property.getValue()) && (held == null || !held.contains(e)))
						continue;
					boolean[] levels = new boolean[3];
					for (Object risk : RiskControlsServices.risksOf(role, RiskControlsServices.working()))
						levels[Math.max(0, Math.min(2, ((RiskBean) risk).getRiskLevel() == null ? 0 : ((RiskBean) risk).getRiskLevel().intValue()))] = true;
					role.setIncompLow(levels[0]);
					role.setIncompMedium(levels[1]);
					role.setIncompHigh(levels[2]);
					store().replace(role);
					roles++;
				}
			}
			job.setTotal(roles);
			RiskControlsServices.set(job, "progress", roles);
			job.setState(JobStatus.JOB_EXECUTED.getValue());
			job.setEndTime(new Date());
			store().replace(job);
		}
	}

	/**
	 * The roles of a user's role cluster (profilemanager.UserEJB findEntitlement from this console): the user's roles of
	 * its SAP system; null for an entitlement that is no such cluster.
	 */
	private static List<Object> clusterRoles(Object entitlement) {
		EntitlementBean cluster = (EntitlementBean) entitlement;
		if (cluster == null || cluster.getEntitlementFamily_id() == null || cluster.getEntitlementFamily_id().longValue() != 3)
			return null;
		for (Object u : store().all(UserBean.class))
			if (((UserBean) u).getId().equals(cluster.getId())) {
				List<Object> roles = new ArrayList<Object>();
				for (Object e : RiskControlsServices.linked(u, EntitlementBean.class))
					if (cluster.getApplication_id() != null && cluster.getApplication_id().equals(((EntitlementBean) e).getApplication_id()))
						roles.add(e);
				return roles;
			}
		return null;
	}

	/** The users granted a role of the SAP system, with the number of the risks each breaks at each level. */
	private static BeanList<Object> users(UserBean filter, ApplicationBean app, Paging paging) {
		List<Object> found = new ArrayList<Object>();
		for (Object u : store().all(UserBean.class)) {
			boolean granted = false;
			for (Object e : RiskControlsServices.grants(u))
				granted |= app.getId().equals(((EntitlementBean) e).getApplication_id());
			if (!granted || !inUnit(filter, (UserBean) u) || !like(filter == null ? null : filter.getGenericFilter(), (UserBean) u))
				continue;
			int[] levels = new int[3];
			for (Object risk : RiskControlsServices.risksOf(u, RiskControlsServices.working()))
				levels[Math.max(0, Math.min(2, ((RiskBean) risk).getRiskLevel() == null ? 0 : ((RiskBean) risk).getRiskLevel().intValue()))]++;
			for (int level = 0; level < 3; level++)
				RiskControlsServices.set(u, "attr" + (4 - level), levels[level] == 0 ? null : String.valueOf(levels[level]));
			found.add(u);
		}
		return RiskControlsServices.page(found, paging);
	}

	/** The SAP systems that match the filter. */
	private static BeanList<Object> find(ApplicationBean filter, Paging paging) {
		List<Object> found = new ArrayList<Object>();
		for (Object app : store().all(ApplicationBean.class))
			if (marker(((ApplicationBean) app).getId()) != null && (filter == null || GenericEjb.matches(filter, app)))
				found.add(app);
		return RiskControlsServices.page(found, paging);
	}

	/** Whether the user is of the unit the search names (or of one under it, when it asks for the hierarchy); true when it names none. */
	private static boolean inUnit(UserBean filter, UserBean user) {
		Object unit = filter == null ? null : filter.getAttribute("ORGANIZATIONAL_UNIT");
		if (unit == null)
			return true;
		GroupBean group = new GroupBean();
		group.setId(((Number) unit).longValue());
		List<Object> units = new ArrayList<Object>(List.of(group.getId()));
		if ("1".equals(filter.getAttribute("ORGANIZATIONAL_UNIT_HIER_SEARCH")))
			for (GroupBean g : PmcServices.under(group))
				units.add(g.getId());
		return units.contains(user.getOrganizationalunit_id());
	}

	/** Whether the user's code, name or surname holds the text (ignoring case); true without one. */
	private static boolean like(String text, UserBean user) {
		if (text == null || text.isEmpty())
			return true;
		for (String have : new String[] { user.getCode(), user.getName(), user.getSurname() })
			if (have != null && have.toLowerCase().contains(text.toLowerCase()))
				return true;
		return false;
	}

	/** Whether the warning is of the search's role name, code and severity (0 any). */
	private static boolean warns(WarningBean filter, WarningBean w) {
		return (filter.getSeverity() == 0 || filter.getSeverity() == w.getSeverity()) && like(filter.getEntitlement_name(), w.getEntitlement_name())
				&& like(filter.getCode(), w.getCode());
	}

	/** Whether the text matches the pattern (ignoring case, % any text); true without a pattern. */
	private static boolean like(String pattern, String text) {
		if (pattern == null || pattern.isEmpty())
			return true;
		StringBuilder p = new StringBuilder();
		for (String part : pattern.toLowerCase().split("%", -1))
			p.append(p.length() == 0 ? "" : ".*").append(java.util.regex.Pattern.quote(part));
		return text != null && text.toLowerCase().matches(p.toString());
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

	/** The SAP system of that name, or null. */
	static ApplicationBean system(String name) {
		for (Object app : store().all(ApplicationBean.class))
			if (marker(((ApplicationBean) app).getId()) != null && name.equalsIgnoreCase(((ApplicationBean) app).getName()))
				return (ApplicationBean) app;
		return null;
	}

	private static SapSystem marker(Long application) {
		for (Object o : store().all(SapSystem.class))
			if (application != null && application.equals(((SapSystem) o).application))
				return (SapSystem) o;
		return null;
	}
}
