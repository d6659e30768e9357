/*
 * JPA entity for the domainprofile table. It eagerly loads its regions and hands out those that
 * are not archived.
 */
package pl.dormezo.mpp.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import pl.dormezo.mpp.domain.region.Region;

/**
 * A domain profile; its regions refer to it by its code.
 */
@Entity
@Table(name = "domainprofile")
public class DomainProfile implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    /**
     * The code is unique because regions join on it rather than on id.
     */
    @Column(name = "code", unique = true)
    private String code;

    @Column(name = "name")
    private String name;

    /**
     * Regions are matched by profile_code = code and loaded together with the profile. The join is
     * read-only from this side, so saving a profile never writes a region's profile_code. The
     * regions arrive ordered by Region's code.
     */
    @OneToMany(fetch = FetchType.EAGER)
    @JoinColumn(name = "profile_code", referencedColumnName = "code", insertable = false, updatable = false)
    @OrderBy("code")
    private List<Region> regions = new ArrayList<>();

    public Integer getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * The profile's regions that are not archived.
     */
    public List<Region> getActiveProfileRegions() {
        // Builds a new list on each call, keeping code order. The list is empty when every region
        // is archived or there are none.
        return regions.stream().filter(r -> !r.isArchive()).collect(Collectors.toList());
    }
}
