/*
 * Holds at most one schedule per region code in a HashMap, with lookup, bulk read and equality
 * based on the map contents.
 */
package pl.dormezo.hyperon.runtime.model.region;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import pl.dormezo.hyperon.runtime.model.MpSchedule;

public class ScheduleContainer {

    /**
     * Keyed by region code. Adding to an existing region replaces its schedule.
     */
    private Map<String, MpSchedule> regionToScheduleMapping = new HashMap<>();

    public Optional<MpSchedule> getSchedule(String region) {
        // Empty when the region is unknown or was added with a null schedule.
        return Optional.ofNullable(regionToScheduleMapping.get(region));
    }

    public Collection<MpSchedule> getSchedules() {
        // This is a live view of the map, so later add calls show up in it. The iteration order is
        // not defined.
        return regionToScheduleMapping.values();
    }

    public void add(String region, MpSchedule schedule) {
        regionToScheduleMapping.put(region, schedule);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ScheduleContainer that = (ScheduleContainer) o;
        // Two containers are equal when they map the same regions to equal schedules.
        return Objects.equals(regionToScheduleMapping, that.regionToScheduleMapping);
    }

    @Override
    public int hashCode() {
        return regionToScheduleMapping.hashCode();
    }
}
