/*
 * Builds the parameter listing panel: a multi-select grid whose rows come lazily through the
 * presenter, filtered by the column filters plus an optional set of codes. Each selection change
 * replaces the presenter's working set with the selected codes and ids, and the action buttons
 * read that working set rather than the grid. Actions that change data finish with refreshData,
 * which clears the selection before reloading. The view passes itself to SelectImportHandler as
 * the ParametrizationSelectable whose select takes codes read from a file.
 */
package pl.dormezo.mpp.ui.mp.parameter.listing;

import com.vaadin.data.ValueProvider;
import com.vaadin.data.provider.CallbackDataProvider;
import com.vaadin.data.provider.DataProvider;
import com.vaadin.ui.Button;
import com.vaadin.ui.Grid;
import com.vaadin.ui.Notification;
import com.vaadin.ui.UI;
import com.vaadin.ui.components.grid.ItemClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import pl.dormezo.hyperon.ui.component.factory.PanelButtons;
import pl.dormezo.hyperon.ui.component.v8.ConfirmDialogBox;
import pl.dormezo.mpp.mp.api.dto.ExtractedData;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.category.manager.CategoriesManagerWindow;
import pl.dormezo.mpp.ui.component.grid.FilterConfiguration;
import pl.dormezo.mpp.ui.component.grid.FilterGrid;
import pl.dormezo.mpp.ui.component.view.AbstractPanelView;
import pl.dormezo.mpp.ui.filter.component.ListingFilterable;
import pl.dormezo.mpp.ui.filter.property.PropertyFilterable;
import pl.dormezo.mpp.ui.mp.parameter.export.ExtractParametersToFileProcessor;
import pl.dormezo.mpp.ui.mp.parameter.export.ParameterExporterProgressWindow;
import pl.dormezo.mpp.ui.mp.parameter.export.ParameterExtractProgressWindow;
import pl.dormezo.mpp.ui.mp.parameter.imports.ParameterExtractImporterProgressWindow;
import pl.dormezo.mpp.ui.mp.parametrization.ParametrizationSelectable;
import pl.dormezo.mpp.ui.mp.parametrization.SelectFromFileImporterProgressWindow;
import pl.dormezo.mpp.ui.mp.parametrization.SelectImportHandler;
import pl.dormezo.mpp.ui.region.selection.RegionAttachDetach;
import pl.dormezo.mpp.util.ui.grid.presentation.DatePresentationProvider;

/**
 * The parameter listing: a lazily loaded, filterable grid of the parameters the user sees. The
 * chosen rows form the working set the buttons act on: delete, tags, region, spreadsheet export,
 * extract and its comparison; new parameter, spreadsheet import and choosing by a file of codes need
 * no choice. A click on a row opens the parameter.
 */
public class ParameterView extends AbstractPanelView implements ListingFilterable, ParametrizationSelectable {

    private static final long serialVersionUID = 1L;

    private final transient ParameterPresenter presenter;

    private final FilterGrid<ParameterListingDto> grid;

    /**
     * Column filters keyed by property. The insertion order is the order activeFilters passes them
     * on, and a new filter for a property replaces the old one.
     */
    private final Map<String, PropertyFilterable<?>> filters = new LinkedHashMap<>();

    /**
     * Kept so filter changes and refreshes can reload the grid without rebuilding it.
     */
    private final DataProvider<ParameterListingDto, Void> dataProvider;

    /**
     * Codes a saved filter or a file limits the listing to (none: no limit).
     */
    private Set<String> codes;

