package pl.dormezo.mpp.mp.service;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.mpp.LoginHelper;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType;
import pl.dormezo.mpp.mp.api.dto.worksession.MpOperation;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSessionElement;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession;
import pl.dormezo.mpp.mp.manager.ParamCacheManager;
import pl.dormezo.mpp.mp.manager.SessionManager;
import pl.dormezo.mpp.mp.service.perspective.PerspectiveProvider;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;

/**
 * Editing of parameters: taking a parameter into the user's work session, and its cached
 * definition.
 */
@Service
public class ParameterManager {

    private final ParamCacheManager params;

    private final MpCrudService2 crud;

    private final WorkSessionService workSessionService;

    private final PerspectiveProvider perspective;

    private JdbcTemplate jdbc;

    public ParameterManager(ParamCacheManager params, MpCrudService2 crud, WorkSessionService workSessionService,
                            PerspectiveProvider perspective) {
        this.params = params;
        this.crud = crud;
        this.workSessionService = workSessionService;
        this.perspective = perspective;
    }

    /**
     * The signed-in user's work session copy of the parameter (created with the session when
     * needed): the copy the session already has, or a new copy of the version the user sees,
     * with its rows when copyRows.
     */
    @Transactional
    public ParameterDto beginEdit(String code, boolean copyRows) {
        if (!params.exists(code)) {
            throw new HyperonRuntimeException("no parameter found with code " + code);
        }
        WorkSession session = workSessionService.getWorkSession(true);
        SessionManager.bind(session);
        try {
            ParameterDto seen = perspective.getParameter(code, LoginHelper.getCurrentUserName(), null);
            if (seen != null && seen.getSessionId() != null && seen.getSessionId() == session.getId() && !seen.isHead()) {
                return seen;
            }
            ParameterDto copy = crud.createTempParameter(seen);
            if (copyRows) {
                crud.copyRows(seen, copy, null, null);
            }
            ParameterDto edited = crud.activateParameter(session, copy.getId(), code);
            params.putAndInvalidateIndex(edited);
            return edited;
        } finally {
            SessionManager.unbind();
        }
    }

    /**
     * Reloads the cached definitions when the parameter table has changed.
     */
    public void reloadIfNeeded(int parameterId) {
        params.sync();
    }

    /**
     * Replaces the cached definition with the one now in the database.
     */
    public void invalidateInMemoryIndex(ParameterDto parameter) {
        params.load("p.id = ?", parameter.getId()).forEach(params::putAndInvalidateIndex);
    }

    public ParameterDto getParameterFromCache(int parameterId) {
        return params.get(parameterId);
    }

    @Autowired
    public void setJdbc(JdbcTemplate jdbc) {
        this.jdbc = jdbc;
    }

    /**
     * Marks the parameter for deletion in the signed-in user's work session (created when needed):
     * the session's own copy is dropped, the head is marked (nothing, for a parameter the session
     * created).
     */
    @Transactional
    public void markParameterToDelete(int parameterId) {
        WorkSession session = workSessionService.getWorkSession(true);
        ParameterDto parameter = params.get(parameterId);
        if (parameter == null) {
            throw new HyperonRuntimeException("no parameter with id " + parameterId);
        }
        Integer rv = parameter.getRegionVersion() == null ? null : parameter.getRegionVersion().getId();
        Integer head = parameter.isHead() ? Integer.valueOf(parameterId) : null;
        Integer copy = parameter.isHead() ? null : Integer.valueOf(parameterId);
        for (WorkSessionElement element : session.getElements()) {
            if (element.getElementType() == MpElementType.PARAMETER && element.getOperation() != MpOperation.DELETE
                    && (element.getElementId() == parameterId || Integer.valueOf(parameterId).equals(element.getBaseElementId()))) {
                head = element.getBaseElementId();
                copy = element.getElementId();
            }
        }
        if (copy != null) {
            jdbc.update("delete from parameterentry where parameter_id = ?", copy);
            jdbc.update("delete from parameterlevel where parameter_id = ?", copy);
            jdbc.update("delete from parametercategory where parameter_id = ?", copy);
            jdbc.update("delete from parameter where id = ? and head = 0 and worksessionid = ?", copy, session.getId());
        }
        if (head != null) {
            workSessionService.addElement(session, MpElementType.PARAMETER, MpOperation.DELETE, parameter.getCode(), head, rv, head);
        } else {
            workSessionService.removeElement(session, MpElementType.PARAMETER, parameter.getCode(), rv);
        }
        params.sync();
    }

    /**
     * Whether any of the parameters belongs to a region version.
     */
    public boolean isAnyParameterWithRegionAssign(List<Integer> parameterIds) {
        return parameterIds.stream().anyMatch(id -> {
            ParameterDto parameter = params.get(id);
            return parameter != null && parameter.getRegionVersion() != null;
        });
    }
}
