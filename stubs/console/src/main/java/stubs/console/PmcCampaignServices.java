/*
 * Stand-in for the backend server's certification campaign EJB (certification.AttestationEJB) as the governance
 * core console defines campaigns: a campaign saved with its properties (reviewers, scheduling, fulfillment,
 * notification settings), which are read back as the campaign's properties; the users who hold a permission
 * (profilemanager.EntitlementEJB), among whom a campaign's reviewers are chosen; the users included in and excluded
 * from a campaign template (certification.TemplateEJB).
 */
package stubs.console;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.norterix.certification.common.bean.AttestationBean;
import com.norterix.certification.common.bean.AttestationPropBean;
import com.norterix.certification.common.bean.TemplateBean;
import com.norterix.certification.common.enumeration.CampaignStatus;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stands in for the campaign EJB on the Store, for the governance core console's insert and
 * update of a campaign: the campaign is stored (a new one, with its id, is a new campaign) or replaced, its supervisors
 * are those given (when the supervisors are saved), the users excluded from it those given (when
 * the reviewers are saved: findAttestationBlackList answers them), and each property given with a value is kept
 * in the campaign's entry of the seed's "campaignProperties" (a property given without a value is
 * dropped), where the campaign's properties are read. The users by profile are the held users
 * that match the user filter and are linked to the permission (seed "pmcLinks"), given by its id or,
 * as the reviewer permission of a campaign's type is, by its name and type. The users of a template's lists
 * (certification.TemplateEJB: included, list 1, or excluded, list 0) are links of the template, given by its id or
 * else by its fields, to them: added, removed, all removed, and found among the held users that match the filter.
 * Every other call is handed on.
 */
public class PmcCampaignServices implements InvocationHandler {

	/** The kind of the links of a campaign to the users excluded from it. */
	private static final String EXCLUDES = "CampaignExclusion";

	private final String name;

	public PmcCampaignServices(String name) {
		this.name = name;
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		Object[] a = args == null ? new Object[0] : args;
		String m = method.getName();
		if ((m.equals("insert") || m.equals("update")) && a.length == 7 && a[0] instanceof AttestationBean
				&& "ACCESSGOVERNANCECORE".equalsIgnoreCase(BackendContextFactory.application(a))) {
			AttestationBean campaign = (AttestationBean) a[0];
			if (a[3] != null)
				campaign.setSupervisors(new ArrayList<UserBean>((Collection<UserBean>) a[3]));
			if (campaign.getId() == null) {
				campaign.setState(CampaignStatus.NEW.getCode());
				Store.get().add(campaign);
			}
			else
				Store.get().replace(campaign);
			if (a[1] != null)
				keep(campaign.getId(), (Collection<?>) a[1]);
			if (a[2] != null)
				exclude(campaign.getId(), (Collection<?>) a[2]);
			return m.equals("insert") ? campaign : null;
		}
		if (m.equals("findAttestationBlackList") && "ACCESSGOVERNANCECORE".equalsIgnoreCase(BackendContextFactory.application(a)))
			return RiskControlsServices.page(excluded(((AttestationBean) a[0]).getId()), null);
		if (m.equals("findUserByProfile") && a[3] instanceof EntitlementBean
				&& "ACCESSGOVERNANCECORE".equalsIgnoreCase(BackendContextFactory.application(a)))
			return RiskControlsServices.page(holders(a[0], (EntitlementBean) a[3]), (Paging) a[6]);
		if (name.equals("certification.TemplateEJB") && m.matches("(add|remove|removeAll|find)Person")) {
			int at = m.equals("removeAllPerson") ? 0 : 1;
			Long template = template((TemplateBean) a[at]);
			String list = "TemplateList" + a[at + 1];
			List<Object> users = new ArrayList<Object>();
			for (Object u : Store.get().all(UserBean.class))
				if (template != null && PmcServices.linkedIds(list, template, "User").contains(Store.id(u))
						&& (!m.equals("findPerson") || a[0] == null || GenericEjb.matches(a[0], u)))
					users.add(u);
			if (m.equals("findPerson"))
				return RiskControlsServices.page(users, (Paging) a[3]);
			for (Object u : m.equals("removeAllPerson") ? users : (Collection<?>) a[0])
				Store.get().removeIf(PmcServices.Link.class, l -> ((PmcServices.Link) l).joins(list, template) && ((UserBean) u).getId().equals(((PmcServices.Link) l).other(list, template)));
			if (m.equals("addPerson"))
				for (Object u : (Collection<?>) a[0])
					link(list, template, ((UserBean) u).getId());
			return null;
		}
		return BackendContextFactory.next(name, PmcCampaignServices.class).invoke(proxy, method, args);
	}

