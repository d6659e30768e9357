/*
 * Collects per-query timing for SQL that the statement proxies report, and renders it as a text or
 * HTML table. sqlExecuted gives each distinct SQL string a sequential uid through getSqlUid, and
 * that uid's QueryStat in queryStatMap adds up the count and total time. Two monitors are used:
 * sql2uid guards uid assignment, and queryStatMap guards the statistics together with eventCount.
 * They are taken one after the other and never nested. Reports work on a sorted copy taken under
 * the lock, so rendering does not block threads that are recording.
 */
package pl.dormezo.hyperon.runtime.profiler.jdbc;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.util.Separator;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.hyperon.runtime.helper.SqlUtil;

/**
 * Profiler of jdbc queries, measures time spend on each query.
 */
public class JdbcProfiler {

    private static final int SUMMARY_INIT_SIZE = 2000;
    private static final int SQL_PART_LEN = 110;
    private static final int INITIAL_CAPACITY = 256;
    private static final String NL = Separator.DEFAULT.getValue();
    /**
     * Created eagerly when the class loads; both proxies record into this one shared instance.
     */
    private static JdbcProfiler singleton = new JdbcProfiler();
    /**
     * When true, sqlExecuted logs every call with its duration, so 42 ms prints as [   42ms]
     * followed by the SQL.
     */
    private boolean logEachSql;
    private static final Logger log = LoggerFactory.getLogger("jdbc_profiler");
    private static final Logger defLog = LoggerFactory.getLogger(JdbcProfiler.class);

    public static JdbcProfiler getSingleton() {
        return singleton;
    }

    public void setLogEachSql(boolean logEachSql) {
        this.logEachSql = logEachSql;
    }

    /** uid for each distinct sql string */
    private final Map<String, Integer> sql2uid = new HashMap<String, Integer>(INITIAL_CAPACITY);

    /**
     * Statistics keyed by sql uid; its monitor also guards eventCount.
     */
    private final Map<Integer, QueryStat> queryStatMap = new HashMap<Integer, QueryStat>(INITIAL_CAPACITY);

    /** total number of recorded query invocations */
    private int eventCount;

    /** next sql uid used */
    private int nextSqlUid;

    /**
     * The uid is resolved before the queryStatMap lock is taken, so the two locks never nest. The
     * first call for a uid creates its QueryStat and measures it under the same lock, so every
     * stored stat has a count of at least one.
     */
    public void sqlExecuted(String sql, long time) {
        if (logEachSql && log.isInfoEnabled()) {
            log.info(String.format("[%5dms] %s", time, sql));
        }

        Integer sqlUid = getSqlUid(sql);

        synchronized (queryStatMap) {
            QueryStat qa = queryStatMap.get(sqlUid);
            if (qa == null) {
                qa = new QueryStat(sql, sqlUid);
                queryStatMap.put(sqlUid, qa);
            }
            qa.addMeasure(time);
            eventCount++;
        }
    }

    private Integer getSqlUid(String sql) {
        synchronized (sql2uid) {
            Integer uid = sql2uid.get(sql);
            if (uid == null) {
                // Uids start at 0 and rise by one for each new SQL text. clear() does not touch
                // this map, so SQL seen again after a clear keeps its earlier uid.
                uid = nextSqlUid++;
                sql2uid.put(sql, uid);
                if (log.isInfoEnabled()) {
                    log.info("generated sql uid: {} for sql:\n{}\n", uidToStr(uid), sql);
                }
            }
            return uid;
        }
    }

    /**
     * Returns a copy, so callers can iterate without holding the lock. The copy is sorted while
     * the lock is held, largest total time first.
     */
    public List<QueryStat> getQueryStats() {
        ArrayList<QueryStat> sqlList;
        synchronized (queryStatMap) {
            sqlList = new ArrayList<QueryStat>(queryStatMap.values());
            Collections.sort(sqlList);
        }

        return sqlList;
    }

    public int getEventsCount() {
        synchronized (queryStatMap) {
            return eventCount;
        }
    }

    public void clear() {
        synchronized (queryStatMap) {
            queryStatMap.clear();
            eventCount = 0;
        }
    }

