package com.ibm.igi.toolkit.web.component.vaadin.extended;

import com.ibm.igi.toolkit.model.DefaultListModel;

import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.vaadin.shared.ui.grid.HeightMode;
import com.vaadin.ui.Component;
import com.vaadin.ui.Label;
import com.vaadin.ui.renderers.ComponentRenderer;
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

	/**
	 * The columns of the rows added as cells (addItem(Object[])): one a column of the model, captioned
	 * with its name; a cell is shown as it is if it is a component, as the renderer draws it if it is a
	 * bean, else as its text.
	 */
	public void setColumnModel(PMTableColumns model, BasicTableCellRenderer renderer) {
		removeAllColumns();
		for (int i = 0; i < model.getColumns().size(); i++) {
			final int cell = i;
			final String name = model.getColumnFieldName(i);
			addColumn(row -> {
				Object value = ((Object[]) row)[cell];
				if (value instanceof Component)
					return (Component) value;
				if (value instanceof AbstractBean && renderer != null)
					return renderer.getTreeComponent((AbstractBean) value, name);
				return new Label(value == null ? "" : String.valueOf(value));
			}, new ComponentRenderer()).setCaption(name);
		}
	}

	/** A row of the cells given, one a column; they are copied, as callers fill the same array for each row. */
	@SuppressWarnings("unchecked")
	public void addItem(Object[] obj) {
		DefaultListModel<T> provider = (DefaultListModel<T>) super.getDataProvider();
		provider.add((T) obj.clone());
		setHeightMode(HeightMode.ROW);
		setHeightByRows(provider.size());
		// a row holding a table is as high as that table, its header and its rows (of the theme's 38 pixels)
		for (Object cell : obj)
			if (cell instanceof Table)
				setBodyRowHeight(Math.max(getBodyRowHeight(), 38 * (((Table<?>) cell).getItemIds().size() + 1) + 2));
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
