/*
 * Presenter of the sandbox screen. It holds the view, passes reads and writes to the sandbox
 * definition service, and refreshes the view after each change so the grids show the stored state.
 * When the service refuses a save with an IllegalArgumentException, the message becomes a warning
 * notification. The import methods open upload windows that call back into this presenter. Exports
 * build a workbook or JSON from service.getTypes() in the layout the matching import reads.
 * Parameter and level names for the attribute settings are read straight from the database.
 */
package pl.dormezo.mpp.ui.sandbox;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vaadin.spring.annotation.SpringComponent;
import com.vaadin.spring.annotation.UIScope;
import com.vaadin.ui.Notification;
import com.vaadin.ui.UI;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import pl.dormezo.mpp.exports.processor.ExcelSheets;
import pl.dormezo.mpp.imports.sandbox.SandboxExcelImporter;
import pl.dormezo.mpp.mp.api.dto.sxtd.SandboxAttributeDto;
import pl.dormezo.mpp.mp.api.dto.sxtd.SandboxTypeDto;
import pl.dormezo.mpp.mp.api.dto.sxtd.SuggestedValueConfigurationDto;
import pl.dormezo.mpp.mp.sandbox.form.EnumSuggestedValuesProvider;
import pl.dormezo.mpp.mp.sandbox.form.MpEnumSuggestedValuesProvider;
import pl.dormezo.mpp.mp.sandbox.form.SuggestedValuesProvider;
import pl.dormezo.mpp.mp.service.security.UserRoleChecker;
import pl.dormezo.mpp.mp.service.sxtd.SandboxTypesDefinitionService;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.ShowablePresenter;
import pl.dormezo.mpp.ui.UIUtils;
import pl.dormezo.mpp.ui.bus.Navigateable;
import pl.dormezo.mpp.ui.bus.event.ShowEventParameters;
import pl.dormezo.mpp.ui.bus.event.UpdateTreeParameters;

/**
 * The sandbox (context model) of the profile: its types and their attributes, the providers of
 * suggested values, and its import (workbook or definition) and export.
 */
@SpringComponent
@UIScope
@Navigateable("/sandbox")
public class SandboxTypesDefinitionPresenter implements ShowablePresenter {

    /**
     * Insertion-ordered, so provider names keep this order in choice lists. The map is filled once
     * in the static block and shared by every presenter instance.
     */
    private static final Map<Class<? extends SuggestedValuesProvider>, String> PROVIDERS = new LinkedHashMap<>();

    static {
        PROVIDERS.put(EnumSuggestedValuesProvider.class, "enumSuggestedValuesProvider");
        PROVIDERS.put(MpEnumSuggestedValuesProvider.class, "mpEnumSuggestedValuesProvider");
    }

    @Autowired
    private SandboxTypesDefinitionService service;

    @Autowired
    private JdbcTemplate jdbc;

    private SandboxView view;

    private boolean removeNotIncludedTypes;

    @Override
    public void showView(ShowEventParameters parameters) {
        view = new SandboxView(this);
        UIUtils.setMainContent(view);
        // refresh does nothing while view is null, so it must come after the assignment.
        refresh();
    }

    @Override
    public UpdateTreeParameters getUpdateTreeParameters(ShowEventParameters parameters) {
        return UpdateTreeParameters.createUnchangedPath();
    }

    void refresh() {
        // view is null until showView has run, so changes made before then reach only the service.
        if (view != null) {
            view.show(service.getTypes());
        }
    }

    SandboxTypesDefinitionService getService() {
        return service;
    }

    boolean hasWriteRight() {
        return UserRoleChecker.hasHyperonStudioModificationRight();
    }

    boolean isContextModelPropertyModifiableFor(SandboxTypeDto type) {
        return service.isContextModelPropertyModifiableFor(type);
    }

    void saveType(SandboxTypeDto type) {
        try {
            service.saveType(type);
            refresh();
        } catch (IllegalArgumentException e) {
            Notification.show(e.getMessage(), Notification.Type.WARNING_MESSAGE);
        }
    }

    void removeType(SandboxTypeDto type) {
        service.removeType(type);
        refresh();
    }

    /**
     * Stores the attribute; false (with the reason shown) when it is refused.
     */
    boolean saveAttribute(SandboxAttributeDto attribute) {
        try {
            service.saveAttribute(attribute);
            // The refresh comes before returning true, so the grid already holds the stored
            // attribute when the editor closes.
            refresh();
            return true;
        } catch (IllegalArgumentException e) {
            Notification.show(e.getMessage(), Notification.Type.WARNING_MESSAGE);
            return false;
        }
    }

    void removeAttribute(SandboxAttributeDto attribute) {
        service.removeAttribute(attribute);
        refresh();
    }

