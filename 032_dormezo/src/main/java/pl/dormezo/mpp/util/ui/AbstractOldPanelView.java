package pl.dormezo.mpp.util.ui;

import pl.dormezo.mpp.ui.component.view.AbstractPanelView;

/**
 * A panel view of the older forms (v7 field groups): title, button row and content.
 */
public abstract class AbstractOldPanelView extends AbstractPanelView {

    private static final long serialVersionUID = 1L;

    protected AbstractOldPanelView(String caption) {
        super(caption);
    }
}
