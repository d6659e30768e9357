package org.tordetra.engine.core.function;

/**
 * Runs functions of one type.
 */
public interface FunctionInvoker {

    Object invoke(Function function, Object... args);
}
