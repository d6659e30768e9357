/*
 * Stand-in for the AceEditor add-on's suggester (org.vaadin.aceeditor): gives completions for the text at the cursor and
 * applies the one chosen.
 */
package org.vaadin.aceeditor;

import java.util.List;

public interface Suggester {

    List<Suggestion> getSuggestions(String text, int cursor);

    String applySuggestion(Suggestion suggestion, String text, int cursor);
}
