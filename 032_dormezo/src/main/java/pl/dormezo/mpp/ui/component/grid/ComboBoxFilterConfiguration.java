/*
 * Configures a column filter chosen from a fixed set of values. The builder collects the values
 * and a caption generator; create passes the builder to the base constructor, which takes the
 * column settings, and then this class keeps the values and the caption generator.
 */
package pl.dormezo.mpp.ui.component.grid;

import com.vaadin.ui.ItemCaptionGenerator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The filter of a column with few values: a combo box of those values, each shown by the caption generator.
 */
public class ComboBoxFilterConfiguration<T> extends FilterConfiguration {

    private static final long serialVersionUID = 1L;

    private final Collection<T> values;
    private final ItemCaptionGenerator<T> comboCaptionGenerator;

    private ComboBoxFilterConfiguration(Builder<T> builder) {
        super(builder);
        // The values collection is kept as given, not copied.
        this.values = builder.values;
        this.comboCaptionGenerator = builder.captionGenerator;
    }

    public Collection<T> getValues() {
        return values;
    }

    public ItemCaptionGenerator<T> getComboCaptionGenerator() {
        return comboCaptionGenerator;
    }

    public static class Builder<T> extends FilterConfiguration.Builder {
        private Collection<T> values = new ArrayList<>();
        /**
         * Without a caption generator each value is shown by String.valueOf; without values the
         * combo box is empty.
         */
        private ItemCaptionGenerator<T> captionGenerator = String::valueOf;

        public Builder<T> values(Collection<T> values) {
            this.values = values;
            return this;
        }

        public Builder<T> captionGenerator(ItemCaptionGenerator<T> captionGenerator) {
            this.captionGenerator = captionGenerator;
            return this;
        }

        @Override
        public Builder<T> columnId(String columnId) {
            super.columnId(columnId);
            return this;
        }

        @Override
        public ComboBoxFilterConfiguration<T> create() {
            return new ComboBoxFilterConfiguration<>(this);
        }
    }
}
