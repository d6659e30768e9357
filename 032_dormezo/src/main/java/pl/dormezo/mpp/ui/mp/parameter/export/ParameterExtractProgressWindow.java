/*
 * Progress window for extracting parameters, with one fixed setup. It always builds an XLSX
 * exporter that holds the given processor and names the export after the processor's file name.
 * Title, progress and success texts come from the extract message keys.
 */
package pl.dormezo.mpp.ui.mp.parameter.export;

import pl.dormezo.hyperon.ui.component.dialog.AbstractExporterProgressWindow;
import pl.dormezo.mpp.exports.MassExporter;
import pl.dormezo.mpp.superpack.export.ReportToFileProcessor;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.utils.BasicExporter;

public class ParameterExtractProgressWindow extends AbstractExporterProgressWindow {

    private static final long serialVersionUID = -9126057052219034994L;

    private transient ReportToFileProcessor parametersProcessor;

    public ParameterExtractProgressWindow(ReportToFileProcessor processor) {
        // Unlike the exporter window, the base flags are fixed rather than taken from the
        // processor.
        super(Messages.message("parametrization.parameters.extract.title"), Boolean.FALSE, Boolean.TRUE);
        this.parametersProcessor = processor;
        super.init();
    }

    @Override
    protected String getExportedResourceTypeName() {
        return this.parametersProcessor.getFileName();

    }

    @Override
    protected MassExporter initMassExporter() {
        MassExporter massExporter = new MassExporter(BasicExporter.FileType.XLSX);
        massExporter.addExcelToZipProcessor(this.parametersProcessor);
        return massExporter;
    }

    @Override
    protected String getExportedFileMessage() {
        // Returns a message key, not resolved text, like getSuccessMessage below.
        return "parametrization.parameters.extract.progress";
    }

    @Override
    protected String getSuccessMessage() {
        return "parametrization.parameters.extract.success";
    }
}
