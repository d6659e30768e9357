/*
 * Shows a sorted list of realm names in the lower half of a vertical split pane. The constructor
 * builds the layout once, and setListaReami must run before getReame, because it fills the list
 * and makes the default selection that getReame reads.
 */
package com.ibm.igi.toolkit.web.component.login.internal;

import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListBox;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.VerticalSplitPanel;

import java.util.Collections;
import java.util.List;

public class RealmiPane extends ContentPane {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example\n" + 
			"5725-T18\n" + 
			"(C)Copyright Example Corp. 2014-2016.\n" + 
			"US Government Users Restricted Rights - Use, duplication or\n" + 
			"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n" + 
			"\n";

	private static final long serialVersionUID = -447712561542415708L;
	private ListBox listBoxReame;

	public RealmiPane() {
		initComponents();
	}

	private void initComponents() {
		setStyleName("content-box");

		VerticalSplitPanel splitPane1 = new VerticalSplitPanel();
		// Fixes the divider 100 pixels from the top, so the upper panel keeps a fixed height.
		splitPane1.setSplitPosition(100.0f, Sizeable.Unit.PIXELS);
		splitPane1.setStyleName("LoginExtSplit");
		add(splitPane1);

		// panel Realm
		ContentPane contentPane1 = new ContentPane();
		contentPane1.setStyleName("Realm");
		splitPane1.addComponent(contentPane1);
		
		Column col1 = new Column();
		listBoxReame = new ListBox<>();
		listBoxReame.setStyleName("Default.ListBox");
		col1.addComponent(listBoxReame);

		splitPane1.addComponent(col1);
	}

	public void setListaReami(List<String> lista) {
		// Sorts the caller's own list in place in natural String order, so an unmodifiable list
		// throws UnsupportedOperationException.
		Collections.sort(lista);
		
		IgnorecaseList ics = new IgnorecaseList();
		ics.addAll(lista);
		listBoxReame.setModel(new DefaultListModel<>(lista.toArray()));
		listBoxReame.setWidth("200px");
		listBoxReame.setHeight("85px");
		// Selection is by value, made after the model is replaced, so it targets the entry equal
		// to "Demo".
		listBoxReame.select ( new Object[] { "Demo" } );
	}

	public String getReame() {
		// Reads only the first selected value and needs at least one to be selected.
		return (String) listBoxReame.getSelectedValues()[0];
	}
}
