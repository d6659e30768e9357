package pl.dormezo.mpp.ui.domain.view;

import com.vaadin.spring.annotation.SpringComponent;
import com.vaadin.spring.annotation.UIScope;
import com.vaadin.ui.Component;
import com.vaadin.ui.Notification;

import java.util.List;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Autowired;

import pl.dormezo.mpp.mp.service.domain.DomainCacheService;
import pl.dormezo.mpp.mp.service.security.UserRoleChecker;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.ShowablePresenter;
import pl.dormezo.mpp.ui.UIUtils;
import pl.dormezo.mpp.ui.bus.Navigateable;
import pl.dormezo.mpp.ui.bus.event.ShowEventParameters;
import pl.dormezo.mpp.ui.bus.event.UpdateTreeParameters;
import pl.dormezo.mpp.ui.domain.view.collection.DomainCollectionPresenter;
import pl.dormezo.mpp.ui.domain.view.domaintree.ElementsChildrenProvider;
import pl.dormezo.mpp.ui.domain.view.element.DomainElementPresenter;
import pl.dormezo.mpp.ui.tree.TreeNode;

/**
 * The domain screen: the tree of the profile's domain on the left, the chosen collection or
 * element on the right (the top collections at first). Opened with a tree node (e.g. by a saved
 * filter), it opens that node.
 */
@SpringComponent
@UIScope
@Navigateable("/domain")
public class DomainPresentationPresenter implements ShowablePresenter {

    @Autowired
    private ElementsChildrenProvider elementsProvider;

    @Autowired
    private ObjectProvider<DomainCollectionPresenter> collectionPresenter;

    @Autowired
    private ObjectProvider<DomainElementPresenter> elementPresenter;

    @Autowired
    private DomainCacheService cacheService;

    private final DomainFilter filter = new DomainFilter();

    private DomainPresentationView view;

    private TreeNode shownNode;

    @Override
    public void showView(ShowEventParameters parameters) {
        if (!UserRoleChecker.hasAnyParamReadRight()) {
            Notification.show(Messages.message("authentication.login.accessDenied"), Notification.Type.WARNING_MESSAGE);
            parameters.setNavigationForbiden(true);
            return;
        }
        cacheService.invalidate();
        view = new DomainPresentationView(this);
        UIUtils.setMainContent(view);
        if (parameters.getOther() instanceof TreeNode) {
            openPath(((TreeNode) parameters.getOther()).getFullPath());
        } else {
            collectionPresenter.getObject().show(null);
        }
    }

    @Override
    public UpdateTreeParameters getUpdateTreeParameters(ShowEventParameters parameters) {
        return UpdateTreeParameters.createUnchangedPath();
    }

    public List<TreeNode> getDomainTree() {
        return elementsProvider.getRootNodes(filter);
    }

    public DomainFilter getDomainFilter() {
        return filter;
    }

    /**
     * Shows the node's collection or element.
     */
    public void nodeClickedAction(TreeNode node) {
        if (DomainElementPresenter.class.equals(node.getPresenterClass())) {
            elementPresenter.getObject().show(node);
        } else if (DomainCollectionPresenter.class.equals(node.getPresenterClass())) {
            collectionPresenter.getObject().show(node);
        }
    }

    /**
     * Puts the screen of a node (null: the top collections) on the right.
     */
    public void showContent(Component content, TreeNode node) {
        shownNode = node;
        if (view != null) {
            view.setContent(content);
        }
    }

    /**
     * Opens the tree down to the element at the path ("/coll[code]/") and shows it.
     */
    public void openPath(String path) {
        if (view == null) {
            return;
        }
        try {
            view.getTree().openTreeNode(path);
        } catch (RuntimeException e) {
            Notification.show(Messages.message("dov.notFound"), Notification.Type.WARNING_MESSAGE);
            return;
        }
        TreeNode node = view.getTree().selectNodeByPath(path);
        if (node != null) {
            nodeClickedAction(node);
        } else {
            Notification.show(Messages.message("dov.notFound"), Notification.Type.WARNING_MESSAGE);
        }
    }

    public void reloadTree() {
        if (view != null) {
            view.getTree().reloadTree();
        }
    }

    /**
     * Builds the screen shown again (after a change).
     */
    public void refreshContent() {
        if (shownNode == null) {
            collectionPresenter.getObject().show(null);
        } else {
            nodeClickedAction(shownNode);
        }
    }

    /**
     * The filter changed: the tree is built again.
     */
    void filterChanged() {
        if (view != null) {
            view.rebuildTree();
        }
    }
}
