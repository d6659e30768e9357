package pl.dormezo.mpp.ui.tree;

import java.util.List;

import pl.dormezo.mpp.ui.domain.view.DomainFilter;

/**
 * Loads the children of a tree node when it is first expanded.
 */
public interface TreeNodeChildrenProvider {

    List<TreeNode> getChildren(TreeNode parentNode, DomainFilter filter);
}
