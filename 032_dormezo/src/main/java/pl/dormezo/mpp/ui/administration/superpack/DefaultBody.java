/*
 * Builds the edit form of one step by reflecting over the fields of the step object and binding
 * each input straight to that field through GuiPackStepBean.getValue and setValue. Filter steps
 * get a code text area. Steps that carry versions also get a RegionVersionGrid, which is built
 * after the form. Changing the profile combo tells that grid about the new profile. The grid's
 * results come back through setFilesValue and setVersionsValue, which refresh read-only text
 * fields.
 */
package pl.dormezo.mpp.ui.administration.superpack;

import com.vaadin.data.HasValue;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.FormLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.TextArea;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;

import pl.dormezo.mpp.mp.api.dto.region.RegionDto;
import pl.dormezo.mpp.mp.service.region.RegionService;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.administration.superpack.xml.Required;

/**
 * The form of a superpack step: a field an attribute (the profile chosen from the profiles, enums
 * from their values), the codes of its filter for steps loading parameters or functions, and for a
 * step carrying region versions the grid choosing them.
 */
public class DefaultBody extends VerticalLayout {

    private static final long serialVersionUID = 1L;

    /**
     * Fields of a step class that are no attributes.
     */
    public static final Set<String> FIELD_TO_OMMIT = new HashSet<>(Arrays.asList("serialVersionUID", "this$0"));

    /**
     * These attributes are derived from the region version grid, so their text fields are shown
     * read-only and have no listener.
     */
    private static final Set<String> GRID_FIELDS = new HashSet<>(Arrays.asList("regionFrom", "versions", "files"));

    private final transient GuiPackStepBean step;

    private final transient RegionService regionService;

    /**
     * Maps an attribute name to its read-only text field. It holds an entry only for grid
     * attributes that the step class declares.
     */
    private final Map<String, TextField> gridFields = new HashMap<>();

    /**
     * Stays null for steps without versions; the profile listener checks for this before passing
     * on a new profile.
     */
    private RegionVersionGrid regionVersionGrid;

    public DefaultBody(GuiPackStepBean step, SuperpackExportPresenter presenter, Set<String> profiles, RegionService regionService) {
        this.step = step;
        this.regionService = regionService;
        setMargin(false);
        Label title = new Label(step.getName());
        title.addStyleName("bold");
        addComponent(title);
        // superpackMessage returns "" when the bundle has no text, so the help label appears only
        // for steps that have a description.
        String help = Messages.superpackMessage(step.getName());
        if (StringUtils.isNotBlank(help)) {
            addComponent(new Label(help));
        }
        FormLayout form = new FormLayout();
        form.setMargin(false);
        // Only fields that the step class itself declares become inputs; inherited fields are
        // ignored.
        for (Field field : step.getStep().getClass().getDeclaredFields()) {
            // Skips the serial id and the outer-instance reference of inner step classes, plus any
            // other compiler-made fields.
            if (FIELD_TO_OMMIT.contains(field.getName()) || field.isSynthetic()) {
                continue;
            }
            form.addComponent(fieldFor(field, profiles));
        }
        addComponent(form);
        if (step.isFilterSetAllowed()) {
            TextArea filter = new TextArea(Messages.message("superpack.exp.filter"));
            filter.setDescription(Messages.message("superpack.exp.filter.description"));
            filter.setWidth(100, Unit.PERCENTAGE);
            filter.setRows(3);
            filter.setValue(StringUtils.defaultString(step.getFilterString()));
            // The raw text is stored on each change; GuiPackStepBean.getFilterCodes splits it
            // later on commas and whitespace.
            filter.addValueChangeListener(event -> step.setFilterString(event.getValue()));
            addComponent(filter);
        }
        if (step.isMultiLoad()) {
            // The grid's region list comes from the profile chosen when the form opens; with no
            // profile the list is empty.
            regionVersionGrid = new RegionVersionGrid(step, regionService, regions(step.getValue("profile")));
            addComponent(regionVersionGrid);
        }
    }

    private Component fieldFor(Field field, Set<String> profiles) {
        String name = field.getName();
        // For example, a required field named file gets the caption "file *".
        String caption = name + (isRequired(field) ? " *" : "");
        Object value = step.getValue(name);
        if ("profile".equals(name)) {
            ComboBox<String> profile = new ComboBox<>(caption, profiles);
            profile.setValue(value == null ? null : value.toString());
            // Writes the chosen code into the step's profile field and then hands it to the grid.
            // Because the grid is created only after the form, this listener reads the field when
            // it fires, not when it is built.
            profile.addValueChangeListener((HasValue.ValueChangeListener<String> & Serializable) event -> {
                step.setValue(name, event.getValue());
                if (regionVersionGrid != null) {
                    regionVersionGrid.setNewProfile(event.getValue());
                }
            });
            return profile;
        }
        if (field.getType().isEnum()) {
            List<Object> values = Arrays.asList(field.getType().getEnumConstants());
            ComboBox<Object> combo = new ComboBox<>(caption, values);
            // A required enum attribute cannot be cleared back to an empty choice.
            combo.setEmptySelectionAllowed(!isRequired(field));
            combo.setValue(value);
            combo.addValueChangeListener(event -> step.setValue(name, event.getValue()));
            return combo;
        }
        TextField text = new TextField(caption, value == null ? "" : value.toString());
        text.setWidth(300, Unit.PIXELS);
        String help = Messages.superpackMessage(getKey(step.getName(), name));
        if (StringUtils.isNotBlank(help) && !help.startsWith("superpack.")) {
            text.setDescription(help);
        }
        if (GRID_FIELDS.contains(name)) {
            text.setReadOnly(true);
            gridFields.put(name, text);
        } else {
            // Blank input is stored as null, so getDescription leaves that attribute out; for
            // example "  x " is stored as "x".
            text.addValueChangeListener(event -> step.setValue(name, StringUtils.trimToNull(event.getValue())));
        }
        return text;
    }

    /**
     * Looks up the given profile's regions and returns their codes sorted without duplicates; a
     * null profile gives an empty set.
     */
    private Set<String> regions(Object profile) {
        Set<String> regions = new TreeSet<>();
        if (profile != null) {
            for (RegionDto region : regionService.getAllRegions(profile.toString())) {
                regions.add(region.getCode());
            }
        }
        return regions;
    }

    public static boolean isRequired(Field field) {
        return field.isAnnotationPresent(Required.class);
    }

    /**
     * The message key (under "superpack.") describing an attribute of a step.
     */
    public static String getKey(String stepName, String fieldName) {
        // For example, step LoadParameters and field file give "LoadParameters.file", which
        // superpackMessage then prefixes with "superpack.".
        return stepName + "." + fieldName;
    }

    public void setFilesValue(String files) {
        setGridField("files", files);
    }

    public void setVersionsValue(String versions) {
        setGridField("versions", versions);
        // The region code is the one stored by GuiPackStepBean.setSelectedVersions, so regionFrom
        // is refreshed together with the versions.
        setGridField("regionFrom", step.getRegionCode());
    }

    private void setGridField(String name, String value) {
        TextField field = gridFields.get(name);
        // Does nothing when the step class lacks this attribute. Otherwise null is shown as empty
        // text, and the field is left read-only again after the write.
        if (field != null) {
            field.setReadOnly(false);
            field.setValue(StringUtils.defaultString(value));
            field.setReadOnly(true);
        }
    }
}
