package com.ibm.igi.toolkit.model;

/**
 * A context menu or sub-menu: an ordered list of entries.
 */
public interface MenuModel extends ItemModel {

	public int getItemCount();

	public ItemModel getItem(int index);
}
