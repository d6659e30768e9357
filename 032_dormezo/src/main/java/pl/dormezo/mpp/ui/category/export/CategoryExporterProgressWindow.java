/*
 * Progress dialog that exports categories to an XLSX file. The constructor builds the category
 * processor from the service's active category ids before calling super.init(), and
 * initMassExporter adds that processor to an XLSX MassExporter.
 */
package pl.dormezo.mpp.ui.category.export;

import pl.dormezo.hyperon.ui.component.dialog.AbstractExporterProgressWindow;
import pl.dormezo.mpp.exports.MassExporter;
import pl.dormezo.mpp.exports.processor.ExcelCategoryToFileProcessor;
import pl.dormezo.mpp.mp.service.category.CategoryManagementService;
import pl.dormezo.mpp.superpack.export.ReportToFileProcessor;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.utils.BasicExporter;

public class CategoryExporterProgressWindow extends AbstractExporterProgressWindow {

    private static final long serialVersionUID = -9126057052219034994L;
    private transient ReportToFileProcessor categoryProcessor;

    public CategoryExporterProgressWindow(CategoryManagementService categoryManagementService) {
        super(Messages.message("parametrization.tags.exportProgressPopup"), false, true);

        // Active ids are fetched once here, so categories activated after the window opens are not
        // part of this export.
        categoryProcessor = new ExcelCategoryToFileProcessor(categoryManagementService.getAllActiveCategoryIds(),categoryManagementService);
        super.init();
    }

    @Override
    protected String getExportedResourceTypeName() {
        return "categories";
    }

    @Override
    protected MassExporter initMassExporter() {
        MassExporter exporter = new MassExporter(BasicExporter.FileType.XLSX);
        exporter.addExcelToZipProcessor(categoryProcessor);
        return exporter;
    }
}
