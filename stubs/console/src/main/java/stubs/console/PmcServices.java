/*
 * Stand-in for the backend server's identity data EJBs (profilemanager.UserEJB, OrgUnitEJB, GroupEJB,
 * EntitlementEJB, ApplicationEJB, ResourceEJB, RightsEJB, administrative.EntitlementAdmEJB), the role
 * analysis of a scope and a role's statistics (rolemining.AnalyticsEJB), the e-mail templates' texts (email.templateEJB,
 * templateFinderEJB), the mail jobs (email.JobEJB) and the mails sent (email.webEmailEJB), an account configuration's accounts
 * and the permissions on them (profilemanager.PwdCfgEJB), where the generic rules of GenericEjb do not fit: the organisation tree and the links between users, roles, org units,
 * applications and resources.
 */
package stubs.console;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.PersonProfileBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.profilemanager.common.bean.OrgUnitBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.jaldefen.profilemanager.common.bean.UserAttributeBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.UserRightsBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementServiceBean;
import com.jaldefen.profilemanager.common.enumerations.AccountConfigurationFulfillmentStatus;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.profilemanager.common.enumerations.EntityType;
import com.jaldefen.profilemanager.common.interfaces.IRights;
import com.jaldefen.toolkit.common.IBean;
import com.jaldefen.toolkit.common.enums.IAMSupportedLanguage;
import com.jaldefen.job.backend.scheduler.JobStatus;
import com.jaldefen.job.common.bean.JobBean;
import com.jaldefen.localizationservice.common.bean.I18nMessageBean;
import com.jaldefen.job.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.history.HistoryBean;
import com.norterix.email.common.bean.EmailDataBean;
import com.norterix.email.common.bean.EmailTemplateBean;
import com.norterix.rolemining.common.bean.RMApplication;
import com.norterix.rolemining.common.bean.RMOrgUnit;
import com.norterix.rolemining.common.bean.RMPerson;
import com.norterix.rolemining.common.bean.RMProfile;
import com.norterix.rolemining.common.bean.RMRequest;
import com.norterix.rolemining.common.bean.RMRequestParam;
import com.norterix.rolemining.common.bean.RMRole;
import com.norterix.rolemining.common.bean.RMRoleStatistics;
import com.norterix.rolemining.common.bean.mapbean.PermissionMapBean;
import com.norterix.rolemining.common.bean.mapbean.UserMapBean;
import com.norterix.rolemining.common.interfaces.IAnalyticsEJB;
import com.norterix.set.extras.PairExtraSet;
import com.norterix.set.pair.Pair;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.jaldefen.rpd.common.bean.RiskBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.rm.algorithms.dataset.Permission;
import com.jaldefen.rm.algorithms.dataset.User;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Objects;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Stands in for the identity data EJBs on the Store. The org units are the units (GroupBean) of
 * hierarchy 1, the other hierarchies' units beside them; each forms a tree by "Parent" links:
 * findInHier answers the unit asked for followed by its children (findRoot the roots), findParent
 * the unit and its ancestors up to the root, insert stores a unit under its parent;
 * insertInGroup stores a user as a member of the unit; an org unit's users are those whose
 * organizationalunit_id is its id (or that of a unit under it, when the call asks for the
 * hierarchy), a user's units are that one and those linked to the user, a search of units with a
 * hierarchy answers the units of that hierarchy; a role's children are the roles under it by
 * "Parent" links, which adding and removing a child make and drop, its dependencies those its "Dependency" links name; a role the console creates is
 * one of the identity data, so fulfilled, and named by the name given it, not administrative, and of the application whose id it is given (by its name too);
 * a role published or withdrawn is so marked; an application's entitlements are those of its id, its users those who hold
 * its roles (as the role analysis of the application counts them). A find
 * about a bean of another kind, not linked, answers the beans whose field names that bean's id
 * (an account configuration's applications and targets by their pwdcfg_id). The other relations (a user's roles, a role's applications, an org unit's roles and
 * resources ...) are links (seed "pmcLinks", kinds by the bean's class name less "Bean"): a find
 * of one kind with a bean of another kind that has an id answers the beans linked to it; an add,
 * insert, assign or modify with a list of beans and a bean of another kind links them (storing the
 * new ones, and writing a held record of another kind than the owners, as a unit's property, as
 * given), a remove or delete unlinks them. The advanced user search matches the users' attributes, the generic filter
 * and the unit. The rights (profilemanager.RightsEJB) a user holds: checkService answers the
 * permissions among the roles given and under them (by "Parent" links) that have rights (seed
 * "pmcRights", a ServiceAttributeBean by its entitlement_id), each with its rights carrying the
 * values the user was given (insertOrUpdateUserRight, or with the roles by addEntitlementByGroup, a UserRight each); findProfileRights
 * of a permission under a role, or of a permission alone (in any console: /rpmc's permission groups), answers the permission's rights, findPermissionWithRights the permissions among the role and
 * under it that have rights (a role's Rights tab), findEntitlementRightsValues a role's values of a right (for the access requests too), which
 * insertEntitlementRights replaces for each right it gives; the other calls of the
 * rights EJB go to the next handler. The administrative roles' EJB works on the administrative
 * roles alone: a role it looks for or makes is administrative. An e-mail template keeps its
 * subject, body and SMS body in each language (a TemplateText each, by the locale's name, the
 * default language's for none): insertTemplate stores them all, updateTemplate those of its locale,
 * findEmailTemplateDetails answers the template with those of the locale asked for. The mail
 * service's job EJB looks only at the jobs that send the mails; a mail sent (email.webEmailEJB) is such a job (operation 0),
 * completed at once, the mail written to the log ("MAIL &lt;recipients&gt; &lt;template&gt;"). An account configuration's
 * accounts are those of its pwdcfg_id (of a user of the unit asked for, or of none); its permissions to synchronise are the
 * users' permissions (PersonProfileBean, PersonProfileServiceBean) on those accounts, out of sync those not verified. The
 * role analysis of a scope carries its figures (roles, users analysed and in a role, profiles, relations, assignments) and
 * each permission's (its applications, its users and units and their shares, the units' distances); the
 * scope's direct assignments are its users each with the roles they hold. The published entitlements and those the Roles search (and a role's
 * children to add) finds are the governance core's own (EntitlementBean), not the other consoles' kinds held as entitlements (the SAP risk
 * entitlements), a page cut from those alone; the business roles it finds of an application are those of the application or with a permission of it under them.
 * A role's fulfilled children, flat (findFlatFulfilledChilds, its Profiles tab), are the fulfilled permissions under it.
 * A permission's external objects (findEntitlementObjExt, its row expanded there) are the entitlements held under it by "Parent" links.
 * Every other call follows the generic rules of GenericEjb.
 */
public class PmcServices implements InvocationHandler {

	/** A relation between two held beans, by kind and id. */
	public static class Link implements IBean {

		private static final long serialVersionUID = 1L;

		Long id;
		String from;
		Long fromId;
		String to;
		Long toId;

		public Long getId() {
			return id;
		}

		public void setId(Long id) {
			this.id = id;
		}

		boolean joins(String kind, Long id) {
			return (kind.equals(from) && id.equals(fromId)) || (kind.equals(to) && id.equals(toId));
		}

		Long other(String kind, Long id) {
			return kind.equals(from) && id.equals(fromId) ? toId : fromId;
		}

		String otherKind(String kind, Long id) {
			return kind.equals(from) && id.equals(fromId) ? to : from;
		}
	}

	/** The values of a right (a permission's service attribute) that a user holds, on an account. */
	public static class UserRight implements IBean {

		private static final long serialVersionUID = 1L;

		Long id;
		Long userId;
		Long rightId;
		Long accountId;
		String value;
		List<String> values;

		public Long getId() {
			return id;
		}

		public void setId(Long id) {
			this.id = id;
		}
	}

	/** A text (subject, body or SMS body) of an e-mail template in a language. */
	public static class TemplateText implements IBean {

		private static final long serialVersionUID = 1L;

		Long id;
		Long template;
		String kind;
		String locale;
		String message;

		public Long getId() {
			return id;
		}

		public void setId(Long id) {
			this.id = id;
		}
	}

	/** The owner kinds, the one a call is about first. */
	private static final String[] OWNERS = { "User", "Entitlement", "Application", "Resource", "OrgUnit", "Hierarchy" };

	private final String name;

	private final GenericEjb generic;

	public PmcServices(String name) {
		this.name = name;
		this.generic = new GenericEjb(name);
	}

	private static Store store() {
		return Store.get();
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		Object[] a = args == null ? new Object[0] : args;
		String m = method.getName();
		// the identity data as the governance core console works on it (the org unit tree also as the risk controls and
		// access requests consoles' shared panes read it, a user's roles as the access requests' user details read them);
		// another console's calls follow the generic rules
		String application = method.getDeclaringClass() == Object.class ? null : BackendContextFactory.application(a);
		if (("ACCESSRISKCONTROLS4SAP".equalsIgnoreCase(application) || "ACCESSRISKCONTROLS".equalsIgnoreCase(application)
				|| "ACCESSREQUESTS".equalsIgnoreCase(application))
				&& (m.equals("findInHier") || m.equals("findRoot") || m.equals("findParent")))
			application = "ACCESSGOVERNANCECORE";
		if ("ACCESSREQUESTS".equalsIgnoreCase(application) && m.equals("findEntitlement") && owner(a, EntitlementBean.class) instanceof UserBean)
			application = "ACCESSGOVERNANCECORE";
		// a role's values of a right as the access requests' rights read them; the entitlements the access optimizer's new impact
		// analysis offers (the core's own, as its Roles search finds them)
		if ("ACCESSREQUESTS".equalsIgnoreCase(application) && m.equals("findEntitlementRightsValues")
				|| "ACCESSOPTIMIZER".equalsIgnoreCase(application) && m.equals("findEntitlement") && a.length > 1 && a[1] instanceof Paging)
			application = "ACCESSGOVERNANCECORE";
		// a role's users and org units as the access requests' role details and the access certifier's entitlement details read
		// them, its children and dependencies as the former, its properties as the latter
		boolean requests = "ACCESSREQUESTS".equalsIgnoreCase(application), certifier = "ACCESSCERTIFIER".equalsIgnoreCase(application);
		if ((requests || certifier) && (m.equals("findUser") || m.equals("findGroup"))
				&& owner(a, m.equals("findUser") ? UserBean.class : GroupBean.class) instanceof EntitlementBean
				|| requests && (m.equals("findEntitlementChild") || m.equals("findDependency")) || certifier && m.equals("findProperties"))
			application = "ACCESSGOVERNANCECORE";
		if ("ACCESSREQUESTS".equalsIgnoreCase(application) && m.equals("findEntitlement") && a.length == 4 && a[0] instanceof EntitlementBean
				&& ((EntitlementBean) a[0]).getId() != null) {
			// the held role looked up by its id: /swim's copy of it carries the localized texts it shows (its own, where none is
			// held) and, for a user who holds an account, that account
			EntitlementBean held = new EntitlementBean();
			held.setId(((EntitlementBean) a[0]).getId());
			a[0] = held;
		}
		if ("ACCESSGOVERNANCECORE".equalsIgnoreCase(application) && name.startsWith("email.template")) {
			switch (m) {
			case "insertTemplate":
				store().add(a[0]);
				if (a[1] instanceof Map)
					for (int i = 1; i <= 3; i++)
						for (Map.Entry<Locale, String> text : ((Map<Locale, String>) a[i]).entrySet())
							text(((EmailTemplateBean) a[0]).getId(), KINDS[i - 1], text.getKey(), text.getValue());
				return null;
			case "updateTemplate":
				EmailTemplateBean template = (EmailTemplateBean) a[0];
				store().replace(template);
				if (a[1] instanceof Locale) {
					I18nMessageBean[] texts = { template.getEmailSubject(), template.getEmailBody(), template.getSmsBody() };
					for (int i = 0; i < 3; i++)
						text(template.getId(), KINDS[i], (Locale) a[1], texts[i] == null ? null : texts[i].getMessage());
				}
				return null;
			case "deleteTemplate":
				store().remove(a[0]);
				store().removeIf(TemplateText.class, t -> ((EmailTemplateBean) a[0]).getId().equals(((TemplateText) t).template));
				return null;
			case "findEmailTemplateDetails":
				return details(a[0], a[1] instanceof Locale ? (Locale) a[1] : null);
			default:
			}
		}
		if (method.getDeclaringClass() == IRights.class && m.equals("findProfileRights") && a.length == 5)
			return page(new ArrayList<Object>(rights((EntitlementBean) a[1], null)), a);
		if ("ACCESSGOVERNANCECORE".equalsIgnoreCase(application) && method.getDeclaringClass() == IRights.class) {
			if (m.equals("checkService") || m.equals("checkRightsForAssignment"))
				return services((UserBean) a[0], (List<EntitlementBean>) a[1]);
			if (m.equals("findProfileRights") && a.length == 6)
				return page(new ArrayList<Object>(rights((EntitlementBean) a[1], null)), a);
			if (m.equals("insertOrUpdateUserRight") && a[1] instanceof UserBean) {
				userRights((List<UserRightsBean>) a[0], (UserBean) a[1]);
				return null;
			}
			if (m.equals("insertEntitlementRights")) {
				for (EntitlementServiceBean v : (List<EntitlementServiceBean>) a[1])
					store().removeIf(EntitlementServiceBean.class, o -> roleValue(o, (EntitlementBean) a[0], v.getServiceAttribute_id()));
				for (EntitlementServiceBean v : (List<EntitlementServiceBean>) a[1]) {
					v.setEntitlement_id(((EntitlementBean) a[0]).getId());
					store().add(v);
				}
				return null;
			}
			if (m.equals("findEntitlementRightsValues")) {
				List<Object> found = store().all(EntitlementServiceBean.class);
				found.removeIf(o -> !roleValue(o, (EntitlementBean) a[1], ((ServiceAttributeBean) a[0]).getId()));
				return page(found, a);
			}
		} else if ("ACCESSGOVERNANCECORE".equalsIgnoreCase(application)) {
			if (name.equals("profilemanager.administrative.EntitlementAdmEJB"))
				administrative(a);
			if (name.equals("email.JobEJB"))
				mailJobs(a);
			if (m.equals("findPermissionWithRights") || m.equals("findFlatFulfilledChilds")) {
				List<Object> found = new ArrayList<Object>();
				for (EntitlementBean p : permissions((EntitlementBean) a[1], roles(), new LinkedHashSet<Long>()))
					if ((m.startsWith("findFlat") ? p != a[1] && Boolean.TRUE.equals(p.isFulFilled()) : !rights(p, null).isEmpty())
							&& (a[0] == null || GenericEjb.matches(a[0], p)))
						found.add(p);
				return page(found, a);
			}
			if (name.equals("email.webEmailEJB") && m.startsWith("submit"))
				return sent((String) a[3], (EmailDataBean) a[2], (String) a[4], (Locale) a[5]);
			if (m.equals("findEntitlementPublished") || (m.equals("findEntitlement") && a.length > 1 && a[1] instanceof Paging)) {
				// the governance core's own entitlements (published, or the Roles search and a role's children to add), not the kinds
				// of other consoles held as entitlements (SAP risk entitlements); the business roles of an application are those of
				// it or with a permission of it under them
				String app = a[0] instanceof EntitlementBean && EntitlementType.BUSINESS_ROLE.getCode().equals(((EntitlementBean) a[0]).getType())
						? ((EntitlementBean) a[0]).getApplication_name() : null;
				if (app != null) {
					a[0] = Store.copy(a[0]);
					((EntitlementBean) a[0]).setApplication_id(null);
					((EntitlementBean) a[0]).setApplication_name(null);
				}
				// all of them asked for and the page cut from the own ones alone, so that every page of them is reached
				Paging paging = (Paging) a[1];
				a[1] = new Paging(0);
				List<Object> own = new ArrayList<Object>();
				for (Object e : (Collection<?>) BackendContextFactory.next(name, getClass()).invoke(proxy, method, a))
					if (e.getClass() == EntitlementBean.class && (app == null || ofApplication((EntitlementBean) e, app)))
						own.add(e);
				a[1] = paging;
				if (paging == null)
					return page(own, a);
				return RiskControlsServices.page(own, paging);
			}
			if (m.equals("findAccountFromGroup"))
				return page(accountsOf((PwdCfgBean) a[3], (GroupBean) a[1], Boolean.TRUE.equals(a[4]), a), a);
			if ((m.equals("findPersonProfile") || m.equals("findPersonProfileService") || m.startsWith("findOutOfSyncPersonProfile")) && a[1] instanceof PwdCfgBean)
				return page(profiles(method.getParameterTypes()[0], a, m.startsWith("findOutOfSync")), a);
			if (m.equals("findInHier"))
				return inHier(a[0], a);
			if (m.equals("findRoot"))
				return inHier(null, a);
			if (m.equals("findParent"))
				return parents(a[0]);
			if (m.equals("insert") && a.length > 2 && a[0] instanceof GroupBean && (a[2] == null || a[2] instanceof GroupBean))
				return insertUnit((GroupBean) a[0], a, (GroupBean) a[2]);
			if (m.equals("insertInGroup"))
				return store().add(member((UserBean) a[0], (GroupBean) a[2]));
			if (m.startsWith("insert") && a.length > 0 && a[0] instanceof EntitlementBean && ((EntitlementBean) a[0]).isFulFilled() == null)
				((EntitlementBean) a[0]).setFulFilled(true);
			// a role made in the console is named by the name given it (its localized name, which the lists show)
			if (m.equals("insertEntitlement") && a[0] instanceof EntitlementBean && ((EntitlementBean) a[0]).getName() == null)
				((EntitlementBean) a[0]).setName(((EntitlementBean) a[0]).getNameI18n());
			// not an administrative one, as the seeded roles (the administrative roles' EJB has marked its own), and not yet published
			if (m.equals("insertEntitlement") && a[0] instanceof EntitlementBean && ((EntitlementBean) a[0]).getAdministrative() == null)
				((EntitlementBean) a[0]).setAdministrative(0L);
			if (m.equals("insertEntitlement") && a[0] instanceof EntitlementBean && ((EntitlementBean) a[0]).getPublished() == null)
				((EntitlementBean) a[0]).setPublished(0);
			// of the application the console sends by its id alone, by its name too (which the lists and Details read)
			if ((m.equals("insertEntitlement") || m.equals("updateEntitlement")) && a[0] instanceof EntitlementBean)
				for (Object o : store().all(ApplicationBean.class))
					if (((ApplicationBean) o).getId().equals(((EntitlementBean) a[0]).getApplication_id()))
						((EntitlementBean) a[0]).setApplication_name(((ApplicationBean) o).getName());
			// a role published or withdrawn (Actions, Publish and Unpublish)
			if (m.equals("setPublishedEntitlement")) {
				EntitlementBean role = roles().get(((EntitlementBean) a[0]).getId());
				role.setPublished(Boolean.TRUE.equals(a[1]) ? 1 : 0);
				store().replace(role);
				return null;
			}
			if ((m.equals("insertEntitlement") || m.equals("updateEntitlement")) && a[0] instanceof EntitlementBean) {
				EntitlementBean before = m.startsWith("update") ? roles().get(((EntitlementBean) a[0]).getId()) : null;
				Object result = BackendContextFactory.next(name, getClass()).invoke(proxy, method, args);
				history((EntitlementBean) a[0], before);
				return result;
			}
			if ((m.equals("findApplicationAccess") || m.equals("findEntitlement")) && a.length > 1 && a[1] instanceof ApplicationBean)
				return page(permissionsOf((ApplicationBean) a[1], a), a);
			if (m.equals("findEntitlementChild") || m.equals("findDependency") || m.equals("findEntitlementObjExt"))
				return page(childrenOf(m.equals("findDependency") ? "Dependency" : "Parent", a[1], a), a);
			if (m.equals("addEntitlementChild") || m.equals("removeEntitlementChild")) {
				for (Object child : a[0] instanceof Collection ? (Collection<?>) a[0] : List.of(a[0]))
					parent((EntitlementBean) a[1], child, m.startsWith("add"));
				return null;
			}
			if (method.getDeclaringClass() == IAnalyticsEJB.class && (m.startsWith("check") || m.startsWith("requestFrom") || m.startsWith("findHashMap")))
				return analytics(m, a);
			if (method.getDeclaringClass() == IAnalyticsEJB.class && m.equals("roleStatistics"))
				return roleStatistics((Long) a[0]);
			if (m.equals("findAdvanced"))
				return page(advanced((List<UserAttributeBean>) a[0], (String) a[1], a[2], Boolean.TRUE.equals(a[3])), a);
			Class<?> type = elementType(method);
			if (m.startsWith("find") && type != null && Collection.class.isAssignableFrom(method.getReturnType())) {
				Object owner = owner(a, type);
				if (owner instanceof HierarchyBean && type == GroupBean.class)
					return page(unitsLike(a[0], (HierarchyBean) owner), a);
				if (owner instanceof UserBean && type == GroupBean.class)
					return page(unitsOf((UserBean) owner, a), a);
				if (owner instanceof UserBean && (type == AccountBean.class || type == PersonProfileBean.class))
					return page(personal((UserBean) owner, a, type), a);
				if (owner instanceof ApplicationBean && type == UserBean.class) {
					// an application's users are those who hold its roles, as its analysis counts them
					Set<Long> holders = new HashSet<Long>();
					for (UserBean u : applicationUsers(((ApplicationBean) owner).getId()))
						holders.add(u.getId());
					List<Object> users = matching(a, type);
					users.removeIf(u -> !holders.contains(((UserBean) u).getId()));
					return page(users, a);
				}
				if (owner != null)
					return page(type == UserBean.class && unit(owner) ? members(owner, a, type) : linked(owner, a, type), a);
				Object holder = holder(a, type);
				if (holder != null)
					return page(held(holder, a, type), a);
			}
			if (m.equals("addEntitlementByGroup") && a.length == 10 && a[2] != null) {
				// the rights given with the roles are the user's values of them, as IRights stores them, not records of the user
				userRights((List<UserRightsBean>) a[2], (UserBean) a[4]);
				a[2] = null;
			}
			if (m.startsWith("add") || m.startsWith("insert") || m.startsWith("assign") || m.startsWith("modify") || m.startsWith("remove")
					|| m.startsWith("delete")) {
				List<Object> listed = listed(a);
				Object owner = listed.isEmpty() ? null : owner(a, listed.get(0).getClass());
				if (owner != null) {
					for (Object b : listed) {
						if (m.startsWith("remove") || m.startsWith("delete")) {
							if (Store.id(b) != null)
								unlink(owner, b);
						} else {
							keep(b);
							link(owner, b);
						}
					}
					return GenericEjb.plain(method.getReturnType(), a);
				}
			}
		}
		return BackendContextFactory.next(name, getClass()).invoke(proxy, method, args);
	}

	/**
	 * A role made or edited in the console is a revision of its history: its name when made, each of its texts that
	 * changed when edited (a text as the screens show it, in the language's form where it has one).
	 */
	private static void history(EntitlementBean role, EntitlementBean before) {
		long revision = 0;
		for (Object o : store().all(HistoryBean.class))
			if (role.getId().equals(((HistoryBean) o).getEntId()) && EntityType.ENTITLEMENT.getValue().equals(((HistoryBean) o).getEntType()))
				revision = Math.max(revision, ((HistoryBean) o).getRevision());
		for (String field : before == null ? new String[] { "name" } : new String[] { "name", "code", "description" }) {
			Object was = before == null ? null : shown(before, field), is = shown(role, field);
			if (before != null && Objects.equals(was, is))
				continue;
			HistoryBean change = new HistoryBean();
			change.setEntId(role.getId());
			change.setEntType(EntityType.ENTITLEMENT.getValue());
			change.setRevision(revision + 1);
			change.setOperation(before == null ? 1L : 2L);
			change.setStatus(1L);
			change.setField(field);
			change.setOldVal(was == null ? null : String.valueOf(was));
			change.setNewVal(is == null ? null : String.valueOf(is));
			change.setLastModTime(new Date());
			store().add(change);
		}
	}

	private static Object shown(EntitlementBean role, String field) {
		return role.getAttribute(field + "I18n") != null ? role.getAttribute(field + "I18n") : role.getAttribute(field);
	}

	/** The texts of an e-mail template, in the order of insertTemplate's maps. */
	private static final String[] KINDS = { "subject", "body", "sms" };

	/** The name a locale's texts are kept under: the default language's for none. */
	private static String locale(Locale locale) {
		return (locale == null ? new Locale(IAMSupportedLanguage.UNUSED.getLanguage(), "") : locale).toString();
	}

	/** Keeps the template's text of that kind in that language. */
	private static void text(Long template, String kind, Locale locale, String message) {
		store().removeIf(TemplateText.class, t -> template.equals(((TemplateText) t).template) && kind.equals(((TemplateText) t).kind)
				&& locale(locale).equals(((TemplateText) t).locale));
		TemplateText text = new TemplateText();
		text.template = template;
		text.kind = kind;
		text.locale = locale(locale);
		text.message = message;
		store().add(text);
	}

	/** The held template (by its id, else by its name; a new one for none) with its texts in the language, the default language's for none. */
	private static EmailTemplateBean details(Object asked, Locale locale) {
		EmailTemplateBean result = null;
		for (Object o : asked == null ? List.of() : store().all(EmailTemplateBean.class)) {
			EmailTemplateBean t = (EmailTemplateBean) o;
			if (asked instanceof EmailTemplateBean && ((EmailTemplateBean) asked).getId() != null ? ((EmailTemplateBean) asked).getId().equals(t.getId())
					: (asked instanceof EmailTemplateBean ? ((EmailTemplateBean) asked).getName() : asked).equals(t.getName()))
				result = t;
		}
		if (result == null)
			return new EmailTemplateBean();
		I18nMessageBean[] texts = new I18nMessageBean[3];
		for (int i = 0; i < 3; i++) {
			texts[i] = new I18nMessageBean();
			for (Object o : store().all(TemplateText.class)) {
				TemplateText t = (TemplateText) o;
				if (result.getId().equals(t.template) && KINDS[i].equals(t.kind) && locale(locale).equals(t.locale))
					texts[i].setMessage(t.message);
			}
		}
		result.setEmailSubject(texts[0]);
		result.setEmailBody(texts[1]);
		result.setSmsBody(texts[2]);
		return result;
	}

	/** The administrative roles' EJB looks for and makes administrative roles: its filters and new roles are so marked. */
	private static void administrative(Object[] args) {
		for (int i = 0; i < args.length; i++)
			if (args[i] != null && args[i].getClass() == EntitlementBean.class && ((EntitlementBean) args[i]).getId() == null) {
				args[i] = Store.copy(args[i]);
				((EntitlementBean) args[i]).setAdministrative(1L);
			}
	}

	/** The mail service's job EJB holds the jobs that send the mails: its filters are of that job class, a job's properties are its own. */
	private static void mailJobs(Object[] args) {
		for (int i = 0; i < args.length; i++)
			if (args[i] instanceof JobBean && ((JobBean) args[i]).getClassName() == null) {
				args[i] = Store.copy(args[i]);
				((JobBean) args[i]).setClassName("com.norterix.email.job.EmailServiceJob");
			} else if (args[i] instanceof PropertyBean && i + 1 < args.length && args[i + 1] instanceof JobBean) {
				args[i] = Store.copy(args[i]);
				((PropertyBean) args[i]).setJobId(((JobBean) args[i + 1]).getId());
			}
	}

	/**
	 * A mail sent is a mail job of the mail service, done at once: its subject the template's (in the language, else in the
	 * default one), of the template, not sent again; its recipients are the job's property; the mail is written to the log.
	 */
	private static Object sent(String template, EmailDataBean mail, String application, Locale locale) {
		JobBean job = new JobBean();
		job.setClassName("com.norterix.email.job.EmailServiceJob");
		job.setOperation(0L);
		I18nMessageBean subject = details(template, locale).getEmailSubject();
		if (subject == null || subject.getMessage() == null)
			subject = details(template, null).getEmailSubject();
		job.setDescription(subject == null || subject.getMessage() == null ? template : subject.getMessage());
		RiskControlsServices.set(job, "attr2", template);
		job.setAttr4(String.valueOf(false));
		job.setApplication(application);
		Date now = new Date();
		job.setEnqueueTime(now);
		job.setStartTime(now);
		job.setEndTime(now);
		job.setState(JobStatus.JOB_EXECUTED.getValue());
		store().add(job);
		String to = mail == null || mail.getToAddresses() == null ? null : String.join(", ", mail.getToAddresses());
		PropertyBean recipients = new PropertyBean();
		recipients.setJobId(job.getId());
		recipients.setName("EMAIL_TO");
		recipients.setValue(to);
		store().add(recipients);
		System.out.println("MAIL " + to + " " + template);
		return null;
	}

	/** The accounts of the configuration (by their pwdcfg_id) that match the filter, of no user, of a user of no unit or of a user of the unit (and of those under it, for hier). */
	private List<Object> accountsOf(PwdCfgBean configuration, GroupBean unit, boolean hier, Object[] args) throws ReflectiveOperationException {
		Map<Long, Long> units = new HashMap<Long, Long>();
		for (Object u : store().all(UserBean.class))
			units.put(((UserBean) u).getId(), ((UserBean) u).getOrganizationalunit_id());
		List<Object> result = new ArrayList<Object>();
		for (Object o : held(configuration, args, AccountBean.class)) {
			Long person = ((AccountBean) o).getPerson_id();
			if (unit == null || unit.getId() == null || person == null || units.get(person) == null || under(units.get(person), unit.getId(), hier))
				result.add(o);
		}
		return result;
	}

	/**
	 * The permissions (of the filter's type) held on the configuration's accounts, of the user and the permission the
	 * search names (the text of their generic filters in the user's code or name, the permission's name), that match the
	 * filter; out of sync, those not verified on the target.
	 */
	private List<Object> profiles(Class<?> type, Object[] args, boolean outOfSync) throws ReflectiveOperationException {
		Set<Object> accounts = new HashSet<Object>();
		for (Object o : held(args[1], new Object[0], AccountBean.class))
			accounts.add(((AccountBean) o).getCode());
		String user = args[2] == null ? null : ((UserBean) args[2]).getGenericFilter();
		String permission = args[3] == null ? null : ((EntitlementBean) args[3]).getGenericFilter();
		List<Object> result = new ArrayList<Object>();
		for (Object o : matching(args, type)) {
			AbstractBean p = (AbstractBean) o;
			if (accounts.contains(p.getAttribute(type == PersonProfileBean.class ? "accountCode" : "personProfile_accountCode"))
					&& !(outOfSync && AccountConfigurationFulfillmentStatus.VERIFIED.getCode().equals(p.getAttribute("state")))
					&& (user == null || user.isEmpty() || like((String) p.getAttribute("person_code"), "%" + user + "%")
							|| like((String) p.getAttribute("person_name"), "%" + user + "%"))
					&& (permission == null || permission.isEmpty() || like((String) p.getAttribute("entitlement_name"), "%" + permission + "%")))
				result.add(p);
		}
		return result;
	}

	/** The permissions among the roles and under them that have rights, each with its rights as the user holds them. */
	static HashMap<EntitlementBean, BeanList<ServiceAttributeBean>> services(UserBean user, List<EntitlementBean> roles) {
		HashMap<EntitlementBean, BeanList<ServiceAttributeBean>> result = new HashMap<EntitlementBean, BeanList<ServiceAttributeBean>>();
		Map<Long, EntitlementBean> held = roles();
		for (EntitlementBean role : roles)
			for (EntitlementBean permission : permissions(role, held, new LinkedHashSet<Long>())) {
				BeanList<ServiceAttributeBean> rights = rights(permission, user);
				if (!rights.isEmpty())
					result.put(permission, rights);
			}
		return result;
	}

	/** The role itself when a permission, else the permissions under it. */
	static List<EntitlementBean> permissions(EntitlementBean role, Map<Long, EntitlementBean> held, Set<Long> seen) {
		List<EntitlementBean> result = new ArrayList<EntitlementBean>();
		if (!seen.add(role.getId()))
			return result;
		if (EntitlementType.PERMISSION.getCode().equals(role.getType())) {
			result.add(role);
			return result;
		}
		for (Link l : links())
			if ("Parent".equals(l.from) && l.fromId.equals(role.getId()) && "Entitlement".equals(l.to) && held.containsKey(l.toId))
				result.addAll(permissions(held.get(l.toId), held, seen));
		return result;
	}

	/** The rights of the permission, with the values the user holds on the permission's account. */
	private static BeanList<ServiceAttributeBean> rights(EntitlementBean permission, UserBean user) {
		BeanList<ServiceAttributeBean> result = new BeanList<ServiceAttributeBean>();
		for (Object o : store().all(ServiceAttributeBean.class)) {
			ServiceAttributeBean right = (ServiceAttributeBean) o;
			if (!permission.getId().equals(right.getEntitlement_id()))
				continue;
			if (right.getValues() == null)
				right.setValues(new ArrayList<String>());
			UserRight own = user == null ? null : userRight(user.getId(), right.getId(), permission.getAccountId());
			if (own != null) {
				right.setValue(own.value);
				right.setValues(own.values == null ? new ArrayList<String>() : own.values);
			}
			result.add(right);
		}
		return result;
	}

	/** Whether the held value is the role's of the right. */
	private static boolean roleValue(Object value, EntitlementBean role, Long right) {
		return role.getId().equals(((EntitlementServiceBean) value).getEntitlement_id()) && right.equals(((EntitlementServiceBean) value).getServiceAttribute_id());
	}

	private static UserRight userRight(Long user, Long right, Long account) {
		for (Object o : store().all(UserRight.class)) {
			UserRight r = (UserRight) o;
			if (user.equals(r.userId) && right.equals(r.rightId) && (account == null ? r.accountId == null : account.equals(r.accountId)))
				return r;
		}
		return null;
	}

	/** Stores the values of each right the user was given through a permission. */
	private static void userRights(List<UserRightsBean> given, UserBean user) {
		for (UserRightsBean rights : given) {
			Long account = rights.getEntitlement() == null ? null : rights.getEntitlement().getAccountId();
			for (ServiceAttributeBean right : rights.getRights()) {
				UserRight held = userRight(user.getId(), right.getId(), account);
				UserRight r = held == null ? new UserRight() : held;
				r.userId = user.getId();
				r.rightId = right.getId();
				r.accountId = account;
				r.value = right.getValue();
				r.values = right.getValues() == null ? null : new ArrayList<String>(right.getValues());
				if (held == null)
					store().add(r);
				else
					store().replace(r);
			}
		}
	}

	/** The kind of a bean: its class name less "Bean", an org unit of a hierarchy being an org unit. */
	static String kind(Object bean) {
		if (bean instanceof GroupBean)
			return "OrgUnit";
		String n = bean.getClass().getSimpleName();
		for (Class<?> c = bean.getClass(); c != null; c = c.getSuperclass()) {
			for (String o : OWNERS)
				if (c.getSimpleName().equals(o + "Bean"))
					return o;
		}
		return n.endsWith("Bean") ? n.substring(0, n.length() - 4) : n;
	}

	private static boolean unit(Object bean) {
		return bean instanceof OrgUnitBean || bean instanceof GroupBean;
	}

	/**
	 * The element type of the declared answer, else the one the method's name tells
	 * (findEntitlement, findResources, findProperties: EntitlementBean, ResourceBean, PropertyBean) among the beans' packages or the parameters (findRemediation:
	 * RemediationBean), else, for a plain find, that of its first bean parameter of
	 * a concrete class (its filter).
	 */
	private static Class<?> elementType(Method method) {
		Type t = method.getGenericReturnType();
		if (t instanceof ParameterizedType) {
			Type e = ((ParameterizedType) t).getActualTypeArguments()[0];
			if (e instanceof Class && IBean.class.isAssignableFrom((Class<?>) e))
				return (Class<?>) e;
		}
		String n = method.getName().replaceFirst("^find", "");
		for (String pkg : new String[] { "com.jaldefen.profilemanager.common.bean.", "com.jaldefen.profilemanager.common.bean.entitlement." }) {
			for (String one : new String[] { n, n.replaceFirst("s$", ""), n.replaceFirst("ies$", "y") }) {
				try {
					return Class.forName(pkg + one + "Bean");
				} catch (ClassNotFoundException e) {
					// not in this package
				}
			}
		}
		for (Class<?> p : method.getParameterTypes())
			if (p.getSimpleName().equals(n + "Bean"))
				return p;
		for (Class<?> p : method.getParameterTypes())
			if (n.isEmpty() && IBean.class.isAssignableFrom(p) && !p.isInterface() && !Modifier.isAbstract(p.getModifiers()))
				return p;
		return null;
	}

	/** The bean the call is about: one with an id, of a kind other than the answer's, users first. */
	private static Object owner(Object[] args, Class<?> type) {
		String answer = type == GroupBean.class ? "OrgUnit" : null;
		Object found = null;
		int rank = Integer.MAX_VALUE;
		for (Object o : args) {
			if (!(o instanceof IBean) || Store.id(o) == null || type.isInstance(o))
				continue;
			String k = kind(o);
			if (k.equals(answer))
				continue;
			for (int i = 0; i < OWNERS.length; i++)
				if (OWNERS[i].equals(k) && i < rank) {
					rank = i;
					found = o;
				}
		}
		return found;
	}

	/**
	 * The bean argument with an id, of another kind than the answer's, whose id the answer's type
	 * holds in a field named by its kind (a configuration's applications by their pwdcfg_id).
	 */
	private static Object holder(Object[] args, Class<?> type) {
		for (Object o : args)
			if (o instanceof IBean && !type.isInstance(o) && Store.id(o) != null && getter(type, kind(o).toLowerCase() + "_id") != null)
				return o;
		return null;
	}

	private static Method getter(Class<?> type, String field) {
		try {
			return type.getMethod("get" + Character.toUpperCase(field.charAt(0)) + field.substring(1));
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	/** The held beans of the type whose field names the holder's id, that match the filter. */
	private List<Object> held(Object holder, Object[] args, Class<?> type) throws ReflectiveOperationException {
		Method field = getter(type, kind(holder).toLowerCase() + "_id");
		List<Object> result = new ArrayList<Object>();
		for (Object b : matching(args, type))
			if (Store.id(holder).equals(field.invoke(b)))
				result.add(b);
		return result;
	}

	/** The beans of the list arguments. */
	private static List<Object> listed(Object[] args) {
		List<Object> result = new ArrayList<Object>();
		for (Object o : args)
			if (o instanceof Collection)
				for (Object e : (Collection<?>) o)
					if (e instanceof IBean)
						result.add(e);
		return result;
	}

	/** Stores a new bean (one without an id); writes a held record of another kind than the owners (a unit's property) as given. */
	private static void keep(Object bean) {
		if (Store.id(bean) == null)
			store().add(bean);
		else if (!List.of(OWNERS).contains(kind(bean)) && !(bean instanceof GroupBean))
			store().replace(bean);
	}

	private static List<Link> links() {
		List<Link> result = new ArrayList<Link>();
		for (Object o : store().all(Link.class))
			result.add((Link) o);
		return result;
	}

	static void link(Object owner, Object bean) {
		String k = kind(owner), bk = kind(bean);
		Long id = (Long) Store.id(owner), bid = (Long) Store.id(bean);
		for (Link l : links())
			if (l.joins(k, id) && bk.equals(l.otherKind(k, id)) && bid.equals(l.other(k, id)))
				return;
		Link l = new Link();
		l.from = k;
		l.fromId = id;
		l.to = bk;
		l.toId = bid;
		store().add(l);
	}

	static void unlink(Object owner, Object bean) {
		String k = kind(owner), bk = kind(bean);
		Long id = (Long) Store.id(owner), bid = (Long) Store.id(bean);
		for (Link l : links())
			if (l.joins(k, id) && bk.equals(l.otherKind(k, id)) && bid.equals(l.other(k, id)))
				store().remove(l);
	}

	/** The held beans of the type linked to the owner that match the filter argument of that type. */
	private List<Object> linked(Object owner, Object[] args, Class<?> type) {
		String k = kind(owner);
		Long id = (Long) Store.id(owner);
		List<Object> result = new ArrayList<Object>();
		for (Object b : matching(args, type)) {
			Long bid = (Long) Store.id(b);
			for (Link l : links())
				if (l.joins(k, id) && kind(b).equals(l.otherKind(k, id)) && bid.equals(l.other(k, id))) {
					result.add(b);
					break;
				}
		}
		return result;
	}

	/** The user as a member of the org unit. */
	private static UserBean member(UserBean user, GroupBean unit) {
		if (unit != null) {
			user.setOrganizationalunit_id(unit.getId());
			user.setOrganizationalunit_code(unit.getCode());
			user.setOrganizationalunit_name(unit.getName());
		}
		return user;
	}

	/** The units of the hierarchy that match the filter. */
	private List<Object> unitsLike(Object filter, HierarchyBean hierarchy) {
		List<Object> result = new ArrayList<Object>();
		for (Object u : (List<?>) generic.call("find", BeanList.class, BeanList.class, new Object[] { filter instanceof GroupBean ? filter : new GroupBean() }))
			if (hierarchy.getId().equals(((GroupBean) u).getHierarchy_id()))
				result.add(u);
		return result;
	}

	/** The user's org unit and the units of other hierarchies linked to the user, each with its hierarchy's name. */
	private List<Object> unitsOf(UserBean user, Object[] args) {
		List<Object> result = linked(user, args, GroupBean.class);
		GroupBean own = unit(user.getOrganizationalunit_id());
		if (own != null)
			result.add(0, own);
		for (Object u : result)
			for (Object h : store().all(HierarchyBean.class))
				if (((HierarchyBean) h).getId().equals(((GroupBean) u).getHierarchy_id()))
					((GroupBean) u).setHierarchy_name(((HierarchyBean) h).getName());
		return result;
	}

	/** The held beans of the type whose person is the user (by person_id, else by person_code) that match the filter. */
	private List<Object> personal(UserBean user, Object[] args, Class<?> type) {
		List<Object> result = new ArrayList<Object>();
		for (Object o : matching(args, type)) {
			AbstractBean b = (AbstractBean) o;
			Object person = b.getAttribute("person_id");
			if (person != null ? person.equals(user.getId()) : user.getCode().equals(b.getAttribute("person_code")))
				result.add(b);
		}
		return result;
	}

	/** The held entitlements of the application (by their application_id, or linked to it) that match the filter. */
	private List<Object> permissionsOf(ApplicationBean application, Object[] args) {
		List<Object> linked = new ArrayList<Object>();
		for (Object e : linked(application, args, EntitlementBean.class))
			linked.add(Store.id(e));
		List<Object> result = new ArrayList<Object>();
		for (Object e : matching(args, EntitlementBean.class))
			if (application.getId().equals(((EntitlementBean) e).getApplication_id()) || linked.contains(Store.id(e)))
				result.add(e);
		return result;
	}

	/** The held roles under the role (by "Parent" links), or that it depends on (by "Dependency" links), that match the filter. */
	private List<Object> childrenOf(String kind, Object role, Object[] args) {
		List<Object> result = new ArrayList<Object>();
		for (Object e : matching(new Object[] { args[0] }, EntitlementBean.class))
			for (Link l : links())
				if (kind.equals(l.from) && l.fromId.equals(Store.id(role)) && "Entitlement".equals(l.to) && l.toId.equals(Store.id(e)))
					result.add(e);
		return result;
	}

	/** Puts the role under the parent role, or takes it from under it. */
	private static void parent(EntitlementBean parent, Object role, boolean add) {
		for (Link l : links())
			if ("Parent".equals(l.from) && l.fromId.equals(parent.getId()) && "Entitlement".equals(l.to) && l.toId.equals(Store.id(role))) {
				if (!add)
					store().remove(l);
				return;
			}
		if (add) {
			Link l = new Link();
			l.from = "Parent";
			l.fromId = parent.getId();
			l.to = "Entitlement";
			l.toId = (Long) Store.id(role);
			store().add(l);
		}
	}

	/**
	 * The held users of the org unit (and of the units under it, when a true flag asks for the
	 * hierarchy): those of the unit and those linked to it (a group of another hierarchy).
	 */
	private List<Object> members(Object unit, Object[] args, Class<?> type) {
		boolean hier = false;
		for (Object o : args)
			if (Boolean.TRUE.equals(o))
				hier = true;
		List<Long> units = new ArrayList<Long>();
		units.add((Long) Store.id(unit));
		if (hier)
			for (GroupBean u : under(unit))
				units.add(u.getId());
		List<Object> result = new ArrayList<Object>();
		for (Object b : matching(args, type))
			if (units.contains(((UserBean) b).getOrganizationalunit_id()) || linkedTo(b, "OrgUnit", units))
				result.add(b);
		return result;
	}

	/** Whether a link joins the bean to one of the beans of that kind and those ids. */
	private static boolean linkedTo(Object bean, String kind, List<Long> ids) {
		String k = kind(bean);
		Long id = (Long) Store.id(bean);
		for (Link l : links())
			if (l.joins(k, id) && kind.equals(l.otherKind(k, id)) && ids.contains(l.other(k, id)))
				return true;
		return false;
	}

	/**
	 * The held users whose attributes hold the values the search gives (text ignoring case, % and *
	 * as wildcards; the UME attribute, when searched, holds their UME type), whose code, name or
	 * surname holds the generic filter, and who belong to the unit (and those under it, for hier).
	 */
	private List<Object> advanced(List<UserAttributeBean> attributes, String filter, Object unit, boolean hier) {
		List<Object> result = new ArrayList<Object>();
		List<Object> users = unit == null ? matching(new Object[0], UserBean.class) : members(unit, new Object[] { hier }, UserBean.class);
		for (Object o : users) {
			UserBean u = (UserBean) o;
			boolean ok = filter == null || filter.isEmpty() || like(u.getCode(), "%" + filter + "%") || like(u.getName(), "%" + filter + "%")
					|| like(u.getSurname(), "%" + filter + "%");
			if (attributes != null)
				for (UserAttributeBean a : attributes) {
					if (a.getValue() == null || a.getValue().isEmpty())
						continue;
					Object have = "UME".equalsIgnoreCase(a.getName()) ? u.getUmeType() : u.getAttribute(a.getName());
					ok &= have != null && like(String.valueOf(have), a.getValue());
				}
			if (ok)
				result.add(u);
		}
		return result;
	}

	private static boolean like(String have, String want) {
		if (have == null)
			return false;
		StringBuilder p = new StringBuilder();
		for (String part : want.toLowerCase().split("[%*]", -1))
			p.append(p.length() == 0 ? "" : ".*").append(Pattern.quote(part));
		return have.toLowerCase().matches(p.toString());
	}

	/** The held beans of the type that match the filter argument of that type. */
	private List<Object> matching(Object[] args, Class<?> type) {
		Object filter = null;
		for (Object o : args)
			if (o != null && o.getClass() == type)
				filter = o;
		return (List<Object>) generic.call("find", BeanList.class, BeanList.class, filter == null ? new Object[] { newBean(type) } : new Object[] { filter });
	}

	private static Object newBean(Class<?> type) {
		try {
			return type.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static BeanList<Object> page(List<Object> found, Object[] args) {
		BeanList<Object> result = new BeanList<Object>();
		result.addAll(found);
		Paging paging = null;
		for (Object o : args)
			if (o instanceof Paging)
				paging = (Paging) o;
		if (paging != null) {
			paging.setCount(found.size());
			paging.setCountInPage(found.size());
			paging.setSinglePage(true);
		}
		result.setPaging(paging == null ? new Paging() : paging);
		return result;
	}

	/** The held units of the hierarchy (the organisation's, 1, for none). */
	private static List<GroupBean> units(Long hierarchy) {
		List<GroupBean> result = new ArrayList<GroupBean>();
		for (Object o : store().all(GroupBean.class))
			if ((hierarchy == null ? Long.valueOf(1) : hierarchy).equals(((GroupBean) o).getHierarchy_id()))
				result.add((GroupBean) o);
		return result;
	}

	/** The id of the unit's parent, null for a root. */
	private static Long parentOf(Long id) {
		for (Link l : links())
			if ("Parent".equals(l.from) && "OrgUnit".equals(l.to) && id.equals(l.toId))
				return l.fromId;
		return null;
	}

	private static List<GroupBean> children(Long id, Long hierarchy) {
		List<GroupBean> result = new ArrayList<GroupBean>();
		for (GroupBean g : units(hierarchy))
			if (id == null ? parentOf(g.getId()) == null : id.equals(parentOf(g.getId())))
				result.add(g);
		return result;
	}

	/** The units below the given one, children before grandchildren. */
	static List<GroupBean> under(Object unit) {
		List<GroupBean> result = children((Long) Store.id(unit), hierarchy(unit, null));
		for (int i = 0; i < result.size(); i++)
			result.addAll(children(result.get(i).getId(), result.get(i).getHierarchy_id()));
		return result;
	}

	private static Long hierarchy(Object unit, Object[] args) {
		if (unit instanceof GroupBean && ((GroupBean) unit).getHierarchy_id() != null)
			return ((GroupBean) unit).getHierarchy_id();
		if (args != null)
			for (Object o : args)
				if (o instanceof HierarchyBean && ((HierarchyBean) o).getId() != null)
					return ((HierarchyBean) o).getId();
		return null;
	}

	private static GroupBean unit(Long id) {
		for (Object o : store().all(GroupBean.class))
			if (id != null && id.equals(((GroupBean) o).getId()))
				return (GroupBean) o;
		return null;
	}

	/** The unit asked for (the roots for none) followed by its children, as the tree reads them. */
	private static BeanList<Object> inHier(Object parent, Object[] args) {
		BeanList<Object> result = new BeanList<Object>();
		Long hierarchy = hierarchy(parent, args);
		if (parent != null && unit((Long) Store.id(parent)) != null)
			result.add(unit((Long) Store.id(parent)));
		result.addAll(children(parent == null ? null : (Long) Store.id(parent), hierarchy));
		Paging paging = new Paging(Paging.TREE_PAGE_SIZE);
		paging.setCount(result.size());
		result.setPaging(paging);
		return result;
	}

	/** The unit and its ancestors, from the unit up to the root. */
	private static BeanList<Object> parents(Object unit) {
		BeanList<Object> result = new BeanList<Object>();
		for (Long id = unit == null ? null : (Long) Store.id(unit); id != null && unit(id) != null; id = parentOf(id))
			result.add(unit(id));
		return result;
	}

	/** Stores a new unit of the hierarchy under its parent. */
	static GroupBean insertUnit(GroupBean unit, Object[] args, GroupBean parent) {
		if (unit.getHierarchy_id() == null)
			unit.setHierarchy_id(hierarchy(parent, args) == null ? Long.valueOf(1) : hierarchy(parent, args));
		store().add(unit);
		if (parent != null && parent.getId() != null) {
			Link l = new Link();
			l.from = "Parent";
			l.fromId = parent.getId();
			l.to = "OrgUnit";
			l.toId = unit.getId();
			store().add(l);
		}
		return unit;
	}

	/** The most users a scope of the role analysis may hold. */
	private static final int SCOPE_LIMIT = 10000;

	/**
	 * The role analysis of a scope (rolemining.AnalyticsEJB): the scope's users are those of an org unit (and of the
	 * units under it, with the hierarchy) or those holding a role of an application; its roles are the roles they
	 * hold, each with its users in the scope, their units, its child roles as profiles and its applications. A role
	 * is not assigned when no user holds it. The activities of an org unit's scope pair each user with those of the unit.
	 */
	private Object analytics(String m, Object[] a) {
		if (m.equals("checkNotAssignedEntitlement"))
			return holders(Store.id(a[0])).isEmpty();
		boolean ou = m.endsWith("OU");
		boolean request = m.startsWith("requestFrom");
		Long id = request ? ((RMRequest) a[0]).getId() : (Long) Store.id(a[0]);
		boolean hier = request ? "1".equals(((RMRequest) a[0]).getORGANIZATIONAL_UNIT_HIER_SEARCH()) : Boolean.TRUE.equals(a[1]);
		List<UserBean> scope = ou ? unitUsers(id, hier) : applicationUsers(id);
		if (m.startsWith("checkEmpty"))
			return scope.isEmpty();
		if (m.startsWith("check"))
			return scope.size() <= SCOPE_LIMIT;
		if (m.startsWith("findHashMapDirect"))
			return assignments(scope);
		if (m.equals("findHashMapTaskByOU"))
			return activities(scope);
		return request((RMRequest) a[0], scope);
	}

	/**
	 * A role's statistics (a role's Analysis): the roles under it by kind, those under them (inherited), the org units and
	 * users given it and those given a role above it (inherited), each count beside the mean of the roles held; an org unit's
	 * assignment is used when a user of it (or of a unit under it) holds the role, a user's is a default one when the user's
	 * unit (or one above it) is given the role (the assignments held record no visibility violation); the activities of the
	 * working environment its permissions reach, the risks they break (direct: its own, those under it besides) by level
	 * (0 low, 1 medium, higher high), and its risk, the share of those activities in a risk broken.
	 */
	private static RMRoleStatistics roleStatistics(Long id) {
		Map<Long, EntitlementBean> roles = roles();
		RMRoleStatistics s = new RMRoleStatistics();
		Set<Long> children = linkedIds("Parent", id, "Entitlement"), below = closure(children, "Parent", "Entitlement"), above = closure(linkedIds("Entitlement", id, "Parent"), "Entitlement", "Parent");
		below.removeAll(children);
		long[] kinds = new long[4];
		for (Long c : children)
			if (roles.containsKey(c) && roles.get(c).getType() != null && roles.get(c).getType() < 4)
				kinds[roles.get(c).getType().intValue()]++;
		s.setPermissions(kinds[1]);
		s.setBusinessroles(kinds[2]);
		s.setItroles(kinds[3]);
		s.setInherited(below.size());
		s.setEntitlements((long) children.size());
		Set<Long> units = linkedIds("Entitlement", id, "OrgUnit"), users = holders(id), inheritedUnits = new HashSet<Long>(), inheritedUsers = new HashSet<Long>();
		for (Long r : above) {
			inheritedUnits.addAll(linkedIds("Entitlement", r, "OrgUnit"));
			inheritedUsers.addAll(holders(r));
		}
		inheritedUnits.removeAll(units);
		inheritedUsers.removeAll(users);
		long used = 0, byDefault = 0;
		for (Long unit : units)
			for (UserBean u : unitUsers(unit, true))
				if (users.contains(u.getId())) {
					used++;
					break;
				}
		for (Object o : store().all(UserBean.class))
			if (users.contains(((UserBean) o).getId()))
				for (Long unit : units)
					if (((UserBean) o).getOrganizationalunit_id() != null && under(((UserBean) o).getOrganizationalunit_id(), unit, true)) {
						byDefault++;
						break;
					}
		s.setNotVVUsed(used);
		s.setNotVVNotUsed(units.size() - used);
		s.setVvUsed(0L);
		s.setVvNotUsed(0L);
		s.setInheritedOUsAssigns((long) inheritedUnits.size());
		s.setEntitlementOUs((long) units.size());
		s.setNotVVDefault(byDefault);
		s.setNotVVNotDefault(users.size() - byDefault);
		s.setVvDefault(0L);
		s.setVvNotDefault(0L);
		s.setInheritedUsersAssigns((long) inheritedUsers.size());
		s.setEntitlementUsers((long) users.size());
		double childrenAll = 0, unitsAll = 0, usersAll = 0;
		for (Long r : roles.keySet()) {
			childrenAll += linkedIds("Parent", r, "Entitlement").size();
			unitsAll += linkedIds("Entitlement", r, "OrgUnit").size();
			usersAll += holders(r).size();
		}
		s.setEntitlementsAVG(roles.isEmpty() ? 0d : childrenAll / roles.size());
		s.setEntitlementOUsAVG(roles.isEmpty() ? 0d : unitsAll / roles.size());
		s.setEntitlementUsersAVG(roles.isEmpty() ? 0d : usersAll / roles.size());
		EnvironmentBean env = RiskControlsServices.working();
		List<Object> own = RiskControlsServices.grants(roles.get(id)), all = new ArrayList<Object>();
		own.add(roles.get(id));
		all.addAll(own);
		for (Long r : closure(children, "Parent", "Entitlement"))
			if (roles.containsKey(r)) {
				all.add(roles.get(r));
				all.addAll(RiskControlsServices.grants(roles.get(r)));
			}
		List<Object> risks = env == null ? new ArrayList<Object>() : RiskControlsServices.risksOf(all, env), reached = env == null ? new ArrayList<Object>() : RiskControlsServices.reachedBy(all, env);
		long direct = env == null ? 0 : RiskControlsServices.risksOf(own, env).size(), high = 0, medium = 0, low = 0;
		Set<String> risky = new HashSet<String>();
		for (Object risk : risks) {
			long level = ((RiskBean) risk).getRiskLevel() == null ? 0 : ((RiskBean) risk).getRiskLevel();
			if (level <= 0)
				low++;
			else if (level == 1)
				medium++;
			else
				high++;
			for (Object t : RiskControlsServices.linked(risk, TaskBean.class))
				risky.add(RiskControlsServices.key(t));
		}
		long inRisk = reached.stream().filter(t -> risky.contains(RiskControlsServices.key(t))).count();
		s.setActivities((long) reached.size());
		s.setRisksDirect(direct);
		s.setRisksHier(risks.size() - direct);
		s.setSodHigh(high);
		s.setSodMedium(medium);
		s.setSodLow(low);
		s.setRoleRisk(reached.isEmpty() ? 0d : 100d * inRisk / reached.size());
		return s;
	}

	/** The ids reached from those given, step by step, through the links from one kind to the other (those given among them). */
	static Set<Long> closure(Set<Long> ids, String kind, String other) {
		Set<Long> result = new LinkedHashSet<Long>(ids);
		for (List<Long> next = new ArrayList<Long>(ids); !next.isEmpty();) {
			Long id = next.remove(0);
			for (Long o : linkedIds(kind, id, other))
				if (result.add(o))
					next.add(o);
		}
		return result;
	}

	/** The scope's users each with the permissions they hold (those they are given and those under the roles they hold). */
	private static PairExtraSet<User, Permission> assignments(List<UserBean> scope) {
		Map<Long, EntitlementBean> roles = roles();
		PairExtraSet<User, Permission> result = new PairExtraSet<User, Permission>(true);
		for (UserBean user : scope)
			for (Long role : linkedIds("User", user.getId(), "Entitlement"))
				if (roles.containsKey(role))
					for (EntitlementBean permission : permissions(roles.get(role), roles, new HashSet<Long>()))
						result.add(new UserMapBean(user.getId().intValue()), new PermissionMapBean(permission.getId().intValue()));
		return result;
	}

	/** The scope's users each with the activities of the working environment that their unit's roles reach (the unit's Activities list). */
	private static ArrayList<Pair<User, Permission>> activities(List<UserBean> scope) {
		ArrayList<Pair<User, Permission>> result = new ArrayList<Pair<User, Permission>>();
		for (UserBean user : scope)
			for (Object task : RiskControlsServices.unitActivities(unit(user.getOrganizationalunit_id())))
				result.add(new Pair<User, Permission>(new UserMapBean(user.getId().intValue()), new PermissionMapBean(((TaskBean) task).getId().intValue())));
		return result;
	}

	private static boolean under(Long unit, Long top, boolean hier) {
		for (Long u = unit; u != null; u = hier ? parentOf(u) : null)
			if (u.equals(top))
				return true;
		return false;
	}

	private static List<UserBean> unitUsers(Long unit, boolean hier) {
		List<UserBean> result = new ArrayList<UserBean>();
		for (Object o : store().all(UserBean.class))
			if (((UserBean) o).getOrganizationalunit_id() != null && under(((UserBean) o).getOrganizationalunit_id(), unit, hier))
				result.add((UserBean) o);
		return result;
	}

	/** The ids of the roles (or users) linked to a user (or role). */
	static Set<Long> linkedIds(String kind, Object id, String other) {
		Set<Long> result = new LinkedHashSet<Long>();
		for (Link l : links())
			if (l.joins(kind, (Long) id) && other.equals(l.otherKind(kind, (Long) id)))
				result.add(l.other(kind, (Long) id));
		return result;
	}

	private static Set<Long> holders(Object role) {
		return linkedIds("Entitlement", role, "User");
	}

	static Set<Long> applicationsOf(EntitlementBean role) {
		Set<Long> result = linkedIds("Entitlement", role.getId(), "Application");
		if (role.getApplication_id() != null)
			result.add(role.getApplication_id());
		return result;
	}

	/** Whether the application named is the role's own or one of a permission under it. */
	private static boolean ofApplication(EntitlementBean role, String application) {
		Set<Long> ids = applicationsOf(role);
		for (EntitlementBean p : permissions(role, roles(), new HashSet<Long>()))
			ids.addAll(applicationsOf(p));
		for (Object o : store().all(ApplicationBean.class))
			if (ids.contains(((ApplicationBean) o).getId()) && like(((ApplicationBean) o).getName(), application))
				return true;
		return false;
	}

	static Map<Long, EntitlementBean> roles() {
		Map<Long, EntitlementBean> result = new LinkedHashMap<Long, EntitlementBean>();
		for (Object o : store().all(EntitlementBean.class))
			result.put(((EntitlementBean) o).getId(), (EntitlementBean) o);
		return result;
	}

	private static List<UserBean> applicationUsers(Long application) {
		Map<Long, EntitlementBean> roles = roles();
		List<UserBean> result = new ArrayList<UserBean>();
		for (Object o : store().all(UserBean.class))
			for (Long role : linkedIds("User", ((UserBean) o).getId(), "Entitlement"))
				if (roles.containsKey(role) && applicationsOf(roles.get(role)).contains(application)) {
					result.add((UserBean) o);
					break;
				}
		return result;
	}

	private static RMOrgUnit rmUnit(GroupBean unit) {
		RMOrgUnit result = new RMOrgUnit();
		result.setId(unit.getId());
		result.setParentId(parentOf(unit.getId()));
		result.setNAME(unit.getName());
		result.setCODE(unit.getCode());
		result.setID(String.valueOf(unit.getId()));
		return result;
	}

	/** The request filled with the scope's org units, roles, profiles, applications and users. */
	private static RMRequest request(RMRequest request, List<UserBean> scope) {
		Map<Long, RMOrgUnit> units = new LinkedHashMap<Long, RMOrgUnit>();
		BeanList<RMOrgUnit> allUnits = new BeanList<RMOrgUnit>();
		for (GroupBean unit : units(null)) {
			units.put(unit.getId(), rmUnit(unit));
			allUnits.add(rmUnit(unit));
		}
		Map<Long, EntitlementBean> roles = roles();
		Map<Long, Set<Long>> roleUsers = new LinkedHashMap<Long, Set<Long>>();
		// each permission's holders in the scope, and those who hold it under a role
		Map<Long, Set<Long>> holders = new LinkedHashMap<Long, Set<Long>>(), byRole = new LinkedHashMap<Long, Set<Long>>();
		BeanList<RMPerson> persons = new BeanList<RMPerson>();
		Set<Long> scopeUnits = new LinkedHashSet<Long>();
		int involvedUsers = 0, coveredUsers = 0, exceptions = 0;
		for (UserBean user : scope) {
			RMPerson person = new RMPerson();
			person.setAttribute("PERSON", String.valueOf(user.getId()));
			person.setId(user.getId());
			person.setID(String.valueOf(user.getId()));
			person.setCODE(user.getCode());
			person.setNAME(user.getName());
			person.setSURNAME(user.getSurname());
			person.setID_ORG_UNIT(String.valueOf(user.getOrganizationalunit_id()));
			person.setORG_UNIT_CODE(user.getOrganizationalunit_code());
			person.setORG_UNIT_NAME(user.getOrganizationalunit_name());
			persons.add(person);
			scopeUnits.add(user.getOrganizationalunit_id());
			Set<Long> held = new HashSet<Long>(), underRole = new HashSet<Long>();
			for (Long role : linkedIds("User", user.getId(), "Entitlement"))
				if (roles.containsKey(role)) {
					roleUsers.computeIfAbsent(role, k -> new LinkedHashSet<Long>()).add(user.getId());
					for (EntitlementBean permission : permissions(roles.get(role), roles, new HashSet<Long>())) {
						held.add(permission.getId());
						holders.computeIfAbsent(permission.getId(), k -> new LinkedHashSet<Long>()).add(user.getId());
						if (!permission.getId().equals(role)) {
							underRole.add(permission.getId());
							byRole.computeIfAbsent(permission.getId(), k -> new LinkedHashSet<Long>()).add(user.getId());
						}
					}
				}
			person.setPROFILE_CNT(String.valueOf(held.size()));
			person.setPROFILE_COVERAGE(held.isEmpty() ? 0d : 100d * underRole.size() / held.size());
			involvedUsers += underRole.isEmpty() ? 0 : 1;
			coveredUsers += !held.isEmpty() && underRole.size() == held.size() ? 1 : 0;
			exceptions += held.size() - underRole.size();
		}
		BeanList<RMRole> rmRoles = new BeanList<RMRole>();
		Map<Long, RMProfile> profiles = new LinkedHashMap<Long, RMProfile>();
		Set<Long> applications = new LinkedHashSet<Long>();
		for (Map.Entry<Long, Set<Long>> e : roleUsers.entrySet()) {
			EntitlementBean role = roles.get(e.getKey());
			RMRole rm = new RMRole();
			rm.setId(role.getId());
			rm.setID(role.getId());
			rm.setNAME(role.getName());
			rm.setREQUEST(String.valueOf(request.getId()));
			rm.setTYPE(role.getType() == null ? null : role.getType().intValue());
			BeanList<Integer> users = new BeanList<Integer>(), ous = new BeanList<Integer>(), profileKeys = new BeanList<Integer>(),
					appKeys = new BeanList<Integer>();
			BeanList<RMOrgUnit> ouValues = new BeanList<RMOrgUnit>();
			for (UserBean user : scope)
				if (e.getValue().contains(user.getId())) {
					users.add(user.getId().intValue());
					Long unit = user.getOrganizationalunit_id();
					if (units.containsKey(unit) && !ous.contains(unit.intValue())) {
						ous.add(unit.intValue());
						ouValues.add(units.get(unit));
					}
				}
			for (EntitlementBean permission : permissions(role, roles, new HashSet<Long>())) {
				profileKeys.add(permission.getId().intValue());
				profiles.computeIfAbsent(permission.getId(), k -> profile(permission, holders.get(k), byRole.get(k), scope, units));
			}
			for (Long app : applicationsOf(role)) {
				appKeys.add(app.intValue());
				applications.add(app);
			}
			rm.setRolePersonsKeysBackend(users);
			rm.setRoleOusKeysBackend(ous);
			rm.setRoleOUsValuesBackend(ouValues);
			rm.setRoleProfilesKeysBackend(profileKeys);
			rm.setRoleApplicationsKeysBackend(appKeys);
			rm.setPERSON_CNT(users.size());
			rm.setORG_UNIT_CNT(ous.size());
			rm.setPROFILE_CNT(profileKeys.size());
			rm.setAPPLICATION_CNT(appKeys.size());
			rm.setASSIGNMENT_CNT(users.size());
			rmRoles.add(rm);
		}
		BeanList<RMApplication> rmApplications = new BeanList<RMApplication>();
		for (Object o : store().all(ApplicationBean.class))
			if (applications.contains(((ApplicationBean) o).getId())) {
				RMApplication app = new RMApplication();
				app.setId(((ApplicationBean) o).getId());
				app.setID(String.valueOf(app.getId()));
				app.setNAME(((ApplicationBean) o).getName());
				rmApplications.add(app);
			}
		BeanList<RMOrgUnit> ous = new BeanList<RMOrgUnit>();
		for (Long unit : scopeUnits)
			if (units.containsKey(unit))
				ous.add(units.get(unit));
		request.setAllOUsBackend(allUnits);
		request.setRolesMapBackend(rmRoles);
		request.setProfilesBackend(new BeanList<RMProfile>(profiles.values()));
		request.setApplicationsBackend(rmApplications);
		request.setPersonsBackend(persons);
		request.setOusBackend(ous);
		// the figures: users and permissions analysed, in a role (held under one) and covered (held under roles only);
		// the user-permission assignments, the relations the roles that grant permissions make of them and those held as
		// exceptions, out of roles (none of these for a scope with no assignment)
		int assignments = 0, relations = 0, coveredProfiles = 0;
		for (RMRole rm : rmRoles)
			if (!EntitlementType.PERMISSION.getCode().equals(roles.get(rm.getId()).getType()) && rm.getPROFILE_CNT() > 0)
				relations += rm.getPERSON_CNT() + rm.getPROFILE_CNT();
		for (Map.Entry<Long, Set<Long>> e : holders.entrySet()) {
			assignments += e.getValue().size();
			coveredProfiles += e.getValue().equals(byRole.get(e.getKey())) ? 1 : 0;
		}
		BeanList<RMRequestParam> params = new BeanList<RMRequestParam>();
		params.add(param("OUT_000_AAA_ROL", roles.size()));
		params.add(param("OUT_000_CNT_ROL", rmRoles.size()));
		params.add(param("OUT_100_USR_ANA", scope.size()));
		params.add(param("OUT_200_USR_INV", involvedUsers));
		params.add(param("OUT_300_USR_COV", coveredUsers));
		for (String n : new String[] { "OUT_400_PRO_ANA", "OUT_800_PRO_ANA" })
			params.add(param(n, holders.size()));
		for (String n : new String[] { "OUT_500_PRO_INV", "OUT_810_PRO_INV" })
			params.add(param(n, byRole.size()));
		for (String n : new String[] { "OUT_600_PRO_COV", "OUT_820_PRO_COV" })
			params.add(param(n, coveredProfiles));
		if (assignments > 0) {
			params.add(param("OUT_710_ROL_REL", relations));
			params.add(param("OUT_730_TOT", assignments));
			params.add(param("OUT_741_OUT", exceptions));
			params.add(param("OUT_745_REL_RED", assignments - relations - exceptions));
		}
		request.setHASH_PARAMBackend(params);
		return request;
	}

	/** A figure of the analysis, by its name. */
	private static RMRequestParam param(String name, int value) {
		RMRequestParam result = new RMRequestParam();
		result.setNAME(name);
		result.setVALUE(String.valueOf(value));
		return result;
	}

	/**
	 * The permission as a profile of the analysis: its applications, its holders in the scope and their share of the scope's
	 * users, those holding it under a role and their share of its holders; its units (those of its holders), each with its
	 * holders, their share of the unit's users in the scope and its distance (the steps through the tree to its other units),
	 * and of them: their share of the scope's units, those with a holder under a role and their share, the spread of its
	 * holders (the share outside the unit with most of them), the least and average distance, the average and greatest share.
	 */
	private static RMProfile profile(EntitlementBean permission, Set<Long> holders, Set<Long> byRole, List<UserBean> scope, Map<Long, RMOrgUnit> units) {
		RMProfile result = new RMProfile();
		result.setId(permission.getId());
		result.setID(String.valueOf(permission.getId()));
		result.setPROFILE(String.valueOf(permission.getId()));
		result.setNAME(permission.getName());
		List<String> applications = new ArrayList<String>();
		for (Object o : store().all(ApplicationBean.class))
			if (applicationsOf(permission).contains(((ApplicationBean) o).getId()))
				applications.add(((ApplicationBean) o).getName());
		result.setAPPLICATION_NAME(String.join(", ", applications));
		result.setPERSON_CNT(holders.size());
		result.setAttribute("PERSON_SUPPORT", 100d * holders.size() / scope.size());
		result.setAttribute("IN_ROLE_PERSON_CNT", byRole == null ? 0 : byRole.size());
		result.setPERSON_COVERAGE(byRole == null ? 0d : 100d * byRole.size() / holders.size());
		Map<Long, Integer> unitUsers = new LinkedHashMap<Long, Integer>(), unitHolders = new LinkedHashMap<Long, Integer>();
		Set<Long> inRole = new HashSet<Long>();
		for (UserBean user : scope)
			if (units.containsKey(user.getOrganizationalunit_id())) {
				unitUsers.merge(user.getOrganizationalunit_id(), 1, Integer::sum);
				if (holders.contains(user.getId()))
					unitHolders.merge(user.getOrganizationalunit_id(), 1, Integer::sum);
				if (byRole != null && byRole.contains(user.getId()))
					inRole.add(user.getOrganizationalunit_id());
			}
		BeanList<RMOrgUnit> ous = new BeanList<RMOrgUnit>();
		double farness = 0, leastFarness = Double.MAX_VALUE, coverage = 0, mostCoverage = 0;
		int holding = 0;
		for (Map.Entry<Long, Integer> e : unitHolders.entrySet()) {
			int distance = 0;
			for (Long other : unitHolders.keySet())
				distance += distance(e.getKey(), other, PmcServices::parentOf);
			double share = 100d * e.getValue() / unitUsers.get(e.getKey());
			RMOrgUnit ou = Store.copy(units.get(e.getKey()));
			ou.setAttribute("PERSON_CNT", String.valueOf(e.getValue()));
			ou.setAttribute("COVERAGE", String.format(Locale.ENGLISH, "%.2f", share));
			ou.setAttribute("FARNESS", String.valueOf(distance));
			ous.add(ou);
			farness += distance;
			leastFarness = Math.min(leastFarness, distance);
			coverage += share;
			mostCoverage = Math.max(mostCoverage, share);
			holding += e.getValue();
		}
		result.setProfileOUsValuesBackend(ous);
		if (!ous.isEmpty()) {
			result.setAttribute("ORG_UNIT_CNT", ous.size());
			result.setAttribute("ORG_UNIT_SUPPORT", 100d * ous.size() / unitUsers.size());
			result.setAttribute("IN_ROLE_ORG_UNIT_CNT", inRole.size());
			result.setAttribute("ORG_UNIT_COVERAGE", 100d * inRole.size() / ous.size());
			result.setAttribute("ORG_UNIT_SPREAD", 1d - Collections.max(unitHolders.values()) / (double) holding);
			result.setAttribute("ORG_UNIT_MIN_FARNESS", leastFarness);
			result.setAttribute("ORG_UNIT_AVG_FARNESS", farness / ous.size());
			result.setAttribute("ORG_UNIT_AVG_COVERAGE", coverage / ous.size());
			result.setAttribute("ORG_UNIT_MAX_COVERAGE", mostCoverage);
		}
		return result;
	}

	/** The steps between two org units through the tree that parentOf walks up. */
	static int distance(Long unit, Long other, java.util.function.UnaryOperator<Long> parentOf) {
		List<Long> up = new ArrayList<Long>();
		for (Long u = unit; u != null; u = parentOf.apply(u))
			up.add(u);
		int steps = 0;
		for (Long u = other; u != null; u = parentOf.apply(u), steps++)
			if (up.contains(u))
				return steps + up.indexOf(u);
		return steps + up.size();
	}
}
