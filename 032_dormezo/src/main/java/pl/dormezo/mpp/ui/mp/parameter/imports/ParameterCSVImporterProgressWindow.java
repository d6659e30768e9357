/*
 * Progress window for importing a parameter from a CSV file. It adds a delimiter field to the
 * shared importer window and builds a CSVParameterImporter with that value. addExtraParameters
 * creates the field, and initMassImporter reads it when the importer is made. The layout therefore
 * has to be built before the importer is requested; otherwise delimiter is still null.
 */
package pl.dormezo.mpp.ui.mp.parameter.imports;

import com.vaadin.server.Sizeable;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.v7.ui.HorizontalLayout;
import com.vaadin.v7.ui.Label;
import com.vaadin.v7.ui.TextField;

import pl.dormezo.mpp.imports.ImportResultHandler;
import pl.dormezo.mpp.imports.parameter.ParameterImportFacade;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.service.ParameterExcelImportService;
import pl.dormezo.mpp.superpack.imports.MassImporter;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.util.ui.exportimport.AbstractFileImporterProgressWindow;

public class ParameterCSVImporterProgressWindow extends AbstractFileImporterProgressWindow {

    private static final long serialVersionUID = 8257915077300639462L;

    /**
     * Transient fields are left out when the window is serialized.
     */
    private final transient ParameterDto parameter;
    private transient ParameterExcelImportService excelImportService;
    private transient ImportResultHandler handler;
    private transient ParameterImportFacade facade;

    private TextField delimiter;


    public ParameterCSVImporterProgressWindow(ParameterDto parameterDto,
                                              ParameterExcelImportService excelImportService,
                                              ParameterImportFacade facade, ImportResultHandler handler) {
        super(Messages.message("parametrization.parameters.import.progressWindow.title"));
        this.excelImportService = excelImportService;
        this.facade = facade;
        this.handler = handler;
        this.parameter = parameterDto;
    }

    @Override
    protected MassImporter initMassImporter() {
        CSVParameterImporter importer = new CSVParameterImporter(parameter, this.uploadedFilename,
                excelImportService, facade,
                handler
        );
        // The delimiter text is read once here, so edits made after the importer is created do not
        // reach it.
        importer.setDelimiter(delimiter.getValue());
        return importer;
    }

    @Override
    protected void addExtraParameters(VerticalLayout layout) {
        HorizontalLayout horizontal = new HorizontalLayout();
        horizontal.addComponent(new Label(Messages.message("parametrization.parameters.csv.delimiter.label")));
        delimiter = new TextField();
        // At most three characters, defaulting to a single pipe.
        delimiter.setMaxLength(3);
        delimiter.setWidth(50.0f, Sizeable.Unit.PIXELS);
        delimiter.setValue("|");
        horizontal.addComponent(delimiter);
        layout.addComponent(horizontal);
    }
}
