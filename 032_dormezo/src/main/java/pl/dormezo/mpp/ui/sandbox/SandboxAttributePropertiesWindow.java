/*
 * Edits how suggested values are provided for one sandbox attribute. On construction it loads the
 * attribute's configuration from the presenter and builds one settings editor per known provider,
 * keyed by provider bean name. It then fills a combo box with the presenter's available names.
 * Choosing a name swaps that provider's editor into the grid's bottom row and shows its
 * description. Accepting lets the shown editor copy its settings into the configuration, stores
 * the chosen name and hands the configuration back to the presenter.
 */
package pl.dormezo.mpp.ui.sandbox;

import com.google.common.collect.ImmutableMap;
import com.vaadin.data.HasValue;
import com.vaadin.shared.ui.ContentMode;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.Label;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.ui.component.v8.ConfirmDialogBox;
import pl.dormezo.mpp.mp.api.dto.sxtd.SuggestedValueConfigurationDto;
import pl.dormezo.mpp.mp.sandbox.form.SuggestedValuesProvider;
import pl.dormezo.mpp.ui.Messages;

public class SandboxAttributePropertiesWindow extends ConfirmDialogBox {

    private static final long serialVersionUID = 2182913110815787872L;
    private static final Logger log = LoggerFactory.getLogger(SandboxAttributePropertiesWindow.class);

    private ComboBox<String> valueProviderType;
    private transient SandboxTypesDefinitionPresenter presenter;
    private Label valueProviderTypeDescription;
    private GridLayout container;

    /**
     * Configuration loaded in initialize; editors receive it in init and write into it, and accept
     * sends it to the presenter.
     */
    private SuggestedValueConfigurationDto model;
    /**
     * Editor last chosen in the combo; clearing the selection removes it from the layout but does
     * not reset this field.
     */
    private ValueProviderSettingsEditor settingsEditor;

    private transient Map<String, ValueProviderSettingsEditor> providerNamesToEditors;

    /**
     * Captions for the combo keyed by provider bean name; a name missing here gets a null caption.
     */
    private static final Map<String, String> VALUE_PROVIDER_TYPES_LABEL = ImmutableMap.of(
            "enumSuggestedValuesProvider",
            Messages.message("suggestedValuesProvider.enumSuggestedValuesProvider.label"),
            "mpEnumSuggestedValuesProvider",
            Messages.message("suggestedValuesProvider.mpEnumSuggestedValuesProvider.label")
    );

    private static final Map<String, String> VALUE_PROVIDER_TYPES_DESCRIPTION = ImmutableMap.of(
            "enumSuggestedValuesProvider",
            Messages.message("suggestedValuesProvider.enumSuggestedValuesProvider.description"),
            "mpEnumSuggestedValuesProvider",
            Messages.message("suggestedValuesProvider.mpEnumSuggestedValuesProvider.description")
    );


    public SandboxAttributePropertiesWindow(Integer attributeId, SandboxTypesDefinitionPresenter presenter) {
        this.presenter = presenter;
        initialize(attributeId);
    }

    @Override
    protected void configureDialogBox() {
        super.configureDialogBox();
        this.setCaption(Messages.message("sandbox.model.attributeSettings"));
    }

    @Override
    protected Component initBodyComponent() {
        // Two columns by three rows: row 0 holds the combo, row 1 the description, and row 2 the
        // settings editor spanning both columns and taking all spare height.
        container = new GridLayout(2, 3);
        container.setColumnExpandRatio(1, 0.75f);
        container.setColumnExpandRatio(0, 0.25f);
        container.setRowExpandRatio(2, 1.0f);
        container.setSizeFull();
        container.setSpacing(true);

        int row = 0;
        container.addComponent(new Label(Messages.message("sandbox.model.attributeSettings.valueProviderType")), 0, row);
        container.addComponent(valueProviderType = new ComboBox<>(), 1, row);
        valueProviderType.setWidth("100%");
        valueProviderType.setEmptySelectionAllowed(true);
        // An empty or blank selection shows the placeholder description with no editor; any other
        // name installs that provider's editor.
        valueProviderType.addValueChangeListener((HasValue.ValueChangeListener & Serializable)
                event -> {
                    String name = (String) event.getValue();
                    if (StringUtils.isBlank(name)) {
                        setValueProviderSettingsEditorAndDescription(null, null);
                    } else {
                        changeValueProviderSettingsEditor(name);
                    }
                }
        );

        row++;
        valueProviderTypeDescription = new Label("", ContentMode.HTML);
        container.addComponent(valueProviderTypeDescription, 1, row, 1, row);

        return container;
    }

