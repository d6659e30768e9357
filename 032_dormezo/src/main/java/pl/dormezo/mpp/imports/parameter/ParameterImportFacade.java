package pl.dormezo.mpp.imports.parameter;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.mpp.mp.api.dto.InputLevelDto;
import pl.dormezo.mpp.mp.api.dto.OutputLevelDto;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.ParameterEntryDto;
import pl.dormezo.mpp.mp.api.dto.ParameterLevelDto;
import pl.dormezo.mpp.mp.api.dto.category.CategoryDto;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession;
import pl.dormezo.mpp.mp.manager.ParamCacheManager;
import pl.dormezo.mpp.mp.manager.SessionManager;
import pl.dormezo.mpp.mp.service.MpCrudService2;
import pl.dormezo.mpp.mp.service.ParameterManager;
import pl.dormezo.mpp.mp.service.parameter.entry.crud.ParameterEntryCrudService;
import pl.dormezo.mpp.mp.service.perspective.PerspectiveProvider;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;

/**
 * Stores parameters the studio's screens and imports give it into the signed-in user's work
 * session: a new parameter is created there, an existing one is edited in the session's copy.
 */
@Service
public class ParameterImportFacade {

    private final JdbcTemplate jdbc;

    private final ParamCacheManager params;

    private final MpCrudService2 crud;

    private final ParameterManager parameterManager;

    private final ParameterEntryCrudService entries;

    private final WorkSessionService workSessionService;

    private final PerspectiveProvider perspective;

    public ParameterImportFacade(JdbcTemplate jdbc, ParamCacheManager params, MpCrudService2 crud, ParameterManager parameterManager,
                                 ParameterEntryCrudService entries, WorkSessionService workSessionService, PerspectiveProvider perspective) {
        this.jdbc = jdbc;
        this.params = params;
        this.crud = crud;
        this.parameterManager = parameterManager;
        this.entries = entries;
        this.workSessionService = workSessionService;
        this.perspective = perspective;
    }

    /**
     * The parameter with this code as the signed-in user sees it (with the work session's edits),
     * or null.
     */
    public ParameterDto find(String code) {
        WorkSession session = workSessionService.getWorkSession(false);
        SessionManager.bind(session);
        try {
            return perspective.getParameter(code);
        } finally {
            SessionManager.unbind();
        }
    }

