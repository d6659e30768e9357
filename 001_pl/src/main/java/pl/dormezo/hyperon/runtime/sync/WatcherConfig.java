/*
 * Holds a watcher thread's three timings in seconds. The defaults are 10 before the first scan, 3
 * between scans and 30 after a failure. Constructors and the chainable delay, pause and error
 * setters can be mixed: new WatcherConfig(5).error(60) gives 10, 5 and 60. Values are stored as
 * given, with no range checks.
 */
package pl.dormezo.hyperon.runtime.sync;

/**
 * Timing of a watcher thread, in seconds: the delay before the first scan, the pause between
 * scans and the extra pause after a failed scan.
 */
public class WatcherConfig {

    private int startDelaySeconds = 10;

    private int watcherPauseSeconds = 3;

    private int errorPauseSeconds = 30;

    public WatcherConfig() {
    }

    /**
     * Sets only the pause between scans; the start delay and the error pause keep their defaults.
     */
    public WatcherConfig(int watcherPauseSeconds) {
        this.watcherPauseSeconds = watcherPauseSeconds;
    }

    public WatcherConfig(int startDelaySeconds, int watcherPauseSeconds, int errorPauseSeconds) {
        this.startDelaySeconds = startDelaySeconds;
        this.watcherPauseSeconds = watcherPauseSeconds;
        this.errorPauseSeconds = errorPauseSeconds;
    }

    public WatcherConfig delay(int seconds) {
        this.startDelaySeconds = seconds;
        return this;
    }

    public WatcherConfig pause(int seconds) {
        this.watcherPauseSeconds = seconds;
        return this;
    }

    public WatcherConfig error(int seconds) {
        this.errorPauseSeconds = seconds;
        return this;
    }

    public int getStartDelaySeconds() {
        return startDelaySeconds;
    }

    public int getWatcherPauseSeconds() {
        return watcherPauseSeconds;
    }

    public int getErrorPauseSeconds() {
        return errorPauseSeconds;
    }

    @Override
    public String toString() {
        return "[delay=" + startDelaySeconds + "s, pause=" + watcherPauseSeconds + "s, error=" + errorPauseSeconds + "s]";
    }
}
