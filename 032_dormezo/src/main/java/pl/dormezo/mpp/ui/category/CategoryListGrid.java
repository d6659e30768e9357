/*
 * Shows categories in a grid with name, description, yes/no access-control and details-button
 * columns, and filters them in memory on the data provider. On each refresh the presenter supplies
 * a ListDataProvider, which is sorted by name ascending and installed on the grid; the
 * dataProvider field keeps it so that filter() can put its predicate on it. Clicking a row or a
 * row's search button passes that category to presenter.showCategoryDetails. Each filter change or
 * removal rebuilds one combined predicate from the current values of all three column filters.
 */
package pl.dormezo.mpp.ui.category;

import com.vaadin.data.ValueProvider;
import com.vaadin.data.provider.ListDataProvider;
import com.vaadin.server.SerializablePredicate;
import com.vaadin.shared.data.sort.SortDirection;
import com.vaadin.ui.Button;
import com.vaadin.ui.Grid;
import com.vaadin.ui.ItemCaptionGenerator;
import com.vaadin.ui.StyleGenerator;
import com.vaadin.ui.components.grid.ItemClickListener;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import lombok.Data;
import pl.dormezo.hyperon.ui.component.factory.Buttons;
import pl.dormezo.hyperon.ui.component.icon.Icon;
import pl.dormezo.mpp.mp.api.dto.category.CategoryDto;
import pl.dormezo.mpp.mp.service.security.UserRoleChecker;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.component.grid.ComboBoxFilterConfiguration;
import pl.dormezo.mpp.ui.component.grid.FilterConfiguration;
import pl.dormezo.mpp.ui.component.grid.FilterGrid;
import pl.dormezo.mpp.ui.filter.component.ListingFilterable;
import pl.dormezo.mpp.ui.filter.property.PropertyFilterable;
import pl.dormezo.mpp.util.ui.converters.BooleanToYesNoStringValueProvider;

class CategoryListGrid extends FilterGrid<CategoryDto> implements ListingFilterable {

    private static final long serialVersionUID = -7884698389956079716L;
    private static final String PROPERTY_DETAILS_BUTTON = "details button";
    private final transient CategoryListPresenter presenter;
    /**
     * Replaced on every refresh() with whatever the presenter returns, and filter() only acts on
     * the provider held here.
     */
    private ListDataProvider<CategoryDto> dataProvider;

    CategoryListGrid(CategoryListPresenter presenter) {
        this.presenter = presenter;
        setSizeFull();
        // initGrid calls refresh(), which uses the presenter, so the presenter must be assigned
        // before this call.
        initGrid();
    }


    private void initGrid() {
        // Columns are created before addFilters, so the column ids that the filter configurations
        // name already exist.
        addColumns();
        // Sets dataProvider before any filter callback can reach filter(), which dereferences it.
        refresh();

        addStyleName("with-hoover");
        setSelectionMode(Grid.SelectionMode.SINGLE);
        // The intersection cast with Serializable makes the lambda serializable, as Vaadin
        // components may be serialized with the session.
        addItemClickListener((ItemClickListener & Serializable) event -> presenter.showCategoryDetails((CategoryDto) event.getItem()));

        // The column ids given here must match the keys that filter() passes to getFilterValue.
        addFilters(
            //name
            new FilterConfiguration.Builder()
                .columnId("name")
                .create(),

            //description
            new FilterConfiguration.Builder()
                .columnId("description")
                .create(),

            //accessControl
            new ComboBoxFilterConfiguration.Builder<AccessControlDto>()
                .values(getComboBoxData())
                .captionGenerator((ItemCaptionGenerator & Serializable) item -> ((AccessControlDto) item).description)
                .columnId("accessControl")
                .create()

        );

    }

