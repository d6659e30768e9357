package org.tordetra.engine.core;

import org.tordetra.engine.core.context.ParamContext;
import org.tordetra.engine.core.output.ParamValue;

/**
 * Reads parameters and calls functions.
 */
public interface ParamEngine {

    /**
     * The rows of the parameter that match the context, or null when none does and the parameter
     * may be empty.
     */
    ParamValue get(String uid, ParamContext ctx);

    /**
     * Calls the function; by convention the first argument is the context.
     */
    Object callFunction(String uid, Object... args);

    ParamEngineRuntimeConfig runtimeConfiguration();
}
