/*
 * Unzips the whole pack into an in-memory map from entry name to bytes, then walks the element
 * children of pack.xml in document order. Each loading step names a nested ZIP from that map in
 * its file attribute. That ZIP is unzipped again and handed to the parameter, function or domain
 * import. publishSession publishes the current work session.
 */
package pl.dormezo.mpp.superpack.imports;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import pl.dormezo.mpp.LoginHelper;
import pl.dormezo.mpp.exports.processor.ExcelSheets;
import pl.dormezo.mpp.imports.parameter.ParameterImportFacade;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionFormalArgumentDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionImplDto;
import pl.dormezo.mpp.mp.api.dto.function.GroovyFunctionDto;
import pl.dormezo.mpp.mp.api.dto.function.RhinoFunctionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession;
import pl.dormezo.mpp.mp.facade.MppFacade;
import pl.dormezo.mpp.mp.manager.SessionManager;
import pl.dormezo.mpp.mp.service.FunctionManager;
import pl.dormezo.mpp.mp.service.ParameterExcelImportService;
import pl.dormezo.mpp.mp.service.domain.DomainExpImpService;
import pl.dormezo.mpp.mp.service.region.RegionService;
import pl.dormezo.mpp.mp.service.util.FakeProcessProgressListener;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;

/**
 * Imports a built superpack (a ZIP holding pack.xml and the files of its loading steps): runs its
 * steps in order, into the signed-in user's work session. A failing step stops the import, or with
 * onError="continue" is reported and skipped. Returns a line for each step.
 */
@Service
public class SuperpackImportService {

    private final ParameterExcelImportService parameterFormat;

    private final ParameterImportFacade parameters;

    private final FunctionManager functionManager;

    private final DomainExpImpService domain;

    private final RegionService regionService;

    private final WorkSessionService workSessionService;

    private final MppFacade mppFacade;

    public SuperpackImportService(ParameterExcelImportService parameterFormat, ParameterImportFacade parameters, FunctionManager functionManager,
                                  DomainExpImpService domain, RegionService regionService, WorkSessionService workSessionService,
                                  MppFacade mppFacade) {
        this.parameterFormat = parameterFormat;
        this.parameters = parameters;
        this.functionManager = functionManager;
        this.domain = domain;
        this.regionService = regionService;
        this.workSessionService = workSessionService;
        this.mppFacade = mppFacade;
    }

    public List<String> importPack(InputStream pack) throws IOException {
        Map<String, byte[]> files = unzip(pack);
        // pack.xml must sit at the top of the outer ZIP under exactly this name. Otherwise nothing
        // runs, and the caller gets an IOException instead of a report.
        byte[] definition = files.get("pack.xml");
        if (definition == null) {
            throw new IOException("the superpack holds no pack.xml");
        }
        Document document = XMLTools.parse(new ByteArrayInputStream(definition));
        List<String> report = new ArrayList<>();
        NodeList steps = document.getDocumentElement().getChildNodes();
        for (int i = 0; i < steps.getLength(); i++) {
            // Text, comments and the properties section are skipped; every other element is
            // treated as a step.
            if (!(steps.item(i) instanceof Element) || "properties".equals(steps.item(i).getNodeName())) {
                continue;
            }
            Element step = (Element) steps.item(i);
            // Only IOException and RuntimeException are caught, and the report line carries the
            // exception message. If loadFunctions fails without onError="continue", the report
            // ends with "loadFunctions: <message>" and "stopped". Nothing here undoes the steps
            // that already ran.
            try {
                report.add(step.getNodeName() + ": " + run(step, files));
            } catch (IOException | RuntimeException e) {
                report.add(step.getNodeName() + ": " + e.getMessage());
                if (!"continue".equals(step.getAttribute("onError"))) {
                    report.add("stopped");
                    break;
                }
            }
        }
        return report;
    }

