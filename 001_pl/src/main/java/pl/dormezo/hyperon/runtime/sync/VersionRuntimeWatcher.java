/*
 * Polls the maximum version change date, and when it moves forward, reloads all region versions
 * keyed by id and diffs them against the previous snapshot. For regions with created or changed
 * versions, every function and parameter the DAO lists for that region is invalidated in the
 * caches by code. After each such pass, the fresh snapshot and the new timestamp replace the old
 * ones, so the next diff is made against them. initWatcher seeds the first snapshot.
 */
package pl.dormezo.hyperon.runtime.sync;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.tordetra.engine.core.function.FunctionCache;
import org.tordetra.engine.core.prepared.PreparedParamCache;

import pl.dormezo.hyperon.runtime.dao.VersionJdbcDao;
import pl.dormezo.hyperon.runtime.model.MpVersion;

/**
 * Watches region versions by their last change date and invalidates cached
 * functions and parameters of regions whose versions were created or updated.
 */
public class VersionRuntimeWatcher extends BaseWatcher implements Runnable {

    private final VersionJdbcDao dao;

    private final FunctionCache functionCache;

    private final PreparedParamCache paramCache;

    /**
     * Previous snapshot of versions by id; it is replaced wholesale after each checked pass,
     * whether or not anything changed.
     */
    private Map<Integer, MpVersion> versionMap = new HashMap<>();

    /**
     * Maximum last-update date at the last full sync; it is null until then, so the first non-null
     * date triggers a sync.
     */
    protected Date timestamp;

    public VersionRuntimeWatcher(VersionJdbcDao dao, FunctionCache functionCache, PreparedParamCache paramCache) {
        this.dao = dao;
        this.functionCache = functionCache;
        this.paramCache = paramCache;
    }

    @Override
    public void doWatch() {
        Date lastUpdate = dao.getMaxLastUpdate();
        if (possibleModification(lastUpdate)) {
            if (log.isDebugEnabled()) {
                log.debug("newer last update: {}", print(lastUpdate));
            }

            // sync map of versions
            Map<Integer, MpVersion> freshMap = dao.getAllRegionVersions();
            SyncResult<MpVersion> result = sync(versionMap, freshMap);

            if (result.hasAnyChanges()) {
                log.debug("detected version modifications: {}", result);
                invalidateTrackedElements(result);
            }

            // Replacing the snapshot even when nothing changed keeps the next diff from reporting
            // the same differences again.
            versionMap = freshMap;

            // update timestamp, because we synced our set of versions with DB
            timestamp = lastUpdate;
            if (log.isDebugEnabled()) {
                log.debug("last update set to: {}", print(timestamp));
            }
        }
    }
    
    /**
     * Deleted versions are not included; a region with several changed versions appears only once
     * because of the set.
     */
    private Set<Integer> getRegionsNeededToInvalidate(SyncResult<MpVersion> sync) {
        Set<Integer> regionIdSet = new HashSet<>();
        for (MpVersion ver : sync.getUpdated()) {
            regionIdSet.add(ver.getRegionId());
        }
        for (MpVersion ver : sync.getCreated()) {
            regionIdSet.add(ver.getRegionId());
        }
        return regionIdSet;
    }

    private void invalidateTrackedElements(SyncResult<MpVersion> sync) {
        Set<Integer> regionIdSet = getRegionsNeededToInvalidate(sync);
        
        for (Integer regionId : regionIdSet) {
            log.debug("invalidating function for region: {}", regionId);
            for (String code : dao.getFunctionsWithRegion(regionId)) {
                invalidateFunction(code);
            }
            log.debug("invalidating parameters for region: {}", regionId);
            for (String code : dao.getParametersWithRegion(regionId)) {
                invalidateParameter(code);
            }
        }
    }

    /**
     * A version whose id is in both maps counts as updated when its dates differ, one only in the
     * fresh map as created, and one only in the previous map as deleted; e.g. previous {1,2} and
     * fresh {2,3} with version 2 redated gives updated [2], created [3], deleted [1].
     */
    public SyncResult<MpVersion> sync(Map<Integer, MpVersion> prevMap, Map<Integer, MpVersion> freshMap) {
        SyncResult<MpVersion> result = new SyncResult<>();

        Collection<MpVersion> currList = freshMap.values();
        Collection<MpVersion> prevList = prevMap.values();

        for (MpVersion curr : currList) {
            int vid = curr.getId();
            MpVersion prev = prevMap.get(vid);
            if (prev != null && !eq(prev, curr)) {
                result.addUpdated(curr);
            }

            if (prev == null) {
                result.addCreated(curr);
            }
        }

        // zeby wykryc usuniety obiekt nie ma innej opcji niz przejsc po calej liscie stanu poprzedniego
        for (MpVersion prev : prevList) {
            int vid = prev.getId();
            if (!freshMap.containsKey(vid)) {
                result.addDeleted(prev);
            }
        }

        return result;
    }

    private boolean eq(MpVersion v1, MpVersion v2) {
        Date d1 = v1.getLastUpdate();
        Date d2 = v2.getLastUpdate();
        // The same reference or equal dates count as unchanged, so two null dates are equal, while
        // null and non-null differ.
        return d1 == d2 || (d1 != null && d1.equals(d2));
    }

    private void invalidateFunction(String code) {
        // tordetra uses code for ids
        functionCache.invalidate(code);
    }

    private void invalidateParameter(String code) {
        // tordetra uses code for ids
        paramCache.invalidate(code);
    }

    private boolean possibleModification(Date lastUpdate) {
        // Same strictly-later rule as in RuntimeWatcher: an equal date does not trigger a sync,
        // and a null date never does.
        return lastUpdate != null && (timestamp == null || lastUpdate.getTime() > timestamp.getTime());
    }

    @Override
    protected void initWatcher() {
        // Without this seed the previous map is empty, and the first sync would mark every version
        // as created and invalidate all their regions.
        versionMap = dao.getAllRegionVersions();
    }

    @Override
    protected String getWatcherName() {
        return "version-watcher";
    }
}
