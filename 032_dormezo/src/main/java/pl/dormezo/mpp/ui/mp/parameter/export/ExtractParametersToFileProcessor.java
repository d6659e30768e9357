package pl.dormezo.mpp.ui.mp.parameter.export;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.codec.binary.Hex;

import pl.dormezo.mpp.exports.processor.ExcelSheets;
import pl.dormezo.mpp.mp.api.dto.InputLevelDto;
import pl.dormezo.mpp.mp.api.dto.OutputLevelDto;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.ExtractedData;
import pl.dormezo.mpp.mp.api.service.MpService;
import pl.dormezo.mpp.mp.service.ParameterManager;
import pl.dormezo.mpp.mp.service.ValueChangeListener;
import pl.dormezo.mpp.superpack.export.ReportToFileProcessor;
import pl.dormezo.mpp.ui.Messages;

/**
 * The extract of the chosen parameters: one sheet listing each parameter's code, the SHA-1 of its
 * definition and rows, and its region version. Comparing an extract with the current parameters
 * (the extract import) tells which changed.
 */
public class ExtractParametersToFileProcessor implements ReportToFileProcessor {

    private final List<Integer> parameterIds;

    private final ParameterManager parameterManager;

    private final MpService mpService;

    public ExtractParametersToFileProcessor(List<Integer> parameterIds, ParameterManager parameterManager, MpService mpService) {
        this.parameterIds = parameterIds;
        this.parameterManager = parameterManager;
        this.mpService = mpService;
    }

    @Override
    public String getFileName() {
        return "extract";
    }

    @Override
    public void process(FileSink sink, ValueChangeListener rowListener) throws IOException {
        List<List<String>> rows = new ArrayList<>();
        for (Integer id : parameterIds) {
            ParameterDto parameter = parameterManager.getParameterFromCache(id);
            if (parameter != null) {
                ExtractedData data = extract(parameter, mpService.getRows(id));
                rows.add(Arrays.asList(data.getCode(), data.getSha(), data.getRegion()));
            }
        }
        ExcelSheets.write(sink.nextFile(getFileName() + ".xlsx", rows.size()), Messages.message("parametrization.common.extract.sheet"),
                Arrays.asList(Messages.message("parametrization.common.extract.sheet.code"), "sha", "region"), rows, rowListener);
    }

    /**
     * The parameter as an extract lists it.
     */
    public static ExtractedData extract(ParameterDto parameter, List<String[]> rows) {
        StringBuilder content = new StringBuilder();
        content.append(parameter.getCode()).append('|').append(parameter.isNullable()).append('|').append(parameter.isCacheable())
                .append('|').append(parameter.isDistinct()).append('|').append(parameter.getSort()).append('\n');
        for (InputLevelDto level : parameter.getInputLevels()) {
            content.append("IN|").append(level.getCode()).append('|').append(level.getType()).append('|').append(level.getMatcher())
                    .append('|').append(level.getSource()).append('\n');
        }
        for (OutputLevelDto level : parameter.getOutputLevels()) {
            content.append("OUT|").append(level.getCode()).append('|').append(level.getType()).append('\n');
        }
        for (String[] row : rows) {
            content.append(String.join("\u0001", Arrays.stream(row).map(String::valueOf).toArray(String[]::new))).append('\n');
        }
        String region = parameter.getRegionVersion() == null ? ""
                : parameter.getRegionVersion().getRegionCode() + "/" + parameter.getRegionVersion().getNumber();
        return new ExtractedData(parameter.getCode(), sha1(content.toString()), region);
    }

    private static String sha1(String text) {
        try {
            return Hex.encodeHexString(MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
