/*
 * Looks up domain objects by profile code and path after normalizing both. It reads the per-user
 * session trees when the session provider reports a non-blank username, and the head trees
 * otherwise. The DomainCacheManager passed to setup must be set before any lookup, while the
 * session provider may stay null.
 */
package pl.dormezo.hyperon.runtime.core.domain;

import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.runtime.core.versioninterceptor.EffectiveVersionConfiguration;
import pl.dormezo.hyperon.runtime.model.HyperonDomainObject;

public class MpDomainCache implements DomainCache {

    private final static Logger LOGGER = LoggerFactory.getLogger(MpDomainCache.class);

    protected DomainCacheManager domainCacheManager;
    protected MpUserSessionProvider sessionProvider;

    @Override
    public void setup(DomainCacheManager manager) {
        this.domainCacheManager = manager;
    }

    @Override
    public void setUserSessionProvider(MpUserSessionProvider sessionProvider) {
        this.sessionProvider = sessionProvider;
    }

    @Override
    public Set<String> getProfiles() {
        LOGGER.trace("enter getProfiles()");
        return domainCacheManager.getProfiles();
    }

    @Override
    public HyperonDomainObject getDomain(String profileCode, String objectPath) {
        // A null configuration means no effective version or date applies.
        return getDomain(profileCode, objectPath, null);
    }

    @Override
    public HyperonDomainObject getDomain(String profileCode, String objectPath, EffectiveVersionConfiguration configuration) {
        LOGGER.trace("enter getDomain({}, {})", profileCode, objectPath);
        String profile = normalizeCode(profileCode);
        String path = normalizePath(objectPath);

        return getHeadOrSessionDomain(profile, path, configuration);
    }

    @Override
    public void invalidateCache() {
        domainCacheManager.invalidateAllCaches();
    }

    protected HyperonDomainObject getHeadOrSessionDomain(String profile, String path, EffectiveVersionConfiguration configuration) {
        // A null provider or a blank username falls back to the shared head trees.
        if (sessionProvider != null && !StringUtils.isBlank(sessionProvider.getUsername())) {
            return domainCacheManager.getSessionElementByPath(profile, sessionProvider.getUsername(), path, configuration);
        } else {
            return domainCacheManager.getByPath(profile, path, configuration);
        }
    }

    protected String normalizeCode(String profile) {
        // Codes are trimmed and upper-cased, so " p1 " and "P1" reach the same entry; null stays
        // null.
        return profile != null ? profile.trim().toUpperCase() : null;
    }

    /**
     * For example, " a/b/ " becomes "/a/b", and "/" becomes the empty string, since it already
     * starts with a slash and its trailing slash is then stripped. Only one trailing slash is
     * removed, and null is returned unchanged.
     */
    protected String normalizePath(String domainPath) {
        String path = domainPath;
        if (path != null) {
            path = path.trim();
            if (!path.startsWith( "/")) {
                path = "/" + path;
            }
            if (path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
        }
        return path;
    }
}
