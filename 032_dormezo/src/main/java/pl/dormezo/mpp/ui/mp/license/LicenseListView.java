/*
 * Shows licences in a multi-select grid with one filter per column, filters them in memory, and
 * lets users open, add or delete them through LicenseListPresenter. The presenter supplies the
 * ListDataProvider and receives the add, show and delete requests, while the view renders rows and
 * gathers the selection. Each filter change, reported through filterUpdated or filterRemoved,
 * installs one predicate on that provider, and the predicate reads the current filter values from
 * the grid. User rights enable the add and remove buttons, and refresh reloads the provider from
 * the presenter and re-evaluates the remove button.
 */
package pl.dormezo.mpp.ui.mp.license;

import com.vaadin.data.ValueProvider;
import com.vaadin.data.provider.ListDataProvider;
import com.vaadin.server.SerializablePredicate;
import com.vaadin.shared.ui.ContentMode;
import com.vaadin.ui.Button;
import com.vaadin.ui.Grid;
import com.vaadin.ui.components.grid.ItemClickListener;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.math.NumberUtils;

import pl.dormezo.hyperon.ui.component.factory.PanelButtons;
import pl.dormezo.hyperon.ui.component.v8.ConfirmDialogBox;
import pl.dormezo.mpp.domain.SystemRights;
import pl.dormezo.mpp.mp.service.security.UserRoleChecker;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.component.grid.DateFilterConfiguration;
import pl.dormezo.mpp.ui.component.grid.FilterConfiguration;
import pl.dormezo.mpp.ui.component.grid.FilterGrid;
import pl.dormezo.mpp.ui.component.view.AbstractPanelView;
import pl.dormezo.mpp.ui.filter.component.ListingFilterable;
import pl.dormezo.mpp.ui.filter.property.PropertyFilterable;

class LicenseListView extends AbstractPanelView implements ListingFilterable {

    private static final long serialVersionUID = 620524100369238889L;
    /**
     * Column ids shared by addColumns, the filter configurations and filter(); a filter value is
     * looked up by the same id as its column, so all three must use the same constant.
     */
    private static final String LICENSE_NUMBER = "license_number";
    private static final String LICENSEE = "licensee";
    private static final String VALID_FROM = "valid_from";
    private static final String VALID_TO = "valid_to";
    private static final String PERMITTED_CPU_CORES = "permitted_cpu_cores";
    private static final String SPECIAL_CONDITIONS = "special_conditions";

    /**
     * Transient, so it is not part of the view's serialized state; all data access and every user
     * action go through it.
     */
    private transient LicenseListPresenter presenter;
    private FilterGrid<LicenseListingDto> filterGrid;
    private Button addLicenseButton;
    private Button removeButton;

    /**
     * The presenter is assigned first because createFilterGrid and the button factories call it,
     * and the grid exists before the buttons so the remove action finds filterGrid set when
     * clicked.
     */
    LicenseListView(LicenseListPresenter presenter) {
        super(Messages.message("license.licenses"));

        this.presenter = presenter;
        this.filterGrid = createFilterGrid();
        addButtons();
        addComponent(filterGrid);
    }

    private void addButtons() {
        addLicenseButton = createAddLicenseButton();
        removeButton = createRemoveButton();
        addButton(addLicenseButton);
        addButton(removeButton);
        buildButtons();
    }

    /**
     * The button is enabled only when containsProperRights holds; this is decided once here, and
     * refresh does not recompute it.
     */
    private Button createAddLicenseButton() {
        Button button = PanelButtons.createAddButton(event -> {
            presenter.addNewLicense();
        }, Messages.message("license.buttons.new"));
        button.setEnabled(containsProperRights());
        return button;
    }

    /**
     * Requires both the SYSTEM_CONFIG_ACCESS right and the modification right checked through
     * UserRoleChecker.
     */
    private boolean containsProperRights() {
        return UserRoleChecker.hasRight(SystemRights.SYSTEM_CONFIG_ACCESS.name()) && UserRoleChecker.hasHyperonStudioModificationRight();
    }

    private Button createRemoveButton() {
        Button button = PanelButtons.createRemoveButtonWithShortcut(
                event -> removeLicenceEvent());
        button.setDescription(button.getCaption(), ContentMode.HTML);
        button.setEnabled(isSelectedItemsAndRequireRight());
        return button;
    }

    /**
     * True when the provider holds at least one row, whatever is selected, and the user has the
     * modification right; for example, an empty list keeps the remove button disabled even for a
     * user with that right.
     */
    private boolean isSelectedItemsAndRequireRight() {
        return !presenter.getDataProvider().getItems().isEmpty() && UserRoleChecker.hasHyperonStudioModificationRight();
    }

    /**
     * Ids are taken from the selection when the button is clicked and captured by the dialog
     * callback, so the selection at click time decides what is deleted. The confirmation shows the
     * list size, so three selected rows give 3, and nothing is deleted unless the user confirms.
     */
    private void removeLicenceEvent() {
        List<Integer> selectedIds = filterGrid.getSelectedItems()
                .stream()
                .map(LicenseListingDto::getId)
                .collect(Collectors.toList());
        ConfirmDialogBox.openConfirmSmallDialog(Messages.message("common.deletePopup.title"),
                Messages.message("license.buttons.delete.popup.confirmation", selectedIds.size()),
                (result) -> {
                    if (result) {
                        presenter.deleteLicenses(selectedIds);
                    }
                });
    }

