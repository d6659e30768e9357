/*
 * Stand-in for the backend server's report designer query, report and dashboard EJBs
 * (crossreport.QueryEJB, crossreport.ReportEJB, crossreport.DashboardEJB) and, for the report designer, the administrative entitlement EJB
 * (profilemanager.administrative.EntitlementAdmEJB), where the generic rules of GenericEjb do not fit.
 */
package stubs.console;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.FunctionalityTypeBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.toolkit.common.IBean;
import com.norterix.crossreport.common.bean.FilterBean;
import com.norterix.crossreport.common.bean.I18nMessageBean;
import com.norterix.crossreport.common.bean.LanguageBean;
import com.norterix.crossreport.common.bean.QueryBean;
import com.norterix.crossreport.common.bean.ReportAttributeBean;
import com.norterix.crossreport.common.bean.ReportBean;
import com.norterix.crossreport.common.bean.ReportFieldBean;
import com.norterix.crossreport.common.bean.ReportFilterBean;
import com.norterix.crossreport.common.bean.ScopeBean;
import com.norterix.crossreport.common.bean.webdashboard.WebDashboardBean;
import com.norterix.crossreport.common.bean.webreport.WebReportBean;
import com.norterix.crossreport.common.bean.webreport.WebVisibilityBean;
import com.norterix.crossreport.common.enums.DisplayType;
import com.norterix.crossreport.common.enums.ReportAttributes;
import com.norterix.crossreport.common.enums.ReportChartType;
import com.norterix.crossreport.common.enums.ReportFormatType;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.naming.NamingException;

/**
 * Stands in for the report designer's query EJB on the Store. The data sources of a query are the
 * list sections of the stand-in's seed (users, orgUnits, applications...): a query's SQL, "SELECT
 * columns FROM source [WHERE ...]", is tested by reading its source and checking each column is a
 * field of the source's records, and its columns are those it selects (all the fields for *). A
 * query that names no such source or field is refused. The reports of a query are those designed
 * on it, the queries of a scope those whose scopes hold it, the dashboards are the designed reports shown as dashboards; a query, scope or custom filter made here is no product one; the localized texts of a code are kept one a language; the details of a query, report or dashboard are those of the one of its id. A new report on a query has the query's
 * columns as its fields and the query's scopes as its visibilities, and so has a new dashboard. Every other call follows the
 * generic rules of GenericEjb.
 * <p>
 * Assigning a report to a role (the report designer's calls of the administrative entitlement
 * EJB) links the report's permission (an entitlement of the functionality type "report" or
 * "dashboard", attr5 the report's id) to the role as its child: the role then grants the
 * functionality "report/&lt;name&gt;" (SecurityService), and the report is one of the web reports
 * (webReport) whose rows are those of its query's source that meet its WHERE (reportQuery); a dashboard given to a
 * role ("dashboard/&lt;name&gt;") is one the desk shows its users (dashboards). The other consoles' calls
 * of that EJB are handed on.
 */
public class ReportDesignerServices implements InvocationHandler {

	/** A report's permission as the child of a role. */
	public static class RoleReport implements IBean {

		private static final long serialVersionUID = 1L;

		Long id;
		Long roleId;
		Long permissionId;

		RoleReport(Long roleId, Long permissionId) {
			this.roleId = roleId;
			this.permissionId = permissionId;
		}

		public Long getId() {
			return id;
		}

		public void setId(Long id) {
			this.id = id;
		}
	}

	private static final Pattern SELECT = Pattern.compile("(?is)\\s*select\\s+(.+?)\\s+from\\s+(\\w+)(\\s+where\\s+.*)?\\s*");

	/** A condition of a query's WHERE: column = 'value' or column LIKE 'value'. */
	private static final Pattern CONDITION = Pattern.compile("(?i)(\\w+)\\s*(?:=|like)\\s*'([^']*)'");

	private final String name;

	private final InvocationHandler generic;

