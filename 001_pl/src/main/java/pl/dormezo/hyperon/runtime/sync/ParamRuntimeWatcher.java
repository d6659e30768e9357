/*
 * Links the prepared-parameter cache to the parameter provider for the RuntimeWatcher base. It
 * reports each cached parameter as a Trackable of id, cache key and last update time, taken from
 * the parameter metadata. isChanged widens the base comparison with a master check. A cached slave
 * parameter also counts as changed when its master's last update is not before the slave's load
 * time. A parameter that has left the cache also counts as changed. The master is looked up in the
 * cache first and loaded from the provider only on a miss.
 */
package pl.dormezo.hyperon.runtime.sync;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.tordetra.engine.core.prepared.CacheEntry;
import org.tordetra.engine.core.prepared.PreparedParamCache;
import org.tordetra.engine.core.prepared.PreparedParameter;

import pl.dormezo.hyperon.runtime.core.versioninterceptor.VersionInterceptor;
import pl.dormezo.hyperon.runtime.exception.HyperonIllegalStateException;
import pl.dormezo.hyperon.runtime.model.MpParameter;
import pl.dormezo.hyperon.runtime.provider.MpParameterProvider;
import pl.dormezo.hyperon.runtime.sync.event.ElementType;

/**
 * Parameter runtime watcher implementation based on {@link MpParameterProvider}. If a cached parameter is a slave and its master
 * was updated after the slave was loaded, the cached parameter is treated as changed.
 */
public class ParamRuntimeWatcher extends RuntimeWatcher {
    private final MpParameterProvider provider;

    private final VersionInterceptor versionInterceptor;

    private final PreparedParamCache indexCache;

    public ParamRuntimeWatcher(MpParameterProvider provider,
                               PreparedParamCache indexCache,
                               VersionInterceptor versionInterceptor) {
        this.provider = provider;
        this.indexCache = indexCache;
        this.versionInterceptor = versionInterceptor;
    }

    @Override
    protected String getWatcherName() {
        return "param-watcher";
    }

    @Override
    public Date getLastUpdate() {
        return provider.getLastUpdate();
    }

    @Override
    public List<Trackable> getAllLastUpdates() {
        return provider.getAllLastUpdates();
    }

    @Override
    public List<Trackable> getAllCached() {
        List<CacheEntry<PreparedParameter>> all = indexCache.list();

        List<Trackable> result = new ArrayList<>(all.size());
        for (CacheEntry<PreparedParameter> entry : all) {
            String key = entry.getKey();

            // Cache entries with a null value or null metadata give an empty Optional and are left
            // out of the list.
            getMetadata(entry.getValue())
                    .map(metadata -> new Trackable(metadata.getId(), key, metadata.getLastUpdate()))
                    .ifPresent(result::add);
        }

        return result;
    }

    @Override
    boolean isChanged(Trackable cached, Trackable fresh) {
        // Short-circuit order matters: the costly master check runs only when the base comparison
        // reports no change.
        return super.isChanged(cached, fresh) || isMasterChanged(cached);
    }

    /**
     * Checks if cached parameter is a slave whose master was updated after the slave was loaded (expensive operation).
     * Returns true when the parameter is no longer in cache.
     */
    private boolean isMasterChanged(Trackable cached) {
        // A non-slave gives false. A parameter no longer in the cache gives true, so it is treated
        // as changed.
        return getCachedParameter(cached)
                .map(cachedParam -> cachedParam.isSlave() && isMasterUpdatedAfterSlaveLoad(cachedParam))
                .orElse(true);
    }

    private Optional<MpParameter> getCachedParameter(Trackable cached) {
        return getMetadata(indexCache.get(cached.getCode()));
    }

    private boolean isMasterUpdatedAfterSlaveLoad(MpParameter slaveParameter) {
        return isMasterUpdatedAfterSlaveLoad(getMasterParameter(slaveParameter), slaveParameter);
    }

    private MpParameter getMasterParameter(MpParameter slaveParameter) {
        // The master's name is decorated by the version interceptor so it matches the uid used as
        // the cache key.
        String masterUid = versionInterceptor.decorateParameterUid(slaveParameter.getMasterName());

        PreparedParameter masterFromCache = indexCache.get(masterUid);
        // On a cache miss the master is loaded from the provider for this comparison only; nothing
        // here stores it in the cache.
        return Objects.isNull(masterFromCache) ?
                (MpParameter) provider.load(masterUid).getMetadata() :
                getMetadata(masterFromCache)
                        .orElseThrow(() -> new HyperonIllegalStateException(
                                "metadata cannot be null from not null prepared parameter"));
    }

    private boolean isMasterUpdatedAfterSlaveLoad(MpParameter masterParameter, MpParameter slaveParameter) {
        // Equal times count as updated. A master last updated at 10:00:00.000 with a slave loaded
        // at 10:00:00.000 gives true.
        boolean masterUpdatedAfterSlaveLoad = !masterParameter.getLastUpdate().before(slaveParameter.getLoadedAt());
        if (masterUpdatedAfterSlaveLoad) {
            log.debug("cached slave parameter:{} must be invalidated, its master:{} was updated after slave load time",
                    slaveParameter, masterParameter);
        }
        return masterUpdatedAfterSlaveLoad;
    }

    private Optional<MpParameter> getMetadata(PreparedParameter masterParameter) {
        // Null input or null metadata gives an empty Optional; otherwise the metadata is cast to
        // MpParameter.
        return Optional.ofNullable(masterParameter)
                .map(mp -> (MpParameter) mp.getMetadata());
    }

    @Override
    public void invalidate(int id) {
        // The cache is invalidated by parameter id.
        indexCache.invalidate(id);
    }

    @Override
    public ElementType getElementType() {
        return ElementType.PARAMETER;
    }

}
