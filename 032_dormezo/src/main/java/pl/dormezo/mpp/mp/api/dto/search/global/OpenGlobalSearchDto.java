/*
 * Wraps one search, fixed at construction, so it travels as a single serializable object; a null
 * search is kept as given.
 */
package pl.dormezo.mpp.mp.api.dto.search.global;

import java.io.Serializable;

/**
 * Opens the search screen with a search.
 */
public class OpenGlobalSearchDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private final GlobalSearchDto search;

    public OpenGlobalSearchDto(GlobalSearchDto search) {
        this.search = search;
    }

    public GlobalSearchDto getSearch() {
        return search;
    }
}
