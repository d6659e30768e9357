/*
 * Manages work sessions, in which a user's edits to parameters and functions are kept as copies
 * tracked in worksessionelement until the session is published or rejected. Sessions are mapped by
 * sessionMapper and given their elements by withElements. get adds an expiry check for open
 * sessions that have an end date, and openSession, used by addElement, publishWorkSessionTx and
 * rejectWorkSession, also requires the session to exist and be OPEN. addElement keeps one element
 * per type, code and region version, both in the database and in the session object passed in.
 * Publishing flips the head and archive flags in the function or parameter table, while rejecting
 * deletes the copies with their dependent rows. sameVersion and sameVersionArgs build a matching
 * condition and argument array for a region version that may be null.
 */
package pl.dormezo.mpp.mp.service.worksession;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.mpp.mp.dao.Rows;
import pl.dormezo.mpp.mp.manager.SessionManager;
import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.mpp.LoginHelper;
import pl.dormezo.mpp.domain.mp.worksession.WorkSessionStatus;
import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType;
import pl.dormezo.mpp.mp.api.dto.worksession.MpOperation;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSessionElement;
import pl.dormezo.mpp.mp.service.util.ProcessProgressListener;

/**
 * Work sessions: a user's changes to parameters and functions are kept as session copies (rows with
 * head = 0 and the session's id) until the session is published, when they become the heads, or
 * rejected, when they are dropped.
 */
@Service
public class WorkSessionService {

    private static final Logger log = LoggerFactory.getLogger(WorkSessionService.class);

    /**
     * sessionMapper reads these columns by name; every session query selects this list.
     */
    private static final String SESSION_COLUMNS = "id, username, status, startdate, enddate, description, remotesession";

    private final JdbcTemplate jdbc;

    public WorkSessionService(JdbcTemplate jdbc) {
        this.jdbc = jdbc;
    }

    /**
     * The signed-in user's open session (not a backend one); with create, a new one when it has none.
     */
    @Transactional
    public WorkSession getWorkSession(boolean create) {
        // The user name comes from LoginHelper, so the result depends on who is signed in.
        String user = LoginHelper.getCurrentUserName();
        // Only sessions with remotesession = 0 count, so the same user's backend sessions are
        // ignored; with several open, the lowest id is taken.
        List<WorkSession> open = jdbc.query("select " + SESSION_COLUMNS + " from worksession"
                + " where username = ? and status = ? and remotesession = 0 order by id", sessionMapper(), user, WorkSessionStatus.OPEN.name());
        if (!open.isEmpty()) {
            return withElements(open.get(0));
        }
        // A session created here has no end date, so get's expiry check cannot throw for it.
        return create ? get(insertSession(user, false, null)) : null;
    }

    /**
     * The signed-in user's sessions with their elements, the latest first.
     */
    public List<WorkSession> getUserWorkSessions() {
        List<WorkSession> sessions = jdbc.query("select " + SESSION_COLUMNS + " from worksession where username = ? order by id desc",
                sessionMapper(), LoginHelper.getCurrentUserName());
        // One elements query per session.
        sessions.forEach(this::withElements);
        return sessions;
    }

    /**
     * The session with this id and its elements, or null when there is none. An open backend session
     * past its end date has expired: asking for it throws.
     */
    public WorkSession get(int sid) {
        WorkSession session = load(sid);
        // Expiry applies only to OPEN sessions that have an end date; published or rejected
        // sessions are returned whatever their end date. A backend session created with ttlSeconds
        // 60 throws here once its end time is earlier than the current time.
        if (session != null && session.getStatus() == WorkSessionStatus.OPEN && session.getEndDate() != null
                && session.getEndDate().before(new Date())) {
            throw new HyperonRuntimeException("work session " + sid + " expired at " + session.getEndDate());
        }
        return session;
    }

    /**
     * Like get, but without the expiry check.
     */
    private WorkSession load(int sid) {
        List<WorkSession> found = jdbc.query("select " + SESSION_COLUMNS + " from worksession where id = ?", sessionMapper(), sid);
        return found.isEmpty() ? null : withElements(found.get(0));
    }

