/*
 * Shows a parameter's levels in a grid, editable or read-only depending on the view's edit flag at
 * construction; subclasses supply the level list, extra columns, messages and hooks. Each level
 * becomes a LevelDto row, and an EditableComponentsHolder keyed by its id and tmpId, whose Binder
 * has the original level object as its bean. Editable cells are built lazily into that holder and
 * reused on every redraw, so edits flow through the binders into the level objects. Add, remove,
 * move and switch actions change both the ParameterDto's levels and the grid's ListDataProvider,
 * then refresh. firstError validates every holder's binder for the enclosing view.
 */
package pl.dormezo.mpp.ui.mp.parameter.details;

import static com.vaadin.data.ValidationResult.error;
import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;
import static java.util.Optional.ofNullable;
import static org.apache.commons.text.StringEscapeUtils.escapeHtml4;
import static pl.dormezo.hyperon.runtime.helper.HyperonConstantsUtil.getTypes;
import static pl.dormezo.mpp.ui.Messages.message;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.Binder;
import com.vaadin.data.HasValue;
import com.vaadin.data.ValidationResult;
import com.vaadin.data.Validator;
import com.vaadin.data.ValueProvider;
import com.vaadin.data.provider.ListDataProvider;
import com.vaadin.server.Setter;
import com.vaadin.ui.AbstractComponent;
import com.vaadin.ui.Button;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Notification;
import com.vaadin.ui.StyleGenerator;
import com.vaadin.ui.TextField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

import org.apache.commons.lang3.StringUtils;

import pl.dormezo.hyperon.ui.component.ButtonStylesProvider;
import pl.dormezo.hyperon.ui.component.HyperonGrid;
import pl.dormezo.hyperon.ui.component.factory.Buttons;
import pl.dormezo.hyperon.ui.component.factory.GridButtons;
import pl.dormezo.hyperon.ui.component.factory.TextFields;
import pl.dormezo.hyperon.ui.component.v8.ConfirmDialogBox;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.ParameterLevelDto;

/**
 * T is the concrete level type a subclass works with; rows are LevelDto copies built by map, while
 * edits go to the T objects through the binders.
 */
public abstract class LevelsGrid<T extends ParameterLevelDto> extends HyperonGrid<LevelDto> {

    /**
     * Caps the requested grid height: getVisibleRowsCount never returns more than this, so longer
     * level lists scroll.
     */
    private static final int MAX_VISIBLE_LEVELS = 10;
    private static final String UNIQUE_CODE_MSG = "parametrization.parameters.levels.properties.uniqueCode";
    private static final String COLUMN_NAME_MSG = "parametrization.parameters.levels.properties.columnName";
    private static final String VALUE_TYPE_MSG = "parametrization.parameters.levels.properties.valueType";
    private static final String ACTION_MSG = "parametrization.parameters.levels.properties.property.action";

    static final String CENTER_STYLE = "v-align-center";

    /**
     * editMode picks the editable or read-only column set once, in init; slaveParam turns code
     * cells of new levels into a combo of master codes and makes code text fields read-only.
     */
    private boolean editMode;
    private boolean slaveParam;
    private transient ParameterDetailsView view;
    private transient ParameterDto parameter;
    private ListDataProvider<LevelDto> levelDataProvider;
    /**
     * Keyed by each level's id and tmpId; createHolder adds entries, handleRemoveClick drops them,
     * and refresh and firstError iterate over all of them.
     */
    private transient Map<LevelIdentifier, EditableComponentsHolder> identifierToComponentsMapping;
    private transient EventBus eventBus;

    /**
     * The view's parameter and flags are read once here; init then calls the subclass's
     * getProperParameterLevels and column hooks while this constructor is still running.
     */
    LevelsGrid(ParameterDetailsView view, EventBus eventBus) {
        this.view = view;
        this.parameter = view.getParameter();
        this.editMode = view.isEdited();
        this.slaveParam = view.isSlaveParameter();
        this.identifierToComponentsMapping = new HashMap<>();
        this.eventBus = eventBus;
        init();
    }

