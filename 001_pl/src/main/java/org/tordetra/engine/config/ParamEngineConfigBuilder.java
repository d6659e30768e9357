/*
 * Collects configuration through chained calls into one ParamEngineConfig instance and finishes it
 * in build. There, function repositories are sorted by their order and copied in, missing caches
 * get map-backed defaults, and built-in types fill codes that are still free. Every with-method
 * writes straight into the shared config except the function repositories, which wait in a
 * separate list until build sorts them.
 */
package org.tordetra.engine.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.tordetra.engine.annotated.annotations.ParamType;
import org.tordetra.engine.cache.MapFunctionCache;
import org.tordetra.engine.cache.MapPreparedParamCache;
import org.tordetra.engine.core.function.FunctionCache;
import org.tordetra.engine.core.function.FunctionInvoker;
import org.tordetra.engine.core.function.FunctionRepository;
import org.tordetra.engine.core.matcher.Matcher;
import org.tordetra.engine.core.parameter.ParamRepository;
import org.tordetra.engine.core.prepared.PreparedParamCache;
import org.tordetra.engine.core.type.Type;
import org.tordetra.engine.types.date.DateType;
import org.tordetra.engine.types.datetime.DatetimeType;
import org.tordetra.engine.types.integer.IntegerType;
import org.tordetra.engine.types.number.NumberType;
import org.tordetra.engine.types.string.StringType;

/**
 * Fluent builder of {@link ParamEngineConfig}. With annotation scanning on (the default), the
 * engine's own annotated types are registered under their codes unless a type of that code was
 * given.
 */
public class ParamEngineConfigBuilder {

    private final ParamEngineConfig config = new ParamEngineConfig();

    /**
     * Pending function repositories with their order; only build moves them into the config.
     */
    private final List<OrderedRepository> functionRepositories = new ArrayList<>();

    /**
     * On by default; withAnnotationScanDisabled leaves the type map to explicit withType calls.
     */
    private boolean annotationScan = true;

    private ParamEngineConfigBuilder() {
    }

    public static ParamEngineConfigBuilder paramEngineConfig() {
        return new ParamEngineConfigBuilder();
    }

    public ParamEngineConfigBuilder withAnnotationScanDisabled() {
        annotationScan = false;
        return this;
    }

    /**
     * Appends in argument order, which is the order the engine asks them in.
     */
    public ParamEngineConfigBuilder withParameterRepositories(ParamRepository... repositories) {
        config.parameterRepositories.addAll(Arrays.asList(repositories));
        return this;
    }

    public ParamEngineConfigBuilder withFunctionRepository(String code, int order, FunctionRepository repository) {
        functionRepositories.add(new OrderedRepository(code, order, repository));
        return this;
    }

    public ParamEngineConfigBuilder withFunctionInvoker(String type, FunctionInvoker invoker) {
        config.invokers.put(type, invoker);
        return this;
    }

    public ParamEngineConfigBuilder withParameterCache(PreparedParamCache cache) {
        config.parameterCache = cache;
        return this;
    }

    public ParamEngineConfigBuilder withFunctionCache(FunctionCache cache) {
        config.functionCache = cache;
        return this;
    }

    /**
     * A later call with the same code replaces the earlier type. Because the scan runs only in
     * build, a type given here keeps its code whether this is called before or after other setup.
     */
    public ParamEngineConfigBuilder withType(String code, Type<?> type) {
        config.types.put(code, type);
        return this;
    }

    public ParamEngineConfigBuilder withMatcher(String code, Matcher matcher) {
        config.matchers.put(code, matcher);
        return this;
    }

    public ParamEngineConfig build() {
        // List.sort is stable, so repositories with equal order keep the order they were added in;
        // orders 5, 1, 5 give the second, then the first, then the third.
        functionRepositories.sort(Comparator.comparingInt(r -> r.order));
        for (OrderedRepository r : functionRepositories) {
            config.functionRepositories.add(r.repository);
        }
        if (config.parameterCache == null) {
            config.parameterCache = new MapPreparedParamCache();
        }
        if (config.functionCache == null) {
            config.functionCache = new MapFunctionCache();
        }
        if (annotationScan) {
            for (Type<?> type : Arrays.<Type<?>>asList(new StringType(), new NumberType(), new IntegerType(),
                    new DateType(), new DatetimeType())) {
                // Reads each built-in type's ParamType code from its class; putIfAbsent keeps any
                // type already given under that code.
                config.types.putIfAbsent(type.getClass().getAnnotation(ParamType.class).value(), type);
            }
        }
        return config;
    }

    private static final class OrderedRepository {
        private final String code;
        private final int order;
        private final FunctionRepository repository;

        private OrderedRepository(String code, int order, FunctionRepository repository) {
            this.code = code;
            this.order = order;
            this.repository = repository;
        }

        @Override
        public String toString() {
            // The code is used only here, for display.
            return code + "(" + order + ")";
        }
    }
}
