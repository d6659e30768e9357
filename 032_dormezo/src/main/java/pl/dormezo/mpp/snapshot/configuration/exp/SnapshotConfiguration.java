package pl.dormezo.mpp.snapshot.configuration.exp;

import java.util.EnumMap;
import java.util.Map;

import pl.dormezo.mpp.snapshot.SnapshotElement;

/**
 * What a snapshot export holds: a configuration for each kind of element exported.
 */
public class SnapshotConfiguration {

    private final Map<SnapshotElement, ElementConfiguration> configurations = new EnumMap<>(SnapshotElement.class);

    public void addConfiguration(SnapshotElement element, ElementConfiguration configuration) {
        configurations.put(element, configuration);
    }

    public Map<SnapshotElement, ElementConfiguration> getConfigurations() {
        return configurations;
    }
}