    public ParameterView(ParameterPresenter presenter) {
        super(Messages.message("treeMenu.parametrization.parameters"));
        this.presenter = presenter;
        // Only add, delete, tags, region and import are disabled without write access; export,
        // extract, comparison and choosing from a file stay available.
        boolean write = presenter.isWriteAccess();

        Button add = PanelButtons.createAddButton((Button.ClickListener & Serializable) event -> presenter.addNewParam(),
                Messages.message("parametrization.parameters.new"));
        add.setEnabled(write);
        addButton(add);
        Button remove = PanelButtons.createRemoveButton((Button.ClickListener & Serializable) event -> delete());
        remove.setEnabled(write);
        addButton(remove);
        Button tags = PanelButtons.createLinkButton((Button.ClickListener & Serializable) event -> manageTags(),
                Messages.message("parametrization.tags"), null);
        tags.setEnabled(write);
        addButton(tags);
        Button region = PanelButtons.createLinkButton((Button.ClickListener & Serializable) event -> attachRegion(),
                Messages.message("parametrization.parameters.tooltips.setRegion"), null);
        region.setEnabled(write);
        addButton(region);
        Button importButton = PanelButtons.createImportButton((Button.ClickListener & Serializable) event -> presenter.showImportWindow());
        importButton.setEnabled(write);
        addButton(importButton);
        addButton(PanelButtons.createExportButton((Button.ClickListener & Serializable) event -> export()));
        addButton(PanelButtons.createLinkButton((Button.ClickListener & Serializable) event -> extract(),
                Messages.message("parametrization.parameters.extract"), null));
        addButton(PanelButtons.createLinkButton((Button.ClickListener & Serializable) event -> compareExtract(),
                Messages.message("parametrization.parameters.extract.compare"), null));
        addButton(PanelButtons.createLinkButton((Button.ClickListener & Serializable) event -> selectFromFile(),
                Messages.message("parametrization.common.filters.selectFromFile"), null));
        buildButtons();

        // Rows are fetched anew on each refresh, so they are told apart by id (a selection made from a file
        // matches the rows shown).
        dataProvider = new CallbackDataProvider<>(
                (CallbackDataProvider.FetchCallback<ParameterListingDto, Void> & Serializable) query ->
                        presenter.fetch(query.getOffset(), query.getLimit(), query.getSortOrders(), activeFilters()).stream(),
                (CallbackDataProvider.CountCallback<ParameterListingDto, Void> & Serializable) query ->
                        presenter.countAllEntries(activeFilters()),
                ParameterListingDto::getId);
        // The grid gets this view, presumably to report filter changes through filterUpdated and
        // filterRemoved.
        grid = new FilterGrid<>(this);
        grid.setSizeFull();
        grid.addStyleName("with-hoover");
        grid.setDataProvider(dataProvider);
        // Each sort property matches a bean property of ParameterListingDto, because the data
        // provider's comparator reads the property by that name.
        grid.addColumn((ValueProvider<ParameterListingDto, String> & Serializable) ParameterListingDto::getCode)
                .setCaption(Messages.message("common.column.code")).setId("code").setSortProperty("code").setExpandRatio(4);
        grid.addColumn((ValueProvider<ParameterListingDto, String> & Serializable) ParameterListingDto::getLabel)
                .setCaption(Messages.message("parametrization.parameters.properties.label")).setId("label").setSortProperty("label")
                .setExpandRatio(3);
        grid.addColumn((ValueProvider<ParameterListingDto, String> & Serializable) ParameterListingDto::getRegion)
                .setCaption(Messages.message("region.region")).setId("region").setSortProperty("region").setExpandRatio(2);
        grid.addColumn((ValueProvider<ParameterListingDto, String> & Serializable) ParameterListingDto::getTags)
                .setCaption(Messages.message("parametrization.tags")).setId("tags").setSortProperty("tags").setExpandRatio(2);
        grid.addColumn((ValueProvider<ParameterListingDto, Integer> & Serializable) ParameterListingDto::getInputLevels)
                .setCaption(Messages.message("parametrization.parameters.inputLevel")).setId("inputLevels")
                .setSortProperty("inputLevels").setExpandRatio(1);
        grid.addColumn((ValueProvider<ParameterListingDto, Integer> & Serializable) ParameterListingDto::getOutputLevels)
                .setCaption(Messages.message("parametrization.parameters.outputLevel")).setId("outputLevels")
                .setSortProperty("outputLevels").setExpandRatio(1);
        grid.addColumn((ValueProvider<ParameterListingDto, Object> & Serializable) ParameterListingDto::getLastUpdate,
                new DatePresentationProvider<>())
                .setCaption(Messages.message("common.modifiedDate")).setId("lastUpdate").setSortProperty("lastUpdate").setExpandRatio(2);
        // Only the four text columns get header filters; level counts and the modified date can be
        // sorted but not filtered.
        grid.addFilters(new FilterConfiguration.Builder().columnId("code").create(),
                new FilterConfiguration.Builder().columnId("label").create(),
                new FilterConfiguration.Builder().columnId("region").create(),
                new FilterConfiguration.Builder().columnId("tags").create());
        // Rows edited in the current work session get their own style.
        grid.setStyleGenerator(row -> row.isInWorkSession() ? "in-work-session" : null);
        grid.setSelectionMode(Grid.SelectionMode.MULTI);
        // The whole working set is replaced on every change with the selected rows as an ordered
        // code-to-id map. If two rows share a code, the first one's id is kept.
        grid.addSelectionListener(event -> presenter.getWorkingSet().setParameters(event.getAllSelectedItems().stream()
                .collect(Collectors.toMap(ParameterListingDto::getCode, ParameterListingDto::getId, (a, b) -> a, LinkedHashMap::new))));
        grid.addItemClickListener((ItemClickListener<ParameterListingDto> & Serializable) event -> {
            // Clicks that carry no column are ignored, so only a click on a data column opens the
            // parameter.
            if (event.getColumn() != null) {
                presenter.showParameter(event.getItem());
            }
        });
        grid.setId("parameter-grid");
        addComponent(grid);
        setContentRatio(grid, 1.0f);
    }

