/*
 * Lists the functions in a grid the user can filter by column and by a saved list of codes, and
 * passes clicks, selections and export requests to the presenter. The constructor copies the
 * presenter's functions once into a list data provider, builds the buttons and four columns, and
 * wires the grid's listeners. FilterGrid reports column filter changes through filterUpdated and
 * filterRemoved, and filterCodes sets the code list. Each of these rebuilds one predicate from the
 * current codes and filters and sets it on the provider. The presenter keeps the selection, and
 * export reads it back from there.
 */
package pl.dormezo.mpp.ui.mp.function.listing;

import com.vaadin.data.ValueProvider;
import com.vaadin.data.provider.ListDataProvider;
import com.vaadin.ui.Button;
import com.vaadin.ui.Grid;
import com.vaadin.ui.Notification;
import com.vaadin.ui.components.grid.ItemClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import pl.dormezo.hyperon.ui.component.factory.PanelButtons;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.component.grid.FilterConfiguration;
import pl.dormezo.mpp.ui.component.grid.FilterGrid;
import pl.dormezo.mpp.ui.component.view.AbstractPanelView;
import pl.dormezo.mpp.ui.filter.component.ListingFilterable;
import pl.dormezo.mpp.ui.filter.property.PropertyFilterable;
import pl.dormezo.mpp.ui.mp.function.export.FunctionExporterProgressWindow;
import pl.dormezo.mpp.util.ui.grid.presentation.DatePresentationProvider;

/**
 * The function listing: a filterable grid (code, type, region); a click opens the function, the chosen ones can be
 * exported.
 */
class FunctionListView extends AbstractPanelView implements ListingFilterable {

    private static final long serialVersionUID = 1L;

    /**
     * Not serialized with the view; export reads the selection through it.
     */
    private final transient Function2ListPresenter presenter;

    private final FilterGrid<FunctionDto> grid;

    private final ListDataProvider<FunctionDto> dataProvider;

    /**
     * Active column filters keyed by column id ("code", "type" or "regionString"), so a new filter
     * on a column replaces the old one for that column.
     */
    private final Map<String, PropertyFilterable<?>> filters = new HashMap<>();

    /**
     * Codes from a saved filter; null or empty means no restriction by code.
     */
    private Collection<String> codes;

    FunctionListView(Function2ListPresenter presenter) {
        super(Messages.message("treeMenu.parametrization.functions"));
        this.presenter = presenter;
        Button add = PanelButtons.createAddButton((Button.ClickListener & Serializable) event -> presenter.addNewFunction(),
                Messages.message("parametrization.functions.new"));
        // Without write access the add button is still shown but disabled.
        add.setEnabled(presenter.isWriteAccess());
        addButton(add);
        addButton(PanelButtons.createExportButton((Button.ClickListener & Serializable) event -> export()));
        buildButtons();

        // The provider works on its own copy of the presenter's functions, taken here; filters
        // only narrow this list, and nothing in the view reloads it.
        dataProvider = new ListDataProvider<>(new ArrayList<>(presenter.getFunctions()));
        grid = new FilterGrid<>(this);
        grid.setSizeFull();
        grid.addStyleName("with-hoover");
        grid.setDataProvider(dataProvider);
        // Expand ratios 4, 1, 2 and 2 split spare width into 9 parts, so the code column gets 4/9
        // of it and type 1/9.
        grid.addColumn((ValueProvider<FunctionDto, String> & Serializable) FunctionDto::getCode)
                .setCaption(Messages.message("common.column.code")).setId("code").setExpandRatio(4);
        grid.addColumn((ValueProvider<FunctionDto, String> & Serializable) FunctionDto::getType)
                .setCaption(Messages.message("parametrization.functions.properties.type")).setId("type").setExpandRatio(1);
        grid.addColumn((ValueProvider<FunctionDto, String> & Serializable) FunctionDto::getRegionString)
                .setCaption(Messages.message("region.region")).setId("regionString").setExpandRatio(2);
        grid.addColumn((ValueProvider<FunctionDto, Object> & Serializable) FunctionDto::getLastUpdate, new DatePresentationProvider())
                .setCaption(Messages.message("common.modifiedDate")).setId("lastUpdate").setExpandRatio(2);
        // Only code, type and region get filter fields; the date column has none.
        grid.addFilters(new FilterConfiguration.Builder().columnId("code").create(),
                new FilterConfiguration.Builder().columnId("type").create(),
                new FilterConfiguration.Builder().columnId("regionString").create());
        grid.setSelectionMode(Grid.SelectionMode.MULTI);
        // The presenter receives the whole current selection on every change, not just the
        // difference, and export later reads it back.
        grid.addSelectionListener(event -> presenter.select(event.getAllSelectedItems()));
        grid.addItemClickListener((ItemClickListener<FunctionDto> & Serializable) event -> {
            // A click that reports no column is ignored, so only clicks landing on a column open
            // the function.
            if (event.getColumn() != null) {
                presenter.showFunction(event.getItem());
            }
        });
        grid.setId("function-grid");
        addComponent(grid);
        setContentRatio(grid, 1.0f);
    }

    private void export() {
        // With nothing selected a warning is shown and no export window opens.
        if (presenter.getSelectedIds().isEmpty()) {
            Notification.show(presenter.noSelectionMessage(), Notification.Type.WARNING_MESSAGE);
            return;
        }
        new FunctionExporterProgressWindow(presenter.getSelectedIds(), presenter).start();
    }

    /**
     * Shows only the functions of these codes (a saved filter).
     */
    void filterCodes(Collection<String> codes) {
        // The codes are combined with the column filters in the rebuilt predicate rather than
        // replacing them.
        this.codes = codes;
        filter();
    }

    @Override
    public void filterUpdated(String property, PropertyFilterable<?> filter) {
        filters.put(property, filter);
        filter();
    }

    @Override
    public void filterRemoved(String property) {
        filters.remove(property);
        filter();
    }

    private void filter() {
        // setFilter replaces the provider's previous filter, so the predicate is rebuilt from both
        // the codes and every column filter on each change. For example, codes {A, B} plus a type
        // filter keeps only A or B rows whose type also matches; with codes null or empty only the
        // column filters apply.
        dataProvider.setFilter(function -> (codes == null || codes.isEmpty() || codes.contains(function.getCode()))
                && PropertyFilterable.matchesAll(function, filters.values()));
    }
}
