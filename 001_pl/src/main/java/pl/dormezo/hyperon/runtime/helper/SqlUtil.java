/*
 * Shortens SQL text for one-line display: lowercased, with whitespace flattened, and either cut
 * from the start or, when it has a FROM clause, cut from its last ' from'.
 */
package pl.dormezo.hyperon.runtime.helper;

public class SqlUtil {

    /**
     * maxlen is at least 10. "select a from t where x" becomes "...from t where x", with the three
     * dots counted in maxlen.
     */
    public static String getPart(String sql, int maxlen) {
        sql = StrUtil.compactSpaces(sql);
        sql = sql.replace('\n', ' ').replace('\t', ' ');
        sql = sql.toLowerCase();
        maxlen = Math.max(maxlen, 10);

        String s;

        if (sql.contains(".nextval")) {
            s = trunc(sql, maxlen);
        } else if (sql.startsWith("delete")) {
            s = trunc(sql, maxlen);
        } else if (sql.contains(" from")) {
            s = "..." + trunc(sql.substring(sql.lastIndexOf(" from") + 1), maxlen - 3);
        } else {
            s = trunc(sql, maxlen);
        }

        return s;
    }

    public static String trunc(String s, int maxlen) {
        return StrUtil.trunc(s, maxlen);
    }

    public static String printInline(String sql) {
        if (sql == null) {
            return null;
        }

        sql = sql.replace('\n', ' ').replace('\r', ' ').replace('\t', ' ');
        sql = sql.toLowerCase();
        return StrUtil.compactSpaces(sql);
    }

}
