package pl.dormezo.mpp.mp.api.dto.category;

import java.util.ArrayList;
import java.util.List;

/**
 * The tags chosen elements have and could get: considering the elements themselves ("without regions"), or every
 * element of their codes ("for regions").
 */
public class CategoriesManagerDto {

    private final List<CategoryDto> all;
    private final List<CategoryDto> selectedWithoutRegions;
    private final List<CategoryDto> selectedForRegions;
    private final List<CategoryDto> toAddWithoutRegions = new ArrayList<>();
    private final List<CategoryDto> toAddForRegions = new ArrayList<>();

    public CategoriesManagerDto(List<CategoryDto> all, List<CategoryDto> selectedWithoutRegions, List<CategoryDto> selectedForRegions) {
        this.all = all;
        this.selectedWithoutRegions = selectedWithoutRegions;
        this.selectedForRegions = selectedForRegions;
    }

    /**
     * Works out the tags to add: every tag but those the elements have.
     */
    public void preapareAllList() {
        toAddWithoutRegions.clear();
        toAddWithoutRegions.addAll(all);
        toAddWithoutRegions.removeAll(selectedWithoutRegions);
        toAddForRegions.clear();
        toAddForRegions.addAll(all);
        toAddForRegions.removeAll(selectedForRegions);
    }

    public List<CategoryDto> getSelectedWithoutRegions() {
        return selectedWithoutRegions;
    }

    public List<CategoryDto> getSelectedForRegions() {
        return selectedForRegions;
    }

    public List<CategoryDto> getToAddWithoutRegions() {
        return toAddWithoutRegions;
    }

    public List<CategoryDto> getToAddForRegions() {
        return toAddForRegions;
    }
}
