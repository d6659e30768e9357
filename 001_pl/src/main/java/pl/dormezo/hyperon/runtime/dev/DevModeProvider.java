/*
 * Caches per-user runtime sessions and user views loaded through the DAO, and answers region and
 * version lookups from the schedule provider's cache. Sessions stay cached until invalidated,
 * while user views are reloaded after USERVIEW_CACHE_TTL_SECONDS. DevModePerspective uses
 * getRegionForElement, getVersion, getUserVersion and getActiveVersion in that order to find an
 * element's version.
 */
package pl.dormezo.hyperon.runtime.dev;

import java.util.Date;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.runtime.dao.DevModeJdbcDao;
import pl.dormezo.hyperon.runtime.dev.perspective.RuntimeSession;
import pl.dormezo.hyperon.runtime.dev.perspective.RuntimeSessionElement;
import pl.dormezo.hyperon.runtime.dev.perspective.RuntimeUserView;
import pl.dormezo.hyperon.runtime.model.MpElementType;
import pl.dormezo.hyperon.runtime.model.MpSchedule;
import pl.dormezo.hyperon.runtime.model.MpVersion;
import pl.dormezo.hyperon.runtime.provider.MpScheduleProvider;

/**
 * Provider class for utilities in dev mode.
 */
public class DevModeProvider {

    private final Logger log = LoggerFactory.getLogger(getClass());

    /**
     * TTL applies only to user views; cached sessions never expire on their own.
     */
    public static final int USERVIEW_CACHE_TTL_SECONDS = 3;

    private final Map<String, SessionHolder> sessionCache = new ConcurrentHashMap<>();

    private final Map<String, UserViewHolder> userViewCache = new ConcurrentHashMap<>();

    private final MpScheduleProvider scheduleProvider;

    private final DevModeJdbcDao dao;

    public DevModeProvider(DevModeJdbcDao dao, MpScheduleProvider scheduleProvider) {
        this.scheduleProvider = scheduleProvider;
        this.dao = dao;
    }

    /**
     * The holder, not the session, is checked, so a user with no open session gets a cached null
     * and is not reloaded until invalidateUser or invalidateSessionCache runs.
     */
    public RuntimeSession getSession(String user) {
        SessionHolder holder = sessionCache.get(user);

        if (holder == null) {
            RuntimeSession session = loadSession(user);
            holder = new SessionHolder(user, session);

            sessionCache.put(user, holder);
        }

        return holder.getSession();
    }

    /**
     * Reloads when there is no entry or the entry is older than the TTL. For example, a view
     * loaded at t=0 ms is reused through t=3000 and reloaded at t=3001.
     */
    public RuntimeUserView getUserView(String user) {
        UserViewHolder holder = userViewCache.get(user);

        if (holder == null || holder.isExpired(USERVIEW_CACHE_TTL_SECONDS)) {
            RuntimeUserView view = loadUserView(user);
            holder = new UserViewHolder(user, view);

            userViewCache.put(user, holder);
        }

        return holder.getUserView();
    }

    /**
     * Drops both cached entries for one user, so the next calls reload from the DAO.
     */
    public void invalidateUser(String user) {
        sessionCache.remove(user);
        userViewCache.remove(user);
    }

    /**
     * Clears sessions for all users but keeps user views, which still expire by TTL.
     */
    public void invalidateSessionCache() {
        log.debug("invalidating runtime session cache...");
        sessionCache.clear();
    }

    /**
     * A session element of this type marked create or update overrides the schedule's region and
     * profile. Otherwise the schedule's region is used, and a missing schedule or null region
     * yields empty.
     */
    Optional<RegionInfo> getRegionForElement(String code, String user, MpElementType elementType) {
        MpSchedule schedule = scheduleProvider.cache().getSchedule(code, elementType);
        log.trace("found schedule: {}", schedule);
        String region = schedule != null ? schedule.getRegion() : null;
        String profileCode = schedule != null ? schedule.getProfileCode() : null;
        RuntimeSession session = getSession(user);
        if (session != null) {
            for (RuntimeSessionElement wse : session.findElements(code)) {
                if (wse.getElementType() == elementType && wse.isCreateOrUpdate()) {
                    return Optional.of(new RegionInfo(wse.getProfileCode(), wse.getRegion()));
                }
            }
        }
        return Objects.isNull(region) ? Optional.empty() : Optional.of(new RegionInfo(profileCode, region));
    }

    public MpVersion getActiveVersion(String region) {
        return scheduleProvider.cache().getActiveVersion(region);
    }

    public MpVersion getVersion(String region, String version) {
        return scheduleProvider.cache().getVersionData(region, version);
    }

    /**
     * Resolves the version name the user view holds for the region through the schedule cache;
     * returns null when the view names no version for that region.
     */
    public MpVersion getUserVersion(String user, String region) {
        RuntimeUserView view = getUserView(user);
        String version = view.getVersion(region);
        if (version != null) {
            return getVersion(region, version);
        }
        return null;
    }

    public Date getSessionMaxLastUpdate() {
        return dao.getSessionMaxLastUpdate();
    }

    private RuntimeSession loadSession(String user) {
        long t = System.currentTimeMillis();

        RuntimeSession session = dao.getOpenSession(user);

        log.debug("runtime session for user {} loaded, time={}", user, System.currentTimeMillis() - t);

        return session;
    }

    private RuntimeUserView loadUserView(String user) {
        long t = System.currentTimeMillis();

        RuntimeUserView view = dao.getUserView(user);
        log.debug("runtime userview[{}] loaded, time={}", user, System.currentTimeMillis() - t);

        return view;
    }
}
