/*
 * Configures a date column filter: the builder adds a range flag to the base column settings, and
 * create hands both to the constructors.
 */
package pl.dormezo.mpp.ui.component.grid;

/**
 * The filter of a date column: a date field whose value is the filter.
 */
public class DateFilterConfiguration extends FilterConfiguration {

    private static final long serialVersionUID = 1L;

    private final boolean rangeFilter;

    private DateFilterConfiguration(Builder builder) {
        super(builder);
        this.rangeFilter = builder.rangeFilter;
    }

    public boolean isRangeFilter() {
        return rangeFilter;
    }

    public static class Builder extends FilterConfiguration.Builder {
        /**
         * Defaults to false; the constructor copies it into rangeFilter.
         */
        private boolean rangeFilter;

        @Override
        public Builder columnId(String columnId) {
            super.columnId(columnId);
            return this;
        }

        @Override
        public DateFilterConfiguration create() {
            return new DateFilterConfiguration(this);
        }
    }
}
