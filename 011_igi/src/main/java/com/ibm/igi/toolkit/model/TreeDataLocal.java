package com.ibm.igi.toolkit.model;

import java.util.ArrayList;
import java.util.List;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.vaadin.data.TreeData;

/**
 * Tree data of the toolkit trees. A bean that stands in several places of one tree goes in wrapped
 * (Wrapper: a node id and the bean); its children can then be added under the bean itself and are
 * hung under the wrapper that holds it.
 */
public class TreeDataLocal<T> extends TreeData<T> {

	private static final long serialVersionUID = 1L;

	/** Wrappers in the order they were added, to find the node that holds a bean. */
	private final List<Wrapper<?>> wrappers = new ArrayList<Wrapper<?>>();

	public Wrapper<T> getWrapperInstance() {
		return new Wrapper<T>();
	}

	/**
	 * Adds item under parent. With wrapped true, a parent that is not itself a node of the tree is
	 * looked for as the bean of a wrapper; the wrapper added last that holds it becomes the parent.
	 */
	@SuppressWarnings("unchecked")
	public TreeDataLocal<T> addItem(boolean wrapped, T parent, T item) {
		T node = parent;
		if (wrapped && parent != null && !contains(parent)) {
			for (int i = wrappers.size() - 1; i >= 0; i--) {
				Wrapper<?> w = wrappers.get(i);
				if (parent.equals(w.getItem()) && contains((T) w)) {
					node = (T) w;
					break;
				}
			}
		}
		addItem(node, item);
		return this;
	}

	@Override
	public TreeData<T> addItem(T parent, T item) {
		super.addItem(parent, item);
		if (item instanceof Wrapper) {
			wrappers.add((Wrapper<?>) item);
		}
		return this;
	}

	@Override
	public TreeData<T> clear() {
		wrappers.clear();
		return super.clear();
	}

	/**
	 * A node of the tree holding a bean; two wrappers with the same id are the same node.
	 */
	public static class Wrapper<W> extends AbstractBean {

		private static final long serialVersionUID = 1L;

		private String id;
		private W item;

		public Wrapper() {
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public W getItem() {
			return item;
		}

		public void setItem(W item) {
			this.item = item;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (id == null || obj == null || getClass() != obj.getClass()) {
				return false;
			}
			return id.equals(((Wrapper<?>) obj).id);
		}

		@Override
		public int hashCode() {
			return id == null ? System.identityHashCode(this) : id.hashCode();
		}

		@Override
		public String toString() {
			return String.valueOf(item);
		}
	}
}
