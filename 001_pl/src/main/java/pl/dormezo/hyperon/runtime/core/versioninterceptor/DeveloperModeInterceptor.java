/*
 * Splits version interception in two. Element names go through the developer-mode perspective
 * together with the user name given at construction. Every setting, clearing and reading of
 * effective versions and the effective date is passed unchanged to the wrapped runtime
 * interceptor. The effective setup therefore lives in that runtime interceptor: whatever is set
 * through this class is read back from there, and clearing here clears it there as well.
 */
package pl.dormezo.hyperon.runtime.core.versioninterceptor;

import java.util.Date;
import java.util.Optional;
import java.util.Set;

import pl.dormezo.hyperon.runtime.dev.DevModePerspective;
import pl.dormezo.hyperon.runtime.model.region.RegionVersionIdentifier;

/**
 * Version interceptor of developer mode: names resolve against the developer's open work session
 * and region version view; the effective versions and date are kept by the runtime interceptor.
 */
public class DeveloperModeInterceptor implements VersionInterceptor {

    /**
     * All effective-version and date state sits in this object; this class keeps none of its own.
     */
    private final RuntimeVersionInterceptor runtimeInterceptor;

    private final DevModePerspective perspective;

    /**
     * Fixed for the life of the instance, so one instance decorates names for one developer only.
     */
    private final String username;

    public DeveloperModeInterceptor(RuntimeVersionInterceptor runtimeInterceptor, DevModePerspective perspective, String username) {
        this.runtimeInterceptor = runtimeInterceptor;
        this.perspective = perspective;
        this.username = username;
    }

    /**
     * Only the two decorate methods consult the perspective; the uid returned is whatever the
     * perspective builds from the name and the user.
     */
    @Override
    public String decorateParameterUid(String parameterName) {
        return perspective.decorateParameterName(parameterName, username);
    }

    @Override
    public String decorateFunctionUid(String functionName) {
        return perspective.decorateFunctionName(functionName, username);
    }

    /**
     * From here on each method is a plain delegation; none adds developer-specific behaviour to
     * versions or dates.
     */
    @Override
    public void setEffectiveVersion(String regionCode, String version) {
        runtimeInterceptor.setEffectiveVersion(regionCode, version);
    }

    @Override
    public void setEffectiveVersion(String profileCode, String regionCode, String version) {
        runtimeInterceptor.setEffectiveVersion(profileCode, regionCode, version);
    }

    @Override
    public void setEffectiveDate(Date date) {
        runtimeInterceptor.setEffectiveDate(date);
    }

    @Override
    public void clearEffectiveVersion(String regionCode) {
        runtimeInterceptor.clearEffectiveVersion(regionCode);
    }

    @Override
    public void clearEffectiveVersion(String profileCode, String regionCode) {
        runtimeInterceptor.clearEffectiveVersion(profileCode, regionCode);
    }

    @Override
    public void clearEffectiveVersions() {
        runtimeInterceptor.clearEffectiveVersions();
    }

    @Override
    public void clearEffectiveDate() {
        runtimeInterceptor.clearEffectiveDate();
    }

    @Override
    public void clearEffectiveSetup() {
        runtimeInterceptor.clearEffectiveSetup();
    }

    @Override
    public Optional<Date> getEffectiveDate() {
        return runtimeInterceptor.getEffectiveDate();
    }

    @Override
    public Set<RegionVersionIdentifier> getEffectiveVersions(String profileCode) {
        return runtimeInterceptor.getEffectiveVersions(profileCode);
    }
}
