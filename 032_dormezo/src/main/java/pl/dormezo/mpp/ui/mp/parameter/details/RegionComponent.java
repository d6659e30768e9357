package pl.dormezo.mpp.ui.mp.parameter.details;

import com.vaadin.icons.VaadinIcons;
import com.vaadin.ui.Button;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.Label;

import org.apache.commons.lang3.StringUtils;

import pl.dormezo.mpp.ui.Messages;

/**
 * The region version an element belongs to, with a button that attaches one (none yet) or detaches it; the button is
 * offered only for a stored element being viewed by a user with write access.
 */
public class RegionComponent extends CssLayout {

    private static final long serialVersionUID = 1L;

    public RegionComponent(VisibilityInfoProvider visibility, String regionString, Button.ClickListener regionAction) {
        addStyleName("region-component");
        Label caption = new Label(Messages.message("region.region"));
        caption.addStyleName("bold");
        addComponent(caption);
        boolean hasRegion = StringUtils.isNotEmpty(regionString);
        addComponent(new Label(hasRegion ? regionString : Messages.message("region.none")));
        Button button = new Button(Messages.message(hasRegion ? "region.detach" : "region.attach"), regionAction);
        button.setIcon(hasRegion ? VaadinIcons.UNLINK : VaadinIcons.LINK);
        button.addStyleName("link");
        button.setVisible(!visibility.getEditModeSupp().getAsBoolean() && !visibility.getNewElementSupp().getAsBoolean()
                && !visibility.getArchiveModeSupp().getAsBoolean());
        button.setEnabled(visibility.getWriteAccessSupp().getAsBoolean());
        addComponent(button);
    }
}
