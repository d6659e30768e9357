package pl.dormezo.mpp.integration.model.metadata;

import java.util.ArrayList;
import java.util.List;

import pl.dormezo.mpp.integration.common.HyperonApiResponse;

/**
 * Unlike the profiles and regions responses, no field here has NON_EMPTY, so Jackson writes empty
 * lists too.
 */
public class HyperonApiGetMetadataResponse extends HyperonApiResponse {

    /**
     * List of available profiles.
     * Empty list if no profiles defined.
     */
    private List<String> profiles = new ArrayList<>();

    /**
     * List of all Regions (could be empty list).
     */
    private List<HyperonApiRegionDto> regions = new ArrayList<>();

    /**
     * List of (base) functions.
     * Empty list if no functions matching defined.
     */
    private List<HyperonApiFunctionDto> functions = new ArrayList<>();


    public HyperonApiGetMetadataResponse() {
    }


    /**
     * Stores the given lists themselves, so a null argument replaces the empty default with null.
     */
    public HyperonApiGetMetadataResponse(List<String> profiles, List<HyperonApiRegionDto> regions, List<HyperonApiFunctionDto> functions) {
        this.profiles = profiles;
        this.regions = regions;
        this.functions = functions;
    }


    public List<String> getProfiles() {
        return profiles;
    }

    public void setProfiles(List<String> profiles) {
        this.profiles = profiles;
    }

    public List<HyperonApiRegionDto> getRegions() {
        return regions;
    }

    public void setRegions(List<HyperonApiRegionDto> regions) {
        this.regions = regions;
    }

    public List<HyperonApiFunctionDto> getFunctions() {
        return functions;
    }

    public void setFunctions(List<HyperonApiFunctionDto> functions) {
        this.functions = functions;
    }

}
