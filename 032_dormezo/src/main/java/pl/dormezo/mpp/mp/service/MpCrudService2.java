/*
 * Builds and fills parameter copies for editing in a work session. createTempParameter writes a
 * detached copy row (head 0, worksessionid 0) with its levels and categories. copyRows and addRows
 * fill that copy through the entry service, and activateParameter then moves it into a session and
 * records the CREATE or UPDATE element. The overloads of truncateRows and addRows that take a
 * session refuse a parameter that is not edited in that session; the others act on any id.
 */
package pl.dormezo.mpp.mp.service;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.mpp.mp.dao.Rows;
import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.mpp.mp.api.dto.InputLevelDto;
import pl.dormezo.mpp.mp.api.dto.OutputLevelDto;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.category.CategoryDto;
import pl.dormezo.mpp.mp.api.dto.ParameterEntryDto;
import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType;
import pl.dormezo.mpp.mp.api.dto.worksession.MpOperation;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession;
import pl.dormezo.mpp.mp.dao.filter.MatrixFilter;
import pl.dormezo.mpp.mp.manager.ParamCacheManager;
import pl.dormezo.mpp.mp.service.parameter.entry.crud.ParameterEntryCrudService;
import pl.dormezo.mpp.mp.service.util.ProcessProgressListener;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;

import static pl.dormezo.mpp.mp.service.worksession.WorkSessionService.sameVersion;
import static pl.dormezo.mpp.mp.service.worksession.WorkSessionService.sameVersionArgs;

/**
 * Copies of parameters for editing in a work session, and their rows.
 */
@Service
public class MpCrudService2 {

    private final JdbcTemplate jdbc;

    private final ParamCacheManager params;

    private final ParameterEntryCrudService entries;

    private final WorkSessionService workSessionService;

    public MpCrudService2(JdbcTemplate jdbc, ParamCacheManager params, ParameterEntryCrudService entries,
                          WorkSessionService workSessionService) {
        this.jdbc = jdbc;
        this.params = params;
        this.entries = entries;
        this.workSessionService = workSessionService;
    }

    /**
     * A new copy of the parameter's definition (levels and tags, no rows), in no session yet. The
     * definition may also be one read from elsewhere (a snapshot): its tags must have ids.
     */
    @Transactional
    public ParameterDto createTempParameter(ParameterDto head) {
        if (head == null) {
            throw new HyperonRuntimeException("no parameter version to copy in the current perspective");
        }
        // The master is resolved by code to the id of its current head, the lowest id when there
        // are several; an unknown master code stores null.
        List<Integer> masters = head.getMasterName() == null ? List.of()
                : jdbc.queryForList("select id from parameter where name = ? and head = 1 and archive = 0 order by id", Integer.class, head.getMasterName());
        // worksessionid 0 keeps the copy outside any session until activateParameter assigns one.
        int id = Rows.insert(jdbc, "parameter", new MapSqlParameterSource()
                        .addValue("name", head.getCode())
                        .addValue("label", head.getLabel())
                        .addValue("description", head.getDescription())
                        .addValue("nullable", head.isNullable() ? 1 : 0)
                        .addValue("cacheable", head.isCacheable() ? 1 : 0)
                        .addValue("archive", 0)
                        .addValue("head", 0)
                        .addValue("worksessionid", 0)
                        .addValue("regionversion_id", head.getRegionVersion() == null ? null : head.getRegionVersion().getId())
                        .addValue("inputlevels", head.getInputLevelCount())
                        .addValue("sortby", head.getSort())
                        .addValue("master_id", masters.isEmpty() ? null : masters.get(0))
                        .addValue("distinctrows", head.isDistinct() ? 1 : 0)
                        .addValue("lastupdate", new Timestamp(System.currentTimeMillis())));
        List<Object[]> levels = new ArrayList<>();
        // levelorder counts from 1, inputs first and then outputs: two inputs and one output get
        // 1, 2 and 3. Inputs store matcher, source and the reverse flag; outputs store nulls, 0
        // and the external flag.
        int levelNo = 0;
        for (InputLevelDto level : head.getInputLevels()) {
            levels.add(new Object[]{id, ++levelNo, level.getCode(), type(level.getType()), level.getMatcher(), level.getSource(),
                    level.isReverseMatcher() ? 1 : 0, 0});
        }
        for (OutputLevelDto level : head.getOutputLevels()) {
            levels.add(new Object[]{id, ++levelNo, level.getCode(), type(level.getType()), null, null, 0, level.isExternal() ? 1 : 0});
        }
        jdbc.batchUpdate("insert into parameterlevel (parameter_id, levelorder, name, type, matcher, source, reversematcher, external)"
                + " values (?, ?, ?, ?, ?, ?, ?, ?)", levels);
        for (CategoryDto category : head.getCategories()) {
            jdbc.update("insert into parametercategory (parameter_id, category_id) values (?, ?)", id, category.getId());
        }
        // Reloaded through the cache manager, so the result carries the generated id and the
        // stored levels.
        return params.load("p.id = ?", id).get(0);
    }

