/*
 * Shows the domain as a lazily loaded Vaadin 7 tree that fetches a node's children the first time
 * it is expanded. Each added node is indexed in localCache by its full path, or for references by
 * the path built from its parent, and each expanded path is remembered in expandPath. reloadTree
 * and reloadNode rebuild all or part of the tree, then re-expand the remembered paths that still
 * exist and drop the rest. Clicks go to the presenter, and a click on a reference opens and
 * selects the node it points to instead.
 */
package pl.dormezo.mpp.ui.domain.view.domaintree;

import com.vaadin.ui.Notification;
import com.vaadin.v7.event.ItemClickEvent;
import com.vaadin.v7.ui.Tree;

import java.io.Serializable;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.mpp.mp.api.exception.MpException;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.domain.view.DomainPresentationPresenter;
import pl.dormezo.mpp.ui.domain.view.collection.PathResolver;
import pl.dormezo.mpp.ui.tree.TreeNode;

public class DomainTree extends Tree {
    private static final long serialVersionUID = -9051044234181549681L;

    private static final Logger LOGGER = LoggerFactory.getLogger(DomainTree.class);

    private transient DomainPresentationPresenter presenter;
    /**
     * Maps full paths to the nodes currently in the tree. Lookups by path, as in expandNodeBy and
     * selectNodeByPath, fail or return null for anything not loaded yet.
     */
    private transient Map<String, TreeNode> localCache = new ConcurrentHashMap<>();
    private Set<String> rootPath = new LinkedHashSet<>();
    /**
     * Insertion order matters here. A parent is expanded before its children, so replaying the set
     * reopens parents first and puts each child in localCache before its own path is looked up.
     */
    private Set<String> expandPath = new LinkedHashSet<>();

    public DomainTree(DomainPresentationPresenter presenter) {
        this.presenter = presenter;
        init();
    }

    private void init() {
        setImmediate(true);
        setSelectable(false);
        addListeners();
        addRootNodes();
        // Marks broken nodes with the errorFont style; addElement replaces this generator with one
        // that also applies a node's own style.
        setItemStyleGenerator((ItemStyleGenerator & Serializable) (source, itemId) -> {
            if (((TreeNode) itemId).isBroken())
                return "errorFont";
            else
                return null ;
        });
    }


    private void addRootNodes() {
        List<TreeNode> nodes = presenter.getDomainTree();
        // Clears the cache, the root set and all items first so the rebuild keeps no stale nodes.
        // expandPath is kept so the old expansions can be replayed.
        allClear();
        // add root elements to the "localCache"
        for (TreeNode treeNode : nodes) {
            rootPath.add(treeNode.getFullPath());
            addElement(treeNode);
        }
    }

    private void allClear() {
        rootPath.clear();
        localCache.clear();
        removeAllItems();
    }


    private void addElement(TreeNode newElement) {
        addItem(newElement);
        if(newElement.getIcon() != null) {
            setItemIcon(newElement, newElement.getIcon());
        }
        // Broken nodes take errorFont ahead of any style of their own, such as the
        // collection-element style set by CollectionChildrenProvider.
        setItemStyleGenerator((ItemStyleGenerator & Serializable) (source, itemId) -> {
            if(itemId instanceof TreeNode && ((TreeNode) itemId).isBroken()) {
                return "errorFont";
            }
            if(itemId instanceof TreeNode && StringUtils.isNotBlank(((TreeNode) itemId).getStyle())) {
                return ((TreeNode) itemId).getStyle();
            }
            return null;
        });
        TreeNode parent = newElement.getParentNode();
        if (parent != null) {
            // The parent must allow children before setParent can attach the node under it.
            setChildrenAllowed(parent, true);
            setParent(newElement, parent);
        }
        // put an element to local cache for faster searching
        if(newElement.isReference()) {
            localCache.put(newElement.getFullPathByParent(), newElement);
        }
        else {
            localCache.put(newElement.getFullPath(), newElement);
        }

    }

    private void addListeners() {
        addItemClickListener(new TreeItemClickListener());
        //load children of the child element
        addExpandListener((ExpandListener & Serializable) event -> {
            TreeNode treeElement = (TreeNode) event.getItemId();
            if(!treeElement.isReference()) {
                expandItem(treeElement);
            }
        });
    }

    @Override
    public boolean expandItem(Object itemId) {
        // The path is recorded on every expansion. Children are loaded and added only when the
        // node reports them as not yet loaded, and in that case the node is also selected.
        boolean forceSelect = false;
        if (itemId != null) {
            TreeNode element = (TreeNode) itemId;
            expandPath.add(element.getFullPath());
            if (!element.isChildLoaded()) {
                forceSelect = true;
                element.loadChildren(presenter.getDomainFilter());
                for (TreeNode child : element.getChilds()) {
                    addElement(child);
                }
            }
        }
        boolean result = super.expandItem(itemId);
        if(forceSelect) {
            select(itemId);
        }
        return result;
    }
    public TreeNode expandNodeBy(String fullPathOfNode) {
        // Only nodes already loaded into localCache can be found, so callers such as openTreeNode
        // expand the ancestors first.
        TreeNode node = localCache.get(fullPathOfNode);
        if(node == null) {
            throw new MpException("Nie znaleziono pozycji drzewa o adresie " + fullPathOfNode);
        }
        expandItem(node);
        return node;
    }

