/*
 * Drives the add-license screen: showView builds a fresh LicenseAddView wired back to this
 * presenter. As the key text changes, the view calls extractLicenseFromKey and verify here, and
 * its buttons call saveLicense or cancelAddNewLicense. Both exit paths fire a show event for
 * LicenseListPresenter on the shared event bus; saving also attaches the stored license. The bean
 * is UI-scoped, so each browser UI gets its own instance and addView is replaced on every
 * showView.
 */
package pl.dormezo.mpp.ui.mp.license;

import com.vaadin.spring.annotation.SpringComponent;
import com.vaadin.spring.annotation.UIScope;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

import pl.dormezo.hyperon.runtime.license.HyperonLicenseDto;
import pl.dormezo.hyperon.runtime.license.LicenseSignatureService;
import pl.dormezo.hyperon.runtime.license.LicenseSignatureServiceImpl;
import pl.dormezo.mpp.domain.license.LicenseExtractor;
import pl.dormezo.mpp.domain.license.MalformedLicenseException;
import pl.dormezo.mpp.ui.ShowablePresenter;
import pl.dormezo.mpp.ui.UIUtils;
import pl.dormezo.mpp.ui.bus.EventBus;
import pl.dormezo.mpp.ui.bus.Navigateable;
import pl.dormezo.mpp.ui.bus.event.Event;
import pl.dormezo.mpp.ui.bus.event.ShowEventParameters;
import pl.dormezo.mpp.ui.bus.event.UpdateTreeParameters;

@SpringComponent
@UIScope
@Navigateable("/licenses/add")
public class LicenseAddPresenter implements ShowablePresenter {

    private static final Logger logger = LoggerFactory.getLogger(LicenseListPresenter.class);

    private LicenseManager licenseManager;

    private EventBus eventBus;

    private LicenseSignatureService signatureService;

    private LicenseExtractor licenseExtractor;

    private LicenseAddView addView;

    @Autowired
    public LicenseAddPresenter(LicenseManager licenseManager, EventBus eventBus) {
        this.licenseManager = licenseManager;
        this.eventBus = eventBus;
        // The signature service and extractor are built here rather than injected, so each
        // presenter instance owns its own pair.
        signatureService = new LicenseSignatureServiceImpl();
        licenseExtractor = new LicenseExtractor();
    }

    @Override
    public void showView(ShowEventParameters parameters) {
        // A new view on each show means the screen always reopens with an empty text area and a
        // disabled save button.
        addView = new LicenseAddView(this);
        UIUtils.setMainContent(addView);
    }

    @Override
    public UpdateTreeParameters getUpdateTreeParameters(ShowEventParameters parameters) {
        // An unchanged path leaves the navigation tree as it was when this screen opens.
        return UpdateTreeParameters.createUnchangedPath();
    }

    /**
     * A malformed key yields null rather than an exception, and the view treats null as not
     * verified.
     */
    HyperonLicenseDto extractLicenseFromKey(String key) {
        HyperonLicenseDto license = null;
        try {
            license = licenseExtractor.extract(key);
        } catch (MalformedLicenseException e) {
            // The message names the begin and end marker lines that the extractor expects around
            // the key body.
            logger.debug("key:{} is not well formed, it should contain {} and {} lines",
                    key,
                    "---- BEGIN LICENSE ----",
                    "---- END LICENSE ----");
        }
        return license;
    }

    boolean verify(HyperonLicenseDto license) {
        return signatureService.verify(license);
    }

    void saveLicense(String licenseKey) {
        // The manager receives the raw key text, not the parsed DTO. The DTO it returns goes into
        // the show event so the list screen gets the saved license.
        HyperonLicenseDto savedLicense = licenseManager.save(licenseKey);
        eventBus.fireEvent(Event.newShowEvent(LicenseListPresenter.class, savedLicense));
    }

    void cancelAddNewLicense() {
        eventBus.fireEvent(Event.newShowEvent(LicenseListPresenter.class));
    }
}
