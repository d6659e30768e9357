/*
 * Declares fetching function descriptions either for chosen ids or for all function heads.
 */
package pl.dormezo.mpp.integration.service.function;

import java.util.Collection;

import pl.dormezo.mpp.integration.model.function.GetFunctionDto;

public interface FunctionApiService {
    Collection<GetFunctionDto> getFunctions(Collection<Integer> functionIds);

    Collection<GetFunctionDto> getAllFunctions();
}
