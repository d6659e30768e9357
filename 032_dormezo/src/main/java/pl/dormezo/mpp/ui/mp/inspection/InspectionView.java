/*
 * Panel view that lists inspection results in a lazily loaded, filterable grid and shows the
 * filtered issue total in its title. Filters on the type and code columns reach the view through
 * filterUpdated and filterRemoved. These store the filters in propertyToFilterMapping and refresh
 * the grid, and the data provider then passes the stored filters to the presenter for both the
 * page fetch and the count. Rows for failed results open an InspectionDetailsWindow, either by
 * clicking the row or through the search button in the last column.
 */
package pl.dormezo.mpp.ui.mp.inspection;

import static pl.dormezo.hyperon.ui.component.factory.PanelButtons.createBasicRefreshButton;
import static pl.dormezo.mpp.ui.Messages.message;

import com.vaadin.data.ValueProvider;
import com.vaadin.server.FontAwesome;
import com.vaadin.server.SerializableSupplier;
import com.vaadin.server.ThemeResource;
import com.vaadin.shared.ui.ContentMode;
import com.vaadin.ui.Button;
import com.vaadin.ui.Grid;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.StyleGenerator;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.components.grid.ItemClickListener;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import pl.dormezo.mpp.mp.service.sonar.SonarReportResult;
import pl.dormezo.mpp.ui.UITheme;
import pl.dormezo.mpp.ui.component.grid.FilterConfiguration;
import pl.dormezo.mpp.ui.component.grid.FilterGrid;
import pl.dormezo.mpp.ui.component.view.AbstractPanelView;
import pl.dormezo.mpp.ui.filter.component.ListingFilterable;
import pl.dormezo.mpp.ui.filter.property.PropertyFilterable;
import pl.dormezo.mpp.util.ui.RedesignedComponentsFactory;

class InspectionView extends AbstractPanelView implements ListingFilterable {
    private static final long serialVersionUID = -2804889534635462130L;
    /**
     * Grid column ids; setColumnOrder and the filter configurations refer to the columns by these
     * values.
     */
    static final String PROPERTY_TYPE = "type";
    static final String PROPERTY_CODE = "code";
    static final String PROPERTY_COUNT = "issuesCount";
    private static final String PROPERTY_X = "x";
    private static final String PROPERTY_STATUS = "status";
    private VerticalLayout mainLayout;
    private transient InspectionPresenter presenter;
    /**
     * Holds the current filter for each property. Its values are handed to every fetch and count
     * call made through the presenter.
     */
    private transient Map<String, PropertyFilterable<?>> propertyToFilterMapping = new HashMap<>();
    private FilterGrid<SonarReportResult> grid;

    InspectionView(InspectionPresenter presenter) {
        // The title is built before any filter exists, so the total is requested with an empty
        // filter list.
        super(message("treeMenu.tools.inspection") + " - " +
                message("parametrization.inspection.issuesTotal", presenter.getIssuesTotal(Collections.emptyList())));
        this.presenter = presenter;
        initLayout();
        addComponent(mainLayout);
    }

    /**
     * Refreshes the grid's data first and then the presenter's query. refreshAll makes the grid
     * fetch again through the data provider set in initGrid.
     */
    private void refresh() {
        grid.getDataProvider().refreshAll();
        presenter.refreshQuery();
    }

    private void initLayout() {
        mainLayout = new VerticalLayout();
        mainLayout.setSizeFull();
        mainLayout.setSpacing(true);
        mainLayout.setMargin(true);
        addButtons();
        initGrid();
    }

    private void addButtons() {
        addButton(createRefreshButton());
        buildButtons();
    }

    private Button createRefreshButton() {
        Button refresh = createBasicRefreshButton((Button.ClickListener & Serializable) (clickEvent) -> refreshButtonAction());
        refresh.setDescription(refresh.getCaption(), ContentMode.HTML);
        return refresh;
    }

    private void refreshButtonAction() {
        refresh();
        // Recomputes the total using the filters currently applied, so the title matches the rows
        // the grid shows.
        setTitle(message("treeMenu.tools.inspection") + " - " +
                message("parametrization.inspection.issuesTotal", presenter.getIssuesTotal(propertyToFilterMapping.values())));
    }