    /**
     * A new backend (remote) session of the signed-in user, open for ttlSeconds (no limit when null).
     */
    @Transactional
    public WorkSession createBackendSession(Integer ttlSeconds) {
        // The product is computed as a long, so a large TTL does not overflow int: 3600 gives an
        // end one hour ahead. A TTL of 0 makes the end the creation time, so get throws as soon as
        // the clock moves past it.
        Date end = ttlSeconds == null ? null : new Date(System.currentTimeMillis() + ttlSeconds * 1000L);
        // Read back with load, so no expiry check runs on the returned session.
        return load(insertSession(LoginHelper.getCurrentUserName(), true, end));
    }

    /**
     * Records that the session changes an element: elementId is the session's copy (or, for DELETE,
     * the head to delete), baseElementId the head the copy was taken from. A later operation on the
     * same element replaces the earlier one. Only an open session takes changes.
     */
    @Transactional
    public void addElement(WorkSession session, MpElementType type, MpOperation operation, String code, int elementId,
                           Integer regionVersionId, Integer baseElementId) {
        // Throws unless the session exists, is OPEN and has not expired; the object passed in is
        // used only for its id and its elements list.
        openSession(session.getId());
        Timestamp now = now();
        // Drops any earlier element with the same type, code and region version, so at most one
        // remains per key. For version 7 the condition ends "= ?" and the args are (sid, type,
        // code, 7); for null it ends "is null" and no version argument is added.
        jdbc.update("delete from worksessionelement where worksession_id = ? and type = ? and code = ? and "
                + sameVersion("regionversionid_id", regionVersionId), sameVersionArgs(regionVersionId, session.getId(), type.name(), code));
        // Rows.insert returns the generated id, which the in-memory element uses.
        int id = Rows.insert(jdbc, "worksessionelement", new MapSqlParameterSource()
                        .addValue("worksession_id", session.getId())
                        .addValue("elementid", elementId)
                        .addValue("code", code)
                        .addValue("type", type.name())
                        .addValue("operation", operation.name())
                        .addValue("regionversionid_id", regionVersionId)
                        .addValue("createdate", now)
                        .addValue("operationdate", now)
                        .addValue("baseelementid", baseElementId)
                        .addValue("groupid", SessionManager.currentGroup()));
        // Repeats the delete on the caller's object so that it matches the database without a
        // reload; Objects.equals lets two null versions match.
        session.getElements().removeIf(e -> e.getElementType() == type && e.getElementCode().equals(code)
                && Objects.equals(e.getRegionVersionId(), regionVersionId));
        // The element is built from the inserted values rather than reloaded, so its region, which
        // only withElements fills through a join, is left unset.
        WorkSessionElement element = new WorkSessionElement();
        element.setId(id);
        element.setSessionId(session.getId());
        element.setCreateDate(now);
        element.setOperationDate(now);
        element.setElementType(type);
        element.setOperation(operation);
        element.setElementCode(code);
        element.setElementId(elementId);
        element.setRegionVersionId(regionVersionId);
        element.setBaseElementId(baseElementId);
        element.setGroupId(SessionManager.currentGroup());
        session.getElements().add(element);
        touch(session.getId());
    }

    /**
     * Forgets what the session did to the element (e.g. a deleted copy of an element it created).
     */
    @Transactional
    public void removeElement(WorkSession session, MpElementType type, String code, Integer regionVersionId) {
        // The element is matched on the same key as in addElement; no status check is made here.
        jdbc.update("delete from worksessionelement where worksession_id = ? and type = ? and code = ? and "
                + sameVersion("regionversionid_id", regionVersionId), sameVersionArgs(regionVersionId, session.getId(), type.name(), code));
        session.getElements().removeIf(e -> e.getElementType() == type && e.getElementCode().equals(code)
                && Objects.equals(e.getRegionVersionId(), regionVersionId));
        touch(session.getId());
    }

