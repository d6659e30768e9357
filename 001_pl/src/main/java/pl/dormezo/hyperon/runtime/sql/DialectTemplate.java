/*
 * Rewrites SQL containing "@name" and "$name" tokens into the current dialect's statement, and
 * reads ResultSet columns through the same column mapping. dialect and schema are volatile, so a
 * setter call is seen by later calls on other threads. Without a dialect, names pass through
 * unchanged.
 */
package pl.dormezo.hyperon.runtime.sql;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * Writes the runtime's SQL for the current dialect: "@table" becomes the dialect's table name,
 * qualified with the schema when one is set, and "$column" the dialect's column name. Result
 * columns are read by their dialect names as well.
 */
public class DialectTemplate {

    private static final Pattern TOKEN = Pattern.compile("([@$])([A-Za-z_][A-Za-z0-9_]*)");

    private volatile HyperonDialect dialect;

    private volatile String schema;

    public String parse(String sql) {
        Matcher m = TOKEN.matcher(sql);
        StringBuffer sb = new StringBuffer(sql.length() + 32);
        while (m.find()) {
            String name = m.group(2);
            String replacement = "@".equals(m.group(1)) ? table(name) : column(name);
            // quoteReplacement keeps $ or backslash in a dialect's name from being read by
            // appendReplacement as a group reference.
            m.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    public String table(String name) {
        String table = dialect != null ? dialect.table(name) : name;
        // With schema "app" and no dialect, "@param" becomes "app.param"; a null or empty schema
        // leaves the name unqualified.
        return StringUtils.isEmpty(schema) ? table : schema + "." + table;
    }

    public String column(String name) {
        return dialect != null ? dialect.column(name) : name;
    }

    public String getString(ResultSet rs, String column) throws SQLException {
        return rs.getString(column(column));
    }

    public int getInt(ResultSet rs, String column) throws SQLException {
        return rs.getInt(column(column));
    }

    public Date getTimestamp(ResultSet rs, String column) throws SQLException {
        java.sql.Timestamp t = rs.getTimestamp(column(column));
        return t != null ? new Date(t.getTime()) : null;
    }

    public HyperonDialect getDialect() {
        return dialect;
    }

    public void setDialect(HyperonDialect dialect) {
        this.dialect = dialect;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }
}
