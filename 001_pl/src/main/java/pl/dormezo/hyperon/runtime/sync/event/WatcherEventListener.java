package pl.dormezo.hyperon.runtime.sync.event;

/**
 * Told of every change a watcher finds.
 */
public interface WatcherEventListener {

    void onWatcherEvent(WatcherEvent event);
}
