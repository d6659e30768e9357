/*
 * Stand-in for the backend server's account matching calls (profilemanager.AccountEJB,
 * PwdCfgEJB and UmeEJB) and the unit tree they rest on (profilemanager.OrgUnitEJB), and for an
 * account configuration's attribute keys (PwdCfgEJB), where the generic rules of GenericEjb do not fit.
 */
package stubs.console;

import com.google.gson.JsonObject;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.OrgUnitBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.bean.targetattr.PwdCfgAttrKeyBean;
import com.jaldefen.profilemanager.common.enumerations.AccountType;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.certification.common.util.PlaceholderAccountAttribute;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import javax.naming.NamingException;

/**
 * Stands in for the account matching calls on the Store's accounts (seed "accounts"): the
 * accounts of an application are those whose pwdcfg_name is its name; matching an account to a
 * user sets its person and state MATCHED, unmatching clears them (state ORPHANS); a change of
 * status sets the given state on each account, a bulk change of accounts (updateAccount without a state) the lock
 * levels (an account with a level set locked, disabled 1, one with all at 0 unlocked), forced password change, failed logins, last login and expiry it carries, the rest of each account kept; the counts per status are counted from the held
 * accounts; a UME is a new user tied to its master. An organisation unit (the held unit of its id) filters the matched
 * accounts by their user's unit (and the units below it, in the hierarchy): that of the user's
 * record, else the seed's, else (for a UME) its master's; the users a search offers are those of the unit
 * (and below it) that match the filter, a UME as the others. An account configuration's applications
 * are those of its pwdcfg_id, its attribute keys those of its pwdCfg_id in the order held (a key
 * call stores, replaces, drops or moves the keys given, never the configuration beside them; a key named as one
 * the configuration holds is refused; asked for a person, a key's default value, as a text to resolve for the person,
 * has the person's placeholders filled with the person's values). A level of the unit
 * tree is the unit (the root, the unit without parent, for none) followed by the units whose
 * parent it is; the path of a unit is the unit followed by its parents up to the root. Every other call follows the generic rules of GenericEjb.
 */
public class AccountMatchingServices implements InvocationHandler {

	/** Error of a match to a user who is gone. */
	public static final int USER_NOT_FOUND = 721;

	/** Error of a key whose name its configuration already holds. */
	static final int NAME_USED = 720;

	private final String name;

	private final GenericEjb generic;

	/** Where the calls this stand-in does not handle go: the next stand-in of the name, or the generic rules. */
	private final InvocationHandler next;

	public AccountMatchingServices(String name) throws NamingException {
		this.name = name;
		this.generic = new GenericEjb(name);
		this.next = BackendContextFactory.next(name, AccountMatchingServices.class);
	}

