/*
 * Parses an in-memory XLSX workbook into sandbox types with their attributes, listing a message
 * for each faulty row instead of stopping. validatedata must run first: it clears and refills the
 * shared errors list and types map, which getAllErrors and saveData then read. The types sheet is
 * read before the attributes sheet, so an attribute may use any type from the types sheet as its
 * attribute type. saveData passes the collected types, in sheet order, to the service together
 * with the removeOldTypes flag.
 */
package pl.dormezo.mpp.imports.sandbox;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import pl.dormezo.mpp.mp.api.dto.sxtd.SandboxAttributeDto;
import pl.dormezo.mpp.mp.api.dto.sxtd.SandboxTypeDto;
import pl.dormezo.mpp.mp.api.exception.MpException;
import pl.dormezo.mpp.mp.service.sxtd.SandboxTypesDefinitionService;

/**
 * Reads the sandbox from a workbook: sheet "types" (name, gmoTableName, description, contextModel)
 * and sheet "attributes" (type, name, attrType, collection, description), each below a header row.
 * Rows with faults are listed and left out; saveData stores the rest.
 */
public class SandboxExcelImporter {

    public static final String TYPES_SHEET = "types";

    public static final String ATTRIBUTES_SHEET = "attributes";

    public static final List<String> TYPES_HEADER = List.of("name", "gmoTableName", "description", "contextModel");

    public static final List<String> ATTRIBUTES_HEADER = List.of("type", "name", "attrType", "collection", "description");

    protected boolean removeOldTypes;

    protected SandboxTypesDefinitionService service;

    private final List<String> errors = new ArrayList<>();

    /**
     * A LinkedHashMap keeps the types in sheet order and gives the lookups by name used to check
     * attribute rows.
     */
    private final Map<String, SandboxTypeDto> types = new LinkedHashMap<>();

    /**
     * Reads and checks the workbook; throws MpException when it is not a sandbox workbook.
     */
    protected void validatedata(ByteArrayOutputStream content) throws IOException {
        // Both are cleared so a second call on the same instance does not mix in the previous
        // workbook's rows.
        errors.clear();
        types.clear();
        // DataFormatter returns each cell's text as displayed, so numbers and booleans arrive as
        // strings; a boolean TRUE cell becomes "TRUE".
        DataFormatter formatter = new DataFormatter();
        try (Workbook workbook = new XSSFWorkbook(new ByteArrayInputStream(content.toByteArray()))) {
            Sheet typeSheet = workbook.getSheet(TYPES_SHEET);
            Sheet attributeSheet = workbook.getSheet(ATTRIBUTES_SHEET);
            // A missing sheet rejects the whole workbook, while faults in single rows are only
            // listed.
            if (typeSheet == null || attributeSheet == null) {
                throw new MpException("the workbook needs the sheets \"" + TYPES_SHEET + "\" and \"" + ATTRIBUTES_SHEET + "\"");
            }
            for (Row row : typeSheet) {
                // Row 0 is the header row and is skipped; its content is not checked against the
                // header lists.
                if (row.getRowNum() == 0) {
                    continue;
                }
                String name = cell(formatter, row, 0);
                // Rows with a blank name are skipped without an error.
                if (StringUtils.isBlank(name)) {
                    continue;
                }
                // The first row with a name is kept, and later rows with that name are reported
                // with a 1-based row number: row index 4 is reported as row 5.
                if (types.containsKey(name)) {
                    errors.add("types, row " + (row.getRowNum() + 1) + ": type " + name + " repeated");
                    continue;
                }
                SandboxTypeDto type = new SandboxTypeDto();
                type.setName(name);
                type.setGmoTableName(StringUtils.trimToNull(cell(formatter, row, 1)));
                type.setDescription(StringUtils.trimToNull(cell(formatter, row, 2)));
                // Only the text true, in any case, gives true; an empty cell or any other text
                // gives false.
                type.setContextModel("true".equalsIgnoreCase(cell(formatter, row, 3)));
                types.put(name, type);
            }
            // Two or more context-model types give one error, but all of them stay in the map and
            // are saved.
            if (types.values().stream().filter(SandboxTypeDto::isContextModel).count() > 1) {
                errors.add("types: more than one context model type");
            }
            for (Row row : attributeSheet) {
                if (row.getRowNum() == 0) {
                    continue;
                }
                String typeName = cell(formatter, row, 0);
                String name = cell(formatter, row, 1);
                // Only a fully blank row is skipped; if just one of the two cells is blank, a
                // check below reports the row.
                if (StringUtils.isBlank(typeName) && StringUtils.isBlank(name)) {
                    continue;
                }
                SandboxTypeDto type = types.get(typeName);
                // An empty attribute type defaults to "string".
                String attrType = StringUtils.defaultIfBlank(cell(formatter, row, 2), "string");
                String where = "attributes, row " + (row.getRowNum() + 1) + ": ";
                // The checks run in this order, and only the first one that fails is reported for
                // the row.
                if (type == null) {
                    errors.add(where + "unknown type " + typeName);
                } else if (StringUtils.isBlank(name) || !name.matches("[A-Za-z_][A-Za-z0-9_]*")) {
                    errors.add(where + "bad attribute name " + name);
                } else if (!SandboxTypesDefinitionService.SIMPLE_TYPES.contains(attrType) && !types.containsKey(attrType)) {
                    errors.add(where + "unknown attribute type " + attrType);
                } else if (type.getAttributes().stream().anyMatch(a -> a.getName().equals(name))) {
                    errors.add(where + "attribute " + name + " repeated");
                } else {
                    SandboxAttributeDto attribute = new SandboxAttributeDto();
                    attribute.setName(name);
                    attribute.setAttrType(attrType);
                    attribute.setCollection("true".equalsIgnoreCase(cell(formatter, row, 3)));
                    attribute.setDescription(StringUtils.trimToNull(cell(formatter, row, 4)));
                    type.getAttributes().add(attribute);
                }
            }
        }
    }

    private static String cell(DataFormatter formatter, Row row, int index) {
        // A missing cell reads as "" rather than null, so callers can trim and compare without
        // null checks.
        return row.getCell(index) == null ? "" : formatter.formatCellValue(row.getCell(index)).trim();
    }

    protected List<String> getAllErrors() {
        return errors;
    }

    /**
     * Stores the types read (without the faulty rows).
     */
    protected void saveData() {
        // Faulty rows never entered the types map, so only the accepted types and attributes are
        // saved.
        service.importTypes(new ArrayList<>(types.values()), removeOldTypes);
    }
}