    public Object reloadTree() {
        addRootNodes();
        // Paths missing after the rebuild are collected and removed only after the loop, since
        // expandPath cannot be changed while it is being iterated.
        Set<String> pathToRemove = new HashSet<>();
        for (String fullPathOfNode : expandPath) {
            expandOrFindUnused(pathToRemove, fullPathOfNode);
        }
        removeUnused(pathToRemove);
        return getValue();
    }

    public void reloadNode(String fullPath) {
        TreeNode node = localCache.get(fullPath);
        if (node == null) {
            throw new MpException("Nie znaleziono pozycji drzewa o adresie " + fullPath);
        }
        // Descendants are removed from both the tree and localCache before the children list is
        // cleared. The node is then expanded again so expandItem can load its current children.
        for (TreeNode child : node.getChilds()) {
            removeItemRecursively(child);
        }
        node.clearChildren();
        expandItem(node);
        expandStillExistingChild(node);
    }

    private void expandStillExistingChild(TreeNode node) {
        Set<String> pathToRemove = new HashSet<>();
        // Only remembered paths under this node's element path are replayed, so other expanded
        // branches are left untouched.
        String prefix = PathResolver.getElementPath(node);
        for (String fullPathOfNode : expandPath) {
            if (fullPathOfNode.startsWith(prefix)) {
                expandOrFindUnused(pathToRemove, fullPathOfNode);
            }
        }
        removeUnused(pathToRemove);
    }

    private void removeUnused(Set<String> pathToRemove) {
        if (!pathToRemove.isEmpty()) {
            expandPath.removeAll(pathToRemove);
        }
    }

    private void expandOrFindUnused(Set<String> pathToRemove, String fullPathOfNode) {
        if (localCache.containsKey(fullPathOfNode)) {
            expandNodeBy(fullPathOfNode);
        } else {
            pathToRemove.add(fullPathOfNode);
        }
    }

    private void removeItemRecursively(TreeNode parent) {
        List<TreeNode> children = parent.getChilds();
        for (TreeNode node : children) {
            removeItemRecursively(node);
        }
        // Children are removed first, and the cache key is chosen the same way addElement chose
        // it, so each entry added for the subtree is removed.
        localCache.remove(parent.isReference() ? parent.getFullPathByParent() : parent.getFullPath());
        removeItem(parent);
    }


    public TreeNode selectNodeByPath(String fullPath) {
        // Returns null and leaves the selection unchanged when the path is not loaded.
        TreeNode node = localCache.get(fullPath);
        if(node != null) {
            select(node);
        }
        return node;
    }


    private final class TreeItemClickListener implements ItemClickEvent.ItemClickListener {
        private static final long serialVersionUID = -4224382826037875668L;

        @Override
        public void itemClick(ItemClickEvent event) {
            TreeNode node = (TreeNode) event.getItemId();
            if (node.isReference()) {
                processReference(node);
            } else {
                presenter.nodeClickedAction(node);
                select(node);
            }
        }

        private void processReference(TreeNode node) {
            if (node.isReference()) {
                if(node.isBroken()) {
                    Notification.show(Messages.message("common.reference.broken"));
                } else {
                    // The reference's full path is its target's path, so opening it loads the
                    // target's ancestors and the target itself into localCache before the lookup
                    // below. Selection then moves from the link to the target.
                    openTreeNode(node.getFullPath());
                    TreeNode realNode = localCache.get(node.getFullPath());
                    unselect(node);
                    select(realNode);
                    presenter.nodeClickedAction(realNode);
                }
            }
        }
    }

    private void expandNodeViaPath(StringBuilder fullPath, String path) {
        if (StringUtils.isNotBlank(path)) {
            // Expands the collection part before the bracketed element, a step skipped when the
            // full element path was already expanded.
            optionalyExpandCollection(fullPath, path);
            fullPath.append(path);
            fullPath.append("/");
            expandNodeBy(fullPath.toString());
        }
    }

    private void optionalyExpandCollection(StringBuilder fullPath, String path) {
        if (!expandPath.contains(fullPath.toString() + path + "/")) {
            // For b[1] after /a/, the collection path is /a/b/; a segment without a bracket is
            // used whole.
            String tmpExpandPath = fullPath.toString() + (path.contains("[") ? path.substring(0, path.indexOf('[')) : path) + "/";
            try {
                expandNodeBy(tmpExpandPath);
            } catch (MpException e) {
                // Invisible collections have no node of their own, so a missing collection path is
                // expected and only logged.
                LOGGER.debug("suppress invisible collection: {}", e.getMessage());
            }
        }
    }

    public void openTreeNode(String fullPath) {
        // Walks the path one segment at a time. /a/b[1]/ splits into an empty segment, which is
        // skipped, then a and b[1]. That expands /a/, then /a/b/ if it exists, then /a/b[1]/, and
        // a missing element node makes expandNodeBy throw MpException.
        String[] pathElements = fullPath.split("/");
        StringBuilder tmpFullPath = new StringBuilder("/");
        for (String path : pathElements) {
            expandNodeViaPath(tmpFullPath, path);
        }
    }

    public void unselect() {
        // Clears the current selection, if there is one.
        Object node = getValue();
        if (node != null) {
            unselect(node);
        }
    }

}
