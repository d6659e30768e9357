/*
 * Response listing profile codes, which can be filled in one go through the constructor or setter,
 * or one by one through addProfile.
 */
package pl.dormezo.mpp.integration.model.metadata;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.ArrayList;
import java.util.List;

import pl.dormezo.mpp.integration.common.HyperonApiResponse;

/**
 * Response with all available profiles.
 */
public class HyperonApiGetProfilesResponse extends HyperonApiResponse {

    /**
     * List of available profiles.
     * Empty list if no profiles defined.
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    private List<String> profiles = new ArrayList<>();


    public HyperonApiGetProfilesResponse() {
    }


    public HyperonApiGetProfilesResponse(List<String> profiles) {
        this.profiles = profiles;
    }

    /**
     * Appends to whatever list is held now, so after the list constructor or setProfiles it
     * changes the caller's list; duplicates are kept.
     */
    public void addProfile(String profileCode) {
        this.profiles.add(profileCode);
    }

    public List<String> getProfiles() {
        return profiles;
    }

    public void setProfiles(List<String> profiles) {
        this.profiles = profiles;
    }
}
