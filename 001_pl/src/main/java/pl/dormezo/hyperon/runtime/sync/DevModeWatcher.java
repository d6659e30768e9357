/*
 * Polls the dev-mode provider for the newest session update time and clears the provider's session
 * cache whenever that time moves forward. The last seen time is kept between cycles.
 */
package pl.dormezo.hyperon.runtime.sync;

import java.util.Date;

import pl.dormezo.hyperon.runtime.dev.DevModeProvider;

public class DevModeWatcher extends BaseWatcher implements Runnable {

    private final DevModeProvider provider;

    /**
     * Null until the first non-null update time, so the first such time always triggers
     * invalidation.
     */
    private Date timestamp;

    public DevModeWatcher(DevModeProvider provider) {
        this.provider = provider;
    }

    @Override
    public void doWatch() {
        Date maxLastupdate = provider.getSessionMaxLastUpdate();

        if (possibleModification(maxLastupdate)) {
            if (log.isDebugEnabled()) {
                log.debug("newer last update: {}", print(maxLastupdate));
            }

            // The cache is invalidated before the timestamp advances, so a failure here leaves the
            // old timestamp and the next cycle tries again.
            provider.invalidateSessionCache();

            timestamp = maxLastupdate;

            if (log.isDebugEnabled()) {
                log.debug("last update set to: {}", print(timestamp));
            }
        }
    }

    @Override
    protected String getWatcherName() {
        return "devmode-watcher";
    }

    private boolean possibleModification(Date lastUpdate) {
        // A null time never counts as a change. With a stored time of 1000 ms, 1000 gives false
        // and 1001 gives true.
        return lastUpdate != null && (timestamp == null || lastUpdate.getTime() > timestamp.getTime());
    }

}