    private FilterGrid<LicenseListingDto> createFilterGrid() {
        FilterGrid<LicenseListingDto> grid = new FilterGrid<>(this);
        grid.setSizeFull();
        addColumns(grid);

        // filter() later casts this same provider to ListDataProvider, so
        // presenter.getDataProvider must return one.
        grid.setDataProvider(presenter.getDataProvider());
        // Clicking a row opens that licence by number and id, which are read directly from the
        // nested DTO's fields.
        grid.addItemClickListener((ItemClickListener<LicenseListingDto>) event ->
                presenter.showLicense(event.getItem().licenseNumber, event.getItem().id));
        grid.setSelectionMode(Grid.SelectionMode.MULTI);

        // filter() casts the two date columns' values to LocalDate and the other columns' values
        // to String, so each column's configuration type must match that cast.
        grid.addFilters(
                new FilterConfiguration.Builder()
                        .columnId(LICENSE_NUMBER)
                        .create(),
                new FilterConfiguration.Builder()
                        .columnId(LICENSEE)
                        .create(),
                new DateFilterConfiguration.Builder()
                        .columnId(VALID_FROM)
                        .create(),
                new DateFilterConfiguration.Builder()
                        .columnId(VALID_TO)
                        .create(),
                new FilterConfiguration.Builder()
                        .columnId(PERMITTED_CPU_CORES)
                        .create(),
                new FilterConfiguration.Builder()
                        .columnId(SPECIAL_CONDITIONS)
                        .create()
        );
        grid.addStyleName("with-hoover");
        return grid;
    }

    private void addColumns(FilterGrid<LicenseListingDto> grid) {
        grid.addColumn(LicenseListingDto::getLicenseNumber)
                .setCaption(Messages.message("license.properties.licenseNumber"))
                .setSortable(true)
                .setId(LICENSE_NUMBER);

        grid.addColumn(LicenseListingDto::getLicensee)
                .setCaption(Messages.message("license.properties.licensee"))
                .setId(LICENSEE);

        // Both date columns use this ISO-style pattern, and a null date renders as null instead of
        // reaching format.
        DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");

        grid.addColumn((ValueProvider<LicenseListingDto, LocalDate>) LicenseListingDto::getValidFrom,
                (ValueProvider<LocalDate, String>) date -> date == null ? null : dateTimeFormatter.format(date))
                .setCaption(Messages.message("license.properties.validFrom"))
                .setSortable(true)
                .setId(VALID_FROM);
        grid.addColumn((ValueProvider<LicenseListingDto, LocalDate>) LicenseListingDto::getValidTo,
                (ValueProvider<LocalDate, String>) date -> date == null ? null : dateTimeFormatter.format(date))
                .setCaption(Messages.message("license.properties.validTo"))
                .setSortable(true)
                .setId(VALID_TO);

        grid.addColumn(LicenseListingDto::getPermittedCpuCores)
                .setCaption(Messages.message("license.properties.permittedCpuCores"))
                .setId(PERMITTED_CPU_CORES);

        grid.addColumn(LicenseListingDto::getSpecialConditions)
                .setCaption(Messages.message("license.properties.specialConditions"))
                .setId(SPECIAL_CONDITIONS);

    }

    void clearFilters() {
        filterGrid.clearFilters();
    }

    /**
     * Fetches the provider again from the presenter instead of reusing the current one, then
     * refreshes all items and re-evaluates the remove button, since the row count it depends on
     * may have changed.
     */
    void refresh() {
        this.filterGrid.setDataProvider(presenter.getDataProvider());
        this.filterGrid.getDataProvider().refreshAll();
        removeButton.setEnabled(isSelectedItemsAndRequireRight());
    }

