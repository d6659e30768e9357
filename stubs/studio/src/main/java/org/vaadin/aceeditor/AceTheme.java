/*
 * Stand-in for the AceEditor add-on's colour themes (org.vaadin.aceeditor).
 */
package org.vaadin.aceeditor;

public enum AceTheme {
    chrome, eclipse, github, monokai, tomorrow_night_eighties
}
