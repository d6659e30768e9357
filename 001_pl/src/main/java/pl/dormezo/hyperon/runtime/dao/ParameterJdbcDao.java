/*
 * Loads parameter definitions and their rows over JDBC. getParameter builds one MpParameter in
 * this order: definition row, levels, sort config, then entries taken from the parameter itself,
 * from its master, or from the external SQL executor. It records non-cacheable parameters in a map
 * that findEntries reads, so findEntries needs getParameter to have run first for the same id.
 * Every entry passes through the decoding strategy's cascade detection before it is stored or
 * returned. The remaining queries serve change tracking: the overall last update, last updates per
 * parameter, and head rows.
 */
package pl.dormezo.hyperon.runtime.dao;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.DataSource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.core.parameter.ParameterEntry;

import pl.dormezo.hyperon.runtime.alias.LevelMapper;
import pl.dormezo.hyperon.runtime.core.versioninterceptor.VersionInterceptor;
import pl.dormezo.hyperon.runtime.dao.util.ConnectionInterceptor;
import pl.dormezo.hyperon.runtime.decoder.MpDecodingStrategy;
import pl.dormezo.hyperon.runtime.helper.MpHelper;
import pl.dormezo.hyperon.runtime.helper.TypeConverter;
import pl.dormezo.hyperon.runtime.helper.uid.Uid;
import pl.dormezo.hyperon.runtime.helper.uid.UidParser;
import pl.dormezo.hyperon.runtime.model.MpLevel;
import pl.dormezo.hyperon.runtime.model.MpParameter;
import pl.dormezo.hyperon.runtime.model.MpParameterEntry;
import pl.dormezo.hyperon.runtime.provider.external.ExtSqlExecutor;
import pl.dormezo.hyperon.runtime.sorter.SortConfigParser;
import pl.dormezo.hyperon.runtime.sql.DialectRegistry;
import pl.dormezo.hyperon.runtime.sql.DialectTemplate;
import pl.dormezo.hyperon.runtime.sync.Trackable;

/**
 * Reads parameters: the parameter row, its levels (@parameterlevel, input levels first) and its
 * matrix (@parameterentry, one column a level, the last of the MpHelper.MAX_LEVELS columns packing
 * the remaining levels separated by ';'). A slave parameter reads its master's matrix through its
 * own levels. Cacheable parameters load the whole matrix; the others are read row by row through
 * findEntries.
 */
public class ParameterJdbcDao extends BaseDao {

    private final Logger log = LoggerFactory.getLogger(getClass());

    private final DialectTemplate dialect = DialectRegistry.getDialectTemplate();

    private final MpHelper helper = new MpHelper();

    private final TypeConverter typeConverter = new TypeConverter();

    private final MpDecodingStrategy decodingStrategy;

    /**
     * Fills the matrix only of external-source parameters that are cacheable; the non-cacheable
     * ones get no rows here.
     */
    private final ExtSqlExecutor extSqlExecutor;

    /**
     * Parameters read row by row, by id, so findEntries knows their levels.
     */
    private final Map<Integer, MpParameter> nonCacheable = new ConcurrentHashMap<>();

    /**
     * Null outside developer mode; getMaster then uses the master name unchanged as the uid.
     */
    private VersionInterceptor devModeInterceptor;

    public ParameterJdbcDao(DataSource dataSource, ConnectionInterceptor connectionInterceptor,
                            MpDecodingStrategy decodingStrategy, ExtSqlExecutor extSqlExecutor) {
        super(dataSource, connectionInterceptor);
        this.decodingStrategy = decodingStrategy;
        this.extSqlExecutor = extSqlExecutor;
    }

    /**
     * In developer mode the master of a slave is looked up through this interceptor, so a master
     * edited in the developer's session is the one read.
     */
    public void setDevModeInterceptor(VersionInterceptor devModeInterceptor) {
        this.devModeInterceptor = devModeInterceptor;
    }

