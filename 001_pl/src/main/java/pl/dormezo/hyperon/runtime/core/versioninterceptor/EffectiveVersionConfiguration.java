/*
 * Carries the options for resolving effective versions: a set of region version identifiers and an
 * optional date. The set is stored as given. Equality and hashing cover both fields, so two
 * configurations match only when their sets and their dates are both equal.
 */
package pl.dormezo.hyperon.runtime.core.versioninterceptor;

import java.util.Date;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import pl.dormezo.hyperon.runtime.model.region.RegionVersionIdentifier;

public final class EffectiveVersionConfiguration {

    private final Set<RegionVersionIdentifier> versionIdentifiers;

    private final Date date;

    public EffectiveVersionConfiguration(Set<RegionVersionIdentifier> versionIdentifiers) {
        // Leaves the date null, so getDate returns an empty Optional.
        this(versionIdentifiers, null);
    }

    public EffectiveVersionConfiguration(Set<RegionVersionIdentifier> versionIdentifiers, Date date) {
        this.versionIdentifiers = versionIdentifiers;
        this.date = date;
    }

    /**
     * @return set of version identifiers which should be used instead of active versions
     */
    public Set<RegionVersionIdentifier> getVersionIdentifiers() {
        return versionIdentifiers;
    }

    /**
     * @return date to find versions which were active in this moment
     */
    public Optional<Date> getDate() {
        // Wraps the nullable field so callers branch on whether a date is present instead of
        // checking for null.
        return Optional.ofNullable(date);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes rather than using instanceof, so only another
        // EffectiveVersionConfiguration can be equal.
        if (o == null || getClass() != o.getClass()) return false;
        EffectiveVersionConfiguration that = (EffectiveVersionConfiguration) o;
        return Objects.equals(versionIdentifiers, that.versionIdentifiers) &&
                Objects.equals(date, that.date);
    }

    @Override
    public int hashCode() {

        return Objects.hash(versionIdentifiers, date);
    }

    @Override
    public String toString() {
        return "EffectiveVersionConfiguration{" +
                "versionIdentifiers=" + versionIdentifiers +
                ", date=" + date +
                '}';
    }
}
