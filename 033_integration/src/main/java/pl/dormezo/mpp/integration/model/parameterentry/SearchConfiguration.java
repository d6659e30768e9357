/*
 * Search options for entries: whether matching is exact or by pattern, and which page to return.
 * Equality and hashing use both fields, so two configurations with the same flag and equal pages
 * are interchangeable as map keys.
 */
package pl.dormezo.mpp.integration.model.parameterentry;

import java.util.Objects;

import pl.dormezo.mpp.integration.model.util.Page;

/**
 * How entries are searched: by exact level values or by "like" patterns, and which page to return.
 */
public class SearchConfiguration {

    private boolean likeSearch;

    private Page page;

    public boolean isLikeSearch() {
        return likeSearch;
    }

    public void setLikeSearch(boolean likeSearch) {
        this.likeSearch = likeSearch;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass() rather than instanceof, so an instance of a subclass never equals a plain
        // SearchConfiguration.
        if (o == null || getClass() != o.getClass()) return false;
        SearchConfiguration that = (SearchConfiguration) o;
        // Page objects are compared through their own equals; two null pages count as equal.
        return likeSearch == that.likeSearch && Objects.equals(page, that.page);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal configurations always get equal hash codes.
        return Objects.hash(likeSearch, page);
    }

    @Override
    public String toString() {
        return "SearchConfiguration{likeSearch=" + likeSearch + ", page=" + page + '}';
    }
}
