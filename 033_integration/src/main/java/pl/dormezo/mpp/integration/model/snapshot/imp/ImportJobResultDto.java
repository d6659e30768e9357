/*
 * Collects one import job's outcome: status, message, element counts, per-element results and
 * unpublished changes. Status starts at OK. The two collections can only be set through the add
 * methods, which copy their input.
 */
package pl.dormezo.mpp.integration.model.snapshot.imp;

import static pl.dormezo.mpp.imports.GeneralImportStatus.OK;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.Objects;

import lombok.AccessLevel;
import lombok.Data;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import pl.dormezo.mpp.imports.GeneralImportStatus;
import pl.dormezo.mpp.snapshot.SnapshotElement;
import pl.dormezo.mpp.snapshot.model.UnpublishedChange;

@Data
@ToString(onlyExplicitlyIncluded = true)
public class ImportJobResultDto implements Serializable {
    private static final long serialVersionUID = -3572293789834206939L;
    /**
     * Hidden from JSON and has no getter, so it only shows up through the setter and toString.
     */
    @JsonIgnore
    @ToString.Include
    @Getter(AccessLevel.NONE)
    private SnapshotElement element;
    @ToString.Include
    private GeneralImportStatus jobStatus = OK;
    @ToString.Include
    @JsonInclude(Include.NON_NULL)
    private String message;
    @ToString.Include
    private int totalElementsCount;
    @ToString.Include
    private int invalidElementsCount;
    /**
     * An Integer, unlike the int counts, so leaving it unset keeps it out of JSON. The int counts
     * are always written.
     */
    @ToString.Include
    @JsonInclude(Include.NON_NULL)
    private Integer skippedElementsCount;
    @ToString.Include
    @JsonInclude(Include.NON_NULL)
    private Integer deletedElementsCount;
    /**
     * Transient, so Java serialization skips it, but JSON still writes it when it is non-empty.
     */
    @ToString.Include
    @JsonInclude(Include.NON_EMPTY)
    @Setter(AccessLevel.NONE)
    private transient Collection<Convertable> importResults;
    @ToString.Include
    @JsonInclude(Include.NON_EMPTY)
    @Setter(AccessLevel.NONE)
    private transient Collection<UnpublishedChange> unpublishedChanges;

    /**
     * Rejects null with a NullPointerException. Replaces any earlier collection with a HashSet
     * copy, so elements equal by equals collapse into one.
     */
    public void addImportResults(Collection<Convertable> importResults) {
        Objects.requireNonNull(importResults);
        this.importResults = new HashSet<>(importResults);
    }

    /**
     * Works the same way as addImportResults.
     */
    public void addUnpublishedChanges(Collection<UnpublishedChange> unpublishedChanges) {
        Objects.requireNonNull(unpublishedChanges);
        this.unpublishedChanges = new HashSet<>(unpublishedChanges);
    }
}
