/*
 * Records function edits in the work session bound to the current thread. Each edit is a copy row
 * (head = 0, worksessionid set) kept beside the current head, with its code in functionimpl and
 * its categories in functioncategory, and it is registered in the session through
 * WorkSessionService as CREATE, UPDATE or DELETE. Functions are read through FunctionCacheManager,
 * while head and copy ids are looked up by direct SQL in firstId. Any method that changes data
 * needs a session bound with SessionManager.bind first, or boundSession throws. getAllHeads merges
 * the heads with the session's copies to give the view a session sees.
 */
package pl.dormezo.mpp.mp.service;

import java.sql.Timestamp;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.mpp.mp.dao.Rows;
import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.mpp.mp.api.dto.category.CategoryDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionFormalArgumentDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionImplDto;
import pl.dormezo.mpp.mp.api.dto.function.GroovyFunctionDto;
import pl.dormezo.mpp.mp.api.dto.function.RhinoFunctionDto;
import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType;
import pl.dormezo.mpp.mp.api.dto.worksession.MpOperation;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSessionElement;
import pl.dormezo.mpp.mp.manager.FunctionCacheManager;
import pl.dormezo.mpp.mp.manager.SessionManager;
import pl.dormezo.mpp.mp.service.parameterization.ParameterizationService;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;

import static pl.dormezo.mpp.mp.service.worksession.WorkSessionService.sameVersion;
import static pl.dormezo.mpp.mp.service.worksession.WorkSessionService.sameVersionArgs;

/**
 * Changes to functions, made in the work session bound to the thread (SessionManager).
 */
@Service
public class FunctionManager implements ParameterizationService<FunctionDto> {

    private final JdbcTemplate jdbc;

    private final FunctionCacheManager functions;

    private final WorkSessionService workSessionService;

    public FunctionManager(JdbcTemplate jdbc, FunctionCacheManager functions, WorkSessionService workSessionService) {
        this.jdbc = jdbc;
        this.functions = functions;
        this.workSessionService = workSessionService;
    }

    /**
     * Puts the function into the bound session: as a new copy, or over the session's earlier copy of
     * the same function (name and region version). The session records it as UPDATE of the head it
     * replaces, or as CREATE when there is none.
     */
    @Transactional
    public void importFunction(FunctionDto function) {
        WorkSession session = boundSession();
        // A null rv means the function has no region; sameVersion and sameVersionArgs build the
        // regionversion_id condition and its arguments for either case.
        Integer rv = function.getRegionVersion() == null ? null : function.getRegionVersion().getId();
        // The session's earlier copy of the same name and version; when it exists it is
        // overwritten instead of a second copy being added.
        Integer copy = firstId("name = ? and head = 0 and worksessionid = ? and " + sameVersion("regionversion_id", rv),
                sameVersionArgs(rv, function.getName(), session.getId()));
        // The head decides the recorded operation: UPDATE of it, or CREATE when the name has no
        // current head in this version.
        Integer head = firstId("name = ? and head = 1 and archive = 0 and " + sameVersion("regionversion_id", rv),
                sameVersionArgs(rv, function.getName()));
        FunctionImplDto impl = function.getImpl();
        // A new implementation row is written on every import, with the argument signatures joined
        // by ARGS_SEPARATOR into one column.
        int implId = Rows.insert(jdbc, "functionimpl", new MapSqlParameterSource()
                        .addValue("type", impl.getType())
                        .addValue("args", impl.getArguments().stream().map(FunctionFormalArgumentDto::getSignature)
                                .collect(Collectors.joining(FunctionCacheManager.ARGS_SEPARATOR)))
                        .addValue("body", body(impl)));
        Timestamp now = new Timestamp(System.currentTimeMillis());
        int id;
        if (copy != null) {
            // The old implementation id must be read before the update repoints the copy; it is
            // then deleted so no unused row remains. The categories are cleared here and
            // re-inserted below.
            Integer oldImpl = jdbc.queryForObject("select implementation_id from function where id = ?", Integer.class, copy);
            jdbc.update("update function set implementation_id = ?, type = ?, lastupdate = ? where id = ?", implId, impl.getType(), now, copy);
            jdbc.update("delete from functionimpl where id = ?", oldImpl);
            jdbc.update("delete from functioncategory where function_id = ?", copy);
            id = copy;
        } else {
            // The new copy belongs to the session (head 0, its worksessionid), so it is not yet
            // seen as a head by others.
            id = Rows.insert(jdbc, "function", new MapSqlParameterSource()
                            .addValue("name", function.getName())
                            .addValue("type", impl.getType())
                            .addValue("implementation_id", implId)
                            .addValue("regionversion_id", rv)
                            .addValue("head", 0)
                            .addValue("archive", 0)
                            .addValue("worksessionid", session.getId())
                            .addValue("lastupdate", now));
        }
        // Both branches leave the copy with no categories at this point, so it ends up with
        // exactly the DTO's list.
        for (CategoryDto category : function.getCategories()) {
            jdbc.update("insert into functioncategory (function_id, category_id) values (?, ?)", id, category.getId());
        }
        // The element links the copy id to the head id as its base; a null head is what makes this
        // a CREATE.
        workSessionService.addElement(session, MpElementType.FUNCTION, head == null ? MpOperation.CREATE : MpOperation.UPDATE,
                function.getName(), id, rv, head);
    }