    /**
     * A sid of 0 selects the head row; any other sid selects that work session's row. A null
     * version reads the row of the active region version (or of no region); mid, when above 0,
     * names the master of a slave by id. Null when no row matches.
     */
    public MpParameter getParameter(String code, String ver, int sid, int mid) {
        log.debug("enter getParameter, code={}, ver={}, sid={}, mid={}", code, ver, sid, mid);
        Definition definition = getDefinition(code, ver, sid);
        if (definition == null) {
            return null;
        }
        MpParameter p = definition.parameter;
        // Stamped before the levels and rows are read, so the time marks the start of the load.
        p.setLoadedAt(new Date());
        // Levels must come first: the sort parsing below and entry creation both rely on the level
        // names and counts.
        loadLevels(p);
        if (StringUtils.isNotBlank(definition.sort)) {
            // Output level names are passed in level order, so the sort text can refer to columns
            // by name.
            List<String> outputCodes = new ArrayList<>();
            for (int i = 0; i < p.getOutputLevels(); i++) {
                outputCodes.add(p.getOutputLevel(i).getName());
            }
            p.setSort(new SortConfigParser(definition.sort, outputCodes).parse());
        }
        // Slave status is derived from the non-blank master name that the self-join supplies; it
        // is not a stored flag.
        if (StringUtils.isNotBlank(p.getMasterName())) {
            p.setSlave(true);
        }

        // The external flag is checked first, so an external parameter that also has a master
        // never reads its master's rows.
        if (p.isExternalSource()) {
            if (p.isCacheable()) {
                extSqlExecutor.fetchMatrixExt(p);
            }
        } else if (p.isSlave()) {
            // A positive mid loads the master by id alone, with no version, session or archive
            // condition; otherwise the name goes through getMaster.
            Definition masterDefinition = mid > 0 ? getDefinitionById(mid) : getMaster(p.getMasterName());
            if (masterDefinition == null) {
                throw new IllegalStateException("master " + p.getMasterName() + " of parameter " + code + " not found");
            }
            MpParameter master = masterDefinition.parameter;
            // LevelMapper is built from both master and slave, so the master's levels are loaded
            // before it.
            loadLevels(master);
            p.setMid(master.getId());
            LevelMapper mapper = new LevelMapper(master, p);
            // Rows are read under the master's id, and each master row is mapped onto the slave's
            // levels; the slave's own entry rows are never read.
            for (String[] cols : readRows(master.getId())) {
                addEntry(p, helper.createEntry(mapper, cols));
            }
        } else if (p.isCacheable()) {
            for (String[] cols : readRows(p.getId())) {
                addEntry(p, helper.createEntry(p, cols));
            }
        }
        // Non-cacheable parameters, slaves included, are kept by id, and a reload replaces the
        // earlier object, so findEntries works with the latest levels.
        if (!p.isCacheable()) {
            nonCacheable.put(p.getId(), p);
        }
        log.debug("leave getParameter, found={}", p);
        return p;
    }

    /**
     * Rows of a parameter that is not held in memory. Input levels matched by plain equality on
     * text are filtered in the query (the value or "*"); the engine matches the rest.
     */
    public Collection<ParameterEntry> findEntries(int pid, String[] inputLevels) {
        // Relies on getParameter having stored this id in nonCacheable.
        MpParameter p = nonCacheable.get(pid);
        StringBuilder sql = new StringBuilder("select ").append(entryColumns()).append(" from @parameterentry where parameter_id = ?");
        List<Object> args = new ArrayList<>();
        args.add(pid);
        // Only levels with a column of their own can be filtered, because the last column packs
        // the rest. With N = MAX_LEVELS, at most N-1 inputs get a condition: 3 input levels with N
        // = 10 give 3 filters, while 12 give 9.
        int filtered = Math.min(p.getInputLevels(), MpHelper.MAX_LEVELS - 1);
        for (int i = 0; i < filtered; i++) {
            MpLevel level = p.getLevel(i);
            // SQL equality is exact only for plain text levels. Levels with a matcher, with
            // another type or marked external could match values the query would drop, so the
            // engine checks them.
            if (StringUtils.isBlank(level.getMatcher()) && TypeConverter.STRING_TYPE.equals(level.getType()) && !level.isExternal()) {
                String input = helper.unify(inputLevels[i]);
                if (input == null) {
                    // A missing input, after unify, matches only a null cell or the '*' wildcard.
                    sql.append(" and (level").append(i + 1).append(" is null or level").append(i + 1).append(" = '*')");
                } else {
                    // Otherwise the cell must equal the bound input or be '*'; for example, input
                    // "PL" keeps rows whose level1 is 'PL' or '*'.
                    sql.append(" and (level").append(i + 1).append(" = ? or level").append(i + 1).append(" = '*')");
                    args.add(input);
                }
            }
        }
        // Ordering by id gives the same row order that readRows uses for cached parameters.
        sql.append(" order by id");
        List<ParameterEntry> result = new ArrayList<>();
        for (String[] cols : jdbcTemplate(500).query(dialect.parse(sql.toString()), this::readCells, args.toArray())) {
            MpParameterEntry entry = helper.createEntry(p, cols);
            decodingStrategy.detectCascadingRefs(p, entry);
            result.add(entry);
        }
        return result;
    }

