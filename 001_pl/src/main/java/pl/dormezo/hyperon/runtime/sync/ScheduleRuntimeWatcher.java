/*
 * Keeps a schedule provider current by reloading it when the watcher starts and whenever a freshly
 * computed hash differs from the hash the provider holds.
 */
package pl.dormezo.hyperon.runtime.sync;

import pl.dormezo.hyperon.runtime.provider.MpScheduleProvider;

public class ScheduleRuntimeWatcher extends BaseWatcher {

    private final MpScheduleProvider provider;

    public ScheduleRuntimeWatcher(MpScheduleProvider provider) {
        this.provider = provider;
    }

    @Override
    protected void initWatcher() {
        provider.reload();
    }

    @Override
    public void doWatch() {
        log.trace("checking schedule cache...");

        int hash = provider.computeHash();
        // Any difference triggers a reload, not only a larger value.
        if (hash != provider.hash()) {
            log.debug("discovered hash change: local={}, database={}", provider.hash(), hash);
            provider.reload();
        }
    }

    @Override
    protected String getWatcherName() {
        return "schedule-watcher";
    }
}
