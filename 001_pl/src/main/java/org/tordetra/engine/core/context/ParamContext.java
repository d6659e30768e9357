package org.tordetra.engine.core.context;

/**
 * Input of an engine call: values by path, and the input level values the engine worked out for
 * the last parameter read with it.
 */
public interface ParamContext {

    Object get(String path);

    Object[] getLevelValues();

    void setLevelValues(Object... levelValues);
}
