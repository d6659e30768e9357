/*
 * Lists all system rights in a filterable grid sorted by code, and sends row clicks and the add
 * button to the presenter for editing. The grid's data provider wraps the collection returned by
 * the presenter, and refreshGrid refills that same collection. Filter bar changes arrive through
 * the ListingFilterable callbacks. These replace the provider's filter with a predicate that reads
 * the current values for code, description, creation date and roles.
 */
package pl.dormezo.mpp.ui.authorization.rights;

import com.vaadin.data.ValueProvider;
import com.vaadin.data.provider.ListDataProvider;
import com.vaadin.server.SerializablePredicate;
import com.vaadin.shared.data.sort.SortDirection;
import com.vaadin.ui.AbstractComponent;
import com.vaadin.ui.Button;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.components.grid.ItemClickListener;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Collection;
import java.util.Date;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

import pl.dormezo.hyperon.ui.component.factory.PanelButtons;
import pl.dormezo.mpp.mp.api.dto.authorization.SystemRightDto;
import pl.dormezo.mpp.mp.api.dto.authorization.SystemRole;
import pl.dormezo.mpp.mp.service.security.UserRoleChecker;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.UIToolKit;
import pl.dormezo.mpp.ui.component.grid.DateFilterConfiguration;
import pl.dormezo.mpp.ui.component.grid.FilterConfiguration;
import pl.dormezo.mpp.ui.component.grid.FilterGrid;
import pl.dormezo.mpp.ui.component.view.AbstractPanelView;
import pl.dormezo.mpp.ui.filter.component.ListingFilterable;
import pl.dormezo.mpp.ui.filter.property.PropertyFilterable;

public class SystemRightListView extends AbstractPanelView implements ListingFilterable {

    private static final long serialVersionUID = 1747594655246566285L;
    /**
     * Longest roles text shown in full in a cell; longer text is shown in a popup cell.
     */
    private static final int MAX_CHARS_OF_USER_LIST = 100;

    private transient SystemRightListPresenter presenter;

    private VerticalLayout mainLayout;
    private FilterGrid<SystemRightDto> rolesFilterGrid;
    private ListDataProvider<SystemRightDto> rolesDataProvider;

    SystemRightListView(SystemRightListPresenter presenter) {
        super(Messages.message("treeMenu.settings.rights"));
        this.presenter = presenter;
        initComponents();
    }

    /**
     * Refills the provider's backing collection in place, so the collection that
     * presenter.getRights() returned in initRolesTable must be modifiable; refreshAll then redraws
     * rows with the current sort and filter.
     */
    void refreshGrid() {
        rolesDataProvider.getItems().clear();
        rolesDataProvider.getItems().addAll(presenter.getRights());
        rolesDataProvider.refreshAll();
    }

    private void initComponents() {
        setSizeFull();
        mainLayout = new VerticalLayout();
        mainLayout.setSizeFull();
        mainLayout.setSpacing(true);
        mainLayout.setMargin(true);
        createAddButton();
        initRolesTable();
        addComponent(mainLayout);
    }

    private void initRolesTable() {
        // The view is passed in as the ListingFilterable that receives the grid's filter changes.
        rolesFilterGrid = new FilterGrid<>(this);
        rolesFilterGrid.setSizeFull();
        rolesFilterGrid.addStyleName("with-hoover");
        rolesFilterGrid.setFooterVisible(false);

        addColumns(rolesFilterGrid);
        rolesDataProvider = new ListDataProvider<>(presenter.getRights());
        rolesDataProvider.setSortOrder((ValueProvider<SystemRightDto, String> & Serializable) SystemRightDto::getCode, SortDirection.ASCENDING);
        rolesFilterGrid.setDataProvider(rolesDataProvider);
        // Clicking a row opens that right for editing through the presenter.
        rolesFilterGrid.addItemClickListener((ItemClickListener<SystemRightDto> & Serializable) event -> presenter.editRight(event.getItem()));
        // Filter column ids must match the ids set in addColumns; createDate gets a date filter,
        // the other columns text filters.
        rolesFilterGrid.addFilters(new FilterConfiguration.Builder()
                                           .columnId("code")
                                           .create(),
                                   new FilterConfiguration.Builder()
                                           .columnId("description")
                                           .create(),
                                   new DateFilterConfiguration.Builder()
                                           .columnId("createDate")
                                           .create(),
                                   new FilterConfiguration.Builder()
                                           .columnId("roles")
                                           .create());

        mainLayout.addComponent(rolesFilterGrid);

        mainLayout.setExpandRatio(rolesFilterGrid, 0.5f);
    }

