/*
 * Abstract custom field whose interface is a horizontal row of the components given to the
 * constructor, kept in their given order. CustomField builds this layout lazily through
 * initContent the first time content is needed.
 */
package com.ibm.igi.toolkit.web.component.vaadin.ui;

import com.vaadin.ui.Component;
import com.vaadin.ui.CustomField;
import com.vaadin.ui.HorizontalLayout;

public abstract class MultiComponentField<T> extends CustomField<T> {
	public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n"
			+ "5725-T18\n"
			+ "(C)Copyright Examplesoft Ltd. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n\n";
	
	private Component[] components = null;
	protected MultiComponentField(Component... components) {
		super();
		this.components = components;
	}

	protected Component initContent() {
		HorizontalLayout hl = new HorizontalLayout();
		// If null is passed explicitly, the layout is empty. A call with no arguments gives an
		// empty array, which also yields an empty row.
		if (components == null)
			return hl;
		for(Component c : components)
			hl.addComponent(c);
		return hl;
	}

	@Override
	public void setSizeFull() {
		super.setSizeFull();
		// getContent builds the layout if needed, so the inner layout fills the field too.
		getContent().setSizeFull();
	}
}
