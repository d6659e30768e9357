package pl.dormezo.mpp.ui.bus.actions;

import pl.dormezo.mpp.ui.bus.EventBus;
import pl.dormezo.mpp.ui.bus.event.Event;
import pl.dormezo.mpp.ui.domain.view.DomainPresentationPresenter;
import pl.dormezo.mpp.ui.tree.TreeNode;

/**
 * Opens the domain screen at a node (e.g. an element a saved filter names).
 */
public class DomainTreeAction {

    private final EventBus eventBus;

    private final TreeNode node;

    public DomainTreeAction(EventBus eventBus, TreeNode node) {
        this.eventBus = eventBus;
        this.node = node;
    }

    public void process() {
        eventBus.fireEvent(Event.newShowEvent(DomainPresentationPresenter.class, node));
    }
}
