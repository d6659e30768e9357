/*
 * Dialog that lists Pickable items in a grid with id, name, modification date and modifier
 * columns, plus a delete button on each row. The name and modifier columns have text filters. The
 * data manager holds the items: the grid shows a ListDataProvider whose backing collection is
 * refilled from getItems after each deletion. Clicking a row closes the dialog and hands the item
 * to selectAction. Any filter change rebuilds a single prefix predicate over both filtered
 * columns.
 */
package pl.dormezo.mpp.util.ui.popup;

import com.vaadin.data.ValueProvider;
import com.vaadin.data.provider.ListDataProvider;
import com.vaadin.icons.VaadinIcons;
import com.vaadin.server.SerializablePredicate;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;
import java.util.Collection;

import pl.dormezo.hyperon.ui.component.factory.Buttons;
import pl.dormezo.hyperon.ui.component.v8.InfoDialogBox;
import pl.dormezo.mpp.mp.api.picker.Pickable;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.component.grid.FilterConfiguration;
import pl.dormezo.mpp.ui.component.grid.FilterGrid;
import pl.dormezo.mpp.ui.filter.component.ListingFilterable;
import pl.dormezo.mpp.ui.filter.property.PropertyFilterable;
import pl.dormezo.mpp.util.ui.grid.presentation.DatePresentationProvider;

public abstract class PickerPopup<T extends Pickable> extends InfoDialogBox implements ListingFilterable {

    private static final String NAME_COLUMN_ID = "name";
    private static final String MODIFIED_BY_COLUMN_ID = "modifiedBy";

    private FilterGrid<T> grid;
    private PickableDataManager<T> dataManager;

    /**
     * Protected so subclasses can reach the same provider the grid and the filter use.
     */
    protected ListDataProvider<T> dataProvider;

    public PickerPopup(PickableDataManager<T> dataManager) {
        this.dataManager = dataManager;
        dataProvider = new ListDataProvider<>(dataManager.getItems());
        // grid is assigned only in initBodyComponent, so that method must have run before this
        // body, otherwise this call fails.
        grid.setDataProvider(dataProvider);

        refreshList();
    }

    private void refreshList() {
        // ListDataProvider.getItems returns its backing collection, so clear and addAll edit it in
        // place, and refreshAll makes the grid read it again.
        Collection<T> items = dataProvider.getItems();
        items.clear();
        items.addAll(dataManager.getItems());
        dataProvider.refreshAll();
    }

    @Override
    protected void configureDialogBox() {
        super.configureDialogBox();
        setWidth("600px");
        setHeight("420px");
    }

    @Override
    protected Component initBodyComponent() {
        VerticalLayout mainContainer = new VerticalLayout();
        mainContainer.setSizeFull();
        mainContainer.setSpacing(true);

        grid = createGrid();
        mainContainer.addComponent(grid);
        return mainContainer;
    }

    private FilterGrid<T> createGrid() {
        FilterGrid<T> filterGrid = new FilterGrid<>(this);
        filterGrid.setWidth("100%");
        // The grid is sized to show seven rows.
        filterGrid.setHeightByRows(7);
        filterGrid.addStyleName("with-hoover");
        filterGrid.setFooterVisible(false);
        filterGrid.setColumnReorderingAllowed(false);
        addColumns(filterGrid);

        filterGrid.addItemClickListener(event -> confirm(event.getItem()));
        // These column ids must match the setId values in addColumns, because filter reads the
        // filter values back by the same ids.
        filterGrid.addFilters(
                new FilterConfiguration.Builder()
                        .columnId(NAME_COLUMN_ID)
                        .create(),
                new FilterConfiguration.Builder()
                        .columnId(MODIFIED_BY_COLUMN_ID)
                        .create()
        );
        return filterGrid;
    }

    private void addColumns(FilterGrid<T> grid) {
        // Only the name and modifier columns get ids, since only they carry filters.
        grid.addColumn((ValueProvider<T, Object> & Serializable) Pickable::getId).setCaption(Messages.message("table.column.id")).setWidth(70);
        grid.addColumn((ValueProvider<T, Object> & Serializable) Pickable::getName).setCaption(Messages.message("table.column.name")).setExpandRatio(1).setId(NAME_COLUMN_ID);
        // Uses a raw ValueProvider with a cast to Pickable so the date can be paired with
        // DatePresentationProvider for display.
        grid.addColumn((ValueProvider & Serializable) item -> ((Pickable) item).getModifiedDate(), new DatePresentationProvider()).setCaption(Messages.message("table.column.modificationDate")).setWidth(155);
        grid.addColumn((ValueProvider<T, Object> & Serializable) Pickable::getModifiedBy).setCaption(Messages.message("table.column.modificationBy")).setWidth(108).setId(MODIFIED_BY_COLUMN_ID);

        grid.addComponentColumn((ValueProvider<T, Component> & Serializable) item -> {
            T testDescriptor = item;
            Button removeButton = Buttons.inTableBtn(VaadinIcons.TRASH);
            removeButton.setDescription(Messages.message("common.tooltips.removeElement"));
            removeButton.addClickListener((Button.ClickListener & Serializable) event -> {
                // Deletion goes through the manager, then the list is reloaded from it, so the
                // grid shows what the manager now returns.
                dataManager.removeItem(testDescriptor);
                refreshList();
            });
            return removeButton;
        }).setWidth(37);
    }

    @Override
    public void filterUpdated(String property, PropertyFilterable<?> filter) {
        filter();
    }

    @Override
    public void filterRemoved(String property) {
        filter();
    }

    private void filter() {
        // Drops the old predicate so only the one built below applies.
        dataProvider.clearFilters();
        String name = (String) grid.getFilterValue(NAME_COLUMN_ID);
        String modifiedBy = (String) grid.getFilterValue(MODIFIED_BY_COLUMN_ID);
        dataProvider.setFilter((SerializablePredicate & Serializable) item -> {
            T dto = (T) item;
            // Case-insensitive prefix test on both columns, and both must match. For example, name
            // filter "ab" keeps "Abc" but not "xab"; an empty filter text matches every value.
            return dto.getName().toLowerCase().startsWith(name.toLowerCase()) && dto.getModifiedBy().toLowerCase().startsWith(modifiedBy.toLowerCase());
        });
    }

    protected void confirm(T element) {
        // Closes the dialog first, then passes the chosen item to the manager.
        close();
        dataManager.selectAction(element);
    }
}
