package pl.dormezo.mpp.util.ui.exportimport;

import pl.dormezo.mpp.utils.WorkDirUtils;

/**
 * An import window whose import may also start without an uploaded file (e.g. from text pasted in the window).
 */
public abstract class AbstractImporterProgressWindow extends AbstractFileImporterProgressWindow {

    private static final long serialVersionUID = 1L;

    protected AbstractImporterProgressWindow(String title) {
        super(title);
    }

    /**
     * Starts the import of what the window holds, with no file.
     */
    public void startImport() {
        startImport(WorkDirUtils.createNewWorkDirectory() + "pasted.txt");
    }
}