    /**
     * Whether a current (not archived) function row has this id.
     */
    public boolean exists(int functionId) {
        return firstId("id = ? and archive = 0", functionId) != null;
    }

    /**
     * Marks the function for deletion in the bound session. The session's copy of it (the function
     * itself, or its copy of the head) is dropped; the head is marked (nothing, for a function the
     * session created).
     */
    @Transactional
    public void markFunctionToDelete(int functionId) {
        WorkSession session = boundSession();
        FunctionDto function = functions.get(functionId);
        Integer rv = function.getRegionVersion() == null ? null : function.getRegionVersion().getId();
        // Starting pair: a head id gives the head and no copy yet, a copy id gives the copy and no
        // head yet.
        Integer head = function.isHead() ? Integer.valueOf(functionId) : null;
        Integer copy = function.isHead() ? null : Integer.valueOf(functionId);
        // A non-DELETE element for this function, matched by copy id or by base head id, gives the
        // exact pair: marking head 7 that the session copied as 12 yields head 7, copy 12. If
        // several match, the last one wins.
        for (WorkSessionElement element : session.getElements()) {
            if (element.getElementType() == MpElementType.FUNCTION && element.getOperation() != MpOperation.DELETE
                    && (element.getElementId() == functionId || Integer.valueOf(functionId).equals(element.getBaseElementId()))) {
                head = element.getBaseElementId();
                copy = element.getElementId();
            }
        }
        if (copy != null) {
            // The implementation id is read before the function row goes, and the categories are
            // removed first.
            Integer impl = jdbc.queryForObject("select implementation_id from function where id = ?", Integer.class, copy);
            jdbc.update("delete from functioncategory where function_id = ?", copy);
            // The head = 0 and worksessionid conditions keep this delete to copy rows of this
            // session, so a head id is never removed here.
            jdbc.update("delete from function where id = ? and head = 0 and worksessionid = ?", copy, session.getId());
            jdbc.update("delete from functionimpl where id = ?", impl);
        }
        // With a head, a DELETE of it is recorded; a function the session created has no head, so
        // its element is removed and nothing of it remains.
        if (head != null) {
            workSessionService.addElement(session, MpElementType.FUNCTION, MpOperation.DELETE, function.getName(), head, rv, head);
        } else {
            workSessionService.removeElement(session, MpElementType.FUNCTION, function.getName(), rv);
        }
    }

