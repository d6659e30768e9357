/*
 * Form for pasting a license key. Each change of the text area re-parses the key through the
 * presenter. A key that extracts and passes signature verification shows a details grid and
 * enables save; an emptied area removes the grid and disables save. Save sends the area's current
 * value to the presenter, and cancel asks it to return to the list. The text area is created
 * before the buttons, but its listener touches saveButton only on a later value change, after
 * initView has finished.
 */
package pl.dormezo.mpp.ui.mp.license;

import com.vaadin.data.HasValue;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Button;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.Notification;
import com.vaadin.ui.TextArea;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

import pl.dormezo.hyperon.runtime.license.HyperonLicenseDto;
import pl.dormezo.hyperon.ui.component.factory.PanelButtons;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.component.view.AbstractPanelView;

class LicenseAddView extends AbstractPanelView {

    private static final long serialVersionUID = -139426418037350999L;

    /**
     * Marked transient so the presenter is left out when the view is serialized.
     */
    private transient LicenseAddPresenter addPresenter;

    private VerticalLayout mainLayout;

    private TextArea licenseKeyTextArea;

    private GridLayout detailsLayout;

    private Button saveButton;

    private Button cancelButton;

    LicenseAddView(LicenseAddPresenter addPresenter) {
        super(Messages.message("license.add.body.caption"));
        this.addPresenter = addPresenter;
        initView();
    }

    private void initView() {
        setWidth(100f, Sizeable.Unit.PERCENTAGE);
        setHeightUndefined();

        mainLayout = createSectionLayout();
        addButtons();

        mainLayout.setSpacing(true);
        mainLayout.setMargin(true);
        addComponent(mainLayout);
    }

    private void addButtons() {
        saveButton = createSaveButton();
        cancelButton = createCancelButton();
        addButton(saveButton);
        addButton(cancelButton);
        buildButtons();
    }

    private Button createSaveButton() {
        // Save starts disabled, and only parseKey enables it, after a verified key. The lambda
        // reads the text area at click time.
        Button button = PanelButtons.createSaveButtonWithShortcut(90, "Z",
                (Button.ClickListener & Serializable) event -> addPresenter.saveLicense(licenseKeyTextArea.getValue()));
        button.setEnabled(false);
        return button;
    }

    private Button createCancelButton() {
        return PanelButtons.createDefaultCancelButton(
                (Button.ClickListener & Serializable) event -> addPresenter.cancelAddNewLicense());
    }

    private VerticalLayout createSectionLayout() {
        VerticalLayout layout = new VerticalLayout();
        layout.setSpacing(true);
        layout.setMargin(true);

        licenseKeyTextArea = createLicenseKeyTextArea();
        layout.addComponent(licenseKeyTextArea);

        return layout;
    }

    private TextArea createLicenseKeyTextArea() {
        TextArea licenseKeyArea = new TextArea(Messages.message("license.add.code.textArea.caption"));
        licenseKeyArea.setSizeFull();
        licenseKeyArea.addValueChangeListener((HasValue.ValueChangeListener & Serializable) this::licenceTextChangeEvent);
        return licenseKeyArea;
    }

    private void licenceTextChangeEvent(HasValue.ValueChangeEvent<String> event) {
        String licenseKey = event.getValue();
        // isEmpty is true for both null and the empty string, so a cleared area takes this branch.
        if (StringUtils.isEmpty(licenseKey)) {
            // detailsLayout stays null until the first verified key, so this guard skips removal
            // when no grid was ever built.
            if (detailsLayout != null) {
                mainLayout.removeComponent(detailsLayout);
            }
            saveButton.setEnabled(false);
        } else {
            parseKey(licenseKey);
        }
    }

    private void parseKey(String key) {
        HyperonLicenseDto license = extractLicenseFromKey(key);
        if (isVerified(license)) {
            // getComponentIndex returns -1 when the grid is not in mainLayout, either because it
            // was never built or because it was removed after the area was emptied. Only then is a
            // new grid built from this license. While a grid is shown, a later verified key leaves
            // that grid in place.
            if (mainLayout.getComponentIndex(detailsLayout) == -1) {
                detailsLayout = LicenseLayoutUtils.createDetailsLayout(license);
                mainLayout.addComponent(detailsLayout);
            }
            saveButton.setEnabled(true);
        } else {
            // Any failed key, including one that could not be extracted, shows an error
            // notification on every change and disables save. A grid shown for an earlier key is
            // not removed here.
            Notification.show(Messages.message("license.add.licenseKey.not.verified"), Notification.Type.ERROR_MESSAGE);
            saveButton.setEnabled(false);
        }
    }

    private HyperonLicenseDto extractLicenseFromKey(String key) {
        return addPresenter.extractLicenseFromKey(key);
    }

    private boolean isVerified(HyperonLicenseDto license) {
        // A null from a malformed key short-circuits the check, so verify is never called with
        // null.
        return license != null && addPresenter.verify(license);
    }
}
