/*
 * Replaces level cells holding external references of the form "@<number>" with values read from
 * an external storage table. For each external level, resolveExternalLevel walks the rows and
 * collects one ResolveRequest per id in a map buffer. It flushes that buffer through
 * fetchExternalValues, which runs a single IN-list query per batch and lets ExternalValueSetter
 * write each returned value back into the row that referenced it. The buffer map is shared by
 * these methods and is emptied after every flush.
 */
package pl.dormezo.hyperon.runtime.dao.external;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.core.parameter.ParameterEntry;

import pl.dormezo.hyperon.runtime.dao.BaseDao;
import pl.dormezo.hyperon.runtime.dao.util.ConnectionInterceptor;
import pl.dormezo.hyperon.runtime.helper.MpHelper;
import pl.dormezo.hyperon.runtime.model.MpLevel;
import pl.dormezo.hyperon.runtime.model.MpParameter;
import pl.dormezo.hyperon.runtime.sql.DialectRegistry;
import pl.dormezo.hyperon.runtime.sql.DialectTemplate;

/**
 * Instances of this class handles external storage.
 */
public class ExternalStorageDao extends BaseDao {

    private final Logger log = LoggerFactory.getLogger(getClass());

    private final MpHelper helper = new MpHelper();

    private final DialectTemplate dialectTemplate = DialectRegistry.getDialectTemplate();

    /**
     * Upper bound on ids per query; a buffer reaching this size is flushed before more ids are
     * collected.
     */
    private static final int IN_CLAUSE_MAX_SIZE = 1000;

    public ExternalStorageDao(DataSource dataSource, ConnectionInterceptor connectionInterceptor) {
        super(dataSource, connectionInterceptor);
    }

    public void resolveExternalValues(MpParameter p) {
        resolveExternalValues(p, p.getEntries());
    }

    /**
     * Only levels flagged external are resolved, and each such level gets its own full pass over
     * the same rows.
     */
    public void resolveExternalValues(MpParameter p, Collection<ParameterEntry> rows) {
        log.trace("enter resolveExternalValues");
        long t = System.currentTimeMillis();
        for (int i = 0; i < p.getLevelCount(); i++) {
            MpLevel level = p.getLevel(i);
            if (level.isExternal()) {
                resolveExternalLevel(rows, i);
            }
        }
        log.trace("leave resolveExternalValues, time={}", System.currentTimeMillis() - t);
    }

    public void resolveExternalLevel(Collection<? extends ParameterEntry> rows, int levelIndex) {
        log.trace("resolving external values for {} rows on level: {}", rows.size(), levelIndex);
        Map<Integer, ResolveRequest> buffer = new HashMap<>();

        for (ParameterEntry pe : rows) {
            String[] row = pe.getLevels();
            String addr = row[levelIndex];
            // Null cells and cells not starting with "@" are left unchanged; the text after "@"
            // must parse as an int.
            if (addr != null && addr.startsWith("@")) {
                int externalId = Integer.parseInt(addr.substring(1));
                // The buffer is keyed by id, so a repeated id would overwrite the earlier row's
                // request; flushing first resolves that row. Example: cells "@5", "@7", "@5" give
                // one query for {5, 7}, then another for {5}.
                if (buffer.containsKey(externalId)) {
                    fetchExternalValues(buffer);
                }
                buffer.put(externalId, new ResolveRequest(pe, levelIndex, externalId));

                if (buffer.size() == IN_CLAUSE_MAX_SIZE) {
                    fetchExternalValues(buffer);
                }
            }
        }

        // Flushes the last partial batch; an empty buffer returns without querying.
        fetchExternalValues(buffer);
    }

    void fetchExternalValues(Map<Integer, ResolveRequest> buffer) {
        if (buffer.isEmpty()) {
            return;
        }
        int n = buffer.size();
        int i = 0;
        // One query argument per buffered request, so the argument count equals the n placeholders
        // built below.
        Object[] ids = new Integer[n];

        for (ResolveRequest request : buffer.values()) {
            ids[i++] = request.externalId;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(" select id, value");
        sb.append(" from @externalstorage");
        sb.append(" where id in (").append(helper.createInListPattern(n)).append(')');
        // The SQL is built with the "@externalstorage" token and n placeholders, then passed
        // through the dialect template before it runs.
        String sql = dialectTemplate.parse(sb.toString());
        log.trace("using sql: {}", sql);

        jdbcTemplate().query(sql, ids, new ExternalValueSetter(buffer));
        // Clearing lets resolveExternalLevel keep filling the same map for the next batch; a
        // request whose id has no stored row keeps its "@" cell.
        buffer.clear();
    }
}
