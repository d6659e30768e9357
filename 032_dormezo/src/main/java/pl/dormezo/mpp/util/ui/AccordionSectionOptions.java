/*
 * Holds the settings for the AccordionSection options constructor, built through a hand-written
 * builder. Each builder setter returns the builder for chaining, and build copies every field into
 * a new options object. Fields that are never set stay at their Java defaults: null for objects,
 * false for flags.
 */
package pl.dormezo.mpp.util.ui;

import com.vaadin.ui.Component;

import lombok.Getter;

import pl.dormezo.mpp.ui.bus.EventBus;

public class AccordionSectionOptions {

    @Getter
    private Component body;
    @Getter
    private String title;
    @Getter
    private String subTitle;
    @Getter
    private boolean showBody;
    @Getter
    private boolean copyToClipboard;
    @Getter
    private EventBus eventBus;
    @Getter
    private String id;

    /**
     * Package-private, so code outside this package obtains instances only through builder().
     */
    AccordionSectionOptions(Component body, String title, String subTitle,
                            boolean showBody, boolean copyToClipboard,
                            EventBus eventBus, String id) {
        this.body = body;
        this.title = title;
        this.subTitle = subTitle;
        this.showBody = showBody;
        this.copyToClipboard = copyToClipboard;
        this.eventBus = eventBus;
        this.id = id;
    }

    public static AccordionSectionOptionsBuilder builder() {
        return new AccordionSectionOptionsBuilder();
    }

    public static class AccordionSectionOptionsBuilder {
        private Component body;
        private String title;
        private String subTitle;
        /**
         * Defaults to false, so the section starts collapsed unless showBody(true) is called.
         */
        private boolean showBody;
        private boolean copyToClipboard;
        private EventBus eventBus;
        /**
         * The value is passed to setId, which becomes the id reported in the section's open and
         * close events.
         */
        private String id;

        AccordionSectionOptionsBuilder() {
        }

        public AccordionSectionOptionsBuilder body(Component body) {
            this.body = body;
            return this;
        }

        public AccordionSectionOptionsBuilder title(String title) {
            this.title = title;
            return this;
        }

        public AccordionSectionOptionsBuilder subTitle(String subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        public AccordionSectionOptionsBuilder showBody(boolean showBody) {
            this.showBody = showBody;
            return this;
        }

        public AccordionSectionOptionsBuilder copyToClipboard(boolean copyToClipboard) {
            this.copyToClipboard = copyToClipboard;
            return this;
        }

        public AccordionSectionOptionsBuilder eventBus(EventBus eventBus) {
            this.eventBus = eventBus;
            return this;
        }

        public AccordionSectionOptionsBuilder id(String id) {
            this.id = id;
            return this;
        }

        /**
         * Each call makes a new options object from the builder's current values, so one builder
         * can produce several variants.
         */
        public AccordionSectionOptions build() {
            return new AccordionSectionOptions(body, title, subTitle, showBody, copyToClipboard, eventBus, id);
        }

        public String toString() {
            return "AccordionSectionOptions.AccordionSectionOptionsBuilder(body=" + this.body + ", title=" + this.title + ", subTitle=" + this.subTitle + ", showBody=" + this.showBody + ", copyToClipboard=" + this.copyToClipboard + ", eventBus=" + this.eventBus + ", id=" + this.id + ")";
        }
    }
}
