/*
 * Stand-in for the backend server's access analytics EJBs (aa.CriteriaEJB, aa.DatasetEJB, aa.ParamEJB, rm.ParamEJB)
 * and role mining data load EJBs (rm.FileUploadEJB, rm.BulkLoadEJB, rm.EntitlementEJB, rm.AssignmentEJB, rm.ResetFlagsEJB),
 * where the generic rules of GenericEjb do not fit.
 */
package stubs.console;

import com.norterix.aa.common.bean.frontendbean.AACriteriaBean;
import com.norterix.aa.common.bean.frontendbean.AADatasetBean;
import com.norterix.aa.common.bean.frontendbean.AAParamBean;
import com.norterix.aa.common.bean.frontendbean.AARequestBean;
import com.norterix.aa.common.enums.Status;
import com.norterix.aa.common.utility.Parameters;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.OrgUnitBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.norterix.rm.common.bean.frontendbean.ColumnBean;
import com.norterix.rm.common.bean.frontendbean.RMFrontendBean;
import com.norterix.rm.common.bean.frontendbean.RMParamBean;
import com.norterix.rm.common.bean.frontendbean.RMRoleBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMApplicationBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMAssignmentBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMEntitlementBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMOrgUnitBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMPersonBean;
import com.norterix.rm.common.enums.ExportStatus;
import com.norterix.rm.common.utility.ColumnsFinder;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * Stands in for the access analytics EJBs on the Store. The console saves a new criteria or
 * dataset with modify: one without an id is stored as new (a criteria dated now). A name exists
 * when another criteria (dataset) holds it, ignoring case; a criteria (dataset) has a complete
 * analysis when a request of the Store names it with the complete state. The attribute
 * parameters are keyed by type and name: findAttributesMap answers those of the given type by
 * name, the person attributes are those of the user type, the entitlement attributes those of
 * the all type, and modify sets the value of that type and name (so does the role mining
 * rm.ParamEJB's modify).
 * <p>
 * The role mining bulk load keeps each uploaded file by its name; insertFile reads the files
 * (cells split by the file's separator, a first line of column names skipped) by the columns
 * of their data-file template (ColumnsFinder), insertQuery reads the same from the core data
 * (organization units, users, applications, permissions and the users' roles). A row lacking a
 * required cell, with a cell longer than its column, repeating a key or naming a code that its
 * referred file does not hold is discarded; the rows kept replace the data loaded before, and the
 * load's type, dates and state (parameters of type 100) and its counts of rows loaded and
 * discarded by file (type 101) are stored. The export flags of the candidate roles are set when
 * a role's export state is other than ready: resetFlags makes them ready again and marks the
 * reset the console recorded (parameters of type 35) complete. The assignments
 * found for a unit are those of the unit and, unless the hierarchy search is off, of the units
 * below it.
 * Every other call follows the generic rules of GenericEjb.
 */
public class AccessAnalyticsServices implements InvocationHandler {

	/** The bulk load types: from data files, from the core data. */
	static final int LOAD_FILE = 0, LOAD_CORE = 1;

	/** The files uploaded, by name. */
	private static final Map<String, byte[]> FILES = new ConcurrentHashMap<String, byte[]>();

	/** The dimensions of the role mining data in load order (units, users, applications, permissions, hierarchy, assignments). */
	private static final int[] DIMENSIONS = { 0, 1, 2, 3, 34, 4 };

	/** The parameter of the count of rows loaded from the file of each dimension (the discarded ones follow it). */
	private static final Map<Integer, String> COUNTS = Map.of(0, "BUL_200_OUS_ROW", 1, "BUL_300_USR_ROW", 2, "BUL_400_APP_ROW",
			3, "BUL_500_ENT_ROW", 34, "BUL_600_EHI_ROW", 4, "BUL_700_ASS_ROW");

	private final String name;

	private final GenericEjb generic;

	/** The name of the file being uploaded. */
	private String uploading;

	public AccessAnalyticsServices(String name) {
		this.name = name;
		this.generic = new GenericEjb(name);
	}

	private static Store store() {
		return Store.get();
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		Object[] a = args == null ? new Object[0] : args;
		switch (name + "." + method.getName()) {
		case "aa.CriteriaEJB.modify":
		case "aa.DatasetEJB.modify":
			if (Store.id(a[0]) == null) {
				if (a[0] instanceof AACriteriaBean && ((AACriteriaBean) a[0]).getCreationDate() == null)
					((AACriteriaBean) a[0]).setCreationDate(new Date());
				store().add(a[0]);
				return null;
			}
			break;
		case "aa.CriteriaEJB.checkNameExistance":
		case "aa.DatasetEJB.checkNameExistance":
			return nameHeld(a[0]);
		case "aa.CriteriaEJB.findCompleteRiskAnalysis":
			return completeRequest(((AACriteriaBean) a[0]).getId(), true);
		case "aa.DatasetEJB.findCompleteRequests":
			return completeRequest(((AADatasetBean) a[0]).getId(), false);
		case "aa.ParamEJB.findAttributesMap":
			return params(((AAParamBean) a[0]).getType());
		case "aa.ParamEJB.findPersonAttributeMap":
			return params(Parameters.TYPE_USER);
		case "aa.ParamEJB.findEntitlementAttributeMap":
			return params(Parameters.TYPE_ALL);
		case "aa.ParamEJB.modify":
		case "rm.ParamEJB.modify":
			String key = param(a[0]);
			store().removeIf(a[0].getClass(), b -> key.equals(param(b)));
			store().add(a[0]);
			return null;
		case "rm.FileUploadEJB.initUpload":
			uploading = (String) a[0];
			return null;
		case "rm.FileUploadEJB.writeAndClose":
			int offset = (Integer) a[1];
			FILES.put(uploading, Arrays.copyOfRange((byte[]) a[0], offset, offset + (Integer) a[2]));
			return null;
		case "rm.BulkLoadEJB.insertFile":
			bulkLoad(LOAD_FILE, fileRows((Map<Integer, String>) a[0], (Map<Integer, String>) a[1]));
			return null;
		case "rm.BulkLoadEJB.insertQuery":
			bulkLoad(LOAD_CORE, coreRows());
			return null;
		case "rm.AssignmentEJB.find":
			return assignmentsOfUnit(proxy, method, a);
		case "rm.EntitlementEJB.findEntitlementHier":
			return hierarchy((Paging) a[1]);
		case "rm.ResetFlagsEJB.rolesReportCount":
			return (long) flagged().size();
		case "rm.ResetFlagsEJB.resetFlags":
			for (RMRoleBean role : flagged()) {
				role.setExportStatus(ExportStatus.READY.getValue());
				store().replace(role);
			}
			// the reset the console recorded (parameters of type 35) is done
			store().removeIf(RMParamBean.class, p -> Integer.valueOf(35).equals(((RMParamBean) p).getType()) && "UPL_060_STATE".equals(((RMParamBean) p).getName()));
			store().add(param(35, "UPL_060_STATE", String.valueOf(com.norterix.rm.common.enums.Status.COMPLETE.getValue())));
			return null;
		default:
			break;
		}
		return generic.invoke(proxy, method, a);
	}

	/** Whether another bean of the same class (another id) holds the bean's name, ignoring case. */
	private static Boolean nameHeld(Object bean) throws Exception {
		Method getName = bean.getClass().getMethod("getName");
		String wanted = (String) getName.invoke(bean);
		for (Object held : store().all(bean.getClass())) {
			String n = (String) getName.invoke(held);
			if (n != null && n.equalsIgnoreCase(wanted) && !Store.id(held).equals(Store.id(bean)))
				return true;
		}
		return false;
	}

	/** Whether a request of the criteria (or of the dataset) is complete. */
	private static Boolean completeRequest(Long id, boolean criteria) {
		if (id == null)
			return false;
		for (Object held : store().all(AARequestBean.class)) {
			AARequestBean r = (AARequestBean) held;
			if (id.equals(criteria ? r.getCriteria_id() : r.getDataset_id()) && Status.COMPLETE.getValue().equals(r.getState()))
				return true;
		}
		return false;
	}

	/** The type and name of an attribute parameter (of access analytics or of role mining). */
	private static String param(Object bean) {
		try {
			return bean.getClass().getMethod("getType").invoke(bean) + "/" + bean.getClass().getMethod("getName").invoke(bean);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static HashMap<String, AAParamBean> params(Integer type) {
		HashMap<String, AAParamBean> map = new HashMap<String, AAParamBean>();
		for (Object held : store().all(AAParamBean.class)) {
			AAParamBean p = (AAParamBean) held;
			if (type.equals(p.getType()))
				map.put(p.getName(), p);
		}
		return map;
	}

	// ---------------------------------------------------------------- role mining bulk load

	/** The rows of each data file given (by dimension), cells split by the file's separator. */
	private static Map<Integer, List<String[]>> fileRows(Map<Integer, String> names, Map<Integer, String> separators) {
		Map<Integer, List<String[]>> rows = new HashMap<Integer, List<String[]>>();
		for (Map.Entry<Integer, String> file : names.entrySet()) {
			byte[] content = file.getValue() == null ? null : FILES.remove(file.getValue());
			if (content == null)
				continue;
			String separator = separators.get(file.getKey()) == null || separators.get(file.getKey()).isEmpty() ? ";" : separators.get(file.getKey());
			List<String[]> lines = new ArrayList<String[]>();
			for (String line : new String(content, StandardCharsets.UTF_8).split("\\r?\\n"))
				if (!line.trim().isEmpty())
					lines.add(line.split(Pattern.quote(separator), -1));
			rows.put(file.getKey(), lines);
		}
		return rows;
	}

	/** The core data as the rows of the data files: units, users, applications, permissions and the users' roles. */
	private static Map<Integer, List<String[]>> coreRows() {
		Map<Integer, List<String[]>> rows = new HashMap<Integer, List<String[]>>();
		for (int dimension : DIMENSIONS)
			rows.put(dimension, new ArrayList<String[]>());
		for (Object o : store().all(OrgUnitBean.class)) {
			OrgUnitBean ou = (OrgUnitBean) o;
			rows.get(0).add(new String[] { ou.getCode(), ou.getName(), ou.getParent() });
		}
		for (Object o : store().all(ApplicationBean.class)) {
			ApplicationBean app = (ApplicationBean) o;
			rows.get(2).add(new String[] { app.getName(), app.getName(), app.getDescription() });
		}
		for (Object o : store().all(EntitlementBean.class)) {
			EntitlementBean e = (EntitlementBean) o;
			rows.get(3).add(new String[] { e.getName(), e.getName(), e.getDescription(), e.getApplication_name(), e.getType() == null ? null : e.getType().toString() });
		}
		for (JsonElement u : store().section("users")) {
			JsonObject user = u.getAsJsonObject();
			rows.get(1).add(new String[] { text(user, "code"), text(user, "name"), text(user, "surname"), text(user, "orgUnit") });
			if (user.has("roles"))
				for (JsonElement role : user.getAsJsonArray("roles"))
					rows.get(4).add(new String[] { text(user, "code"), role.getAsString() });
		}
		return rows;
	}

	private static String text(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
	}

	/**
	 * Loads the rows of each dimension, in order, keeping those that fit the columns of their
	 * data file; they replace the role mining data loaded before. Stores the load's parameters.
	 */
	private static void bulkLoad(int type, Map<Integer, List<String[]>> rows) {
		Date start = new Date();
		for (Class<?> c : new Class<?>[] { RMOrgUnitBean.class, RMPersonBean.class, RMApplicationBean.class, RMEntitlementBean.class,
				RMAssignmentBean.class, EntitlementLink.class })
			store().removeIf(c, b -> true);
		store().removeIf(RMParamBean.class, p -> Integer.valueOf(100).equals(((RMParamBean) p).getType()) || Integer.valueOf(101).equals(((RMParamBean) p).getType()));
		Map<Integer, ArrayList<ColumnBean>> columns = ColumnsFinder.find();
		Map<Integer, Map<String, RMFrontendBean>> loaded = new HashMap<Integer, Map<String, RMFrontendBean>>();
		List<RMParamBean> counts = new ArrayList<RMParamBean>();
		for (int dimension : DIMENSIONS) {
			List<String[]> lines = rows.getOrDefault(dimension, new ArrayList<String[]>());
			if (!lines.isEmpty() && lines.get(0).length > 0 && column(columns.get(dimension).get(0)).equalsIgnoreCase(lines.get(0)[0].trim()))
				lines = lines.subList(1, lines.size());
			// the units a unit's parent may name are all the units of the file
			Set<String> units = new HashSet<String>();
			if (dimension == 0)
				for (String[] line : lines)
					units.add(line[0].trim());
			Map<String, RMFrontendBean> kept = new LinkedHashMap<String, RMFrontendBean>();
			int discarded = 0;
			for (String[] line : lines) {
				Map<String, String> record = record(line, columns.get(dimension), loaded, units);
				String key = record == null ? null : dimension == 4 ? record.get("person_code") + "/" + record.get("entitlement_code")
						: dimension == 34 ? record.get("parent_code") + "/" + record.get("child_code") : record.get("code");
				if (record == null || kept.containsKey(key) || dimension == 34 && record.get("parent_code").equals(record.get("child_code"))) {
					discarded++;
					continue;
				}
				kept.put(key, bean(dimension, record, loaded));
			}
			for (RMFrontendBean bean : kept.values())
				store().add(bean);
			loaded.put(dimension, kept);
			counts.add(param(101, COUNTS.get(dimension), String.valueOf(kept.size())));
			counts.add(param(101, COUNTS.get(dimension).replace("00_", "50_") + "_DIS", String.valueOf(discarded)));
		}
		// the units' parents, now that all units are known
		for (RMFrontendBean bean : loaded.get(0).values()) {
			RMOrgUnitBean ou = (RMOrgUnitBean) bean;
			RMOrgUnitBean parent = ou.getParent_code() == null ? null : (RMOrgUnitBean) loaded.get(0).get(ou.getParent_code());
			if (parent != null) {
				ou.setParent_id(parent.getId());
				ou.setParent_name(parent.getName());
				store().replace(ou);
			}
		}
		for (RMParamBean count : counts)
			store().add(count);
		store().add(param(100, "BUL_000_TYPE", String.valueOf(type)));
		store().add(param(100, "BUL_010_START_DATE", String.valueOf(start.getTime())));
		store().add(param(100, "BUL_020_END_DATE", String.valueOf(System.currentTimeMillis())));
		store().add(param(100, "BUL_030_STATE", String.valueOf(com.norterix.rm.common.enums.Status.COMPLETE.getValue())));
	}

	/** The column's name in the data file ("code" of "column.code"). */
	private static String column(ColumnBean column) {
		return column.getName().substring("column.".length());
	}

	/** The cells of the line by column name, or null when the line does not fit the columns. */
	private static Map<String, String> record(String[] line, List<ColumnBean> columns, Map<Integer, Map<String, RMFrontendBean>> loaded, Set<String> units) {
		Map<String, String> record = new HashMap<String, String>();
		for (int i = 0; i < columns.size(); i++) {
			ColumnBean column = columns.get(i);
			String value = i < line.length && line[i] != null ? line[i].trim() : "";
			if (value.length() > 1 && value.startsWith("\"") && value.endsWith("\""))
				value = value.substring(1, value.length() - 1);
			if (value.isEmpty()) {
				if ("column.mandatory.yes".equals(column.getMandatoryDisplayed()))
					return null;
				continue;
			}
			if (value.length() > Integer.parseInt(column.getLengthDisplayed().substring("column.length.".length())))
				return null;
			if (column.getForeignKeyTypeDisplayed() != null) {
				int referred = Integer.parseInt(column.getForeignKeyTypeDisplayed());
				if (referred == 0 && !units.isEmpty() ? !units.contains(value) : !loaded.containsKey(referred) || !loaded.get(referred).containsKey(value))
					return null;
			}
			record.put(column(column), value);
		}
		return record;
	}

	/** The role mining bean of a line kept. */
	private static RMFrontendBean bean(int dimension, Map<String, String> r, Map<Integer, Map<String, RMFrontendBean>> loaded) {
		switch (dimension) {
		case 0: {
			RMOrgUnitBean ou = new RMOrgUnitBean();
			ou.setCode(r.get("code"));
			ou.setName(r.get("name"));
			ou.setParent_code(r.get("parent_code"));
			return ou;
		}
		case 1: {
			RMPersonBean person = new RMPersonBean();
			RMOrgUnitBean ou = (RMOrgUnitBean) loaded.get(0).get(r.get("orgunit_code"));
			person.setCode(r.get("code"));
			person.setName(r.get("name"));
			person.setLastname(r.get("surname"));
			person.setOrgUnit_id(ou.getId());
			person.setOrgUnit_code(ou.getCode());
			person.setOrgUnit_name(ou.getName());
			attributes(person, r);
			return person;
		}
		case 2: {
			RMApplicationBean app = new RMApplicationBean();
			app.setName(r.get("name"));
			app.setAttribute("code", r.get("code"));
			app.setAttribute("description", r.get("description"));
			return app;
		}
		case 3: {
			RMEntitlementBean e = new RMEntitlementBean();
			RMApplicationBean app = (RMApplicationBean) loaded.get(2).get(r.get("application_code"));
			e.setName(r.get("name"));
			e.setAttribute("code", r.get("code"));
			e.setAttribute("description", r.get("description"));
			e.setApplication_id(app.getId());
			e.setApplication_name(app.getName());
			if (r.get("type") != null && r.get("type").matches("\\d+"))
				e.setEntitlementType(Integer.valueOf(r.get("type")));
			attributes(e, r);
			return e;
		}
		case 34: {
			EntitlementLink link = new EntitlementLink();
			link.parent = loaded.get(3).get(r.get("parent_code")).getId();
			link.child = loaded.get(3).get(r.get("child_code")).getId();
			return link;
		}
		default: {
			RMAssignmentBean as = new RMAssignmentBean();
			RMPersonBean person = (RMPersonBean) loaded.get(1).get(r.get("person_code"));
			RMEntitlementBean e = (RMEntitlementBean) loaded.get(3).get(r.get("entitlement_code"));
			as.setPerson_id(person.getId());
			as.setPerson_code(person.getCode());
			as.setPerson_name(person.getName());
			as.setPerson_lastname(person.getLastname());
			as.setOrgUnit_id(person.getOrgUnit_id());
			as.setOrgUnit_name(person.getOrgUnit_name());
			as.setAttribute("orgUnit_code", person.getOrgUnit_code());
			as.setEntitlement_id(e.getId());
			as.setEntitlement_name(e.getName());
			as.setApplication_id(e.getApplication_id());
			as.setApplication_name(e.getApplication_name());
			as.setInherited(false);
			as.setExportStatus(ExportStatus.READY.getValue());
			return as;
		}
		}
	}

	private static void attributes(AbstractBean bean, Map<String, String> r) {
		for (int i = 0; i < 10; i++)
			if (r.get("attr" + i) != null)
				bean.setAttribute("attr" + i, r.get("attr" + i));
	}

	private static RMParamBean param(int type, String name, String value) {
		RMParamBean p = new RMParamBean();
		p.setType(type);
		p.setName(name);
		p.setValue(value);
		return p;
	}

	/** The permission hierarchy loaded: each parent permission with its child's name, application and type. */
	private static BeanList<RMEntitlementBean> hierarchy(Paging paging) {
		Map<Object, RMEntitlementBean> permissions = new HashMap<Object, RMEntitlementBean>();
		for (Object o : store().all(RMEntitlementBean.class))
			permissions.put(((RMEntitlementBean) o).getId(), (RMEntitlementBean) o);
		BeanList<RMEntitlementBean> result = new BeanList<RMEntitlementBean>();
		for (Object o : store().all(EntitlementLink.class)) {
			EntitlementLink link = (EntitlementLink) o;
			RMEntitlementBean row = permissions.get(link.parent), child = permissions.get(link.child);
			row.setChild_name(child.getName());
			row.setChild_application_id(child.getApplication_id());
			row.setChild_application_name(child.getApplication_name());
			row.setChild_entitlementType(child.getEntitlementType());
			result.add(row);
		}
		Paging p = paging == null ? new Paging() : paging;
		p.setCount(result.size());
		result.setPaging(p);
		return result;
	}

	/**
	 * The assignments that match the filter, of its unit and, unless the filter's hierarchy
	 * search is off, of the units below it; one page of them.
	 */
	private Object assignmentsOfUnit(Object proxy, Method method, Object[] a) throws Throwable {
		RMAssignmentBean filter = (RMAssignmentBean) Store.copy(a[0]);
		Long unit = filter.getOrgUnit_id();
		Set<Long> units = new HashSet<Long>();
		if (unit != null) {
			units.add(unit);
			for (boolean grown = !Boolean.FALSE.equals(filter.getOrgUnitHierSearch()); grown;) {
				grown = false;
				for (Object o : store().all(RMOrgUnitBean.class))
					if (units.contains(((RMOrgUnitBean) o).getParent_id()))
						grown |= units.add(((RMOrgUnitBean) o).getId());
			}
		}
		filter.setOrgUnit_id(null);
		filter.setOrgUnitHierSearch(null);
		BeanList<RMAssignmentBean> found = (BeanList<RMAssignmentBean>) generic.invoke(proxy, method, new Object[] { filter, null, a[2], a[3] });
		found.removeIf(as -> unit != null && !units.contains(as.getOrgUnit_id()));
		return page(found, (Paging) a[1]);
	}

	/** One page of the list (all of it without a page size). */
	private static <T> BeanList<T> page(List<T> all, Paging paging) {
		BeanList<T> result = new BeanList<T>();
		Paging p = paging == null ? new Paging() : paging;
		p.setCount(all.size());
		int from = p.getPageSize() > 0 ? Math.max(0, (p.getCurrentPage() - 1) * p.getPageSize()) : 0;
		int to = p.getPageSize() > 0 ? Math.min(all.size(), from + p.getPageSize()) : all.size();
		if (from < to)
			result.addAll(all.subList(from, to));
		p.setCountInPage(result.size());
		result.setPaging(p);
		return result;
	}

	/** The candidate roles whose export flag is set (an export state other than ready). */
	private static List<RMRoleBean> flagged() {
		List<RMRoleBean> roles = new ArrayList<RMRoleBean>();
		for (Object o : store().all(RMRoleBean.class))
			if (((RMRoleBean) o).getExportStatus() != null && !ExportStatus.READY.getValue().equals(((RMRoleBean) o).getExportStatus()))
				roles.add((RMRoleBean) o);
		return roles;
	}

	/** A link of the permission hierarchy loaded: parent and child permission. */
	public static class EntitlementLink extends RMFrontendBean {

		private static final long serialVersionUID = 1L;

		Long parent;

		Long child;
	}
}
