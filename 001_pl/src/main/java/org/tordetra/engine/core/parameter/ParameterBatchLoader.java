package org.tordetra.engine.core.parameter;

/**
 * Loader of a parameter's rows in batches.
 */
public interface ParameterBatchLoader {
}
