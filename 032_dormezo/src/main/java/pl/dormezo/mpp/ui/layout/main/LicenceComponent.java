/*
 * Shows the build's licence text and licence message from the version label as two undefined-size
 * labels, styled to sit left and right in a CSS layout.
 */
package pl.dormezo.mpp.ui.layout.main;

import com.vaadin.ui.CssLayout;
import com.vaadin.ui.CustomComponent;
import com.vaadin.ui.Label;

import lombok.EqualsAndHashCode;
import pl.dormezo.hyperon.ui.component.factory.Labels;
import pl.dormezo.mpp.util.ui.BuildVersionLabel;

@EqualsAndHashCode(callSuper = false)
class LicenceComponent extends CustomComponent {

    private static final long serialVersionUID = 5531094388054039767L;

    private CssLayout licenceLayout = new CssLayout();

    LicenceComponent(BuildVersionLabel applicationVersion) {
        setWidthUndefined();
        setStyleName("licence");
        setCompositionRoot(licenceLayout);

        Label licenceLabel = Labels.undefinedSizeLabelWithText(applicationVersion.getLicense());
        // The style names label-left and label-right set where each text sits; the layout itself
        // adds no positioning.
        licenceLabel.addStyleName("label-left");
        licenceLayout.addComponent(licenceLabel);

        Label messageLabel = Labels.undefinedSizeLabelWithText(applicationVersion.getLicenseMessage());
        messageLabel.addStyleName("label-right");
        licenceLayout.addComponent(messageLabel);
    }
}
