/*
 * Decides when cached domain data needs reloading by comparing timestamps read through the DAO
 * with the values last seen. The global check compares three values in a fixed order (domain,
 * region version, definition). It stores only the first one that differs and returns at once, so
 * the later values are not read on that call. Per-profile timestamps live in a concurrent map,
 * which getPossibleModification compares against and the update methods refresh after a reload.
 */
package pl.dormezo.hyperon.runtime.core.domain;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.types.date.SimpleDateFormatPool;

import pl.dormezo.hyperon.runtime.dao.DomainCacheJdbcDao;

public class MpDomainRefreshController {
    private static final Logger LOGGER = LoggerFactory.getLogger(MpDomainRefreshController.class);
    protected final DomainCacheJdbcDao dao;
    /**
     * The three fields start as null, and null counts as changed, so right after construction
     * three successive non-empty calls each return true: first main, then region, then definition.
     */
    protected Date mainTimestamp;
    protected Date regionVersionTimestamp;
    protected Date definitionTimestamp;
    /**
     * ConcurrentHashMap rejects null values, which is why the update methods remove the entry or
     * return early instead of storing null.
     */
    protected Map<String, Date> timestampByProfile = new ConcurrentHashMap<>();

    public MpDomainRefreshController(DomainCacheJdbcDao dao) {
        this.dao = dao;
    }

    /**
     * Checks if something in domain was changed
     *
     * @param profiles set of profiles to update
     * @return TRUE if something was changed
     */
    public boolean wasSomethingChange(Set<String> profiles) {
        LOGGER.trace("enter wasSomethingChange()");
        // Returns without querying the DAO and without touching any stored timestamp.
        if (profiles.isEmpty()) {
            LOGGER.trace("no profiles to update");
            return false;
        }
        Date lastUpdate = getLastUpdate();
        if (isDomainChanged(lastUpdate)) {
            LOGGER.trace("something to change found - mainTimestamp set to {}", lastUpdate);
            mainTimestamp = lastUpdate;
            return true;
        }
        lastUpdate = getRegionLastUpdate();
        if (isRegionChanged(lastUpdate)) {
            LOGGER.trace("something to change found - regionVersionTimestamp set to {}", lastUpdate);
            regionVersionTimestamp = lastUpdate;
            return true;
        }
        lastUpdate = getDomainDefinitionLastUpdate();
        if (isDefinitionChanged(lastUpdate)) {
            LOGGER.trace("something to change found - definitionTimestamp set to {}", lastUpdate);
            definitionTimestamp = lastUpdate;
            return true;
        }

        return false;
    }

    private boolean isDefinitionChanged(Date lastUpdate) {
        // Date.equals(null) is false, so a definitionTimestamp that has never been set is always
        // reported as changed.
        return !lastUpdate.equals(definitionTimestamp);
    }

    private boolean isRegionChanged(Date lastUpdate) {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("isRegionChanged({}), regionVersionTimestamp {}", print(lastUpdate), print(regionVersionTimestamp));
        }
        return regionVersionTimestamp == null || Objects.isNull(lastUpdate) || lastUpdate.getTime() != regionVersionTimestamp.getTime();
    }

    private boolean isDomainChanged(Date lastUpdate) {
        return mainTimestamp == null || lastUpdate.getTime() != mainTimestamp.getTime();
    }

    /**
     * A missing DAO value becomes the current time, which differs from the stored one on nearly
     * every call, so a missing timestamp keeps reporting a change.
     */
    private Date getDomainDefinitionLastUpdate() {
        Date lastUpdate = dao.getDomainDefinitionLastUpdate();

        if (lastUpdate == null) {
            lastUpdate = new Date();
        }

        return lastUpdate;
    }

    private Date getRegionLastUpdate() {
        Date lastUpdate = dao.getRegionVersionLastUpdate();

        if (lastUpdate == null) {
            lastUpdate = new Date();
        }

        return lastUpdate;
    }

    private Date getLastUpdate() {
        Date lastUpdate = dao.getLastUpdate();

        if (lastUpdate == null) {
            lastUpdate = new Date();
        }
        return lastUpdate;
    }

    /**
     * Gets profiles whose last update differs from the saved one or which are no longer reported
     *
     * @param lastUpdatesByProfile map profile and last update
     * @param profiles             all profile to load
     * @return codes of profiles that should be reloaded
     */
    public Set<String> getPossibleModification(Map<String, Date> lastUpdatesByProfile, Set<String> profiles) {
        // Reports a profile that is requested and either has no saved stamp or a different one,
        // plus any saved profile the DAO no longer reports, whether or not it is requested.
        // Example: saved {A:t1,B:t2}, reported {A:t1,C:t3} and requested {A,C} give the sorted set
        // [B, C].
        LOGGER.trace("enter possibleModification({})", lastUpdatesByProfile);

        Set<String> profilesToUpdate = new TreeSet<>();

        for (Map.Entry<String, Date> lastUpdate : lastUpdatesByProfile.entrySet()) {
            if (profiles.contains(lastUpdate.getKey())) {
                if (!timestampByProfile.containsKey(lastUpdate.getKey()) || !(timestampByProfile.get(lastUpdate.getKey()).equals(lastUpdate.getValue()))) {
                    profilesToUpdate.add(lastUpdate.getKey());
                }
            }
        }

        for (Map.Entry<String, Date> savedLastUpdate : timestampByProfile.entrySet()) {
            if (!lastUpdatesByProfile.containsKey(savedLastUpdate.getKey())) {
                profilesToUpdate.add(savedLastUpdate.getKey());
            }
        }

        if (!profilesToUpdate.isEmpty()) {
            LOGGER.trace("these profiles should be reloaded: {}", profilesToUpdate);
        }

        return profilesToUpdate;
    }

    public void updateTimestampByProfile(Map<String, Date> lastUpdatesByProfile, String profile) {
        // A null or absent date removes the saved entry, so getPossibleModification stops flagging
        // that profile through its second loop.
        if (lastUpdatesByProfile.get(profile) != null) {
            timestampByProfile.put(profile, lastUpdatesByProfile.get(profile));
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("{} last update set to: {}", profile, print(lastUpdatesByProfile.get(profile)));
            }
        } else {
            timestampByProfile.remove(profile);
            LOGGER.debug(" delete last update for: {}", profile);
        }
    }

    public static String print(Date d) {
        // Returns null for a null date, so it is safe to use inside log arguments.
        return d != null ? SimpleDateFormatPool.get("yyyy-MM-dd HH:mm:ss.SSS").format(d) : null;
    }

    public Map<String, Date> getLastUpdatesByProfile() {
        return dao.getProfileLastUpdates();
    }

    public void updateTimestampsForProfile(String profileCode) {
        Date tmp = dao.getLastUpdateForProfile(profileCode);
        updateTimestampForProfile(profileCode, tmp);
    }

    protected void updateTimestampForProfile(String profileCode, Date tmp) {
        // A null date leaves any saved stamp unchanged.
        if (tmp == null) {
            return;
        }
        // Stores a new Date produced by DateUtils.truncate at the millisecond field, rather than
        // the DAO's own instance.
        Date lastUpdate = DateUtils.truncate(tmp, Calendar.MILLISECOND);
        timestampByProfile.put(profileCode, lastUpdate);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("updateTimestampsForProfile - {}:{}", profileCode, print(lastUpdate));
        }
    }

    public Date getSessionProfileChangeTimestamp(String profileCode, String user) {
        return dao.getLastUpdateForOpenSession(profileCode, user);
    }

}
