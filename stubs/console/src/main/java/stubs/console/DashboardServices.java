/*
 * Stand-in for the backend server's REST services of the desk's quick-insight dashboards
 * (IDashboardReportServices, IDashboardAccessRequestServices, IDashboardAccessCertifierServices).
 */
package stubs.console;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ibm.interfaces.IDashboardAccessCertifierServices;
import com.ibm.interfaces.IDashboardAccessRequestServices;
import com.ibm.interfaces.IDashboardReportServices;
import com.jaldefen.pm.entity.Axis;
import com.jaldefen.pm.entity.ClientInfo;
import com.jaldefen.pm.entity.DashColumn;
import com.jaldefen.pm.entity.DashDataType;
import com.jaldefen.pm.entity.DataLink;
import com.jaldefen.pm.entity.DataList;
import com.jaldefen.pm.entity.Dataset;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.security.SecurityFWException;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.rest.bean.RestResponse;
import com.norterix.ap.common.bean.SwimRequestBean;
import com.norterix.crossreport.common.bean.webdashboard.WebDashboardBean;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the backend server's dashboard services of one application (reports, access
 * requests, access certifier), on the Store: the dashboards are the WebDashboardBeans of the seed
 * ("dashboards"); each one's seed query ("dashboardQueries", by the dashboard's name) names its
 * application, the roles it is offered to, the seed section its data comes from, the field it
 * counts the entries by (with that column's label; "values" gives the text shown for a value), a second
 * field ("series": the field, its column's name and label) that splits each count into the series of a stacked chart,
 * and the drill-down link (the URL of the application it opens and the filters it passes). A dashboard's data is the number of entries
 * of the section, passing the dashboard's filters, for each value of the field (and of the second); for a dashboard of
 * the access requests, the entries are the requests that the activity it is named after (and that
 * its drill-down opens) lists to the signed-in user, those stored since the start included; for one of the
 * access certifier, the campaigns its My campaigns lists to him (its drill-down opens the one clicked). The reports
 * application also offers the dashboards designed in the report designer and given to the role
 * (ReportDesignerServices), whose data are the rows their query lists.
 */
public class DashboardServices implements IDashboardReportServices, IDashboardAccessRequestServices, IDashboardAccessCertifierServices {

	private static final Gson GSON = new Gson();

	private static final Map<Class<?>, DashboardServices> SERVICES = new LinkedHashMap<Class<?>, DashboardServices>();

	static {
		SERVICES.put(IDashboardReportServices.class, new DashboardServices("REPORTS"));
		SERVICES.put(IDashboardAccessRequestServices.class, new DashboardServices("ACCESSREQUESTS"));
		SERVICES.put(IDashboardAccessCertifierServices.class, new DashboardServices("ACCESSCERTIFIER"));
	}

	private final String application;

	private DashboardServices(String application) {
		this.application = application;
	}

	/** The service answering calls of the REST interface, null for an interface of another kind. */
	public static DashboardServices of(Class<?> service) {
		return SERVICES.get(service);
	}

	private static String str(JsonObject o, String key) {
		return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
	}

	private static JsonObject query(String dashboard) {
		return Store.get().entry("dashboardQueries", dashboard);
	}

	public RestResponse<List<WebDashboardBean>> findAvailableDashboard(String roleName, String locale, String token, ClientInfo clientInfo)
			throws BackendException {
		List<WebDashboardBean> result = new ArrayList<WebDashboardBean>();
		for (Object o : Store.get().all(WebDashboardBean.class)) {
			WebDashboardBean dashboard = (WebDashboardBean) o;
			JsonObject query = query(dashboard.getName());
			if (query == null || !application.equalsIgnoreCase(str(query, "application")))
				continue;
			for (JsonElement role : query.getAsJsonArray("roles"))
				if (role.getAsString().equalsIgnoreCase(roleName))
					result.add(dashboard);
		}
		if (application.equals("REPORTS"))
			result.addAll(ReportDesignerServices.dashboards(roleName));
		return new RestResponse<List<WebDashboardBean>>(result, token);
	}

	public RestResponse<DataList> executeDashboard(WebDashboardBean dashboard, Paging paging, String token, ClientInfo clientInfo) throws BackendException {
		JsonObject query = query(dashboard.getName());
		if (query == null && application.equals("REPORTS"))
			return new RestResponse<DataList>(designed(dashboard, paging), token);
		if (query == null || !application.equalsIgnoreCase(str(query, "application")))
			throw new BackendException(0, "Dashboard " + dashboard.getName() + " not found");
		String field = str(query, "groupBy");
		JsonObject series = query.getAsJsonObject("series");
		Map<List<String>, Integer> counts = new LinkedHashMap<List<String>, Integer>();
		boolean requests = application.equals("ACCESSREQUESTS");
		List<Long> campaigns = application.equals("ACCESSCERTIFIER") ? AccessCertifierServices.listed(token) : null;
		for (JsonElement e : requests ? viewed(dashboard.getName(), token) : Store.get().section(str(query, "source"))) {
			JsonObject row = e.getAsJsonObject();
			if (!requests && !ReportServices.passesFilters(row, dashboard.getReportFilters()))
				continue;
			if (campaigns != null && !campaigns.contains(row.get("id").getAsLong()))
				continue;
			String value = str(row, field);
			if (query.has("values") && value != null && query.getAsJsonObject("values").has(value))
				value = str(query.getAsJsonObject("values"), value);
			List<String> key = series == null ? Arrays.asList(value) : Arrays.asList(value, str(row, str(series, "field")));
			counts.put(key, counts.containsKey(key) ? counts.get(key) + 1 : 1);
		}
		DataList data = new DataList();
		List<DashColumn> columns = new ArrayList<DashColumn>(Arrays.asList(column(field, str(query, "label"), DashDataType.TEXT, Axis.X_AXIS)));
		if (series != null)
			columns.add(column(str(series, "column"), str(series, "label"), DashDataType.TEXT, Axis.Z_AXIS));
		columns.add(column("count", str(query, "countLabel"), DashDataType.NUMBER, Axis.NO_AXIS));
		data.setColumns(columns);
		for (Map.Entry<List<String>, Integer> count : counts.entrySet()) {
			if (paging != null && paging.getPageSize() > 0 && data.getRows().size() >= paging.getPageSize())
				break;
			Dataset row = new Dataset();
			List<String> values = new ArrayList<String>(count.getKey());
			values.add(String.valueOf(count.getValue()));
			row.setValues(values);
			data.getRows().add(row);
		}
		JsonObject drill = query.getAsJsonObject("drill");
		if (drill != null) {
			DataLink link = new DataLink();
			link.setDrillAppTag(str(drill, "appTag"));
			link.setDrillApp(str(drill, "app"));
			List<String> filters = new ArrayList<String>();
			if (drill.has("filters"))
				for (JsonElement f : drill.getAsJsonArray("filters"))
					filters.add(f.getAsString());
			link.setDrillFilter(filters);
			data.setActionLink(link);
		}
		return new RestResponse<DataList>(data, token);
	}

	/** The requests that the activity a dashboard of the access requests is named after (MODE/PROCESS) lists to the signed-in user. */
	private static JsonArray viewed(String listed, String token) throws BackendException {
		JsonArray rows = new JsonArray();
		try {
			for (SwimRequestBean request : AccessRequestServices.viewed(listed, token))
				rows.add(GSON.toJsonTree(request));
		} catch (SecurityFWException e) {
			throw new BackendException(0, e.getMessage());
		}
		return rows;
	}

	/** The data of a dashboard designed in the report designer: the rows its query lists, its chosen columns the first as the X axis. */
	private static DataList designed(WebDashboardBean dashboard, Paging paging) throws BackendException {
		JsonObject query = ReportDesignerServices.reportQuery(dashboard.getName());
		if (query == null)
			throw new BackendException(0, "Dashboard " + dashboard.getName() + " not found");
		List<String> columns = new ArrayList<String>();
		DataList data = new DataList();
		List<DashColumn> dashColumns = new ArrayList<DashColumn>();
		for (JsonElement c : query.getAsJsonArray("columns")) {
			columns.add(c.getAsString());
			dashColumns.add(column(c.getAsString(), null, DashDataType.TEXT, dashColumns.isEmpty() ? Axis.X_AXIS : Axis.NO_AXIS));
		}
		data.setColumns(dashColumns);
		for (JsonElement e : Store.get().section(str(query, "source"))) {
			if (paging != null && paging.getPageSize() > 0 && data.getRows().size() >= paging.getPageSize())
				break;
			if (!ReportServices.passesFilters(e.getAsJsonObject(), dashboard.getReportFilters()) || !ReportDesignerServices.meets(e.getAsJsonObject(), query))
				continue;
			List<String> values = new ArrayList<String>();
			for (String c : columns)
				values.add(str(e.getAsJsonObject(), c));
			Dataset row = new Dataset();
			row.setValues(values);
			data.getRows().add(row);
		}
		return data;
	}

	private static DashColumn column(String name, String title, DashDataType type, Axis axis) {
		DashColumn c = new DashColumn();
		c.setName(name);
		c.setTitle(title != null ? title : name);
		c.setDataType(type);
		c.setAxis(axis);
		return c;
	}
}