    /**
     * The types an attribute may have: the simple ones and the sandbox types.
     */
    List<String> getAttributeTypes() {
        // Copied into a new list so that adding type names leaves SIMPLE_TYPES unchanged. Simple
        // types come first, then the sandbox type names in service order.
        List<String> types = new ArrayList<>(SandboxTypesDefinitionService.SIMPLE_TYPES);
        service.getTypes().forEach(type -> types.add(type.getName()));
        return types;
    }

    Map<Class<? extends SuggestedValuesProvider>, String> getProviderClassesToBeanNamesMap() {
        return PROVIDERS;
    }

    List<String> getAvailableValueProviderTypes() {
        // A fresh list of the bean names in PROVIDERS order, so a caller can change it without
        // touching the map.
        return new ArrayList<>(PROVIDERS.values());
    }

    SuggestedValueConfigurationDto getAttributeSuggestedValuesConfiguration(Integer attributeId) {
        return service.getSuggestedValuesConfiguration(attributeId);
    }

    void configureAttributeSuggestedValues(SuggestedValueConfigurationDto configuration) {
        service.configureSuggestedValues(configuration);
        refresh();
    }

    List<String> getParameterCodes() {
        // Names of parameters that are not archived, sorted. distinct is there because one name
        // may have several rows.
        return jdbc.queryForList("select distinct name from parameter where archive = 0 order by name", String.class);
    }

    List<String> getLevelCodes(String parameterCode) {
        // With no parameter chosen, the method returns an empty, modifiable list without running a
        // query.
        if (parameterCode == null) {
            return new ArrayList<>();
        }
        // Only the head row of a parameter that is not archived counts, and its levels come in
        // levelorder.
        return jdbc.queryForList("select l.name from parameterlevel l join parameter p on p.id = l.parameter_id where p.name = ?"
                + " and p.head = 1 and p.archive = 0 order by l.levelorder", String.class, parameterCode);
    }

    void setRemoveNotIncludedTypes(Boolean removeNotIncludedTypes) {
        // Boolean.TRUE.equals maps null to false, so the field is true only for an explicit TRUE.
        this.removeNotIncludedTypes = Boolean.TRUE.equals(removeNotIncludedTypes);
    }

    boolean isRemoveNotIncludedTypes() {
        return removeNotIncludedTypes;
    }

    void openExcelImport() {
        // Each workbook import starts with removal switched off, so a choice made in an earlier
        // import does not carry over.
        removeNotIncludedTypes = false;
        UI.getCurrent().addWindow(new FileSandboxExcelImporterWindow(this, new UploadSandboxListener(this)));
    }

    void openDefinitionImport() {
        UI.getCurrent().addWindow(new FileSandboxDefImporterWindow(new UploadSandboxDefListener(this)));
    }

    /**
     * Writes the sandbox as a workbook the Excel import reads.
     */
    void writeWorkbook(OutputStream out) throws IOException {
        // Two tables are built: one row per type and one per attribute. Each attribute row repeats
        // its type's name so the row can be matched to its type.
        List<List<Object>> types = new ArrayList<>();
        List<List<Object>> attributes = new ArrayList<>();
        for (SandboxTypeDto type : service.getTypes()) {
            // Null texts become empty strings and booleans become "true" or "false", so every cell
            // holds text.
            types.add(Arrays.asList(type.getName(), nullToEmpty(type.getGmoTableName()), nullToEmpty(type.getDescription()),
                    String.valueOf(type.isContextModel())));
            for (SandboxAttributeDto attribute : type.getAttributes()) {
                attributes.add(Arrays.asList(type.getName(), attribute.getName(), attribute.getAttrType(),
                        String.valueOf(attribute.isCollection()), nullToEmpty(attribute.getDescription())));
            }
        }
        // try-with-resources closes the Apache POI workbook after it has been written to out. out
        // itself is left open for the caller.
        try (org.apache.poi.ss.usermodel.Workbook workbook = new org.apache.poi.xssf.usermodel.XSSFWorkbook()) {
            ExcelSheets.addSheet(workbook, SandboxExcelImporter.TYPES_SHEET, SandboxExcelImporter.TYPES_HEADER, types, null);
            ExcelSheets.addSheet(workbook, SandboxExcelImporter.ATTRIBUTES_SHEET, SandboxExcelImporter.ATTRIBUTES_HEADER, attributes, null);
            workbook.write(out);
        }
    }

    /**
     * Writes the sandbox as a definition (JSON) the definition import reads.
     */
    void writeDefinition(OutputStream out) throws IOException {
        // Jackson serializes the whole type list, pretty-printed, in a single write; out is not
        // closed here.
        out.write(new ObjectMapper().writerWithDefaultPrettyPrinter().writeValueAsBytes(service.getTypes()));
    }

    String message(String key) {
        return Messages.message(key);
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
}
