/*
 * A Vaadin layout that lets the user pick a region and build a list of from-version/to-version
 * rows for a pack step. The rows live in a ListDataProvider, while selectedVersions holds the
 * region versions already added, so the selection window offers only allVersions minus
 * selectedVersions. Adding, removing or editing a row and changing the region all end in
 * updateSelected. It writes the region code and rows back to the step and, when the layout has a
 * parent, pushes derived file and version strings into that DefaultBody. The constructor's call
 * order matters: initContainer may load allVersions before the combo box exists, and the add
 * button reads the combo's value, so it is built after the combo.
 */
package pl.dormezo.mpp.ui.administration.superpack;

import static com.vaadin.ui.Alignment.MIDDLE_CENTER;
import static com.vaadin.ui.Notification.Type.WARNING_MESSAGE;
import static org.apache.commons.lang3.StringUtils.isBlank;
import static org.apache.commons.lang3.StringUtils.isNotBlank;
import static pl.dormezo.mpp.ui.Messages.message;
import static pl.dormezo.mpp.ui.Messages.superpackMessage;
import static pl.dormezo.mpp.ui.Messages.validationMessage;

import com.vaadin.data.Binder;
import com.vaadin.data.HasValue.ValueChangeEvent;
import com.vaadin.data.HasValue.ValueChangeListener;
import com.vaadin.data.ValidationResult;
import com.vaadin.data.Validator;
import com.vaadin.data.ValueProvider;
import com.vaadin.data.provider.ListDataProvider;
import com.vaadin.icons.VaadinIcons;
import com.vaadin.server.SerializablePredicate;
import com.vaadin.server.Setter;
import com.vaadin.ui.Button;
import com.vaadin.ui.Button.ClickListener;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.Grid;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.ItemCaptionGenerator;
import com.vaadin.ui.Label;
import com.vaadin.ui.Notification;
import com.vaadin.ui.StyleGenerator;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.components.grid.ItemClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import lombok.Value;

import pl.dormezo.hyperon.ui.component.factory.Buttons;
import pl.dormezo.hyperon.ui.component.factory.CommonButtons;
import pl.dormezo.hyperon.ui.component.factory.Grids;
import pl.dormezo.hyperon.ui.component.v8.ConfirmDialogBox;
import pl.dormezo.mpp.LoginHelper;
import pl.dormezo.mpp.mp.api.dto.region.RegionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;
import pl.dormezo.mpp.mp.service.region.RegionService;
import pl.dormezo.mpp.superpack.VersionToVersionDto;
import pl.dormezo.mpp.ui.component.grid.ComboBoxFilterConfiguration;
import pl.dormezo.mpp.ui.component.grid.FilterConfiguration;
import pl.dormezo.mpp.ui.component.grid.FilterGrid;
import pl.dormezo.mpp.ui.filter.component.ListingFilterable;
import pl.dormezo.mpp.ui.filter.property.PropertyFilterable;
import pl.dormezo.mpp.util.ui.button.ContextHelpButton;
import pl.dormezo.mpp.util.ui.converters.BooleanToYesNoStringValueProvider;

class RegionVersionGrid extends VerticalLayout {
    private static final long serialVersionUID = -9222460200643665684L;
    /**
     * Step bean that supplies the initial region and rows and receives every change through
     * updateSelected; it is transient, like the service, so neither is serialized with the layout.
     */
    private final transient GuiPackStepBean step;
    private final transient RegionService regionService;
    /**
     * All versions of the current region; stays null until some region is loaded, and
     * resetToVersions turns a null load into an empty list.
     */
    private List<RegionVersionDto> allVersions;

    /**
     * contains version selected in this grid
     */
    private List<RegionVersionDto> selectedVersions;
    /**
     * Grid rows; updateSelected casts getItems() to ArrayList, which holds because the provider is
     * always built over a new ArrayList in initContainer.
     */
    private ListDataProvider<VersionToVersionDto> provider;
    private Grid<VersionToVersionDto> grid;
    private Button addVersions;
    private ComboBox<String> regionSelection;
    /**
     * Profile used for every region lookup by code; setNewProfile replaces it.
     */
    private String profileCode;

    /**
     * The steps run in a fixed order: restore rows, build the region combo and buttons, then
     * create the grid over the already filled provider.
     */
    RegionVersionGrid(GuiPackStepBean step, RegionService regionService, Set<String> regions) {
        this.step = step;
        this.regionService = regionService;
        profileCode = LoginHelper.getCurrentProfileCode();
        selectedVersions = new ArrayList<>();
        setMargin(false);
        initContainer(step);
        initButtonLayout(regions);
        initGrid();
    }

