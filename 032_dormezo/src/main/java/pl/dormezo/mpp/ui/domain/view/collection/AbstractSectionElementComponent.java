package pl.dormezo.mpp.ui.domain.view.collection;

import com.vaadin.v7.ui.Table;

import pl.dormezo.mpp.mp.api.dto.domain.DomainElementBasicDto;
import pl.dormezo.mpp.ui.tree.TreeNode;
import pl.dormezo.mpp.util.ui.AbstractListView;
import pl.dormezo.mpp.util.ui.AbstractTableWithEdition;
import pl.dormezo.mpp.util.ui.AccordionSection;

/**
 * A section of a domain screen (a collection's elements, an element's attributes): its accordion
 * section, its table, and the presenter acting for it.
 */
public abstract class AbstractSectionElementComponent extends AbstractListView {

    private static final long serialVersionUID = 1L;

    protected transient DomainCollectionActionProvider presenter;

    /**
     * The tree node the section belongs to (a collection node), or null.
     */
    protected transient TreeNode parent;

    protected transient AbstractTableWithEdition<DomainElementBasicDto> internalEdition;

    protected Table table;

    protected AccordionSection section;

    protected AbstractSectionElementComponent(DomainCollectionActionProvider presenter, TreeNode parent) {
        this.presenter = presenter;
        this.parent = parent;
    }

    /**
     * Builds the section around the body.
     */
    protected abstract void initSection();

    /**
     * Maximizing a section hides the others; this shows it as one among them again.
     */
    public void restore() {
        if (section != null) {
            section.openWithoutMaximized();
        }
    }
}
