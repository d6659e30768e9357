package pl.dormezo.mpp.ui.administration.superpack;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;

import org.apache.commons.lang3.StringUtils;

import pl.dormezo.mpp.superpack.PackStepBean;
import pl.dormezo.mpp.superpack.VersionToVersionDto;
import pl.dormezo.mpp.ui.Messages;

/**
 * A step of the superpack being composed: the step (its fields the attributes), the codes it is
 * limited to (its filter), the region versions it carries, and what its last check found wrong.
 */
public class GuiPackStepBean implements PackStepBean, Serializable {

    private static final long serialVersionUID = 1L;

    private static final String FILTERED_STEPS = "LoadParameters LoadFunctions";

    private final transient Object step;

    private final Set<String> problems = new LinkedHashSet<>();

    private final Map<String, String> incorrectValues = new LinkedHashMap<>();

    private String filterString;

    private String regionCode;

    private List<VersionToVersionDto> selectedVersions = new ArrayList<>();

    public GuiPackStepBean(Object step) {
        this.step = step;
    }

    @Override
    public String getName() {
        return step.getClass().getSimpleName();
    }

    @Override
    public Object getStep() {
        return step;
    }

    /**
     * The step's attributes that are set, e.g. "file=params.zip, profile=DEMO".
     */
    @Override
    public String getDescription() {
        StringJoiner description = new StringJoiner(", ");
        for (Field field : step.getClass().getDeclaredFields()) {
            if (DefaultBody.FIELD_TO_OMMIT.contains(field.getName()) || field.isSynthetic()) {
                continue;
            }
            Object value = getValue(field.getName());
            if (value != null && StringUtils.isNotBlank(value.toString())) {
                description.add(field.getName() + "=" + value);
            }
        }
        if (isFilterSet()) {
            description.add(Messages.message("superpack.exp.filter") + "=" + filterString.replaceAll("\\s+", " ").trim());
        }
        return description.toString();
    }

    public Object getValue(String fieldName) {
        try {
            Field field = step.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(step);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return null;
        }
    }

    public void setValue(String fieldName, Object value) {
        try {
            Field field = step.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(step, value);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new IllegalArgumentException("step " + getName() + " has no attribute " + fieldName, e);
        }
    }

    public boolean hasField(String fieldName) {
        try {
            step.getClass().getDeclaredField(fieldName);
            return true;
        } catch (NoSuchFieldException e) {
            return false;
        }
    }

    public boolean isValid() {
        return problems.isEmpty() && incorrectValues.isEmpty();
    }

    /**
     * What the last check found wrong, as text.
     */
    public String getProblems() {
        StringJoiner text = new StringJoiner("; ");
        problems.forEach(field -> text.add(Messages.message("superpack.exp.problem.required", field)));
        incorrectValues.forEach((field, pattern) -> text.add(Messages.message("superpack.exp.problem.pattern", field, pattern)));
        return text.toString();
    }

    public void resetValidation() {
        problems.clear();
        incorrectValues.clear();
    }

    public void addProblem(String fieldName) {
        problems.add(fieldName);
    }

    public void addIncorrectValue(String fieldName, String pattern) {
        incorrectValues.put(fieldName, pattern);
    }

    /**
     * Whether the step (loading parameters or functions) is limited to the codes of its filter.
     */
    public boolean isFilterSet() {
        return FILTERED_STEPS.contains(getName()) && StringUtils.isNotBlank(filterString);
    }

    /**
     * Whether the step can be limited to codes (loading parameters or functions).
     */
    public boolean isFilterSetAllowed() {
        return FILTERED_STEPS.contains(getName());
    }

    public String getFilterString() {
        return filterString;
    }

    public void setFilterString(String filterString) {
        this.filterString = filterString;
    }

    /**
     * The codes of the filter (one a line, or separated by commas).
     */
    public List<String> getFilterCodes() {
        List<String> codes = new ArrayList<>();
        if (filterString != null) {
            for (String code : filterString.split("[,\\s]+")) {
                if (!code.isEmpty()) {
                    codes.add(code);
                }
            }
        }
        return codes;
    }

    /**
     * The versions to versions mapping is checked in the grid; nothing more to check here.
     */
    public boolean isNewVersionOK() {
        return selectedVersions.stream().allMatch(version -> StringUtils.isNotBlank(version.getToVersion()));
    }

    /**
     * Whether the step carries versions of a region.
     */
    public boolean isMultiLoad() {
        return hasField("versions");
    }

    public String getRegionCode() {
        return regionCode;
    }

    public List<VersionToVersionDto> getSelectedVersions() {
        return selectedVersions;
    }

    /**
     * The versions of the region the step carries; its attributes regionFrom, versions and files
     * follow.
     */
    public void setSelectedVersions(String regionCode, List<VersionToVersionDto> versions) {
        this.regionCode = regionCode;
        this.selectedVersions = versions == null ? new ArrayList<>() : new ArrayList<>(versions);
        if (isMultiLoad()) {
            setValue("regionFrom", regionCode);
            String[] filesVersions = getFilesVersions(selectedVersions);
            setValue("files", StringUtils.trimToNull(filesVersions[0]));
            setValue("versions", StringUtils.trimToNull(filesVersions[1]));
        }
    }

    /**
     * The files (one a version, named after the step's file) and the versions mapping
     * ("from>to,...") of these versions.
     */
    public String[] getFilesVersions(List<VersionToVersionDto> versions) {
        Object file = hasField("file") ? getValue("file") : null;
        String base = file == null ? "versions" : StringUtils.removeEnd(file.toString(), ".zip");
        StringJoiner files = new StringJoiner(",");
        StringJoiner mapping = new StringJoiner(",");
        for (VersionToVersionDto version : versions) {
            files.add(base + "-" + version.getFromVersion() + ".zip");
            mapping.add(version.getFromVersion() + ">" + StringUtils.defaultString(version.getToVersion()));
        }
        return new String[]{files.toString(), mapping.toString()};
    }
}