    @SuppressWarnings("Duplicates")
    private void addColumns(final FilterGrid<SystemRightDto> rolesFilterGrid) {
        rolesFilterGrid.addColumn((ValueProvider<SystemRightDto, String> & Serializable) SystemRightDto::getCode)
                .setCaption(getCaption("settings.rights.properties.code"))
                .setExpandRatio(3)
                .setMinimumWidth(180)
                .setId("code");
        rolesFilterGrid.addColumn((ValueProvider<SystemRightDto, String> & Serializable) SystemRightDto::getDescription)
                .setCaption(getCaption("settings.rights.properties.description"))
                .setExpandRatio(7)
                .setMinimumWidth(420)
                .setId("description");
        // Creation dates are shown as LocalDate in the system default time zone.
        rolesFilterGrid.addColumn((ValueProvider<SystemRightDto, LocalDate> & Serializable) f -> convertToLocalDate(f.getCreateDate()))
                .setCaption(getCaption("settings.rights.properties.creationDate"))
                .setWidth(160)
                .setId("createDate");
        rolesFilterGrid.addComponentColumn(
                (ValueProvider<SystemRightDto, AbstractComponent> & Serializable) f -> {
                    // Role codes are sorted with ROLE_BY_CODE_ORDER and joined with ", ". Roles A
                    // and B give "A, B", 4 characters, which fits in a plain Label.
                    final String rolesString = f.getRoles().stream()
                            .sorted(SystemRole.ROLE_BY_CODE_ORDER)
                            .map(SystemRole::getCode)
                            .collect(Collectors.joining(", "));

                    // Text over 100 characters is passed to a popup cell with the right's code and
                    // the 100-character limit.
                    return rolesString.length() > MAX_CHARS_OF_USER_LIST
                        ? UIToolKit.createCellWithPopup(rolesString, f.getCode(), MAX_CHARS_OF_USER_LIST)
                        : new Label(rolesString);
                }
            )
            .setCaption(getCaption("settings.rights.properties.roles"))
            .setWidth(730)
            .setId("roles");
    }

    private String getCaption(String messageCode) {
        // Column captions are shown upper-cased.
        return Messages.message(messageCode).toUpperCase();
    }

    protected void createAddButton() {
        // A null right asks the presenter for a new one; the button is enabled only with the
        // modification right.
        final Button newRoleButton = PanelButtons.createBasicAddButton((Button.ClickListener & Serializable) event -> presenter.editRight(null));
        newRoleButton.setDescription(Messages.message("settings.roles.tooltips.new"));
        newRoleButton.setEnabled(UserRoleChecker.hasHyperonStudioModificationRight());

        addButton(newRoleButton);
        buildButtons();
    }

    /**
     * Adding, changing or removing any filter rebuilds the whole predicate from all current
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
        rolesDataProvider.clearFilters();
        // The predicate reads the filter values each time it runs, so it uses the grid's entries
        // at evaluation time; all four checks must pass for a row to show.
        rolesDataProvider.setFilter((SerializablePredicate<SystemRightDto> & Serializable) dto -> {
            final String codeFilter = normalizeValue((String) rolesFilterGrid.getFilterValue("code"));
            final String descriptionFilter = normalizeValue((String) rolesFilterGrid.getFilterValue("description"));
            final LocalDate createdFromFilter = (LocalDate) rolesFilterGrid.getFilterValue("createDate");
            final String rolesFilter = normalizeValue((String) rolesFilterGrid.getFilterValue("roles"));

            return filterMatches(codeFilter, dto.getCode())
                    && filterMatches(descriptionFilter, dto.getDescription())
                    && rolesFilterMatches(rolesFilter, dto.getRoles())
                    && createdFromFilterMatches(createdFromFilter,  dto.getCreateDate());
        });
    }

    private LocalDate convertToLocalDate(Date date) {
        // Uses the system default zone; a null date throws a NullPointerException, so each listed
        // right needs a create date.
        return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private String normalizeValue(String value) {
         // Null becomes empty and text is lower-cased, so matching ignores case.
         return value == null ? "" : value.toLowerCase();
    }

    private boolean filterMatches(String filter, String value) {
        // Substring match: an empty filter matches every value, including null, because any string
        // contains "".
        return normalizeValue(value).contains(filter);
    }

    private boolean rolesFilterMatches(final String rolesFilter, final Collection<SystemRole> roles) {
         // With an empty filter every right matches: one with no roles through the first branch,
         // one with roles because each code contains "". With a filter such as "adm", a right
         // matches when any role code contains it ignoring case, e.g. ADMIN, and a right without
         // roles never matches.
         return (roles.isEmpty() && StringUtils.equals("", rolesFilter)) ||
                 roles.stream().anyMatch(role -> role.getCode().toLowerCase().contains(rolesFilter));
    }

    private boolean createdFromFilterMatches(LocalDate createdFromFilter, Date dtoCreateDate) {
        // With no date chosen every right passes; otherwise the creation day in the default zone
        // must equal the chosen day exactly.
        return createdFromFilter == null || convertToLocalDate(dtoCreateDate).equals(createdFromFilter);
    }
}
