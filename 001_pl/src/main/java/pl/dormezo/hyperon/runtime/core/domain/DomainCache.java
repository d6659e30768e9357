/*
 * The engine's view of domain objects. It is wired to a DomainCacheManager through setup and to a
 * session provider, and it answers lookups by profile code and object path, with or without an
 * effective version configuration.
 */
package pl.dormezo.hyperon.runtime.core.domain;

import java.util.Set;

import pl.dormezo.hyperon.runtime.core.versioninterceptor.EffectiveVersionConfiguration;
import pl.dormezo.hyperon.runtime.model.HyperonDomainObject;

/**
 * The engine's access to domain trees.
 */
public interface DomainCache {

    void setup(DomainCacheManager manager);

    void setUserSessionProvider(MpUserSessionProvider sessionProvider);

    Set<String> getProfiles();

    HyperonDomainObject getDomain(String profileCode, String objectPath);

    HyperonDomainObject getDomain(String profileCode, String objectPath, EffectiveVersionConfiguration configuration);

    void invalidateCache();
}
