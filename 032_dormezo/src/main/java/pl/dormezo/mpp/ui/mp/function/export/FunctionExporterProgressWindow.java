/*
 * Shows progress of a mass export of selected parameter functions into a ZIP file, then lists any
 * functions that failed. The constructor builds an ExcelFunctionToFileProcessor from the parameter
 * IDs and the presenter. initMassExporter plugs that processor into a ZIP MassExporter. After the
 * export, actionAfterExport reads the same processor's error list and adds a caption and an error
 * grid to the window's top content, but only when that list has entries.
 */
package pl.dormezo.mpp.ui.mp.function.export;

import static org.apache.commons.collections.CollectionUtils.isNotEmpty;
import static pl.dormezo.hyperon.ui.component.factory.Grids.nestedHyperonGrid;
import static pl.dormezo.mpp.ui.Messages.message;

import com.vaadin.data.ValueProvider;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Grid;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;
import java.util.List;

import pl.dormezo.hyperon.ui.component.dialog.AbstractExporterProgressWindow;
import pl.dormezo.mpp.exports.FunctionExporter;
import pl.dormezo.mpp.exports.MassExporter;
import pl.dormezo.mpp.exports.function.ExportErrorDetails;
import pl.dormezo.mpp.exports.processor.ExcelFunctionToFileProcessor;
import pl.dormezo.mpp.utils.BasicExporter;

public class FunctionExporterProgressWindow extends AbstractExporterProgressWindow {
    private static final long serialVersionUID = -9126057052219034994L;
    /**
     * Transient, so it is left out when the window is serialized. initMassExporter and
     * actionAfterExport share this one instance, which is how the errors collected during the
     * export reach the grid.
     */
    private transient ExcelFunctionToFileProcessor functionProcessor;
    private Grid<ExportErrorDetails> grid;

    public FunctionExporterProgressWindow(List<Integer> parameterIDs, FunctionExporter presenter) {
        super(message("parametrization.functions.export.progressWindow.title"), false, true);
        // Created before super.init(), so the processor already exists when any of the hooks below
        // that read it can run.
        this.functionProcessor = new ExcelFunctionToFileProcessor(parameterIDs, presenter);
        super.init();
    }

    @Override
    protected String getExportedResourceTypeName() {
        return "functions";
    }

    @Override
    protected MassExporter initMassExporter() {
        MassExporter massExporter = new MassExporter(BasicExporter.FileType.ZIP);
        massExporter.addExcelToZipProcessor(functionProcessor);
        return massExporter;
    }

    @Override
    protected void actionAfterExport() {
        List<ExportErrorDetails> errorList = functionProcessor.getErrorList();
        if (isNotEmpty(errorList)) {
            VerticalLayout layout = getTopContent();
            layout.setSpacing(false);
            createGrid(errorList);
            layout.addComponent(new Label(message("parametrization.functions.export.errorExportFunctions")));
            layout.addComponent(grid);
            layout.setComponentAlignment(grid, Alignment.TOP_CENTER);
        }
    }

    /**
     * Called only with a non-empty list, so setHeightByRows gets at least one row, and the grid
     * grows to show every error without scrolling. The Serializable casts let the column providers
     * be serialized along with the component tree.
     */
    private void createGrid(List<ExportErrorDetails> errorList) {
        grid = nestedHyperonGrid();
        grid.setWidth(100, Sizeable.Unit.PERCENTAGE);
        grid.setItems(errorList);
        grid.setHeightByRows(errorList.size());
        grid.addColumn((ValueProvider<ExportErrorDetails, String> & Serializable) ExportErrorDetails::getErronousClassName)
                .setCaption(message("parametrization.inspection.type.function"));
        grid.addColumn((ValueProvider<ExportErrorDetails, String> & Serializable) ExportErrorDetails::getErrorDescription)
                .setCaption(message("common.error"));
    }
}
