/*
 * Builds a multi-line text summary of a HyperonDialect, one padded "key : value" row per setting,
 * for logging. The summary covers the dialect class, JDBC driver, Hibernate dialect, a sample
 * sequence query and the validation query. DefaultDialect subclasses also get their column and
 * table alias maps. The class cannot be instantiated, so print is used statically.
 */
package pl.dormezo.hyperon.runtime.sql;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import pl.dormezo.hyperon.runtime.sql.dialect.DefaultDialect;

/**
 * Prints dialect settings as readable text.
 *
 */
public abstract class DialectPrinter {
    
    private DialectPrinter() {
    }
    
    /**
     * The sample sequence query uses the one-argument form with the literal "[seq]", so a
     * DefaultDialect passes a null schema. For H2 this prints "select [seq].nextval from dual".
     */
    public static String print(HyperonDialect dialect) {
        
        StringBuilder sb = new StringBuilder();
        
        line(sb, "dialect class name", dialect.getClass().getName());
        line(sb, "jdbc driver class", dialect.jdbcDriverClassName());
        line(sb, "hibernate dialect", dialect.hibernateDialect());
        line(sb, "select from sequence query", dialect.selectFromSequence("[seq]"));
        line(sb, "validation query", dialect.validationQuery());
 
        // Only DefaultDialect exposes alias maps, so other HyperonDialect implementations print
        // just the five common rows.
        if(dialect instanceof DefaultDialect) {
            DefaultDialect dd = (DefaultDialect) dialect;
            printNameMapping(sb, "column name replacements", dd.getColumnAliases());
            printNameMapping(sb, "table  name replacements", dd.getTableAliases());
        }
        
        return sb.toString();
    }
    
    private static void line(StringBuilder sb, String key, String value) {
        // Each row starts on a new line with one leading space, and the key is right-padded to 32
        // characters. For example, "jdbc driver class" (17 chars) gets 15 trailing spaces so the
        // colons line up.
        sb.append("\n ").append(StringUtils.rightPad(key, 32))
                .append(" : ").append(value);
    }
    
    private static void printNameMapping(StringBuilder sb, String title, Map<String, String> map) {
        // An empty map adds no row at all. Otherwise all pairs go on one row as "key -> value"
        // separated by two spaces, in the map's iteration order.
        if(!map.isEmpty()) {
            StringBuilder buf = new StringBuilder();
            for (String key : map.keySet()) {
                String val = map.get(key);
                buf.append(key).append(" -> ").append(val).append("  ");
            }
            line(sb, title, buf.toString());
        }
    }
}
