/*
 * Declares lookups of profile codes, of regions with their versions and of function summaries.
 */
package pl.dormezo.mpp.integration.service;

import java.util.List;

import pl.dormezo.mpp.integration.model.metadata.HyperonApiFunctionDto;
import pl.dormezo.mpp.integration.model.metadata.HyperonApiRegionDto;

public interface MetadataApiService {
    List<String> getProfiles();

    List<HyperonApiRegionDto> getRegions();

    List<HyperonApiFunctionDto> getFunctions();
}
