/*
 * Shows one stored licence. showView takes the licence passed with the navigation event, keeps it
 * in a field and builds the view, which reads it back through getLicense and generateLicenseCode.
 * The key is rebuilt from the licence by the extractor rather than read from storage.
 */
package pl.dormezo.mpp.ui.mp.license;

import com.vaadin.spring.annotation.SpringComponent;
import com.vaadin.spring.annotation.UIScope;

import pl.dormezo.hyperon.runtime.license.HyperonLicenseDto;
import pl.dormezo.mpp.domain.license.LicenseExtractor;
import pl.dormezo.mpp.ui.ShowablePresenter;
import pl.dormezo.mpp.ui.UIUtils;
import pl.dormezo.mpp.ui.bus.event.ShowEventParameters;
import pl.dormezo.mpp.ui.bus.event.UpdateTreeParameters;

/**
 * One stored licence, with its key to copy.
 */
@SpringComponent
@UIScope
public class LicenseDetailsPresenter implements ShowablePresenter {

    private final LicenseExtractor licenseExtractor = new LicenseExtractor();

    private HyperonLicenseDto license;

    @Override
    public void showView(ShowEventParameters parameters) {
        // Set before the view is built, so getLicense returns this licence from then on.
        license = (HyperonLicenseDto) parameters.getOther();
        LicenseDetailsView view = new LicenseDetailsView(this);
        view.initView();
        UIUtils.setMainContent(view);
    }

    @Override
    public UpdateTreeParameters getUpdateTreeParameters(ShowEventParameters parameters) {
        return UpdateTreeParameters.createUnchangedPath();
    }

    HyperonLicenseDto getLicense() {
        return license;
    }

    /**
     * The licence's key, as it was added.
     */
    String generateLicenseCode() {
        return licenseExtractor.toKey(license);
    }
}
