/*
 * An upload popup that, once a file has arrived, closes itself and passes the file's path to the
 * importer's startImport. open adds the window to UI.getCurrent(), so it needs a current UI on the
 * calling thread.
 */
package pl.dormezo.mpp.util.ui.exportimport;

import com.vaadin.ui.UI;

import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.util.ui.AbstractUploadPopup;

/**
 * A window to upload a file for an importer.
 */
public class ImportFileWindow extends AbstractUploadPopup {

    private static final long serialVersionUID = 1L;

    public ImportFileWindow(String caption, UploadedFileImporter importer) {
        super(caption);
        setContent(initUploadPopup(filePath -> {
            close();
            importer.startImport(filePath);
        }, "import-file-window"));
    }

    public void open() {
        UI.getCurrent().addWindow(this);
    }

    @Override
    protected String buttonImportMessage() {
        return Messages.message("common.import.imperative");
    }
}
