package com.ibm.igi.toolkit.web.component.vaadin.extended;

import com.ibm.igi.toolkit.model.DefaultListModel;

import java.util.Collection;

/**
 * Backed by a DefaultListModel. getItemIds, addItem and removeItem cast the provider to that type.
 */
public class Table<T> extends com.vaadin.ui.Grid<T> {

	public Table(String caption) {
		super(caption, new DefaultListModel());
	}

	public Table() {
		this("");
	}

	public Collection<T> getItemIds() {
		DefaultListModel<T> provider = (DefaultListModel<T>) super.getDataProvider();
		return provider.getItems();
	}

	public Object getItem(Object item) {
		System.out.println("TODO: Table:: getItem");
		return item;
	}

	public void addItem(T item, int index) {
		DefaultListModel<T> provider = (DefaultListModel<T>) super.getDataProvider();
		// The item is inserted at the given position, then refreshed so the grid shows it.
		provider.add(index, item);
		provider.refreshItem(item);
	}

	public void addItem(Object[] obj) {

	}

	public void setPageLength(int size) {
		System.out.println("TODO: Table:: setPageLength");
	}

	public void setSortEnabled(boolean b) {

	}

	public void removeItem(T item) {
		DefaultListModel<T> provider = (DefaultListModel<T>) super.getDataProvider();
		provider.remove(item);
		provider.refreshItem(item); // TODO check if refresh all needed
		return;

	}
}