    /**
     * A fresh copy (not the cached one) of the parameter with this id, or null.
     */
    public ParameterDto load(int parameterId) {
        List<ParameterDto> found = params.load("p.id = ?", parameterId);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * The current parameters sharing the matrix of the master with this code (its aliases).
     */
    public List<ParameterDto> findSlaves(String masterCode) {
        return params.load("p.archive = 0 and p.head = 1 and p.master_id in (select m.id from parameter m where m.name = ?)", masterCode);
    }

    /**
     * Takes the parameter into the user's work session (rows included) and returns a fresh copy of
     * the session's version.
     */
    @Transactional
    public ParameterDto beginEdit(String code) {
        return load(parameterManager.beginEdit(code, true).getId());
    }

    /**
     * The rows of the parameter with this id, a value per level.
     */
    public List<String[]> readRows(int parameterId) {
        List<String[]> rows = new ArrayList<>();
        for (ParameterEntryDto entry : entries.read(parameterId)) {
            rows.add(entry.getRow());
        }
        return rows;
    }

    /**
     * Stores the definition in the user's work session. With rows, they replace the parameter's
     * rows; without, its rows are kept (their values moved to the levels of the same codes).
     * Returns the session's copy as stored.
     */
    @Transactional
    public ParameterDto save(ParameterDto definition, List<String[]> rows) {
        ParameterDto seen = find(definition.getCode());
        WorkSession session = workSessionService.getWorkSession(true);
        ParameterDto copy;
        if (seen == null) {
            copy = crud.createTempParameter(definition);
            copy = crud.activateParameter(session, copy.getId(), definition.getCode());
        } else if (!seen.isHead() && seen.getSessionId() != null && seen.getSessionId() == session.getId()) {
            copy = seen;
        } else {
            copy = parameterManager.beginEdit(definition.getCode(), true);
        }
        List<String[]> newRows = rows != null ? rows : remap(copy, readRows(copy.getId()), definition);
        writeDefinition(copy.getId(), definition);
        entries.truncate(copy.getId());
        entries.insert(copy.getId(), newRows);
        ParameterDto stored = params.load("p.id = ?", copy.getId()).get(0);
        params.putAndInvalidateIndex(stored);
        return stored;
    }

    /**
     * Replaces the rows of the parameter (edited in the user's work session, taken into it when not)
     * and returns the session's copy.
     */
    @Transactional
    public ParameterDto saveRows(String code, List<String[]> rows) {
        ParameterDto seen = find(code);
        if (seen == null) {
            throw new HyperonRuntimeException("no parameter found with code " + code);
        }
        return save(seen, rows);
    }

    private void writeDefinition(int id, ParameterDto definition) {
        jdbc.update("update parameter set label = ?, description = ?, nullable = ?, cacheable = ?, distinctrows = ?, sortby = ?,"
                        + " inputlevels = ?, externalsource = ?, externaldatasource = ?, externalinmemquery = ?, externalnonmemquery = ?,"
                        + " autorefresh = ?, autorefreshperiod = ?, lastupdate = ? where id = ?",
                definition.getLabel(), definition.getDescription(), flag(definition.isNullable()), flag(definition.isCacheable()),
                flag(definition.isDistinct()), definition.getSort(), definition.getInputLevelCount(),
                flag(definition.getExternalDataSource() != null), definition.getExternalDataSource(), definition.getExternalInMemQuery(),
                definition.getExternalNonMemQuery(), flag(definition.isAutoRefresh()), definition.getAutoRefreshPeriod(),
                new Timestamp(System.currentTimeMillis()), id);
        jdbc.update("delete from parameterlevel where parameter_id = ?", id);
        List<Object[]> levels = new ArrayList<>();
        int levelNo = 0;
        for (InputLevelDto level : definition.getInputLevels()) {
            levels.add(new Object[]{id, ++levelNo, level.getCode(), type(level), level.getMatcher(), level.getSource(),
                    flag(level.isReverseMatcher()), 0});
        }
        for (OutputLevelDto level : definition.getOutputLevels()) {
            levels.add(new Object[]{id, ++levelNo, level.getCode(), type(level), null, null, 0, flag(level.isExternal())});
        }
        jdbc.batchUpdate("insert into parameterlevel (parameter_id, levelorder, name, type, matcher, source, reversematcher, external)"
                + " values (?, ?, ?, ?, ?, ?, ?, ?)", levels);
        jdbc.update("delete from parametercategory where parameter_id = ?", id);
        for (CategoryDto category : definition.getCategories()) {
            jdbc.update("insert into parametercategory (parameter_id, category_id) values (?, ?)", id, category.getId());
        }
    }

    /**
     * The rows with their values under the new definition's levels: a level keeps the values of the
     * old level of its code (by the stored level id first, when it has one); a new level is empty.
     */
    private static List<String[]> remap(ParameterDto old, List<String[]> rows, ParameterDto definition) {
        List<ParameterLevelDto> oldLevels = old.getAllLevels();
        Map<String, Integer> byCode = new HashMap<>();
        Map<Integer, Integer> byId = new HashMap<>();
        for (int i = 0; i < oldLevels.size(); i++) {
            byCode.put(oldLevels.get(i).getCode(), i);
            if (oldLevels.get(i).getId() > 0) {
                byId.put(oldLevels.get(i).getId(), i);
            }
        }
        List<ParameterLevelDto> newLevels = definition.getAllLevels();
        int[] source = new int[newLevels.size()];
        for (int i = 0; i < newLevels.size(); i++) {
            ParameterLevelDto level = newLevels.get(i);
            Integer index = level.getId() > 0 ? byId.get(level.getId()) : null;
            if (index == null) {
                index = byCode.get(level.getCode());
            }
            source[i] = index == null ? -1 : index;
        }
        List<String[]> remapped = new ArrayList<>(rows.size());
        for (String[] row : rows) {
            String[] values = new String[newLevels.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = source[i] >= 0 && source[i] < row.length ? row[source[i]] : null;
            }
            remapped.add(values);
        }
        return remapped;
    }

    private static String type(ParameterLevelDto level) {
        return level.getType() == null ? "string" : level.getType();
    }

    private static int flag(boolean value) {
        return value ? 1 : 0;
    }
}
