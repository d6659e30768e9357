/*
 * Adds the output-specific parts to the shared levels grid: the external and array flags, their
 * columns in edit and read-only mode, and the messages for empty fields. Each level's edit
 * checkboxes are created once, kept in its components holder, and bound to the level through that
 * holder's binder. Renaming, removing or switching a level is announced on the Guava event bus. A
 * level switched to input is posted as an InputLevelDto, and a level switched from input arrives
 * through onEvent, since Guava delivers each post to the subscribers of its type.
 */
package pl.dormezo.mpp.ui.mp.parameter.details;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;
import com.vaadin.data.Binder;
import com.vaadin.data.ValueProvider;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.StyleGenerator;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import pl.dormezo.hyperon.ui.event.RemoveOutLevelEvent;
import pl.dormezo.hyperon.ui.event.RenameOutLevelEvent;
import pl.dormezo.mpp.mp.api.dto.InputLevelDto;
import pl.dormezo.mpp.mp.api.dto.OutputLevelDto;
import pl.dormezo.mpp.mp.api.dto.ParameterLevelDto;

/**
 * The output levels of a parameter. Renaming or removing one tells the sort (by a bus event), since
 * the sort names output levels.
 */
public class OutputLevelsGrid extends LevelsGrid<OutputLevelDto> {

    private static final long serialVersionUID = 1L;

    private static final String PARAM_EXTERNAL_MSG = "parametrization.parameters.levels.properties.external";
    private static final String PARAM_ARRAY_MSG = "parametrization.parameters.levels.properties.array";

    OutputLevelsGrid(ParameterDetailsView view, EventBus eventBus) {
        super(view, eventBus);
    }

    @Override
    protected List<OutputLevelDto> getProperParameterLevels() {
        return getParameter().getOutputLevels();
    }

    @Override
    protected LevelDto map(OutputLevelDto dto) {
        // Starts from the shared mapping and adds the OUT type and both flags, so the read-only
        // columns can show them.
        LevelDto map = super.map(dto);
        map.setLevelType(LevelType.OUT);
        map.setExternal(dto.isExternal());
        map.setArray(dto.isArray());
        return map;
    }

    @Override
    protected void addEditableColumnsAtTheEnd() {
        // The external column is 90 pixels wide and the array column 80; both use the centred
        // style.
        addComponentColumn((ValueProvider & Serializable) dto -> createEditModeExternalComponent((LevelDto) dto))
                .setCaption(getCaption(PARAM_EXTERNAL_MSG))
                .setStyleGenerator((StyleGenerator<LevelDto> & Serializable) dto -> CENTER_STYLE)
                .setWidth(90);
        addComponentColumn((ValueProvider & Serializable) dto -> createEditModeArrayComponent((LevelDto) dto))
                .setCaption(getCaption(PARAM_ARRAY_MSG))
                .setStyleGenerator((StyleGenerator<LevelDto> & Serializable) dto -> CENTER_STYLE)
                .setWidth(80);
    }

    @Override
    protected void addReadOnlyColumnsAtTheEnd() {
        // Read-only mode draws disabled checkboxes from the mapped row's flags instead of binding
        // to the level.
        addComponentColumn((ValueProvider & Serializable) dto -> createReadOnlyCheckBox(((LevelDto) dto).isExternal()))
                .setCaption(getCaption(PARAM_EXTERNAL_MSG))
                .setStyleGenerator((StyleGenerator<LevelDto> & Serializable) dto -> CENTER_STYLE)
                .setWidth(90);
        addComponentColumn((ValueProvider & Serializable) dto -> createReadOnlyCheckBox(((LevelDto) dto).isArray()))
                .setCaption(getCaption(PARAM_ARRAY_MSG))
                .setStyleGenerator((StyleGenerator<LevelDto> & Serializable) dto -> CENTER_STYLE)
                .setWidth(80);
    }

