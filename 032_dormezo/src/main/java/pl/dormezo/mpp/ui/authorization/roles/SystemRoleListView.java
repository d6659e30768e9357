/*
 * Shows every system role in a sortable, filterable grid and offers buttons to add, import and
 * export roles. The grid reads from an in-memory ListDataProvider filled from the presenter;
 * clicking a row, pressing the add button or pressing the import button is passed to the
 * presenter. The grid calls back through ListingFilterable whenever a column filter changes, and
 * the view then rebuilds one predicate that combines all four column filters. refreshTable reloads
 * the roles from the presenter into that same provider.
 */
package pl.dormezo.mpp.ui.authorization.roles;

import com.vaadin.data.ValueProvider;
import com.vaadin.data.provider.ListDataProvider;
import com.vaadin.server.SerializablePredicate;
import com.vaadin.shared.data.sort.SortDirection;
import com.vaadin.ui.AbstractComponent;
import com.vaadin.ui.Button;
import com.vaadin.ui.Label;
import com.vaadin.ui.Notification;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.components.grid.ItemClickListener;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Collection;
import java.util.Date;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.ui.component.factory.PanelButtons;
import pl.dormezo.mpp.mp.api.dto.authorization.SystemRole;
import pl.dormezo.mpp.mp.api.dto.authorization.SystemUser;
import pl.dormezo.mpp.mp.helper.user.UserUtils;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.UIToolKit;
import pl.dormezo.mpp.ui.authorization.roles.export.RolesExporterProgressWindow;
import pl.dormezo.mpp.ui.component.grid.DateFilterConfiguration;
import pl.dormezo.mpp.ui.component.grid.FilterConfiguration;
import pl.dormezo.mpp.ui.component.grid.FilterGrid;
import pl.dormezo.mpp.ui.component.view.AbstractPanelView;
import pl.dormezo.mpp.ui.filter.component.ListingFilterable;
import pl.dormezo.mpp.ui.filter.property.PropertyFilterable;
import pl.dormezo.mpp.util.ui.CheckRightsUtil;

class SystemRoleListView extends AbstractPanelView implements ListingFilterable {

    private static final long serialVersionUID = -1300997927691108856L;

    private static final Logger LOGGER = LoggerFactory.getLogger(SystemRoleListView.class);

    private static final int MAX_CHARS_OF_USER_LIST = 100;

    /**
     * Receives every user action; transient, so it is not kept when the view is serialized.
     */
    private transient SystemRoleListPresenter presenter;

    private VerticalLayout mainLayout;

    private FilterGrid<SystemRole> rolesGrid;

    /**
     * Holds the roles shown in the grid; refreshTable and filter work on this provider rather than
     * on the grid.
     */
    private ListDataProvider<SystemRole> rolesDataProvider;


    SystemRoleListView(SystemRoleListPresenter presenter) {
        super(Messages.message("settings.roles.title"));
        this.presenter = presenter;
        initComponents();
    }

    private void initComponents() {
        setSizeFull();
        mainLayout = new VerticalLayout();
        mainLayout.setSizeFull();
        mainLayout.setSpacing(true);
        mainLayout.setMargin(true);
        // Buttons are created before the grid, so they sit above it in the panel.
        createButtons();
        initRolesTable();
        addComponent(mainLayout);
    }

    private void initRolesTable() {
        rolesGrid = new FilterGrid<>(this);
        rolesGrid.setSizeFull();
        rolesGrid.addStyleName("with-hoover");
        rolesGrid.setFooterVisible(false);
        rolesGrid.setColumnReorderingAllowed(false);
        // Rows start sorted by role code, ascending; the sort order stays on the provider when its
        // items are reloaded.
        rolesDataProvider = new ListDataProvider<>(presenter.getRoles());
        rolesDataProvider.setSortOrder((ValueProvider<SystemRole, String> & Serializable) SystemRole::getCode, SortDirection.ASCENDING);
        rolesGrid.setDataProvider(rolesDataProvider);
        addColumns(rolesGrid);
        // Each filter's columnId must match an id set in addColumns, because filter() reads the
        // values back by these same ids.
        rolesGrid.addFilters(new FilterConfiguration.Builder().columnId("code").create(),
                new FilterConfiguration.Builder().columnId("description").create(), new DateFilterConfiguration.Builder().columnId("createDate").create(),
                new FilterConfiguration.Builder().columnId("users").create());
        // A click on any row opens that role for editing through the presenter.
        rolesGrid.addItemClickListener((ItemClickListener<SystemRole> & Serializable) event -> presenter.editRole(event.getItem()));
        mainLayout.addComponent(rolesGrid);
        mainLayout.setExpandRatio(rolesGrid, 0.5f);
    }

