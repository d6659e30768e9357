/*
 * Stand-in for the AceEditor add-on's editor modes (org.vaadin.aceeditor): the languages the studio edits.
 */
package org.vaadin.aceeditor;

public enum AceMode {
    groovy, javascript
}