    /**
     * Order matters: getLevels fills the holder map before any column exists, so the cell
     * generators find a holder; setGridProperties comes after createColumns because it disables
     * sorting only on columns already added.
     */
    private void init() {
        setWidth(100, Unit.PERCENTAGE);
        setHeightByRows(getVisibleRowsCount());
        levelDataProvider = new ListDataProvider<>(getLevels());
        setDataProvider(levelDataProvider);
        createColumns();
        setGridProperties();
    }

    protected abstract List<T> getProperParameterLevels();

    protected ParameterDto getParameter() {
        return parameter;
    }

    protected EventBus getEventBus() {
        return eventBus;
    }

    Map<LevelIdentifier, EditableComponentsHolder> getIdentifierToComponentsMapping() {
        return identifierToComponentsMapping;
    }

    ListDataProvider<LevelDto> getLevelDataProvider() {
        return levelDataProvider;
    }

    protected ParameterDetailsView getView() {
        return view;
    }

    private List<LevelDto> getLevels() {
        List<LevelDto> list = new ArrayList<>();

        List<T> levelsDto = getProperParameterLevels();
        for (T parameterLevelDto : levelsDto) {
            createHolder(parameterLevelDto);
            LevelDto map = map(parameterLevelDto);
            list.add(map);
        }
        return list;
    }

    /**
     * Example: 0 levels gives 1 row, so the empty grid keeps a visible body; 4 levels give 4; 14
     * levels give 10.
     */
    int getVisibleRowsCount() {
        int levelsCount = getProperParameterLevels().size();
        if (levelsCount == 0) {
            return 1;
        } else {
            return (levelsCount > MAX_VISIBLE_LEVELS) ? MAX_VISIBLE_LEVELS : levelsCount;
        }
    }

    /**
     * Copies only code, label, type, id and the level's new tmp id into the row; subclasses can
     * override this to fill more row fields.
     */
    protected LevelDto map(T dto) {
        LevelDto levelDto = new LevelDto();
        levelDto.setCode(dto.getCode());
        levelDto.setLabel(dto.getLabel());
        levelDto.setValueType(dto.getType());
        levelDto.setId(dto.getId());
        levelDto.setTmpId(dto.getNewTmpId());

        return levelDto;
    }

    /**
     * The holder must exist before the row is added and refreshed, because the editable cell
     * generators look it up by id and tmpId and return null without one; the height is recomputed
     * afterwards, up to the 10-row cap.
     */
    void addNewLevel(T level) {
        createHolder(level);
        LevelDto dto = map(level);

        levelDataProvider.getItems().add(dto);
        refresh();

        select(dto);
        setHeightByRows(getVisibleRowsCount());
    }

    private void setGridProperties() {
        setSelectionMode(SelectionMode.NONE);
        addStyleNames("hyperon-grid", "level-grid");
        if (editMode) {
            addStyleName("level-grid-edit-mode");
        } else {
            removeStyleName("level-grid-edit-mode");
        }
        // With sorting off, rows stay in the data provider's list order, which is the order the
        // move buttons work on.
        getColumns().forEach(c -> c.setSortable(false));
    }

    /**
     * A positive id is used as the key; otherwise tmpId is, and the boolean tells findLevelById
     * which one it got. Example: id 7, tmpId 3 gives findLevelById(7, true); id 0, tmpId 3 gives
     * findLevelById(3, false).
     */
    private ParameterLevelDto getParameterLevelDto(int id, int tmpId) {
        return parameter.findLevelById(id > 0 ? id : tmpId, id > 0);
    }

    private void createColumns() {
        if (editMode) {
            addEditableColumns();
        } else {
            addReadOnlyColumns();
        }
    }

