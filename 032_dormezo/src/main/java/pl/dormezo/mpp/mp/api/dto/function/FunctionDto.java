package pl.dormezo.mpp.mp.api.dto.function;

import java.util.Collection;
import java.util.Date;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import pl.dormezo.mpp.mp.api.dto.Trackable;
import pl.dormezo.mpp.mp.api.dto.category.CategoryDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;

/**
 * A function: its name (the code it is called by), type, region version, tags and implementation.
 */
@Getter
@Setter
@ToString
public class FunctionDto implements Trackable {

    private int id;

    private String name;

    private String type;

    private RegionDto region;

    private RegionVersionDto regionVersion;

    private Date lastUpdate;

    private boolean head;

    private Integer sessionId;

    private List<CategoryDto> categories = new ArrayList<>();

    private FunctionImplDto impl;

    /**
     * A function is called by its name, so the name is its code.
     */
    public String getCode() {
        return name;
    }

    public String getRegionVersionNumber() {
        return regionVersion == null ? null : regionVersion.getNumber();
    }

    public void addCategories(Collection<CategoryDto> categories) {
        categories.forEach(this::addCategory);
    }

    public void addCategory(CategoryDto category) {
        if (!categories.contains(category)) {
            categories.add(category);
        }
    }

    public void removeCategory(CategoryDto category) {
        categories.remove(category);
    }

    /**
     * A function not stored yet.
     */
    public boolean isNewObject() {
        return id == 0;
    }

    public void trimCode() {
        name = name == null ? null : name.trim();
    }

    /**
     * The region version the function belongs to, as "region/number", or "" for none.
     */
    public String getRegionString() {
        return regionVersion == null ? "" : regionVersion.getRegionCode() + "/" + regionVersion.getNumber();
    }

    /**
     * A copy with the same id, region, tags and (copied) implementation.
     */
    public FunctionDto copy() {
        FunctionDto copy = new FunctionDto();
        copy.setId(id);
        copy.setName(name);
        copy.setType(type);
        copy.setRegion(region);
        copy.setRegionVersion(regionVersion);
        copy.addCategories(categories);
        if (impl != null) {
            FunctionImplDto implCopy = impl instanceof GroovyFunctionDto ? new GroovyFunctionDto() : new RhinoFunctionDto();
            implCopy.setBody(impl.body());
            implCopy.getArguments().addAll(impl.getArguments());
            copy.setImpl(implCopy);
        }
        return copy;
    }
}
