/*
 * A menu whose entries sit in a list in the order added; getItemCount and getItem read that list,
 * so callers walk entries by index from 0.
 */
package com.ibm.igi.toolkit.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.vaadin.server.Resource;

public class DefaultMenuModel implements MenuModel, Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String text;
	private Resource icon;
	private List<ItemModel> items = new ArrayList<ItemModel>();

	/**
	 * Leaves id and text null.
	 */
	public DefaultMenuModel() {
		this(null, null);
	}

	public DefaultMenuModel(String id, String text) {
		this.id = id;
		this.text = text;
	}

	public void addItem(ItemModel item) {
		items.add(item);
	}

	/**
	 * index runs from 0 to getItemCount(); later entries shift up one, and an index outside that
	 * range throws IndexOutOfBoundsException.
	 */
	public void addItem(ItemModel item, int index) {
		items.add(index, item);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public ItemModel getItem(int index) {
		return items.get(index);
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getText() {
		return text;
	}

	@Override
	public Resource getIcon() {
		return icon;
	}
}
