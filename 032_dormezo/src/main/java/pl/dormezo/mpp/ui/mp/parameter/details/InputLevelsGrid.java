/*
 * Shows a parameter's input levels in a grid, adding source, matcher, reverse-matcher and union
 * columns to those of LevelsGrid. In edit mode each row's widgets are built lazily on first render
 * and cached in that row's EditableComponentsHolder, and its Binder ties them to the
 * InputLevelDto; later renders reuse them. The reverse column stays hidden until some row's
 * matcher is "text/like", and it is hidden again once no cached matcher combo holds that value.
 * Switching a level removes its holder and posts the resulting output level on the shared
 * EventBus, while onEvent appends InputLevelDto objects posted on that bus as new rows.
 */
package pl.dormezo.mpp.ui.mp.parameter.details;

import static pl.dormezo.mpp.ui.Messages.message;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;
import com.vaadin.data.Binder;
import com.vaadin.data.HasValue;
import com.vaadin.data.ValidationResult;
import com.vaadin.data.Validator;
import com.vaadin.data.ValueProvider;
import com.vaadin.data.provider.ListDataProvider;
import com.vaadin.server.Setter;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.StyleGenerator;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

import pl.dormezo.hyperon.runtime.helper.HyperonConstantsUtil;
import pl.dormezo.mpp.mp.api.dto.InputLevelDto;
import pl.dormezo.mpp.mp.api.dto.OutputLevelDto;
import pl.dormezo.mpp.mp.api.dto.ParameterLevelDto;

/**
 * Component representing input levels in parameter
 */
public class InputLevelsGrid extends LevelsGrid<InputLevelDto> {

    private static final long serialVersionUID = 2291222360759996384L;
    /**
     * Column id under which the reverse-matcher column is found again through getColumn to show or
     * hide it.
     */
    private static final String REVERSE_COLUMN_NAME = "matcher_reverse";
    private static final String PARAM_SOURCE_MSG = "parametrization.parameters.levels.properties.source";
    private static final String PARAM_MATCHER_MSG = "parametrization.parameters.levels.properties.matcher";
    private static final String PARAM_REVERSE_MSG = "parametrization.parameters.levels.properties.reverse";
    private static final String PARAM_UNION_MSG = "parametrization.parameters.levels.properties.property.union";

    InputLevelsGrid(ParameterDetailsView view, EventBus eventBus) {
        super(view, eventBus);
    }

    @Override
    protected List<InputLevelDto> getProperParameterLevels() {
        return getParameter().getInputLevels();
    }

    @Override
    protected LevelDto map(InputLevelDto dto) {
        // The base mapping fills the common fields. Here the row is marked as input and the
        // input-only fields are copied, so the read-only columns and the text/like checks can read
        // them from the row.
        LevelDto map = super.map(dto);
        map.setLevelType(LevelType.IN);
        map.setSource(dto.getSource());
        map.setMatcher(dto.getMatcher());
        map.setReverseMatcher(dto.isReverseMatcher());
        map.setUnion(dto.isUnion());
        return map;
    }

    @Override
    protected void addEditableColumnsAtTheEnd() {
        // Each component column looks up the row's cached widgets, and a row with no holder gets a
        // null cell. getReverseMatcherComponent reads holder.matcher, so a row's matcher cell must
        // be created before its reverse cell; the columns are added in that order.
        addComponentColumn((ValueProvider & Serializable) dto -> createEditModeSourceComponent((LevelDto) dto))
                .setCaption(getCaption(PARAM_SOURCE_MSG))
                .setExpandRatio(2);
        addComponentColumn((ValueProvider & Serializable) dto -> createEditModeMatcherComponent((LevelDto) dto))
                .setCaption(getCaption(PARAM_MATCHER_MSG));
        // The column starts hidden and gets a fixed id, so the matcher code can later reveal it by
        // that id.
        addComponentColumn((ValueProvider & Serializable) dto -> createEditModeReverseComponent((LevelDto) dto))
                .setCaption(getCaption(PARAM_REVERSE_MSG))
                .setStyleGenerator((StyleGenerator<LevelDto> & Serializable) dto -> "v-align-center")
                .setHidden(true)
                .setId(REVERSE_COLUMN_NAME);
        addComponentColumn((ValueProvider & Serializable) dto -> createEditModeUnionComponent((LevelDto) dto))
                .setCaption(getCaption(PARAM_UNION_MSG))
                .setStyleGenerator((StyleGenerator<LevelDto> & Serializable) dto -> "v-align-center")
                .setWidth(80);
    }


