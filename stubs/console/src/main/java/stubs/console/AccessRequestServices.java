/*
 * Stand-in for the backend server's access request EJBs (accessprovisioning.InfoEJB, which the
 * access requests console (/swim) builds its menu from, SwimUserEJB, SwimEntitlementEJB and RequestEJB, with the request
 * REST service's generateRequest, and for this console GraphicEJB, RightsEJB's checkService and rpd.TaskEJB's
 * calculateEntitlementImpact), where the
 * generic rules of GenericEjb do not fit.
 */
package stubs.console;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.Block;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.UsrErcBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.security.SecurityFWException;
import com.norterix.ap.backend.util.enums.Context;
import com.norterix.ap.backend.util.enums.Functionality;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.norterix.ap.backend.util.enums.Mode;
import com.norterix.ap.backend.util.enums.ProcessType;
import com.norterix.ap.backend.util.enums.RequestStatus;
import com.norterix.ap.backend.util.enums.RequiredDataValues;
import com.norterix.ap.backend.util.enums.RequestType;
import com.norterix.ap.backend.util.enums.UserScopeTypes;
import com.norterix.ap.backend.hbean.request.AdditionalData;
import com.norterix.ap.common.bean.ActivityInfoBean;
import com.norterix.ap.common.bean.AdditionalDataBean;
import com.norterix.ap.common.external.enums.WorkflowPriority;
import com.norterix.ap.common.bean.LinkedActivityBean;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.ap.common.bean.display.CfgDisplayEntityBean;
import com.norterix.ap.common.bean.display.CfgDisplayEntityFieldBean;
import com.norterix.ap.common.bean.SwimRequestBean;
import com.norterix.ap.common.bean.SwimUserBean;
import com.norterix.pd.common.bean.activity.CfgActivityBean;
import com.norterix.pd.common.bean.contract.CfgRequiredDataBean;
import com.norterix.pd.common.bean.contract.FixedEntityScopeBean;
import com.norterix.pd.common.bean.process.CfgProcessActivityBean;
import com.norterix.pd.common.bean.process.CfgProcessBean;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the InfoEJB on the Store. A permission is that of an activity in a process's
 * workflow ("CONTEXT/MODE/PROCESS", as the process designer names it); the activity is listed
 * under the rest of the name ("MODE/PROCESS"), in the process's context, with the activity's name,
 * description and user and represented-user scopes and the process's type. findContextMap lists the
 * activities of the permissions given; getActivityInfo tells of the activity listed under a name:
 * its functionality, whether its user scopes are the user himself (PUNCTUAL) and the required data
 * it was saved with in the process designer (each key with its values) and its entity fields, and its process's priority
 * (workflow scope). The users an
 * activity may be used for (findUser) are the signed-in user alone for a PUNCTUAL activity, else
 * the users of the store that its filter accepts (all their records, for a user update, findErcUser); the accounts of a user
 * (findAccount) are the store's accounts the filter accepts that are his (by his code), less those of
 * the identity data's own configuration (id 1) when asked; the workflow permissions of a request's process activity (the activity of
 * its step) are those of its process by mode; a table's columns (GraphicEJB) are the display fields of its entity, by name; the roles to add are the store's roles that the filter accepts (of any type for the catalog, NOOP), as are the roles a role change chooses from;
 * the roles of users (findRoles) are those of them that the identity data links to them or their sign-in gives them, the
 * delegated roles those that the delegant's fulfilled delegations gave to each of the delegates; the rights of roles
 * (checkService) are those the governance core answers.
 * A request (generateRequest) is stored awaiting approval (AUTHORIZABLE) when its process's workflow
 * has an approval (AUTH) step, else pending fulfilment (PENDING) when it has a fulfilment (EXE) step,
 * else completed; the
 * business activities a change of roles leaves a user with are those of the working environment that
 * his permissions, less the removed roles' and with the added roles', map to; the
 * requests to operate for an AUTH or EXE activity are those of its process in the state its step is
 * reached in; an approval moves a request on to fulfilment (a rejection: REJECTED), a fulfilment completes it or
 * not (COMPLETED, NOT_COMPLETED), the decision adding the note sent with it (if any) to those given before, and a completed request gives its
 * beneficiary what it asks for (fulfil); the requests a user's own activity shows are those he asked
 * for or is the beneficiary of, created within the filter's days; a request's details answer its roles that the catalogue holds as existing; the requests listed come a page at a time, with their count. Every other call follows the generic rules of GenericEjb.
 */
public class AccessRequestServices implements InvocationHandler {

	/** A role that a fulfilled delegation request has delegated, with its dates, from the delegant to the delegate. */
	public static class Delegation implements com.jaldefen.toolkit.common.IBean {

		private static final long serialVersionUID = 1L;

		Long id;
		String delegant;
		String delegate;
		SwimEntitlementBean role;

		public Long getId() {
			return id;
		}

		public void setId(Long id) {
			this.id = id;
		}
	}

	private final String name;

	private final GenericEjb generic;

	public AccessRequestServices(String name) {
		this.name = name;
		this.generic = new GenericEjb(name);
	}

	private static Store store() {
		return Store.get();
	}

