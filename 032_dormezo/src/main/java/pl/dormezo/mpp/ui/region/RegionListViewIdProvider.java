/*
 * Renders a region's id as column text: a null row gives null, a null id gives an empty string,
 * and any other id gives its toString.
 */
package pl.dormezo.mpp.ui.region;

import com.vaadin.data.ValueProvider;

import pl.dormezo.mpp.mp.api.dto.region.RegionDto;

final class RegionListViewIdProvider<T extends RegionDto> implements ValueProvider<T, String> {

	@Override
	public String apply(T t) {
		if (t == null) {
			return null;
		}
		return getStringRepresentation(t);
	}

	private String getStringRepresentation(T regionDto) {
		return regionDto.getId() != null ? regionDto.getId().toString() : "";
	}
}
