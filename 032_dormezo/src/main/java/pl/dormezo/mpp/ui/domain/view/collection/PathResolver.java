package pl.dormezo.mpp.ui.domain.view.collection;

import pl.dormezo.mpp.ui.domain.view.element.DomainElementPresenter;
import pl.dormezo.mpp.ui.tree.TreeNode;

/**
 * Paths of domain elements from tree nodes: "/coll[code]/sub[code2]/" for an element node, the
 * path of the element holding it for a collection node, "/" for none (the root).
 */
public final class PathResolver {

    private PathResolver() {
    }

    public static String getElementPath(TreeNode node) {
        TreeNode element = node;
        while (element != null && !isElement(element)) {
            element = element.getParentNode();
        }
        if (element == null) {
            return "/";
        }
        String path = element.getFullPath();
        return path.endsWith("/") ? path : path + "/";
    }

    public static String getPath(TreeNode node) {
        return getElementPath(node);
    }

    private static boolean isElement(TreeNode node) {
        return DomainElementPresenter.class.equals(node.getPresenterClass());
    }
}