    /**
     * Makes the session's copies the heads (and archives the heads they replace, or the heads it
     * deletes), then closes the session as PUBLISHED.
     */
    @Transactional
    public void publishWorkSessionTx(int sid, String message, ProcessProgressListener listener) {
        // Throws for a missing, closed or expired session before any table is changed.
        WorkSession session = openSession(sid);
        List<WorkSessionElement> elements = session.getElements();
        if (listener != null) {
            // The total is the element count; one processHeadPosition call follows for each
            // element, numbered from 1.
            listener.setHeadTotal(elements.size());
        }
        Timestamp now = now();
        int position = 0;
        for (WorkSessionElement element : elements) {
            // FUNCTION elements use the function table; every other type uses the parameter table.
            String table = table(element.getElementType());
            Integer rv = element.getRegionVersionId();
            // Whatever the operation, each current head with this name and region version is
            // archived first.
            jdbc.update("update " + table + " set head = 0, archive = 1, lastupdate = ? where name = ? and head = 1 and archive = 0 and "
                    + sameVersion("regionversion_id", rv), sameVersionArgs(rv, now, element.getElementCode()));
            // For DELETE, elementId is the head itself and it is archived by id; for any other
            // operation the session copy is made the head.
            if (element.getOperation() == MpOperation.DELETE) {
                jdbc.update("update " + table + " set head = 0, archive = 1, lastupdate = ? where id = ?", now, element.getElementId());
            } else {
                jdbc.update("update " + table + " set head = 1, archive = 0, lastupdate = ? where id = ?", now, element.getElementId());
            }
            if (listener != null) {
                listener.processHeadPosition(++position, element.getElementCode());
            }
        }
        // Runs only after every element has been processed; it sets PUBLISHED with the current end
        // date and the message.
        close(sid, WorkSessionStatus.PUBLISHED, message);
        log.debug("published work session {} with {} elements", sid, elements.size());
        if (listener != null) {
            listener.processIsFinished(message);
        }
    }

    /**
     * Drops the session's copies and closes the session as REJECTED.
     */
    @Transactional
    public void rejectWorkSession(int sid, String message) {
        WorkSession session = openSession(sid);
        for (WorkSessionElement element : session.getElements()) {
            // A DELETE element points at a head, not at a copy, so nothing is dropped for it.
            if (element.getOperation() == MpOperation.DELETE) {
                continue;
            }
            int copy = element.getElementId();
            if (element.getElementType() == MpElementType.FUNCTION) {
                // The implementation id is read before the function row is deleted, because it is
                // reachable only through that row; queryForObject throws when the copy no longer
                // exists.
                Integer impl = jdbc.queryForObject("select implementation_id from function where id = ?", Integer.class, copy);
                // Dependent category rows go first, then the function, then its implementation.
                jdbc.update("delete from functioncategory where function_id = ?", copy);
                // The head = 0 filter keeps a row that is now a head from being deleted.
                jdbc.update("delete from function where id = ? and head = 0", copy);
                jdbc.update("delete from functionimpl where id = ?", impl);
            } else {
                // The copy's entries, levels and categories are deleted before the parameter row
                // itself.
                jdbc.update("delete from parameterentry where parameter_id = ?", copy);
                jdbc.update("delete from parameterlevel where parameter_id = ?", copy);
                jdbc.update("delete from parametercategory where parameter_id = ?", copy);
                jdbc.update("delete from parameter where id = ? and head = 0", copy);
            }
        }
        close(sid, WorkSessionStatus.REJECTED, message);
        log.debug("rejected work session {}", sid);
    }

    private WorkSession openSession(int sid) {
        // get's expiry check runs first, so an expired open session throws there before the checks
        // below.
        WorkSession session = get(sid);
        if (session == null) {
            throw new HyperonRuntimeException("no work session found for sid: " + sid);
        }
        if (session.getStatus() != WorkSessionStatus.OPEN) {
            throw new HyperonRuntimeException("work session " + sid + " is " + session.getStatus());
        }
        return session;
    }

    private void close(int sid, WorkSessionStatus status, String message) {
        // now() is called twice, so enddate and lastupdate can differ slightly.
        jdbc.update("update worksession set status = ?, enddate = ?, message = ?, lastupdate = ? where id = ?",
                status.name(), now(), message, now(), sid);
    }

