/*
 * Turns one data-carrying superpack step into a ZIP at the target path. export picks what to write
 * from the step's kind and queries, through JDBC, the ids of current, non-archived parameters or
 * functions. writeParameters and writeFunctions then load each item and write it as an .xlsx entry
 * built in memory. Entry names follow the layout SuperpackImportService reads back: top-level
 * code-id.xlsx files, domain.xml, or version/parameters/ and version/functions/ folders.
 */
package pl.dormezo.mpp.superpack.export;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

import pl.dormezo.mpp.exports.processor.ExcelSheets;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionFormalArgumentDto;
import pl.dormezo.mpp.mp.api.service.MpService;
import pl.dormezo.mpp.mp.manager.FunctionCacheManager;
import pl.dormezo.mpp.mp.service.ParameterExcelImportService;
import pl.dormezo.mpp.mp.service.domain.DomainExpImpService;

/**
 * Writes the data of the loading steps of a superpack being built: a ZIP of parameter workbooks,
 * of function workbooks, the domain model, or the parameters and functions of region versions (a
 * folder a version).
 */
@Service
public class SuperpackExportService {

    /**
     * The column order must match the row built in writeFunctions. The importer reads name, type,
     * arguments and body back by position (0, 1, 3, 4) and does not read region.
     */
    public static final List<String> FUNCTION_HEADER = Arrays.asList("name", "type", "region", "arguments", "body");

    private final JdbcTemplate jdbc;

    private final MpService mpService;

    private final FunctionCacheManager functions;

    private final ParameterExcelImportService parameterFormat;

    private final DomainExpImpService domain;

    public SuperpackExportService(JdbcTemplate jdbc, MpService mpService, FunctionCacheManager functions,
                                  ParameterExcelImportService parameterFormat, DomainExpImpService domain) {
        this.jdbc = jdbc;
        this.mpService = mpService;
        this.functions = functions;
        this.parameterFormat = parameterFormat;
        this.domain = domain;
    }

    /**
     * Writes the data of the step (by its kind and attributes; codes: the filter, none for all)
     * into the target ZIP.
     */
    public void export(String stepName, Map<String, Object> attributes, Collection<String> codes, Path target) throws IOException {
        // The target is created or truncated before the step name is checked, so an unknown step
        // still leaves a ZIP with no entries. try-with-resources closes the archive on every path.
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(target))) {
            switch (stepName) {
                case "LoadParameters":
                    writeParameters(zip, "", jdbc.queryForList("select id from parameter where head = 1 and archive = 0 order by name",
                            Integer.class), codes);
                    break;
                case "LoadFunctions":
                    writeFunctions(zip, "", jdbc.queryForList("select id from function where head = 1 and archive = 0 order by name",
                            Integer.class), codes);
                    break;
                case "LoadDomain":
                    // The import's loadDomain step looks this entry up by the exact name
                    // domain.xml. The whole definition is buffered before it is copied into the
                    // entry.
                    zip.putNextEntry(new ZipEntry("domain.xml"));
                    ByteArrayOutputStream xml = new ByteArrayOutputStream();
                    domain.exportDefinition(xml);
                    zip.write(xml.toByteArray());
                    zip.closeEntry();
                    break;
                case "LoadRegionVersions":
                    // A missing attribute becomes the text "null" here. That text matches no
                    // region code, so every version is then skipped.
                    String region = String.valueOf(attributes.get("regionFrom"));
                    // Versions are comma-separated from>to mappings, and export uses only the
                    // source side. "1.0>2.0, 1.1" writes folders 1.0/ and 1.1/; the target 2.0 is
                    // applied on import. A version number the region lacks is skipped without
                    // error and leaves no folder.
                    for (String mapping : String.valueOf(attributes.get("versions")).split(",")) {
                        String from = mapping.split(">")[0].trim();
                        List<Integer> versionIds = jdbc.queryForList("select rv.id from regionversion rv join region r on r.id = rv.region_id"
                                + " where r.code = ? and rv.versionnumber = ?", Integer.class, region, from);
                        if (versionIds.isEmpty()) {
                            continue;
                        }
                        // Only the first matching version id is used. codes is passed as null, so
                        // every parameter and function of that version is written.
                        writeParameters(zip, from + "/parameters/", jdbc.queryForList("select id from parameter where head = 1 and archive = 0"
                                + " and regionversion_id = ?", Integer.class, versionIds.get(0)), null);
                        writeFunctions(zip, from + "/functions/", jdbc.queryForList("select id from function where head = 1 and archive = 0"
                                + " and regionversion_id = ?", Integer.class, versionIds.get(0)), null);
                    }
                    break;
                default:
                    throw new IllegalArgumentException("step " + stepName + " carries no data");
            }
        }
    }

    /**
     * Entries are named code-id.xlsx, so two parameters that share a code still get distinct
     * entries. Parameters returned as null are skipped, and a null or empty codes collection means
     * no filter.
     */
    private void writeParameters(ZipOutputStream zip, String folder, List<Integer> ids, Collection<String> codes) throws IOException {
        for (Integer id : ids) {
            ParameterDto parameter = mpService.getParameter(id);
            if (parameter == null || (codes != null && !codes.isEmpty() && !codes.contains(parameter.getCode()))) {
                continue;
            }
            zip.putNextEntry(new ZipEntry(folder + parameter.getCode() + "-" + id + ".xlsx"));
            ByteArrayOutputStream workbook = new ByteArrayOutputStream();
            parameterFormat.write(parameter, mpService.getRows(id), workbook, null);
            zip.write(workbook.toByteArray());
            zip.closeEntry();
        }
    }

    private void writeFunctions(ZipOutputStream zip, String folder, List<Integer> ids, Collection<String> codes) throws IOException {
        for (Integer id : ids) {
            FunctionDto function = functions.get(id);
            // Functions without an implementation are skipped, because the row needs the
            // implementation's type, arguments and body. The codes filter matches the function
            // name.
            if (function == null || function.getImpl() == null || (codes != null && !codes.isEmpty() && !codes.contains(function.getName()))) {
                continue;
            }
            zip.putNextEntry(new ZipEntry(folder + function.getName() + "-" + id + ".xlsx"));
            ByteArrayOutputStream workbook = new ByteArrayOutputStream();
            // Argument signatures are joined with commas into one cell. The importer splits that
            // cell on commas and rebuilds each argument with
            // FunctionFormalArgumentDto.fromSignature.
            List<Object> row = Arrays.asList(function.getName(), function.getImpl().getType(), function.getRegionString(),
                    function.getImpl().getArguments().stream().map(FunctionFormalArgumentDto::getSignature).collect(Collectors.joining(",")),
                    function.getImpl().body());
            ExcelSheets.write(new NonClosing(workbook), "function", FUNCTION_HEADER, List.of(row), null);
            zip.write(workbook.toByteArray());
            zip.closeEntry();
        }
    }

    /**
     * Wraps the workbook buffer so that closing it does nothing. FilterOutputStream passes writes
     * straight through without buffering, so skipping close and its flush loses no bytes.
     */
    private static final class NonClosing extends java.io.FilterOutputStream {
        private NonClosing(OutputStream out) {
            super(out);
        }

        @Override
        public void close() {
            // the caller keeps writing after the workbook
        }
    }
}
