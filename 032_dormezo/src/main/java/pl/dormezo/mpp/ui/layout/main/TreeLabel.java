package pl.dormezo.mpp.ui.layout.main;

import com.vaadin.ui.Label;

/**
 * The caption of a node of the studio's trees.
 */
public class TreeLabel extends Label {

    private static final long serialVersionUID = 1L;

    public TreeLabel(String caption) {
        super(caption);
        addStyleName("tree-label");
    }
}
