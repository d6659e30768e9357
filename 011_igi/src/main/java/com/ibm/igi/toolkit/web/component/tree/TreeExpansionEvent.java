package com.ibm.igi.toolkit.web.component.tree;

import com.vaadin.event.ExpandEvent;

/**
 * The expansion of a node of a toolkit Tree, handed to a TreeExpansionListener.
 */
public class TreeExpansionEvent<T> extends ExpandEvent<T> {

	private static final long serialVersionUID = 1L;

	public TreeExpansionEvent(ExpandEvent<T> event) {
		super(event.getComponent(), event.getExpandedItem(), event.isUserOriginated());
	}
}
