/*
 * Progress window for exporting regions to XLSX. The constructor passes a localized title and two
 * flags to the base window, stores the report processor and only then calls init().
 * initMassExporter builds an XLSX MassExporter that adds this processor as its Excel-to-zip step.
 */
package pl.dormezo.mpp.ui.region.export;

import pl.dormezo.hyperon.ui.component.dialog.AbstractExporterProgressWindow;
import pl.dormezo.mpp.exports.MassExporter;
import pl.dormezo.mpp.superpack.export.ReportToFileProcessor;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.utils.BasicExporter;

public class RegionExporterProgressWindow extends AbstractExporterProgressWindow {
	private static final long serialVersionUID = 5170544515376527155L;
	private transient ReportToFileProcessor processor;

	/**
	 * Instantiates a new region exporter window.
	 * @param processor the processor
	 */
	public RegionExporterProgressWindow(ReportToFileProcessor processor) {
		super(Messages.message("region.export.title"), false, true);
		this.processor = processor;
		// Runs after the processor is assigned, so initMassExporter finds it set rather than null
		// if init reaches it.
		super.init();
	}

	@Override
	protected String getExportedResourceTypeName() {
		return "regions";
	}

	@Override
	protected MassExporter initMassExporter() {
		MassExporter exporter = new MassExporter(BasicExporter.FileType.XLSX);
		exporter.addExcelToZipProcessor(processor);
		return exporter;
	}

}