    /**
     * Column order is code, label, value type, subclass columns, then a fixed 140-pixel centered
     * actions column; the intersection casts make each lambda serializable, as Vaadin components
     * need.
     */
    private void addEditableColumns() {
        // UNIQUE CODE
        addComponentColumn((ValueProvider<LevelDto, Component> & Serializable) this::getEditModeCodeComponent)
                .setCaption(getCaption(UNIQUE_CODE_MSG))
                .setExpandRatio(1);

        // LABEL
        addComponentColumn((ValueProvider<LevelDto, Component> & Serializable) this::createEditModeLabelComponent)
                .setCaption(getCaption(COLUMN_NAME_MSG))
                .setExpandRatio(1);

        // VALUE TYPE
        addComponentColumn((ValueProvider<LevelDto, Component> & Serializable) this::createEditModeValueTypeComponent)
                .setCaption(getCaption(VALUE_TYPE_MSG));

        addEditableColumnsAtTheEnd();

        // ACTIONS
        addComponentColumn((ValueProvider<LevelDto, Component> & Serializable) this::setActionColumn)
                .setCaption(getCaption(ACTION_MSG))
                .setStyleGenerator((StyleGenerator<LevelDto> & Serializable) s -> CENTER_STYLE)
                .setWidth(140);
    }

    protected abstract void addEditableColumnsAtTheEnd();

    protected String getCaption(String messageCode) {
        return message(messageCode).toUpperCase();
    }

    private LevelIdentifier createLevelIdentifier(LevelDto dto) {
        return new LevelIdentifier(dto.getId(), dto.getTmpId());
    }

    /**
     * The level is removed from the parameter and passed to the subclass before its row leaves the
     * data provider.
     */
    private void handleSwitchLevelType(LevelDto dto) {
        switchLevel(dto);
        levelDataProvider.getItems().remove(dto);
        refresh();
    }

    /**
     * Returns null when the row has no holder; otherwise the holder's code component, built on
     * first render and reused, so later refreshes keep the same field and its binding.
     */
    private AbstractComponent getEditModeCodeComponent(LevelDto dto) {
        return getComponentsHolder(dto)
                .map(holder -> getCodeComponent(dto, holder))
                .orElse(null);
    }

    private AbstractComponent getCodeComponent(LevelDto dto, EditableComponentsHolder holder) {
        if (isNull(holder.code)) {
            holder.code = (AbstractComponent) createEditModeCodeComponent(dto, holder.binder);
        }

        return holder.code;
    }

    /**
     * The binder's bean is the level object, so a valid code is written straight into it; a blank
     * value fails with a message naming the row's label as it was when the row was built.
     */
    private HasValue<String> createEditModeCodeComponent(LevelDto dto, Binder<T> binder) {
        HasValue<String> editModeCodeComponent = createEditModeCodeComponent(dto);

        binder.forField(editModeCodeComponent)
                .withValidator((Validator<String> & Serializable) (value, context) -> {
                    if (StringUtils.isBlank(value)) {
                        return error(message(getEmptyUniqueCodeMessage(), dto.getLabel()));
                    } else {
                        return ValidationResult.ok();
                    } })
                .bind((ValueProvider<T, String> & Serializable) ParameterLevelDto::getCode,
                        (Setter<T, String> & Serializable) ParameterLevelDto::setCode);

        return editModeCodeComponent;
    }

    protected abstract String getEmptyUniqueCodeMessage();

    protected abstract String getEmptyLabelCodeMessage();

    protected abstract String getEmptyValueTypeMessage();

    Optional<EditableComponentsHolder> getComponentsHolder(LevelDto dto) {
        return ofNullable(identifierToComponentsMapping.get(createLevelIdentifier(dto)));
    }

    private HasValue<String> createEditModeCodeComponent(LevelDto dto) {
        return getEditModeCodeComponent(isNewLevel(dto), dto);
    }

    /**
     * Only a new level (non-zero tmpId) of a slave parameter gets the combo of master codes; every
     * other row gets a text field.
     */
    private HasValue<String> getEditModeCodeComponent(boolean newLevel, LevelDto dto) {
        return newLevel && slaveParam
                ? createMasterParameterCodesComboBox()
                : createCodeTextField(dto);
    }

