package pl.dormezo.mpp.integration.model.function;

import java.util.Collection;

import pl.dormezo.mpp.integration.common.HyperonApiRequest;

/**
 * Ids of the functions to return; bound from the query parameters ("?ids=1&ids=2"). No ids means
 * all functions.
 */
public class HyperonApiGetFunctionRequest extends HyperonApiRequest {

    private Collection<Integer> ids;

    public Collection<Integer> getIds() {
        return ids;
    }

    public void setIds(Collection<Integer> ids) {
        this.ids = ids;
    }

    @Override
    public String toString() {
        return "HyperonApiGetFunctionRequest{ids=" + ids + '}';
    }
}