	private static Store store() {
		return Store.get();
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		Object[] a = args == null ? new Object[0] : args;
		switch (name.substring("profilemanager.".length()) + "." + method.getName()) {
		case "AccountEJB.countInfoAccount":
			return count(((PwdCfgBean) a[0]).getName());
		case "AccountEJB.resolvePlaceHolder":
			return resolve((Long) a[0], (String) a[1]);
		case "AccountEJB.matchAccount":
			match((UserBean) a[0], (AccountBean) a[1]);
			return new BeanList<EntitlementBean>();
		case "AccountEJB.unMatchAccount":
			unmatch((AccountBean) a[0]);
			return new BeanList<EntitlementBean>();
		case "AccountEJB.updateAccount":
			for (AccountBean given : (List<AccountBean>) a[0])
				update(account(given.getId()), (AccountBean) a[1]);
			return null;
		case "PwdCfgEJB.findAccount":
			return findAccount((AccountBean) a[0], (OrgUnitBean) a[1], (PwdCfgBean) a[2], (Boolean) a[3], (Paging) a[4]);
		case "PwdCfgEJB.findApplication":
			ApplicationBean application = a[0] == null ? new ApplicationBean() : Store.copy((ApplicationBean) a[0]);
			application.setPwdcfg_id(((PwdCfgBean) a[1]).getId());
			return generic.call("find", BeanList.class, BeanList.class, new Object[] { application, a[2] });
		case "PwdCfgEJB.findAttrKeys":
		case "PwdCfgEJB.findAttrKeysWithResolvedPlaceholders":
			PwdCfgAttrKeyBean key = a[a.length - 5] == null ? new PwdCfgAttrKeyBean() : Store.copy((PwdCfgAttrKeyBean) a[a.length - 5]);
			key.setPwdCfg_id(((PwdCfgBean) a[a.length - 4]).getId());
			if (key.getPwdCfg_id() == null) // a configuration given by its name alone (an account wizard's remote fields)
				key.setPwdCfg_name(((PwdCfgBean) a[a.length - 4]).getName());
			BeanList<?> keys = (BeanList<?>) generic.call("find", BeanList.class, BeanList.class, new Object[] { key, a[a.length - 3] });
			for (Object k : keys)
				if (a.length == 6)
					((PwdCfgAttrKeyBean) k).setDefaultValue(resolve((Long) a[0], ((PwdCfgAttrKeyBean) k).getDefaultValue()));
			return keys;
		case "PwdCfgEJB.insertAttrKeys":
		case "PwdCfgEJB.updateAttrKeys":
		case "PwdCfgEJB.deleteAttrKeys":
			for (Object o : (List<?>) a[0]) {
				((PwdCfgAttrKeyBean) o).setPwdCfg_id(((PwdCfgBean) a[1]).getId());
				((PwdCfgAttrKeyBean) o).setPwdCfg_name(((PwdCfgBean) a[1]).getName());
				for (Object held : method.getName().startsWith("insert") ? store().all(PwdCfgAttrKeyBean.class) : List.of())
					if (((PwdCfgAttrKeyBean) o).getPwdCfg_id().equals(((PwdCfgAttrKeyBean) held).getPwdCfg_id()) && ((PwdCfgAttrKeyBean) o).getName().equals(((PwdCfgAttrKeyBean) held).getName()))
						throw new BackendException(NAME_USED, "The attribute name " + ((PwdCfgAttrKeyBean) o).getName() + " is already used");
				if (method.getName().startsWith("delete"))
					store().remove(o);
				else if (method.getName().startsWith("insert") || !store().replace(o))
					store().add(o);
			}
			return null;
		case "PwdCfgEJB.moveAttrKey":
			moveKey((PwdCfgAttrKeyBean) a[0], ((PwdCfgBean) a[1]).getId(), (Boolean) a[2]);
			return null;
		case "OrgUnitEJB.findInHier":
			// the unit tree of the matching console's user search; another console's is the next stand-in's
			if (a.length == 5 && "USER-ACCOUNTMATCHING".equalsIgnoreCase(BackendContextFactory.application(a)))
				return level((OrgUnitBean) a[0]);
			return next.invoke(proxy, method, args);
		case "OrgUnitEJB.findParent":
			// the path up to the root that the matching console's unit search opens in its tree; another console's is the next stand-in's
			if ("USER-ACCOUNTMATCHING".equalsIgnoreCase(BackendContextFactory.application(a)))
				return path(code((OrgUnitBean) a[0]));
			return next.invoke(proxy, method, args);
		case "OrgUnitEJB.findUser":
			if ("USER-ACCOUNTMATCHING".equalsIgnoreCase(BackendContextFactory.application(a)))
				return findUser((UserBean) a[0], (OrgUnitBean) a[1], (Boolean) a[2], (Paging) a[3]);
			return next.invoke(proxy, method, args);
		case "UmeEJB.createUME":
			if (a.length == 5)
				return createUme((UserBean) a[0], (UserBean) a[1]);
			return generic.invoke(proxy, method, args);
		default:
			return next.invoke(proxy, method, args);
		}
	}

	/** The text with the person's placeholders ({code}, {name}, ...) filled with the person's values; other placeholders stay. */
	private static String resolve(Long personId, String text) {
		UserBean person = ume(personId);
		for (String p : PlaceholderAccountAttribute.personPlaceholder.keySet())
			if (person != null && text != null)
				text = text.replace("{" + p + "}", person.getAttribute(p) == null ? "" : person.getAttribute(p).toString());
		return text;
	}