    @Override
    protected String getEmptyUniqueCodeMessage() {
        return "parametrization.parameters.validation.levels.in.emptyUniqueCodeFor";
    }

    @Override
    protected String getEmptyLabelCodeMessage() {
        return "parametrization.parameters.validation.levels.in.columnName";
    }

    @Override
    protected String getEmptyValueTypeMessage() {
        return "parametrization.parameters.validation.levels.in.emptyTypeFor";
    }

    /**
     * Input levels need no extra work when a unique code changes.
     */
    @Override
    void extraHandleAfterUniqueCodeChanged(String newValue, String oldValue) {
    }

    /**
     * Input levels need no extra work when a level is removed.
     */
    @Override
    void extraHandleAfterRemovedLevel(String levelCode) {
    }

    private ComboBox<String> createEditModeSourceComponent(LevelDto dto) {
        return getComponentsHolder(dto)
                .map(holder -> getSourceComponent(dto, holder))
                .orElse(null);
    }

    /**
     * The first call builds and binds the combo, and later calls return the cached one. A
     * re-rendered row therefore reuses the same bound component instead of binding a second one to
     * the binder.
     */
    private ComboBox<String> getSourceComponent(LevelDto dto, EditableComponentsHolder holder) {
        if (Objects.isNull(holder.source)) {
            holder.source = createEditModeSourceComponent(dto, holder.binder);
        }
        return holder.source;
    }

    private ComboBox<String> createEditModeSourceComponent(LevelDto dto, Binder<InputLevelDto> binder) {
        ComboBox<String> sourceComboBox = createSourceComboBox(dto.getSource());
        // The binder writes the chosen value into InputLevelDto.source, but only after the
        // validator below accepts it.
        binder.forField(sourceComboBox)
                .withValidator(createSourceValidator(dto))
                .bind((ValueProvider<InputLevelDto, String> & Serializable) InputLevelDto::getSource,
                        (Setter<InputLevelDto, String> & Serializable) (InputLevelDto::setSource));
        return sourceComboBox;
    }

    private Validator<String> createSourceValidator(LevelDto dto) {
        return (Validator<String> & Serializable) (value, context) -> {
            // StringUtils.isEmpty is true for both null and "", so clearing the combo, which
            // allows an empty selection, fails validation with the row's label in the message.
            if (StringUtils.isEmpty(value)) {
                return ValidationResult.error(message("parametrization.parameters.validation.levels.in.emptyPropertyAndLevelCreator", dto.getLabel()));
            }
            return ValidationResult.ok();
        };
    }

    private ComboBox<String> createSourceComboBox(String dtoSource) {
        // The options are the dictionary types plus the sandbox paths. The row's current source is
        // appended when it is absent, so an existing value still shows as selectable.
        Collection<String> values = getView().getFuncParamDictionaryType();
        values.addAll(getView().getSandboxPaths());
        if (dtoSource != null && !values.contains(dtoSource)) {
            values.add(dtoSource);
        }
        ComboBox<String> comboBox = new ComboBox<>();
        comboBox.setEmptySelectionAllowed(true);
        comboBox.setSizeFull();
        // Typed text is added to the same collection that the ListDataProvider wraps and is then
        // selected, so the new entry appears among the options.
        comboBox.setNewItemProvider((ComboBox.NewItemProvider<String> & Serializable) input -> {
            values.add(input);
            comboBox.setValue(input);
            return Optional.of(input);
        });
        ListDataProvider<String> dataProvider = new ListDataProvider<>(values);
        comboBox.setDataProvider(dataProvider);
        comboBox.setCaption(message(PARAM_SOURCE_MSG));
        return comboBox;
    }

