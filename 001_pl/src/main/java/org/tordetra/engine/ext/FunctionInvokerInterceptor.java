package org.tordetra.engine.ext;

import org.tordetra.engine.core.context.ParamContext;

/**
 * Runs the calls the engine makes for input levels fed by a function or another parameter.
 */
public interface FunctionInvokerInterceptor {

    Object invokeFunction(String name, ParamContext ctx, Object... args);
}
