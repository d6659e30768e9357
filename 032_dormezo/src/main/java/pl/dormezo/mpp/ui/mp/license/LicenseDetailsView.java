/*
 * Panel that shows a license's details in an accordion section, with a section button that asks
 * the presenter for the license code and opens it in a LicenseCodeWindow. Unlike LicenseAddView,
 * the constructor builds nothing, so initView must be called afterwards. By then the presenter's
 * getLicense must return a license, because the details grid reads its fields directly.
 */
package pl.dormezo.mpp.ui.mp.license;

import com.vaadin.ui.Button;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;

import pl.dormezo.hyperon.ui.component.factory.Sections;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.UIToolKit;
import pl.dormezo.mpp.ui.component.view.AbstractPanelView;
import pl.dormezo.mpp.util.ui.AccordionSection;

/**
 * View with license details with button to show license code.
 */
class LicenseDetailsView extends AbstractPanelView {

    private transient LicenseDetailsPresenter detailsPresenter;

    private VerticalLayout mainLayout;

    private AccordionSection detailsSection;

    private Button generateLicenseCodeButton;

    /**
     * Only stores the presenter; no components exist until initView runs.
     */
    LicenseDetailsView(LicenseDetailsPresenter presenter) {
        this.detailsPresenter = presenter;
    }

    void initView() {
        setSizeFull();
        mainLayout = new VerticalLayout();
        detailsSection = createDetailsSection();
        mainLayout.addComponent(detailsSection);
        // An expand ratio of 1 makes the section fill the full-size main layout.
        mainLayout.setExpandRatio(detailsSection, 1F);

        mainLayout.setStyleName("background");
        mainLayout.setSizeFull();
        setContent(mainLayout);
    }

    private AccordionSection createDetailsSection() {
        AccordionSection detailsSection = Sections.newSectionWithBody(
                LicenseLayoutUtils.createDetailsLayout(detailsPresenter.getLicense()), Messages.message("license.details.body.caption"));
        generateLicenseCodeButton = createGenerateLicenseCodeButton();
        detailsSection.addSectionButton(generateLicenseCodeButton);
        return detailsSection;
    }

    private Button createGenerateLicenseCodeButton() {
        return UIToolKit.newButton()
                .withCaption(Messages.message("license.details.generate.license.code"))
                .withClickListener((Button.ClickListener & Serializable) event -> {
                    // The code is generated again on each click, and each click opens another
                    // window on the current UI.
                    String licenseCode = detailsPresenter.generateLicenseCode();
                    UI.getCurrent().addWindow(new LicenseCodeWindow(licenseCode));
                })
                .build();
    }
}
