/*
 * Stand-in for the backend server's access certifier EJBs (certification.AttestationEJB, PersonReviewEJB,
 * OrgUnitReviewEJB, EntitlementReviewEJB, AccountReviewEJB, PersonRemediationReviewEJB) and, for the
 * access certifier's calls, for the root of the organisation unit hierarchy (profilemanager.GroupEJB
 * findRoot) and the user searches (profilemanager.UserEJB findAdvanced; the users found carry their
 * organisation unit, as they do for the access requests console's), where the generic rules of GenericEjb do not fit.
 */
package stubs.console;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.UserAttributeBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.IBean;
import com.norterix.certification.common.bean.AccountReviewBean;
import com.norterix.certification.common.bean.AttestationBean;
import com.norterix.certification.common.bean.AttestationPropBean;
import com.norterix.certification.common.bean.AttestationViewBean;
import com.norterix.certification.common.bean.EmploymentReviewBean;
import com.norterix.certification.common.bean.EmploymentReviewHistoryBean;
import com.norterix.certification.common.bean.EntitlementReviewBean;
import com.norterix.certification.common.bean.JobUnitReviewBean;
import com.norterix.certification.common.bean.OrgUnitReviewBean;
import com.norterix.certification.common.bean.PersonRemediationReviewBean;
import com.norterix.certification.common.bean.ReviewNoteBean;
import com.norterix.certification.common.bean.UserReviewBean;
import com.norterix.certification.common.bean.abs.ReviewBean;
import com.norterix.certification.common.enumeration.RedirectionStatus;
import com.norterix.certification.common.enumeration.ReviewStatus;
import com.norterix.certification.common.util.RedirectionInfo;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import javax.naming.NamingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the access certifier's EJBs on the Store. The campaigns are the AttestationBeans
 * of the seed ("certificationCampaigns"), their properties the seed's "campaignProperties" (by
 * campaign id); the items under review are the review beans of the seed (employments, OU
 * entitlements, entitlements, accounts, risks), each assigned to a campaign and a reviewer by an
 * Assignment of the same id ("reviewAssignments"); the columns of a campaign's tabular view are the
 * fields the seed's "campaignViews" lists for it. A reviewer sees the campaigns he has items of,
 * a supervisor (one of the campaign's supervisors) sees them with the supervisor type (type + 10);
 * their counters are counted from the items. Approve, revoke, roll back, sign off, note, redirect
 * and escalate change the held items (redirect and escalate hand them to another reviewer); where
 * the campaign's NOTE_MANDATORY is 1, a revocation or a note without text is refused (error 3001).
 * A person's review history is the decided items of the person in every campaign, with when each was
 * decided (the Assignment's date). The roots of the organisation unit hierarchy are the seed's
 * organisation units without a parent; the advanced user search finds the seed users by the values
 * of its attributes.
 * Every other call goes to the next stand-in of the name (BackendContextFactory.next), else the generic
 * rules of GenericEjb.
 */
public class AccessCertifierServices implements InvocationHandler {

	/**
	 * The campaign and the reviewer of the item under review of the same id.
	 */
	public static class Assignment implements IBean {

		private static final long serialVersionUID = 1L;

		Long id;
		Long campaign;
		String reviewer;
		/** When the item was last decided (none while pending). */
		Date decided;

		public Long getId() {
			return id;
		}

		public void setId(Long id) {
			this.id = id;
		}
	}

	/** The kinds of item under review. */
	private static final Class<?>[] ITEMS = { EmploymentReviewBean.class, JobUnitReviewBean.class, EntitlementReviewBean.class,
			AccountReviewBean.class, PersonRemediationReviewBean.class };

	/** The application of the console whose identity calls this stand-in answers (the others' go on). */
	private static final String APPLICATION = "ACCESSCERTIFIER";

	/** The error of a revocation or note without text in a campaign whose notes are mandatory. */
	static final int NOTE_REQUIRED = 3001;

	private final String name;

	private final GenericEjb generic;

	/** Where the calls this stand-in does not handle go: the next stand-in of the name, or the generic rules. */
	private final InvocationHandler next;

	public AccessCertifierServices(String name) throws NamingException {
		this.name = name;
		this.generic = new GenericEjb(name);
		this.next = BackendContextFactory.next(name, AccessCertifierServices.class);
	}

	private static Store store() {
		return Store.get();
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		Object[] a = args == null ? new Object[0] : args;
		String m = method.getName();
		String user = a.length >= 2 && a[a.length - 2] instanceof String ? userCode((String) a[a.length - 2]) : null;
		AttestationBean campaign = arg(a, AttestationBean.class);
		if (name.startsWith("profilemanager.")) {
			boolean mine = method.getDeclaringClass() != Object.class && APPLICATION.equalsIgnoreCase(BackendContextFactory.application(a));
			if (mine && m.equals("findRoot"))
				return page(roots(), arg(a, Paging.class));
			if (mine && m.equals("findAdvanced"))
				return withUnits(page(usersLike((List<?>) a[0]), arg(a, Paging.class)));
			if (mine && name.equals("profilemanager.UserEJB") && m.startsWith("find"))
				return withUnits(next.invoke(proxy, method, args));
			if (name.equals("profilemanager.UserEJB") && m.startsWith("find") && "ACCESSREQUESTS".equalsIgnoreCase(BackendContextFactory.application(a))) {
				// a user looked up again by the one answered before: the unit it carries is the seed's, not held
				if (a.length > 0 && a[0] instanceof UserBean) {
					UserBean filter = Store.copy((UserBean) a[0]);
					filter.setOrganizationalunit_id(null);
					filter.setOrganizationalunit_code(null);
					filter.setOrganizationalunit_name(null);
					a = a.clone();
					a[0] = filter;
				}
				return withUnits(next.invoke(proxy, method, a));
			}
			return next.invoke(proxy, method, args);
		}
		if (name.equals("certification.AttestationEJB")) {
			switch (m) {
			case "findAttestationByUserVisibility":
				return campaigns((AttestationBean) a[0], ((UserBean) a[1]).getCode(), ((Integer) a[3]).intValue() == 1);
			case "findAttestationProp":
				return properties(campaign);
			case "findAttestationView":
				return view(campaign);
			default:
				return next.invoke(proxy, method, args);
			}
		}
		UserBean other = a.length > 2 && a[2] instanceof UserBean && !(a[0] instanceof UserBean) ? (UserBean) a[2] : null;
		switch (m) {
		case "approve":
			decide(items(a[0], campaign, user), ReviewStatus.APPROVED, (String) a[campaign == null ? 1 : 2], null);
			return null;
		case "revoke":
			int n = campaign == null ? 1 : 2;
			List<ReviewBean> revoked = items(a[0], campaign, user);
			String actionNote = a.length - n > 3 ? (String) a[n + 1] : null;
			noteGiven(revoked, (String) a[n], actionNote);
			decide(revoked, ReviewStatus.REVOKED, (String) a[n], actionNote);
			return null;
		case "rollback":
			decide(items(a[0], campaign, user), ReviewStatus.PENDING, null, null);
			return null;
		case "updateNote":
			noteGiven(items(a[0], campaign, user), (String) a[1], null);
			for (ReviewBean item : items(a[0], campaign, user)) {
				item.setNote((String) a[1]);
				store().replace(item);
			}
			return null;
		case "signOff":
			for (ReviewBean item : items(a[0], campaign, user)) {
				item.setSignedOff(1);
				store().replace(item);
			}
			return null;
		case "redirect":
		case "escalate":
			handOver(a[0], campaign, user, other, arg(a, ReviewNoteBean.class));
			return null;
		case "findReview":
		case "findTotalReview":
			return page(assigned(a[0], campaign, user), arg(a, Paging.class));
		case "findReviewByReviewer":
		case "findTotalReviewByReviewer":
			return page(assigned(a[0], campaign, arg(a, 2, UserBean.class).getCode()), arg(a, Paging.class));
		case "findUser":
			return page(persons((UserReviewBean) a[0], campaign, user), arg(a, Paging.class));
		case "findUserByReviewer":
			return page(persons((UserReviewBean) a[0], campaign, arg(a, 1, UserBean.class).getCode()), arg(a, Paging.class));
		case "findOrganizationalUnit":
			return page(units((OrgUnitReviewBean) a[0], campaign, user), arg(a, Paging.class));
		case "findOrganizationalUnitByReviewer":
			return page(units((OrgUnitReviewBean) a[0], campaign, arg(a, 1, UserBean.class).getCode()), arg(a, Paging.class));
		case "findReviewHistory":
			if (name.equals("certification.PersonReviewEJB"))
				return page(history((String) a[0], (String) a[1], (String) a[2], (UserBean) a[4], (ReviewStatus) a[5]), arg(a, Paging.class));
			return next.invoke(proxy, method, args);
		case "findReviewer":
			return page(reviewers((UserBean) a[0], campaign), arg(a, Paging.class));
		case "findReviewStats":
			return stats(campaign, a[0] == null ? null : ((UserBean) a[0]).getCode());
		case "findSupervisorsForEscalate":
			return supervisors(campaign != null ? campaign : campaignOf(items(a[0], null, user)));
		case "findReviewersForRedirect":
			return redirectTargets((UserBean) a[0], user);
		default:
			return next.invoke(proxy, method, args);
		}
	}

	private static String userCode(String token) {
		JsonObject u = SecurityService.get().userOf(token);
		return u == null ? null : u.get("code").getAsString();
	}

	@SuppressWarnings("unchecked")
	private static <T> T arg(Object[] a, Class<T> type) {
		for (Object o : a)
			if (type.isInstance(o))
				return (T) o;
		return null;
	}

	/** The argument of the type from the given index on. */
	@SuppressWarnings("unchecked")
	private static <T> T arg(Object[] a, int from, Class<T> type) {
		for (int i = from; i < a.length; i++)
			if (type.isInstance(a[i]))
				return (T) a[i];
		return null;
	}

	private static List<Assignment> assignments() {
		List<Assignment> result = new ArrayList<Assignment>();
		for (Object o : store().all(Assignment.class))
			result.add((Assignment) o);
		return result;
	}

	private static Assignment assignment(Long id) {
		for (Assignment as : assignments())
			if (as.id.equals(id))
				return as;
		return null;
	}

	/** Every item under review held, of any kind. */
	private static List<ReviewBean> allItems() {
		List<ReviewBean> result = new ArrayList<ReviewBean>();
		for (Class<?> kind : ITEMS)
			for (Object o : store().all(kind))
				result.add((ReviewBean) o);
		return result;
	}

	private static ReviewBean item(Object id) {
		for (ReviewBean item : allItems())
			if (id != null && id.equals(Store.id(item)))
				return item;
		return null;
	}

	/** The items of the campaign (any when null) that the reviewer (any when null) reviews. */
	private static List<ReviewBean> itemsOf(Long campaign, String reviewer) {
		List<ReviewBean> result = new ArrayList<ReviewBean>();
		for (ReviewBean item : allItems()) {
			Assignment as = assignment((Long) Store.id(item));
			if (as != null && (campaign == null || campaign.equals(as.campaign)) && (reviewer == null || reviewer.equalsIgnoreCase(as.reviewer)))
				result.add(item);
		}
		return result;
	}

	/** The kind of campaign without its supervisor form. */
	private static int baseType(AttestationBean campaign) {
		return campaign.getType() == null ? 1 : campaign.getType().intValue() % 10;
	}

	/** The entity an item belongs to: the person, the organisation unit or the entitlement under review. */
	private static String entity(ReviewBean item) {
		if (item instanceof JobUnitReviewBean)
			return ((JobUnitReviewBean) item).getGroup_code();
		if (item instanceof EntitlementReviewBean)
			return item.getEntitlement_code();
		return (String) item.getAttribute("personToReview_code");
	}

	/**
	 * The held items that the argument names: the items given (by id), or all the items of the given
	 * users or organisation units in the campaign that the reviewer reviews.
	 */
	private static List<ReviewBean> items(Object given, AttestationBean campaign, String reviewer) {
		List<ReviewBean> result = new ArrayList<ReviewBean>();
		Collection<?> list = given instanceof Collection ? (Collection<?>) given : java.util.Collections.singletonList(given);
		for (Object o : list) {
			if (o instanceof ReviewBean) {
				ReviewBean held = item(Store.id(o));
				if (held != null)
					result.add(held);
			} else if (o instanceof UserBean || o instanceof OrgUnitReviewBean) {
				String code = (String) ((com.jaldefen.pm.web.bean.AbstractBean) o).getAttribute("code");
				for (ReviewBean item : itemsOf(campaign == null ? null : campaign.getId(), reviewer))
					if (code != null && code.equalsIgnoreCase(entity(item)))
						result.add(item);
			}
		}
		return result;
	}

	private static AttestationBean campaignOf(List<ReviewBean> items) {
		if (items.isEmpty())
			return null;
		return campaign(assignment((Long) Store.id(items.get(0))).campaign);
	}

	private static AttestationBean campaign(Long id) {
		for (Object o : store().all(AttestationBean.class))
			if (((AttestationBean) o).getId().equals(id))
				return (AttestationBean) o;
		return null;
	}

	/** A campaign whose NOTE_MANDATORY property is 1 refuses a revocation or a note without text (error 3001). */
	private static void noteGiven(List<ReviewBean> items, String note, String actionNote) throws BackendException {
		AttestationBean c = campaignOf(items);
		if (c == null || (note != null && !note.trim().isEmpty()) || (actionNote != null && !actionNote.trim().isEmpty()))
			return;
		for (AttestationPropBean p : properties(c))
			if (p.getName().equals("NOTE_MANDATORY") && "1".equals(p.getValue()))
				throw new BackendException(NOTE_REQUIRED, "The campaign " + c.getName() + " requires a note");
	}

	private static void decide(List<ReviewBean> items, ReviewStatus status, String note, String actionNote) {
		for (ReviewBean item : items) {
			item.setReviewState(status.getCode());
			item.setNote(note);
			item.setAction_note(actionNote);
			store().replace(item);
			Assignment as = assignment((Long) Store.id(item));
			as.decided = status == ReviewStatus.PENDING ? null : new Date();
			store().replace(as);
		}
	}

	/** The properties of a decision that its history record shows as the item had them. */
	private static final String[] HISTORY = { "entitlement_id", "entitlement_name", "entitlement_nameI18n", "entitlement_type",
			"entitlement_attributeBased", "entitlement_required", "application_name", "personToReview_code", "personToReview_name",
			"personToReview_surname", "reviewState", "note", "action_note" };

	/**
	 * The review history of the person: the decided items of the person in every campaign, the
	 * latest first, with who decided them in which campaign and when; narrowed by the entitlement
	 * (name, code), application and review state when given.
	 */
	private static List<Object> history(String entitlementName, String entitlementCode, String applicationName, UserBean person,
			ReviewStatus status) {
		List<Object> result = new ArrayList<Object>();
		for (Object o : store().all(EmploymentReviewBean.class)) {
			EmploymentReviewBean item = (EmploymentReviewBean) o;
			Assignment as = assignment(item.getId());
			if (as == null || as.decided == null || person == null
					|| !(person.getId() != null ? person.getId().equals(item.getPersonToReview_id()) : person.getCode().equalsIgnoreCase(item.getPersonToReview_code()))
					|| !matchesCode(entitlementName, item.getEntitlement_name()) || !matchesCode(entitlementCode, item.getEntitlement_code())
					|| !matchesCode(applicationName, item.getApplication_name()) || (status != null && status.getCode() != item.getReviewState()))
				continue;
			EmploymentReviewHistoryBean h = new EmploymentReviewHistoryBean();
			for (String p : HISTORY)
				h.setAttribute(p, item.getAttribute(p));
			UserBean reviewer = user(as.reviewer);
			h.setCertFirstOwner_id(reviewer.getId());
			h.setCertFirstOwner_code(reviewer.getCode());
			h.setCertFirstOwner_name(reviewer.getName());
			h.setCertFirstOwner_surname(reviewer.getSurname());
			h.setAttestation_name(campaign(as.campaign).getName());
			h.setReviewDate(as.decided);
			result.add(h);
		}
		result.sort((x, y) -> ((EmploymentReviewHistoryBean) y).getReviewDate().compareTo(((EmploymentReviewHistoryBean) x).getReviewDate()));
		return result;
	}

	/**
	 * The answer with its users as the user search gives them: each with its organisation unit (a
	 * copy of a held user without one taking the seed user's "orgUnit").
	 */
	@SuppressWarnings("unchecked")
	private static Object withUnits(Object answer) {
		if (!(answer instanceof List))
			return answer;
		List<Object> list = (List<Object>) answer;
		for (int i = 0; i < list.size(); i++) {
			if (!(list.get(i) instanceof UserBean) || ((UserBean) list.get(i)).getOrganizationalunit_id() != null)
				continue;
			UserBean u = Store.copy((UserBean) list.get(i));
			JsonObject seed = store().entry("users", u.getCode());
			JsonObject unit = seed == null || !seed.has("orgUnit") ? null : orgUnit("code", seed.get("orgUnit").getAsString());
			if (unit != null) {
				u.setOrganizationalunit_id(unit.get("id").getAsLong());
				u.setOrganizationalunit_code(unit.get("code").getAsString());
				u.setOrganizationalunit_name(unit.get("name").getAsString());
				list.set(i, u);
			}
		}
		return answer;
	}

	/** The seed users whose properties hold the values the advanced search's attributes give (all without any). */
	private static List<Object> usersLike(List<?> attributes) {
		List<Object> result = new ArrayList<Object>();
		for (Object o : store().all(UserBean.class)) {
			UserBean u = (UserBean) o;
			boolean ok = true;
			for (Object at : attributes == null ? new ArrayList<Object>() : attributes) {
				UserAttributeBean attribute = (UserAttributeBean) at;
				if (attribute.getValue() != null && !attribute.getValue().isEmpty() && !"UME".equalsIgnoreCase(attribute.getName()))
					ok &= u.getAttribute(attribute.getName()) != null && matchesCode(attribute.getValue(), String.valueOf(u.getAttribute(attribute.getName())));
			}
			if (ok)
				result.add(u);
		}
		return result;
	}

	/**
	 * Hands the items to another reviewer: the user given, else the one each item names as its
	 * previous reviewer (the console puts the chosen reviewer there); the item keeps who had it.
	 */
	private static void handOver(Object given, AttestationBean campaign, String reviewer, UserBean to, ReviewNoteBean note) {
		for (ReviewBean item : items(given, campaign, reviewer)) {
			ReviewBean sent = given instanceof Collection ? find((Collection<?>) given, Store.id(item)) : null;
			String target = to != null ? to.getCode() : sent != null ? sent.getPreviousReviewer_code() : note == null ? null : note.getPersonTo_code();
			if (target == null)
				continue;
			Assignment as = assignment((Long) Store.id(item));
			item.setPreviousReviewer_code(as.reviewer);
			item.setRedirected(1);
			as.reviewer = target;
			store().replace(as);
			store().replace(item);
		}
	}

	private static ReviewBean find(Collection<?> given, Object id) {
		for (Object o : given)
			if (o instanceof ReviewBean && id.equals(Store.id(o)))
				return (ReviewBean) o;
		return null;
	}

	/**
	 * The items of the campaign the reviewer reviews that match the filter (by GenericEjb's rules; all
	 * without one), an organisation unit filter taking the units below it too, a flagged filter the
	 * items of its list of ids.
	 */
	private List<Object> assigned(Object filter, AttestationBean campaign, String reviewer) {
		List<Object> result = new ArrayList<Object>();
		Object unit = null;
		List<?> ids = null;
		if (filter instanceof ReviewBean) {
			filter = Store.copy(filter);
			unit = ((ReviewBean) filter).getAttribute("organizationalunit_id");
			((ReviewBean) filter).setAttribute("organizationalunit_id", null);
			if (Boolean.TRUE.equals(((ReviewBean) filter).getAttribute("filterFlag"))) {
				ids = (List<?>) ((ReviewBean) filter).getAttribute("filteredList");
				((ReviewBean) filter).setAttribute("filterFlag", null);
			}
		}
		List<?> matching = filter instanceof ReviewBean ? (List<?>) generic.call("find", BeanList.class, BeanList.class, new Object[] { filter }) : null;
		for (ReviewBean item : itemsOf(campaign.getId(), reviewer))
			if (matching == null)
				result.add(item);
			else
				for (Object o : matching)
					if (Store.id(o).equals(Store.id(item)) && (unit == null || within(item.getAttribute("organizationalunit_id"), unit))
							&& (ids == null || ids.contains(Store.id(item))))
						result.add(item);
		return result;
	}

	/** Whether the organisation unit (by id) is the other one or below it (the seed's orgUnits by parent). */
	private static boolean within(Object unit, Object top) {
		JsonObject o = unit == null ? null : orgUnit("id", unit.toString());
		while (o != null) {
			if (o.get("id").getAsString().equals(top.toString()))
				return true;
			o = o.has("parent") ? orgUnit("code", o.get("parent").getAsString()) : null;
		}
		return false;
	}

	private static JsonObject orgUnit(String key, String value) {
		for (JsonElement e : store().section("orgUnits"))
			if (e.getAsJsonObject().get(key).getAsString().equals(value))
				return e.getAsJsonObject();
		return null;
	}

	private static UserBean user(String code) {
		for (Object o : store().all(UserBean.class))
			if (((UserBean) o).getCode().equalsIgnoreCase(code))
				return (UserBean) o;
		return null;
	}

	/** The persons under review in the campaign by the reviewer, with their items' counters. */
	private static List<Object> persons(UserReviewBean filter, AttestationBean campaign, String reviewer) {
		Map<String, UserReviewBean> byCode = new LinkedHashMap<String, UserReviewBean>();
		for (ReviewBean item : itemsOf(campaign.getId(), reviewer)) {
			String code = entity(item);
			UserReviewBean person = byCode.get(code);
			if (person == null) {
				person = new UserReviewBean();
				UserBean u = user(code);
				person.setId(u == null ? (Long) item.getAttribute("personToReview_id") : u.getId());
				person.setCode(code);
				person.setName(u == null ? (String) item.getAttribute("personToReview_name") : u.getName());
				person.setSurname(u == null ? (String) item.getAttribute("personToReview_surname") : u.getSurname());
				person.setOrganizationalunit_code(u == null ? (String) item.getAttribute("organizationalunit_code") : u.getOrganizationalunit_code());
				person.setOrganizationalunit_name(u == null ? (String) item.getAttribute("organizationalunit_name") : u.getOrganizationalunit_name());
				person.setEntReviewable(0);
				person.setEntReviewed(0);
				person.setEntSignedOff(0);
				byCode.put(code, person);
			}
			count(person, item);
		}
		List<Object> result = new ArrayList<Object>();
		for (UserReviewBean person : byCode.values()) {
			person.setRedirectionInfo(redirection(itemsOf(campaign.getId(), reviewer), person.getCode()));
			if (filter == null || matchesCode(filter.getCode(), person.getCode()))
				result.add(person);
		}
		return result;
	}

	private static boolean matchesCode(String want, String have) {
		return want == null || want.isEmpty() || have.toLowerCase().matches(want.toLowerCase().replace("*", ".*").replace("%", ".*"));
	}

	private static void count(Object entity, ReviewBean item) {
		com.jaldefen.pm.web.bean.AbstractBean e = (com.jaldefen.pm.web.bean.AbstractBean) entity;
		e.setAttribute("entReviewable", (Integer) e.getAttribute("entReviewable") + 1);
		if (item.getReviewState() != null && item.getReviewState() != ReviewStatus.PENDING.getCode())
			e.setAttribute("entReviewed", (Integer) e.getAttribute("entReviewed") + 1);
		if (item.getSignedOff() != null && item.getSignedOff() == 1)
			e.setAttribute("entSignedOff", (Integer) e.getAttribute("entSignedOff") + 1);
	}

	/** The organisation units under review in the campaign by the reviewer, with their items' counters. */
	private static List<Object> units(OrgUnitReviewBean filter, AttestationBean campaign, String reviewer) {
		Map<String, OrgUnitReviewBean> byCode = new LinkedHashMap<String, OrgUnitReviewBean>();
		for (ReviewBean item : itemsOf(campaign.getId(), reviewer)) {
			if (!(item instanceof JobUnitReviewBean))
				continue;
			JobUnitReviewBean ju = (JobUnitReviewBean) item;
			OrgUnitReviewBean unit = byCode.get(ju.getGroup_code());
			if (unit == null) {
				unit = new OrgUnitReviewBean();
				unit.setId(ju.getGroup_id());
				unit.setCode(ju.getGroup_code());
				JsonObject seed = store().entry("orgUnits", ju.getGroup_code());
				unit.setName(seed == null ? ju.getGroup_code() : seed.get("name").getAsString());
				unit.setEntReviewable(0);
				unit.setEntReviewed(0);
				unit.setEntSignedOff(0);
				byCode.put(ju.getGroup_code(), unit);
			}
			count(unit, item);
		}
		List<Object> result = new ArrayList<Object>();
		for (OrgUnitReviewBean unit : byCode.values()) {
			unit.setSodMax(0);
			unit.setRedirectionInfo(redirection(itemsOf(campaign.getId(), reviewer), unit.getCode()));
			if (filter == null || matchesCode(filter.getCode(), unit.getCode()))
				result.add(unit);
		}
		return result;
	}

	/**
	 * How the entity's items are redirected: how many never were, were redirected or returned to
	 * the reviewer; they can be redirected while any of them is still the reviewer's own.
	 */
	private static RedirectionInfo redirection(List<ReviewBean> items, String entity) {
		long never = 0;
		long toMe = 0;
		long returned = 0;
		for (ReviewBean item : items) {
			if (!entity.equalsIgnoreCase(entity(item)))
				continue;
			int r = item.getRedirected() == null ? RedirectionStatus.NO.getCode() : item.getRedirected();
			if (r == RedirectionStatus.NO.getCode())
				never++;
			else if (r == RedirectionStatus.YES.getCode())
				toMe++;
			else if (r == RedirectionStatus.RETURNED.getCode())
				returned++;
		}
		RedirectionInfo info = new RedirectionInfo();
		info.setNeverRedirected(never);
		info.setRedirectedToMe(toMe);
		info.setReturnedToMe(returned);
		info.setRedirectable(never > 0);
		return info;
	}

	/** The reviewers of the campaign, with how many of their entities they have worked and signed off. */
	private static List<Object> reviewers(UserBean filter, AttestationBean campaign) {
		Map<String, List<ReviewBean>> byReviewer = new LinkedHashMap<String, List<ReviewBean>>();
		for (ReviewBean item : itemsOf(campaign.getId(), null)) {
			String reviewer = assignment((Long) Store.id(item)).reviewer;
			if (!byReviewer.containsKey(reviewer))
				byReviewer.put(reviewer, new ArrayList<ReviewBean>());
			byReviewer.get(reviewer).add(item);
		}
		List<Object> result = new ArrayList<Object>();
		for (Map.Entry<String, List<ReviewBean>> e : byReviewer.entrySet()) {
			UserBean u = user(e.getKey());
			UserReviewBean r = new UserReviewBean();
			r.setId(u.getId());
			r.setCode(u.getCode());
			r.setName(u.getName());
			r.setSurname(u.getSurname());
			r.setOrganizationalunit_code(u.getOrganizationalunit_code());
			r.setOrganizationalunit_name(u.getOrganizationalunit_name());
			int[] c = entities(e.getValue());
			r.setUserReviewerTot(c[0]);
			r.setUserReviewerWithAllEntWorked(c[1]);
			r.setUserReviewerWithAllEntSignedOff(c[2]);
			r.setEntReviewable(e.getValue().size());
			r.setEntReviewed(c[3]);
			r.setEntSignedOff(c[4]);
			if (filter == null || matchesCode(filter.getCode(), r.getCode()))
				result.add(r);
		}
		return result;
	}

	/**
	 * Of the items: the entities, those whose items are all reviewed, those whose items are all
	 * signed off; the items reviewed and the items signed off.
	 */
	private static int[] entities(List<ReviewBean> items) {
		Map<String, int[]> byEntity = new LinkedHashMap<String, int[]>();
		int reviewed = 0;
		int signedOff = 0;
		for (ReviewBean item : items) {
			int[] c = byEntity.computeIfAbsent(entity(item), k -> new int[3]);
			c[0]++;
			if (item.getReviewState() != null && item.getReviewState() != ReviewStatus.PENDING.getCode()) {
				c[1]++;
				reviewed++;
			}
			if (item.getSignedOff() != null && item.getSignedOff() == 1) {
				c[2]++;
				signedOff++;
			}
		}
		int worked = 0;
		int done = 0;
		for (int[] c : byEntity.values()) {
			worked += c[1] == c[0] ? 1 : 0;
			done += c[2] == c[0] ? 1 : 0;
		}
		return new int[] { byEntity.size(), worked, done, reviewed, signedOff };
	}

	/**
	 * The campaigns the user reviews items of, or supervises (in their supervisor form), matching
	 * the filter's id and type, with their counters.
	 */
	private static BeanList<AttestationBean> campaigns(AttestationBean filter, String user, boolean asSupervisor) {
		BeanList<AttestationBean> result = new BeanList<AttestationBean>();
		for (Object o : store().all(AttestationBean.class)) {
			AttestationBean c = (AttestationBean) o;
			if (filter.getId() != null && !filter.getId().equals(c.getId()))
				continue;
			if (asSupervisor) {
				if (supervisors(c).stream().noneMatch(s -> s.getCode().equalsIgnoreCase(user)))
					continue;
				c.setType(c.getType() + 10);
				int[] r = entitiesOfReviewers(c);
				c.setCertifierTotal(r[0]);
				c.setCertifierWorked(r[1]);
				c.setCertifierSignedOff(r[2]);
			} else {
				List<ReviewBean> mine = itemsOf(c.getId(), user);
				if (mine.isEmpty())
					continue;
				int[] e = entities(mine);
				c.setTotalEntity(e[0]);
				c.setWorkedEntity(e[1]);
				c.setSignedOffEntity(e[2]);
			}
			if (filter.getType() != null && !filter.getType().equals(c.getType()))
				continue;
			c.setSupervisors(new ArrayList<UserBean>(supervisors(c)));
			result.add(c);
		}
		return result;
	}

	/**
	 * The ids of the campaigns that the access certifier's My campaigns lists to the user of the token: those he reviews
	 * but those not open to their reviewers (states 0, 1, 3, 6 and 7), and those he supervises but those not started (0, 1 and 3).
	 */
	static List<Long> listed(String token) {
		List<Long> ids = new ArrayList<Long>();
		for (boolean asSupervisor : new boolean[] { false, true })
			for (AttestationBean c : campaigns(new AttestationBean(), userCode(token), asSupervisor))
				if (c.getState() != null && !Arrays.asList(0L, 1L, 3L).contains(c.getState())
						&& (asSupervisor || !Arrays.asList(6L, 7L).contains(c.getState())))
					ids.add(c.getId());
		return ids;
	}

	/** The reviewers of the campaign, those who have worked all their entities, and those who signed them all off. */
	private static int[] entitiesOfReviewers(AttestationBean c) {
		int[] r = new int[3];
		for (Object o : reviewers(null, c)) {
			UserReviewBean u = (UserReviewBean) o;
			r[0]++;
			r[1] += u.getUserReviewerWithAllEntWorked().equals(u.getUserReviewerTot()) ? 1 : 0;
			r[2] += u.getUserReviewerWithAllEntSignedOff().equals(u.getUserReviewerTot()) ? 1 : 0;
		}
		return r;
	}

	private static BeanList<UserBean> supervisors(AttestationBean c) {
		BeanList<UserBean> result = new BeanList<UserBean>();
		if (c != null && c.getSupervisors() != null)
			for (UserBean s : c.getSupervisors()) {
				UserBean u = user(s.getCode());
				result.add(u != null ? u : s);
			}
		return result;
	}

	/** The properties of the campaign (seed "campaignProperties": the entry of the campaign's id). */
	private static BeanList<AttestationPropBean> properties(AttestationBean c) {
		BeanList<AttestationPropBean> result = new BeanList<AttestationPropBean>();
		for (JsonElement e : store().section("campaignProperties")) {
			JsonObject o = e.getAsJsonObject();
			if (c == null || c.getId() == null || o.get("campaign").getAsLong() != c.getId().longValue())
				continue;
			for (Map.Entry<String, JsonElement> p : o.entrySet()) {
				if (p.getKey().equals("campaign"))
					continue;
				AttestationPropBean prop = new AttestationPropBean();
				prop.setName(p.getKey());
				prop.setValue(p.getValue().getAsString());
				result.add(prop);
			}
		}
		return result;
	}

	/** The columns of the campaign's tabular view (seed "campaignViews": the fields of the campaign's id), all visible. */
	private static BeanList<AttestationViewBean> view(AttestationBean c) {
		BeanList<AttestationViewBean> result = new BeanList<AttestationViewBean>();
		for (JsonElement e : store().section("campaignViews")) {
			JsonObject o = e.getAsJsonObject();
			if (c == null || c.getId() == null || o.get("campaign").getAsLong() != c.getId().longValue())
				continue;
			for (JsonElement f : o.getAsJsonArray("fields")) {
				AttestationViewBean column = new AttestationViewBean();
				column.setId((long) result.size() + 1);
				column.setField(f.getAsString());
				column.setVisible(1);
				column.setPosition(result.size());
				result.add(column);
			}
		}
		return result;
	}

	/** The items of the campaign (of the reviewer, when given) by review state and sign-off, and its entities. */
	private static HashMap<String, Integer> stats(AttestationBean c, String reviewer) {
		HashMap<String, Integer> s = new HashMap<String, Integer>();
		for (String k : new String[] { "ITEM_PENDING", "ITEM_APPROVED", "ITEM_REVOKED", "ITEM_APPROVED_SO", "ITEM_REVOKED_SO" })
			s.put(k, 0);
		List<ReviewBean> items = itemsOf(c.getId(), reviewer);
		for (ReviewBean item : items) {
			int state = item.getReviewState() == null ? 0 : item.getReviewState();
			String k = state == ReviewStatus.PENDING.getCode() ? "ITEM_PENDING" : state == ReviewStatus.REVOKED.getCode() ? "ITEM_REVOKED" : "ITEM_APPROVED";
			s.put(k, s.get(k) + 1);
			if (item.getSignedOff() != null && item.getSignedOff() == 1 && !k.equals("ITEM_PENDING"))
				s.put(k + "_SO", s.get(k + "_SO") + 1);
		}
		int[] e = entities(items);
		s.put("ENTITY_TOTAL", e[0]);
		s.put("ENTITY_TOTAL_SO", e[2]);
		return s;
	}

	/** The seed users matching the filter that the reviewer can hand items to: all but himself (a user without a state is active, 0). */
	private static BeanList<UserBean> redirectTargets(UserBean filter, String reviewer) {
		BeanList<UserBean> result = new BeanList<UserBean>();
		for (Object o : store().all(UserBean.class)) {
			UserBean u = (UserBean) o;
			if (u.getState() == null)
				u.setState(0L);
			if (!u.getCode().equalsIgnoreCase(reviewer) && (filter == null || matchesCode(filter.getCode(), u.getCode())))
				result.add(u);
		}
		return result;
	}

	/** The top organisation units (the seed's orgUnits without a parent), as the groups of the hierarchy. */
	private static List<Object> roots() {
		List<Object> result = new ArrayList<Object>();
		for (JsonElement e : store().section("orgUnits")) {
			JsonObject o = e.getAsJsonObject();
			if (o.has("parent"))
				continue;
			com.jaldefen.profilemanager.common.bean.GroupBean g = new com.jaldefen.profilemanager.common.bean.GroupBean();
			g.setId(o.get("id").getAsLong());
			g.setCode(o.get("code").getAsString());
			g.setName(o.get("name").getAsString());
			g.setHierarchy_id(1L);
			result.add(g);
		}
		return result;
	}

	/** A page of the list, as the paging asks (all of it without one). */
	private static BeanList<Object> page(List<Object> all, Paging paging) {
		BeanList<Object> result = new BeanList<Object>();
		List<Object> found = all;
		if (paging != null && paging.getPageSize() > 0) {
			paging.setCount(all.size());
			int from = Math.max(0, (paging.getCurrentPage() - 1) * paging.getPageSize());
			int to = Math.min(all.size(), from + paging.getPageSize());
			found = from < to ? all.subList(from, to) : new ArrayList<Object>();
			paging.setCountInPage(found.size());
			paging.setSinglePage(paging.getTotNoPages() <= 1);
		}
		result.addAll(found);
		result.setPaging(paging);
		return result;
	}
}
