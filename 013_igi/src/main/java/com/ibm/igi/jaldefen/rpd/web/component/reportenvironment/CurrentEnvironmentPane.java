/*
 * Shows the name of the application's current environment as one bold label in a grid inside a
 * column. The name is read once, when the pane is built. clear, init and refresh return without
 * change, so the label keeps that value for the pane's lifetime.
 */
package com.ibm.igi.jaldefen.rpd.web.component.reportenvironment;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.ibm.igi.jaldefen.rpd.web.management.RPDConsole;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.vaadin.ui.Component;

public class CurrentEnvironmentPane extends DefaultPMPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM"
			+ "\n5725-T18"
			+ "\n(C)Copyright IBM Corp. 2014-2016." //$NON-NLS-1$
			+ "\nUS Government Users Restricted Rights - Use, duplication or"
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp."
			+ "\n\n";

	private EnvironmentBean currentEnvBean;

	public CurrentEnvironmentPane(Ctrl ct) {
		super();
		setMainScreen(createDettagli());

	}

	private Component createDettagli() {

		Column col = new Column();
		Grid layoutGrid = new Grid();

		layoutGrid.setStyleName("Default.LayoutGrid");//$NON-NLS-1$
		col.add(layoutGrid);

		// getName is called directly on the environment returned by the RPDConsole application, so
		// construction needs a non-null environment.
		currentEnvBean = RPDConsole.getApp().getEnvironment();
		Label lblEnv = new Label(currentEnvBean.getName());
		lblEnv.setStyleName("display-label-bold");  //$NON-NLS-1$
		layoutGrid.add(lblEnv);

		return col;

	}

	@Override
	public void clear() {
		return;

	}

	@Override
	public void init(AbstractBean ab) {
		return;

	}

	@Override
	public void refresh() {
		return;

	}

}
