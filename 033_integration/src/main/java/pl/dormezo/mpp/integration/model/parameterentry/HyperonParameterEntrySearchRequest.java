/*
 * Request to search a parameter's entries, carrying a map of level values and a search
 * configuration. Equality and hash code look only at these two fields, so two requests that differ
 * solely in inherited fields compare equal and hash alike.
 */
package pl.dormezo.mpp.integration.model.parameterentry;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HyperonParameterEntrySearchRequest extends AbstractParameterEntryRequest {

    private Map<String, String> levels;

    private SearchConfiguration searchConfiguration;

    public Map<String, String> getLevels() {
        return levels;
    }

    public void setLevels(Map<String, String> levels) {
        this.levels = levels;
    }

    public SearchConfiguration getSearchConfiguration() {
        return searchConfiguration;
    }

    public void setSearchConfiguration(SearchConfiguration searchConfiguration) {
        this.searchConfiguration = searchConfiguration;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        HyperonParameterEntrySearchRequest request = (HyperonParameterEntrySearchRequest) object;

        // Null-aware comparison: two null maps count as a match, while one null map and one set
        // map do not.
        if (levels != null ? !levels.equals(request.levels) : request.levels != null) {
            return false;
        }
        return searchConfiguration != null ? searchConfiguration.equals(request.searchConfiguration) : request.searchConfiguration == null;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, taking null as 0; for example, both fields null gives
        // 31*0 + 0 = 0.
        int result = levels != null ? levels.hashCode() : 0;
        result = 31 * result + (searchConfiguration != null ? searchConfiguration.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Places the inherited text between the class name and the two fields.
        return "HyperonParameterEntrySearchRequest{" + super.toString() + ",levels=" + levels + ", search configuration=" + searchConfiguration + '}';
    }
}
