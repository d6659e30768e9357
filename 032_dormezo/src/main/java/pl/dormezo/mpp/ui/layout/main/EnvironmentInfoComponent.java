/*
 * Shows a single label with the environment name, if there is one, followed by the application
 * build version.
 */
package pl.dormezo.mpp.ui.layout.main;

import com.vaadin.ui.CustomComponent;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;

import lombok.EqualsAndHashCode;
import pl.dormezo.hyperon.ui.component.factory.Labels;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.util.ui.BuildVersionLabel;

@EqualsAndHashCode(callSuper = false)
class EnvironmentInfoComponent extends CustomComponent {

    private static final long serialVersionUID = 5531094388054039767L;

    private HorizontalLayout environmentLayout = new HorizontalLayout();

    EnvironmentInfoComponent(String environment, BuildVersionLabel applicationVersion) {
        setWidthUndefined();
        setStyleName("environment");
        setCompositionRoot(environmentLayout);

        Label version = Labels.undefinedSizeLabelWithText(infoLabel(environment, applicationVersion));
        environmentLayout.addComponent(version);
    }

    /**
     * With environment "TEST" the text is the localized environment caption, then " TEST", then a
     * space and the version. With a null environment it is only a space followed by the version.
     */
    private String infoLabel(String environment, BuildVersionLabel applicationVersion) {
        StringBuilder sb = new StringBuilder();
        if (environment != null) {
            sb.append(Messages.message("mpp.environment"));
            sb.append(" ");
            sb.append(environment);
        }
        sb.append(" ");
        sb.append(applicationVersion.getVersion());
        return sb.toString();
    }

}
