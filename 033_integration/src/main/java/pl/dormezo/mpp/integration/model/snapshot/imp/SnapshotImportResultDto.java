/*
 * The top-level result of a snapshot import: an overall status starting at OK, an optional
 * message, and one ImportJobResultDto per SnapshotElement.
 */
package pl.dormezo.mpp.integration.model.snapshot.imp;

import static pl.dormezo.mpp.imports.GeneralImportStatus.OK;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;

import java.io.Serializable;
import java.util.EnumMap;
import java.util.Map;

import lombok.Data;
import pl.dormezo.mpp.imports.GeneralImportStatus;
import pl.dormezo.mpp.snapshot.SnapshotElement;

@Data
@JsonInclude(Include.NON_EMPTY)
public class SnapshotImportResultDto implements Serializable {
    private static final long serialVersionUID = -6216315062166066536L;
    private GeneralImportStatus importStatus = OK;
    private String message;
    /**
     * EnumMap iterates keys in the enum's declaration order and refuses null keys.
     */
    private Map<SnapshotElement, ImportJobResultDto> jobResults = new EnumMap<>(SnapshotElement.class);
}
