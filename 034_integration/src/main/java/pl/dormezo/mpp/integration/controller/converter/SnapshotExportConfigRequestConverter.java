/*
 * Declares a single-method contract that turns a snapshot-export request DTO into a
 * SnapshotConfiguration, so a lambda can supply it.
 */
package pl.dormezo.mpp.integration.controller.converter;

import pl.dormezo.mpp.integration.model.snapshot.export.SnapshotExportConfigRequestDto;
import pl.dormezo.mpp.snapshot.configuration.exp.SnapshotConfiguration;

@FunctionalInterface
public interface SnapshotExportConfigRequestConverter {

    SnapshotConfiguration getSnapshotConfiguration(SnapshotExportConfigRequestDto requestConfig);
}
