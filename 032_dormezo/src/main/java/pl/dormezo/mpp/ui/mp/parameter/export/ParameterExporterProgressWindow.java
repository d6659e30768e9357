/*
 * Progress window for exporting parameters that picks a MassExporter format to suit the given
 * processor. A multi-progress processor gets a ZIP exporter and the resource name "parameters". A
 * single processor gets an XLSX exporter named after the processor's file name. A CSV processor is
 * switched to a TXT exporter instead. The processor and its multi-progress flag are stored before
 * super.init() is called, because the overrides read them.
 */
package pl.dormezo.mpp.ui.mp.parameter.export;

import pl.dormezo.hyperon.ui.component.dialog.AbstractExporterProgressWindow;
import pl.dormezo.mpp.exports.MassExporter;
import pl.dormezo.mpp.exports.processor.ExcelParameterToFileProcessor;
import pl.dormezo.mpp.superpack.export.ReportToFileProcessor;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.utils.BasicExporter;

public class ParameterExporterProgressWindow extends AbstractExporterProgressWindow {

    private static final long serialVersionUID = -9126057052219034994L;

    private transient ReportToFileProcessor parametersProcessor;
    private boolean multiProgress;

    public ParameterExporterProgressWindow(ReportToFileProcessor processor) {
        // The processor's multi-progress flag is passed to the base window as its third argument.
        super(Messages.message("parametrization.parameters.export.title"), Boolean.TRUE, processor.isMultiProgress());
        this.multiProgress = processor.isMultiProgress();
        this.parametersProcessor = processor;
        super.init();
    }

    @Override
    protected String getExportedResourceTypeName() {
        if (multiProgress) {
            return "parameters";
        } else {
            return this.parametersProcessor.getFileName();
        }
    }

    @Override
    protected MassExporter initMassExporter() {
        MassExporter massExporter;
        if (this.multiProgress) {
            massExporter = new MassExporter(BasicExporter.FileType.ZIP);
        } else {
            massExporter = new MassExporter(BasicExporter.FileType.XLSX);
        }

        // An Excel processor is given the ZIP or XLSX exporter just created.
        if (this.parametersProcessor instanceof ExcelParameterToFileProcessor) {
            ((ExcelParameterToFileProcessor) this.parametersProcessor).setMassExporter(massExporter);
        }

        // A CSV processor gets a new TXT exporter whatever the multi-progress flag is, and that
        // exporter is the one returned.
        if (this.parametersProcessor instanceof CSVParameterToFileProcessor) {
            massExporter = new MassExporter(BasicExporter.FileType.TXT);
            ((CSVParameterToFileProcessor) this.parametersProcessor).setMassExporter(massExporter);
        }

        // The processor is registered on whichever exporter was chosen last.
        massExporter.addExcelToZipProcessor(this.parametersProcessor);

        return massExporter;
    }

}
