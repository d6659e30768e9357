/*
 * Stand-in for the AceEditor Vaadin add-on (org.vaadin.aceeditor), which no registry serves: a plain text area that keeps
 * the editor settings the studio sets (mode, theme, script paths) and the row annotations of its document.
 */
package org.vaadin.aceeditor;

import com.vaadin.ui.TextArea;

public class AceEditor extends TextArea {

    private static final long serialVersionUID = 1L;

    private AceMode mode;
    private AceTheme theme;
    private boolean useWorker;
    private String themePath;
    private String modePath;
    private String workerPath;
    private final AceDoc doc = new AceDoc();

    public AceEditor() {
        addStyleName("ace-editor");
        addValueChangeListener(event -> doc.clearRowAnnotations());
    }

    /**
     * Like the add-on's editor, takes null as an empty text.
     */
    @Override
    public void setValue(String value) {
        super.setValue(value == null ? "" : value);
    }

    public void setMode(AceMode mode) {
        this.mode = mode;
        addStyleName("ace-mode-" + mode);
    }

    public AceMode getMode() {
        return mode;
    }

    public void setTheme(AceTheme theme) {
        if (this.theme != null) {
            removeStyleName("ace-theme-" + this.theme);
        }
        this.theme = theme;
        addStyleName("ace-theme-" + theme);
    }

    public AceTheme getTheme() {
        return theme;
    }

    public void setUseWorker(boolean useWorker) {
        this.useWorker = useWorker;
    }

    public void setThemePath(String themePath) {
        this.themePath = themePath;
    }

    public void setModePath(String modePath) {
        this.modePath = modePath;
    }

    public void setWorkerPath(String workerPath) {
        this.workerPath = workerPath;
    }

    public AceDoc getDoc() {
        return doc;
    }

    public void clearRowAnnotations() {
        doc.clearRowAnnotations();
    }
}
