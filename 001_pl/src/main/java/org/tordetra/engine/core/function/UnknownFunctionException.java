package org.tordetra.engine.core.function;

/**
 * No repository holds a function of that name.
 */
public class UnknownFunctionException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public UnknownFunctionException(String name) {
        super("unknown function: " + name);
    }
}