    private void addColumns(FilterGrid<SystemRole> rolesGrid) {
        rolesGrid.addColumn((ValueProvider<SystemRole, String> & Serializable) SystemRole::getCode).setCaption(getCaption("settings.roles.properties.code"))
                .setExpandRatio(3).setId("code");
        rolesGrid.addColumn((ValueProvider<SystemRole, String> & Serializable) SystemRole::getDescription).setCaption(getCaption("settings.roles.properties.description"))
                .setExpandRatio(7).setId("description");
        rolesGrid.addColumn((ValueProvider<SystemRole, LocalDate> & Serializable) item -> convertToLocalDate(item.getCreateDate()))
                .setCaption(getCaption("settings.roles.properties.creationDate")).setWidth(160d).setId("createDate");
        rolesGrid.addComponentColumn((ValueProvider<SystemRole, AbstractComponent> & Serializable) item -> {
            // Logins are sorted and joined with ", "; for example, 30 logins of 4 characters give
            // 30*4 + 29*2 = 178 characters, which is over 100, so the cell gets a popup instead of
            // a plain label.
            String usersString = item.getUsers().stream().sorted(UserUtils.userLoginComparator).map(SystemUser::getLogin).collect(Collectors.joining(", "));
            return usersString.length() > MAX_CHARS_OF_USER_LIST ? UIToolKit.createCellWithPopup(usersString, item.getCode(), MAX_CHARS_OF_USER_LIST)
                    : new Label(usersString);
        }).setCaption(getCaption("settings.roles.properties.users")).setWidth(730).setId("users");
    }

    private String getCaption(String messageCode) {
        return Messages.message(messageCode).toUpperCase();
    }

    /**
     * Uses the JVM's default time zone; the column and the date filter both go through this
     * method, so they agree on the calendar day.
     */
    private LocalDate convertToLocalDate(Date date) {
        return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private void createButtons() {
        addButton(createAddButton());
        addButton(createImportButton());
        addButton(createExportButton());
        // buildButtons runs after all three buttons are added so they are laid out together.
        buildButtons();
    }

    private Button createAddButton() {
        Button button = PanelButtons.createBasicAddButton((Button.ClickListener & Serializable) event -> presenter.createNewRole());
        button.setDescription(Messages.message("settings.roles.tooltips.new"));
        // Only users with write rights on role configuration can create a role; import and export
        // are not restricted here.
        button.setEnabled(CheckRightsUtil.hasSysConfigRolesWRight());
        return button;
    }

    private Button createImportButton() {
        return PanelButtons.createImportButtonWithMppButtonStyle((Button.ClickListener & Serializable) event -> presenter.importRoles());
    }

    private Button createExportButton() {
        return PanelButtons.createExportButtonWithMppButtonStyle((Button.ClickListener & Serializable) event -> exportButtonAction());
    }

    /**
     * Any exception thrown while starting the export is logged and shown as an error notification,
     * and the view stays open.
     */
    private void exportButtonAction() {
        RolesExporterProgressWindow progressBar = new RolesExporterProgressWindow(presenter.getRoleService(), presenter.getRightService());
        try {
            progressBar.start();
        }
        catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            Notification.show(Messages.message("common.error"), Messages.message("settings.roles.export.error"), Notification.Type.ERROR_MESSAGE);
        }
    }

    /**
     * Empties the provider's own item collection and fills it again in place, so the sort order
     * and filter already set on the provider stay in effect; refreshAll then makes the grid read
     * the items again.
     */
    void refreshTable() {
        rolesDataProvider.getItems().clear();
        rolesDataProvider.getItems().addAll(presenter.getRoles());
        rolesDataProvider.refreshAll();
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
     * The predicate reads the grid's current filter values each time it tests an item, so every
     * update or removal simply replaces the filter with a new one.
     */
    private void filter() {
        rolesDataProvider.clearFilters();
        rolesDataProvider.setFilter((SerializablePredicate<SystemRole> & Serializable) item -> {
            String codeFilter = normalizeValue((String) rolesGrid.getFilterValue("code"));
            String descriptionFilter = normalizeValue((String) rolesGrid.getFilterValue("description"));
            LocalDate createdFromFilter = (LocalDate) rolesGrid.getFilterValue("createDate");
            String usersFilter = normalizeValue((String) rolesGrid.getFilterValue("users"));
            // An empty or missing text filter normalizes to "", which every value contains, so
            // that column matches every role.
            return filterMatches(codeFilter, item.getCode()) && filterMatches(descriptionFilter, item.getDescription()) && userFilterMatches(usersFilter, item.getUsers())
                    && createdFromFilterMatches(createdFromFilter, item.getCreateDate());
        });
    }

    private String normalizeValue(String value) {
        return value == null ? "" : value.toLowerCase();
    }

    /**
     * A null value counts as "", so it matches only an empty filter.
     */
    private boolean filterMatches(String filter, String value) {
        return normalizeValue(value).contains(filter);
    }

    private boolean userFilterMatches(String filter, Collection<SystemUser> users) {
        // With an empty filter, a role with no users passes through the first clause and any other
        // role passes through the second, because every login contains "".
        return (users.isEmpty() && StringUtils.equals("", filter)) || users.stream().anyMatch(user -> user.getLogin().toLowerCase().contains(filter));
    }

    /**
     * Despite the name, this is an exact match: the role passes only when it was created on the
     * selected day, or when no date is chosen.
     */
    private boolean createdFromFilterMatches(LocalDate createdFromFilter, Date dtoCreateDate) {
        return createdFromFilter == null || convertToLocalDate(dtoCreateDate).equals(createdFromFilter);
    }
}
