/*
 * Contract for the store behind DomainCache. Lookups by profile and path come in a head form and a
 * session form that also takes a user name, and each has an overload taking an effective version
 * configuration. refreshProfile works on one profile code, invalidateAllCaches on all of them.
 */
package pl.dormezo.hyperon.runtime.core.domain;

import java.util.Set;

import pl.dormezo.hyperon.runtime.core.versioninterceptor.EffectiveVersionConfiguration;
import pl.dormezo.hyperon.runtime.model.HyperonDomainObject;

/**
 * Builds, holds and refreshes the domain trees of every profile, for head elements and for users'
 * sessions.
 */
public interface DomainCacheManager {

    Set<String> getProfiles();

    Set<String> getAllProfiles();

    HyperonDomainObject getByPath(String profileCode, String path);

    HyperonDomainObject getByPath(String profileCode, String path, EffectiveVersionConfiguration configuration);

    HyperonDomainObject getSessionElementByPath(String profileCode, String user, String path);

    HyperonDomainObject getSessionElementByPath(String profileCode, String user, String path, EffectiveVersionConfiguration configuration);

    void refreshProfile(String profileCode);

    void invalidateAllCaches();
}