    /**
     * Both filter callbacks rebuild the whole predicate instead of adjusting one column, so
     * adding, changing or removing any filter has the same effect.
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
        // The cast assumes a ListDataProvider; any other provider throws ClassCastException here.
        ListDataProvider<LicenseListingDto> dataProvider = (ListDataProvider)filterGrid.getDataProvider();
        // Dropping earlier filters first leaves this predicate as the only one on the provider.
        dataProvider.clearFilters();
        // Filter values are read inside the predicate, so each evaluation uses what the grid holds
        // at that moment, not values captured when filter() ran.
        dataProvider.setFilter((SerializablePredicate<LicenseListingDto>)(dto) -> {
            String licenseNumberFilter = normalizeValue((String) filterGrid.getFilterValue(LICENSE_NUMBER));
            String licenseeFilter = normalizeValue((String) filterGrid.getFilterValue(LICENSEE));
            String specialConditionFilter = normalizeValue((String) filterGrid.getFilterValue(SPECIAL_CONDITIONS));

            String cpuFilter = normalizeValue((String) filterGrid.getFilterValue(PERMITTED_CPU_CORES));

            LocalDate validFromFilter = (LocalDate) filterGrid.getFilterValue(VALID_FROM);
            LocalDate validToFilter = (LocalDate) filterGrid.getFilterValue(VALID_TO);

            // A row passes only if every condition holds. Text columns match by substring, so
            // licence number "ABC-12" passes the filter "abc". A null filter becomes empty and
            // passes every row, while a null column value becomes empty and passes only an empty
            // filter.
            return normalizeValue(dto.getLicenseNumber()).contains(licenseNumberFilter)
                    &&
                    normalizeValue(dto.getLicensee()).contains(licenseeFilter)
                    &&
                    normalizeValue(dto.getSpecialConditions()).contains(specialConditionFilter)
                    &&
                    cpuFilterMatches(cpuFilter, dto.getPermittedCpuCores())
                    &&
                    validFromFilterMatches(validFromFilter, dto.getValidFrom())
                    &&
                    validToFilterMatches(validToFilter, dto.getValidTo());
        });
    }

    /**
     * Lower-casing both sides makes the substring match case-insensitive; String.toLowerCase uses
     * the default locale.
     */
    private String normalizeValue(String value) {
        return value == null ? "" : value.toLowerCase();
    }

    /**
     * Filter text that NumberUtils cannot read as a number, including empty text, turns this
     * condition off. With the filter "4", only rows whose core count is exactly 4 pass, and rows
     * with no count are dropped.
     */
    private boolean cpuFilterMatches(String cpuFilter, Integer dtoPermittedCores) {
        return ! NumberUtils.isCreatable(cpuFilter) || (dtoPermittedCores != null && dtoPermittedCores == Integer.parseInt(cpuFilter));
    }

    /**
     * Inclusive lower bound: with a filter date D, a licence starting on D or later passes, and
     * one starting earlier or with no start date does not.
     */
    private boolean validFromFilterMatches(LocalDate validFromFilter, LocalDate dtoValidFrom) {
        return validFromFilter == null || (dtoValidFrom != null && isAfterOrEquals(dtoValidFrom, validFromFilter));
    }

    /**
     * Inclusive upper bound: a licence ending on or before the filter date passes, and one with no
     * end date is excluded while this filter is set.
     */
    private boolean validToFilterMatches(LocalDate validToFilter, LocalDate dtoValidTo) {
        return validToFilter == null || (dtoValidTo != null && isBeforeOrEquals(dtoValidTo, validToFilter));
    }

    private boolean isAfterOrEquals(LocalDate dtoValidFrom, LocalDate validFromFilter) {
        return dtoValidFrom.equals(validFromFilter)
                || dtoValidFrom.isAfter(validFromFilter);
    }

    private boolean isBeforeOrEquals(LocalDate dtoValidTo, LocalDate validToFilter) {
        return dtoValidTo.equals(validToFilter)
                ||
                dtoValidTo.isBefore(validToFilter);
    }

    /**
     * Mutable row model for the grid; the view reads it through the getters and, on row click,
     * directly through its fields.
     */
    static class LicenseListingDto {
        private int id;
        private String licenseNumber;
        private String licensee;
        private LocalDate validFrom;
        private LocalDate validTo;
        private Integer permittedCpuCores;
        private String specialConditions;

        int getId() {
            return id;
        }

        void setId(int id) {
            this.id = id;
        }

        String getLicenseNumber() {
            return licenseNumber;
        }

        void setLicenseNumber(String licenseNumber) {
            this.licenseNumber = licenseNumber;
        }

        String getLicensee() {
            return licensee;
        }

        void setLicensee(String licensee) {
            this.licensee = licensee;
        }

        LocalDate getValidFrom() {
            return validFrom;
        }

        void setValidFrom(LocalDate validFrom) {
            this.validFrom = validFrom;
        }

        LocalDate getValidTo() {
            return validTo;
        }

        void setValidTo(LocalDate validTo) {
            this.validTo = validTo;
        }

        Integer getPermittedCpuCores() {
            return permittedCpuCores;
        }

        void setPermittedCpuCores(Integer permittedCpuCores) {
            this.permittedCpuCores = permittedCpuCores;
        }

        String getSpecialConditions() {
            return specialConditions;
        }

        void setSpecialConditions(String specialConditions) {
            this.specialConditions = specialConditions;
        }

        /**
         * id is left out, so two rows that differ only in id are equal; hashCode uses the same
         * fields to stay consistent with equals.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            LicenseListingDto that = (LicenseListingDto) o;
            return Objects.equals(licenseNumber, that.licenseNumber) &&
                    Objects.equals(licensee, that.licensee) &&
                    Objects.equals(validFrom, that.validFrom) &&
                    Objects.equals(validTo, that.validTo) &&
                    Objects.equals(permittedCpuCores, that.permittedCpuCores) &&
                    Objects.equals(specialConditions, that.specialConditions);
        }

        @Override
        public int hashCode() {
            return Objects.hash(licenseNumber, licensee, validFrom, validTo, permittedCpuCores, specialConditions);
        }
    }
}