    private CheckBox createEditModeUnionComponent(LevelDto dto) {
        return getComponentsHolder(dto)
                .map(this::getUnionComponent)
                .orElse(null);
    }

    private CheckBox getUnionComponent(EditableComponentsHolder holder) {
        if (Objects.isNull(holder.union)) {
            holder.union = createEditModeUnionComponent(holder.binder);
        }
        return holder.union;
    }

    private CheckBox createEditModeUnionComponent(Binder<InputLevelDto> binder) {
        CheckBox cb = new CheckBox();
        // The union box is editable only for cacheable parameters, the same rule the matcher combo
        // follows.
        cb.setEnabled(getParameter().isCacheable());
        binder.forField(cb)
                .bind((ValueProvider<InputLevelDto, Boolean> & Serializable) InputLevelDto::isUnion,
                        ((item, value) -> item.setUnion(value)));
        return cb;
    }

    private ComboBox<String> createEditModeMatcherComponent(LevelDto dto) {
        // Reveals the reverse column as soon as a row whose stored matcher is text/like is
        // rendered, for example when a parameter that already uses it is loaded.
        if ("text/like".equals(dto.getMatcher())) {
            getColumn(REVERSE_COLUMN_NAME)
                    .setHidden(false);
        }
        return getComponentsHolder(dto)
                .map(this::getMatcherComponent)
                .orElse(null);
    }

    private ComboBox<String> getMatcherComponent(EditableComponentsHolder holder) {
        if (Objects.isNull(holder.matcher)) {
            holder.matcher = createEditModeMatcherComponent(holder);
        }
        return holder.matcher;
    }

    private ComboBox<String> createEditModeMatcherComponent(EditableComponentsHolder holder) {
        ComboBox<String> matcherComboBox = createMatcherComboBox();
        holder.binder.forField(matcherComboBox)
                .bind((ValueProvider<InputLevelDto, String> & Serializable) InputLevelDto::getMatcher,
                        (Setter<InputLevelDto, String> & Serializable) InputLevelDto::setMatcher);
        // Keeps the reverse box in step with the matcher. Choosing text/like shows the column and
        // enables the box, and leaving text/like resets the box to false and disables it. Example:
        // rows A and B both use text/like, and A switches to another matcher. A's box is cleared,
        // but the column stays visible because B still matches.
        matcherComboBox.addValueChangeListener((HasValue.ValueChangeListener<String> & Serializable) event -> {
            String matcherCode = event.getValue();
            if ("text/like".equals(matcherCode)) {
                getColumn(REVERSE_COLUMN_NAME)
                        .setHidden(false);
                holder.reverseMatcher.setEnabled(true);
            } else if ("text/like".equals(event.getOldValue())) {
                holder.reverseMatcher.setValue(false);
                holder.reverseMatcher.setEnabled(false);
            }
            if (isNoTextLikeMatcherChosen()) {
                getColumn(REVERSE_COLUMN_NAME)
                        .setHidden(true);
            }
        });
        return matcherComboBox;
    }

    private CheckBox createEditModeReverseComponent(LevelDto dto) {
        return getComponentsHolder(dto)
                .map(this::getReverseMatcherComponent)
                .orElse(null);
    }

    private CheckBox getReverseMatcherComponent(EditableComponentsHolder holder) {
        if (Objects.isNull(holder.reverseMatcher)) {
            // The box's initial enabled state comes from the matcher combo's current value, so
            // this row's matcher component must already exist.
            holder.reverseMatcher = createEditModeReverseMatcherComponent(holder.binder, holder.matcher.getValue());
        }
        return holder.reverseMatcher;
    }

    private CheckBox createEditModeReverseMatcherComponent(Binder<InputLevelDto> binder, String currentMatcher) {
        CheckBox cb = new CheckBox();
        cb.setEnabled("text/like".equals(currentMatcher));
        binder.forField(cb)
                .bind((ValueProvider<InputLevelDto, Boolean> & Serializable) InputLevelDto::isReverseMatcher,
                        ((item, value) -> item.setReverseMatcher(value)));
        return cb;
    }

