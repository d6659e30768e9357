/*
 * Stand-in for the backend server's report designer query and report EJBs (crossreport.QueryEJB,
 * crossreport.ReportEJB), where the generic rules of GenericEjb do not fit.
 */
package stubs.console;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.pm.entity.BeanList;
import com.norterix.crossreport.common.bean.QueryBean;
import com.norterix.crossreport.common.bean.ReportBean;
import com.norterix.crossreport.common.bean.ReportFieldBean;
import com.norterix.crossreport.common.enums.DisplayType;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the report designer's query EJB on the Store. The data sources of a query are the
 * list sections of the stand-in's seed (users, orgUnits, applications...): a query's SQL, "SELECT
 * columns FROM source [WHERE ...]", is tested by reading its source and checking each column is a
 * field of the source's records, and its columns are those it selects (all the fields for *). A
 * query that names no such source or field is refused. A new report on a query has the query's
 * columns as its fields and the query's scopes as its visibilities. Every other call follows the
 * generic rules of GenericEjb.
 */
public class ReportDesignerServices implements InvocationHandler {

	private static final Pattern SELECT = Pattern.compile("(?is)\\s*select\\s+(.+?)\\s+from\\s+(\\w+)(\\s+where\\s+.*)?\\s*");

	private final GenericEjb generic;

	public ReportDesignerServices(String name) {
		this.generic = new GenericEjb(name);
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		switch (method.getName()) {
		case "testQuery":
			columns(((QueryBean) args[0]).getSql());
			return null;
		case "findQueryColumns":
			return columns((String) args[0]);
		case "initReport":
			return initReport((QueryBean) args[0]);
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
