/*
 * Base for detail panes that show one bean. It adds to DefaultPMPane an editable flag that governs
 * the bottom button row, an insert flag set from outside, and holders for an enclosed table or
 * pane. setBottonRow remembers the listener it is given, so an outer container can wire its own
 * buttons to the same handler through getActionListener. Subclasses supply the view-mode styling
 * and the bean carrying the user's edits.
 */
package com.ibm.igi.toolkit.web.component.vaadin.viewdetail;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;

public abstract class DefaultDetailPane extends DefaultPMPane {
	/****************************************************************************************
	 * COPYRIGHT
	 ***************************************************************************************/
	private static final long serialVersionUID = -2298186670237551846L;
	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Corp" + "\n5725-T18" + "\n(C)Copyright Sample Corp. 2014-2016."
			+ "\nUS Government Users Restricted Rights - Use, duplication or" + "\ndisclosure restricted by GSA ADP Schedule Contract with Sample Corp." + "\n\n";

	/****************************************************************************************
	 * ATTRIBUTI
	 ***************************************************************************************/
	protected String color_dis = Styles.COLOR_GREY_DARK_STR;
	/**
	 * Fixed by the constructor; non-editable panes get false as the last setBottonRow argument,
	 * whatever the caller passes.
	 */
	protected boolean isEditable;
	/**
	 * Not set by this class; DefaultViewEditPane.init writes it directly before initialising the
	 * pane with a bean.
	 */
	protected boolean isInsert;
	private ActionListener actionListener;
	private boolean containsTable = false;
	private DefaultPMPaneTable table;
	private boolean containsPane = false;
	private Component enclosedPane;

	/****************************************************************************************
	 * COSTRUTTORE
	 ***************************************************************************************/
	public DefaultDetailPane(boolean isEditable) {
		this.isEditable = isEditable;
		// The button row starts visible; DefaultViewEditPane hides it again when it supplies its
		// own save and cancel buttons.
		hideButtonRow(false);
	}

	public DefaultDetailPane(boolean isEditable, Extent left, Extent right) {
		this.isEditable = isEditable;
		hideButtonRow(false);
	}

	/****************************************************************************************
	 * METODI
	 ***************************************************************************************/
	@Override
	public void setBottonRow(ActionListener mainActionProcessor, int dimensione, boolean def) {
		// Stored before the editable check so that getActionListener returns it in both cases.
		actionListener = mainActionProcessor;
		if (isEditable) {
			super.setBottonRow(mainActionProcessor, dimensione, def);
		} else {
			super.setBottonRow(mainActionProcessor, dimensione, false);
		}
	}

	public ActionListener getActionListener() {
		return actionListener;
	}

	public abstract void setViewMode();

	public abstract AbstractBean getModifiedBean();

	/**
	 * The pane's own enabled state is not changed; only the component returned by getMainScreen is
	 * switched.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		Component comp = super.getMainScreen();
		comp.setEnabled(enabled);
	}

	public boolean isContainsTable() {
		return containsTable;
	}

	public void setContainsTable(boolean containsTable) {
		this.containsTable = containsTable;
	}

	public DefaultPMPaneTable getTable() {
		return table;
	}

	public boolean isContainsPane() {
		return containsPane;
	}

	public void setContainsPane(boolean containsPane) {
		this.containsPane = containsPane;
	}

	public Component getEnclosedPane() {
		return enclosedPane;
	}

	public void setEnclosedPane(Component enclosedPane) {
		this.enclosedPane = enclosedPane;
	}

}