    private void addColumns() {
        addColumn((ValueProvider & Serializable) dto -> ((CategoryDto)dto).getName())
            .setCaption(getCaption("common.column.name")).setId("name");

        addColumn((ValueProvider & Serializable) dto -> ((CategoryDto)dto).getDescription())
            .setCaption(getCaption("common.column.description")).setId("description");

        // The boolean flag is shown through a presentation provider that turns it into a yes/no
        // string.
        addColumn((ValueProvider & Serializable) dto -> ((CategoryDto)dto).isAccessControl(), new BooleanToYesNoStringValueProvider())
            .setCaption(getCaption("parametrization.tags.tagAccessControl")).setId("accessControl");

        //details column
        addComponentColumn((ValueProvider & Serializable) dto -> {
            // A new button is built each time the row's component is rendered, and its enabled
            // state reflects the user's parameter read right at that moment.
            Button show = Buttons.linkButton(Icon.SEARCH);
            show.setDescription(Messages.message("parametrization.tags.tooltips.details"));
            show.addClickListener((Button.ClickListener & Serializable) event -> presenter.showCategoryDetails((CategoryDto)dto));
            show.setEnabled(UserRoleChecker.hasAnyParamReadRight());

            return show;
        })
        .setWidth(60)
        .setStyleGenerator((StyleGenerator & Serializable) dto -> "v-align-center")
        .setId(PROPERTY_DETAILS_BUTTON);
    }

    /**
     * Looks up the localized message and upper-cases it for use as a column header.
     */
    private String getCaption(final String messageCode) {
        return Messages.message(messageCode).toUpperCase();
    }


    public void refresh() {
        dataProvider = presenter.getCategoryDataProvider();
        // The sort uses the raw name, so a refreshed list always starts out ordered by name
        // ascending.
        dataProvider.setSortOrder((ValueProvider & Serializable) given0 -> ((CategoryDto) given0).getName(), SortDirection.ASCENDING);
        setDataProvider(dataProvider);
    }


    /**
     * Offers two combo choices that wrap true and false with localized yes and no captions; the
     * caption generator reads their description field.
     */
    private List<AccessControlDto> getComboBoxData(){
        return Arrays.asList(
            new AccessControlDto(true, Messages.message("common.capital.yes")),
            new AccessControlDto(false, Messages.message("common.capital.no"))
        );
    }


    /**
     * Both callbacks ignore their arguments and rebuild the predicate from all current filter
     * values.
     */
    @Override
    public void filterUpdated(String property, PropertyFilterable<?> filter) {
        filter();
    }

    @Override
    public void filterRemoved(String property) {
        filter();
    }

    private void filter() {
        // Drops any filters already on the provider, so only the combined predicate below stays in
        // effect.
        dataProvider.clearFilters();
        dataProvider.setFilter((SerializablePredicate & Serializable) dto -> {

            // Filter values are read inside the predicate, so each evaluation uses the values
            // current at that time. For example, a name filter of "Foo" becomes "foo", which
            // "MyFoodList" (lower-cased to "myfoodlist") contains, so that row passes; an empty or
            // null filter becomes "", which every value contains.
            String nameFilter = normalizeValue((String) getFilterValue("name"));
            String descriptionFilter = normalizeValue((String) getFilterValue("description"));
            AccessControlDto accessControlFilter = (AccessControlDto) getFilterValue("accessControl");

            return normalizeValue(((CategoryDto) dto).getName()).contains(nameFilter) &&
                normalizeValue(((CategoryDto) dto).getDescription()).contains(descriptionFilter) &&
                accessControlMatches(accessControlFilter, ((CategoryDto) dto).isAccessControl());

        });
    }

    /**
     * Turns null into "" so the contains checks above never see null, and lower-cases both sides
     * so matching ignores case.
     */
    private String normalizeValue(final String value){
        return value == null ? "" : value.toLowerCase();
    }

    /**
     * A null filter (no combo choice) matches every row; otherwise the row's flag must equal the
     * chosen value.
     */
    private boolean accessControlMatches(final AccessControlDto accessControlFilter, final boolean dtoAccessControl) {
        return (accessControlFilter == null)
            || dtoAccessControl == accessControlFilter.value;
    }

    @Data
    private final class AccessControlDto{
        private final boolean value;
        private final String description;
    }
}