    /**
     * Keys come from the presenter's class-to-bean-name map, so combo values must be those bean
     * names for a lookup to find an editor; a class absent from the map is stored under a null
     * key.
     */
    private void initValueEditors() {
        providerNamesToEditors = new HashMap<>();
        Map<Class<? extends SuggestedValuesProvider>, String> providerClassesToBeanNames = presenter.getProviderClassesToBeanNamesMap();

        ValueProviderSettingsEditor.EnumValueProviderSettingsEditor enumEditor = new ValueProviderSettingsEditor.EnumValueProviderSettingsEditor();
        providerNamesToEditors.put(providerClassesToBeanNames.get(ValueProviderSettingsEditor.EnumValueProviderSettingsEditor.VALUE_PROVIDER_CLASS),
                enumEditor);

        ValueProviderSettingsEditor.MpValueProviderSettingsEditor mpEditor = new ValueProviderSettingsEditor.MpValueProviderSettingsEditor(presenter);
        providerNamesToEditors.put(providerClassesToBeanNames.get(ValueProviderSettingsEditor.MpValueProviderSettingsEditor.VALUE_PROVIDER_CLASS),
                mpEditor);
    }

    /**
     * Runs from the constructor and relies on initBodyComponent having already created the combo
     * and grid. Editors must exist before the name check below, and the combo is filled before its
     * value is set.
     */
    private void initialize(Integer attributeId) {
        log.info("Starting editing sandbox attribute with id: {}", attributeId);
        initValueEditors();

        model = presenter.getAttributeSuggestedValuesConfiguration(attributeId);

        fillValueProviderTypeFieldContainer(presenter.getAvailableValueProviderTypes());

        String valueProviderName = model.getValueProviderName();
        // A stored provider name with no matching editor stops the window from opening with an
        // IllegalStateException.
        if (!StringUtils.isEmpty(valueProviderName) && !providerNamesToEditors.containsKey(valueProviderName)) {
            String msg = String.format("Unrecognized value provider name: %s", valueProviderName);
            log.error(msg);
            throw new IllegalStateException(msg);
        }

        // Setting the combo value fires its change listener, which installs the editor for the
        // stored name; with no name, only the placeholder description is shown.
        if (StringUtils.isEmpty(valueProviderName)) {
            setValueProviderSettingsEditorAndDescription(null, null);
        } else {
            // add the editor implicitly
            valueProviderType.setValue(valueProviderName);
        }
    }

    @Override
    public void accept() {
        if (settingsEditor != null) {
            // copy changed settings to model
            settingsEditor.updateModelValueProviderSettings();
        }

        // A cleared combo stores null as the provider name.
        model.setValueProviderName(valueProviderType.getValue());

        presenter.configureAttributeSuggestedValues(model);

        this.close();
    }

    private void changeSelectedValueProviderTypeDescription(String text) {
        // The text is HTML-escaped before it is wrapped in styled markup because the label renders
        // HTML, so a description such as a<b shows literally.
        valueProviderTypeDescription.setValue(
                "<span style=\"font-size:11px;\"><i>"
                        + StringEscapeUtils.escapeHtml4(text)
                        + "</i></span>");
    }

    private void changeValueProviderSettingsEditor(String providerName) {
        settingsEditor = providerNamesToEditors.get(providerName);
        settingsEditor.init(providerName, model);
        // A provider with no entry in the description map passes null, which falls back to the
        // choose-provider message.
        setValueProviderSettingsEditorAndDescription(VALUE_PROVIDER_TYPES_DESCRIPTION.get(providerName), settingsEditor);
    }

    // editor may be null to remove current editor
    private void setValueProviderSettingsEditorAndDescription(String desc, ValueProviderSettingsEditor editor) {
        changeSelectedValueProviderTypeDescription(StringUtils.isEmpty(desc) ?
                Messages.message("sandbox.model.attributeSettings.chooseValueProvider") :
                desc);
        // Clears whatever editor occupies the editor row before the new one, if any, is added; an
        // empty cell is left as is.
        container.removeComponent(0, 2);
        if (editor != null) {
            container.addComponent(editor, 0, 2, 1, 2);
        }
    }

    private void fillValueProviderTypeFieldContainer(List<String> names) {
        // Typed filter text matches an item when its caption contains the text, case-sensitively.
        valueProviderType.setItems((ComboBox.CaptionFilter & Serializable) String::contains, names);
        valueProviderType.setItemCaptionGenerator(VALUE_PROVIDER_TYPES_LABEL::get);
    }
}
