package org.tordetra.engine.core.function;

/**
 * Source of functions.
 */
public interface FunctionRepository {

    /**
     * The function of that name, or null when this repository does not hold it.
     */
    Function loadFunction(String name);
}