	public ReportDesignerServices(String name) throws NamingException {
		this.name = name;
		this.generic = BackendContextFactory.next(name, ReportDesignerServices.class);
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		if (name.equals("profilemanager.administrative.EntitlementAdmEJB")) {
			if (method.getDeclaringClass() == Object.class || !"CROSSREPORT".equalsIgnoreCase(BackendContextFactory.application(args)))
				return generic.invoke(proxy, method, args);
			switch (method.getName()) {
			case "insertEntitlement":
				return insertPermission((EntitlementBean) args[0]);
			case "addEntitlementChild":
				Store.get().add(new RoleReport(((EntitlementBean) args[1]).getId(), ((EntitlementBean) args[0]).getId()));
				return null;
			case "removeEntitlementChild":
				unlink((EntitlementBean) args[0], ((EntitlementBean) args[1]).getId());
				return null;
			case "findEntitlementParent":
				return page(roles(((EntitlementBean) args[0]).getId()));
			case "findEntitlementChild":
				return page(permissions((EntitlementBean) args[0], ((EntitlementBean) args[1]).getId()));
			case "findEntitlementPublished":
				return page(published((EntitlementBean) args[0]));
			case "deleteEntitlement":
				for (Object permission : (List<?>) args[0])
					unlink((EntitlementBean) permission, null);
				for (Object permission : (List<?>) args[0])
					Store.get().removeIf(EntitlementBean.class, e -> GenericEjb.matches(permission, e));
				return null;
			default:
				return generic.invoke(proxy, method, args);
			}
		}
		switch (method.getName()) {
		case "testQuery":
			columns(((QueryBean) args[0]).getSql());
			return null;
		case "findQueryColumns":
			return columns((String) args[0]);
		case "initReport":
			return initReport((QueryBean) args[0]);
		case "initDashboard":
			if (!(args[0] instanceof QueryBean))
				return generic.invoke(proxy, method, args);
			ReportBean dashboard = initReport((QueryBean) args[0]);
			dashboard.setDisplayType(DisplayType.DASHBOARD.getCode());
			return dashboard;
		case "findScopeByQuery":
			if (!(args[0] instanceof ScopeBean))
				return generic.invoke(proxy, method, args);
			// the queries that use the scope
			BeanList<QueryBean> using = new BeanList<QueryBean>();
			for (Object q : Store.get().all(QueryBean.class))
				if (((QueryBean) q).getScopes().stream().anyMatch(s -> Store.id(s) != null && Store.id(s).equals(Store.id(args[0]))))
					using.add((QueryBean) q);
			Paging paging = args[1] != null ? (Paging) args[1] : new Paging();
			paging.setCount(using.size());
			paging.setCountInPage(using.size());
			using.setPaging(paging);
			return using;
		case "insertQuery":
			if (((QueryBean) args[0]).getIsProduct() == null)
				((QueryBean) args[0]).setIsProduct(0L);
			return generic.invoke(proxy, method, args);
		case "insertScope":
			if (((ScopeBean) args[0]).getIsProduct() == null)
				((ScopeBean) args[0]).setIsProduct(0);
			return generic.invoke(proxy, method, args);
		case "insertCustomFilter":
			if (((FilterBean) args[0]).getIsProduct() == null)
				((FilterBean) args[0]).setIsProduct(0);
			return generic.invoke(proxy, method, args);
		case "findLocalization":
			// the texts held, or those of the codes still without one
			boolean without = Boolean.TRUE.equals(((I18nMessageBean) args[0]).getWithoutMessage());
			((I18nMessageBean) args[0]).setWithoutMessage(null);
			BeanList<I18nMessageBean> texts = (BeanList<I18nMessageBean>) generic.invoke(proxy, method, args);
			if (without)
				texts.removeIf(t -> t.getMessage() != null);
			return texts;
		case "saveOrUpdateI18n":
			saveMessages((BeanList<I18nMessageBean>) args[0]);
			return null;
		case "findReportDetails":
		case "findQueryDetails":
		case "findDashboardDetails":
			for (Object o : Store.get().all(args[0].getClass()))
				if (Store.id(o).equals(Store.id(args[0])))
					return o;
			return null;
		case "findDashboard":
			if (((ReportBean) args[0]).getDisplayType() == null)
				((ReportBean) args[0]).setDisplayType(DisplayType.DASHBOARD.getCode());
			return generic.invoke(proxy, method, args);
		case "findReport":
			if (args.length > 1 && args[1] instanceof QueryBean) {
				if (((QueryBean) args[1]).getId() == null)
					return new BeanList<ReportBean>();
				((ReportBean) args[0]).setQuery_id(((QueryBean) args[1]).getId());
			}
			return generic.invoke(proxy, method, args);
		default:
			return generic.invoke(proxy, method, args);
		}
	}

