/*
 * Holds one snapshot of parameter, function and profile schedules plus region versions, and
 * answers lookups against it. Schedules are found by element code in two separate maps, and
 * profile schedule containers by profile code. Versions are found by linear scans of the version
 * collection, which return the first match in its iteration order. The hash is stored exactly as
 * passed in.
 */
package pl.dormezo.hyperon.runtime.sync;

import java.util.Collection;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.hyperon.runtime.model.MpElementType;
import pl.dormezo.hyperon.runtime.model.MpSchedule;
import pl.dormezo.hyperon.runtime.model.MpVersion;
import pl.dormezo.hyperon.runtime.model.region.ScheduleContainer;

public class ScheduleCache {

    private final Map<String, MpSchedule> parSchedules;

    private final Map<String, MpSchedule> funSchedules;

    private final Map<String, ScheduleContainer> profileToSchedulesMapping;

    /**
     * Stored as given; within this class it is only returned by getHash and printed, never
     * computed.
     */
    private final int hash;

    private final Collection<MpVersion> allVersions;

    /**
     * Distinct region codes in sorted order, built once from the versions; only its size is used,
     * in toString.
     */
    private final Set<String> regionCodes;

    public ScheduleCache(Map<String, MpSchedule> parSchedules, Map<String, MpSchedule> funSchedules,
            Map<String, ScheduleContainer> profileToSchedulesMapping, int hash, Collection<MpVersion> allVersions) {
        super();
        this.parSchedules = parSchedules;
        this.funSchedules = funSchedules;
        this.profileToSchedulesMapping = profileToSchedulesMapping;
        this.hash = hash;
        this.allVersions = allVersions;

        regionCodes = new TreeSet<>();
        for (MpVersion rv : allVersions) {
            regionCodes.add(rv.getRegion());
        }
    }

    /**
     * Returns the first active version of the region in iteration order, ignoring the profile, or
     * null when none is active; the two-argument overload also matches the profile and returns an
     * Optional instead of null.
     */
    public MpVersion getActiveVersion(String regionCode) {
        for (MpVersion rv : allVersions) {
            if (rv.getRegion().equals(regionCode)) {
                if (rv.isActive()) {
                    return rv;
                }
            }
        }

        return null;
    }

    public Optional<MpVersion> getActiveVersion(String profileCode, String regionCode) {
        return allVersions.stream().filter(rv -> rv.getProfileCode().equals(profileCode)
                && rv.getRegion().equals(regionCode) && rv.isActive()).findFirst();
    }

    /**
     * Matches region and version number across all profiles and returns the first hit or null.
     */
    public MpVersion getVersionData(String region, String version) {
        return allVersions.stream().filter(rv -> rv.getRegion().equals(region)
                && rv.getNumber().equals(version)).findFirst().orElse(null);
    }

    public Optional<MpVersion> getVersionData(String profileCode, String regionCode, String version) {
        for (MpVersion rv : allVersions) {
            if (rv.getProfileCode().equals(profileCode) && rv.getRegion().equals(regionCode)
                    && rv.getNumber().equals(version)) {
                return Optional.of(rv);
            }
        }

        return Optional.empty();
    }

    public int getHash() {
        return hash;
    }

    public MpSchedule getParameterSchedule(String parameterCode) {
        return parSchedules.get(parameterCode);
    }

    public MpSchedule getFunctionSchedule(String functionCode) {
        return funSchedules.get(functionCode);
    }

    /**
     * Dispatches on the element type; any type other than PARAMETER or FUNCTION throws, while an
     * unknown code of a handled type yields null.
     */
    public MpSchedule getSchedule(String elementCode, MpElementType type) {
        switch (type) {
            case PARAMETER:
                return getParameterSchedule(elementCode);
            case FUNCTION:
                return getFunctionSchedule(elementCode);
            default:
                throw new HyperonRuntimeException("unexpected MpSchedule.ElementType: " + type);
        }
    }

    /**
     * A profile with no mapping gives an empty Optional rather than null.
     */
    public Optional<ScheduleContainer> getSchedules(String profileCode) {
        return Optional.ofNullable(profileToSchedulesMapping.get(profileCode));
    }

    @Override
    public String toString() {
        // Prints only counts and the hash, e.g. ScheduleCache[hash=7, #par=2, #fun=1, #sch=1,
        // #reg=1, #ver=3].
        StringBuilder sb = new StringBuilder("ScheduleCache[");
        sb.append("hash=").append(hash);
        sb.append(", #par=").append(parSchedules.size());
        sb.append(", #fun=").append(funSchedules.size());
        sb.append(", #sch=").append(profileToSchedulesMapping.size());
        sb.append(", #reg=").append(regionCodes.size());
        sb.append(", #ver=").append(allVersions.size());
        sb.append(']');
        return sb.toString();
    }
}
