/*
 * Stand-in for the AceEditor add-on's suggestion (org.vaadin.aceeditor): what the list shows, its description and the
 * text it inserts.
 */
package org.vaadin.aceeditor;

import java.io.Serializable;

public class Suggestion implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String displayText;
    private final String descriptionText;
    private final String suggestionText;

    public Suggestion(String displayText, String descriptionText, String suggestionText) {
        this.displayText = displayText;
        this.descriptionText = descriptionText;
        this.suggestionText = suggestionText;
    }

    public String getDisplayText() {
        return displayText;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public String getSuggestionText() {
        return suggestionText;
    }
}
