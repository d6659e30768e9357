/*
 * Stand-in for the AceEditor add-on's document (org.vaadin.aceeditor): the row annotations (e.g. syntax errors) shown
 * beside the text.
 */
package org.vaadin.aceeditor;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class AceDoc implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Map<Integer, String> rowAnnotations = new LinkedHashMap<>();

    public boolean hasRowAnnotations() {
        return !rowAnnotations.isEmpty();
    }

    void clearRowAnnotations() {
        rowAnnotations.clear();
    }
}
