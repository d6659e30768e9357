/*
 * Edits the settings map of one suggested-values configuration. init keeps the model and has the
 * subclass fill its fields through load. updateModelValueProviderSettings then replaces the whole
 * map with what the fields hold, so init must come first. Each subclass names the provider class
 * it serves in VALUE_PROVIDER_CLASS. MpValueProviderSettingsEditor asks its presenter for the
 * parameter codes and for the levels of the parameter chosen.
 */
package pl.dormezo.mpp.ui.sandbox;

import com.vaadin.ui.ComboBox;
import com.vaadin.ui.TextArea;
import com.vaadin.ui.VerticalLayout;

import java.util.List;

import pl.dormezo.mpp.mp.api.dto.sxtd.SuggestedValueConfigurationDto;
import pl.dormezo.mpp.mp.sandbox.form.EnumSuggestedValuesProvider;
import pl.dormezo.mpp.mp.sandbox.form.MpEnumSuggestedValuesProvider;
import pl.dormezo.mpp.mp.sandbox.form.SuggestedValuesProvider;
import pl.dormezo.mpp.ui.Messages;

/**
 * Edits the settings of a provider of suggested values of a sandbox attribute.
 */
public abstract class ValueProviderSettingsEditor extends VerticalLayout {

    private static final long serialVersionUID = 1L;

    /**
     * Shared with the caller and changed in place by updateModelValueProviderSettings; transient,
     * so it is not written when the component is serialized.
     */
    protected transient SuggestedValueConfigurationDto model;

    protected ValueProviderSettingsEditor() {
        setMargin(false);
        setSizeFull();
    }

    /**
     * Shows the settings of the model (for the provider of this name).
     */
    public void init(String providerName, SuggestedValueConfigurationDto model) {
        // Stored before load runs, because every load reads its settings from this model.
        this.model = model;
        load();
    }

    protected abstract void load();

    /**
     * Writes the settings edited into the model.
     */
    public abstract void updateModelValueProviderSettings();

    /**
     * A fixed list of values, one a line.
     */
    public static class EnumValueProviderSettingsEditor extends ValueProviderSettingsEditor {

        private static final long serialVersionUID = 1L;

        public static final Class<? extends SuggestedValuesProvider> VALUE_PROVIDER_CLASS = EnumSuggestedValuesProvider.class;

        private final TextArea values = new TextArea(Messages.message("suggestedValuesProvider.enumSuggestedValuesProvider.values"));

        public EnumValueProviderSettingsEditor() {
            values.setSizeFull();
            addComponent(values);
        }

        @Override
        protected void load() {
            String stored = model.getValueProviderSettings().get(EnumSuggestedValuesProvider.VALUES);
            // A missing VALUES key shows as empty text, since Vaadin 8 text fields take no null.
            values.setValue(stored == null ? "" : stored);
        }

        @Override
        public void updateModelValueProviderSettings() {
            // Clearing first leaves only the VALUES key, so no keys from another provider's
            // settings stay in the map.
            model.getValueProviderSettings().clear();
            model.getValueProviderSettings().put(EnumSuggestedValuesProvider.VALUES, values.getValue());
        }
    }

    /**
     * The values of a level of a parameter.
     */
    public static class MpValueProviderSettingsEditor extends ValueProviderSettingsEditor {

        private static final long serialVersionUID = 1L;

        public static final Class<? extends SuggestedValuesProvider> VALUE_PROVIDER_CLASS = MpEnumSuggestedValuesProvider.class;

        private final transient SandboxTypesDefinitionPresenter presenter;

        private final ComboBox<String> parameter = new ComboBox<>(Messages.message("suggestedValuesProvider.mpEnumSuggestedValuesProvider.parameter"));

        private final ComboBox<String> level = new ComboBox<>(Messages.message("suggestedValuesProvider.mpEnumSuggestedValuesProvider.level"));

        public MpValueProviderSettingsEditor(SandboxTypesDefinitionPresenter presenter) {
            this.presenter = presenter;
            parameter.setWidth(100, Unit.PERCENTAGE);
            level.setWidth(100, Unit.PERCENTAGE);
            parameter.setItems(presenter.getParameterCodes());
            // When the parameter changes, the level box gets that parameter's levels. The level
            // chosen survives only if it is among them. For example, with levels A and B and level
            // B chosen, a new parameter with levels A and C clears the level.
            parameter.addValueChangeListener(event -> {
                List<String> levels = presenter.getLevelCodes(event.getValue());
                level.setItems(levels);
                if (!levels.contains(level.getValue())) {
                    level.clear();
                }
            });
            addComponents(parameter, level);
        }

        @Override
        protected void load() {
            // The parameter is set first, so the level list below can be built from it.
            parameter.setValue(model.getValueProviderSettings().get(MpEnumSuggestedValuesProvider.PARAMETER));
            // Set here as well as in the listener, because the listener does not fire when the
            // stored parameter equals the one already shown.
            level.setItems(presenter.getLevelCodes(parameter.getValue()));
            // Set after the items, so the stored level is one of the parameter's levels when it
            // exists there.
            level.setValue(model.getValueProviderSettings().get(MpEnumSuggestedValuesProvider.LEVEL));
        }

        @Override
        public void updateModelValueProviderSettings() {
            // Both keys are always written, with null values when nothing is chosen, and any other
            // key is removed.
            model.getValueProviderSettings().clear();
            model.getValueProviderSettings().put(MpEnumSuggestedValuesProvider.PARAMETER, parameter.getValue());
            model.getValueProviderSettings().put(MpEnumSuggestedValuesProvider.LEVEL, level.getValue());
        }
    }
}
