/*
 * Produces nodes of the domain tree by reading the collections at an element path from the cache
 * service and handing them to CollectionChildrenProvider.convertToNode, which fills the result
 * list under the filter. getChildren uses the path of the parent node's element and its item id.
 * getRootNodes uses "/" with no parent id.
 */
package pl.dormezo.mpp.ui.domain.view.domaintree;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

import pl.dormezo.mpp.mp.service.domain.DomainCacheService;
import pl.dormezo.mpp.ui.domain.view.DomainFilter;
import pl.dormezo.mpp.ui.domain.view.collection.PathResolver;
import pl.dormezo.mpp.ui.tree.TreeNode;
import pl.dormezo.mpp.ui.tree.TreeNodeChildrenProvider;

/**
 * The children of an element node of the domain tree: its collections (the elements of hidden
 * collections directly).
 */
@Component
public class ElementsChildrenProvider implements TreeNodeChildrenProvider {

    @Autowired
    private DomainCacheService cacheService;

    /**
     * With Lazy, Spring resolves this bean on first use rather than when this provider is created.
     */
    @Autowired
    @Lazy
    private CollectionChildrenProvider collectionChildrenProvider;

    @Override
    public List<TreeNode> getChildren(TreeNode parentNode, DomainFilter filter) {
        List<TreeNode> result = new ArrayList<>();
        String path = PathResolver.getElementPath(parentNode);
        // The parent node's item id must be an Integer or null, or the cast fails.
        collectionChildrenProvider.convertToNode(cacheService.findCollections(path), result, (Integer) parentNode.getItemId(), path, filter);
        return result;
    }

    /**
     * The top nodes of the tree: the root type's collections.
     */
    public List<TreeNode> getRootNodes(DomainFilter filter) {
        List<TreeNode> result = new ArrayList<>();
        collectionChildrenProvider.convertToNode(cacheService.findCollections("/"), result, null, "/", filter);
        return result;
    }
}
