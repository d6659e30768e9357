/*
 * Evaluates named parameters and functions through the wrapped ParamEngine and serves domain
 * objects from a DomainCache, with the VersionInterceptor standing between callers and both.
 * Parameter and function names pass through the interceptor before the engine sees them. Domain
 * lookups ask the interceptor for the effective versions and date of the profile. Every
 * effective-version setter and clearer here only forwards to the interceptor, so its state is what
 * later get, call and getDomain calls see. Parameter results are post-processed according to their
 * metadata: distinct rows are filtered first, then rows are sorted.
 */
package pl.dormezo.hyperon.runtime.core;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import org.tordetra.engine.core.ParamEngine;
import org.tordetra.engine.core.ParamEngineRuntimeConfig;
import org.tordetra.engine.core.context.ParamContext;
import org.tordetra.engine.core.output.ParamValue;

import pl.dormezo.hyperon.runtime.core.domain.DomainCache;
import pl.dormezo.hyperon.runtime.core.versioninterceptor.EffectiveVersionConfiguration;
import pl.dormezo.hyperon.runtime.core.versioninterceptor.VersionInterceptor;
import pl.dormezo.hyperon.runtime.distinct.DistinctFilter;
import pl.dormezo.hyperon.runtime.exception.HyperonIllegalStateException;
import pl.dormezo.hyperon.runtime.model.HyperonDomainObject;
import pl.dormezo.hyperon.runtime.model.MpParameter;
import pl.dormezo.hyperon.runtime.model.proxy.HyperonDomainObjectProxy;
import pl.dormezo.hyperon.runtime.model.region.RegionVersionIdentifier;
import pl.dormezo.hyperon.runtime.profiler.engine.EngineProfiler;
import pl.dormezo.hyperon.runtime.rhino.value.RhinoParamValue;
import pl.dormezo.hyperon.runtime.sorter.ParamSorter;

/**
 * The main implementation of {@link HyperonEngine} facade.
 */
public class HyperonEngineImpl implements HyperonEngine {
    /**
     * A single shared instance is returned for every missing parameter when valueNeverNull is on.
     */
    private final static ParamValue EMPTY_PARAM_VALUE = new EmptyParamValue();

    private final static EngineProfiler profiler = EngineProfiler.PARAMETER;

    private final ParamEngine engine;
    private final ParamSorter paramSorter = new ParamSorter();
    private final DistinctFilter distinct = new DistinctFilter();
    /**
     * When true, a parameter that the engine does not find yields EMPTY_PARAM_VALUE instead of
     * null.
     */
    private final boolean valueNeverNull;

    private final VersionInterceptor versionInterceptor;
    private final DomainCache domainCache;

    public HyperonEngineImpl(ParamEngine engine, DomainCache domainCache, VersionInterceptor versionInterceptor, boolean valueNeverNull) {
        this.engine = engine;
        this.domainCache = domainCache;
        this.versionInterceptor = versionInterceptor;
        this.valueNeverNull = valueNeverNull;
    }

    @Override
    public ParamValue get(String parameterName, ParamContext ctx) {
        // Timing starts before the name is decorated. The finally block records the measure even
        // when get0 throws, and the measure is keyed by the decorated uid rather than the plain
        // name.
        long t = System.currentTimeMillis();
        String uid = this.versionInterceptor.decorateParameterUid(parameterName);
        try {
            return get0(uid, ctx);
        } finally {
            profiler.addGetMeasure(uid, t, System.currentTimeMillis());
        }
    }

    @Deprecated
    public ParamValue get0(String uid, ParamContext ctx) {
        reset(ctx);
        ParamValue value = this.engine.get(uid, ctx);
        // A null from the engine becomes null or the shared empty value, depending on
        // valueNeverNull.
        if (value == null) {
            return getNull();
        }
        // The engine returns the parameter definition as metadata. A value without that definition
        // fails with an exception instead of being returned without distinct filtering or sorting.
        MpParameter def = (MpParameter) value.getMetadata();
        if (def == null) {
            throw new HyperonIllegalStateException("Parameter metadata not found in cache: " + uid);
        }
        // Distinct filtering runs before sorting, so the sort is applied to the already filtered
        // rows.
        if (def.isDistinct()) {
            value = distinct.filter(value);
        }
        if (def.getSort() != null) {
            value = paramSorter.sort(value, def.getSort());
        }
        return value;
    }

