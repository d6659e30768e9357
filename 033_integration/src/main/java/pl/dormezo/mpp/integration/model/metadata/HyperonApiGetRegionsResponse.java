/*
 * Response carrying a list of region DTOs, with a toString that wraps the printed list under the
 * label All regions.
 */
package pl.dormezo.mpp.integration.model.metadata;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.ArrayList;
import java.util.List;

import org.tordetra.engine.util.Printer;

import pl.dormezo.mpp.integration.common.HyperonApiResponse;

public class HyperonApiGetRegionsResponse extends HyperonApiResponse {

    /**
     * List of existing regions within profile use to create identifier {@link pl.dormezo.mpp.integration.model.objects.HyperonVersionIdentifier#region}.
     * Empty if no regional versioning is used.
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    private List<HyperonApiRegionDto> regions = new ArrayList<>();


    /**
     * Keeps the empty default list, which the NON_EMPTY setting leaves out of Jackson output.
     */
    public HyperonApiGetRegionsResponse() {
    }


    /**
     * Stores the given list by reference; a null or empty list is likewise omitted from JSON.
     */
    public HyperonApiGetRegionsResponse(List<HyperonApiRegionDto> regions) {
        this.regions = regions;
    }


    public List<HyperonApiRegionDto> getRegions() {
        return regions;
    }

    public void setRegions(List<HyperonApiRegionDto> regions) {
        this.regions = regions;
    }


    @Override
    public String toString() {
        return "HyperonApiGetRegionsResponse[" + Printer.print(getRegions(), "All regions") + "]";
    }

}
