/*
 * Keeps per-thread version selections and an effective date, and uses them to turn parameter and
 * function names into versioned uids of the form code@version. Callers set versions per profile
 * and region, or a date, through the setters. The decorate methods then look up the element's
 * schedule in the provider's cache and take its region and profile. An explicitly set version is
 * used first, and otherwise the schedule entry valid on the date. Both selections live in
 * ThreadLocals, so they apply only to the calling thread and stay on it until a clear method runs.
 */
package pl.dormezo.hyperon.runtime.core.versioninterceptor;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import pl.dormezo.hyperon.runtime.dao.VersionJdbcDao;
import pl.dormezo.hyperon.runtime.exception.AmbiguousProfileException;
import pl.dormezo.hyperon.runtime.model.MpElementType;
import pl.dormezo.hyperon.runtime.model.MpSchedule;
import pl.dormezo.hyperon.runtime.model.MpScheduleEntry;
import pl.dormezo.hyperon.runtime.model.region.RegionVersionIdentifier;
import pl.dormezo.hyperon.runtime.provider.MpScheduleProvider;
import pl.dormezo.hyperon.runtime.sync.ScheduleCache;

public class RuntimeVersionInterceptor implements VersionInterceptor {

    /**
     * Joins code and version, so code "rate" with version "2" becomes "rate@2".
     */
    private static final String UID_FORMAT = "%s@%s";

    /**
     * Outer key is the profile code, and each container maps region codes to version strings.
     * Reading through get() treats absence as no selection, while versionToUse() creates the map
     * when it is missing.
     */
    private final ThreadLocal<Map<String, RegionVersionContainer>> versionToUse = new ThreadLocal<>();
    private final ThreadLocal<Date> dateToUse = new ThreadLocal<>();
    private final MpScheduleProvider provider;
    private final VersionJdbcDao vdao;

    public RuntimeVersionInterceptor(MpScheduleProvider provider, VersionJdbcDao vdao) {
        this.provider = provider;
        this.vdao = vdao;
    }

    @Override
    public String decorateParameterUid(String parameterName) {
        // Names containing ':' or '@' are returned unchanged, so a uid built by uid(), which
        // contains '@', is never decorated a second time.
        if (parameterName.contains(":") || parameterName.contains("@")) {
            return parameterName;
        }

        Map<String, RegionVersionContainer> map = versionToUse.get();

        // Explicit versions take precedence. Once the map is non-empty and a schedule exists, the
        // result comes from the map alone. The date is not consulted even when the map has no
        // version for the schedule's profile and region, and then the plain name is returned.
        if (map != null && !map.isEmpty()) {
            MpSchedule schedule = cache().getParameterSchedule(parameterName);
            if (schedule != null) {
                return uid(parameterName, schedule, map);
            }
        }

        // Reached when the map is empty or the name has no schedule. In the second case this
        // lookup also finds none, so the date only takes effect when no versions are set.
        Date date = dateToUse.get();
        if (date != null) {
            MpSchedule schedule = cache().getParameterSchedule(parameterName);
            if (schedule != null) {
                return uid(parameterName, schedule, date);
            }
        }

        return parameterName;
    }

    @Override
    public String decorateFunctionUid(String functionName) {
        if (functionName.contains(":") || functionName.contains("@")) {
            return functionName;
        }

        Map<String, RegionVersionContainer> map = versionToUse.get();

        if (map != null && !map.isEmpty()) {
            MpSchedule schedule = cache().getFunctionSchedule(functionName);
            if (schedule != null) {
                return uid(functionName, schedule, map);
            }
        }

        Date date = dateToUse.get();
        if (date != null) {
            MpSchedule schedule = cache().getFunctionSchedule(functionName);
            if (schedule != null) {
                return uid(functionName, schedule, date);
            }
        }

        return functionName;
    }

    @Override
    public void setEffectiveVersion(String regionCode, String version) {
        // The profile is resolved from the region and version through the DAO. If none matches,
        // nothing is stored. If several match, AmbiguousProfileException is thrown before any
        // state changes. Setting a region again overwrites its previous version.
        getProfile(regionCode, version).ifPresent(profile -> {
            Map<String, RegionVersionContainer> profileToVersionContainer = versionToUse();
            RegionVersionContainer regionVersionContainer = profileToVersionContainer.computeIfAbsent(profile,
                    code -> new RegionVersionContainer());
            regionVersionContainer.put(regionCode, version);
        });
    }

    @Override
    public void setEffectiveVersion(String profileCode, String regionCode, String version) {
        RegionVersionContainer container = versionToUse().get(profileCode);

        if (Objects.isNull(container)) {
            container = new RegionVersionContainer();
            versionToUse().put(profileCode, container);
        }
        container.put(regionCode, version);
    }

    @Override
    public void setEffectiveDate(Date effDate) {
        // Null removes the date instead of storing null, so getEffectiveDate then returns an empty
        // Optional.
        if (effDate == null) {
            dateToUse.remove();
        } else {
            //clone
            dateToUse.set(new Date(effDate.getTime()));
        }
    }

    @Override
    public void clearEffectiveVersion(String regionCode) {
        // The profile is resolved from the region alone. A region shared by several profiles
        // throws AmbiguousProfileException, and a region with no profile does nothing.
        getProfile(regionCode).ifPresent(profileCode ->
                clearEffectiveVersion(profileCode, regionCode));
    }

    @Override
    public void clearEffectiveVersion(String profileCode, String regionCode) {
        Map<String, RegionVersionContainer> mapping = versionToUse();
        RegionVersionContainer rvc = mapping.get(profileCode);

        if (Objects.nonNull(rvc)) {
            rvc.remove(regionCode);
            // Drops the profile's container once its last region is removed. Otherwise an empty
            // container would keep the map non-empty, and the decorate methods would skip the date
            // path.
            if (rvc.isEmpty()) {
                mapping.remove(profileCode);
            }
        }
    }

