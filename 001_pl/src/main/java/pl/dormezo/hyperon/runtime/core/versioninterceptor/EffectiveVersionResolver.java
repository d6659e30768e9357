package pl.dormezo.hyperon.runtime.core.versioninterceptor;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.validation.constraints.NotNull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.runtime.dao.VersionJdbcDao;
import pl.dormezo.hyperon.runtime.exception.MissingActiveVersionException;
import pl.dormezo.hyperon.runtime.model.MpSchedule;
import pl.dormezo.hyperon.runtime.model.MpScheduleEntry;
import pl.dormezo.hyperon.runtime.model.MpVersion;
import pl.dormezo.hyperon.runtime.model.region.RegionVersionIdentifier;
import pl.dormezo.hyperon.runtime.model.region.ScheduleContainer;
import pl.dormezo.hyperon.runtime.provider.MpScheduleProvider;
import pl.dormezo.hyperon.runtime.sync.ScheduleCache;

/**
 * Works out which version ids apply to a profile, either from the DAO's system versions or from
 * the schedule cache plus overrides.
 */
public class EffectiveVersionResolver {

    private static Logger log = LoggerFactory.getLogger(EffectiveVersionResolver.class);

    private final VersionJdbcDao dao;

    private final MpScheduleProvider scheduleProvider;

    public EffectiveVersionResolver(VersionJdbcDao dao, MpScheduleProvider scheduleProvider) {
        this.dao = dao;
        this.scheduleProvider = scheduleProvider;
    }

    public Set<Integer> getEffectiveVersionIds(@NotNull String profileCode, EffectiveVersionConfiguration configuration) {
        return getEffectiveVersionIds(profileCode, configuration, Collections.emptyList());
    }

    /**
     * When no configuration is present system active versions are returned together with user passed versions.
     * When some configuration is present versions are resolved using configuration and user passed versions override them.
     *
     * @param profileCode profile code
     * @param configuration configuration that allows override versions and/or resolve version for date
     * @param userVersions versions set by user
     * @return set of effective version ids
     */
    public Set<Integer> getEffectiveVersionIds(@NotNull String profileCode, EffectiveVersionConfiguration configuration, @NotNull Collection<MpVersion> userVersions) {
        log.debug("getting effective versions for profile:{} and configuration:{}", profileCode, configuration);
        // Only a null configuration takes the DAO path. Any non-null configuration goes through
        // the schedule cache, even one with an empty set and no date.
        if (Objects.isNull(configuration)) {
            log.debug("returning system active versions with user's versions:{}", userVersions);
            return getSystemVersions(profileCode, userVersions);
        } else {
            log.debug("resolving effective versions using configuration:{}", configuration);
            return getEffectiveVersionIdsUsingConfiguration(profileCode, configuration, userVersions);
        }
    }

    private Set<Integer> getSystemVersions(@NotNull String profileCode, @NotNull Collection<MpVersion> userVersions) {
        // A TreeSet keeps the ids sorted and collapses duplicates.
        SortedSet<Integer> userVersionIds = userVersions.stream()
                .map(MpVersion::getId)
                .collect(Collectors.toCollection(TreeSet::new));
        SortedSet<Integer> systemVersions = this.dao.getSystemVersions(profileCode, userVersions.isEmpty() ? new TreeSet<>() : userVersionIds);
        // User ids are added after the DAO call, so they are always in the result. This mutates
        // the returned set, so the DAO must return a modifiable one.
        systemVersions.addAll(userVersionIds);
        return systemVersions;
    }

    private Set<Integer> getEffectiveVersionIdsUsingConfiguration(@NotNull String profileCode, @NotNull EffectiveVersionConfiguration configuration, @NotNull Collection<MpVersion> userVersions) {
        ScheduleCache scheduleCache = this.scheduleProvider.cache();
        // Order matters: base mapping first, then overrides, then conversion to ids. Overrides
        // applied earlier would be overwritten by the base mapping.
        Map<String, String> regionToActiveVersionMapping = getRegionAndActiveVersionsBasedOnEffectiveDate(profileCode, configuration, scheduleCache);
        log.debug("region to active version mapping:{}", regionToActiveVersionMapping);
        // Changes regionToActiveVersionMapping in place.
        overrideActiveVersions(userVersions, configuration.getVersionIdentifiers(), regionToActiveVersionMapping);
        log.debug("region to active version mapping after override:{}", regionToActiveVersionMapping);
        Set<Integer> versionIds = convertToVersionIds(profileCode, scheduleCache, regionToActiveVersionMapping);
        log.debug("converted version ids:{}", versionIds);
        return versionIds;
    }

    private Collection<MpSchedule> getSchedulesFromCache(@NotNull String profileCode, @NotNull ScheduleCache scheduleCache) {
        return scheduleCache.getSchedules(profileCode)
                .map(ScheduleContainer::getSchedules)
                .orElse(Collections.emptyList());
    }

    /**
     * Using profileCode and regions defined in schedules creates map where schedule region is the key and region active version is the value.
     * When date isn't null version active in this date is used instead of ordinary active version.
     *
     * @param profileCode   profile code
     * @param configuration configuration that allows override versions and/or resolve version for date
     * @param scheduleCache containing active versions and schedules
     * @return map of {region: version}
     */
    private Map<String, String> getRegionAndActiveVersionsBasedOnEffectiveDate(@NotNull String profileCode, @NotNull EffectiveVersionConfiguration configuration, @NotNull ScheduleCache scheduleCache) {
        Collection<MpSchedule> schedules = getSchedulesFromCache(profileCode, scheduleCache);
        // orElseGet builds the no-date mapping only when the date is absent.
        return configuration.getDate().map(effectiveDate -> createRegionToActiveVersionMapping(profileCode, scheduleCache, schedules, effectiveDate))
                .orElseGet(() -> createRegionToActiveVersionMapping(profileCode, scheduleCache, schedules));
    }