    /**
     * Appends the rows of one parameter that match the filter (all, without one) to another.
     */
    @Transactional
    public void copyRows(ParameterDto from, ParameterDto to, MatrixFilter filter, ProcessProgressListener listener) {
        // All matching rows are gathered in memory and written in one insert; the listener hears
        // only the final count.
        List<String[]> rows = new ArrayList<>();
        for (ParameterEntryDto entry : entries.read(from.getId())) {
            if (filter == null || filter.matches(entry.getRow())) {
                rows.add(entry.getRow());
            }
        }
        entries.insert(to.getId(), rows);
        if (listener != null) {
            listener.processIsFinished(rows.size() + " rows copied");
        }
    }

    /**
     * Puts the copy into the work session as its edit of the parameter with this code (an UPDATE of
     * the head in the copy's region version, or a CREATE when there is none).
     */
    @Transactional
    public ParameterDto activateParameter(WorkSession workSession, int parameterId, String code) {
        // The copy must already exist; its region version selects which head it edits.
        ParameterDto copy = params.load("p.id = ?", parameterId).get(0);
        Integer rv = copy.getRegionVersion() == null ? null : copy.getRegionVersion().getId();
        // The head is found by the code given, not by the copy's own name.
        List<Integer> heads = jdbc.queryForList("select id from parameter where name = ? and head = 1 and archive = 0 and "
                + sameVersion("regionversion_id", rv), Integer.class, sameVersionArgs(rv, code));
        Integer head = heads.isEmpty() ? null : heads.get(0);
        // Only the session id and the timestamp change; the copy keeps head = 0.
        jdbc.update("update parameter set worksessionid = ?, lastupdate = ? where id = ?", workSession.getId(),
                new Timestamp(System.currentTimeMillis()), parameterId);
        workSessionService.addElement(workSession, MpElementType.PARAMETER, head == null ? MpOperation.CREATE : MpOperation.UPDATE,
                code, parameterId, rv, head);
        return params.load("p.id = ?", parameterId).get(0);
    }

    private static String type(String type) {
        // A level without a type is stored as "string".
        return type == null ? "string" : type;
    }

    public void truncateRows(int parameterId) {
        entries.truncate(parameterId);
    }

    public void truncateRows(WorkSession workSession, int parameterId) {
        entries.truncate(inSession(workSession, parameterId));
    }

    /**
     * Appends the rows; each holds a value per level, written as text.
     */
    public void addRows(int parameterId, List<Object[]> rows) {
        List<String[]> entryRows = new ArrayList<>(rows.size());
        for (Object[] row : rows) {
            String[] values = new String[row.length];
            for (int i = 0; i < row.length; i++) {
                // For example {1, null, 2.5} becomes {"1", null, "2.5"}; nulls stay null.
                values[i] = row[i] == null ? null : String.valueOf(row[i]);
            }
            entryRows.add(values);
        }
        entries.insert(parameterId, entryRows);
    }

    public void addRows(WorkSession workSession, int parameterId, List<Object[]> rows) {
        addRows(inSession(workSession, parameterId), rows);
    }

    private int inSession(WorkSession workSession, int parameterId) {
        ParameterDto parameter = params.get(parameterId);
        // Rejects an unknown id, a copy in no session, and a copy in another session, including
        // worksessionid 0 from createTempParameter, before any rows are touched.
        if (parameter == null || parameter.getSessionId() == null || parameter.getSessionId() != workSession.getId()) {
            throw new HyperonRuntimeException("parameter " + parameterId + " is not edited in work session " + workSession.getId());
        }
        return parameterId;
    }
}
