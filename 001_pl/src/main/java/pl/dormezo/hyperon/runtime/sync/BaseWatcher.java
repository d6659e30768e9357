/*
 * Runs a polling loop on its own named thread. start creates the thread, and run waits the start
 * delay, calls initWatcher once, and then repeats watch and a pause until stopped. Subclasses
 * supply doWatch and the thread name. The running flag and the thread reference are volatile so
 * stop, called from another thread, is seen by the loop. A runtime exception in doWatch is logged
 * and followed by an extra error pause rather than ending the thread.
 */
package pl.dormezo.hyperon.runtime.sync;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.types.date.SimpleDateFormatPool;

/**
 * Base Hyperon watcher thread for detecting metadata updates.
 *
 * Checks for update events periodically and can manage cache.
 * Triggers cache invalidation.
 *
 *
 */
public abstract class BaseWatcher implements Runnable {

    protected final Logger log = LoggerFactory.getLogger(getClass());

    /**
     * Cleared by stop and checked by the loop after every pause.
     */
    protected volatile boolean running = true;

    protected WatcherConfig config;

    /**
     * The loop also requires the current thread to be this one. After a second start, a thread
     * from an earlier start ends at its next check.
     */
    private volatile Thread watcherThread;

    public BaseWatcher() {
        this.config = new WatcherConfig();
    }

    /**
     * Runs the current thread sleep for provided time in seconds
     */
    void sleep(int seconds) {
        try {
            // Multiplying by a long avoids int overflow for large second counts.
            Thread.sleep(seconds * 1000L);
        } catch (InterruptedException e) {
            log.warn("Thread sleep was interrupted: {}", e);
            // The interrupt flag is restored, so a further sleep on this thread is cut short at
            // once; after stop, running is false and the loop exits.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Starts watcher thread.
     */
    public void start() {
        log.info("starting watcher {} with configuration: {}.",
                getWatcherName(), config);
        // Reset before the thread starts so a watcher stopped earlier can be started again.
        running = true;
        watcherThread = new Thread(this, getWatcherName());
        watcherThread.start();
    }

    /**
     * Stops watcher thread.
     */
    public void stop() {
        log.info("stopping watcher: {}", getWatcherName());
        running = false;
        // The interrupt wakes the thread from its current pause so it sees running is false
        // without waiting the full delay.
        watcherThread.interrupt();
    }

    @Override
    public void run() {
        log.info("Sync watcher started.");

        sleep(config.getStartDelaySeconds());

        // Checked after the start delay, so a stop during the delay skips initialization.
        if (running && Thread.currentThread() == watcherThread) {
            initWatcher();
        }

        while (running && Thread.currentThread() == watcherThread) {
            watch();
            sleep(config.getWatcherPauseSeconds());
        }

        log.info("Sync watcher stopped.");
    }

    protected void initWatcher() {
        // empty
    }

    /**
     * <p>
     * Performs watching for MP changes.
     * </p>
     */
    protected void watch() {
        try {
            doWatch();
        } catch (RuntimeException e) {
            // Only RuntimeException is caught; any Error propagates and ends the thread. The error
            // pause is added before the normal pause.
            log.error("", e);
            sleep(config.getErrorPauseSeconds());
        }
    }

    /**
     * Template method for watching.
     */
    protected abstract void doWatch();

    public boolean isRunning() {
        return running;
    }

    public void setConfig(WatcherConfig config) {
        this.config = config;
    }

    public WatcherConfig getConfig() {
        return config;
    }

    protected String print(Date d) {
        // A null date prints as null instead of throwing.
        return d != null ? SimpleDateFormatPool.get("yyyy-MM-dd HH:mm:ss.SSS").format(d) : null;
    }

    protected abstract String getWatcherName();

}
