/*
 * Progress window that exports either the whole domain definition (no element id) or one element
 * as a single XML file. The constructor picks the title from whether an element id was given,
 * stores the fields and only then calls init(). initMassExporter builds an XML MassExporter with
 * one processor that opens one file named after getExportedResourceTypeName and has the service
 * write into it.
 */
package pl.dormezo.mpp.ui.domain.view.export;

import java.io.IOException;
import java.io.OutputStream;

import pl.dormezo.hyperon.ui.component.dialog.AbstractExporterProgressWindow;
import pl.dormezo.mpp.exports.MassExporter;
import pl.dormezo.mpp.mp.service.ValueChangeListener;
import pl.dormezo.mpp.mp.service.domain.DomainExpImpService;
import pl.dormezo.mpp.superpack.export.ReportToFileProcessor;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.utils.BasicExporter;

/**
 * Exports the domain model of the user's profile, or one product element with everything below it,
 * as an XML file to download.
 */
public class DomainExporterProgressWindow extends AbstractExporterProgressWindow {

    private static final long serialVersionUID = 1L;

    /**
     * transient, so the service is not serialized with the window.
     */
    private final transient DomainExpImpService service;

    private final Integer elementId;

    private final String elementCode;

    public DomainExporterProgressWindow(DomainExpImpService service) {
        // No element id means the definition export.
        this(service, null, null);
    }

    public DomainExporterProgressWindow(DomainExpImpService service, Integer elementId, String elementCode) {
        super(Messages.message(elementId == null ? "domainDefinition.export.title" : "dov.export.title"), false, false);
        this.service = service;
        this.elementId = elementId;
        this.elementCode = elementCode;
        // Called only after the fields are assigned, so any override it reaches sees them.
        init();
    }

    @Override
    protected String getExportedResourceTypeName() {
        // An element with code "CAR" gives the file "CAR.xml"; the definition gives
        // "domain-definition.xml".
        return elementId == null ? "domain-definition" : elementCode;
    }

    @Override
    protected MassExporter initMassExporter() {
        MassExporter exporter = new MassExporter(BasicExporter.FileType.XML);
        exporter.addExcelToZipProcessor(new ReportToFileProcessor() {
            @Override
            public String getFileName() {
                return getExportedResourceTypeName();
            }

            @Override
            public void process(FileSink sink, ValueChangeListener rowListener) throws IOException {
                // try-with-resources closes the stream whether the service returns or throws.
                try (OutputStream out = sink.nextFile(getFileName() + ".xml", 1)) {
                    if (elementId == null) {
                        service.exportDefinition(out);
                    } else {
                        service.exportElement(elementId, out);
                    }
                }
            }
        });
        return exporter;
    }
}
