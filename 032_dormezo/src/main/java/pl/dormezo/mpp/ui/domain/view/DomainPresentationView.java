/*
 * Lays out the domain screen as a split panel: the left quarter holds the filter controls above
 * the domain tree, and the rest holds the content panel. Each filter control writes its new value
 * into the presenter's DomainFilter object and then calls filterChanged, so the presenter reads
 * the filter state from that shared object. rebuildTree replaces the tree with a new DomainTree
 * over the same presenter, getTree returns whichever tree is current, and setContent swaps what
 * the right-hand panel shows.
 */
package pl.dormezo.mpp.ui.domain.view;

import com.vaadin.shared.ui.ValueChangeMode;
import com.vaadin.ui.Button;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalSplitPanel;
import com.vaadin.ui.Panel;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;

import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.domain.view.domaintree.DomainTree;

/**
 * The domain screen: a filter and the domain tree on the left, the screen of the chosen node on
 * the right.
 */
class DomainPresentationView extends HorizontalSplitPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Marked transient so that serializing the view does not serialize the presenter with it.
     */
    private final transient DomainPresentationPresenter presenter;

    private final Panel treePanel = new Panel();

    private final Panel contentPanel = new Panel();

    private DomainTree tree;

    DomainPresentationView(DomainPresentationPresenter presenter) {
        this.presenter = presenter;
        setSizeFull();
        setSplitPosition(25, Unit.PERCENTAGE);
        // This one filter instance is read once and changed in place by every listener below, so
        // the presenter always sees the latest settings through it.
        DomainFilter filter = presenter.getDomainFilter();
        TextField text = new TextField();
        text.setPlaceholder(Messages.message("common.filter"));
        text.setWidth(100, Unit.PERCENTAGE);
        // LAZY mode fires the change only after typing pauses, so filterChanged does not run on
        // each keystroke.
        text.setValueChangeMode(ValueChangeMode.LAZY);
        // A filter that is not set yet is shown as an empty field instead of null.
        text.setValue(filter.getFilter() == null ? "" : filter.getFilter());
        text.addValueChangeListener(event -> {
            filter.setFilter(event.getValue());
            presenter.filterChanged();
        });
        CheckBox empty = new CheckBox(Messages.message("dov.filter.withEmpty"), filter.isWithEmptyChildren());
        empty.addValueChangeListener(event -> {
            filter.setWithEmptyChildren(event.getValue());
            presenter.filterChanged();
        });
        CheckBox names = new CheckBox(Messages.message("dov.filter.withName"), filter.isWithName());
        names.addValueChangeListener(event -> {
            filter.setWithName(event.getValue());
            // Whichever way the name box is changed, withCode is set to true, so turning names off
            // never turns codes off.
            filter.setWithCode(true);
            presenter.filterChanged();
        });
        // The intersection cast makes the lambda Serializable, so the listener can be serialized
        // together with the button.
        Button refresh = new Button(Messages.message("common.refresh"), (Button.ClickListener & Serializable) event -> presenter.filterChanged());
        refresh.addStyleName("link");
        VerticalLayout left = new VerticalLayout(text, empty, names, refresh, treePanel);
        left.setSizeFull();
        left.setMargin(false);
        // The tree panel takes all the height left over below the controls.
        left.setExpandRatio(treePanel, 1);
        treePanel.setSizeFull();
        // The first tree is built here, because DomainTree needs the presenter that was set at the
        // start of the constructor.
        rebuildTree();
        contentPanel.setSizeFull();
        contentPanel.addStyleName("borderless");
        setFirstComponent(left);
        setSecondComponent(contentPanel);
        setId("domain-presentation");
    }

    /**
     * The panel gets a new tree each time, so a reference kept to the old tree no longer matches
     * what is shown; callers should fetch the current one through getTree.
     */
    void rebuildTree() {
        tree = new DomainTree(presenter);
        treePanel.setContent(tree);
    }

    DomainTree getTree() {
        return tree;
    }

    void setContent(Component content) {
        contentPanel.setContent(content);
    }
}