    private String run(Element step, Map<String, byte[]> files) throws IOException {
        // Step names are matched case-sensitively. An unknown name throws, and importPack reports
        // it as "unknown step".
        switch (step.getNodeName()) {
            case "loadParameters":
                // Top-level steps read from the root folder of their nested ZIP and pass no
                // version, so parameters keep the region the workbook reader gave them.
                return importParameters(unzip(file(step, files)), "", filter(step), null) + " parameters";
            case "loadFunctions":
                return importFunctions(unzip(file(step, files)), "", filter(step), null) + " functions";
            case "loadDomain":
                Map<String, byte[]> domainFiles = unzip(file(step, files));
                byte[] xml = domainFiles.get("domain.xml");
                if (xml == null) {
                    throw new IOException("no domain.xml in " + step.getAttribute("file"));
                }
                return domain.importDefinition(new ByteArrayInputStream(xml)) + " types";
            case "loadRegionVersions":
                return importVersions(step, unzip(file(step, files)));
            case "publishSession":
                WorkSession session = workSessionService.getWorkSession(false);
                // When no work session is returned, the step succeeds with this text instead of
                // failing.
                if (session == null) {
                    return "nothing to publish";
                }
                mppFacade.publishWorkSession(session.getId(), new FakeProcessProgressListener());
                return "published";
            default:
                throw new IllegalArgumentException("unknown step");
        }
    }