    /**
     * A single value across all parameters, archived ones included, so a change to any parameter
     * moves it.
     */
    public Date getMaxLastUpdate() {
        return jdbcTemplate().queryForObject(dialect.parse("select max(lastupdate) from @parameter"), Date.class);
    }

    /**
     * Covers only non-archived rows; the columns are read by position as id, name and last update.
     */
    public List<Trackable> getAllLastUpdates() {
        String sql = dialect.parse("select id, $name, lastupdate from @parameter where $archive = 0");
        return jdbcTemplate(1000).query(sql, (rs, i) -> new Trackable(rs.getInt(1), rs.getString(2), rs.getTimestamp(3)));
    }

    /**
     * Head parameters with their region versions, for the version schedules.
     */
    public List<MpParameter> getAllHeads() {
        String sql = dialect.parse("select id, $name, regionversion_id, lastupdate from @parameter where head = 1 and $archive = 0");
        return jdbcTemplate(500).query(sql, (rs, i) -> {
            MpParameter p = new MpParameter();
            p.setId(rs.getInt("id"));
            p.setName(dialect.getString(rs, "name"));
            p.setRegionVersionId(rs.getInt("regionversion_id"));
            p.setLastUpdate(dialect.getTimestamp(rs, "lastupdate"));
            return p;
        });
    }

    /**
     * Cascade detection runs before the entry is stored, for rows of the parameter's own and for
     * rows mapped from a master alike.
     */
    private void addEntry(MpParameter p, MpParameterEntry entry) {
        decodingStrategy.detectCascadingRefs(p, entry);
        p.addEntry(entry);
    }

    /**
     * UidParser splits the uid, decorated in developer mode, into code, version and session id,
     * and the master is then looked up like any other parameter.
     */
    private Definition getMaster(String masterName) {
        String uid = devModeInterceptor != null ? devModeInterceptor.decorateParameterUid(masterName) : masterName;
        Uid spec = UidParser.parseUid(uid);
        return getDefinition(spec.getCode(), spec.getVersion(), spec.getSid());
    }

    /**
     * Builds one of four queries. A version number forces an inner join and an exact versionnumber
     * match. Without one, the left join keeps parameters with no region version (rv.active null)
     * along with those of an active version. sid 0 selects the head row; any other sid selects
     * that work session's row. Arguments are added in placeholder order: code, version, sid.
     */
    private Definition getDefinition(String code, String ver, int sid) {
        boolean head = sid == 0;
        boolean version = ver != null;
        StringBuilder sb = new StringBuilder(selectDefinition());
        sb.append(version ? " inner join @regionversion rv on p.regionversion_id = rv.id"
                : " left join @regionversion rv on p.regionversion_id = rv.id");
        sb.append(" where p.$name = ? and p.$archive = 0");
        sb.append(version ? " and rv.versionnumber = ?" : " and (rv.active is null or rv.active = 1)");
        sb.append(head ? " and p.head = 1" : " and p.worksessionid = ?");
        List<Object> args = new ArrayList<>();
        args.add(code);
        if (version) {
            args.add(ver);
        }
        if (!head) {
            args.add(sid);
        }
        return getOne(jdbcTemplate(), dialect.parse(sb.toString()), this::mapDefinition, args.toArray());
    }

