/*
 * Declares the entry operations on a parameter, addressed by a work session id and a parameter
 * identifier. Rows can be inserted whole, replaced or appended under a key, cleared, deleted by
 * key, or searched by level values. Write methods return a result that carries messages, and
 * search returns the matched entries.
 */
package pl.dormezo.mpp.integration.service.parameter.entry;

import java.util.Collection;
import java.util.Map;

import pl.dormezo.mpp.integration.model.parameter.ParameterIdentifier;
import pl.dormezo.mpp.integration.model.parameterentry.SearchConfiguration;
import pl.dormezo.mpp.integration.model.parameterentry.response.HyperonParameterEntryApiResult;
import pl.dormezo.mpp.integration.model.parameterentry.response.HyperonParameterEntrySearchResult;

public interface ParameterEntryApiService {

    HyperonParameterEntryApiResult insertEntries(Integer sid, ParameterIdentifier parameterIdentifier, Collection<String[]> entries); // NOSONAR

    /**
     * filterKey gives the values of the leading levels, and each entry supplies the values of the
     * remaining levels.
     */
    HyperonParameterEntryApiResult updateEntries(Integer sid, ParameterIdentifier parameterIdentifier, String[] filterKey, Collection<String[]> entries); // NOSONAR

    HyperonParameterEntryApiResult appendEntries(Integer sid, ParameterIdentifier parameterIdentifier, String[] filterKey, Collection<String[]> entries); // NOSONAR

    HyperonParameterEntryApiResult truncateEntries(Integer sid, ParameterIdentifier parameterIdentifier);

    HyperonParameterEntryApiResult deleteEntries(Integer sid, ParameterIdentifier parameterIdentifier, String[] filterKey);

    HyperonParameterEntrySearchResult searchEntries(Integer sid, ParameterIdentifier parameterIdentifier, Map<String, String> levelMapping, SearchConfiguration searchConfiguration);
}
