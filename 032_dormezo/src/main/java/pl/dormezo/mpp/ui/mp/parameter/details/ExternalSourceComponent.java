/*
 * An accordion section for a parameter's external data source settings: a data source combo, an
 * auto-refresh checkbox with a period field, and two query text areas. Each field is bound through
 * the view's shared binder to a ParameterDto getter and setter pair, so the binder, not this
 * class, moves values between the fields and the DTO. refresh() lays out the same field instances
 * again and enables them according to view.isEdited(). The constructor creates the fields before
 * calling refresh, because refresh adds them and reads the checkbox value.
 */
package pl.dormezo.mpp.ui.mp.parameter.details;

import static pl.dormezo.mpp.ui.Messages.message;

import com.vaadin.data.HasValue;
import com.vaadin.data.ValueProvider;
import com.vaadin.server.Setter;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.Layout;
import com.vaadin.ui.TextArea;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;

import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.util.ui.AccordionSection;

class ExternalSourceComponent extends AccordionSection {

    private ParameterDetailsView view;
    private VerticalLayout rootLayout;

    private ComboBox<String> externalDataSourceCombo;
    private CheckBox autoRefreshCheckBox;
    private TextField autoRefreshTimePeriodTextField;
    private TextArea inMemQueryTextArea;
    private TextArea nonMemQueryTextArea;

    ExternalSourceComponent(ParameterDetailsView view, VerticalLayout body, String caption, boolean showBody) {
        super(body, caption, showBody);
        this.view = view;
        rootLayout = body;

        setSizeFull();
        createComponents();
        refresh();
    }

    private void createComponents() {
        externalDataSourceCombo = createDataSourceCombo();
        // Created before the checkbox, so the field is already assigned whenever the checkbox's
        // value-change listener first runs.
        autoRefreshTimePeriodTextField = createRefreshTimeTextField();
        autoRefreshCheckBox = createAutoRefreshCheckBox();
        inMemQueryTextArea = createInMemQueryTextArea();
        nonMemQueryTextArea = createNonMemQueryTextArea();
    }

    private ComboBox<String> createDataSourceCombo() {
        ComboBox<String> externalDatasourceCombo = new ComboBox<>();
        // An empty choice is allowed, so the combo can hold null and the bound setter can store no
        // external data source.
        externalDatasourceCombo.setEmptySelectionAllowed(true);
        externalDatasourceCombo.setItems(view.getExternalDataSources());

        // The setter lambda is cast to Serializable like the getter, so the binding can be
        // serialized with the UI.
        view.getBinder().forField(externalDatasourceCombo)
                .bind((ValueProvider<ParameterDto, String> & Serializable) ParameterDto::getExternalDataSource,
                        (Setter<ParameterDto, String> & Serializable) (dto, value) -> dto.setExternalDataSource(value));

        return externalDatasourceCombo;
    }

    private TextField createRefreshTimeTextField() {
        TextField autoRefreshTimePeriodTextField = new TextField();
        autoRefreshTimePeriodTextField.setPlaceholder(message("parametrization.parameters.external.source.refresh.period.textField"));
        autoRefreshTimePeriodTextField.setDescription(message("parametrization.parameters.external.source.refresh.period.textField.description"));
        view.getBinder().forField(autoRefreshTimePeriodTextField)
                .bind((ValueProvider<ParameterDto, String> & Serializable) ParameterDto::getAutoRefreshPeriod,
                        (Setter<ParameterDto, String> & Serializable) (dto, value) -> dto.setAutoRefreshPeriod(value));
        return autoRefreshTimePeriodTextField;
    }

