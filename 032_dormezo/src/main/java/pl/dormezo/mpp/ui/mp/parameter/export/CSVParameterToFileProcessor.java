package pl.dormezo.mpp.ui.mp.parameter.export;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import pl.dormezo.mpp.exports.MassExporter;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.service.ParameterExcelImportService;
import pl.dormezo.mpp.mp.service.ValueChangeListener;
import pl.dormezo.mpp.superpack.export.ReportToFileProcessor;

/**
 * Writes the rows of one parameter as a CSV text file (the first line names the level codes), the
 * values separated by the delimiter; the parameter's CSV import reads it back.
 */
public class CSVParameterToFileProcessor implements ReportToFileProcessor {

    private final ParameterDto parameter;

    private final List<String[]> rows;

    private final ParameterExcelImportService format;

    private final String delimiter;

    private MassExporter massExporter;

    public CSVParameterToFileProcessor(ParameterDto parameter, List<String[]> rows, ParameterExcelImportService format, String delimiter) {
        this.parameter = parameter;
        this.rows = rows;
        this.format = format;
        this.delimiter = delimiter;
    }

    /**
     * The exporter the export window made for this processor.
     */
    public void setMassExporter(MassExporter massExporter) {
        this.massExporter = massExporter;
    }

    public MassExporter getMassExporter() {
        return massExporter;
    }

    @Override
    public String getFileName() {
        return parameter.getCode();
    }

    @Override
    public void process(FileSink sink, ValueChangeListener rowListener) throws IOException {
        OutputStream out = sink.nextFile(parameter.getCode() + ".txt", rows.size());
        try {
            format.writeCsv(parameter, rows, delimiter, out);
        } finally {
            out.close();
        }
    }
}
