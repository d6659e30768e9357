/*
 * Keeps the current (non-archived) parameter definitions in an id map that sync replaces whole.
 * sync compares the parameter table's row count and latest lastupdate with the values seen at the
 * last reload. Each public read (exists, getGroup, getSession, get) calls sync first under the
 * object lock, then answers from the map. load does the database reading: one query for the
 * parameter rows, one for all their levels and one for all their categories, each filtered by the
 * same condition. putAndInvalidateIndex lets a writer place a definition in the map until a later
 * reload replaces the map.
 */
package pl.dormezo.mpp.mp.manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

import pl.dormezo.mpp.mp.api.dto.InputLevelDto;
import pl.dormezo.mpp.mp.api.dto.OutputLevelDto;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.category.CategoryDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;

/**
 * The current parameter definitions (heads and session copies, without their entries), kept in
 * memory and reloaded when the parameter table has changed since the last sync.
 */
@Component
public class ParamCacheManager {

    private static final String SELECT = "select p.id, p.name, p.label, p.description, p.nullable, p.cacheable, p.archive,"
            + " p.lastupdate, p.head, p.worksessionid, p.sortby, m.name, p.distinctrows,"
            + " rv.id, rv.versionnumber, r.id, r.code, r.profile_code, p.inputlevels,"
            + " p.externalsource, p.externaldatasource, p.externalinmemquery, p.externalnonmemquery, p.autorefresh, p.autorefreshperiod"
            + " from parameter p left join parameter m on m.id = p.master_id"
            + " left join regionversion rv on rv.id = p.regionversion_id left join region r on r.id = rv.region_id";

    private final JdbcTemplate jdbc;

    /**
     * Current definitions by id. sync swaps in a whole new map, so readers under the lock never
     * see a half-built one.
     */
    private Map<Integer, ParameterDto> byId = new HashMap<>();

    /**
     * Text of the count/max(lastupdate) row seen at the last reload. It is null before the first
     * reload, so the first sync always loads.
     */
    private String syncedState;

    public ParamCacheManager(JdbcTemplate jdbc) {
        this.jdbc = jdbc;
    }

    /**
     * Reloads the definitions when the parameter table has changed (rows or last update) since the
     * last sync.
     */
    public synchronized void sync() {
        // The state is the printed result row, e.g. count 120 and max lastupdate T. Inserting a
        // row changes the count, and an update that sets a later lastupdate changes the max.
        // Either makes the text differ and forces a reload.
        String state = jdbc.queryForList("select count(*), max(lastupdate) from parameter").toString();
        if (!state.equals(syncedState)) {
            // The new map is filled before it is assigned. If load throws, byId and syncedState
            // both keep their old values and the next call tries again.
            Map<Integer, ParameterDto> loaded = new HashMap<>();
            for (ParameterDto parameter : load("p.archive = 0")) {
                loaded.put(parameter.getId(), parameter);
            }
            byId = loaded;
            syncedState = state;
        }
    }

    /**
     * Whether a current parameter has this code.
     */
    public synchronized boolean exists(String code) {
        sync();
        // Checks every current definition, heads and session copies alike.
        return byId.values().stream().anyMatch(p -> p.getCode().equals(code));
    }

    /**
     * The heads with this code.
     */
    public synchronized ParameterGroup getGroup(String code) {
        sync();
        // Only heads are included, in ascending id order; archived ones are absent because the map
        // holds archive = 0 rows only.
        return new ParameterGroup(code, byId.values().stream()
                .filter(p -> p.isHead() && p.getCode().equals(code))
                .sorted((a, b) -> a.getId() - b.getId())
                .collect(Collectors.toList()));
    }

    /**
     * The parameters of the work session with this id.
     */
    public synchronized Session getSession(int sid) {
        sync();
        // Session copies are the non-head definitions whose session id equals sid, in ascending id
        // order.
        List<ParameterDto> copies = byId.values().stream()
                .filter(p -> !p.isHead() && p.getSessionId() != null && p.getSessionId() == sid)
                .sorted((a, b) -> a.getId() - b.getId())
                .collect(Collectors.toList());
        // Deleted parameters have no current copy, so they are read from worksessionelement. There
        // is one key per DELETE of a PARAMETER in this session, made from its code and region
        // version number; the number is null when the element has no region version.
        List<String> deleted = jdbc.query("select e.code, rv.versionnumber from worksessionelement e"
                        + " left join regionversion rv on rv.id = e.regionversionid_id"
                        + " where e.worksession_id = ? and e.type = 'PARAMETER' and e.operation = 'DELETE'",
                (rs, i) -> Session.key(rs.getString(1), rs.getString(2)), sid);
        return new Session(sid, copies, deleted);
    }

    /**
     * The definition with this id (read from the database when it is not a current one), or null.
     */
    public synchronized ParameterDto get(int id) {
        sync();
        ParameterDto parameter = byId.get(id);
        // Ids missing from the map, such as archived definitions, are read straight from the
        // database. The result is returned but not added to the map.
        if (parameter == null) {
            List<ParameterDto> found = load("p.id = ?", id);
            parameter = found.isEmpty() ? null : found.get(0);
        }
        return parameter;
    }

