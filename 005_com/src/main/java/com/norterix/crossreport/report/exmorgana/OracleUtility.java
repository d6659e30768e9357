package com.norterix.crossreport.report.exmorgana;

import com.jaldefen.logger.ILogger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the SQL of report queries and scopes.
 */
public class OracleUtility {

	private static final Pattern FROM_TABLE = Pattern.compile("\\bfrom\\s+([\\w$#.\"]+)", Pattern.CASE_INSENSITIVE);

	private final ILogger logger;

	public OracleUtility(ILogger logger) {
		this.logger = logger;
	}

	/**
	 * The table a scope's SQL reads its visibility from: the first table after FROM, without
	 * schema and quotes; null when the SQL names none.
	 */
	public String getVisibilityTable(String sql) {
		if (sql == null)
			return null;
		Matcher m = FROM_TABLE.matcher(sql);
		if (!m.find()) {
			logger.debug("No table in " + sql);
			return null;
		}
		String table = m.group(1).replace("\"", "");
		int dot = table.lastIndexOf('.');
		return dot >= 0 ? table.substring(dot + 1) : table;
	}
}
