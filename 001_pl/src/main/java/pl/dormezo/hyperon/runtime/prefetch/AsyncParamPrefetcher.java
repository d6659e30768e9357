/*
 * Runs ParamInitializer.initialize for each listed parameter code, in list order, on one
 * background thread that each prefetch call starts. It logs any failure per parameter and logs the
 * total time at the end.
 */
package pl.dormezo.hyperon.runtime.prefetch;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads the listed parameters one by one on a daemon thread, so startup does not wait for them.
 */
public class AsyncParamPrefetcher {

    private static final Logger log = LoggerFactory.getLogger(AsyncParamPrefetcher.class);

    private final List<String> params;

    private final ParamInitializer initializer;

    public AsyncParamPrefetcher(List<String> params, ParamInitializer initializer) {
        this.params = params;
        this.initializer = initializer;
    }

    public void prefetch() {
        Thread thread = new Thread(() -> {
            long t = System.currentTimeMillis();
            for (String param : params) {
                try {
                    initializer.initialize(param);
                } catch (RuntimeException e) {
                    log.warn("failed to prefetch parameter {}", param, e);
                }
            }
            log.info("prefetched {} parameters in {} ms", params.size(), System.currentTimeMillis() - t);
        }, "param-prefetch");
        // A daemon thread, so an unfinished prefetch does not keep the JVM from exiting.
        thread.setDaemon(true);
        thread.start();
    }
}
