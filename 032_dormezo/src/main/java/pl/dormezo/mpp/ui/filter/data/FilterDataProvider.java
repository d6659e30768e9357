package pl.dormezo.mpp.ui.filter.data;

import java.util.Collection;
import java.util.Set;

import pl.dormezo.mpp.mp.api.dto.category.CategoryDto;
import pl.dormezo.mpp.ui.mp.parameter.filter.FilterSerializator;

/**
 * What a listing's filter row offers to choose from: users, region versions and tags.
 */
public interface FilterDataProvider {

    Collection<String> getUsers();

    Set<String> getVersions();

    Collection<CategoryDto> getTags();

    FilterSerializator getFilterSerializator();
}
