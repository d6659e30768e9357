/*
 * Interface to a parameter engine. get evaluates a named parameter against a context. call invokes
 * a named function with extra arguments. The setEffective and clearEffective methods fix or
 * release a version per parameter set, optionally per profile, and an effective date. getDomain
 * looks up a domain object by profile and domain name.
 */
package pl.dormezo.hyperon.runtime.core;

import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.validation.constraints.NotNull;

import org.tordetra.engine.core.ParamEngineRuntimeConfig;
import org.tordetra.engine.core.context.ParamContext;
import org.tordetra.engine.core.output.ParamValue;

import pl.dormezo.hyperon.runtime.model.HyperonDomainObject;

public interface HyperonEngine {

    ParamValue get(@NotNull String paramName, @NotNull ParamContext ctx);

    Object call(@NotNull String invName, @NotNull ParamContext ctx, Object... args);

    ParamEngineRuntimeConfig runtimeConfiguration();

    void setEffectiveVersion(String paramSet, String version);

    void setEffectiveVersion(String paramSet, String version, String profile);

    void setEffectiveDate(Date date);

    void clearEffectiveVersion(String paramSet);

    void clearEffectiveVersion(String paramSet, String profile);

    void clearEffectiveVersions();

    void clearEffectiveDate();

    void clearEffectiveSetup();

    @Deprecated
    List<String> getProfiles();

    Set<String> getExistingProfiles();

    HyperonDomainObject getDomain(String profile, String domain);

}