	/** The columns the SQL selects from its source, checked against the source's records. */
	static List<String> columns(String sql) throws BackendException {
		Matcher m = SELECT.matcher(sql == null ? "" : sql);
		if (!m.matches())
			throw new BackendException(0, "Not a query: " + sql);
		JsonElement source = Store.get().seed().get(m.group(2));
		if (source == null || !source.isJsonArray())
			throw new BackendException(0, "No data source " + m.group(2));
		List<String> fields = new ArrayList<String>();
		for (JsonElement record : (JsonArray) source)
			for (Map.Entry<String, JsonElement> f : record.getAsJsonObject().entrySet())
				if (!fields.contains(f.getKey()))
					fields.add(f.getKey());
		List<String> columns = new ArrayList<String>();
		for (String c : m.group(1).split(",")) {
			String column = c.trim();
			if (column.equals("*")) {
				columns.addAll(fields);
			} else if (fields.contains(column)) {
				columns.add(column);
			} else {
				throw new BackendException(0, "No column " + column + " in " + m.group(2));
			}
		}
		return columns;
	}

	/** Stores a report's permission, named with its functionality type as the permissions found by that type are. */
	private static EntitlementBean insertPermission(EntitlementBean permission) {
		for (Object o : Store.get().all(FunctionalityTypeBean.class))
			if (((FunctionalityTypeBean) o).getId().equals(permission.getFunctionalityType_id()))
				permission.setFunctionalityType_name(((FunctionalityTypeBean) o).getName());
		return (EntitlementBean) Store.get().add(permission);
	}

	/** Drops the links of the permissions like the one given to the role (to every role for null). */
	private static void unlink(EntitlementBean permission, Long roleId) {
		for (Object e : Store.get().all(EntitlementBean.class))
			if (GenericEjb.matches(permission, e))
				Store.get().removeIf(RoleReport.class, l -> ((RoleReport) l).permissionId.equals(((EntitlementBean) e).getId())
						&& (roleId == null || roleId.equals(((RoleReport) l).roleId)));
	}

	/** The roles the permission is a child of. */
	private static BeanList<EntitlementBean> roles(Long permissionId) {
		BeanList<EntitlementBean> result = new BeanList<EntitlementBean>();
		for (Object l : Store.get().all(RoleReport.class))
			if (((RoleReport) l).permissionId.equals(permissionId))
				for (Object e : Store.get().all(EntitlementBean.class))
					if (((EntitlementBean) e).getId().equals(((RoleReport) l).roleId))
						result.add((EntitlementBean) e);
		return result;
	}

	/** The roles or permissions found, as one page, each with its name as its localized name. */
	private static BeanList<EntitlementBean> page(BeanList<EntitlementBean> found) {
		for (EntitlementBean e : found)
			if (e.getNameI18n() == null)
				e.setNameI18n(e.getName());
		Paging paging = new Paging();
		paging.setPageSize(Math.max(1, found.size()));
		paging.setCount(found.size());
		paging.setCountInPage(found.size());
		paging.setSinglePage(true);
		found.setPaging(paging);
		return found;
	}

	/**
	 * Stores the texts of a code in each language: a text held (with an id) is replaced, a new
	 * one is added for its language (by name) and the code's localization; a code left blank is
	 * refused.
	 */
	private static void saveMessages(BeanList<I18nMessageBean> messages) throws BackendException {
		for (I18nMessageBean m : messages)
			if (m.getLocalization_code() == null || m.getLocalization_code().trim().isEmpty())
				throw new BackendException(0, "No localization code");
		for (I18nMessageBean m : messages) {
			if (m.getId() != null) {
				Store.get().replace(m);
				continue;
			}
			if (m.getMessage() == null)
				continue;
			for (Object l : Store.get().all(LanguageBean.class))
				if (((LanguageBean) l).getName().equals(m.getLanguage_name())) {
					m.setLanguage_id(((LanguageBean) l).getId());
					m.setLanguage_country(((LanguageBean) l).getCountry());
					m.setLanguage_status(((LanguageBean) l).getStatus());
				}
			for (Object o : Store.get().all(I18nMessageBean.class))
				if (m.getLocalization_code().equals(((I18nMessageBean) o).getLocalization_code()))
					m.setLocalization_id(((I18nMessageBean) o).getLocalization_id());
			Store.get().add(m);
		}
	}