	@SuppressWarnings("unchecked")
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		Object[] a = args == null ? new Object[0] : args;
		switch (method.getName()) {
		case "findContextMap":
			return contextMap((List<String>) a[0]);
		case "getActivityInfo":
			return activityInfo((String) a[0]);
		case "findUser":
			return page(users((SwimUserBean) a[0], (String) a[a.length - 3], (String) a[a.length - 2]), (Paging) a[a.length - 4]);
		case "findUserDelegant":
			return page(delegants((String) a[a.length - 2]), (Paging) a[a.length - 4]);
		case "findEntitlement":
			if (name.equals("accessprovisioning.SwimEntitlementEJB"))
				return rolesToAdd((SwimEntitlementBean) a[0], (Paging) a[1]);
			return BackendContextFactory.next(name, getClass()).invoke(proxy, method, args);
		case "findErcUser":
			return ercUsers((Paging) a[1]);
		case "findAccount":
			if (name.equals("accessprovisioning.SwimUserEJB") && a[1] instanceof SwimUserBean)
				return page(accounts((AccountBean) a[0], (SwimUserBean) a[1], a[2] instanceof Boolean && (Boolean) a[2]), (Paging) a[a.length - 4]);
			return BackendContextFactory.next(name, getClass()).invoke(proxy, method, args);
		case "findDisplayEntityFields":
		case "findDisplayEntityFieldsForCatalog":
			return displayFields(((CfgDisplayEntityBean) a[0]).getName(), method.getName().endsWith("ForCatalog"));
		case "findWorkflowPermissions":
			return workflow((Long) a[0]);
		case "findRolesToAdd":
			return rolesToAdd((SwimEntitlementBean) a[0], (Paging) a[a.length - 4]);
		case "findRoles":
			return held((SwimEntitlementBean) a[0], (List<SwimUserBean>) a[a.length - 5], a.length > 6 ? (List<Long>) a[1] : null, (Paging) a[a.length - 4]);
		case "findDelegatedRoles":
		case "findDelegatedRolesInGroup":
			return delegated((SwimEntitlementBean) a[0], (SwimUserBean) a[1], (List<SwimUserBean>) a[2], (Paging) a[a.length - 4]);
		case "generateRequest":
			return generate((String) a[1], (SwimRequestBean) a[0]);
		case "findRequestToOperate":
			if (a[1] instanceof List)
				return page(toOperate((SwimRequestBean) a[0], (List<String>) a[1], (Paging) a[2]), (Paging) a[2]);
			return generic.invoke(proxy, method, args);
		case "findRequestDetail":
			return known((SwimRequestBean) generic.invoke(proxy, method, args));
		case "findRequestApplications":
			return page(applications((SwimRequestBean) a[0]), (Paging) a[1]);
		case "findRequestToView":
			return page(toView((SwimRequestBean) a[0], (String) a[1], (String) a[3]), (Paging) a[2]);
		case "authRequest":
			decide((SwimRequestBean) a[0], (String) a[3], (Boolean) a[2] ? null : RequestStatus.REJECTED);
			return null;
		case "executeRequest":
			decide((SwimRequestBean) a[0], (String) a[2], (Boolean) a[1] ? RequestStatus.COMPLETED : RequestStatus.NOT_COMPLETED);
			return null;
		case "checkService":
			if ("ACCESSREQUESTS".equalsIgnoreCase(BackendContextFactory.application(a)))
				return PmcServices.services((UserBean) a[0], (List<EntitlementBean>) a[1]);
			return BackendContextFactory.next(name, getClass()).invoke(proxy, method, args);
		case "calculateEntitlementImpact":
			if ("ACCESSREQUESTS".equalsIgnoreCase(BackendContextFactory.application(a)))
				return impact((UserBean) a[0], (EnvironmentBean) a[1], (List<EntitlementBean>) a[3], (List<EntitlementBean>) a[4]);
		default:
			return BackendContextFactory.next(name, getClass()).invoke(proxy, method, args);
		}
	}

	/**
	 * The business activities of the environment (the working one when none is given) that the
	 * user reaches through the permissions he holds, less those of the roles to remove, with those
	 * of the roles to add, by id.
	 */
	private static HashMap<Long, TaskBean> impact(UserBean user, EnvironmentBean env, List<EntitlementBean> toAdd, List<EntitlementBean> toRemove) {
		List<String> permissions = new java.util.ArrayList<String>();
		for (Object p : RiskControlsServices.grants(user))
			permissions.add(RiskControlsServices.key(p));
		for (List<EntitlementBean> roles : Arrays.asList(toRemove, toAdd))
			for (EntitlementBean role : roles == null ? new java.util.ArrayList<EntitlementBean>() : roles) {
				List<Object> granted = RiskControlsServices.grants(role);
				granted.add(role);
				for (Object p : granted)
					if (roles == toAdd)
						permissions.add(RiskControlsServices.key(p));
					else
						permissions.removeAll(java.util.Collections.singleton(RiskControlsServices.key(p)));
			}
		HashMap<Long, TaskBean> result = new LinkedHashMap<Long, TaskBean>();
		for (Object t : RiskControlsServices.held(env == null ? RiskControlsServices.working() : env, TaskBean.class))
			for (Object p : RiskControlsServices.linked(t, EntitlementBean.class))
				if (permissions.contains(RiskControlsServices.key(p)))
					result.put(((TaskBean) t).getId(), (TaskBean) t);
		return result;
	}

	/** The activities of the permissions given, by the name they are listed under. */
	private static LinkedHashMap<String, LinkedActivityBean> contextMap(List<String> permissions) {
		LinkedHashMap<String, LinkedActivityBean> result = new LinkedHashMap<String, LinkedActivityBean>();
		for (Object o : store().all(CfgProcessBean.class)) {
			CfgProcessBean process = (CfgProcessBean) o;
			for (CfgProcessActivityBean step : steps(process)) {
				if (permissions == null || !permissions.contains(step.getPermission()))
					continue;
				CfgActivityBean activity = activity(step);
				JsonObject bean = new JsonObject();
				bean.addProperty("context", process.getFunctionalityContext());
				bean.addProperty("label", activity.getName());
				bean.addProperty("description", activity.getDescription());
				ProcessType type = ProcessType.get(process.getProcessType());
				bean.addProperty("type", type == null ? null : type.name());
				bean.addProperty("userScope", activity.getUserscope());
				bean.addProperty("delegantScope", activity.getRepresentedscope());
				result.put(listedName(step.getPermission()), new Gson().fromJson(bean, LinkedActivityBean.class));
			}
		}
		return result;
	}

	/** The activity listed under the name given; null when none is. */
	private static ActivityInfoBean activityInfo(String listed) {
		for (Object o : store().all(CfgProcessBean.class)) {
			CfgProcessBean process = (CfgProcessBean) o;
			for (CfgProcessActivityBean step : steps(process)) {
				if (!listed.equals(listedName(step.getPermission())))
					continue;
				CfgActivityBean activity = activity(step);
				JsonObject bean = new JsonObject();
				Functionality functionality = Functionality.get(activity.getFunctionality());
				bean.addProperty("functionality", functionality == null ? null : functionality.name());
				bean.addProperty("punctual", UserScopeTypes.get(activity.getUserscope()) == UserScopeTypes.PUNCTUAL);
				bean.addProperty("representedPunctual", UserScopeTypes.get(activity.getRepresentedscope()) == UserScopeTypes.PUNCTUAL);
				bean.add("requiredData", requiredData(activity.getId()));
				bean.add("entityFields", entityFields(activity.getId()));
				JsonObject scope = new JsonObject();
				scope.addProperty("overridePriorityEnabled", Long.valueOf(1).equals(process.getPriorityOverrideEnable()));
				WorkflowPriority priority = process.getCfgPriority() == null ? null : WorkflowPriority.get(process.getCfgPriority().getType());
				scope.addProperty("workflowPriority", (priority == null ? WorkflowPriority.UNASSIGNED : priority).name());
				bean.add("workFlowScope", scope);
				if (functionality != null && functionality.getFunctionalityContext() == Context.REQUEST_REPORT) {
					JsonArray statuses = new JsonArray(), types = new JsonArray();
					for (RequestStatus status : RequestStatus.values())
						statuses.add(status.getCode());
					for (RequestType type : RequestType.values())
						types.add(type.getCode());
					bean.add("requestStatus", statuses);
					bean.add("requestTypes", types);
				}
				return new Gson().fromJson(bean, ActivityInfoBean.class);
			}
		}
		return null;
	}

	/** The required data the activity was saved with, each key with its values. */
	private static JsonObject requiredData(Long activity) {
		JsonObject result = new JsonObject();
		for (Object o : store().all(ProcessDesignerServices.ActivityScope.class)) {
			ProcessDesignerServices.ActivityScope scope = (ProcessDesignerServices.ActivityScope) o;
			if (!scope.id.equals(activity) || scope.params == null || scope.params.getFixedRequiredDataBeans() == null)
				continue;
			for (CfgRequiredDataBean data : scope.params.getFixedRequiredDataBeans()) {
				if (!result.has(data.getKey()))
					result.add(data.getKey(), new JsonArray());
				result.getAsJsonArray(data.getKey()).add(data.getValue());
			}
		}
		return result;
	}

	/**
	 * The entity fields the activity was saved with (a user's, an account's... data the request
	 * gives), in their order.
	 */
	private static JsonArray entityFields(Long activity) {
		JsonArray result = new JsonArray();
		for (Object o : store().all(ProcessDesignerServices.ActivityScope.class)) {
			ProcessDesignerServices.ActivityScope scope = (ProcessDesignerServices.ActivityScope) o;
			if (!scope.id.equals(activity) || scope.params == null || scope.params.getFixedEntityScopeBeans() == null)
				continue;
			for (FixedEntityScopeBean fixed : scope.params.getFixedEntityScopeBeans()) {
				JsonObject field = new JsonObject();
				field.addProperty("field", fixed.getField());
				field.addProperty("repository", fixed.getRepository());
				field.addProperty("mandatory", Long.valueOf(1).equals(fixed.getMandatory()));
				field.addProperty("editable", fixed.getEditable());
				field.addProperty("position", fixed.getPosition() == null ? null : fixed.getPosition().intValue());
				field.addProperty("localization", fixed.getLocalization());
				field.addProperty("columnType", fixed.getColumnType());
				field.addProperty("defaultValue", fixed.getDefaultValue());
				result.add(field);
			}
		}
		return result;
	}

	/**
	 * The permissions of each mode (GEN, AUTH, EXE) of the workflow whose step is the activity given
	 * (a request's process activity), none when no workflow holds it.
	 */
	private static LinkedHashMap<String, LinkedList<String>> workflow(Long activity) {
		LinkedHashMap<String, LinkedList<String>> result = new LinkedHashMap<String, LinkedList<String>>();
		for (Mode mode : Mode.values())
			result.put(mode.getValue(), new LinkedList<String>());
		for (Object o : store().all(CfgProcessBean.class)) {
			List<CfgProcessActivityBean> steps = steps((CfgProcessBean) o);
			boolean holds = false;
			for (CfgProcessActivityBean step : steps)
				holds |= step.getCfgActivityBean() != null && step.getCfgActivityBean().getId().equals(activity);
			if (holds)
				for (CfgProcessActivityBean step : steps) {
					String listed = listedName(step.getPermission());
					result.computeIfAbsent(listed.substring(0, listed.indexOf('/')), m -> new LinkedList<String>()).add(listed);
				}
		}
		return result;
	}

	/** The display fields of the entity named (a table's columns), for a catalog those shown in the catalog. */
	private static BeanList<CfgDisplayEntityFieldBean> displayFields(String entity, boolean catalog) {
		BeanList<CfgDisplayEntityFieldBean> result = new BeanList<CfgDisplayEntityFieldBean>();
		for (Object o : store().all(CfgDisplayEntityFieldBean.class)) {
			CfgDisplayEntityBean of = ((CfgDisplayEntityFieldBean) o).getCfgDisplayEntity();
			if (of != null && of.getName() != null && of.getName().equalsIgnoreCase(entity)
					&& (!catalog || Long.valueOf(1).equals(((CfgDisplayEntityFieldBean) o).getCatalogStatus())))
				result.add((CfgDisplayEntityFieldBean) o);
		}
		return result;
	}

	/** The roles of the store that the filter of a request's roles to add (type, published, enabled...) accepts. */
	private static BeanList<SwimEntitlementBean> rolesToAdd(SwimEntitlementBean filter, Paging paging) {
		BeanList<SwimEntitlementBean> result = new BeanList<SwimEntitlementBean>();
		Gson gson = new Gson();
		if (filter != null && EntitlementType.NOOP.getCode().equals(filter.getType())) {
			// the catalog of roles of every type
			filter = gson.fromJson(gson.toJsonTree(filter), SwimEntitlementBean.class);
			filter.setType(null);
		}
		for (Object o : store().all(EntitlementBean.class)) {
			SwimEntitlementBean role = gson.fromJson(gson.toJsonTree(o), SwimEntitlementBean.class);
			// no translations are held: a role's localized name and description are its own
			if (role.getNameI18n() == null)
				role.setNameI18n(role.getName());
			if (role.getDescriptionI18n() == null)
				role.setDescriptionI18n(role.getDescription());
			if (filter == null || GenericEjb.matches(filter, role))
				result.add(role);
		}
		if (paging != null) {
			paging.setCount(result.size());
			paging.setCountInPage(result.size());
			paging.setSinglePage(true);
		}
		result.setPaging(paging);
		return result;
	}

	/**
	 * The roles the users hold that the filter accepts (of the types given, when given): those the
	 * identity data links to one of them (PmcServices.Link) and those his sign-in gives him.
	 */
	private static BeanList<SwimEntitlementBean> held(SwimEntitlementBean filter, List<SwimUserBean> users, List<Long> types, Paging paging) {
		List<Long> ids = new java.util.ArrayList<Long>();
		for (SwimUserBean user : users == null ? new java.util.ArrayList<SwimUserBean>() : users)
			ids.addAll(roleIds(user.getCode()));
		BeanList<SwimEntitlementBean> result = new BeanList<SwimEntitlementBean>();
		for (SwimEntitlementBean role : rolesToAdd(filter, null))
			if (ids.contains(role.getId()) && (types == null || types.isEmpty() || types.contains(role.getType())))
				result.add(role);
		return page(result, paging);
	}

	/** The ids of the roles the user (by his code) holds: linked to him in the identity data, or given by his sign-in. */
	static List<Long> roleIds(String code) {
		List<Long> result = new java.util.ArrayList<Long>();
		UserBean user = user(code);
		com.google.gson.JsonObject signIn = store().entry("users", code);
		List<String> names = new java.util.ArrayList<String>();
		if (signIn != null && signIn.has("roles"))
			for (com.google.gson.JsonElement n : signIn.getAsJsonArray("roles"))
				names.add(n.getAsString().toLowerCase());
		for (Object o : store().all(PmcServices.Link.class)) {
			PmcServices.Link l = (PmcServices.Link) o;
			if (user != null && l.joins("User", user.getId()) && "Entitlement".equals(l.otherKind("User", user.getId())))
				result.add(l.other("User", user.getId()));
		}
		for (Object o : store().all(EntitlementBean.class))
			if (((EntitlementBean) o).getName() != null && names.contains(((EntitlementBean) o).getName().toLowerCase()))
				result.add(((EntitlementBean) o).getId());
		return result;
	}

	/**
	 * The roles the delegant has delegated (fulfilled delegation requests) to every one of the
	 * delegates given (to anyone, for none), with the delegation's dates, that the filter accepts.
	 */
	private static BeanList<SwimEntitlementBean> delegated(SwimEntitlementBean filter, SwimUserBean delegant, List<SwimUserBean> delegates, Paging paging) {
		Map<Long, SwimEntitlementBean> roles = new LinkedHashMap<Long, SwimEntitlementBean>();
		Map<Long, java.util.Set<String>> to = new HashMap<Long, java.util.Set<String>>();
		for (Object o : store().all(Delegation.class)) {
			Delegation d = (Delegation) o;
			if (delegant != null && delegant.getCode() != null && delegant.getCode().equalsIgnoreCase(d.delegant)
					&& (filter == null || GenericEjb.matches(filter, d.role))) {
				roles.putIfAbsent(d.role.getId(), d.role);
				to.computeIfAbsent(d.role.getId(), k -> new java.util.HashSet<String>()).add(d.delegate.toLowerCase());
			}
		}
		BeanList<SwimEntitlementBean> result = new BeanList<SwimEntitlementBean>();
		for (Map.Entry<Long, SwimEntitlementBean> role : roles.entrySet()) {
			boolean all = true;
			for (SwimUserBean delegate : delegates == null ? new java.util.ArrayList<SwimUserBean>() : delegates)
				all &= delegate.getCode() != null && to.get(role.getKey()).contains(delegate.getCode().toLowerCase());
			if (all)
				result.add(role.getValue());
		}
		return page(result, paging);
	}

	/** The page of the list that the paging asks for (all of it for none), the paging telling the count of the whole list. */
	private static <T> BeanList<T> page(List<T> found, Paging paging) {
		BeanList<T> result = new BeanList<T>();
		if (paging == null) {
			result.addAll(found);
			return result;
		}
		int size = paging.getPageSize() > 0 ? paging.getPageSize() : Math.max(1, found.size());
		int from = Math.min(found.size(), Math.max(0, (paging.getCurrentPage() - 1) * size));
		result.addAll(found.subList(from, Math.min(found.size(), from + size)));
		paging.setCount(found.size());
		paging.setCountInPage(result.size());
		paging.setSinglePage(found.size() <= size);
		result.setPaging(paging);
		return result;
	}

	/**
	 * Opens the request made with the activity listed under the permission: it is stored with its
	 * own id as its request code, the activity's context and permission, the kind of request its
	 * functionality makes, the names of applicant and beneficiary, the first role it asks for as
	 * its main role, the state the process's workflow starts it in, and (when it names none, as a
	 * role creation does) its process's priority.
	 */
	public static SwimRequestBean generate(String permission, SwimRequestBean request) {
		CfgProcessBean process = processOf(permission);
		CfgActivityBean activity = null;
		for (CfgProcessActivityBean step : process == null ? new java.util.ArrayList<CfgProcessActivityBean>() : steps(process))
			if (listedName(step.getPermission()).equals(permission))
				activity = activity(step);
		request.setId(null);
		request.setPermission(permission);
		request.setContext(process == null ? null : process.getFunctionalityContext());
		request.setReqtype(activity == null ? null : requestType(activity.getFunctionality()).getCode());
		set(request, "processActivity_id", activity == null ? null : activity.getId());
		request.setReqstatus(next(process, Mode.GEN).getCode());
		set(request, "createdOn", new Date());
		if (request.getWorkflowPriority() == null) {
			WorkflowPriority priority = process == null || process.getCfgPriority() == null ? null : WorkflowPriority.get(process.getCfgPriority().getType());
			request.setWorkflowPriority(priority == null ? WorkflowPriority.UNASSIGNED : priority);
		}
		UserBean applicant = user(request.getApplicant_userid()), beneficiary = user(request.getBeneficiary_userid());
		if (applicant != null) {
			set(request, "applicant_id", applicant.getId());
			set(request, "applicant_name", applicant.getName());
			set(request, "applicant_surname", applicant.getSurname());
		}
		if (beneficiary != null) {
			set(request, "beneficiary_id", beneficiary.getId());
			set(request, "beneficiary_name", beneficiary.getName());
			set(request, "beneficiary_surname", beneficiary.getSurname());
		}
		for (List<SwimEntitlementBean> roles : Arrays.asList(request.getRolesToAdd(), request.getRolesToUpdate(), request.getRolesToRemove()))
			if (request.getMainEntitlement() == null && roles != null && !roles.isEmpty())
				request.setMainEntitlement(roles.get(0));
		// the account data the workflow keeps: each account's configuration, lock state (and code, when it has one), and the
		// password given, encrypted (what the fulfilment shows in clear)
		for (List<AccountBean> accounts : Arrays.asList(request.getToCreate(), request.getToUpdate()))
			for (AccountBean account : accounts == null ? new java.util.ArrayList<AccountBean>() : accounts)
				for (String[] datum : new String[][] { { AdditionalData.ACCOUNT_NAME, account.getPwdcfg_name() }, { AdditionalData.ACCOUNT_CODE, account.getCode() },
						{ AdditionalData.ACCOUNT_BLOCK, (account.getBlock() == null ? new Block() : account.getBlock()).getInsert() },
						{ AdditionalData.ACCOUNT_PASSWORD, account.getPassword() == null ? null
								: RequiredDataValues.CHANGEPASSWORD.getValue() + "." + com.ibm.itim.util.encryption.EncryptionManager.getInstance().encrypt(account.getPassword()) } })
					if (datum[1] != null) {
						AdditionalDataBean bean = new AdditionalDataBean();
						bean.setName(datum[0]);
						bean.setAttr2(account.getPwdcfg_name());
						bean.setValue(datum[1]);
						request.getAdditionalData().add(bean);
					}
		if (RequestStatus.COMPLETED.getCode().equals(request.getReqstatus()))
			fulfil(request);
		return stored(request);
	}

	/**
	 * Gives the beneficiary of a completed request what it asks for: a role change links the roles
	 * added to him in the identity data and adds them to the roles his sign-in gives him (the
	 * removed ones are taken from both); a delegation stores the roles delegated, with their dates
	 * (changed or taken back); a user creation or update stores the user with the data it gives; a
	 * role creation or modification stores the role with its details, its permissions added and
	 * removed; an account request stores the accounts it creates (with the code and default flag asked for), updates or whose password it changes.
	 */
	static void fulfil(SwimRequestBean request) {
		RequestType type = RequestType.get(request.getReqtype());
		UserBean beneficiary = user(request.getBeneficiary_userid());
		if (type == RequestType.DELEGATION_CHANGE || type == RequestType.ADMIN_DELEGATION_CHANGE) {
			for (List<SwimEntitlementBean> roles : Arrays.asList(request.getRolesToUpdate(), request.getRolesToRemove()))
				for (SwimEntitlementBean role : roles == null ? new java.util.ArrayList<SwimEntitlementBean>() : roles)
					store().removeIf(Delegation.class, o -> ((Delegation) o).role.getId().equals(role.getId())
							&& request.getDelegant_userid().equalsIgnoreCase(((Delegation) o).delegant)
							&& request.getBeneficiary_userid().equalsIgnoreCase(((Delegation) o).delegate));
			for (List<SwimEntitlementBean> roles : Arrays.asList(request.getRolesToAdd(), request.getRolesToUpdate()))
				for (SwimEntitlementBean role : roles == null ? new java.util.ArrayList<SwimEntitlementBean>() : roles) {
					Delegation d = new Delegation();
					d.delegant = request.getDelegant_userid();
					d.delegate = request.getBeneficiary_userid();
					d.role = role;
					store().add(d);
				}
		} else if (type == RequestType.USER_ACCESS_CHANGE || type == RequestType.ADMIN_ACCESS_CHANGE) {
			JsonObject signIn = store().entry("users", request.getBeneficiary_userid());
			for (List<SwimEntitlementBean> roles : Arrays.asList(request.getRolesToAdd(), request.getRolesToRemove()))
				for (SwimEntitlementBean role : roles == null ? new java.util.ArrayList<SwimEntitlementBean>() : roles)
					for (Object held : store().all(EntitlementBean.class))
						if (beneficiary != null && ((EntitlementBean) held).getId().equals(role.getId())) {
							boolean add = roles == request.getRolesToAdd();
							if (add)
								PmcServices.link(beneficiary, held);
							else
								PmcServices.unlink(beneficiary, held);
							JsonArray names = signIn == null ? null : signIn.getAsJsonArray("roles");
							for (int i = names == null ? -1 : names.size() - 1; i >= 0; i--)
								if (names.get(i).getAsString().equalsIgnoreCase(role.getName()))
									names.remove(i);
							if (add && signIn != null)
								(names == null ? addRoles(signIn) : names).add(role.getName());
						}
		} else if (type == RequestType.USER_CREATE || type == RequestType.USER_UPDATE) {
			JsonObject user = type == RequestType.USER_CREATE || beneficiary == null ? new JsonObject() : new Gson().toJsonTree(beneficiary).getAsJsonObject();
			for (com.norterix.ap.common.bean.EntityScopeFieldBean field : request.getEntityFields() == null ? new java.util.ArrayList<com.norterix.ap.common.bean.EntityScopeFieldBean>() : request.getEntityFields())
				if (field.getField() != null)
					user.addProperty(field.getField().toLowerCase(), field.getNewValue());
			if (type == RequestType.USER_CREATE)
				store().add(new Gson().fromJson(user, UserBean.class));
			else
				store().replace(new Gson().fromJson(user, UserBean.class));
		} else if ((type == RequestType.ENTITLEMENT_CREATE || type == RequestType.ENTITLEMENT_UPDATE) && request.getMainEntitlement() != null) {
			EntitlementBean role = new Gson().fromJson(new Gson().toJsonTree(request.getMainEntitlement()), EntitlementBean.class);
			role.setName(role.getNameI18n() == null ? role.getName() : role.getNameI18n());
			role.setDescription(role.getDescriptionI18n() == null ? role.getDescription() : role.getDescriptionI18n());
			if (type == RequestType.ENTITLEMENT_CREATE) {
				role.setId(null);
				store().add(role);
			} else
				store().replace(role);
			for (List<SwimEntitlementBean> held : Arrays.asList(request.getRolesToAdd(), request.getRolesToRemove()))
				for (SwimEntitlementBean permission : held == null ? new java.util.ArrayList<SwimEntitlementBean>() : held)
					if (held == request.getRolesToAdd())
						RiskControlsServices.link(role, permission);
					else
						RiskControlsServices.unlink(role, permission);
		}
		for (AccountBean account : request.getToCreate() == null ? new java.util.ArrayList<AccountBean>() : request.getToCreate()) {
			account.setId(null);
			if (beneficiary != null)
				account.setPerson_code(beneficiary.getCode());
			for (com.norterix.ap.common.bean.EntityScopeFieldBean field : request.getEntityFields() == null ? new java.util.ArrayList<com.norterix.ap.common.bean.EntityScopeFieldBean>() : request.getEntityFields())
				if (account.getCode() == null && field.getField() != null && field.getField().endsWith(".code") && field.getRepository() != null
						&& field.getRepository().equalsIgnoreCase(account.getPwdcfg_name()))
					account.setCode(field.getNewValue());
			isDefault(request, account);
			store().add(account);
		}
		for (List<AccountBean> accounts : Arrays.asList(request.getToUpdate(), request.getToChangePwd()))
			for (AccountBean account : accounts == null ? new java.util.ArrayList<AccountBean>() : accounts)
				for (Object held : store().all(AccountBean.class))
					if (((AccountBean) held).getId().equals(account.getId())) {
						if (accounts == request.getToUpdate()) {
							isDefault(request, account);
							held = account;
						} else
							((AccountBean) held).setPassword(account.getPassword());
						store().replace(held);
					}
	}

	/** The account is the default one of the user or not, as the request's Default account field of its configuration says. */
	private static void isDefault(SwimRequestBean request, AccountBean account) {
		for (com.norterix.ap.common.bean.EntityScopeFieldBean field : request.getEntityFields() == null ? new java.util.ArrayList<com.norterix.ap.common.bean.EntityScopeFieldBean>() : request.getEntityFields())
			if (field.getField() != null && field.getField().endsWith(".is_default") && field.getRepository() != null
					&& field.getRepository().equalsIgnoreCase(account.getPwdcfg_name()))
				account.setIsDefault("1".equals(field.getNewValue()) || "true".equalsIgnoreCase(field.getNewValue()) ? 1L : 0L);
	}

	private static JsonArray addRoles(JsonObject signIn) {
		signIn.add("roles", new JsonArray());
		return signIn.getAsJsonArray("roles");
	}

	/** Stores a new request, its own id being its request code. */
	public static SwimRequestBean stored(SwimRequestBean request) {
		SwimRequestBean held = (SwimRequestBean) store().add(request);
		held.setParentRequest_id(held.getId());
		store().replace(held);
		return held;
	}

	/** The requests that the activity listed under the name given shows the user signed in with the token. */
	static BeanList<SwimRequestBean> viewed(String listed, String token) throws SecurityFWException {
		return new AccessRequestServices("accessprovisioning.RequestEJB").toView(null, listed, token);
	}

	/**
	 * The requests the filter accepts that the activity listed under the name given shows: for an
	 * activity of the user himself (PUNCTUAL), those he asked for or is the beneficiary of.
	 */
	private BeanList<SwimRequestBean> toView(SwimRequestBean filter, String listed, String token) throws SecurityFWException {
		ActivityInfoBean info = listed == null ? null : activityInfo(listed);
		String self = SecurityService.get().getUserParameters(token).get("CODE");
		BeanList<SwimRequestBean> result = new BeanList<SwimRequestBean>();
		for (Object o : (List<?>) generic.call("find", BeanList.class, new com.google.gson.reflect.TypeToken<BeanList<SwimRequestBean>>() {
		}.getType(), new Object[] { filter == null ? new SwimRequestBean() : filter })) {
			SwimRequestBean request = (SwimRequestBean) o;
			if ((info == null || !info.isPunctual() || self.equalsIgnoreCase(request.getApplicant_userid())
					|| self.equalsIgnoreCase(request.getBeneficiary_userid())) && (filter == null || GenericEjb.withinDays(request.getCreatedOn(), filter.getCreatedOnStartDate(), filter.getCreatedOnEndDate())))
				result.add(request);
		}
		return result;
	}

	/** The request (if any), each of its roles that the catalogue still holds (by id) answered as existing. */
	private static SwimRequestBean known(SwimRequestBean request) {
		if (request == null)
			return null;
		List<Long> held = new java.util.ArrayList<Long>();
		for (Object o : store().all(EntitlementBean.class))
			held.add(((EntitlementBean) o).getId());
		for (List<SwimEntitlementBean> roles : Arrays.asList(request.getRolesToAdd(), request.getRolesToUpdate(), request.getRolesToRemove()))
			for (SwimEntitlementBean role : roles == null ? new java.util.ArrayList<SwimEntitlementBean>() : roles)
				role.setExist(role.getId() != null && held.contains(role.getId()));
		return request;
	}

	/** The held applications of the request's roles and of the roles under them. */
	private static List<Object> applications(SwimRequestBean request) {
		Set<Long> requested = new java.util.HashSet<Long>(), ids = new java.util.HashSet<Long>();
		for (List<SwimEntitlementBean> roles : Arrays.asList(request.getRolesToAdd(), request.getRolesToUpdate(), request.getRolesToRemove()))
			for (SwimEntitlementBean role : roles == null ? new java.util.ArrayList<SwimEntitlementBean>() : roles)
				if (role.getId() != null)
					requested.add(role.getId());
		Map<Long, EntitlementBean> held = PmcServices.roles();
		for (Long role : PmcServices.closure(requested, "Parent", "Entitlement"))
			if (held.containsKey(role))
				ids.addAll(PmcServices.applicationsOf(held.get(role)));
		List<Object> result = store().all(ApplicationBean.class);
		result.removeIf(o -> !ids.contains(((ApplicationBean) o).getId()));
		return result;
	}

	/**
	 * The requests an approval (AUTH) or fulfilment (EXE) activity works on: those of its process
	 * in the state that the activity's step is reached in (pending, approved), filtered as the
	 * generic rules filter and created within the filter's days.
	 */
	private BeanList<SwimRequestBean> toOperate(SwimRequestBean filter, List<String> permissions, Paging paging) {
		BeanList<SwimRequestBean> result = new BeanList<SwimRequestBean>();
		for (Object o : (List<?>) generic.call("find", BeanList.class, new com.google.gson.reflect.TypeToken<BeanList<SwimRequestBean>>() {
		}.getType(), new Object[] { filter == null ? new SwimRequestBean() : filter })) {
			SwimRequestBean request = (SwimRequestBean) o;
			for (String permission : permissions) {
				CfgProcessBean process = processOf(permission), of = processOf(request.getPermission());
				Mode mode = Mode.valueOf(permission.substring(0, permission.indexOf('/')));
				if (process != null && of != null && process.getId().equals(of.getId()) && request.getReqstatus() != null
						&& request.getReqstatus().equals(reachedIn(mode).getCode())
						&& (filter == null || GenericEjb.withinDays(request.getCreatedOn(), filter.getCreatedOnStartDate(), filter.getCreatedOnEndDate()))) {
					result.add(request);
					break;
				}
			}
		}
		return result;
	}

	/**
	 * An approval (status null: the next state of the workflow) or a rejection, or the fulfilment's
	 * outcome, stored on the request.
	 */
	private static void decide(SwimRequestBean given, String permission, RequestStatus outcome) {
		for (Object o : store().all(SwimRequestBean.class)) {
			SwimRequestBean request = (SwimRequestBean) o;
			if (!request.getId().equals(given.getId()))
				continue;
			RequestStatus status = outcome != null ? outcome : next(processOf(permission), Mode.AUTH);
			request.setReqstatus(status.getCode());
			addNote(request, given.getNotes());
			if (status == RequestStatus.COMPLETED || status == RequestStatus.NOT_COMPLETED)
				set(request, "completedOn", new Date());
			if (status == RequestStatus.COMPLETED)
				fulfil(request);
			store().replace(request);
		}
	}

	/** Adds the note of a decision (if any) to the notes given before it. */
	static void addNote(SwimRequestBean request, String note) {
		if (note != null && !note.trim().isEmpty())
			request.setNotes(request.getNotes() == null || request.getNotes().isEmpty() ? note : request.getNotes() + "\n" + note);
	}

	/** The state a request is in after the step of the mode: awaiting approval, awaiting fulfilment, or done. */
	private static RequestStatus next(CfgProcessBean process, Mode after) {
		if (after == Mode.GEN && has(process, Mode.AUTH))
			return RequestStatus.AUTHORIZABLE;
		return has(process, Mode.EXE) && after != Mode.EXE ? RequestStatus.PENDING : RequestStatus.COMPLETED;
	}

	/** The state in which a request reaches the step of the mode (the request detail offers approval for AUTHORIZABLE). */
	private static RequestStatus reachedIn(Mode mode) {
		return mode == Mode.AUTH ? RequestStatus.AUTHORIZABLE : RequestStatus.PENDING;
	}

	private static boolean has(CfgProcessBean process, Mode mode) {
		if (process != null)
			for (CfgProcessActivityBean step : steps(process))
				if (listedName(step.getPermission()).startsWith(mode.name() + "/"))
					return true;
		return false;
	}

	/** The process whose workflow holds the activity listed under the name given (any mode of it). */
	private static CfgProcessBean processOf(String listed) {
		if (listed == null || listed.indexOf('/') < 0)
			return null;
		String process = listed.substring(listed.indexOf('/') + 1);
		for (Object o : store().all(CfgProcessBean.class))
			for (CfgProcessActivityBean step : steps((CfgProcessBean) o))
				if (listedName(step.getPermission()).endsWith("/" + process))
					return (CfgProcessBean) o;
		return null;
	}

	/** The kind of request a functionality makes. */
	private static RequestType requestType(String functionality) {
		Functionality f = Functionality.get(functionality);
		switch (f == null ? Functionality.USER_ACCESS_CHANGE_GEN : f) {
		case ADMIN_ACCESS_CHANGE_GEN:
			return RequestType.ADMIN_ACCESS_CHANGE;
		case DELEGATION_CHANGE_GEN:
			return RequestType.DELEGATION_CHANGE;
		case ADMIN_DELEGATION_CHANGE_GEN:
			return RequestType.ADMIN_DELEGATION_CHANGE;
		case INSERT_USER_GEN:
			return RequestType.USER_CREATE;
		case UPDATE_USER_GEN:
			return RequestType.USER_UPDATE;
		case INSERT_ACCOUNT_GEN:
			return RequestType.ACCOUNT_CREATE;
		case UPDATE_ACCOUNT_GEN:
			return RequestType.ACCOUNT_UPDATE;
		case ACCOUNT_CHANGE_EXE:
			return RequestType.PASSWORD_CHANGE;
		case INSERT_ENTITLEMENT_GEN:
			return RequestType.ENTITLEMENT_CREATE;
		case UPDATE_ENTITLEMENT_GEN:
			return RequestType.ENTITLEMENT_UPDATE;
		default:
			return RequestType.USER_ACCESS_CHANGE;
		}
	}

	/** Sets a field of the request that its bean gives no setter for. */
	private static void set(SwimRequestBean request, String field, Object value) {
		try {
			java.lang.reflect.Field f = SwimRequestBean.class.getDeclaredField(field);
			f.setAccessible(true);
			f.set(request, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static UserBean user(String code) {
		for (Object o : store().all(UserBean.class))
			if (((UserBean) o).getCode().equalsIgnoreCase(code))
				return (UserBean) o;
		return null;
	}

	/**
	 * The users the activity listed under the name given may be used for, by the signed-in user of the token, that the
	 * filter accepts; a user held with no disabled state is answered enabled.
	 */
	private static BeanList<SwimUserBean> users(SwimUserBean filter, String listed, String token) throws SecurityFWException {
		ActivityInfoBean info = listed == null ? null : activityInfo(listed);
		String self = SecurityService.get().getUserParameters(token).get("CODE");
		BeanList<SwimUserBean> result = new BeanList<SwimUserBean>();
		Gson gson = new Gson();
		for (Object o : store().all(UserBean.class)) {
			UserBean user = (UserBean) o;
			if (info != null && info.isPunctual() && !user.getCode().equalsIgnoreCase(self))
				continue;
			SwimUserBean swim = gson.fromJson(gson.toJsonTree(user), SwimUserBean.class);
			if (swim.getPwdmanagement_disabled() == null)
				swim.setPwdmanagement_disabled(0L);
			if (filter == null || GenericEjb.matches(filter, swim))
				result.add(swim);
		}
		return result;
	}

	/**
	 * The accounts of the user (by his code) that the filter accepts, without the identity data's
	 * own when asked; an account held with no lock state is answered unlocked.
	 */
	private static BeanList<AccountBean> accounts(AccountBean filter, SwimUserBean user, boolean excludeIdeas) {
		BeanList<AccountBean> result = new BeanList<AccountBean>();
		for (Object o : store().all(AccountBean.class)) {
			AccountBean account = (AccountBean) o;
			if ((filter == null || GenericEjb.matches(filter, account)) && user.getCode() != null
					&& user.getCode().equalsIgnoreCase(account.getPerson_code())
					&& !(excludeIdeas && Long.valueOf(1L).equals(account.getPwdcfg_id()))) {
				if (account.getBlock() == null) {
					account = new Gson().fromJson(new Gson().toJson(account), AccountBean.class);
					account.setBlock(new Block());
				}
				result.add(account);
			}
		}
		return result;
	}

	/**
	 * The users' records (a user update's choice): each user's code, unit and type, with his name,
	 * surname and e-mail under the columns they map to.
	 */
	private static BeanList<UsrErcBean> ercUsers(Paging paging) {
		BeanList<UsrErcBean> result = new BeanList<UsrErcBean>();
		Gson gson = new Gson();
		for (Object o : store().all(UserBean.class)) {
			UserBean user = (UserBean) o;
			JsonObject record = new JsonObject();
			record.addProperty("id", user.getId());
			record.addProperty("pmCode", user.getCode());
			record.addProperty("ou", user.getOrganizationalunit_code());
			record.addProperty("userType", user.getPersontype_name());
			JsonObject columns = new JsonObject();
			for (String[] c : new String[][] { { "id", "ID" }, { "pmCode", "CODE" }, { "givenName", "NAME" }, { "surname", "SURNAME" }, { "email", "EMAIL" } })
				columns.addProperty(c[0], c[1]);
			record.add("mappedColumns", columns);
			UsrErcBean bean = gson.fromJson(record, UsrErcBean.class);
			bean.setAttribute("givenName", user.getName());
			bean.setAttribute("surname", user.getSurname());
			bean.setAttribute("email", user.getEmail());
			result.add(bean);
		}
		if (paging != null) {
			paging.setCount(result.size());
			paging.setCountInPage(result.size());
			paging.setSinglePage(true);
		}
		result.setPaging(paging);
		return result;
	}

	/** The users whose roles the signed-in user may delegate: his own. */
	private static BeanList<SwimUserBean> delegants(String token) throws SecurityFWException {
		String self = SecurityService.get().getUserParameters(token).get("CODE");
		BeanList<SwimUserBean> result = new BeanList<SwimUserBean>();
		Gson gson = new Gson();
		for (Object o : store().all(UserBean.class))
			if (((UserBean) o).getCode().equalsIgnoreCase(self))
				result.add(gson.fromJson(gson.toJsonTree(o), SwimUserBean.class));
		return result;
	}

	private static List<CfgProcessActivityBean> steps(CfgProcessBean process) {
		return process.getProcessActivitiesList() == null ? new java.util.ArrayList<CfgProcessActivityBean>() : process.getProcessActivitiesList();
	}

	/** The activity of a workflow step as the store holds it (the step names it by id). */
	private static CfgActivityBean activity(CfgProcessActivityBean step) {
		for (Object o : store().all(CfgActivityBean.class))
			if (((CfgActivityBean) o).getId().equals(step.getCfgActivityBean().getId()))
				return (CfgActivityBean) o;
		return step.getCfgActivityBean();
	}

	/** "CONTEXT/MODE/PROCESS" is listed as "MODE/PROCESS". */
	private static String listedName(String permission) {
		return permission == null ? null : permission.substring(permission.indexOf('/') + 1);
	}
}
