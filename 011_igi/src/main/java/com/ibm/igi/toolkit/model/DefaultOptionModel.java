/*
 * Fixed option entry: the three constructor values are kept as given, with no setters, and
 * returned by the ItemModel getters; any of them may be null.
 */
package com.ibm.igi.toolkit.model;

import java.io.Serializable;

import com.vaadin.server.Resource;

public class DefaultOptionModel implements OptionModel, Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String text;
	private Resource icon;

	public DefaultOptionModel(String id, String text, Resource icon) {
		this.id = id;
		this.text = text;
		this.icon = icon;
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
