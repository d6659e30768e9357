package com.ibm.igi.toolkit.web.component.tree;

import java.io.Serializable;

import com.vaadin.event.ExpandEvent;

/**
 * Told when a node of a toolkit Tree is opened to load its children.
 */
public interface TreeExpansionListener extends Serializable {

	public void treeExpanded(ExpandEvent event);

	public void treeCollapsed(ExpandEvent event);
}
