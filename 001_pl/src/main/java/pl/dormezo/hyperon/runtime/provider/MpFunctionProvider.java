/*
 * Loads a function for the engine from the database by uid, and times each load in the shared
 * function profiler. The uid string is parsed into code, version and sid, which select the
 * function through the DAO. The two last-update accessors pass the DAO's change tracking through
 * to callers.
 */
package pl.dormezo.hyperon.runtime.provider;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.core.function.FunctionRepository;

import pl.dormezo.hyperon.runtime.dao.FunctionJdbcDao;
import pl.dormezo.hyperon.runtime.helper.uid.Uid;
import pl.dormezo.hyperon.runtime.helper.uid.UidParser;
import pl.dormezo.hyperon.runtime.model.MpFunction;
import pl.dormezo.hyperon.runtime.profiler.engine.EngineProfiler;
import pl.dormezo.hyperon.runtime.sync.Trackable;

/**
 * Function provider, loads functions from database.
 *
 */
public class MpFunctionProvider implements FunctionRepository {

    private final Logger log = LoggerFactory.getLogger(getClass());

    private final FunctionJdbcDao dao;

    private final EngineProfiler profiler = EngineProfiler.FUNCTION;

    public MpFunctionProvider(FunctionJdbcDao dao) {
        this.dao = dao;
    }

    @Override
    public MpFunction loadFunction(String uid) {
        long t = System.currentTimeMillis();
        try {
            return load(uid);
        } finally {
            // Recorded in finally, so a load that throws is still timed.
            profiler.addLoadMeasure(uid, t, System.currentTimeMillis());
        }
    }

    private MpFunction load(String uid) {
        log.debug("loading function, uid={}", uid);
        Uid spec = UidParser.parseUid(uid);
        // Whatever the DAO returns for these three parts goes back to the engine unchanged.
        return dao.getFunction(spec.getCode(), spec.getVersion(), spec.getSid());
    }

    public Date getLastUpdate() {
        return dao.getMaxLastUpdate();
    }

    public List<Trackable> getAllLastUpdates() {
        return dao.getAllLastUpdates();
    }
}