	/** Moves the key of the configuration one place up or down among its keys, which are held in their order. */
	private static void moveKey(PwdCfgAttrKeyBean key, Long configuration, boolean up) {
		List<Object> keys = new ArrayList<Object>();
		for (Object o : store().all(PwdCfgAttrKeyBean.class))
			if (configuration.equals(((PwdCfgAttrKeyBean) o).getPwdCfg_id()))
				keys.add(o);
		int from = -1;
		for (int i = 0; i < keys.size(); i++)
			if (key.getId().equals(((PwdCfgAttrKeyBean) keys.get(i)).getId()))
				from = i;
		int to = up ? from - 1 : from + 1;
		if (from < 0 || to < 0 || to >= keys.size())
			return;
		Collections.swap(keys, from, to);
		store().removeIf(PwdCfgAttrKeyBean.class, k -> configuration.equals(((PwdCfgAttrKeyBean) k).getPwdCfg_id()));
		for (Object k : keys)
			store().add(k);
	}

	private static AccountBean account(Long id) {
		for (Object o : store().all(AccountBean.class))
			if (((AccountBean) o).getId().equals(id))
				return (AccountBean) o;
		throw new IllegalStateException("No account " + id);
	}

	/** Sets on the account what the change carries: a change of status its state, a bulk change the settings chosen. */
	private static void update(AccountBean account, AccountBean set) {
		if (set.getState() != null)
			account.setState(set.getState());
		if (set.getBlock() != null) {
			account.setBlock(set.getBlock());
			account.setDisabled(set.getBlock().getInsert().matches(".*[1-9].*") ? 1L : 0L);
		}
		if (set.getForceChangePwd() != null)
			account.setForceChangePwd(set.getForceChangePwd());
		if (set.getNumberLoginError() != null)
			account.setNumberLoginError(set.getNumberLoginError());
		if (set.getLastlogin() != null)
			account.setLastlogin(set.getLastlogin());
		if (set.getExpire() != null)
			account.setExpire(set.getExpire());
		store().replace(account);
	}

	private static HashMap<AccountType, Long> count(String application) {
		HashMap<AccountType, Long> result = new HashMap<AccountType, Long>();
		for (Object o : store().all(AccountBean.class)) {
			AccountBean account = (AccountBean) o;
			AccountType type = AccountType.get(account.getState());
			if (type != null && application.equalsIgnoreCase(account.getPwdcfg_name()))
				result.put(type, result.containsKey(type) ? result.get(type) + 1 : 1L);
		}
		return result;
	}

	private static void match(UserBean given, AccountBean matched) throws BackendException {
		JsonObject user = store().entry("users", given.getCode());
		UserBean held = user == null ? ume(given.getId()) : null;
		if (user == null && held == null)
			throw new BackendException(USER_NOT_FOUND);
		AccountBean account = account(matched.getId());
		account.setPerson_id(user == null ? held.getId() : user.get("id").getAsLong());
		account.setPerson_code(user == null ? held.getCode() : user.get("code").getAsString());
		account.setPerson_name(user == null ? held.getName() : user.get("name").getAsString());
		account.setPerson_surname(user == null ? held.getSurname() : user.get("surname").getAsString());
		if (matched.getIsDefault() != null)
			account.setIsDefault(matched.getIsDefault());
		account.setState(AccountType.MATCHED.getValue());
		store().replace(account);
	}

	private static void unmatch(AccountBean unmatched) {
		AccountBean account = account(unmatched.getId());
		account.setPerson_id(null);
		account.setPerson_code(null);
		account.setPerson_name(null);
		account.setPerson_surname(null);
		account.setState(AccountType.ORPHANS.getValue());
		store().replace(account);
	}

	/** The user (or UME) held with that id, null for none. */
	private static UserBean ume(Long id) {
		for (Object o : store().all(UserBean.class))
			if (id != null && id.equals(((UserBean) o).getId()))
				return (UserBean) o;
		return null;
	}

	private static UserBean createUme(UserBean user, UserBean master) {
		UserBean ume = Store.copy(user);
		ume.setMaster_id(master.getId());
		ume.setMaster_code(master.getCode());
		store().add(ume);
		return ume;
	}

	/** The unit (the root for none) followed by its children. */
	private static BeanList<OrgUnitBean> level(OrgUnitBean parent) {
		BeanList<OrgUnitBean> result = new BeanList<OrgUnitBean>();
		List<Object> units = store().all(OrgUnitBean.class);
		for (Object o : units)
			if (parent == null ? ((OrgUnitBean) o).getParent() == null : ((OrgUnitBean) o).getId().equals(parent.getId()))
				result.add((OrgUnitBean) o);
		if (result.isEmpty())
			return result;
		String code = result.get(0).getCode();
		for (Object o : units)
			if (code.equalsIgnoreCase(((OrgUnitBean) o).getParent()))
				result.add((OrgUnitBean) o);
		Paging paging = new Paging(result.size());
		paging.setCount(result.size() - 1);
		result.setPaging(paging);
		return result;
	}