    private Definition getDefinitionById(int id) {
        return getOne(jdbcTemplate(), dialect.parse(selectDefinition() + " where p.id = ?"), this::mapDefinition, id);
    }

    /**
     * The master's name comes from a self-join on master_id. A parameter without a master gets a
     * null mastername and so stays a non-slave.
     */
    private String selectDefinition() {
        return " select p.id, p.$name, p.regionversion_id, p.lastupdate, p.inputlevels, p.nullable, p.cacheable,"
                + " p.distinctrows, p.sortby, p.arrayseparator, m.$name as mastername, p.externalsource,"
                + " p.externalinmemquery, p.externalnonmemquery, p.externaldatasource, p.autorefresh, p.autorefreshperiod"
                + " from @parameter p"
                + " left join @parameter m on p.master_id = m.id";
    }

    private Definition mapDefinition(ResultSet rs, int rowNum) throws SQLException {
        MpParameter p = new MpParameter();
        p.setId(rs.getInt("id"));
        p.setName(dialect.getString(rs, "name"));
        p.setRegionVersionId(rs.getInt("regionversion_id"));
        p.setLastUpdate(dialect.getTimestamp(rs, "lastupdate"));
        p.setInputLevels(rs.getInt("inputlevels"));
        p.setNullable(rs.getBoolean("nullable"));
        p.setCacheable(rs.getBoolean("cacheable"));
        p.setDistinct(rs.getBoolean("distinctrows"));
        p.setArraySeparator(rs.getString("arrayseparator"));
        p.setMasterName(rs.getString("mastername"));
        p.setExternalSource(rs.getBoolean("externalsource"));
        p.setExternalInMemQuery(typeConverter.getString(rs.getObject("externalinmemquery")));
        p.setExternalNonMemQuery(typeConverter.getString(rs.getObject("externalnonmemquery")));
        p.setExternalDataSource(rs.getString("externaldatasource"));
        p.setAutoRefresh(rs.getBoolean("autorefresh"));
        p.setAutoRefreshPeriod(rs.getString("autorefreshperiod"));
        // The sort names output levels, so it is parsed once the levels are read.
        return new Definition(p, rs.getString("sortby"));
    }

    private void loadLevels(MpParameter p) {
        String sql = dialect.parse("select $name, $type, matcher, source, reversematcher, $external"
                + " from @parameterlevel where parameter_id = ? order by levelorder");
        jdbcTemplate().query(sql, rs -> {
            MpLevel level = new MpLevel(dialect.getString(rs, "name"), dialect.getString(rs, "type"),
                    rs.getString("matcher"), rs.getString("source"));
            level.setReverseMatcher(rs.getBoolean("reversematcher"));
            // Read through dialect.column("external") to match the dialect-specific name that
            // $external produces in the select.
            level.setExternal(rs.getBoolean(dialect.column("external")));
            p.addLevel(level);
        }, p.getId());
        p.postprocess();
    }

    private List<String[]> readRows(int pid) {
        String sql = dialect.parse("select " + entryColumns() + " from @parameterentry where parameter_id = ? order by id");
        return jdbcTemplate(500).query(sql, this::readCells, pid);
    }

    /**
     * Produces "level1, level2, ..., levelN" for N = MAX_LEVELS; with 3 levels it would be
     * "level1, level2, level3". readCells reads cells in this order.
     */
    private String entryColumns() {
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i <= MpHelper.MAX_LEVELS; i++) {
            sb.append(i > 1 ? ", " : "").append("level").append(i);
        }
        return sb.toString();
    }

    /**
     * Cells are read by position as raw strings; helper.createEntry does any conversion.
     */
    private String[] readCells(ResultSet rs, int rowNum) throws SQLException {
        String[] cols = new String[MpHelper.MAX_LEVELS];
        for (int i = 0; i < cols.length; i++) {
            cols[i] = rs.getString(i + 1);
        }
        return cols;
    }

    /**
     * A parameter row with its sort text.
     */
    private static final class Definition {
        private final MpParameter parameter;
        private final String sort;

        private Definition(MpParameter parameter, String sort) {
            this.parameter = parameter;
            this.sort = sort;
        }
    }
}