    /**
     * Stores the function in the bound session (see importFunction) and returns the id of the session's copy.
     */
    @Transactional
    public int createOrUpdateFunction(FunctionDto function) {
        importFunction(function);
        Integer rv = function.getRegionVersion() == null ? null : function.getRegionVersion().getId();
        // After importFunction the session copy exists, so this finds it; with several matches,
        // the lowest id is returned.
        return firstId("name = ? and head = 0 and worksessionid = ? and " + sameVersion("regionversion_id", rv),
                sameVersionArgs(rv, function.getName(), boundSession().getId()));
    }

    /**
     * The function with this id (head or session copy), or null.
     */
    public FunctionDto getFunction(int functionId) {
        return functions.get(functionId);
    }

    /**
     * Renames the function in the bound session: a copy under the new name, the old name marked for deletion.
     */
    @Transactional
    public void changeName(int functionId, String newName) {
        // Read and copied before markFunctionToDelete, which deletes this very row when it is a
        // session copy.
        FunctionDto function = functions.get(functionId);
        FunctionDto renamed = function.copy();
        renamed.setName(newName);
        markFunctionToDelete(functionId);
        importFunction(renamed);
    }

    /**
     * Whether a function (current, not archived) of this name exists.
     */
    public boolean isDuplicate(String name) {
        // Counts heads and this session's copies of the name, in any region version, and skips
        // archived rows; with no session bound the worksessionid test uses -1.
        return firstId("name = ? and archive = 0 and (head = 1 or worksessionid = ?)", name,
                SessionManager.current() == null ? -1 : SessionManager.current().getId()) != null;
    }

    /**
     * Whether any of the functions belongs to a region version.
     */
    public boolean isAnyFunctionWithRegionAssign(List<Integer> functionIds) {
        // One query for each id; ids with no row count as false, and archived rows are not
        // excluded.
        return functionIds.stream().anyMatch(id -> firstId("id = ? and regionversion_id is not null", id) != null);
    }

    @Override
    public Stream<FunctionDto> getAllHeads(boolean inSession) {
        // Keyed by name and region version id, so a session copy replaces the head with the same
        // key; insertion order puts the heads first and new copies after them.
        Map<String, FunctionDto> seen = new LinkedHashMap<>();
        for (FunctionDto head : functions.find("f.head = 1 and f.archive = 0")) {
            seen.put(key(head), head);
        }
        WorkSession session = SessionManager.current();
        if (inSession && session != null) {
            for (WorkSessionElement element : session.getElements()) {
                // DELETE elements carry the head id as their element id (see
                // markFunctionToDelete), so the heads they name are dropped.
                if (element.getElementType() == MpElementType.FUNCTION && element.getOperation() == MpOperation.DELETE) {
                    seen.values().removeIf(f -> f.getId() == element.getElementId());
                }
            }
            // Copies go in after the deletions, so a name deleted and then imported again, as in
            // changeName, still shows its copy.
            for (FunctionDto copy : functions.find("f.head = 0 and f.worksessionid = ?", session.getId())) {
                seen.put(key(copy), copy);
            }
        }
        return seen.values().stream();
    }

    private static String key(FunctionDto function) {
        // For example "calc@5" in region version 5, or "calc@" without a region.
        return function.getName() + "@" + (function.getRegionVersion() == null ? "" : function.getRegionVersion().getId());
    }

    private Integer firstId(String condition, Object... args) {
        // Ordering by id makes the first result the lowest id; the condition is inserted into the
        // SQL text and the values are passed as bind arguments.
        List<Integer> ids = jdbc.queryForList("select id from function where " + condition + " order by id", Integer.class, args);
        return ids.isEmpty() ? null : ids.get(0);
    }

    private static String body(FunctionImplDto impl) {
        // Only the two script kinds are read: Groovy, and otherwise Rhino.
        return impl instanceof GroovyFunctionDto ? ((GroovyFunctionDto) impl).getBody() : ((RhinoFunctionDto) impl).getBody();
    }

    private static WorkSession boundSession() {
        WorkSession session = SessionManager.current();
        if (session == null) {
            throw new HyperonRuntimeException("no work session bound to the thread");
        }
        return session;
    }
}
