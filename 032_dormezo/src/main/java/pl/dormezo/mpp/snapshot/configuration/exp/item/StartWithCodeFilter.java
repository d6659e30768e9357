package pl.dormezo.mpp.snapshot.configuration.exp.item;

import java.util.Set;

/**
 * Exports only elements whose code starts with one of the prefixes (all, with no prefixes).
 */
public class StartWithCodeFilter {

    private final Set<String> prefixes;

    public StartWithCodeFilter(Set<String> prefixes) {
        this.prefixes = prefixes;
    }

    public boolean accepts(String code) {
        return prefixes.isEmpty() || prefixes.stream().anyMatch(code::startsWith);
    }
}
