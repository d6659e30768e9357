package pl.dormezo.hyperon.runtime.function.log;

import org.slf4j.LoggerFactory;

/**
 * The "log" object of Rhino and Groovy functions: writes to the runtime's function log.
 */
public class Logger {

    private final org.slf4j.Logger log = LoggerFactory.getLogger("hyperon.function");

    public void debug(Object msg) {
        log.debug(String.valueOf(msg));
    }

    public void info(Object msg) {
        log.info(String.valueOf(msg));
    }

    public void warn(Object msg) {
        log.warn(String.valueOf(msg));
    }

    public void error(Object msg) {
        log.error(String.valueOf(msg));
    }
}