    /**
     * A null or empty codes set adds no limit. Otherwise a CodesFilter is added after the column
     * filters.
     */
    private Collection<PropertyFilterable<?>> activeFilters() {
        List<PropertyFilterable<?>> active = new ArrayList<>(filters.values());
        if (codes != null && !codes.isEmpty()) {
            active.add(new CodesFilter(codes));
        }
        return active;
    }

    void refreshData() {
        // The selection is cleared before reloading, so the working set fed by the selection
        // listener does not keep rows that the reload may drop or change.
        grid.deselectAll();
        dataProvider.refreshAll();
    }

    void clearFilters() {
        codes = null;
        filters.clear();
        grid.clearFilters();
    }

    /**
     * Shows only the parameters of these codes (a saved filter, or a compared extract).
     */
    void updateFilter(Set<String> parameterCodes) {
        // The set is kept by reference and read again on every fetch.
        this.codes = parameterCodes;
        dataProvider.refreshAll();
    }

    @Override
    public void filterUpdated(String property, PropertyFilterable<?> filter) {
        // Replaces any earlier filter for the same property, then reloads.
        filters.put(property, filter);
        dataProvider.refreshAll();
    }

    @Override
    public void filterRemoved(String property) {
        filters.remove(property);
        dataProvider.refreshAll();
    }

    @Override
    public void select(List<String> chosen) {
        // The new choice replaces the old one. Rows are looked up among everything the current
        // filters show, fetched in one unpaged call sorted by code. Codes not shown in the listing
        // are skipped.
        grid.deselectAll();
        for (ParameterListingDto row : presenter.fetch(0, Integer.MAX_VALUE, null, activeFilters())) {
            if (chosen.contains(row.getCode())) {
                grid.select(row);
            }
        }
    }

    @Override
    public Stream<ParameterListingDto> getAvailableData() {
        // All rows passing the current filters, unpaged and ordered by code.
        return presenter.fetch(0, Integer.MAX_VALUE, null, activeFilters()).stream();
    }

    private List<Integer> selectedIds() {
        // Ids come from the working set, in the order the rows were selected.
        return presenter.getWorkingSet().getParameterIds();
    }

    private boolean warnWhenNothingChosen() {
        // Returns true after showing the warning, so each action can stop with an early return.
        if (presenter.noElementsSelected()) {
            Notification.show(Messages.message("parametrization.parameters.noneSelected"), Notification.Type.WARNING_MESSAGE);
            return true;
        }
        return false;
    }