	/** The held unit of the code followed by its parents up to the root. */
	private static BeanList<OrgUnitBean> path(String code) {
		BeanList<OrgUnitBean> result = new BeanList<OrgUnitBean>();
		for (Object o : store().all(OrgUnitBean.class))
			if (((OrgUnitBean) o).getCode().equalsIgnoreCase(code)) {
				result.add((OrgUnitBean) o);
				result.addAll(path(((OrgUnitBean) o).getParent()));
			}
		return result;
	}

	/** The accounts of the application that match the filter and, when matched, lie in the unit. */
	private BeanList<AccountBean> findAccount(AccountBean filter, OrgUnitBean orgUnit, PwdCfgBean application, Boolean hier, Paging paging) {
		AccountBean f = filter == null ? new AccountBean() : Store.copy(filter);
		if (application != null)
			f.setPwdcfg_name(application.getName());
		String unit = orgUnit == null ? null : code(orgUnit);
		BeanList<AccountBean> found = new BeanList<AccountBean>();
		for (Object o : (List<?>) generic.call("find", BeanList.class, BeanList.class, new Object[] { f })) {
			AccountBean account = (AccountBean) o;
			if (unit == null || account.getPerson_code() == null || inUnit(account.getPerson_code(), unit, hier == null || hier))
				found.add(account);
		}
		return page(found, paging);
	}

	/** The users that match the filter, a user made here (a UME) as the others, and lie in the unit. */
	private BeanList<UserBean> findUser(UserBean filter, OrgUnitBean orgUnit, Boolean hier, Paging paging) {
		UserBean f = filter == null ? new UserBean() : Store.copy(filter);
		f.setUmeType(null);
		BeanList<UserBean> found = new BeanList<UserBean>();
		for (Object o : (List<?>) generic.call("find", BeanList.class, BeanList.class, new Object[] { f }))
			if (orgUnit == null || inUnit(((UserBean) o).getCode(), code(orgUnit), hier == null || hier))
				found.add((UserBean) o);
		return page(found, paging);
	}

	/** The code of the held unit of the unit's id (the caller may give the id alone), else its own. */
	private static String code(OrgUnitBean unit) {
		for (Object o : store().all(OrgUnitBean.class))
			if (((OrgUnitBean) o).getId().equals(unit.getId()))
				return ((OrgUnitBean) o).getCode();
		return unit.getCode();
	}

	/** One page of the list (all of it without a page size). */
	private static <T> BeanList<T> page(BeanList<T> found, Paging paging) {
		BeanList<T> result = new BeanList<T>();
		int from = 0;
		int to = found.size();
		if (paging != null && paging.getPageSize() > 0) {
			paging.setCount(found.size());
			from = Math.min(found.size(), Math.max(0, (paging.getCurrentPage() - 1) * paging.getPageSize()));
			to = Math.min(found.size(), from + paging.getPageSize());
			paging.setCountInPage(to - from);
			paging.setSinglePage(paging.getTotNoPages() <= 1);
		}
		result.addAll(found.subList(from, to));
		result.setPaging(paging);
		return result;
	}

	/** The user's unit: that of the user's record, else the seed's, else (for a UME) its master's. */
	private static String unitOf(String userCode) {
		for (Object o : store().all(UserBean.class)) {
			UserBean held = (UserBean) o;
			if (userCode.equalsIgnoreCase(held.getCode()) && held.getOrganizationalunit_code() != null)
				return held.getOrganizationalunit_code();
		}
		JsonObject user = store().entry("users", userCode);
		if (user != null && user.has("orgUnit"))
			return user.get("orgUnit").getAsString();
		for (Object o : store().all(UserBean.class))
			if (userCode.equalsIgnoreCase(((UserBean) o).getCode()) && ((UserBean) o).getMaster_code() != null)
				return unitOf(((UserBean) o).getMaster_code());
		return null;
	}

	/** The user's unit is the unit or, in the hierarchy, one below it. */
	private static boolean inUnit(String userCode, String unit, boolean hier) {
		String ou = unitOf(userCode);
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
}