    private CheckBox createAutoRefreshCheckBox() {
        CheckBox autoRefreshCheckBox = new CheckBox();
        // Every change of the checkbox value enables or disables the period field, whether the
        // change comes from the user or from the binder loading a DTO. The cast unboxes the event
        // value to a boolean.
        autoRefreshCheckBox.addValueChangeListener((HasValue.ValueChangeListener & Serializable) (event) -> autoRefreshTimePeriodTextField.setEnabled((boolean) event.getValue()));

        view.getBinder().forField(autoRefreshCheckBox)
                .bind((ValueProvider<ParameterDto, Boolean> & Serializable) ParameterDto::isAutoRefresh,
                        (Setter<ParameterDto, Boolean> & Serializable) (dto, value) -> dto.setAutoRefresh(value));

        return autoRefreshCheckBox;
    }

    private TextArea createInMemQueryTextArea() {
        TextArea inMemQueryTextArea = new TextArea(message("parametrization.parameters.external.source.in.mem.text.area"));
        // Both query areas take the full width and a fixed 100-pixel height, and they share one
        // spaced row.
        inMemQueryTextArea.setWidth(100, Sizeable.Unit.PERCENTAGE);
        inMemQueryTextArea.setHeight(100, Sizeable.Unit.PIXELS);
        view.getBinder().forField(inMemQueryTextArea)
                .bind((ValueProvider<ParameterDto, String> & Serializable) ParameterDto::getExternalInMemQuery,
                        (Setter<ParameterDto, String> & Serializable) (dto, value) -> dto.setExternalInMemQuery(value));
        return inMemQueryTextArea;
    }

    private TextArea createNonMemQueryTextArea() {
        TextArea nonMemQueryTextArea = new TextArea(message("parametrization.parameters.external.source.non.mem.text.area"));
        nonMemQueryTextArea.setWidth(100, Sizeable.Unit.PERCENTAGE);
        nonMemQueryTextArea.setHeight(100, Sizeable.Unit.PIXELS);
        view.getBinder().forField(nonMemQueryTextArea)
                .bind((ValueProvider<ParameterDto, String> & Serializable) ParameterDto::getExternalNonMemQuery,
                        (Setter<ParameterDto, String> & Serializable) (dto, value) -> dto.setExternalNonMemQuery(value));
        return nonMemQueryTextArea;
    }

    void refresh() {
        // Clears and rebuilds the layout around the same field instances, so their bindings and
        // current values survive a refresh.
        rootLayout.removeAllComponents();
        HorizontalLayout firstRow = new HorizontalLayout();
        firstRow.addStyleName("param-first-row");

        addLabel(firstRow, message("parametrization.parameters.external.source.datasource.combo"));

        firstRow.addComponent(externalDataSourceCombo);

        addLabel(firstRow, message("parametrization.parameters.external.source.auto.refresh.checkbox"));

        firstRow.addComponent(autoRefreshCheckBox);
        firstRow.addComponent(autoRefreshTimePeriodTextField);

        rootLayout.addComponent(firstRow);

        HorizontalLayout textAreaRow = new HorizontalLayout();
        textAreaRow.setWidth(100, Sizeable.Unit.PERCENTAGE);
        textAreaRow.setSpacing(true);
        textAreaRow.addComponent(inMemQueryTextArea);
        textAreaRow.addComponent(nonMemQueryTextArea);
        rootLayout.addComponent(textAreaRow);

        // Four of the five fields follow view.isEdited() at refresh time. The period field instead
        // follows the checkbox's current value.
        externalDataSourceCombo.setEnabled(view.isEdited());
        autoRefreshCheckBox.setEnabled(view.isEdited());
        autoRefreshTimePeriodTextField.setEnabled(autoRefreshCheckBox.getValue());
        inMemQueryTextArea.setEnabled(view.isEdited());
        nonMemQueryTextArea.setEnabled(view.isEdited());
    }

    /**
     * setSizeUndefined lets the label take only the width of its text instead of stretching within
     * the horizontal row.
     */
    private void addLabel(Layout layout, String value) {
        Label label = new Label(value);
        layout.addComponent(label);
        label.setSizeUndefined();
    }
}
