/*
 * Maps the region table as a read-only view: there are getters but no setters, so every field
 * comes from the stored row. Loading a region loads all of its versions at the same time.
 */
package pl.dormezo.mpp.domain.region;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

/**
 * A region of a profile (table region, shared with the runtime library).
 */
@Entity
@Table(name = "region")
public class Region {

    @Id
    private Integer id;

    @Column(name = "code")
    private String code;

    @Column(name = "profile_code")
    private String profileCode;

    @Column(name = "archive")
    private boolean archive;

    /**
     * This is the inverse side of RegionVersion.region, so the region_id column on regionversion
     * holds the link. Because of the EAGER fetch and the OrderBy, the list comes back in ascending
     * version id order.
     */
    @OneToMany(mappedBy = "region", fetch = FetchType.EAGER)
    @OrderBy("id")
    private List<RegionVersion> regionVersions = new ArrayList<>();

    public Integer getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getProfileCode() {
        return profileCode;
    }

    public boolean isArchive() {
        return archive;
    }

    public List<RegionVersion> getRegionVersions() {
        return regionVersions;
    }
}
