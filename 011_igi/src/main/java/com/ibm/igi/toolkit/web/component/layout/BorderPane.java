/*
 * A full-size Vaadin Panel holding a single child: add replaces the current content rather than
 * appending, and getComponent returns whatever content is currently set.
 */
package com.ibm.igi.toolkit.web.component.layout;

import com.vaadin.ui.Component;
import com.vaadin.ui.Panel;

public class BorderPane extends Panel {

	
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Vendor\n"
			+ "5725-T18\n"
			+ "(C)Copyright Acme Vendor 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Acme Vendor.\n\n";
	private static final long serialVersionUID = 803864905292006938L;

	public BorderPane() {
		super();
		setSizeFull();
	}

	public Component getComponent() {
		return this.getContent();
	}

	public void add(Component c) {
		this.setContent(c);
	}

}
