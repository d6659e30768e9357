/*
 * Response that carries a collection of function DTOs, kept by reference exactly as given to the
 * constructor or setter, with no copy and no null check.
 */
package pl.dormezo.mpp.integration.model.function;

import java.util.Collection;

import pl.dormezo.mpp.integration.common.HyperonApiResponse;

public class HyperonApiGetFunctionResponse extends HyperonApiResponse {

    Collection<GetFunctionDto> functions;

    public HyperonApiGetFunctionResponse(Collection<GetFunctionDto> functions) {
        this.functions = functions;
    }

    public Collection<GetFunctionDto> getFunctions() {
        return functions;
    }

    public void setFunctions(Collection<GetFunctionDto> functions) {
        this.functions = functions;
    }




}
