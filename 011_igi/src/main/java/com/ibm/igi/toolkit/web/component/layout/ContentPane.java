/*
 * A full-size, margin-free vertical layout used as a tab body. It carries flags a caller sets:
 * whether it holds a table, the table itself, and whether it was rendered in MD2.
 */
package com.ibm.igi.toolkit.web.component.layout;

import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalLayout;

public class ContentPane extends VerticalLayout {

	
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Vendor\n"
			+ "5725-T18\n"
			+ "(C)Copyright Acme Vendor 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Acme Vendor.\n\n";
	
	/**
	 * Kept apart from table; nothing here derives one from the other, so callers set both.
	 */
	private boolean containsTable=false;
	/**
	 * Public with no setter, so callers assign it directly; getTable returns it as is, possibly
	 * null.
	 */
	public DefaultPMPaneTable table;
	private boolean renderedInMD2;
	
	private static final long serialVersionUID = 5475679334727730293L;

	public ContentPane() {
		super();
		this.setSizeFull();
		super.setMargin(false);
	}

	public void add(Component c) {
		this.addComponent(c);
	}

	public void removeAll() {
		this.removeAllComponents();
	}

	public boolean isContainsTable() {
		return containsTable;
	}

	public void setContainsTable(boolean containsTable) {
		this.containsTable = containsTable;
	}
	
	/** Ritorna l'eventuale tabella contenuta nel pane
	 */
	public DefaultPMPaneTable getTable() {
		return table;
	}

	public boolean isRenderedInMD2() {
		return renderedInMD2;
	}

	public void setRenderedInMD2(boolean renderedInMD2) {
		this.renderedInMD2 = renderedInMD2;
	}
}
