/*
 * Loads parameters for the engine from the database and answers their entry lookups. A load parses
 * the uid and fetches the parameter through the DAO. It then resolves externally stored values,
 * applies distinct filtering and caches a copy of the definition under the parameter id.
 * findEntries looks that definition up by id to decide whether entries come from an external SQL
 * source or from the DAO, and in the DAO case it resolves external values afterwards. A fair
 * semaphore limits how many loads run at once, and each load, including its time spent queued, is
 * timed in the parameter profiler.
 */
package pl.dormezo.hyperon.runtime.provider;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.core.parameter.ParamRepository;
import org.tordetra.engine.core.parameter.Parameter;
import org.tordetra.engine.core.parameter.ParameterBatchLoader;
import org.tordetra.engine.core.parameter.ParameterEntry;

import pl.dormezo.hyperon.runtime.core.extdatasource.ExternalDataSourceProvider;
import pl.dormezo.hyperon.runtime.dao.ParameterJdbcDao;
import pl.dormezo.hyperon.runtime.dao.external.ExternalStorageDao;
import pl.dormezo.hyperon.runtime.dao.util.ConnectionInterceptor;
import pl.dormezo.hyperon.runtime.distinct.DistinctFilter;
import pl.dormezo.hyperon.runtime.helper.MpHelper;
import pl.dormezo.hyperon.runtime.helper.uid.Uid;
import pl.dormezo.hyperon.runtime.helper.uid.UidParser;
import pl.dormezo.hyperon.runtime.model.MpParameter;
import pl.dormezo.hyperon.runtime.profiler.engine.EngineProfiler;
import pl.dormezo.hyperon.runtime.provider.external.ExtSqlExecutor;
import pl.dormezo.hyperon.runtime.sync.PidCache;
import pl.dormezo.hyperon.runtime.sync.Trackable;

/**
 * Parameter provider.
 *
 * Main entry point for loading parameters from database.
 *
 */
public class MpParameterProvider implements ParamRepository {

    private final Logger log = LoggerFactory.getLogger(getClass());
    private final ParameterJdbcDao dao;
    private final ExternalStorageDao externalDao;
    private final MpHelper helper = new MpHelper();
    private final DistinctFilter distinct = new DistinctFilter();
    private final EngineProfiler profiler = EngineProfiler.PARAMETER;
    /**
     * Filled by _load and read by findEntries, which expects the definition for a pid to have been
     * cached here by an earlier load.
     */
    private final PidCache pidCache = new PidCache();
    private final int maxConcurrentLoads;

    /**
     * Counts loads that hold a permit. It rises after acquire and falls before release, so it
     * stays within the permit count.
     */
    private final AtomicInteger concurrentLoadCounter = new AtomicInteger();

    private final Semaphore semaphore;
    private final ExtSqlExecutor extSqlExecutor;

    public MpParameterProvider(ParameterJdbcDao dao,
                               ExternalStorageDao externalDao,
                               int maxConcurrentLoads,
                               ExternalDataSourceProvider externalDataSourceProvider,
                               ConnectionInterceptor connectionInterceptor) {
        this.dao = dao;
        this.externalDao = externalDao;
        this.maxConcurrentLoads = maxConcurrentLoads;
        // Fair mode gives permits to waiting threads in arrival order, so queued loads run first
        // come, first served.
        this.semaphore = new Semaphore(maxConcurrentLoads, true);
        this.extSqlExecutor = new ExtSqlExecutor(externalDataSourceProvider, connectionInterceptor);
    }

    public MpParameterProvider(ParameterJdbcDao dao, ExternalStorageDao externalDao, int maxConcurrentLoads) {
        this(dao, externalDao, maxConcurrentLoads, null, null);
    }

    public MpParameterProvider(ParameterJdbcDao dao, ExternalStorageDao externalDao) {
        // Defaults to three concurrent loads, with no external data source and no connection
        // interceptor.
        this(dao, externalDao, 3);
    }

    @Override
    public Parameter load(String uid) {
        long t = System.currentTimeMillis();
        try {
            return loadWithQueue(uid);
        } finally {
            // The measure spans loadWithQueue, so time spent waiting for a permit is included.
            profiler.addLoadMeasure(uid, t, System.currentTimeMillis());
        }
    }

    private Parameter _load(String uid) {
        log.debug("enter load, uid={}", uid);

        MpParameter p = doLoad(uid);
        if (p != null) {
            // External values are resolved before distinct filtering runs.
            if (p.hasExternalStorage()) {
                externalDao.resolveExternalValues(p);
            }

            if (p.isDistinct()) {
                distinct.filter(p);
            }

            // The metadata is a copy taken after filtering; the cache and the parameter share that
            // same copy.
            MpParameter metadata = helper.copyDefinition(p);
            pidCache.set(p.getId(), metadata);
            p.setMetadata(metadata);
        }

        return p;
    }

    private Parameter loadWithQueue(String uid) {
        try {
            // Waits until a permit is free and keeps waiting if interrupted, so interruption
            // cannot pull a thread out of the queue.
            semaphore.acquireUninterruptibly();
            concurrentLoadCounter.incrementAndGet();
            return _load(uid);
        } finally {
            concurrentLoadCounter.decrementAndGet();
            semaphore.release();
        }
    }

    private MpParameter doLoad(String uid) {
        Uid spec = UidParser.parseUid(uid);
        return dao.getParameter(spec.getCode(), spec.getVersion(), spec.getSid(), spec.getMid());
    }

    public Date getLastUpdate() {
        return dao.getMaxLastUpdate();
    }

    public List<Trackable> getAllLastUpdates() {
        return dao.getAllLastUpdates();
    }

    @Override
    public Collection<ParameterEntry> findEntries(int pid, String[] inputLevels) {
        MpParameter def = pidCache.get(pid);

        // Externally sourced parameters are answered entirely by the SQL executor, bypassing both
        // the DAO and external value resolution.
        if (def.isExternalSource()) {
            return extSqlExecutor.findEntries(def, inputLevels);
        }

        Collection<ParameterEntry> result = dao.findEntries(pid, inputLevels);

        if (def.hasExternalStorage()) {
            externalDao.resolveExternalValues(def, result);
        }

        return result;
    }

    @Override
    public ParameterBatchLoader batchLoad(String parameterName) {
        // Batch loading and listing parameters are not offered by this repository.
        throw new UnsupportedOperationException();
    }

    @Override
    public Set<String> listParameters() {
        throw new UnsupportedOperationException();
    }

    public PidCache getPidCache() {
        return pidCache;
    }

    public int getMaxConcurrentLoads() {
        return maxConcurrentLoads;
    }

    public int getNumberOfLoadsInProgress() {
        return concurrentLoadCounter.get();
    }
}
