/*
 * A full-size vertical layout without margins, with shorthand add and remove methods and a lookup
 * of a child by its id.
 */
package com.ibm.igi.toolkit.web.component.layout;

import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalLayout;

import java.util.Iterator;

public class Column extends VerticalLayout {

	
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Vendor\n"
			+ "5725-T18\n"
			+ "(C)Copyright Acme Vendor 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Acme Vendor.\n\n";
	private static final long serialVersionUID = -3018734361932095827L;

	public Column() {
		super();
		this.setSizeFull();
		this.setMargin(false);
	
	}

	public void add(Component c) {
		super.addComponent(c);
	}

	public void removeAll() {
		super.removeAllComponents();
	}

	public void remove(int index) {
		// Resolves the position to a child, then removes it; later children move up one position.
		Component child = this.getComponent(index);
		this.removeComponent(child);
	}

	public Component getComponent(String id) {
		// Scans in layout order and returns the first child whose id matches ignoring case, or
		// null. The argument must not be null; children without an id never match.
		Iterator<Component> iterator = this.components.iterator();
		while (iterator.hasNext()) {
			Component component = iterator.next();
			if (id.equalsIgnoreCase(component.getId())) {
				return component;
			}

		}
		return null;

	}

	public void init() {
	}



}
