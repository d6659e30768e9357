/*
 * Holds one column's filter settings, built through the nested Builder, whose create passes itself
 * to the protected constructor. Subclasses extend both the builder and the constructor to add
 * their own settings.
 */
package pl.dormezo.mpp.ui.component.grid;

import java.io.Serializable;

/**
 * The filter of one grid column: a text field that filters the column's property (case-insensitive unless told
 * otherwise).
 */
public class FilterConfiguration implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String columnId;
    private final String filterProperty;
    private final String caption;
    private final boolean ignoreCase;

    protected FilterConfiguration(Builder builder) {
        this.columnId = builder.columnId;
        // Without its own filter property the filter uses the column id, e.g. column "name"
        // filters property "name".
        this.filterProperty = builder.filterProperty != null ? builder.filterProperty : builder.columnId;
        this.caption = builder.caption;
        this.ignoreCase = builder.ignoreCase;
    }

    public String getColumnId() {
        return columnId;
    }

    public String getFilterProperty() {
        return filterProperty;
    }

    public String getCaption() {
        return caption;
    }

    public boolean isIgnoreCase() {
        return ignoreCase;
    }

    public static class Builder {
        private String columnId;
        private String filterProperty;
        private String caption;
        /**
         * Case is ignored unless a builder turns it off; the caption stays null unless it is set.
         */
        private boolean ignoreCase = true;

        public Builder columnId(String columnId) {
            this.columnId = columnId;
            return this;
        }

        public FilterConfiguration create() {
            return new FilterConfiguration(this);
        }
    }
}