    /**
     * Empty selection is disabled, so a chosen master code can't be cleared; choosing one asks the
     * view to copy the master level's column name, and refreshAll redraws the rows to show it.
     */
    private ComboBox<String> createMasterParameterCodesComboBox() {
        ComboBox<String> combo = new ComboBox<>();
        combo.setSizeFull();

        combo.setItems(view.getMasterParameterUniqueCodes());
        combo.setEmptySelectionAllowed(false);
        combo.addValueChangeListener((HasValue.ValueChangeListener<String> & Serializable) valueChangeEvent -> {
            view.setSlaveParamLevelColumnNameFromMasterLevel(valueChangeEvent.getValue());
            this.getDataProvider().refreshAll();
        });

        return combo;
    }

    abstract void extraHandleAfterUniqueCodeChanged(String newCode, String oldValue);

    private TextField createCodeTextField(LevelDto row) {
        TextField codeTextField = TextFields.createFullWidthTextField(message(UNIQUE_CODE_MSG));
        codeTextField.addValueChangeListener((HasValue.ValueChangeListener<String> & Serializable) event -> {
            String newCode = event.getValue();
            // Compares against the codes the other levels hold now (the row snapshots keep the
            // codes they were built with). Any match warns about a duplicate, and none passes the
            // new and old code to the subclass hook.
            ParameterLevelDto edited = getParameterLevelDto(row.getId(), row.getTmpId());
            long sameCodeElements = getProperParameterLevels().stream()
                    .filter(level -> level != edited && StringUtils.equals(level.getCode(), newCode))
                    .count();

            if (sameCodeElements > 0) {
                Notification.show(message("parametrization.parameters.levels.duplicateCode"), Notification.Type.WARNING_MESSAGE);
            } else {
                extraHandleAfterUniqueCodeChanged(newCode, event.getOldValue());
            }
        });
        // On a slave parameter this field only appears for levels that are not new, and it cannot
        // be edited there.
        codeTextField.setReadOnly(slaveParam);
        return codeTextField;
    }

    private TextField createEditModeLabelComponent(LevelDto dto) {
        return getComponentsHolder(dto)
                .map(holder -> getLabelComponent(dto, holder))
                .orElse(null);
    }

    /**
     * Same lazy build-and-cache rule as the code cell: one label field per holder, reused across
     * redraws.
     */
    private TextField getLabelComponent(LevelDto dto, EditableComponentsHolder holder) {
        if (isNull(holder.label)) {
            holder.label = createEditModeLabelComponent(dto, holder.binder);
        }

        return holder.label;
    }

    /**
     * Bound to the level's label; blank input fails validation with the subclass's empty-label
     * message.
     */
    private TextField createEditModeLabelComponent(LevelDto dto, Binder<T> binder) {
        TextField labelTextField = TextFields.createFullWidthTextField(message(COLUMN_NAME_MSG));

        binder.forField(labelTextField)
                .withValidator((Validator<String> & Serializable) (value, context) -> {
                    if (StringUtils.isBlank(value)) {
                        return error(message(getEmptyLabelCodeMessage(), dto.getLabel()));
                    } else {
                        return ValidationResult.ok();
                    } })
                .bind((ValueProvider<T, String> & Serializable) ParameterLevelDto::getLabel,
                        (Setter<T, String> & Serializable) ParameterLevelDto::setLabel);

        return labelTextField;
    }

    private ComboBox<String> createEditModeValueTypeComponent(LevelDto dto) {
        return getComponentsHolder(dto)
                .map(holder -> getValueTypeComponent(dto, holder))
                .orElse(null);
    }

    private ComboBox<String> getValueTypeComponent(LevelDto dto, EditableComponentsHolder holder) {
        if (isNull(holder.valueType)) {
            holder.valueType = createEditModeValueTypeComponent(dto, holder.binder);
        }

        return holder.valueType;
    }

