/*
 * Single-slot vertical pane: a full-size VerticalLayout with the v-scrollable style is its
 * composition root, and add swaps whatever it held for one component. Margins default to none and
 * can be changed later through setMargin, which also updates the live layout.
 */
package com.ibm.igi.toolkit.web.component.panes.vaadin;

import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.AbstractOrderedLayout;
import com.vaadin.ui.Component;
import com.vaadin.ui.CustomComponent;
import com.vaadin.ui.VerticalLayout;

public class ColumnPane extends CustomComponent {

	private static final long serialVersionUID = 1L;

	public static final String COPYRIGHT = "Licensed Materials - Property of Northwind Software\n5725-T18\n(C)Copyright Northwind Software 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Software.\n\n";

	private MarginInfo margins = null;

	private AbstractOrderedLayout layout = null;

	/**
     * Instantiates a new pane without margins.
     */
	public ColumnPane() {
		this(new MarginInfo(false, false, false, false));
	}
	
	/**
     * Instantiates a new pane
     * @param margins the margin info
     */
	public ColumnPane(MarginInfo margins) {
		super();
		this.margins = margins;
		layout = new VerticalLayout();
		
		layout.setSizeFull();
		layout.addStyleName("v-scrollable");
		layout.setMargin(this.margins);
		super.setCompositionRoot(layout);
	}
	
	public void setMargin(MarginInfo m) {
		this.margins = m;
		layout.setMargin(m);		
	}
	
	public void add(Component c) {
		// Clearing first means a second add keeps only the second component.
		removeAll();
		getComponent().addComponent(c);
	}
	
	public void removeAll() {
		getComponent().removeAllComponents();
	}
	
	public AbstractOrderedLayout getComponent() {
		return layout;
	}
	
}