    private Optional<String> getProfile(String regionCode) {
        List<String> profiles = vdao.getProfiles(regionCode);
        return getProfile(profiles, regionCode, null);
    }

    private Optional<String> getProfile(String regionCode, String version) {
        List<String> profiles = vdao.getProfiles(regionCode, version);
        return getProfile(profiles, regionCode, version);
    }

    /**
     * Only exactly one profile is a successful selection. An empty list gives empty, and two or
     * more throw, with the version included in the exception only when one was given.
     */
    private Optional<String> getProfile(List<String> profiles, String regionCode, String version) {
        if (profiles.isEmpty()) {
            return Optional.empty();
        }

        if (profiles.size() == 1) {
            return Optional.of(profiles.get(0));
        }

        if (Objects.isNull(version)) {
            throw new AmbiguousProfileException(profiles, regionCode, "unable to select specific profile for given regionCode");
        } else {
            throw new AmbiguousProfileException(profiles, regionCode, version, "unable to select specific profile for given regionCode and version");
        }
    }

    @Override
    public void clearEffectiveVersions() {
        versionToUse().clear();
    }

    @Override
    public void clearEffectiveDate() {
        dateToUse.remove();
    }

    @Override
    public void clearEffectiveSetup() {
        // Resets both thread-local selections. Without this call they stay in effect for later
        // work on the same thread.
        clearEffectiveVersions();
        clearEffectiveDate();
    }

    @Override
    public Optional<Date> getEffectiveDate() {
        return Optional.ofNullable(dateToUse.get());
    }

    @Override
    public Set<RegionVersionIdentifier> getEffectiveVersions(String profileCode) {

        // A profile with no container gives an empty set. Calling versionToUse() here creates the
        // thread's map as a side effect.
        Set<Map.Entry<String, String>> entries = Optional.ofNullable(versionToUse().get(profileCode))
                .map(container -> container.regionToVersionMapping.entrySet())
                .orElse(Collections.emptySet());

        return entries.stream()
                .map(entry -> new RegionVersionIdentifier(profileCode, entry.getKey(), entry.getValue()))
                .collect(Collectors.toSet());
    }

    public Set<RegionVersionIdentifier> getEffectiveVersions() {
        Set<RegionVersionIdentifier> versions = new HashSet<>();
        versionToUse().forEach((profileCode, container) -> container.regionToVersionMapping.forEach((region, version) ->
                versions.add(new RegionVersionIdentifier(profileCode, region, version))
        ));
        return versions;
    }

    /**
     * An explicit version for the profile and region wins, and otherwise the schedule entry valid
     * on the effective date is used. Unlike the decorate methods, the date is still tried when the
     * map holds only other profiles or regions.
     */
    public Optional<String> getEffectiveVersion(String code, String profileCode, String regionCode, MpElementType elementType) {
        Map<String, RegionVersionContainer> map = versionToUse.get();

        if (map != null && !map.isEmpty()) {
            if (map.containsKey(profileCode)) {
                Optional<String> effectiveVersion = map.get(profileCode).get(regionCode);
                if (effectiveVersion.isPresent()) {
                    return effectiveVersion;
                }
            }
        }

        return getVersionByEffectiveDate(code, elementType);
    }

    private Optional<String> getVersionByEffectiveDate(String code, MpElementType elementType) {
        Date date = dateToUse.get();
        if (Objects.nonNull(date)) {
            return getSchedule(code, elementType)
                    .flatMap(schedule -> schedule.find(date))
                    .map(MpScheduleEntry::getVersion);
        }
        return Optional.empty();
    }

    private Optional<MpSchedule> getSchedule(String code, MpElementType elementType) {
        return Optional.ofNullable(cache().getSchedule(code, elementType));
    }

    private ScheduleCache cache() {
        return provider.cache();
    }

    private String uid(String code, String ver) {
        // A null version leaves the code undecorated, so an unresolved lookup falls back to the
        // plain name.
        return ver != null ? String.format(UID_FORMAT, code, ver) : code;
    }

    private String uid(String code, MpSchedule schedule, Map<String, RegionVersionContainer> map) {
        String regionCode = schedule.getRegion();
        String profileCode = schedule.getProfileCode();

        // The version is read under the schedule's own profile and region, so a version set for
        // another profile with the same region code does not apply.
        String version = Optional.ofNullable(map.get(profileCode))
                .flatMap(container -> container.get(regionCode))
                .orElse(null);
        return uid(code, version);
    }

    private String uid(String code, MpSchedule schedule, Date date) {
        String version = schedule.find(date).map(MpScheduleEntry::getVersion).orElse(null);
        return uid(code, version);
    }

    /**
     * Lazily creates and binds the thread's map. The decorate methods and getEffectiveVersion read
     * the ThreadLocal directly, so they never create one.
     */
    private Map<String, RegionVersionContainer> versionToUse() {
        Map<String, RegionVersionContainer> map = versionToUse.get();
        if (map == null) {
            map = new HashMap<>();
            versionToUse.set(map);
        }
        return map;
    }

    private class RegionVersionContainer {
        private Map<String, String> regionToVersionMapping = new HashMap<>();

        void put(String regionCode, String version) {
            regionToVersionMapping.put(regionCode, version);
        }

        Optional<String> get(String regionCode) {
            return Optional.ofNullable(regionToVersionMapping.get(regionCode));
        }

        void remove(String regionCode) {
            regionToVersionMapping.remove(regionCode);
        }

        boolean isEmpty() {
            return regionToVersionMapping.isEmpty();
        }
    }
}