    /**
     * Offers the entries of getTypes() and binds the choice to the level's type; a blank choice
     * fails validation.
     */
    private ComboBox<String> createEditModeValueTypeComponent(LevelDto dto, Binder<T> binder) {
        ComboBox<String> valueTypeComboBox = createValueTypeComboBox();

        binder.forField(valueTypeComboBox)
                .withValidator((Validator<String> & Serializable) (value, context) -> {
                    if (StringUtils.isBlank(value)) {
                        return error(message(getEmptyValueTypeMessage(), dto.getLabel()));
                    } else {
                        return ValidationResult.ok();
                    } })
                .bind((ValueProvider<T, String> & Serializable) ParameterLevelDto::getType,
                        (Setter<T, String> & Serializable) ParameterLevelDto::setType);

        return valueTypeComboBox;
    }

    private ComboBox<String> createValueTypeComboBox() {
        ComboBox<String> typeComboBox = new ComboBox<>(message(VALUE_TYPE_MSG));
        typeComboBox.setWidth(100, Unit.PERCENTAGE);
        typeComboBox.setItems(getTypes());
        return typeComboBox;
    }

    /**
     * Read-only mode shows the LevelDto copies as plain text columns and uses no holder
     * components; subclass columns follow the three shown here.
     */
    private void addReadOnlyColumns() {
        addColumn(LevelDto::getCode).setCaption(getCaption(UNIQUE_CODE_MSG))
                .setWidth(200);
        addColumn(LevelDto::getLabel).setCaption(getCaption(COLUMN_NAME_MSG))
                .setWidth(200);
        addColumn(LevelDto::getValueType).setCaption(getCaption(VALUE_TYPE_MSG));

        addReadOnlyColumnsAtTheEnd();
    }

    protected abstract void addReadOnlyColumnsAtTheEnd();

    /**
     * Any non-zero tmpId counts as a new level.
     */
    private boolean isNewLevel(LevelDto levelDto) {
        return levelDto.getTmpId() != 0;
    }

    /**
     * The level is fetched before deleteLevelBasedOnId, because the subclass receives that same
     * object after it has left the parameter.
     */
    private void switchLevel(LevelDto dto) {
        ParameterLevelDto currentLevel = getParameterLevelDto(dto.getId(), dto.getTmpId());
        parameter.deleteLevelBasedOnId(dto.getId(), dto.getTmpId());
        switchLevel(currentLevel);
    }

    protected abstract void switchLevel(ParameterLevelDto currentLevel);

    /**
     * The cell holds move up, move down, switch and remove buttons, in that order; each handler
     * captures this row's LevelDto.
     */
    private HorizontalLayout setActionColumn(LevelDto dto) {
        Button moveUpButton = createMoveUpButton(dto);

        Button moveDownButton = createMoveDownButton(dto);

        Button removeButton = Buttons.removeInTableBtn();
        removeButton.addClickListener((Button.ClickListener & Serializable) event -> handleRemoveClick(dto));

        Button switchButton = Buttons.linkButton(ButtonStylesProvider.getIconStyle("on-out"));
        switchButton.setCaptionAsHtml(true);
        // The tooltip names the row's current level type.
        switchButton.setDescription(message("parametrization.parameters.levels.switchLevel", dto.getLevelType()));
        switchButton.addClickListener((Button.ClickListener & Serializable) event -> handleSwitchLevelType(dto));

        HorizontalLayout groupOfActions = new HorizontalLayout();
        groupOfActions.setSpacing(false);
        groupOfActions.setMargin(false);

        groupOfActions.addComponent(moveUpButton);
        groupOfActions.addComponent(moveDownButton);
        groupOfActions.addComponent(switchButton);
        groupOfActions.addComponent(removeButton);
        return groupOfActions;
    }

