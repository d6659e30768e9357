package org.tordetra.engine.core;

/**
 * No repository holds a parameter of that name.
 */
public class UnknownParameterException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public UnknownParameterException(String name) {
        super("unknown parameter: " + name);
    }
}
