/*
 * Maps the regionversion table with getters only. Each row points to its region through region_id,
 * and Region.regionVersions reads that link back as its list.
 */
package pl.dormezo.mpp.domain.region;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * A version of a region (table regionversion, shared with the runtime library).
 */
@Entity
@Table(name = "regionversion")
public class RegionVersion {

    @Id
    private Integer id;

    /**
     * This is the owning side of the link: this join column decides which region a version belongs
     * to.
     */
    @ManyToOne
    @JoinColumn(name = "region_id")
    private Region region;

    /**
     * The version number is read from the versionnumber column and kept as text, not as a number.
     */
    @Column(name = "versionnumber")
    private String number;

    @Column(name = "active")
    private boolean active;

    @Column(name = "archive")
    private boolean archive;

    public Integer getId() {
        return id;
    }

    public Region getRegion() {
        return region;
    }

    public String getNumber() {
        return number;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isArchive() {
        return archive;
    }
}
