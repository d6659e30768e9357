/*
 * Shows progress while a caller-supplied ReportToFileProcessor writes a single XLSX file through a
 * MassExporter. Unlike the ZIP export window, it names the exported resource after the processor's
 * file name. It also replaces the progress and success texts with message keys of its own.
 */
package pl.dormezo.mpp.ui.mp.function.export;

import static pl.dormezo.mpp.ui.Messages.message;

import pl.dormezo.hyperon.ui.component.dialog.AbstractExporterProgressWindow;
import pl.dormezo.mpp.exports.MassExporter;
import pl.dormezo.mpp.superpack.export.ReportToFileProcessor;
import pl.dormezo.mpp.utils.BasicExporter;

public class FunctionExtractProgressWindow extends AbstractExporterProgressWindow {
    private static final long serialVersionUID = -9126057052219034994L;
    private transient ReportToFileProcessor functionProcessor;

    public FunctionExtractProgressWindow(ReportToFileProcessor processor) {
        super(message("parametrization.functions.extract.title"), false, true);
        this.functionProcessor = processor;
        super.init();
    }

    @Override
    protected String getExportedResourceTypeName() {
        return functionProcessor.getFileName();
    }

    @Override
    protected MassExporter initMassExporter() {
        MassExporter massExporter = new MassExporter(BasicExporter.FileType.XLSX);
        massExporter.addExcelToZipProcessor(functionProcessor);
        return massExporter;
    }

    /**
     * Returns a message key rather than resolved text, as getSuccessMessage does below.
     */
    @Override
    protected String getExportedFileMessage() {
        return "parametrization.functions.extract.progress";
    }

    @Override
    protected String getSuccessMessage() {
        return "parametrization.functions.extract.success";
    }
}
