/*
 * Clock that reads System.currentTimeMillis, milliseconds since the epoch.
 */
package pl.dormezo.hyperon.runtime.utils;

/**
 * The system's clock.
 */
public class SystemClock implements Clock {

    @Override
    public long getTime() {
        return System.currentTimeMillis();
    }
}
