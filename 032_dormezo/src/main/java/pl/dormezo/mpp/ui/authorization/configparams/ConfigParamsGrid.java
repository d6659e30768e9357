/*
 * Shows configuration parameters in a grid that switches between a read-only view of plain columns
 * and an edit view of text fields bound through per-row binders. The readOnly flag decides, at the
 * moment columns are built, which branch each column factory takes. For that reason changeMode
 * sets the flag, drops cached fields and binders, optionally reloads rows, and then rebuilds every
 * column. Edits, additions and deletions call back into the view to flag unsaved changes. save
 * validates all binders, rejects duplicates, and after confirmation hands the bound beans to the
 * view and returns to read-only mode.
 */
package pl.dormezo.mpp.ui.authorization.configparams;

import com.vaadin.data.BeanValidationBinder;
import com.vaadin.data.Binder;
import com.vaadin.data.HasValue;
import com.vaadin.data.ValueProvider;
import com.vaadin.data.provider.ListDataProvider;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.Notification;
import com.vaadin.ui.TextField;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import pl.dormezo.hyperon.ui.component.HyperonGrid;
import pl.dormezo.hyperon.ui.component.factory.Buttons;
import pl.dormezo.hyperon.ui.component.v8.ConfirmDialogBox;
import pl.dormezo.mpp.LoginHelper;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.util.ui.grid.presentation.DatePresentationProvider;

@Slf4j
class ConfigParamsGrid extends HyperonGrid<ConfigParamsGridDto> {

    private static final long serialVersionUID = 2804175541615714344L;

    private final ConfigParamsListView view;

    /**
     * Read by the column factories at build time; changing it has no effect until the columns are
     * recreated.
     */
    private boolean readOnly;
    /**
     * The grid edits this provider's item collection in place when adding, removing and reloading
     * rows.
     */
    private ListDataProvider<ConfigParamsGridDto> dataProvider;
    private transient BinderHolder binderHolder;


    /**
     * Caches each row's text fields keyed by DTO, so redrawing a row returns the same bound fields
     * instead of binding new ones.
     */
    private transient Map<ConfigParamsGridDto, ComponentHolder> componentsHolder;

    ConfigParamsGrid(ConfigParamsListView view) {
        this.view = view;
        binderHolder = new BinderHolder();
        componentsHolder = new HashMap<>();
        initReadOnlyMode();
    }

    /**
     * readOnly is set before initGrid so that the first column set is the plain read-only one.
     */
    private void initReadOnlyMode() {
        readOnly = true;
        initGrid();
        dataProvider = new ListDataProvider<>(view.getAllConfigParams());
        setDataProvider(dataProvider);
    }

    private void initGrid() {
        createColumns();
        setSizeFull();
        setSelectionMode(SelectionMode.NONE);
        setFooterVisible(false);
        setColumnReorderingAllowed(false);
    }

    private void createColumns() {
        createAreaColumn().setCaption(getColumnCaption("common.column.area"))
                .setExpandRatio(20);
        createCodeColumn().setCaption(getColumnCaption("common.column.code"))
                .setExpandRatio(30);
        createValueColumn().setCaption(getColumnCaption("common.column.value"))
                .setExpandRatio(40);

        addColumn(ConfigParamsGridDto::getCreatedDate, new DatePresentationProvider())
                .setWidth(155)
                .setCaption(getColumnCaption("common.column.created"));

        addColumn(ConfigParamsGridDto::getModifiedBy)
                .setCaption(getColumnCaption("common.modifiedBy"));

        addColumn(ConfigParamsGridDto::getModifiedDate, new DatePresentationProvider())
                .setWidth(155)
                .setCaption(getColumnCaption("common.modifiedDate"));

        // The delete column exists only in edit mode; each button removes its own row after
        // confirmation.
        if (!readOnly) {
            addComponentColumn((ValueProvider<ConfigParamsGridDto, Component> & Serializable) (ConfigParamsGridDto item)-> {
                Button deleteButton = Buttons.removeInTableBtn();
                deleteButton.addClickListener((Button.ClickListener & Serializable) (Button.ClickEvent event) -> remove(item));
                return deleteButton;
            })
                    .setCaption(Messages.message("common.action"))
                    .setWidth(150);
        }
    }

    @SuppressWarnings("unchecked")
    private Column<ConfigParamsGridDto, ?> createAreaColumn() {
        if (readOnly) {
            return addColumn(ConfigParamsGridDto::getArea);
        }
        return addComponentColumn((ValueProvider<ConfigParamsGridDto, Component> & Serializable) item -> {
            // computeIfAbsent relies on the DTO's date-and-user equality, so the holder survives
            // edits to the row's text.
            ComponentHolder componentHolder = componentsHolder.computeIfAbsent(item, dummy -> new ComponentHolder());
            return createTextField(item, "area",
                    componentHolder::getAreaTextField,
                    componentHolder::setAreaTextField);
        });
    }

    @SuppressWarnings("unchecked")
    private Column<ConfigParamsGridDto, ?> createCodeColumn() {
        if (readOnly) {
            return addColumn(ConfigParamsGridDto::getParamCode);
        }
        return addComponentColumn((ValueProvider<ConfigParamsGridDto, Component> & Serializable) item -> {
            ComponentHolder componentHolder = componentsHolder.computeIfAbsent(item, dummy -> new ComponentHolder());
            return createTextField(item, "paramCode",
                    componentHolder::getCodeTextField,
                    componentHolder::setCodeTextField);
        });
    }