    private void initContainer(GuiPackStepBean step) {
        provider = new ListDataProvider<>(new ArrayList<>());
        //we fill this grid when step has selected vesions and region
        //and then we will be modifying this list of versions while user interacts with this component
        if (!step.getSelectedVersions().isEmpty()) {
            // The step stores a region code, so it is first resolved to a region id and that id's
            // versions are loaded.
            allVersions = regionService.getRegionVersion(regionService.getByCode(step.getRegionCode(), profileCode).getId());
            // Restored rows are copied straight from the step; refreshAll makes the provider
            // publish the directly changed list.
            provider.getItems().addAll(step.getSelectedVersions());
            provider.refreshAll();
            // Rebuilds selectedVersions from the restored rows so the selection window will not
            // offer versions already in the grid.
            for (RegionVersionDto regionVersionDto : allVersions) {
                addIfSelected(step, regionVersionDto);
            }
        }
    }

    /**
     * Adds the region version at most once, when any restored row's fromVersion equals its number
     * exactly; findFirst stops duplicate rows from adding it twice.
     */
    private void addIfSelected(GuiPackStepBean step, RegionVersionDto regionVersionDto) {
        step.getSelectedVersions().stream()
                .filter(selected -> isEquals(selected, regionVersionDto.getNumber()))
                .findFirst()
                .ifPresent(selected -> selectedVersions.add(regionVersionDto));
    }

    private void initButtonLayout(Set<String> regions) {
        HorizontalLayout buttonsLayout = new HorizontalLayout();
        buttonsLayout.setSpacing(true);

        Label label = new Label(message("parametrization.parameters.properties.region") + ":");
        label.setWidth(170, Unit.PIXELS);
        buttonsLayout.addComponent(label);

        buttonsLayout.addComponent(initRegionSelectionComboBox(regions));

        ContextHelpButton helpButton = createContextHelpButton();
        buttonsLayout.addComponent(helpButton);
        buttonsLayout.setComponentAlignment(helpButton, MIDDLE_CENTER);

        buttonsLayout.addComponent(initAddVersionsButton());
        addComponent(buttonsLayout);
    }

    private ComboBox<String> initRegionSelectionComboBox(Set<String> regions) {
        regionSelection = new ComboBox<>();
        regionSelection.setWidth(200, Unit.PIXELS);
        regionSelection.setItems(regions);
        // Preselects the step's region only for multi-load. It is set before the listener is
        // attached below, so changeRegionSelection does not fire and wipe the rows restored by
        // initContainer.
        if (step.isMultiLoad() && isNotBlank(step.getRegionCode())) {
            regionSelection.setSelectedItem(step.getRegionCode());
            // initContainer already loaded the versions when the step had rows; they are loaded
            // here only when it had none.
            if (allVersions == null) {
                allVersions = regionService.getRegionVersion(regionService.getByCode(step.getRegionCode(), profileCode).getId());
            }
        }
        regionSelection.addValueChangeListener((ValueChangeListener<String> & Serializable) this::changeRegionSelection);
        return regionSelection;
    }

    private ContextHelpButton createContextHelpButton() {
        // Help text is looked up by the step name and "regionFrom"; a blank result falls back to
        // the in-preparation message.
        String helpMsg = superpackMessage(DefaultBody.getKey(step.getName(), "regionFrom"));
        return new ContextHelpButton(regionSelection,
                isNotBlank(helpMsg)
                        ? helpMsg
                        : message("superpack.exp.versionTable.in.preparation"));
    }

    private Button initAddVersionsButton() {
        addVersions = CommonButtons.createAddButton(message("superpack.exp.versionTable.addBtn"),
                (ClickListener & Serializable) event -> createSelectVersionWindow());
        // The button starts enabled only when a region is already selected, which needs
        // regionSelection to exist.
        addVersions.setEnabled(isNotBlank(regionSelection.getValue()));
        return addVersions;
    }

    private void createSelectVersionWindow() {
        // When every version of the region is already a row there is nothing to offer, so a
        // warning replaces the window; e.g. 3 versions with 3 added gives 3 == 3.
        if (allVersions.size() == selectedVersions.size()) {
            Notification.show(message("superpack.exp.versionTable.no.versions"), WARNING_MESSAGE);
        } else {
            new RegionVersionWindow(message("superpack.exp.versionTable.title")).open();
        }
    }

