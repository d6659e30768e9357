package org.tordetra.engine.core.function;

/**
 * Function as loaded from a repository; its type names the invoker that runs it.
 */
public interface Function {

    String getName();

    String getType();
}