	/** The permissions like the one given that are children of the role. */
	private static BeanList<EntitlementBean> permissions(EntitlementBean like, Long roleId) {
		BeanList<EntitlementBean> result = new BeanList<EntitlementBean>();
		for (Object l : Store.get().all(RoleReport.class))
			if (((RoleReport) l).roleId.equals(roleId))
				for (Object e : Store.get().all(EntitlementBean.class))
					if (((EntitlementBean) e).getId().equals(((RoleReport) l).permissionId) && GenericEjb.matches(like, e))
						result.add((EntitlementBean) e);
		return result;
	}

	/**
	 * The roles published to the application of the filter: the seed's roles that list it among
	 * their applications, whose name and code match the filter's.
	 */
	private static BeanList<EntitlementBean> published(EntitlementBean filter) {
		EntitlementBean like = new EntitlementBean();
		like.setName(filter.getName());
		like.setCode(filter.getCode());
		BeanList<EntitlementBean> result = new BeanList<EntitlementBean>();
		for (Object o : Store.get().all(EntitlementBean.class)) {
			JsonObject role = Store.get().entry("entitlements", ((EntitlementBean) o).getName());
			if (role == null || !role.has("applications") || !GenericEjb.matches(like, o))
				continue;
			for (JsonElement application : role.getAsJsonArray("applications"))
				if (application.getAsString().equalsIgnoreCase(filter.getApplication_name())) {
					((EntitlementBean) o).setApplication_name(filter.getApplication_name());
					result.add((EntitlementBean) o);
				}
		}
		return result;
	}

	/** The functionalities ("report/&lt;name&gt;", "dashboard/&lt;name&gt;") of the reports assigned to the role. */
	static List<String> functionalities(String role) {
		List<String> result = new ArrayList<String>();
		for (Object r : Store.get().all(EntitlementBean.class)) {
			if (!role.equalsIgnoreCase(((EntitlementBean) r).getName()))
				continue;
			for (Object l : Store.get().all(RoleReport.class))
				if (((RoleReport) l).roleId.equals(((EntitlementBean) r).getId()))
					for (Object p : Store.get().all(EntitlementBean.class))
						if (((EntitlementBean) p).getId().equals(((RoleReport) l).permissionId))
							result.add(((EntitlementBean) p).getFunctionalityType_name() + "/" + ((EntitlementBean) p).getName());
		}
		return result;
	}

	/** The designed report of that name, null for none. */
	static ReportBean designed(String name) {
		for (Object o : Store.get().all(ReportBean.class))
			if (name != null && name.equalsIgnoreCase(((ReportBean) o).getName()))
				return (ReportBean) o;
		return null;
	}

	/** The folders of the report menu that hold the designed report of that name, from the root's first; null if it is not in the menu. */
	static List<String> folders(String name) {
		ReportBean report = designed(name);
		if (report == null || report.getParent_id() == null)
			return null;
		List<String> folders = new ArrayList<String>();
		for (ReportBean folder = report; folder != null && folder.getParent_id() != null; ) {
			Long parent = folder.getParent_id();
			folder = null;
			for (Object o : Store.get().all(ReportBean.class))
				if (parent.equals(((ReportBean) o).getId()))
					folder = (ReportBean) o;
			if (folder != null && folder.getParent_id() != null)
				folders.add(0, folder.getName());
		}
		return folders;
	}

	/** The designed report of that name as a web report (its formats, filters and scopes), null for none. */
	static WebReportBean webReport(String name) {
		ReportBean report = designed(name);
		if (report == null)
			return null;
		WebReportBean web = new WebReportBean();
		web.setId(report.getId());
		web.setName(report.getName());
		web.setCode(report.getCode());
		web.setTitle(report.getName());
		web.setDescription(report.getDescription());
		web.setReportCategoryName(report.getReportType_name());
		for (ReportAttributeBean a : report.getReportAttributes())
			if (ReportAttributes.FORMAT.name().equals(a.getName()))
				web.getFormats().add(ReportFormatType.valueOf(a.getValue().toUpperCase()));
		web.getReportFilters().addAll(report.getReportFilters());
		for (ScopeBean scope : report.getVisibilities()) {
			WebVisibilityBean v = new WebVisibilityBean();
			v.setEntity_name(scope.getEntity_name());
			v.setVisType(scope.getVisType());
			web.getVisibilities().add(v);
		}
		return web;
	}