    /**
     * Any region change drops the current rows. A blank value disables adding and leaves no
     * versions; otherwise the new region's versions are loaded before adding is enabled again.
     */
    private void changeRegionSelection(ValueChangeEvent<String> event) {
        if (isBlank(event.getValue())) {
            addVersions.setEnabled(false);
            resetToVersions(new ArrayList<>());
        } else {
            resetToVersions(regionService.getRegionVersion(regionService.getByCode(event.getValue(), profileCode).getId()));
            addVersions.setEnabled(true);
        }
    }

    private void initGrid() {
        grid = Grids.nestedHyperonGrid();
        grid.setSizeFull();
        grid.setDataProvider(provider);
        // Fixed six-row height whatever the number of rows.
        grid.setHeightByRows(6);
        createColumns();
        // Sorting is by column id; add and remove sort again because they rebuild the list.
        grid.sort("fromVersion");
        // Any click on a row pushes the current rows back to the step and parent.
        grid.addItemClickListener((ItemClickListener<VersionToVersionDto> & Serializable) event -> updateSelected());
        addComponent(grid);
    }

    private void createColumns() {
        grid.addColumn((ValueProvider<VersionToVersionDto, String> & Serializable) VersionToVersionDto::getFromVersion)
                .setCaption(message("superpack.exp.versionTable.fromVersion"))
                .setId("fromVersion")
                .setExpandRatio(4);

        // Editable to-version column: each row gets its own text field bound to that row.
        grid.addComponentColumn(
                (ValueProvider<VersionToVersionDto, Component> & Serializable) this::createToVersionTextField)
                .setCaption(message("superpack.exp.versionTable.toVersion"))
                .setId("toVersion")
                .setExpandRatio(4);

        // Narrow remove column, a close-icon link button per row.
        grid.addComponentColumn(
                (ValueProvider<VersionToVersionDto, Button> & Serializable) this::createRemoveButton)
                .setCaption("x")
                .setStyleGenerator((StyleGenerator<VersionToVersionDto> & Serializable) item -> "align-center")
                .setId("x")
                .setWidth(40);
    }

    private Button createRemoveButton(VersionToVersionDto versionToVersionDto) {
        Button removeButton = Buttons.linkButton();
        removeButton.setIcon(VaadinIcons.CLOSE);
        removeButton.setDescription(message("superpack.exp.versionTable.remove.tooltip"));
        // The click event is ignored; the row to remove is captured by the closure.
        removeButton.addClickListener((ClickListener & Serializable) dto -> remove(versionToVersionDto));
        return removeButton;
    }

    /**
     * Removes the matching region version from selectedVersions so the window offers it again.
     * removeIf drops every row with that fromVersion, so duplicate rows go together.
     */
    private void remove(VersionToVersionDto versionToVersionDto) {
        selectedVersions.removeIf(
                version -> isEquals(versionToVersionDto, version.getNumber())
        );
        provider.getItems().removeIf(
                version -> isEquals(versionToVersionDto, version.getFromVersion())
        );
        provider.refreshAll();
        updateSelected();
        grid.sort("fromVersion");
    }

    /**
     * Case-sensitive exact comparison of the row's fromVersion with the given version string.
     */
    private boolean isEquals(VersionToVersionDto versionToVersionDto, String version) {
        return versionToVersionDto.getFromVersion().equals(version);
    }

    /**
     * Each field has a Binder of its own with no bean set. The row is changed as a side effect
     * inside the validator whenever it accepts a value.
     */
    private TextField createToVersionTextField(VersionToVersionDto versionToVersionDto) {
        TextField toVersionField = new TextField();
        toVersionField.setValue(versionToVersionDto.getToVersion());
        Binder<VersionToVersionDto> editorBinder = new Binder<>();
        editorBinder.forField(toVersionField)
                .withValidator(
                        (Validator<String> & Serializable) (value, context) -> validateValueAndUpdate(value, versionToVersionDto)
                )
                .bind(
                        (ValueProvider<VersionToVersionDto, String> & Serializable) VersionToVersionDto::getToVersion,
                        (Setter<VersionToVersionDto, String> & Serializable) VersionToVersionDto::setToVersion
                );
        return toVersionField;
    }

    /**
     * A blank value is rejected and the row keeps its old to-version; any other value is written
     * before ok is returned.
     */
    private ValidationResult validateValueAndUpdate(String toVersion, VersionToVersionDto versionToVersionDto) {
        if (isBlank(toVersion)) {
            return ValidationResult.error(validationMessage("common.notNull"));
        }
        updateToVersionValue(toVersion, versionToVersionDto);
        return ValidationResult.ok();
    }

