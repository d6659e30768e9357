/*
 * Holds the repositories, invokers, types, matchers and caches an engine reads. The builder in the
 * same package writes the package-private fields directly, and the engine reads them through the
 * getters. The maps keep insertion order, and the caches stay null until build fills any that were
 * not given.
 */
package org.tordetra.engine.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.tordetra.engine.core.function.FunctionCache;
import org.tordetra.engine.core.function.FunctionInvoker;
import org.tordetra.engine.core.function.FunctionRepository;
import org.tordetra.engine.core.matcher.Matcher;
import org.tordetra.engine.core.parameter.ParamRepository;
import org.tordetra.engine.core.prepared.PreparedParamCache;
import org.tordetra.engine.core.type.Type;
import org.tordetra.engine.core.type.TypeRepository;

/**
 * Everything an engine is built from; made by {@link ParamEngineConfigBuilder}.
 */
public class ParamEngineConfig implements TypeRepository {

    /**
     * Asked in list order by the engine; the first repository that loads a parameter wins.
     */
    final List<ParamRepository> parameterRepositories = new ArrayList<>();

    /**
     * Function repositories in ascending order.
     */
    final List<FunctionRepository> functionRepositories = new ArrayList<>();

    final Map<String, FunctionInvoker> invokers = new LinkedHashMap<>();

    final Map<String, Type<?>> types = new LinkedHashMap<>();

    final Map<String, Matcher> matchers = new LinkedHashMap<>();

    PreparedParamCache parameterCache;

    FunctionCache functionCache;

    ParamEngineConfig() {
    }

    /**
     * Null when no type is registered under that code; the engine turns that into an error while
     * preparing a parameter.
     */
    @Override
    public Type<?> getType(String typeName) {
        return types.get(typeName);
    }

    public Matcher getMatcher(String code) {
        return matchers.get(code);
    }

    public FunctionInvoker getFunctionInvoker(String type) {
        return invokers.get(type);
    }

    /**
     * Read-only view over the live list, not a copy.
     */
    public List<ParamRepository> getParameterRepositories() {
        return Collections.unmodifiableList(parameterRepositories);
    }

    public List<FunctionRepository> getFunctionRepositories() {
        return Collections.unmodifiableList(functionRepositories);
    }

    public Map<String, Type<?>> getTypes() {
        return Collections.unmodifiableMap(types);
    }

    public Map<String, Matcher> getMatchers() {
        return Collections.unmodifiableMap(matchers);
    }

    public PreparedParamCache getParameterCache() {
        return parameterCache;
    }

    public FunctionCache getFunctionCache() {
        return functionCache;
    }
}
