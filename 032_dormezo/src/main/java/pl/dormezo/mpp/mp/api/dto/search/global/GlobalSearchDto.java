/*
 * Holds one search's settings in final fields that are set once through the nested Builder.
 * Callers chain the Builder's setters and call build, which passes the builder to the private
 * constructor. Any setting left unset stays null, or false for likeSearch.
 */
package pl.dormezo.mpp.mp.api.dto.search.global;

import java.io.Serializable;
import java.util.Set;

/**
 * A search across the parametrization: the phrase, whether it may be part of a text, and the kinds of elements
 * searched.
 */
public class GlobalSearchDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String searchPhrase;
    private final boolean likeSearch;
    private final Set<String> categoriesConfiguration;

    private GlobalSearchDto(Builder builder) {
        this.searchPhrase = builder.searchPhrase;
        this.likeSearch = builder.likeSearch;
        // The same Set object the builder holds is kept here, so later changes to that set also
        // show through this object.
        this.categoriesConfiguration = builder.categoriesConfiguration;
    }

    public String getSearchPhrase() {
        return searchPhrase;
    }

    public boolean isLikeSearch() {
        return likeSearch;
    }

    public Set<String> getCategoriesConfiguration() {
        return categoriesConfiguration;
    }

    public static class Builder {
        private String searchPhrase;
        private boolean likeSearch;
        private Set<String> categoriesConfiguration;

        public Builder searchPhrase(String searchPhrase) {
            this.searchPhrase = searchPhrase;
            return this;
        }

        public Builder likeSearch(boolean likeSearch) {
            this.likeSearch = likeSearch;
            return this;
        }

        public Builder categoriesConfiguration(Set<String> categoriesConfiguration) {
            this.categoriesConfiguration = categoriesConfiguration;
            return this;
        }

        /**
         * Each call makes a new object from the builder's current values, so one builder can
         * produce several searches.
         */
        public GlobalSearchDto build() {
            return new GlobalSearchDto(this);
        }
    }
}