    /**
     * Writes the value, repaints only this row and then propagates the rows to the step and
     * parent.
     */
    private void updateToVersionValue(String toVersion, VersionToVersionDto versionToVersionDto) {
        versionToVersionDto.setToVersion(toVersion);
        provider.refreshItem(versionToVersionDto);
        updateSelected();
    }

    /**
     * Clears rows and selected versions and pushes the empty list to the step before swapping
     * allVersions. A null load becomes an empty list so the size check in
     * createSelectVersionWindow still works.
     */
    private void resetToVersions(List<RegionVersionDto> regionVersion) {
        selectedVersions = new ArrayList<>();
        provider.getItems().clear();
        provider.refreshAll();
        updateSelected();
        if (regionVersion == null) {
            allVersions = new ArrayList<>();
        } else {
            allVersions = regionVersion;
        }
    }

    /**
     * Writes the region code and rows to the step. Without a parent only the step is updated;
     * otherwise getFilesVersions yields files at index 0 and versions at index 1 for the parent
     * body.
     */
    private void updateSelected() {
        step.setSelectedVersions(regionSelection.getValue(), (ArrayList<VersionToVersionDto>) provider.getItems());
        DefaultBody body = (DefaultBody) getParent();
        if (body == null) {
            return;
        }
        String[] newValue = step.getFilesVersions((ArrayList<VersionToVersionDto>) provider.getItems());
        body.setFilesValue(newValue[0]);
        body.setVersionsValue(newValue[1]);
    }

    /**
     * Clearing the combo fires the value listener when a region was selected, which drops all
     * rows. The new profile's region codes are then collected into a TreeSet, sorted and without
     * duplicates.
     */
    void setNewProfile(String profile) {
        profileCode = profile;
        regionSelection.clear();
        Set<String> regions = new TreeSet<>();
        for (RegionDto region : regionService.getAllRegions(profile)) {
            regions.add(region.getCode());
        }
        regionSelection.setItems(regions);
    }

    /**
     * Dialog with a multi-select, filterable grid of the current region's versions not yet added;
     * accept turns each checked version into a new row of the outer grid.
     */
    public class RegionVersionWindow extends ConfirmDialogBox implements ListingFilterable {
        private static final long serialVersionUID = -4621758547370883260L;
        private VerticalLayout layout;
        private ListDataProvider<RegionVersionDto> regionVersionDataProvider;
        private FilterGrid<RegionVersionDto> filterGrid;

        RegionVersionWindow(String title) {
            setCaption(title);
            initGrid();
        }

        @Override
        public void accept() {
            // Each checked version becomes a row first; then the rows are propagated once,
            // re-sorted and the dialog closed.
            filterGrid.getSelectedItems().forEach(this::addNewVersion);
            updateSelected();
            grid.sort("fromVersion");
            close();
        }

        /**
         * The new row holds only the version number as fromVersion. Recording the version in
         * selectedVersions keeps it out of the next window.
         */
        private void addNewVersion(RegionVersionDto regionVersionDto) {
            provider.getItems().add(new VersionToVersionDto(regionVersionDto.getNumber()));
            provider.refreshAll();
            selectedVersions.add(regionVersionDto);
        }

        @Override
        protected void configureDialogBox() {
            super.configureDialogBox();
            // Fixed 700 by 360 pixel dialog.
            setWidth(700, Unit.PIXELS);
            setHeight(360, Unit.PIXELS);
        }

        @Override
        protected Component initBodyComponent() {
            // initGrid adds the filter grid to this layout, so this must have run before initGrid.
            layout = new VerticalLayout();
            layout.setSpacing(true);
            return layout;
        }

        private void initGrid() {
            filterGrid = new FilterGrid<>(this);
            filterGrid.setSizeFull();
            // Multi-selection lets accept add several versions at once.
            filterGrid.setSelectionMode(Grid.SelectionMode.MULTI);
            filterGrid.setDataProvider(createDataProvider());
            addColumns(filterGrid);
            // Row count of the list built just above, which is fixed when the window opens.
            int howManyRecord = regionVersionDataProvider.getItems().size();
            filterGrid.setHeightByRows(getRows(howManyRecord));
            // Filters are keyed by the column ids set in addColumns; the active column filters
            // through a yes/no combo.
            filterGrid.addFilters(
                    new FilterConfiguration.Builder().columnId("number").create(),
                    new FilterConfiguration.Builder().columnId("description").create(),
                    new ComboBoxFilterConfiguration.Builder<AccessControlDto>().values(getComboBoxData())
                            .captionGenerator((ItemCaptionGenerator<AccessControlDto> & Serializable) item -> item.description)
                            .columnId("active")
                            .create()
            );
            layout.addComponent(filterGrid);
        }