    /**
     * Returns the first stat whose SQL contains the fragment, or null if none does; with several
     * matches the winner follows HashMap iteration order.
     */
    public QueryStat findQueryWithFragment(String fragment) {
        synchronized (queryStatMap) {
            for (QueryStat stat : queryStatMap.values()) {
                if (stat.getSql().contains(fragment)) {
                    return stat;
                }
            }
        }
        return null;
    }

    public void printSummaryDef() {
        printSummary(defLog);
    }

    public void printSummary() {
        printSummary(log);
    }

    public void printSummary(Logger log) {
        StringBuilder sb = printSummaryToBuffer(SQL_PART_LEN);
        log.info("profiler summary: {}", NL + NL + sb);
        log.info("profiler summary end");
    }

    /**
     * Builds a fixed-width table with one row per query, largest total time first. With sqlPartLen
     * 110 the header's closing bar is left-padded to 100 characters. Each row pads the uid to 4
     * characters, the total to 10, the count to 7 and the average to 9, so an average of 12.5
     * becomes four spaces followed by 12.50.
     */
    public StringBuilder printSummaryToBuffer(int sqlPartLen) {
        StringBuilder sb = new StringBuilder(SUMMARY_INIT_SIZE);
        addLine(sb, " UID | totalTime |  count |  avgTime | sql fragment" + lpad("|", sqlPartLen - 10));

        List<QueryStat> sqlList = getQueryStats();

        for (QueryStat qs : sqlList) {
            String sql = qs.getSql().trim();

            append(sb, lpad(uidToStr(qs.getSqlUid()), 4)).append(" |");
            append(sb, lpad(qs.getTotalTime(), 10)).append(" |");
            append(sb, lpad(qs.getCount(), 7)).append(" |");
            append(sb, lpad(String.format("%2.2f", qs.getAvg()), 9)).append(" | ");
            append(sb, rpad(SqlUtil.getPart(sql, sqlPartLen), sqlPartLen)).append(" |");
            newline(sb);
        }
        return sb;
    }

    public String printSummaryAsHtml() {
        StringWriter writer = new StringWriter(SUMMARY_INIT_SIZE);
        writeSummaryAsHtml(writer);
        return writer.toString();
    }

    /**
     * Writes the HTML-escaped text table inside a pre block, then the full SQL of each query under
     * its uid. The two parts call getQueryStats separately, so each works on its own snapshot.
     */
    public void writeSummaryAsHtml(Writer w) {
        write(w, "<html>");
        write(w, "<pre>");
        write(w, StringEscapeUtils.escapeHtml4(printSummaryToBuffer(130).toString()));
        write(w, "</pre>");

        write(w, "<br /> <br />");

        for (QueryStat qs : getQueryStats()) {
            write(w, "<br />");
            write(w, "UID: <b>" + uidToStr(qs.getSqlUid()) + "</b>");
            write(w, "<br/>");
            write(w, "<pre>");
            write(w, StringEscapeUtils.escapeHtml4(qs.getSql()));
            write(w, "</pre>");
            write(w, "<br />");
        }

        write(w, "</html>");
    }

    private void write(Writer writer, String str) {
        try {
            writer.write(str);
        } catch (IOException e) {
            // The writer's IOException is rethrown unchecked, so callers need not declare it.
            throw new HyperonRuntimeException("writing to stream failed", e);
        }
    }

    private void addLine(StringBuilder sb, String line) {
        sb.append(line).append(NL);
    }

    private StringBuilder append(StringBuilder sb, String text) {
        return sb.append(text);
    }

    private void newline(StringBuilder sb) {
        sb.append(NL);
    }

    /**
     * If set to true, all queries will be logged.
     * @param each log query flag
     */
    public static void logEachStatement(boolean each) {
        getSingleton().setLogEachSql(each);
    }

    private String lpad(String text, int size) {
        return StringUtils.leftPad(text, size);
    }

    private String lpad(Object obj, int size) {
        return lpad(String.valueOf(obj), size);
    }

    private String rpad(String text, int size) {
        return StringUtils.rightPad(text, size);
    }

    /**
     * Zero-pads to four digits for display: 7 becomes 0007, while 12345 stays 12345 because
     * leftPad never truncates.
     */
    private String uidToStr(int uid) {
        return StringUtils.leftPad(String.valueOf(uid), 4, '0');
    }
}