    /**
     * Takes over a definition just written, ahead of the next sync.
     */
    public synchronized void putAndInvalidateIndex(ParameterDto parameter) {
        // The next sync that sees a changed table state replaces the whole map, dropping this
        // entry unless the reload reads it back.
        byId.put(parameter.getId(), parameter);
    }

    /**
     * Parameter definitions matching the condition on the columns of parameter p, with their levels
     * and tags.
     */
    public List<ParameterDto> load(String condition, Object... args) {
        // load is not synchronized and touches only local maps. found indexes the mapped rows by
        // id so the level and category queries can attach to them.
        Map<Integer, ParameterDto> found = new HashMap<>();
        // Holds each parameter's stored inputlevels count, which decides below where its levels
        // split into input and output.
        Map<Integer, Integer> inputLevels = new HashMap<>();
        List<ParameterDto> parameters = jdbc.query(SELECT + " where " + condition + " order by p.id", (rs, n) -> {
            ParameterDto p = new ParameterDto();
            p.setId(rs.getInt(1));
            p.setCode(rs.getString(2));
            p.setLabel(rs.getString(3));
            p.setDescription(rs.getString(4));
            p.setNullable(rs.getBoolean(5));
            p.setCacheable(rs.getBoolean(6));
            p.setArchive(rs.getBoolean(7));
            p.setLastUpdate(rs.getTimestamp(8));
            p.setHead(rs.getBoolean(9));
            // getInt gives 0 for NULL, so 0 is read as no session.
            int sid = rs.getInt(10);
            p.setSessionId(sid == 0 ? null : sid);
            p.setSort(rs.getString(11));
            p.setMasterName(rs.getString(12));
            // A definition is a slave exactly when the left join on master_id found a master row.
            p.setSlave(p.getMasterName() != null);
            p.setDistinct(rs.getBoolean(13));
            inputLevels.put(p.getId(), rs.getInt(19));
            p.setExternalSource(rs.getBoolean(20));
            p.setExternalDataSource(rs.getString(21));
            p.setExternalInMemQuery(rs.getString(22));
            p.setExternalNonMemQuery(rs.getString(23));
            p.setAutoRefresh(rs.getBoolean(24));
            p.setAutoRefreshPeriod(rs.getString(25));
            if (rs.getObject(14) != null) {
                RegionVersionDto version = new RegionVersionDto();
                version.setId(rs.getInt(14));
                version.setNumber(rs.getString(15));
                version.setRegionId(rs.getInt(16));
                version.setRegionCode(rs.getString(17));
                RegionDto region = new RegionDto();
                region.setId(rs.getInt(16));
                region.setCode(rs.getString(17));
                region.setProfileCode(rs.getString(18));
                p.setRegionVersion(version);
                p.setRegion(region);
            }
            found.put(p.getId(), p);
            return p;
        }, args);
        // With no rows, the level and category queries are skipped.
        if (parameters.isEmpty()) {
            return parameters;
        }
        // The condition reappears as a subquery in which only parameter p is in scope, so a
        // condition passed to load may name only columns of p. args is passed again to each query
        // to fill the repeated placeholders.
        String ids = "select p.id from parameter p where " + condition;
        jdbc.query("select parameter_id, name, type, matcher, source, reversematcher, external, id from parameterlevel"
                + " where parameter_id in (" + ids + ") order by parameter_id, levelorder", rs -> {
            ParameterDto p = found.get(rs.getInt(1));
            // Levels arrive in levelorder. While the parameter's level count is below its stored
            // inputlevels value, the row becomes an input level with matcher, source and reverse
            // matcher; otherwise it becomes an output level with the external flag. Both take the
            // level name as code and label.
            if (p.getLevelCount() < inputLevels.get(p.getId())) {
                InputLevelDto level = new InputLevelDto();
                level.setCode(rs.getString(2));
                level.setType(rs.getString(3));
                level.setMatcher(rs.getString(4));
                level.setSource(rs.getString(5));
                level.setReverseMatcher(rs.getBoolean(6));
                level.setId(rs.getInt(8));
                level.setLabel(rs.getString(2));
                p.getInputLevels().add(level);
            } else {
                OutputLevelDto level = new OutputLevelDto();
                level.setCode(rs.getString(2));
                level.setType(rs.getString(3));
                level.setExternal(rs.getBoolean(7));
                level.setId(rs.getInt(8));
                level.setLabel(rs.getString(2));
                p.getOutputLevels().add(level);
            }
        }, args);
        // Categories of all found parameters come from one query ordered by category name, so each
        // parameter's list is in name order.
        jdbc.query("select pc.parameter_id, c.id, c.name from parametercategory pc join category c on c.id = pc.category_id"
                + " where pc.parameter_id in (" + ids + ") order by c.name", rs -> {
            CategoryDto category = new CategoryDto();
            category.setId(rs.getInt(2));
            category.setName(rs.getString(3));
            found.get(rs.getInt(1)).getCategories().add(category);
        }, args);
        // Returns a new list holding the same definitions that the levels and categories were
        // added to.
        return new ArrayList<>(parameters);
    }
}
