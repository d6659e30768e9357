/*
 * Collects the version entries of one profile and region, and answers which entry applies at a
 * given date. find checks every entry and does not rely on the order of the list, so entries may
 * be added in any order.
 */
package pl.dormezo.hyperon.runtime.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

/**
 * Version schedule of one region: entries in ascending validFrom order.
 */
public class MpSchedule {

    private final String profileCode;

    private final String region;

    private final List<MpScheduleEntry> entries = new ArrayList<>();

    public MpSchedule(String profileCode, String region) {
        this.profileCode = profileCode;
        this.region = region;
    }

    public String getProfileCode() {
        return profileCode;
    }

    public String getRegion() {
        return region;
    }

    public void addEntry(MpScheduleEntry entry) {
        entries.add(entry);
    }

    /**
     * Returns the live list, so changes made through it affect both find and equals.
     */
    public List<MpScheduleEntry> getEntries() {
        return entries;
    }

    /**
     * The entry in force at the date: the last one whose validFrom is not after it.
     */
    public Optional<MpScheduleEntry> find(Date date) {
        MpScheduleEntry found = null;
        for (MpScheduleEntry e : entries) {
            // Entries without validFrom are skipped, and an entry dated exactly at the date
            // counts. On equal validFrom dates the later entry in the list wins, because !before
            // accepts ties. For example, with entries from Jan 1 and Mar 1, Feb 10 gives the Jan 1
            // entry, and any date before Jan 1 gives an empty result.
            if (e.getValidFrom() != null && !e.getValidFrom().after(date)
                    && (found == null || !e.getValidFrom().before(found.getValidFrom()))) {
                found = e;
            }
        }
        return Optional.ofNullable(found);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MpSchedule that = (MpSchedule) o;
        // The entry lists compare in order, so two schedules with the same entries added in a
        // different order are unequal.
        return Objects.equals(profileCode, that.profileCode) && Objects.equals(region, that.region)
                && entries.equals(that.entries);
    }

    @Override
    public int hashCode() {
        return Objects.hash(profileCode, region, entries);
    }

    @Override
    public String toString() {
        return "MpSchedule[" + profileCode + "/" + region + " " + entries + "]";
    }
}