        /**
         * An empty list still gets one row of height, otherwise the count is capped at six; e.g. 0
         * gives 1, 3 gives 3, 9 gives 6.
         */
        private int getRows(int howManyRecord) {
            if (howManyRecord == 0) {
                return 1;
            } else {
                return howManyRecord > 6 ? 6 : howManyRecord;
            }
        }

        private void addColumns(FilterGrid<RegionVersionDto> versionFilterGrid) {
            versionFilterGrid.addColumn((ValueProvider<RegionVersionDto, String> & Serializable) RegionVersionDto::getNumber)
                    .setCaption(message("region.number"))
                    .setExpandRatio(1)
                    .setId("number");

            versionFilterGrid.addColumn((ValueProvider<RegionVersionDto, String> & Serializable) RegionVersionDto::getDescription)
                    .setCaption(message("region.desc"))
                    .setExpandRatio(15)
                    .setId("description");

            // Active flags are shown through the yes/no converter, not as raw booleans.
            versionFilterGrid.addColumn((ValueProvider<RegionVersionDto, Boolean> & Serializable) RegionVersionDto::isActive, new BooleanToYesNoStringValueProvider())
                    .setCaption(message("region.active"))
                    .setExpandRatio(1)
                    .setId("active");
        }

        private ListDataProvider<RegionVersionDto> createDataProvider() {
            // A snapshot of the versions still available when the window opens.
            regionVersionDataProvider = new ListDataProvider<>(getLastVersions());
            // return simple DataProvider wrapping a list
            return regionVersionDataProvider;
        }

        /**
         * Two combo options: true with the yes caption, false with the no caption.
         */
        private List<AccessControlDto> getComboBoxData() {
            return Arrays.asList(
                    new AccessControlDto(true, message("common.capital.yes")),
                    new AccessControlDto(false, message("common.capital.no")));
        }

        @Override
        public void filterUpdated(String property, PropertyFilterable<?> filter) {
            filter();
        }

        @Override
        public void filterRemoved(String property) {
            filter();
        }

        /**
         * The old predicate is dropped and a new one reads the current filter values each time an
         * item is tested. Matching is a case-insensitive substring test, and an empty filter
         * matches everything because contains("") is true; e.g. filter "V1" matches number "v12".
         */
        private void filter() {
            regionVersionDataProvider.clearFilters();
            regionVersionDataProvider.setFilter((SerializablePredicate<RegionVersionDto> & Serializable) item -> {
                RegionVersionDto dto = item;
                String numberFilter = normalizeValue((String) filterGrid.getFilterValue("number"));
                String descriptionFilter = normalizeValue((String) filterGrid.getFilterValue("description"));
                AccessControlDto accessControlFilter = (AccessControlDto) filterGrid.getFilterValue("active");

                return normalizeValue(dto.getNumber()).contains(numberFilter)
                        && normalizeValue(dto.getDescription()).contains(descriptionFilter)
                        && accessControlFilterMatches(accessControlFilter, dto.isActive());
            });
        }

        /**
         * A null value becomes an empty string, so both missing filters and missing item fields
         * compare safely.
         */
        private String normalizeValue(String value) {
            return value == null ? "" : value.toLowerCase();
        }

        /**
         * No combo choice means no filtering on the active flag.
         */
        private boolean accessControlFilterMatches(AccessControlDto acFilter, boolean dtoActive) {
            return acFilter == null || dtoActive == acFilter.value;
        }

        /**
         * Entries in selectedVersions come from allVersions itself, so removeAll finds them even
         * by identity; the result is the versions not yet added.
         */
        private Collection<RegionVersionDto> getLastVersions() {
            List<RegionVersionDto> result = new ArrayList<>(allVersions);
            result.removeAll(selectedVersions);
            return result;
        }
    }

    /**
     * Active-filter option: value is compared with a version's active flag, and description is the
     * combo caption.
     */
    @Value
    private final class AccessControlDto {
        private final boolean value;
        private final String description;

        public AccessControlDto(boolean value, String description) {
            this.value = value;
            this.description = description;
        }
    }

}
