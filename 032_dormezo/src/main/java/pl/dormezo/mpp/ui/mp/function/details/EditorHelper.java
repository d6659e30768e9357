/*
 * Static helpers that build Ace editor components for a function type and load themes, modes and
 * workers from the application's static ace path.
 */
package pl.dormezo.mpp.ui.mp.function.details;

import com.vaadin.server.VaadinServlet;

import org.vaadin.aceeditor.AceEditor;
import org.vaadin.aceeditor.AceMode;
import org.vaadin.aceeditor.AceTheme;

import pl.dormezo.hyperon.runtime.function.FunctionType;

class EditorHelper {

    /**
     * Computed once at class load from the current Vaadin servlet, so the class must first be used
     * where VaadinServlet.getCurrent() is not null.
     */
    private static final String PATH = VaadinServlet.getCurrent().getServletContext().getContextPath() + "/static/ace";

    static final AceTheme DEFAULT_ACE_THEME = AceTheme.tomorrow_night_eighties;

    private EditorHelper() {
        throw new UnsupportedOperationException();
    }

    static AceEditor constructEditor(FunctionType functionType) {
        AceEditor component = new AceEditor();
        component.setMode(getMode(functionType));
        component.setTheme(DEFAULT_ACE_THEME);
        component.setUseWorker(true);
        component.setThemePath(PATH);
        component.setModePath(PATH);
        component.setWorkerPath(PATH);
        return component;
    }

    /**
     * GROOVY maps to the groovy mode and RHINO to javascript. Any other type, including null,
     * throws IllegalArgumentException.
     */
    static AceMode getMode(FunctionType functionType) {
        if (FunctionType.GROOVY.equals(functionType)) {
            return AceMode.groovy;
        } else if (FunctionType.RHINO.equals(functionType)) {
            return AceMode.javascript;
        } else {
            throw new IllegalArgumentException("No editor mode for function type: " + functionType);
        }
    }
}
