/*
 * Backs the licence list screen: it loads the stored licences, turns each one into a listing row
 * and gives the view a data provider over them. Adding opens the add screen through the event bus.
 * Clicking a row opens the details screen with the licence loaded by id. Deleting removes the rows
 * and rebuilds the provider. Each reload replaces the provider object, so the view is refreshed
 * after a delete to pick up the new one.
 */
package pl.dormezo.mpp.ui.mp.license;

import com.vaadin.data.provider.ListDataProvider;
import com.vaadin.spring.annotation.SpringComponent;
import com.vaadin.spring.annotation.UIScope;
import com.vaadin.ui.Notification;

import java.time.LocalDate;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;

import pl.dormezo.hyperon.runtime.license.HyperonLicenseDto;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.ShowablePresenter;
import pl.dormezo.mpp.ui.UIUtils;
import pl.dormezo.mpp.ui.bus.EventBus;
import pl.dormezo.mpp.ui.bus.Navigateable;
import pl.dormezo.mpp.ui.bus.event.Event;
import pl.dormezo.mpp.ui.bus.event.ShowEventParameters;
import pl.dormezo.mpp.ui.bus.event.UpdateTreeParameters;

/**
 * The stored licences: list, open one, add a key, remove.
 */
@SpringComponent
@UIScope
@Navigateable("/licenses")
public class LicenseListPresenter implements ShowablePresenter {

    @Autowired
    private LicenseManager licenseManager;

    @Autowired
    private EventBus eventBus;

    /**
     * Set by showView; deleteLicenses refreshes it, so showView must have run first.
     */
    private LicenseListView view;

    private ListDataProvider<LicenseListView.LicenseListingDto> dataProvider;

    @Override
    public void showView(ShowEventParameters parameters) {
        // Reload runs first so that the view, built next, gets the fresh provider from
        // getDataProvider.
        reload();
        view = new LicenseListView(this);
        UIUtils.setMainContent(view);
        // When the event carries a licence, a success message with its number is shown.
        if (parameters.getOther() instanceof HyperonLicenseDto) {
            Notification.show(Messages.message("license.add.success", ((HyperonLicenseDto) parameters.getOther()).getLicenseNumber()));
        }
    }

    @Override
    public UpdateTreeParameters getUpdateTreeParameters(ShowEventParameters parameters) {
        return UpdateTreeParameters.createUnchangedPath();
    }

    ListDataProvider<LicenseListView.LicenseListingDto> getDataProvider() {
        return dataProvider;
    }

    void addNewLicense() {
        eventBus.fireEvent(Event.newShowEvent(LicenseAddPresenter.class));
    }

    void deleteLicenses(List<Integer> ids) {
        // After deleting, the provider is rebuilt from the database and then the view redraws.
        licenseManager.delete(ids);
        reload();
        view.refresh();
    }

    void showLicense(String licenseNumber, int id) {
        // The licence is loaded by id at click time and passed along for the details screen to
        // show.
        eventBus.fireEvent(Event.newShowEvent(LicenseDetailsPresenter.class, licenseManager.get(id)));
    }

    private void reload() {
        dataProvider = new ListDataProvider<>(licenseManager.getAll().stream().map(LicenseListPresenter::toListing)
                .collect(Collectors.toList()));
    }

    /**
     * Copies the fields the list shows and turns the two validity dates into LocalDate.
     */
    private static LicenseListView.LicenseListingDto toListing(HyperonLicenseDto license) {
        LicenseListView.LicenseListingDto dto = new LicenseListView.LicenseListingDto();
        dto.setId(license.getId());
        dto.setLicenseNumber(license.getLicenseNumber());
        dto.setLicensee(license.getLicensee());
        dto.setValidFrom(toLocalDate(license.getValidFrom()));
        dto.setValidTo(toLocalDate(license.getValidTo()));
        dto.setPermittedCpuCores(license.getPermittedCpuCores());
        dto.setSpecialConditions(license.getSpecialConditions());
        return dto;
    }

    private static LocalDate toLocalDate(Date date) {
        // A null date stays null; otherwise the date's millisecond value is read as a calendar day
        // in the JVM's default time zone.
        return date == null ? null : new java.sql.Date(date.getTime()).toLocalDate();
    }
}
