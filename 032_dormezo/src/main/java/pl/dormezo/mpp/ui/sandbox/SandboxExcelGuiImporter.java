/*
 * Runs a sandbox Excel import from an in-memory upload. It configures the inherited importer,
 * validates the data, and then saves either directly or after the user agrees to ignore the
 * reported errors. Read failures, importer exceptions and XML parse failures are each turned into
 * a notification and logged rather than propagated.
 */
package pl.dormezo.mpp.ui.sandbox;

import com.vaadin.shared.ui.ContentMode;
import com.vaadin.ui.Label;
import com.vaadin.ui.Notification;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.poi.POIXMLException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.ui.component.v8.ConfirmDialogBox;
import pl.dormezo.mpp.imports.sandbox.SandboxExcelImporter;
import pl.dormezo.mpp.mp.api.exception.MpException;
import pl.dormezo.mpp.mp.service.sxtd.SandboxTypesDefinitionService;
import pl.dormezo.mpp.ui.Messages;

class SandboxExcelGuiImporter extends SandboxExcelImporter {

    private static final Logger LOGGER = LoggerFactory.getLogger(SandboxExcelGuiImporter.class);

    void importSandbox(ByteArrayOutputStream baos, SandboxTypesDefinitionService service, boolean removeTypes) {
        // Set before validatedata so the inherited importer runs with this call's service and
        // removal choice.
        super.removeOldTypes = removeTypes;
        super.service = service;
        try {
            validatedata(baos);
            List<String> errors = getAllErrors();
            if (!errors.isEmpty()) {

                // The confirmation title carries the error count, and the body lists each error
                // HTML-escaped, separated by line breaks; confirming saves despite the errors,
                // while refusing only logs a warning.
                ConfirmDialogBox.createConfirm(
                        Messages.message("common.import.ignoreErrorsConfirmation", errors.size()),
                        new Label(StringUtils.join(errors.stream().map(StringEscapeUtils::escapeHtml4).toArray(), "</br>"), ContentMode.HTML),
                        result -> {
                            if (result) {
                                saveData();
                            } else {
                                LOGGER.warn("Sandbox import cancelled");
                            }
                        }).open();

            } else {
                saveData();
            }
        } catch (IOException e) {
            Notification.show(Messages.message("sandbox.model.import.error"));
            LOGGER.error("Import sanbox failed: " + e.getMessage(), e);
        } catch (MpException e) {
            Notification.show(e.getMessage(), Notification.Type.ERROR_MESSAGE);
            LOGGER.error("Import sanbox failed: ", e);
        } catch (POIXMLException e) {
            // The message and the log entry come from the exception's cause rather than the
            // wrapper.
            Notification.show(e.getCause().getMessage(), Notification.Type.ERROR_MESSAGE);
            LOGGER.error("sanbox xml parse failed: ", e.getCause());
        }
    }

}
