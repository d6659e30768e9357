/*
 * Tabbed container of selection panes. Subclasses build their tabs in initComponent through
 * addTab, and callers read the selection of whichever tab is active through getSelectedBeans. An
 * external listener can be stored here for subclasses to wire into their panes.
 */
package com.ibm.igi.norterix.reportwizard.component.select;

import com.jaldefen.pm.entity.BeanList;
import com.ibm.igi.toolkit.web.component.layout.TabPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.vaadin.ui.Component;
import com.vaadin.ui.TabSheet;

public abstract class GenericTabPane extends TabPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 5439771025810531461L;

	public GenericTabPane() {
		setStyleName("Wizard.TabPane");
	}

	/**
	 * Delegates to the component of the active tab. A component that is neither a GenericPane nor
	 * a DefaultPMPaneTable yields null, so callers must handle a null list.
	 */
	public BeanList getSelectedBeans() {
		Component comp = getComponent(getActiveTabIndex());
		if (comp instanceof GenericPane)
			return ((GenericPane) comp).getSelectedBeans();
		else if (comp instanceof DefaultPMPaneTable)
			return ((DefaultPMPaneTable) comp).getSelectedBeans();
		else
			return null;
	}

	public abstract void initComponent();

	public void addTab(Component pane, String title, String tooltip) {
		TabSheet.Tab t = add(pane);
		t.setCaption(title);
		t.setDescription(tooltip);
	}

	public abstract void disabilitaAdd();

	protected ActionListener al;

	public void setExternalActionListener(ActionListener al) {
		this.al = al;
	}

	public ActionListener getExternalActionListener() {
		return this.al;
	}

}