	/** The id of the template: its own, else that of the held template with its fields. */
	private static Long template(TemplateBean given) {
		if (given.getId() != null)
			return given.getId();
		for (Object t : Store.get().all(TemplateBean.class))
			if (GenericEjb.matches(given, t))
				return ((TemplateBean) t).getId();
		return null;
	}

	/** Links the campaign or template (its list of the kind) to the user. */
	private static void link(String kind, Long id, Long user) {
		PmcServices.Link l = new PmcServices.Link();
		l.from = kind;
		l.fromId = id;
		l.to = "User";
		l.toId = user;
		Store.get().add(l);
	}

	/**
	 * The held users that match the filter and hold the permission (linked to it), the permission
	 * given by its id or else by its name and type.
	 */
	private static List<Object> holders(Object filter, EntitlementBean permission) {
		Long id = permission.getId();
		for (Object e : Store.get().all(EntitlementBean.class))
			if (id == null && GenericEjb.matches(permission, e))
				id = ((EntitlementBean) e).getId();
		List<Object> users = new ArrayList<Object>();
		for (Object u : Store.get().all(UserBean.class)) {
			if (id == null || filter != null && !GenericEjb.matches(filter, u))
				continue;
			for (Object o : Store.get().all(PmcServices.Link.class)) {
				PmcServices.Link l = (PmcServices.Link) o;
				if (l.joins("Entitlement", id) && "User".equals(l.otherKind("Entitlement", id)) && Store.id(u).equals(l.other("Entitlement", id))) {
					users.add(u);
					break;
				}
			}
		}
		return users;
	}

	/** Keeps the users given as those excluded from the campaign (links of the campaign to them). */
	private static void exclude(Long campaign, Collection<?> users) {
		Store.get().removeIf(PmcServices.Link.class, l -> ((PmcServices.Link) l).joins(EXCLUDES, campaign));
		for (Object u : users)
			link(EXCLUDES, campaign, ((UserBean) u).getId());
	}

	/** The held users excluded from the campaign. */
	private static List<Object> excluded(Long campaign) {
		List<Object> users = new ArrayList<Object>();
		for (Object u : Store.get().all(UserBean.class))
			for (Object o : Store.get().all(PmcServices.Link.class))
				if (campaign != null && ((PmcServices.Link) o).joins(EXCLUDES, campaign) && Store.id(u).equals(((PmcServices.Link) o).other(EXCLUDES, campaign)))
					users.add(u);
		return users;
	}

	/** Keeps the properties given in the campaign's entry of "campaignProperties". */
	private static void keep(Long campaign, Collection<?> properties) {
		JsonObject seed = Store.get().seed();
		synchronized (seed) {
			if (!seed.has("campaignProperties"))
				seed.add("campaignProperties", new JsonArray());
			JsonObject entry = null;
			for (JsonElement e : seed.getAsJsonArray("campaignProperties"))
				if (e.getAsJsonObject().get("campaign").getAsLong() == campaign.longValue())
					entry = e.getAsJsonObject();
			if (entry == null) {
				entry = new JsonObject();
				entry.addProperty("campaign", campaign);
				seed.getAsJsonArray("campaignProperties").add(entry);
			}
			for (Object o : properties) {
				AttestationPropBean p = (AttestationPropBean) o;
				if (p.getValue() == null)
					entry.remove(p.getName());
				else
					entry.addProperty(p.getName(), p.getValue());
			}
		}
	}
}
