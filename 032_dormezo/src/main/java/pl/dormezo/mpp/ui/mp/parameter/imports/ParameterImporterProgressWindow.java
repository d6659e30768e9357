/*
 * Progress window for the Excel parameter import. Its importer is a MassParameterImporter built
 * from the facade, the Excel service and the result handler passed in, with an optional parameter
 * code forwarded through withParameterCode.
 */
package pl.dormezo.mpp.ui.mp.parameter.imports;

import pl.dormezo.mpp.imports.ImportResultHandler;
import pl.dormezo.mpp.imports.parameter.ParameterImportFacade;
import pl.dormezo.mpp.mp.service.ParameterExcelImportService;
import pl.dormezo.mpp.superpack.imports.MassImporter;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.util.ui.exportimport.AbstractFileImporterProgressWindow;

public class ParameterImporterProgressWindow extends AbstractFileImporterProgressWindow {

    private static final long serialVersionUID = 8257915077300639462L;

    private String parameterCode;
    private transient ParameterExcelImportService excelImportService;
    private transient ParameterImportFacade parameterImportFacade;
    private transient ImportResultHandler handler;

    public ParameterImporterProgressWindow(ParameterImportFacade parameterImportFacade, ParameterExcelImportService excelImportService, ImportResultHandler handler) {
        super(Messages.message("parametrization.parameters.import.progressWindow.title"));
        this.parameterImportFacade = parameterImportFacade;
        this.excelImportService = excelImportService;
        this.handler = handler;
    }

    /**
     * Does what the three-argument constructor does, then stores the code that initMassImporter
     * passes on.
     */
    public ParameterImporterProgressWindow(ParameterImportFacade parameterImportFacade,
                                           ParameterExcelImportService excelImportService,
                                           String parametrCode, ImportResultHandler handler) {
        this(parameterImportFacade, excelImportService, handler);
        parameterCode = parametrCode;
    }

    /**
     * Builds a new importer on each call, using uploadedFilename from the superclass. After the
     * three-argument constructor, parameterCode is null when handed to withParameterCode.
     */
    @Override
    protected MassImporter initMassImporter() {
        return new MassParameterImporter(uploadedFilename,
                excelImportService,
                handler,
                parameterImportFacade).withParameterCode(parameterCode);
    }
}
