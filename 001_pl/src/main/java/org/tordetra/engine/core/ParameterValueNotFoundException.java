package org.tordetra.engine.core;

/**
 * No row of a parameter that may not be empty matches the input.
 */
public class ParameterValueNotFoundException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ParameterValueNotFoundException(String message) {
        super(message);
    }
}
