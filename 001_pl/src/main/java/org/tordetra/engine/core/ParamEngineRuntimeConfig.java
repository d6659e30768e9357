package org.tordetra.engine.core;

import java.util.Set;
import java.util.TreeSet;

import org.tordetra.engine.config.ParamEngineConfig;

/**
 * What a running engine was configured with: the codes of its types, matchers and invokers.
 */
public class ParamEngineRuntimeConfig {

    private final ParamEngineConfig config;

    public ParamEngineRuntimeConfig(ParamEngineConfig config) {
        this.config = config;
    }

    public Set<String> getTypes() {
        return new TreeSet<>(config.getTypes().keySet());
    }

    public Set<String> getMatchers() {
        return new TreeSet<>(config.getMatchers().keySet());
    }

    @Override
    public String toString() {
        return "ParamEngineRuntimeConfig[types=" + getTypes() + ", matchers=" + getMatchers() + "]";
    }
}