    private String importVersions(Element step, Map<String, byte[]> content) throws IOException {
        // getAttribute returns an empty string for a missing attribute, so an absent or blank
        // profile falls back to the signed-in user's profile.
        String profile = StringUtils.defaultIfBlank(step.getAttribute("profile"), LoginHelper.getCurrentProfileCode());
        RegionDto region = regionService.getByCode(step.getAttribute("regionFrom"), profile);
        if (region == null) {
            throw new IllegalArgumentException("no region " + step.getAttribute("regionFrom") + " in profile " + profile);
        }
        int parameterCount = 0;
        int functionCount = 0;
        // Each mapping reads its source folder and writes into its target version, and a mapping
        // without > imports into the same number. For "1.0>2.0", entries under 1.0/parameters/ and
        // 1.0/functions/ go into version 2.0 of the region.
        for (String mapping : step.getAttribute("versions").split(",")) {
            String[] fromTo = mapping.split(">");
            String from = fromTo[0].trim();
            String to = fromTo.length > 1 ? fromTo[1].trim() : from;
            // The target version must already exist in the region. A missing one throws and
            // abandons the remaining mappings, while the ones already imported stay saved.
            RegionVersionDto version = regionService.getRegionVersion(region.getId()).stream()
                    .filter(v -> v.getNumber().equals(to)).findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("no version " + to + " of region " + region.getCode()));
            parameterCount += importParameters(content, from + "/parameters/", null, version);
            functionCount += importFunctions(content, from + "/functions/", null, version);
        }
        return parameterCount + " parameters, " + functionCount + " functions";
    }

    /**
     * Counts the parameters saved. An entry qualifies only when it sits directly in folder and
     * ends in .xlsx. With folder 1.0/parameters/, the key 1.0/parameters/RATE-12.xlsx matches, but
     * 1.0/functions/F-3.xlsx does not; with an empty folder, only top-level entries match. The
     * code filter is checked after reading, because the code comes from the workbook and not from
     * the entry name.
     */
    private int importParameters(Map<String, byte[]> content, String folder, List<String> codes, RegionVersionDto version) throws IOException {
        int count = 0;
        for (Map.Entry<String, byte[]> entry : content.entrySet()) {
            if (!entry.getKey().startsWith(folder) || !entry.getKey().endsWith(".xlsx") || entry.getKey().substring(folder.length()).contains("/")) {
                continue;
            }
            ParameterExcelImportService.ParameterFile file = parameterFormat.read(new ByteArrayInputStream(entry.getValue()));
            ParameterDto parameter = file.getParameter();
            if (codes != null && !codes.isEmpty() && !codes.contains(parameter.getCode())) {
                continue;
            }
            // With a target version, the parameter is moved onto it, together with a region object
            // that holds only the version's region id and code.
            if (version != null) {
                parameter.setRegionVersion(version);
                RegionDto region = new RegionDto();
                region.setId(version.getRegionId());
                region.setCode(version.getRegionCode());
                parameter.setRegion(region);
            }
            parameters.save(parameter, file.getRows());
            count++;
        }
        return count;
    }

    /**
     * Counts the functions imported: one for each row with at least five cells, across all
     * qualifying entries. Column 2 (region) is not read. The type cell selects a Rhino
     * implementation when it equals rhino in any letter case, and Groovy for every other value.
     */
    private int importFunctions(Map<String, byte[]> content, String folder, List<String> codes, RegionVersionDto version) throws IOException {
        int count = 0;
        for (Map.Entry<String, byte[]> entry : content.entrySet()) {
            if (!entry.getKey().startsWith(folder) || !entry.getKey().endsWith(".xlsx") || entry.getKey().substring(folder.length()).contains("/")) {
                continue;
            }
            for (List<String> row : ExcelSheets.read(new ByteArrayInputStream(entry.getValue()))) {
                if (row.size() < 5 || (codes != null && !codes.isEmpty() && !codes.contains(row.get(0)))) {
                    continue;
                }
                FunctionDto function = new FunctionDto();
                function.setName(row.get(0));
                function.setType(row.get(1));
                FunctionImplDto impl = "rhino".equalsIgnoreCase(row.get(1)) ? new RhinoFunctionDto() : new GroovyFunctionDto();
                impl.setBody(row.get(4));
                // Blank pieces are dropped, so an empty arguments cell gives a function without
                // arguments.
                for (String argument : row.get(3).split(",")) {
                    if (StringUtils.isNotBlank(argument)) {
                        impl.withArg(FunctionFormalArgumentDto.fromSignature(argument));
                    }
                }
                function.setImpl(impl);
                function.setRegionVersion(version);
                // A work session is fetched for every row and bound only around importFunction.
                // The finally block unbinds it even when the import throws.
                WorkSession session = workSessionService.getWorkSession(true);
                SessionManager.bind(session);
                try {
                    functionManager.importFunction(function);
                } finally {
                    SessionManager.unbind();
                }
                count++;
            }
        }
        return count;
    }

    /**
     * Takes the first filter element anywhere below the step and splits its text on commas and
     * whitespace. It drops the empty piece that a leading separator produces, so "A, B" followed
     * by a newline and C gives A, B and C. No filter gives null and a blank filter gives an empty
     * list, and both mean every code.
     */
    private static List<String> filter(Element step) {
        NodeList filters = step.getElementsByTagName("filter");
        if (filters.getLength() == 0) {
            return null;
        }
        List<String> codes = new ArrayList<>();
        for (String code : filters.item(0).getTextContent().split("[,\\s]+")) {
            if (!code.isEmpty()) {
                codes.add(code);
            }
        }
        return codes;
    }

    private static byte[] file(Element step, Map<String, byte[]> files) throws IOException {
        // The file attribute names an entry of the outer ZIP. A missing attribute looks up the
        // empty name and throws.
        byte[] file = files.get(step.getAttribute("file"));
        if (file == null) {
            throw new IOException("the superpack holds no " + step.getAttribute("file"));
        }
        return file;
    }

    private static Map<String, byte[]> unzip(byte[] zip) throws IOException {
        return unzip(new ByteArrayInputStream(zip));
    }

    /**
     * Keeps entries in archive order, drops directory entries, and lets a later entry with a
     * duplicate name replace the earlier one. transferTo copies only the current entry, because
     * the stream reports end of data at the end of each entry.
     */
    private static Map<String, byte[]> unzip(InputStream in) throws IOException {
        Map<String, byte[]> files = new LinkedHashMap<>();
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                if (!entry.isDirectory()) {
                    ByteArrayOutputStream content = new ByteArrayOutputStream();
                    zip.transferTo(content);
                    files.put(entry.getName(), content.toByteArray());
                }
            }
        }
        return files;
    }
}
