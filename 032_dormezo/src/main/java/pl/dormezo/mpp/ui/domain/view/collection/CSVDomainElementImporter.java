/*
 * Implements MassImporter for lines of text that the caller has already read. importElements turns
 * each line into a DomainElementBasicDto for the component's collection, drops empty, repeated and
 * existing codes, adds the rest to the component, and marks the status finished. handleResult then
 * shows a notification with the number added and the skipped codes. Both steps run through
 * UIToolKit.repaint with the UI captured at construction, or directly when there was no current
 * UI. The other MassImporter methods either do nothing or report a single step with no detail.
 */
package pl.dormezo.mpp.ui.domain.view.collection;

import com.vaadin.ui.Notification;
import com.vaadin.ui.UI;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import pl.dormezo.mpp.imports.ImportStatus;
import pl.dormezo.mpp.imports.ImportStatus.FileImportStatus;
import pl.dormezo.mpp.imports.ProgressListener;
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementBasicDto;
import pl.dormezo.mpp.service.IntegerProgressListener;
import pl.dormezo.mpp.superpack.imports.MassImporter;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.UIToolKit;

/**
 * Adds elements to a collection from lines of text, "code;name" (or "code,name", or a code alone).
 * A line whose code the collection already holds, or repeats, is skipped.
 */
public class CSVDomainElementImporter implements MassImporter {

    private final DomainCollectionElementComponent component;

    private final transient UI ui;

    private final ImportStatus status = new ImportStatus();

    private int added;

    private final List<String> skipped = new ArrayList<>();

    public CSVDomainElementImporter(DomainCollectionElementComponent component) {
        this.component = component;
        // UI.getCurrent is null outside a request for a UI, so it is captured now, while the
        // importer is being created.
        this.ui = UI.getCurrent();
    }

    public void importElements(List<String> lines) {
        List<DomainElementBasicDto> elements = new ArrayList<>();
        List<String> codes = new ArrayList<>();
        for (String line : lines) {
            if (StringUtils.isBlank(line)) {
                continue;
            }
            // The split stops at the first ';', ',' or tab, so a name may contain separators:
            // "A1;Main, north" gives code "A1" and name "Main, north".
            String[] parts = line.split("[;,\\t]", 2);
            DomainElementBasicDto element = new DomainElementBasicDto(component.getCollectionId());
            element.setCode(parts[0].trim());
            element.setName(parts.length > 1 ? parts[1].trim() : null);
            // Example: in the lines "a", "a;x" and ";y", the second is skipped as a repeat and the
            // third for its empty code, which is recorded as "". Codes the collection already
            // holds are rejected by the component's uniqueness check.
            if (element.getCode().isEmpty() || codes.contains(element.getCode()) || !component.isElementUniqueInCollection(element)) {
                skipped.add(element.getCode());
                continue;
            }
            codes.add(element.getCode());
            elements.add(element);
        }
        // Elements are added only after every line has been checked; repeats within the text are
        // caught by the codes list, not by the collection check.
        Runnable add = () -> elements.forEach(component::addElement);
        if (ui != null) {
            UIToolKit.repaint(add, ui);
        } else {
            add.run();
        }
        // The status records how many elements this call added.
        added = elements.size();
        status.addFileStatus(new FileImportStatus("", added + " added", true, FileImportStatus.Phase.IMPORT, FileImportStatus.Status.OK));
        status.setFinished(true);
    }

    @Override
    public void processUploadedFile() {
        // the window reads the file or the pasted text and calls importElements
    }

    @Override
    public ImportStatus getImportStatus() {
        return status;
    }

    @Override
    public void setProgressListener(ProgressListener progressListener) {
        // one step
    }

    @Override
    public boolean isDetailProgressActive() {
        return false;
    }

    @Override
    public void setDetailProgressListener(IntegerProgressListener progressListener) {
        // one step
    }

    @Override
    public boolean showFinishResults() {
        return false;
    }

    @Override
    public void handleResult() {
        Runnable show = () -> Notification.show(Messages.message("domain.view.collection.addFromCsv.result", added,
                skipped.isEmpty() ? "-" : String.join(", ", skipped)));
        if (ui != null) {
            UIToolKit.repaint(show, ui);
        } else {
            show.run();
        }
    }

    @Override
    public String getObjectHeader() {
        return null;
    }
}