    private void touch(int sid) {
        jdbc.update("update worksession set lastupdate = ? where id = ?", now(), sid);
    }

    private int insertSession(String user, boolean remote, Date end) {
        Timestamp now = now();
        // Returns the generated id; remote is stored as 1 or 0, which the remotesession = 0 filter
        // in getWorkSession relies on.
        return Rows.insert(jdbc, "worksession", new MapSqlParameterSource()
                        .addValue("username", user)
                        .addValue("status", WorkSessionStatus.OPEN.name())
                        .addValue("startdate", now)
                        .addValue("enddate", end == null ? null : new Timestamp(end.getTime()))
                        .addValue("remotesession", remote ? 1 : 0)
                        .addValue("lastupdate", now));
    }

    private WorkSession withElements(WorkSession session) {
        // Columns are read by position because two of them are named code; the left joins leave
        // the region null for an element with no region version.
        session.setElements(jdbc.query("select e.id, e.worksession_id, e.createdate, e.operationdate, e.type, e.operation, e.code,"
                        + " e.elementid, e.regionversionid_id, r.code, e.baseelementid, e.groupid"
                        + " from worksessionelement e left join regionversion rv on rv.id = e.regionversionid_id"
                        + " left join region r on r.id = rv.region_id where e.worksession_id = ? order by e.id",
                (rs, i) -> {
                    WorkSessionElement element = new WorkSessionElement();
                    element.setId(rs.getInt(1));
                    element.setSessionId(rs.getInt(2));
                    element.setCreateDate(rs.getTimestamp(3));
                    element.setOperationDate(rs.getTimestamp(4));
                    element.setElementType(MpElementType.create(rs.getString(5)));
                    element.setOperation(MpOperation.create(rs.getString(6)));
                    element.setElementCode(rs.getString(7));
                    element.setElementId(rs.getInt(8));
                    // getObject keeps SQL NULL as null, where getInt would give 0.
                    element.setRegionVersionId((Integer) rs.getObject(9));
                    element.setRegion(rs.getString(10));
                    element.setBaseElementId((Integer) rs.getObject(11));
                    element.setGroupId((Integer) rs.getObject(12));
                    return element;
                }, session.getId()));
        return session;
    }

    private static RowMapper<WorkSession> sessionMapper() {
        return (rs, i) -> {
            WorkSession session = new WorkSession();
            session.setId(rs.getInt("id"));
            session.setUserName(rs.getString("username"));
            // valueOf throws for a status text that is not a WorkSessionStatus name.
            session.setStatus(WorkSessionStatus.valueOf(rs.getString("status")));
            session.setStartDate(rs.getTimestamp("startdate"));
            session.setEndDate(rs.getTimestamp("enddate"));
            session.setDescription(rs.getString("description"));
            session.setRemote(rs.getBoolean("remotesession"));
            return session;
        };
    }

    public static String table(MpElementType type) {
        return type == MpElementType.FUNCTION ? "function" : "parameter";
    }

    /**
     * Condition on a region version column, for a given version or for none.
     */
    public static String sameVersion(String column, Integer regionVersionId) {
        // ("regionversion_id", null) gives "regionversion_id is null" and ("regionversion_id", 7)
        // gives "regionversion_id = ?"; the condition must come last in the SQL because
        // sameVersionArgs puts its argument last.
        return regionVersionId == null ? column + " is null" : column + " = ?";
    }

    /**
     * The arguments, followed by the region version id when it is not null (see sameVersion).
     */
    public static Object[] sameVersionArgs(Integer regionVersionId, Object... args) {
        // With a null version the array passed in is returned without copying.
        if (regionVersionId == null) {
            return args;
        }
        // copyOf leaves one null slot at the end, which is filled with the version id: (7, sid,
        // "FUNCTION", "code") gives [sid, "FUNCTION", "code", 7].
        Object[] all = Arrays.copyOf(args, args.length + 1);
        all[args.length] = regionVersionId;
        return all;
    }

    private static Timestamp now() {
        return new Timestamp(System.currentTimeMillis());
    }
}