    private void initGrid() {
        grid = new FilterGrid<>(this);
        grid.setSizeFull();
        grid.addStyleNames("hyperon-grid", "with-hoover");

        grid.addColumn((ValueProvider<SonarReportResult, String> & Serializable) SonarReportResult::getType)
                .setWidth(150)
                .setId(PROPERTY_TYPE)
                .setCaption(message("parametrization.inspection.type").toUpperCase());

        grid.addColumn((ValueProvider<SonarReportResult, String> & Serializable) SonarReportResult::getCode)
                .setId(PROPERTY_CODE)
                .setCaption(message("parametrization.inspection.code").toUpperCase());

        grid.addColumn((ValueProvider<SonarReportResult, Integer> & Serializable) SonarReportResult::getIssuesCount)
                .setWidth(150)
                .setStyleGenerator((StyleGenerator<SonarReportResult> & Serializable) sonarReportResult -> "v-align-center")
                .setId(PROPERTY_COUNT)
                .setCaption(message("parametrization.inspection.count").toUpperCase());

        // Status cell: an icon chosen by getIcon, placed next to the raw status text.
        grid.addComponentColumn((ValueProvider<SonarReportResult, HorizontalLayout> & Serializable) dto -> {
            HorizontalLayout layout = new HorizontalLayout();
            layout.setSpacing(true);
            String status = dto.getStatus();
            Label icon = new Label();
            icon.setIcon(getIcon(dto.isSuccess(), status));
            layout.addComponent(icon);
            layout.addComponent(new Label(status));
            return layout;
        })
                .setWidth(85)
                .setStyleGenerator((StyleGenerator<SonarReportResult> & Serializable) dto -> "v-align-center")
                .setId(PROPERTY_STATUS)
                .setCaption(message("parametrization.inspection.status").toUpperCase());

        grid.addComponentColumn((ValueProvider<SonarReportResult, HorizontalLayout> & Serializable) (this::generateRemoveCell))
                .setWidth(65)
                .setStyleGenerator((StyleGenerator<SonarReportResult> & Serializable) dto -> "v-align-center")
                .setId(PROPERTY_X)
                .setCaption("x");

        // Status is placed before the count column even though it was added after it.
        grid.setColumnOrder(PROPERTY_TYPE, PROPERTY_CODE, PROPERTY_STATUS, PROPERTY_COUNT, PROPERTY_X);

        grid.addItemClickListener((ItemClickListener<SonarReportResult> & Serializable) event -> {
            SonarReportResult reportResult = event.getItem();
            // Successful results have no details window, so clicks on them are ignored.
            if (!reportResult.isSuccess()) {
                openWindow(reportResult);
            }
        });

        // every fetch also refreshes the issue total shown in the title
        grid.setDataProvider((Grid.FetchItemsCallback<SonarReportResult> & Serializable) (sortOrders, offset, limit) -> {
            setTitle(message("treeMenu.tools.inspection") + " - " +
                    message("parametrization.inspection.issuesTotal", presenter.getIssuesTotal(propertyToFilterMapping.values())));
            // offset and limit come from the grid's lazy loading. The count supplier below uses
            // the same filter values, so the grid's size agrees with the pages it fetches.
            return presenter.fetch(offset, limit, sortOrders, propertyToFilterMapping.values());
        }, (SerializableSupplier<Integer> & Serializable) () -> presenter.getIssuesTotal(propertyToFilterMapping.values()));

        // Only type and code get filter fields; the count and status columns cannot be filtered.
        grid.addFilters(
                new FilterConfiguration.Builder()
                        .columnId(PROPERTY_TYPE)
                        .create(),
                new FilterConfiguration.Builder()
                        .columnId(PROPERTY_CODE)
                        .create()
        );
        mainLayout.addComponent(grid);
        // An expand ratio of 1 lets the grid take whatever space the layout has left.
        mainLayout.setExpandRatio(grid, 1);
    }

    /**
     * A successful result is always green. A failed one is red for status ERR and yellow for any
     * other status, and the switch needs a non-null status.
     */
    private ThemeResource getIcon(boolean success, String status) {
        if (success) {
            return UITheme.ICON_BULLET_GREEN;
        } else {
            switch (status) {
                case "ERR":
                    return UITheme.ICON_BULLET_RED;
                default:
                    return UITheme.ICON_BULLET_YELLOW;
            }
        }
    }

    private void openWindow(SonarReportResult bean) {
        new InspectionDetailsWindow(message("parametrization.inspection.detailsOf", bean.getCode()), bean.getMessages()).open();
    }

    /**
     * Builds the x column cell: a search button that opens the details window for failed results,
     * and an empty layout for successful ones.
     */
    private HorizontalLayout generateRemoveCell(SonarReportResult bean) {
        HorizontalLayout layout = new HorizontalLayout();
        if (!bean.isSuccess()) {
            Button show = RedesignedComponentsFactory.inTableBtn(FontAwesome.SEARCH);
            show.addStyleName("no-padding");
            show.setDescription(message("parametrization.inspection.detailsView"));
            show.addClickListener((Button.ClickListener & Serializable) event -> openWindow(bean));
            layout.addComponent(show);
        }
        return layout;
    }

    @Override
    public void filterUpdated(String property, PropertyFilterable<?> filter) {
        // Replaces any earlier filter for the same property, then refetches so the grid rows and
        // the title total reflect it.
        propertyToFilterMapping.put(property, filter);
        grid.getDataProvider().refreshAll();
    }

    @Override
    public void filterRemoved(String property) {
        // Drops the stored filter, so later fetches and counts no longer pass it to the presenter.
        propertyToFilterMapping.remove(property);
        grid.getDataProvider().refreshAll();
    }
}