    private CheckBox createEditModeExternalComponent(LevelDto dto) {
        // The checkbox is created on the first render and reused afterwards, so the binding is
        // made once per level; a row with no holder gets an empty cell.
        return getComponentsHolder(dto).map(holder -> {
            if (Objects.isNull(holder.external)) {
                holder.external = checkBox(holder.binder, true);
            }
            return holder.external;
        }).orElse(null);
    }

    private CheckBox createEditModeArrayComponent(LevelDto dto) {
        return getComponentsHolder(dto).map(holder -> {
            if (Objects.isNull(holder.array)) {
                holder.array = checkBox(holder.binder, false);
            }
            return holder.array;
        }).orElse(null);
    }

    /**
     * The flag picks which property the checkbox binds: true binds isExternal and setExternal,
     * false binds isArray and setArray.
     */
    private CheckBox checkBox(Binder<OutputLevelDto> binder, boolean external) {
        CheckBox cb = new CheckBox();
        if (external) {
            // external storage of long values is offered only for cacheable parameters
            cb.setEnabled(getParameter().isCacheable());
            // Edits go through the holder's binder to the level.
            binder.forField(cb).bind((ValueProvider<OutputLevelDto, Boolean> & Serializable) OutputLevelDto::isExternal,
                    (item, value) -> item.setExternal(value));
        } else {
            binder.forField(cb).bind((ValueProvider<OutputLevelDto, Boolean> & Serializable) OutputLevelDto::isArray,
                    (item, value) -> item.setArray(value));
        }
        return cb;
    }

    private Component createReadOnlyCheckBox(boolean value) {
        CheckBox levelCheckBox = new CheckBox();
        levelCheckBox.setValue(value);
        levelCheckBox.setEnabled(false);
        return levelCheckBox;
    }

    @Override
    protected String getEmptyUniqueCodeMessage() {
        return "parametrization.parameters.validation.levels.out.emptyUniqueCodeFor";
    }

    @Override
    protected String getEmptyLabelCodeMessage() {
        return "parametrization.parameters.validation.levels.out.columnName";
    }

    @Override
    protected String getEmptyValueTypeMessage() {
        return "parametrization.parameters.validation.levels.out.emptyTypeFor";
    }

    @Override
    void extraHandleAfterUniqueCodeChanged(String newValue, String oldValue) {
        // Bus listeners get both the new and the old code, so references to the old output code
        // can follow the rename.
        getEventBus().post(new RenameOutLevelEvent(newValue, oldValue));
    }

    @Override
    void extraHandleAfterRemovedLevel(String levelCode) {
        // The removed code is posted so listeners can drop their uses of it.
        getEventBus().post(new RemoveOutLevelEvent(levelCode));
    }

    @Override
    protected void switchLevel(ParameterLevelDto currentLevel) {
        // The row's components are dropped first, keyed by database id and temporary id, because
        // the level leaves this grid.
        getIdentifierToComponentsMapping().remove(new LevelIdentifier(currentLevel.getId(), currentLevel.getNewTmpId()));
        // the level is already off the parameter's output levels; it becomes its last input level
        InputLevelDto inputLevel = getParameter().switchToInputLevel((OutputLevelDto) currentLevel);
        // Posted as an InputLevelDto, so only subscribers of that type receive it, not this grid's
        // onEvent.
        getEventBus().post(inputLevel);
    }

    /**
     * Receives output levels posted on the bus (an input level switched to output).
     */
    @Subscribe
    public void onEvent(OutputLevelDto upcomingParameterLevel) {
        // The holder is registered before the row is added so the edit columns find it when the
        // row renders.
        getIdentifierToComponentsMapping().put(new LevelIdentifier(upcomingParameterLevel.getId(),
                upcomingParameterLevel.getNewTmpId()), new EditableComponentsHolder(upcomingParameterLevel));
        getLevelDataProvider().getItems().add(map(upcomingParameterLevel));
        // The grid height follows the row count, which has just grown by one.
        setHeightByRows(getVisibleRowsCount());
        refresh();
    }
}