    /**
     * Only holders whose matcher combo has been created are checked. The result is true when none
     * of them shows text/like, and also when there are no holders.
     */
    private boolean isNoTextLikeMatcherChosen() {
        return getIdentifierToComponentsMapping()
                .values()
                .stream()
                .filter(holder -> Objects.nonNull(holder.matcher))
                .map(holder -> holder.matcher)
                .noneMatch(matcherCombo -> "text/like".equals(matcherCombo.getValue()));
    }

    private ComboBox<String> createMatcherComboBox() {
        ComboBox<String> matcherComboBox = new ComboBox<>(message(PARAM_MATCHER_MSG));
        matcherComboBox.setWidth(100, Sizeable.Unit.PERCENTAGE);
        // The choices come from HyperonConstantsUtil.getMatchers(), and the combo is disabled
        // unless the parameter is cacheable.
        matcherComboBox.setItems(HyperonConstantsUtil.getMatchers());
        matcherComboBox.setEnabled(getParameter().isCacheable());
        return matcherComboBox;
    }


    @Override
    protected void addReadOnlyColumnsAtTheEnd() {
        addColumn(LevelDto::getSource)
                .setCaption(getCaption(PARAM_SOURCE_MSG))
                .setWidth(400);
        addColumn(LevelDto::getMatcher)
                .setCaption(getCaption(PARAM_MATCHER_MSG));
        // In read-only mode the reverse column is added only if a row uses text/like at the moment
        // the columns are built.
        if (getLevelDataProvider()
                .getItems()
                .stream()
                .anyMatch(dto -> "text/like".equals(dto.getMatcher()))) {
            addComponentColumn((ValueProvider & Serializable) dto -> createReadOnlyCheckBox(((LevelDto) dto).isReverseMatcher()))
                    .setCaption(getCaption(PARAM_REVERSE_MSG))
                    .setStyleGenerator((StyleGenerator<LevelDto> & Serializable) dto -> "v-align-center")
                    .setWidth(85);
        }
        addComponentColumn((ValueProvider & Serializable) dto -> createReadOnlyCheckBox(((LevelDto) dto).isUnion()))
                .setCaption(getCaption(PARAM_UNION_MSG))
                .setStyleGenerator((StyleGenerator<LevelDto> & Serializable) dto -> "v-align-center")
                .setWidth(75);
    }

    /**
     * A disabled checkbox that shows a flag without letting the user change it.
     */
    private Component createReadOnlyCheckBox(boolean value) {
        CheckBox levelCheckBox = new CheckBox();
        levelCheckBox.setValue(value);
        levelCheckBox.setEnabled(false);
        return levelCheckBox;
    }

    @Override
    protected void switchLevel(ParameterLevelDto level) {
        switchToOutputLevel(level);
    }

    private void switchToOutputLevel(ParameterLevelDto currentLevel) {
        // The holder is removed first, under the same id and tmp id key, so this level's cached
        // widgets stop counting, for instance in isNoTextLikeMatcherChosen.
        getIdentifierToComponentsMapping()
                .remove(new LevelIdentifier(currentLevel.getId(), currentLevel.getNewTmpId()));
        // The parameter converts the level, given the current input level count. The returned
        // OutputLevelDto is then posted on the bus for any subscriber of that type.
        OutputLevelDto outputLevel = getParameter().switchToOutputLevel((InputLevelDto) currentLevel, getParameter().getInputLevelCount());
        getEventBus().post(outputLevel);
    }

    @Subscribe
    public void onEvent(InputLevelDto upcomingParameterLevel) {
        // The holder is registered before the row is added, so the component columns find it when
        // the new row renders. The grid height is then reset to the visible row count and the grid
        // is refreshed.
        getIdentifierToComponentsMapping().put(new LevelIdentifier(upcomingParameterLevel.getId(),
                upcomingParameterLevel.getNewTmpId()),
                new EditableComponentsHolder(upcomingParameterLevel));
        LevelDto mapped = map(upcomingParameterLevel);
        getLevelDataProvider()
                .getItems()
                .add(mapped);
        setHeightByRows(getVisibleRowsCount());
        refresh();
    }
}
