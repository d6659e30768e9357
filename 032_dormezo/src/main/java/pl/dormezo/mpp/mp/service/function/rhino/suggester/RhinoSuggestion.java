package pl.dormezo.mpp.mp.service.function.rhino.suggester;

import java.io.Serializable;

/**
 * A completion offered in the function editor: what the list shows, a description, and the text it inserts.
 */
public class RhinoSuggestion implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String displayText;
    private final String description;
    private final String suggestionText;

    public RhinoSuggestion(String displayText, String description, String suggestionText) {
        this.displayText = displayText;
        this.description = description;
        this.suggestionText = suggestionText;
    }

    public String getDisplayText() {
        return displayText;
    }

    public String getDescription() {
        return description;
    }

    public String getSuggestionText() {
        return suggestionText;
    }
}
