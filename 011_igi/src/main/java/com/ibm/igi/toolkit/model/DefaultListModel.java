package com.ibm.igi.toolkit.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import com.vaadin.data.provider.ListDataProvider;

/**
 * Data provider of the list components (ListBox, SelectField, Table): an ordered list of items with
 * index access. Every change refreshes the components that show it.
 */
public class DefaultListModel<T> extends ListDataProvider<T> implements ListModel<T> {

	private static final long serialVersionUID = 1L;

	public DefaultListModel() {
		super(new ArrayList<T>());
	}

	@SuppressWarnings("unchecked")
	public DefaultListModel(Object[] items) {
		super(items == null ? new ArrayList<T>() : new ArrayList<T>((List<T>) Arrays.asList(items)));
	}

	public DefaultListModel(Collection<T> items) {
		super(items == null ? new ArrayList<T>() : new ArrayList<T>(items));
	}

	private List<T> list() {
		return (List<T>) getItems();
	}

	public int size() {
		return list().size();
	}

	public boolean isEmpty() {
		return list().isEmpty();
	}

	/** The item at the index; none (null) at an index outside the list, so selecting it clears a selection. */
	public T get(int index) {
		return index >= 0 && index < size() ? list().get(index) : null;
	}

	public int indexOf(Object item) {
		return list().indexOf(item);
	}

	public void add(T item) {
		list().add(item);
		refreshAll();
	}

	public void add(int index, T item) {
		list().add(index, item);
		refreshAll();
	}

	public boolean remove(Object item) {
		boolean removed = list().remove(item);
		refreshAll();
		return removed;
	}

	public T remove(int index) {
		T removed = list().remove(index);
		refreshAll();
		return removed;
	}

	public void removeAll() {
		list().clear();
		refreshAll();
	}

	/** Refreshes the item; a copy read again takes the place of the item held equal to it. */
	@Override
	public void refreshItem(T item) {
		int index = indexOf(item);
		if (index >= 0)
			list().set(index, item);
		super.refreshItem(item);
	}

	public Object[] toArray() {
		return list().toArray();
	}
}
