/*
 * Stand-in for the backend server's process designer EJBs (accessprovisioning.ProcessDesignerEJB,
 * ActivityDesignerEJB, SystemConfigEJB, MessageDesignerEJB, MenuDesignerEJB, StatisticsEJB,
 * layoutEJB, StatisticsRequestEJB) and, for this console, the e-mail template finder
 * (email.templateFinderEJB), where the generic rules of GenericEjb do not fit.
 */
package stubs.console;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.toolkit.common.IBean;
import com.jaldefen.toolkit.common.FrontendBean;
import com.norterix.ap.backend.util.enums.Context;
import com.norterix.ap.backend.util.enums.Functionality;
import com.norterix.ap.backend.util.enums.Mode;
import com.norterix.ap.common.bean.SwimRequestBean;
import com.norterix.ap.common.bean.display.CfgDisplayEntityBean;
import com.norterix.ap.common.bean.display.CfgDisplayEntityFieldBean;
import com.norterix.certification.common.enumeration.AccountAttributeType;
import com.norterix.pd.common.ActivityScopeParams;
import com.norterix.pd.common.bean.activity.CfgActivityBean;
import com.norterix.pd.common.bean.activity.CfgRequestScopeBean;
import com.norterix.pd.common.bean.contract.ContractBean;
import com.norterix.pd.common.bean.contract.FixedEntityScopeBean;
import com.norterix.pd.common.bean.localization.LanguageBean;
import com.norterix.pd.common.bean.menu.MNTreeBean;
import com.norterix.pd.common.bean.menu.MenuStructureBean;
import com.norterix.pd.common.bean.settings.CfgPriorityBean;
import com.norterix.pd.common.bean.statistics.SWDashBoardBean;
import com.norterix.pd.common.bean.statistics.StatisticsBean;
import com.norterix.pd.common.util.AccountEntityConverter;
import com.norterix.pd.common.bean.process.CfgProcessActivityBean;
import com.norterix.pd.common.bean.process.CfgProcessBean;
import com.norterix.pd.common.bean.export.ExpProcess;
import com.norterix.pd.common.bean.export.ExportProcessBean;
import com.norterix.pd.common.bean.export.activity.Activity;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.ap.backend.util.enums.ProcessStatus;
import com.norterix.ap.backend.util.enums.ProcessType;
import com.norterix.email.common.bean.EmailTemplateBean;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import javax.naming.NamingException;

/**
 * Stands in for the process designer's EJBs on the Store: the activities to synchronise are those
 * of the working realm flagged toSynchonize = 1; the processes of an activity are those whose
 * workflow holds it; a process is found by its id where the filter has one; a process stored gives each of its steps
 * the permission "CONTEXT/MODE/CODE" and the process's authorisation mode; a status change is stored on the process; languages are kept by name
 * (updateLanguageInUse stores the statuses given), priorities by type, display fields by entity in the order last saved.
 * The request dashboard counts the requests by type and status; the process statistics count the
 * activities used by a process or not, the processes by status, the functionalities used by an
 * activity or not and the localisation codes of the entities' fields used by an activity's entity scope or not.
 * The functionalities are those of the backend's list (Functionality), a modality being the end of
 * the name; a functionality's contract is the seed's; an activity saved (new or again) is synchronised.
 * An activity's fixed scopes are those it was last saved with (ActivityScope), its account fields
 * read by configuration and type (local or remote).
 * The roles a process gives its activities are links (ActivityRole); a role's menu is a tree
 * stored per role (MenuStructureBean), empty until saved, where an activity is found by id and
 * process name. A process is exported as XML (java.beans) of what the import reads, the process and
 * its role links, and imported in place of the process of the same name, an activity it overrides keeping what the
 * file does not carry.
 * Every other call follows the generic rules of GenericEjb.
 */
public class ProcessDesignerServices implements InvocationHandler {

	private final String name;

	private final GenericEjb generic;

	/** Where the template finder's calls of the other consoles go: the next stand-in of the name, or the generic rules. */
	private final InvocationHandler next;