    /**
     * Find schedule entry effective for given date
     *
     * @param profileCode   string used to load schedules
     * @param cache         containing active versions
     * @param schedules     regions with schedules which active version should be found
     * @param effectiveDate date used to resolve schedule entry
     * @return map where key is region code and value is region active version
     */
    private Map<String, String> createRegionToActiveVersionMapping(String profileCode, ScheduleCache cache, Collection<MpSchedule> schedules, Date effectiveDate) {
        log.debug("using effective date:{}", effectiveDate);
        Map<String, String> regionToActiveVersionMapping = new HashMap<>();
        for (MpSchedule schedule : schedules) {
            // A region with no schedule entry for the date falls back to its current active
            // version. If none exists, MissingActiveVersionException is thrown.
            Optional<MpScheduleEntry> scheduleEntry = schedule.find(effectiveDate);
            if (scheduleEntry.isPresent()) {
                MpScheduleEntry entry = scheduleEntry.get();
                // Schedules sharing a region overwrite each other in the map, so the last one
                // iterated wins.
                regionToActiveVersionMapping.put(entry.getRegion(), entry.getVersion());
            } else {
                MpVersion activeVersion = getActiveVersion(profileCode, cache, schedule);
                regionToActiveVersionMapping.put(activeVersion.getRegion(), activeVersion.getNumber());
            }
        }
        return regionToActiveVersionMapping;
    }

    private MpVersion getActiveVersion(String profileCode, ScheduleCache cache, MpSchedule schedule) {
        // A null from the cache means the region has no active version, and that fails the whole
        // resolution.
        return Optional.ofNullable(cache.getActiveVersion(schedule.getRegion()))
                .orElseThrow(() -> new MissingActiveVersionException(profileCode, schedule.getRegion()));
    }

    private Map<String, String> createRegionToActiveVersionMapping(String profileCode, ScheduleCache cache, Collection<MpSchedule> schedules) {
        Map<String, String> regionToActiveVersionMapping = new HashMap<>();
        for (MpSchedule schedule : schedules) {
            MpVersion activeVersion = getActiveVersion(profileCode, cache, schedule);
            regionToActiveVersionMapping.put(activeVersion.getRegion(), activeVersion.getNumber());
        }
        return regionToActiveVersionMapping;
    }

    /**
     * Modifies map with regions and versions
     *
     * @param userVersions                 user passed versions that override versions from regions
     * @param overridingVersions           versions that override version for used region
     * @param regionToActiveVersionMapping map with region and version {region: version}
     */
    private void overrideActiveVersions(@NotNull Collection<MpVersion> userVersions, @NotNull Set<RegionVersionIdentifier> overridingVersions, @NotNull Map<String, String> regionToActiveVersionMapping) {
        // Collectors.toMap throws IllegalStateException when two identifiers share a region code,
        // and NullPointerException when a version is null.
        Map<String, String> regionToOverrideVersionMapping = overridingVersions.stream()
                .collect(Collectors.toMap(RegionVersionIdentifier::getRegionCode, RegionVersionIdentifier::getVersion));

        // User versions beat configured overrides, and the last user version per region wins.
        // Example: config {A:"2"} with user versions A:"3" then A:"4" gives A:"4".
        userVersions.forEach(version -> regionToOverrideVersionMapping.merge(version.getRegion(), version.getNumber(), (oldValue, value) -> value));
        // putAll can add regions that had no schedule, not only replace existing ones.
        regionToActiveVersionMapping.putAll(regionToOverrideVersionMapping);
    }

    private Set<Integer> convertToVersionIds(@NotNull String profileCode, ScheduleCache scheduleCache, Map<String, String> regionToActiveVersionMapping) {
        // Collected into a Set, so two regions resolving to the same id yield one entry.
        return regionToActiveVersionMapping.entrySet()
                .stream()
                .map(entry -> convertToVersionDto(profileCode, entry.getKey(), entry.getValue(), scheduleCache))
                .map(MpVersion::getId)
                .collect(Collectors.toSet());
    }

    /**
     * Creates DTO version from cache or finds one from cache marked as active
     *
     * @param profileCode   used to resolve version
     * @param regionCode    used to resolve version
     * @param version       used to resolve version
     * @param scheduleCache containing versions
     * @return resolved version
     */
    private MpVersion convertToVersionDto(@NotNull String profileCode, String regionCode, String version, ScheduleCache scheduleCache) {
        // An unknown version number falls back to the region's active version instead of failing.
        // It throws only when there is no active version either.
        return scheduleCache.getVersionData(profileCode, regionCode, version)
                .orElseGet(getActiveVersion(profileCode, regionCode, scheduleCache));
    }

    /**
     * Returned as a Supplier so the active-version lookup, and any exception, happen only when the
     * requested version is missing.
     */
    private Supplier<MpVersion> getActiveVersion(@NotNull String profileCode, String regionCode, ScheduleCache scheduleCache) {
        return () -> scheduleCache.getActiveVersion(profileCode, regionCode)
                .orElseThrow(() -> new MissingActiveVersionException(profileCode, regionCode));
    }
}