    private void delete() {
        if (warnWhenNothingChosen()) {
            return;
        }
        // Deletion is refused as a whole if the user lacks category rights for any selected
        // parameter.
        if (!presenter.hasRightsForCategoriesFor(selectedIds())) {
            Notification.show(Messages.message("authentication.login.accessDenied"), Notification.Type.WARNING_MESSAGE);
            return;
        }
        // The codes are copied before the dialog opens. getParameterCodes returns a live key set,
        // and the selection could change before the user confirms.
        List<String> chosen = new ArrayList<>(presenter.getWorkingSet().getParameterCodes());
        ConfirmDialogBox.openConfirm(Messages.message("common.deletePopup.title"),
                Messages.message("parametrization.parameters.deletePopup.confirmationMessage", chosen.size()), result -> {
                    if (result) {
                        // After deleting, refreshData clears the selection and therefore the
                        // working set.
                        presenter.deleteParameters(chosen);
                        refreshData();
                    }
                });
    }

    private void manageTags() {
        if (warnWhenNothingChosen()) {
            return;
        }
        new CategoriesManagerWindow(presenter.getCategoryManagementService(), presenter.getWorkSessionService(),
                MpElementType.PARAMETER, selectedIds(), result -> {
                    if (result) {
                        refreshData();
                    }
                }).open();
    }

    private void attachRegion() {
        if (warnWhenNothingChosen()) {
            return;
        }
        List<Integer> ids = selectedIds();
        // The rights check and the list of parameters that already have a region are both computed
        // for the chosen ids before the dialog opens.
        RegionAttachDetach.attachRegionParameter(ids, presenter.hasRightsForCategoriesFor(ids), presenter.parametersWithRegion(ids),
                presenter.getRegionService(), result -> {
                    if (result) {
                        refreshData();
                    }
                });
    }

    private void export() {
        if (warnWhenNothingChosen()) {
            return;
        }
        // No ids are passed here; the processor comes from the presenter.
        new ParameterExporterProgressWindow(presenter.getExcelParameterToFileProcessor()).start();
    }

    private void extract() {
        if (warnWhenNothingChosen()) {
            return;
        }
        new ParameterExtractProgressWindow(presenter.getExcelExtractParameterToFileProcessor()).start();
    }

    /**
     * Compares an uploaded extract with the chosen parameters (all listed ones, when none is chosen).
     */
    private void compareExtract() {
        // The ids are fixed at the click. With nothing selected, every row passing the current
        // filters is compared.
        List<Integer> ids = presenter.noElementsSelected()
                ? getAvailableData().map(ParameterListingDto::getId).collect(Collectors.toList())
                : selectedIds();
        UI.getCurrent().addWindow(new ParameterExtractImporterProgressWindow(presenter.getExtractImportHandler(), () -> {
            // Extracts are keyed by code, so each code yields one extract; HashMap does not keep
            // the order of ids.
            Map<String, ExtractedData> current = new HashMap<>();
            for (Integer id : ids) {
                // This runs only when the importer reads the supplier. An id the cache no longer
                // resolves is skipped.
                ParameterDto parameter = presenter.getParameterManager().getParameterFromCache(id);
                if (parameter != null) {
                    current.put(parameter.getCode(), ExtractParametersToFileProcessor.extract(parameter,
                            presenter.getMpService().getRows(id)));
                }
            }
            return current.values();
        }));
    }

    private void selectFromFile() {
        // This view is the ParametrizationSelectable the handler works with for PARAMETER codes.
        UI.getCurrent().addWindow(new SelectFromFileImporterProgressWindow(
                new SelectImportHandler(this, SelectImportHandler.HandlerType.PARAMETER)));
    }

    /**
     * Passes the rows of the listed codes only.
     */
    private static final class CodesFilter implements PropertyFilterable<Set<String>> {

        private static final long serialVersionUID = 1L;

        /**
         * Kept by reference from the view's codes field.
         */
        private final Set<String> codes;

        CodesFilter(Set<String> codes) {
            this.codes = codes;
        }

        @Override
        public String getProperty() {
            // Tells the filter machinery to test the row's code property.
            return "code";
        }

        @Override
        public Set<String> getValue() {
            return codes;
        }

        @Override
        public boolean test(Object propertyValue) {
            // Exact, case-sensitive membership; codes read from a file are trimmed before they get
            // here.
            return codes.contains(propertyValue);
        }
    }
}
