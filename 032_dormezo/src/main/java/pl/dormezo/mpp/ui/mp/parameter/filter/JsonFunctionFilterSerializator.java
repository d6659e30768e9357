/*
 * Collects the searched text and the kept codes of a function-listing filter for
 * FilterSerializator.serializeFunction, which reads them through the package-private getters.
 */
package pl.dormezo.mpp.ui.mp.parameter.filter;

import java.util.LinkedHashSet;
import java.util.Set;

import pl.dormezo.mpp.util.ui.filter.MultiCodeFilterComponent;

/**
 * The parts of a saved filter of the function listing.
 */
public final class JsonFunctionFilterSerializator {

    private JsonFunctionFilterSerializator() {
    }

    public static class Builder {

        /**
         * Stays empty text if withValue is never called.
         */
        private String value = "";

        private final Set<String> codes = new LinkedHashSet<>();

        public Builder withValue(String value) {
            this.value = value;
            return this;
        }

        public Builder withCodes(MultiCodeFilterComponent codes) {
            // Codes add up across calls, kept in insertion order and without duplicates.
            this.codes.addAll(codes.getIncludingElements());
            return this;
        }

        String getValue() {
            return value;
        }

        Set<String> getCodes() {
            return codes;
        }
    }
}
