/*
 * Checks request input against a loaded parameter: entry rows, the identifier's code and version,
 * and level codes. Each check returns a result holding its error messages instead of throwing.
 */
package pl.dormezo.mpp.integration.service.parameter.entry;

import java.util.Collection;
import java.util.Set;

import pl.dormezo.mpp.integration.model.objects.result.HyperonApiResult;
import pl.dormezo.mpp.integration.model.parameter.ParameterIdentifier;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;

interface ValidationService {

    HyperonApiResult validateParameterEntries(ParameterDto parameter, Collection<String[]> entries);

    HyperonApiResult validateParameterIdentifier(ParameterDto parameter, ParameterIdentifier parameterIdentifier);

    HyperonApiResult validateEntryLevelCodes(ParameterDto parameterDto, Set<String> levelCodes);
}
