package com.ibm.igi.toolkit.model;

import com.vaadin.server.Resource;

/**
 * An entry of a context menu: an option or a sub-menu.
 */
public interface ItemModel {

	public String getId();

	public String getText();

	public Resource getIcon();
}
