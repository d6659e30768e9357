package com.ibm.igi.toolkit.model;

import java.util.HashSet;
import java.util.Set;

import com.vaadin.data.provider.TreeDataProvider;

/**
 * Data provider of the lazily loaded trees. The children of a node are read from the backend only
 * when the node is first expanded, so until then every node is shown as one that may have
 * children. expandedItem marks a node whose children have been loaded; from then on the tree data
 * tells whether it has any. A preloaded tree holds all its nodes from the start.
 */
public class TreeDataProviderLocal<T> extends TreeDataProvider<T> {

	private static final long serialVersionUID = 1L;

	private final Set<Object> expanded = new HashSet<Object>();
	private boolean preLoaded = false;

	public TreeDataProviderLocal() {
		super(new TreeDataLocal<T>());
	}

	@Override
	public boolean hasChildren(T item) {
		if (preLoaded || expanded.contains(item) || super.hasChildren(item)) {
			return super.hasChildren(item);
		}
		return true;
	}

	public void expandedItem(Object item) {
		expanded.add(item);
	}

	public void reset() {
		expanded.clear();
	}

	public void setPreLoaded(boolean preLoaded) {
		this.preLoaded = preLoaded;
	}
}
