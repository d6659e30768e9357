package pl.dormezo.mpp.snapshot.configuration.exp.item;

import java.util.Set;

/**
 * Exports only what belongs to these profiles (and what belongs to no region).
 */
public class ProfileFilter {

    private final Set<String> profiles;

    public ProfileFilter(Set<String> profiles) {
        this.profiles = profiles;
    }

    public boolean accepts(String profile) {
        return profile == null || profiles.contains(profile);
    }
}