    private void handleRemoveClick(LevelDto dto) {
        // The code is HTML-escaped before it goes into the dialog message; a null code shows the
        // not-available text instead.
        String removedItemCode = (dto.getCode() == null) ? message("parametrization.parameters.levels.deletePopup.notAvailable") : escapeHtml4(dto.getCode());
        ConfirmDialogBox.openConfirm(
                message("common.deletePopup.title"),
                message("parametrization.parameters.levels.deletePopup.confirmationMessage", removedItemCode),
                result -> {
                    if (result) {
                        // The code comes from the parameter's level rather than the row copy, so
                        // the hook gets the current, possibly edited code; it is read before the
                        // level is deleted.
                        String levelCode = getParameterLevelDto(dto.getId(), dto.getTmpId()).getCode();
                        parameter.deleteLevelBasedOnId(dto.getId(), dto.getTmpId());
                        // Dropping the holder keeps firstError() from validating the removed row's
                        // binder.
                        identifierToComponentsMapping.remove(new LevelIdentifier(dto.getId(), dto.getTmpId()));
                        levelDataProvider.getItems().remove(dto);
                        // The height shrinks with the list, but never below one row.
                        setHeightByRows(getVisibleRowsCount());
                        refresh();
                        extraHandleAfterRemovedLevel(levelCode);
                    }
                }
        );
    }

    abstract void extraHandleAfterRemovedLevel(String levelCode);

    private Button createMoveDownButton(LevelDto dto) {
        return GridButtons.createMoveDownButton(dto, getLevelDataProvider(), this::handleAfterSwitchClick);
    }

    /**
     * Called by the move buttons with the row's new index; that index goes to switchLevelPosition,
     * so the parameter's level order follows the grid.
     */
    private void handleAfterSwitchClick(LevelDto levelDto, int newIndex) {
        ParameterLevelDto currentLevel = getParameterLevelDto(levelDto.getId(), levelDto.getTmpId());
        parameter.switchLevelPosition(currentLevel, newIndex);
        select(levelDto);
        refresh();
    }

    private Button createMoveUpButton(LevelDto dto) {
        return GridButtons.createMoveUpButton(dto, getLevelDataProvider(), this::handleAfterSwitchClick);
    }

    /**
     * The cached matcher, union and external components are enabled only while the parameter is
     * cacheable; refreshAll then redraws the rows, reusing the cached components.
     */
    @Override
    public void refresh() {
        for (EditableComponentsHolder holder : identifierToComponentsMapping.values()) {
            if (nonNull(holder.matcher)) {
                holder.matcher.setEnabled(parameter.isCacheable());
            }
            if (nonNull(holder.union)) {
                holder.union.setEnabled(parameter.isCacheable());
            }
            if (nonNull(holder.external)) {
                holder.external.setEnabled(parameter.isCacheable());
            }
        }
        getDataProvider().refreshAll();
    }

    private void createHolder(T dto) {
        // Keyed with getNewTmpId, the same value map stores as the row's tmpId, so lookups made
        // from a LevelDto find this holder.
        identifierToComponentsMapping.put(new LevelIdentifier(dto.getId(), dto.getNewTmpId()), new EditableComponentsHolder(dto));
    }

    String firstError() {
        // Every binder is validated without stopping early, so all invalid fields show their
        // errors at once; the first message is returned (null when every row is valid).
        String first = null;
        for (EditableComponentsHolder holder : getIdentifierToComponentsMapping().values()) {
            List<ValidationResult> errors = holder.binder.validate().getValidationErrors();
            if (first == null && !errors.isEmpty()) {
                first = errors.get(0).getErrorMessage();
            }
        }
        return first;
    }

    /**
     * Holds one level's lazily built editable cells and a Binder whose bean is that level; the
     * fields after valueType are not set in this file, and refresh reads matcher, union and
     * external only when present.
     */
    class EditableComponentsHolder {
        AbstractComponent code;
        TextField label;
        ComboBox<String> valueType;
        ComboBox<String> source;
        ComboBox<String> matcher;
        CheckBox reverseMatcher;
        CheckBox union;
        CheckBox external;
        CheckBox array;
        Binder<T> binder;

        EditableComponentsHolder(T levelDto) {
            this.binder = new Binder<>();
            this.binder.setBean(levelDto);
        }
    }

    /**
     * Map key for holders; Lombok's equals and hashCode over id and tmpId make two identifiers for
     * the same row equal.
     */
    @EqualsAndHashCode
    @ToString
    final class LevelIdentifier {

        @Getter private final int id;
        @Getter private final int tmpId;

        public LevelIdentifier(int id, int tmpId) {
            this.id = id;
            this.tmpId = tmpId;
        }
    }
}