	public ProcessDesignerServices(String name) throws NamingException {
		this.name = name;
		this.generic = new GenericEjb(name);
		this.next = BackendContextFactory.next(name, ProcessDesignerServices.class);
	}

	private static Store store() {
		return Store.get();
	}

	@SuppressWarnings("unchecked")
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		Object[] a = args == null ? new Object[0] : args;
		if (!name.startsWith("accessprovisioning.")) {
			// the templates of a name, else those of a type (the reminders of a priority)
			if (method.getName().equals("findEmailTemplates") && "PROCESSDESIGNER".equalsIgnoreCase(BackendContextFactory.application(a)))
				return templates((EmailTemplateBean) a[0]);
			return next.invoke(proxy, method, args);
		}
		switch (name.substring("accessprovisioning.".length()) + "." + method.getName()) {
		case "ActivityDesignerEJB.countActivityToSynchronize":
			return toSynchronize((String) a[1]);
		case "ActivityDesignerEJB.checkUpdatableActivity":
			return generic.call("find", method.getReturnType(), method.getGenericReturnType(), a);
		case "ProcessDesignerEJB.findProcess":
			if (a[0] != null && ((CfgProcessBean) a[0]).getId() != null) {
				BeanList<FrontendBean> found = new BeanList<FrontendBean>();
				if (process(((CfgProcessBean) a[0]).getId()) != null)
					found.add(process(((CfgProcessBean) a[0]).getId()));
				return found;
			}
			return generic.invoke(proxy, method, args);
		case "ProcessDesignerEJB.insertProcess":
			// one made in the console is no product process
			if (((CfgProcessBean) a[0]).getIsProduct() == null)
				((CfgProcessBean) a[0]).setIsProduct(0);
			store().add(a[0]);
			store().replace(permissions((CfgProcessBean) a[0]));
			return null;
		case "ProcessDesignerEJB.updateProcess":
			store().replace(permissions((CfgProcessBean) a[0]));
			return null;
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
			return onePage(all(LanguageBean.class), (Paging) a[0]);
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
			return onePage(fields, (Paging) a[2]);
		case "layoutEJB.updateFields":
			// stored again in the order given: the entity's fields are listed in it
			for (Object field : (List<?>) a[0]) {
				store().remove(field);
				store().add(field);
			}
			return null;
		case "StatisticsEJB.findRequest4Statistic":
			return requestDashboard();
		case "StatisticsEJB.findActivity4Statistic":
			int used = 0, activities = 0;
			for (Object o : store().all(CfgActivityBean.class)) {
				activities++;
				used += processesOf(((CfgActivityBean) o).getId()).isEmpty() ? 0 : 1;
			}
			return counts("table.statistics.USED", used, "table.statistics.NOTUSED", activities - used);
		case "StatisticsEJB.findFunctionality4Statistics":
			int usedBy = 0;
			for (Functionality f : Functionality.values())
				for (Object o : store().all(CfgActivityBean.class))
					if (f.name().equals(((CfgActivityBean) o).getFunctionality())) {
						usedBy++;
						break;
					}
			return counts("table.statistics.USED", usedBy, "table.statistics.NOTUSED", Functionality.values().length - usedBy);
		case "StatisticsEJB.findProcess4Statistics":
			Map<Long, Integer> byStatus = new TreeMap<Long, Integer>();
			for (Object o : store().all(CfgProcessBean.class))
				byStatus.merge(((CfgProcessBean) o).getProcessStatus(), 1, Integer::sum);
			BeanList<FrontendBean> processes = new BeanList<FrontendBean>();
			for (Map.Entry<Long, Integer> e : byStatus.entrySet())
				processes.addAll(counts("process.status." + e.getKey(), e.getValue()));
			return processes;
		case "StatisticsEJB.findLocalizationCode4Statistics":
			// the codes of the entities' fields ("entity.field.text"), used where an activity's entity scope shows the field
			java.util.Set<String> codes = new java.util.TreeSet<String>(), usedCodes = new java.util.TreeSet<String>();
			for (Object o : store().all(CfgDisplayEntityFieldBean.class))
				codes.add((((CfgDisplayEntityFieldBean) o).getCfgDisplayEntity().getName() + "." + ((CfgDisplayEntityFieldBean) o).getName() + ".text").toLowerCase());
			for (Object o : store().all(ActivityScope.class))
				if (((ActivityScope) o).params != null && ((ActivityScope) o).params.getFixedEntityScopeBeans() != null)
					for (FixedEntityScopeBean field : ((ActivityScope) o).params.getFixedEntityScopeBeans())
						if (Long.valueOf(1).equals(field.getVisible()))
							usedCodes.add((field.getEntity() + "." + field.getField() + ".text").toLowerCase());
			codes.addAll(usedCodes);
			StatisticsBean localization = new StatisticsBean();
			localization.setName("localization.code.titolo");
			localization.setMultyValue(new java.util.HashMap<String, Object>(Map.of("table.statistics.USED", String.valueOf(usedCodes.size()), "table.statistics.NOTUSED", String.valueOf(codes.size() - usedCodes.size()))));
			return new BeanList<FrontendBean>(List.of(localization));
		case "ActivityDesignerEJB.getAllModality":
			return new ArrayList<Mode>(Arrays.asList(Mode.GEN, Mode.AUTH, Mode.EXE));
		case "ActivityDesignerEJB.findCfgFunctionality":
			return functionalities(null, null);
		case "ActivityDesignerEJB.findFunctionalityByModalityAndContextAndType":
			return functionalities((Mode) a[0], (Context) a[1]);
		case "ActivityDesignerEJB.findFunctionalityContext":
			return contexts(null);
		case "ActivityDesignerEJB.findContextByModalityAndType":
			return contexts((Mode) a[0]);
		case "ActivityDesignerEJB.findScopeByFunctionality":
			for (Object o : store().all(ContractBean.class))
				if (((ContractBean) o).getFunctionality() == a[0])
					return o;
			return null;
		case "ActivityDesignerEJB.insertActivity":
			// saved with its contract: nothing to synchronise
			if (((CfgActivityBean) a[0]).getToSynchonize() == null)
				((CfgActivityBean) a[0]).setToSynchonize(0L);
			Object id = generic.invoke(proxy, method, args);
			store().add(new ActivityScope((Long) id, (ActivityScopeParams) a[1]));
			return id;
		case "ActivityDesignerEJB.updateActivity":
			// the activity saved again with its contract is synchronised
			((CfgActivityBean) a[0]).setToSynchonize(0L);
			ActivityScope scope = new ActivityScope(((CfgActivityBean) a[0]).getId(), (ActivityScopeParams) a[1]);
			if (!store().replace(scope))
				store().add(scope);
			return generic.invoke(proxy, method, args);
		case "ActivityDesignerEJB.findCfgActivityRequestScopeByActivityID":
			for (Object o : store().all(ActivityScope.class))
				if (((ActivityScope) o).id.equals(a[0]) && ((ActivityScope) o).params.getRequestScopeBean() != null)
					return ((ActivityScope) o).params.getRequestScopeBean();
			// saved without a request scope: no request type or status is fixed
			CfgRequestScopeBean none = new CfgRequestScopeBean();
			none.setFixedRequestType(new BeanList<String>());
			none.setFixedRequestStatus(new BeanList<String>());
			return none;
		case "ActivityDesignerEJB.findCfgFixedUserScopeByActivityID":
			return fixed((Long) a[0], p -> p.getBeneficiaryScopeParams() == null ? null : p.getBeneficiaryScopeParams().getOrgUnits());
		case "ActivityDesignerEJB.findCfgFixedRepresentedUserScopeByActivityID":
			return fixed((Long) a[0], p -> p.getRepresentedParams() == null ? null : p.getRepresentedParams().getOrgUnits());
		case "ActivityDesignerEJB.findCfgFixedOURedirectScopeByActivityID":
			return fixed((Long) a[0], p -> p.getRedirectScopeParams() == null ? null : p.getRedirectScopeParams().getOrgUnits());
		case "ActivityDesignerEJB.findCfgFixedApplicationScopeByActivityID":
			return fixed((Long) a[0], ActivityScopeParams::getFixedApplicationScopeBeans);
		case "ActivityDesignerEJB.findCfgFixedResourceScopeByActivityID":
			return fixed((Long) a[0], ActivityScopeParams::getFixedResourceScopeBeans);
		case "ActivityDesignerEJB.findCfgFixedRequiredDataByActivityID":
			return fixed((Long) a[0], ActivityScopeParams::getFixedRequiredDataBeans);
		case "ActivityDesignerEJB.findCfgFixedEntityScopeByActivityID":
			return fixed((Long) a[0], ActivityScopeParams::getFixedEntityScopeBeans);
		case "ActivityDesignerEJB.findCfgFixedAccountEntityScope":
			// the account fields of the configuration (a[0]) and type (a[2]) the activity was saved with, by their names without the type's prefix
			java.util.LinkedHashMap<String, FixedEntityScopeBean> account = new java.util.LinkedHashMap<String, FixedEntityScopeBean>();
			for (Object o : fixed((Long) a[1], ActivityScopeParams::getFixedEntityScopeBeans)) {
				FixedEntityScopeBean field = (FixedEntityScopeBean) o;
				if (a[0].equals(field.getRepository()) && AccountAttributeType.get((String) a[2]) == AccountEntityConverter.getAccountAttributeType(field.getField())) {
					field.setField(AccountEntityConverter.normalize(AccountAttributeType.get((String) a[2]), field.getField()));
					account.put(field.getField(), field);
				}
			}
			return account;
		case "ActivityDesignerEJB.findCfgFixedEmailScopeByActivityID":
			return fixed((Long) a[0], p -> p.getFixedEmailScopeBean() == null ? null : Arrays.asList(p.getFixedEmailScopeBean()));
		case "ActivityDesignerEJB.findCfgFixedEntitlementScopeByActivity":
			return fixed(((CfgActivityBean) a[0]).getId(), ActivityScopeParams::getFixedEntitlementScopeBeans);
		case "SystemConfigEJB.assignRolesToActivity":
			for (EntitlementBean role : (List<EntitlementBean>) a[2])
				if (assigned((CfgProcessBean) a[0], (CfgActivityBean) a[1], role.getName()).isEmpty())
					store().add(new ActivityRole(((CfgProcessBean) a[0]).getId(), ((CfgActivityBean) a[1]).getId(), role.getName()));
			return null;
		case "SystemConfigEJB.removeRolesToActivity":
			for (EntitlementBean role : (List<EntitlementBean>) a[2])
				for (ActivityRole link : assigned((CfgProcessBean) a[0], (CfgActivityBean) a[1], role.getName()))
					store().remove(link);
			return null;
		case "SystemConfigEJB.findRolesByActivityAndProcess":
			return roles(assigned((CfgProcessBean) a[0], (CfgActivityBean) a[1], null));
		case "SystemConfigEJB.findRolesbyProcess":
			return roles(assigned((CfgProcessBean) a[0], null, null));
		case "SystemConfigEJB.findActivitiesByRole":
			BeanList<String> permissions = new BeanList<String>();
			CfgProcessBean of = process(((CfgProcessBean) a[0]).getId());
			for (ActivityRole link : assigned(of, null, (String) a[1]))
				for (CfgActivityBean activity : of.getCfgActivityBeanList())
					if (activity.getId().equals(link.activityId))
						permissions.add(activity.getMode() + "/" + activity.getName() + "$" + of.getName());
			return permissions;
		case "MenuDesignerEJB.loadRoleMenu":
			MenuStructureBean menu = menu((String) a[0]);
			return menu == null ? emptyMenu((String) a[0]) : menu;
		case "MenuDesignerEJB.saveMenu":
			if (!store().replace(a[0], (held, given) -> ((MenuStructureBean) held).getRoleName().equals(((MenuStructureBean) given).getRoleName())))
				store().add(a[0]);
			return null;
		case "MenuDesignerEJB.deleteTreeMenu":
			store().replace(emptyMenu((String) a[0]), (held, given) -> ((MenuStructureBean) held).getRoleName().equals(((MenuStructureBean) given).getRoleName()));
			return null;
		case "ProcessDesignerEJB.buildExportProcessBean":
			return export(process(((CfgProcessBean) a[0]).getId()), (List<EntitlementBean>) a[1]);
		case "ProcessDesignerEJB.getXmlProcessFromBean":
			java.io.ByteArrayOutputStream xml = new java.io.ByteArrayOutputStream();
			try (java.beans.XMLEncoder out = new java.beans.XMLEncoder(xml, "UTF-8", true, 0)) {
				out.writeObject(new ArrayList<Object>(((ExportProcessBean) a[0]).getProcessList()));
			}
			return xml.toString("UTF-8");
		case "ProcessDesignerEJB.getBeanProcessFromXml":
			// the file the console unpacked from the uploaded archive
			if (a[0] == null || !new java.io.File((String) a[0]).isFile())
				throw new BackendException(0);
			try (java.beans.XMLDecoder in = new java.beans.XMLDecoder(new java.io.FileInputStream((String) a[0]))) {
				ExportProcessBean read = new ExportProcessBean();
				read.setProcessList(new BeanList<Object>());
				read.getProcessList().addAll((List<Object>) in.readObject());
				return read;
			} catch (RuntimeException unreadable) {
				throw new BackendException(0);
			}
		case "ProcessDesignerEJB.importProcess":
			importProcess((ExportProcessBean) a[0]);
			return null;
		case "ActivityDesignerEJB.isActivityInMenu":
			MenuStructureBean roleMenu = menu(((EntitlementBean) a[2]).getName());
			return roleMenu == null ? null : node(roleMenu.getTreeRoot(), (CfgActivityBean) a[0], ((CfgProcessBean) a[1]).getName());
		default:
			return generic.invoke(proxy, method, args);
		}
	}

	/**
	 * A process as it is exported: what the import shows (its name and activities), the process
	 * itself, and the role links of the roles chosen as "activity name|role".
	 */
	private static ExportProcessBean export(CfgProcessBean process, List<EntitlementBean> roles) {
		ExpProcess shown = new ExpProcess();
		shown.setProcessName(process.getName());
		shown.setActivities(new ArrayList<Activity>());
		for (CfgProcessActivityBean step : process.getProcessActivitiesList()) {
			Activity activity = new Activity();
			activity.setName(step.getCfgActivityBean().getName());
			activity.setFunctionality(step.getCfgActivityBean().getFunctionality());
			shown.getActivities().add(activity);
		}
		ArrayList<String> links = new ArrayList<String>();
		for (EntitlementBean role : roles)
			for (ActivityRole link : assigned(process, null, role.getName()))
				for (CfgProcessActivityBean step : process.getProcessActivitiesList())
					if (step.getCfgActivityBean().getId().equals(link.activityId))
						links.add(step.getCfgActivityBean().getName() + "|" + link.role);
		ExportProcessBean export = new ExportProcessBean();
		export.setProcessList(new BeanList<Object>());
		export.getProcessList().add(shown);
		export.getProcessList().add(process);
		export.getProcessList().add(links);
		return export;
	}

	/**
	 * Stores an exported process offline, in place of the process of the same name if there is
	 * one: its activities are found by name, those chosen to override (the ones the import leaves
	 * in the bean) take the file's settings, the missing ones are added; then its role links.
	 */
	@SuppressWarnings("unchecked")
	private static void importProcess(ExportProcessBean file) throws IllegalAccessException {
		List<String> override = new ArrayList<String>();
		for (Activity activity : ((ExpProcess) file.getProcessList().get(0)).getActivities())
			override.add(activity.getName());
		CfgProcessBean process = (CfgProcessBean) file.getProcessList().get(1);
		ArrayList<CfgActivityBean> activities = new ArrayList<CfgActivityBean>();
		for (CfgProcessActivityBean step : process.getProcessActivitiesList()) {
			CfgActivityBean given = step.getCfgActivityBean(), held = null;
			for (Object o : store().all(CfgActivityBean.class))
				if (((CfgActivityBean) o).getName().equalsIgnoreCase(given.getName()))
					held = (CfgActivityBean) o;
			if (held == null) {
				given.setId(null);
				held = (CfgActivityBean) store().add(given);
			} else if (override.contains(given.getName())) {
				for (java.lang.reflect.Field f : CfgActivityBean.class.getDeclaredFields()) {
					f.setAccessible(true);
					if (!java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.get(given) != null && !f.getName().equals("id"))
						f.set(held, f.get(given));
				}
				store().replace(held);
			}
			step.setCfgActivityBean(held);
			activities.add(held);
		}
		process.setCfgActivityBeanList(activities);
		process.setProcessStatus(ProcessStatus.OFFLINE.getValue());
		process.setId(null);
		for (Object o : store().all(CfgProcessBean.class))
			if (((CfgProcessBean) o).getName().equalsIgnoreCase(process.getName()))
				process.setId(((CfgProcessBean) o).getId());
		if (process.getId() == null || !store().replace(process))
			store().add(process);
		store().replace(permissions(process));
		for (String link : (List<String>) file.getProcessList().get(2))
			for (CfgActivityBean activity : activities)
				if (activity.getName().equals(link.substring(0, link.indexOf('|')))
						&& assigned(process, activity, link.substring(link.indexOf('|') + 1)).isEmpty())
					store().add(new ActivityRole(process.getId(), activity.getId(), link.substring(link.indexOf('|') + 1)));
	}

	/**
	 * The process with the permission "CONTEXT/MODE/CODE" and the process's authorisation mode on each of its steps, which are its own;
	 * an escalation process is in the risk context, where the designer finds the escalations.
	 */
	private static CfgProcessBean permissions(CfgProcessBean process) {
		if (ProcessType.ESCALATION.getValue().equals(process.getProcessType()))
			process.setFunctionalityContext(Context.INCOMPATIBILITY_MANAGEMENT.name());
		for (CfgProcessActivityBean step : process.getProcessActivitiesList()) {
			step.setCfgProcessId(process.getId());
			if (process.getAuthmode() != null)
				step.setAuthmode(process.getAuthmode().intValue());
			if (step.getCfgActivityBean() != null)
				step.setPermission(process.getFunctionalityContext() + "/" + step.getCfgActivityBean().getMode() + "/" + process.getCode());
		}
		return process;
	}

	private static BeanList<EmailTemplateBean> templates(EmailTemplateBean filter) {
		BeanList<EmailTemplateBean> result = new BeanList<EmailTemplateBean>();
		for (Object o : store().all(EmailTemplateBean.class)) {
			EmailTemplateBean template = (EmailTemplateBean) o;
			if (filter.getName() != null ? filter.getName().equalsIgnoreCase(template.getName()) : filter.getType() == template.getType())
				result.add(template);
		}
		return result;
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

	/** The scopes an activity was saved with; its id is the activity's. */
	public static class ActivityScope implements IBean {

		private static final long serialVersionUID = 1L;

		Long id;
		ActivityScopeParams params;

		ActivityScope(Long id, ActivityScopeParams params) {
			this.id = id;
			this.params = params;
		}

		public Long getId() {
			return id;
		}
	}

	/** The fixed scope beans of the activity, as the getter takes them from the scopes it was saved with. */
	private static BeanList<Object> fixed(Long activity, java.util.function.Function<ActivityScopeParams, List<?>> getter) {
		BeanList<Object> result = new BeanList<Object>();
		for (Object o : store().all(ActivityScope.class)) {
			ActivityScope scope = (ActivityScope) o;
			if (scope.id.equals(activity) && scope.params != null && getter.apply(scope.params) != null)
				for (Object bean : getter.apply(scope.params))
					result.add(bean);
		}
		return result;
	}

	/** The role a process gives for one of its activities (seed "pdActivityRoles"). */
	public static class ActivityRole implements IBean {

		private static final long serialVersionUID = 1L;

		Long id;
		Long processId;
		Long activityId;
		String role;

		ActivityRole(Long processId, Long activityId, String role) {
			this.processId = processId;
			this.activityId = activityId;
			this.role = role;
		}

		public Long getId() {
			return id;
		}

		public void setId(Long id) {
			this.id = id;
		}
	}

	/** The role links of the process, for the activity and role given (any when null). */
	private static List<ActivityRole> assigned(CfgProcessBean process, CfgActivityBean activity, String role) {
		List<ActivityRole> result = new ArrayList<ActivityRole>();
		for (Object o : store().all(ActivityRole.class)) {
			ActivityRole link = (ActivityRole) o;
			if (link.processId.equals(process.getId()) && (activity == null || link.activityId.equals(activity.getId()))
					&& (role == null || link.role.equalsIgnoreCase(role)))
				result.add(link);
		}
		return result;
	}

	/** The list as one page of the paging given (a new one where none is), with its count for the pager. */
	private static <T> BeanList<T> onePage(BeanList<T> list, Paging paging) {
		Paging page = paging == null ? new Paging(Math.max(1, list.size())) : paging;
		page.setCount(list.size());
		page.setCountInPage(list.size());
		page.setSinglePage(true);
		list.setPaging(page);
		return list;
	}

	/** The roles (entitlements) named by the links, once each, on one page. */
	private static BeanList<EntitlementBean> roles(List<ActivityRole> links) {
		BeanList<EntitlementBean> result = new BeanList<EntitlementBean>();
		for (Object o : store().all(EntitlementBean.class)) {
			EntitlementBean role = (EntitlementBean) o;
			for (ActivityRole link : links)
				if (link.role.equalsIgnoreCase(role.getName())) {
					result.add(role);
					break;
				}
		}
		return onePage(result, null);
	}

	private static MenuStructureBean menu(String role) {
		for (Object o : store().all(MenuStructureBean.class))
			if (((MenuStructureBean) o).getRoleName().equals(role))
				return (MenuStructureBean) o;
		return null;
	}

	/** A role's menu with its root folder only. */
	private static MenuStructureBean emptyMenu(String role) {
		MNTreeBean root = new MNTreeBean();
		root.setRoot(true);
		root.setLabel(role);
		root.setMyChildren(new ArrayList<MNTreeBean>());
		MenuStructureBean menu = new MenuStructureBean();
		menu.setRoleName(role);
		menu.setTreeRoot(root);
		return menu;
	}

	/** The node of the tree that opens the activity of the process, or null. */
	private static MNTreeBean node(MNTreeBean tree, CfgActivityBean activity, String process) {
		if (tree == null)
			return null;
		if (tree.getCfgActivityBean() != null && activity.getId().equals(tree.getCfgActivityBean().getId()) && process.equals(tree.getProcessName()))
			return tree;
		if (tree.getMyChildren() != null)
			for (MNTreeBean child : tree.getMyChildren()) {
				MNTreeBean found = node(child, activity, process);
				if (found != null)
					return found;
			}
		return null;
	}

	/**
	 * The functionalities of the context (all when null) whose name ends with the modality (any when null); the request
	 * reports are those of a direct process, whose one step is a fulfilment (EXE); the account change has no request
	 * functionality of its own, so a request (GEN) step holds ACCOUNT_CHANGE_EXE too (the account change wizard opens on it).
	 */
	private static BeanList<Functionality> functionalities(Mode mode, Context context) {
		BeanList<Functionality> result = new BeanList<Functionality>();
		for (Functionality f : Functionality.values())
			if ((context == null || f.getFunctionalityContext() == context) && (mode == null || f.name().endsWith("_" + mode.getValue())
					|| mode == Mode.EXE && f.getFunctionalityContext() == Context.REQUEST_REPORT || mode == Mode.GEN && f == Functionality.ACCOUNT_CHANGE_EXE))
				result.add(f);
		return result;
	}

	/** The contexts that have a functionality of the modality (any when null). */
	private static BeanList<Context> contexts(Mode mode) {
		BeanList<Context> result = new BeanList<Context>();
		for (Functionality f : functionalities(mode, null))
			if (!result.contains(f.getFunctionalityContext()))
				result.add(f.getFunctionalityContext());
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