	/** The designed dashboards given to the role, as the desk shows them. */
	static List<WebDashboardBean> dashboards(String role) {
		List<WebDashboardBean> result = new ArrayList<WebDashboardBean>();
		List<String> granted = functionalities(role);
		for (Object o : Store.get().all(ReportBean.class)) {
			ReportBean dashboard = (ReportBean) o;
			if (!Long.valueOf(DisplayType.DASHBOARD.getCode()).equals(dashboard.getDisplayType()) || !granted.contains("dashboard/" + dashboard.getName()))
				continue;
			WebDashboardBean web = new WebDashboardBean();
			web.setId(dashboard.getId());
			web.setName(dashboard.getName());
			web.setTitle(dashboard.getDescription() == null ? dashboard.getName() : dashboard.getDescription());
			web.setChartType(ReportChartType.TABLE);
			for (ReportAttributeBean a : dashboard.getReportAttributes()) {
				if (ReportAttributes.CHART.name().equals(a.getName()))
					web.setChartType(ReportChartType.get(Long.valueOf(a.getValue())));
				if (ReportAttributes.LEGEND.name().equals(a.getName()))
					web.setShowLegend(Boolean.parseBoolean(a.getValue()));
			}
			web.setReportFilters(dashboard.getReportFilters());
			web.setVisibilities(new BeanList<WebVisibilityBean>());
			result.add(web);
		}
		return result;
	}

	/** What the designed report of that name lists: the source of its query, its WHERE and the columns of its chosen fields; null for none. */
	static JsonObject reportQuery(String name) throws BackendException {
		ReportBean report = designed(name);
		if (report == null)
			return null;
		String sql = null;
		for (Object o : Store.get().all(QueryBean.class))
			if (((QueryBean) o).getId().equals(report.getQuery_id()))
				sql = ((QueryBean) o).getSql();
		columns(sql);
		Matcher m = SELECT.matcher(sql);
		m.matches();
		JsonObject query = new JsonObject();
		query.addProperty("name", report.getName());
		query.addProperty("source", m.group(2));
		query.addProperty("where", m.group(3));
		JsonArray columns = new JsonArray();
		for (ReportFieldBean field : report.getReportFields())
			if (!Boolean.FALSE.equals(field.isSelected()))
				columns.add(field.getColumnName());
		query.add("columns", columns);
		return query;
	}

	/** The row meets the conditions of the query's WHERE (as filters: % as wildcard), if it has one. */
	static boolean meets(JsonObject row, JsonObject query) {
		List<ReportFilterBean> conditions = new ArrayList<ReportFilterBean>();
		Matcher c = CONDITION.matcher(query.has("where") && !query.get("where").isJsonNull() ? query.get("where").getAsString() : "");
		while (c.find()) {
			ReportFilterBean condition = new ReportFilterBean();
			condition.setFilter(c.group(1));
			condition.setValue(c.group(2));
			conditions.add(condition);
		}
		return ReportServices.passesFilters(row, conditions);
	}

	/** A new report on the query: its fields are the query's (as saved, else the columns its SQL selects). */
	static ReportBean initReport(QueryBean query) throws BackendException {
		ReportBean report = new ReportBean();
		report.setQuery_id(query.getId());
		report.setQuery_name(query.getName());
		report.setDisplayType(DisplayType.REPORT.getCode());
		BeanList<ReportFieldBean> fields = new BeanList<ReportFieldBean>();
		if (query.getQueryFields() != null)
			fields.addAll(query.getQueryFields());
		if (fields.isEmpty()) {
			for (String column : columns(query.getSql())) {
				ReportFieldBean field = new ReportFieldBean();
				field.setColumnName(column);
				field.setTitle(column);
				field.setPosition((long) fields.size());
				fields.add(field);
			}
		}
		report.setReportFields(fields);
		if (query.getScopes() != null)
			report.getVisibilities().addAll(query.getScopes());
		return report;
	}
}