    @Override
    public Object call(String functionName, ParamContext ctx, Object... args) {
        reset(ctx);
        String uid = this.versionInterceptor.decorateFunctionUid(functionName);
        // The context travels as the function's first argument, ahead of the caller's args (see
        // merge). A RhinoParamValue result is unwrapped so callers receive the plain object.
        Object result = engine.callFunction(uid, merge(ctx, args));
        if (result instanceof RhinoParamValue) {
            result = ((RhinoParamValue) result).unwrap();
        }
        return result;
    }

    @Override
    public ParamEngineRuntimeConfig runtimeConfiguration() {
        return engine.runtimeConfiguration();
    }

    @Override
    public void setEffectiveVersion(String region, String version) {
        this.versionInterceptor.setEffectiveVersion(region, version);
    }

    @Override
    public void setEffectiveVersion(String profileCode, String regionCode, String version) {
        this.versionInterceptor.setEffectiveVersion(profileCode, regionCode, version);
    }

    @Override
    public void setEffectiveDate(Date date) {
        this.versionInterceptor.setEffectiveDate(date);
    }

    @Override
    public void clearEffectiveVersion(String region) {
        this.versionInterceptor.clearEffectiveVersion(region);
    }

    @Override
    public void clearEffectiveVersion(String profileCode, String regionCode) {
        this.versionInterceptor.clearEffectiveVersion(profileCode, regionCode);
    }

    @Override
    public void clearEffectiveVersions() {
        this.versionInterceptor.clearEffectiveVersions();
    }

    @Override
    public void clearEffectiveDate() {
        this.versionInterceptor.clearEffectiveDate();
    }

    @Override
    public void clearEffectiveSetup() {
        this.versionInterceptor.clearEffectiveSetup();
    }

    @Override
    public List<String> getProfiles() {
        // Returns a new list copy, whereas getExistingProfiles below hands out the cache's own
        // set.
        return new ArrayList<>(domainCache.getProfiles());
    }

    @Override
    public Set<String> getExistingProfiles() {
        return domainCache.getProfiles();
    }

    @Override
    public HyperonDomainObject getDomain(String profile, String objectPath) {
        HyperonDomainObject obj = getDomainObject(profile, objectPath);
        // A found object is wrapped in a proxy bound to this engine, profile and path. A missing
        // object yields null, not a proxy.
        return obj != null ? new HyperonDomainObjectProxy(obj, this, profile, objectPath) : null;
    }

    private HyperonDomainObject getDomainObject(String profile, String objectPath) {
        // When there is no effective setup, the lookup uses the cache's two-argument call instead.
        Optional<EffectiveVersionConfiguration> effectiveVersionConfiguration = createEffectiveVersionConfiguration(profile);

        HyperonDomainObject obj;
        if (effectiveVersionConfiguration.isPresent()) {
            obj = domainCache.getDomain(profile, objectPath, effectiveVersionConfiguration.get());

        } else {
            obj = domainCache.getDomain(profile, objectPath);
        }
        return obj;
    }

    /**
     * A set date always produces a configuration with both the versions and the date, even when
     * the versions set is empty. With no date, an empty versions set gives an empty Optional, and
     * a non-empty set gives a versions-only configuration.
     */
    private Optional<EffectiveVersionConfiguration> createEffectiveVersionConfiguration(String profile) {
        Set<RegionVersionIdentifier> effectiveVersions = versionInterceptor.getEffectiveVersions(profile);
        Date effectiveDate = versionInterceptor.getEffectiveDate()
                .orElse(null);
        if (Objects.nonNull(effectiveDate)) {
            return Optional.of(new EffectiveVersionConfiguration(effectiveVersions, effectiveDate));
        }
        if (effectiveVersions.isEmpty()) {
            return Optional.empty();
        }
        return Optional.of(new EffectiveVersionConfiguration(effectiveVersions));
    }

    private ParamValue getNull() {
        return this.valueNeverNull ? EMPTY_PARAM_VALUE : null;
    }

    /**
     * Clears any level values held by the context before each engine evaluation in get0 and call.
     */
    private void reset(ParamContext ctx) {
        ctx.setLevelValues((Object[]) null);
    }

    /**
     * For example, args (x, y) give [ctx, x, y], and null or empty args give [ctx].
     */
    Object[] merge(ParamContext ctx, Object... args) {
        if (args == null || args.length == 0) {
            return new Object[]{ctx};
        } else {
            Object[] result = new Object[args.length + 1];
            result[0] = ctx;
            System.arraycopy(args, 0, result, 1, args.length);
            return result;
        }
    }

    @Deprecated
    public boolean isValueNeverNull() {
        return valueNeverNull;
    }

    @Deprecated
    public DomainCache getDomainCache() {
        return domainCache;
    }

}