    @SuppressWarnings("unchecked")
    private Column<ConfigParamsGridDto, ?> createValueColumn() {
        if (readOnly) {
            return addColumn(ConfigParamsGridDto::getParamValue);
        }
        return addComponentColumn((ValueProvider<ConfigParamsGridDto, Component> & Serializable) item -> {
            ComponentHolder componentHolder = componentsHolder.computeIfAbsent(item, dummy -> new ComponentHolder());
            return createTextField(item, "paramValue",
                    componentHolder::getValueTextField,
                    componentHolder::setValueTextField);
        });
    }

    /**
     * Returns the cached field when the getter yields one; otherwise it builds, binds and stores a
     * new one, so each row property is bound once per mode.
     */
    private TextField createTextField(ConfigParamsGridDto dto,
                                      String property,
                                      Supplier<TextField> getter,
                                      Consumer<TextField> setter) {

        if (Objects.isNull(getter.get())) {
            TextField textField = createTextField(dto, property);
            setter.accept(textField);
            return textField;
        }
        return getter.get();
    }

    private TextField createTextField(ConfigParamsGridDto dto, String area) {
        TextField textField = new TextField();
        textField.setSizeFull();
        // Binding by property name lets BeanValidationBinder apply the DTO's NotNull and Size
        // limits; getBinder also registers the row for save.
        BeanValidationBinder<ConfigParamsGridDto> binder = binderHolder.getBinder(dto);
        binder.forField(textField).bind(area);
        textField.addValueChangeListener((HasValue.ValueChangeListener<String> & Serializable) event -> view.changesWereMade());
        return textField;
    }

    /**
     * On confirmation the row's binder is dropped first, so save neither validates nor returns the
     * deleted bean; then the row leaves the list by date-and-user equality.
     */
    private void remove(ConfigParamsGridDto dto) {
        ConfirmDialogBox.openConfirmSmallDialog(
                Messages.message("common.confirmDelete"),
                Messages.message("settings.configParams.confirmDelete", dto.getInfo()),
                result -> {
                    if (result) {
                        binderHolder.removeBinder(dto.getCreatedDate(), dto.getModifiedBy());
                        dataProvider.getItems().remove(dto);
                        getDataProvider().refreshAll();
                        view.changesWereMade();
                    }
                });
    }

    private String getColumnCaption(String messageCode) {
        return Messages.message(messageCode).toUpperCase();
    }

    /**
     * Both caches are cleared before the columns are rebuilt, so the new mode creates fresh fields
     * and binders; with reloadParams false the current item objects are kept as they are.
     */
    public void changeMode(boolean readOnly, boolean reloadParams) {
        this.readOnly = readOnly;
        componentsHolder.clear();
        binderHolder.clear();
        if (reloadParams) {
            reloadParams();
        }
        removeAllColumns();
        createColumns();
        view.changeMode(readOnly);
    }

    @SuppressWarnings("unchecked")
    void reloadParams() {
        // Replaces the contents of the existing collection rather than the provider, so the grid
        // keeps the same data provider.
        Collection<ConfigParamsGridDto> items = dataProvider.getItems();
        items.clear();
        items.addAll(view.getAllConfigParams());
    }

    /**
     * validate runs on every binder first so each one shows its field errors; allMatch alone would
     * stop at the first invalid binder.
     */
    public void save() {
        Collection<BeanValidationBinder<ConfigParamsGridDto>> binders = binderHolder.getAll();
        binders.forEach(Binder::validate);
        boolean allValid = binders.stream().allMatch(Binder::isValid);
        // Duplicate detection receives all items, not only rows with binders, and any non-empty
        // result map blocks saving.
        boolean duplicates = checkDuplicates();
        if (allValid && !duplicates) {
            ConfirmDialogBox.openConfirmSmallDialog(
                    Messages.message("common.confirmSave"),
                    Messages.message("common.confirmSave.message"),
                    result -> {
                        if (result) {
                            view.save(getParamsToSave());
                            Notification.show(Messages.message("common.save.success"));
                            // After saving, the grid returns to read-only mode and reloads the
                            // rows from the view.
                            changeMode(true, true);
                        }
                    });
        } else {
            Notification.show(
                    Messages.validationMessage("validationError"),
                    getValidationMessage(duplicates),
                    Notification.Type.ERROR_MESSAGE);
        }
    }

    /**
     * Duplicates take priority in the message; otherwise invalid binders are reported as an
     * empty-field error.
     */
    private String getValidationMessage(boolean duplicates) {
        if (duplicates) {
            return Messages.validationMessage("common.duplicated");
        }
        return Messages.message("common.validation.emptyField");
    }

    private boolean checkDuplicates() {
        Map<ConfigParamsGridDto, List<ConfigParamsGridDto>> duplicates =
                new NoDuplicatesValidator(dataProvider.getItems()).getDuplicates();
        return !duplicates.isEmpty();
    }

    @SuppressWarnings("unchecked")
    private List<ConfigParamsGridDto> getParamsToSave() {
        // Only rows holding a binder are saved: rows added through addNewParam or rows whose text
        // fields were created in edit mode.
        return binderHolder.getAll()
                .stream()
                .map(Binder::getBean)
                .collect(Collectors.toList());
    }

    /**
     * The new row's creation time and current user form its key, so it gets its binder eagerly and
     * is saved even before its fields are drawn.
     */
    void addNewParam() {
        ConfigParamsGridDto newParam = new ConfigParamsGridDto();
        newParam.setCreatedDate(new Date());
        newParam.setModifiedBy(LoginHelper.getCurrentUserName());
        binderHolder.add(newParam);
        dataProvider.getItems().add(newParam);
        getDataProvider().refreshAll();
        view.changesWereMade();
    }
}
