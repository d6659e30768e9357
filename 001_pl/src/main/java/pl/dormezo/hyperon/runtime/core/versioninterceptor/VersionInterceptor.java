/*
 * Contract of the engine's version handling. The two decorate methods turn a parameter or function
 * name into the uid to load. The other methods set, clear and read the effective region versions
 * and the effective date that decoration takes into account; versions can be given per region or
 * per profile and region.
 */
package pl.dormezo.hyperon.runtime.core.versioninterceptor;

import java.util.Date;
import java.util.Optional;
import java.util.Set;

import pl.dormezo.hyperon.runtime.model.region.RegionVersionIdentifier;

/**
 * Turns element names into the uids the engine loads, by the versions and date the calling thread
 * set.
 */
public interface VersionInterceptor {

    String decorateParameterUid(String parameterName);

    String decorateFunctionUid(String functionName);

    void setEffectiveVersion(String regionCode, String version);

    void setEffectiveVersion(String profileCode, String regionCode, String version);

    void setEffectiveDate(Date date);

    void clearEffectiveVersion(String regionCode);

    void clearEffectiveVersion(String profileCode, String regionCode);

    void clearEffectiveVersions();

    void clearEffectiveDate();

    void clearEffectiveSetup();

    Optional<Date> getEffectiveDate();

    Set<RegionVersionIdentifier> getEffectiveVersions(String profileCode);
}
