/*
 * Wraps one remediation table in a single tab and exposes it as IAddRemove, so
 * TwoTableAddRemovePane can read the selected beans and all beans. Every accessor except
 * getSelectedModified delegates to the wrapped table.
 */
package com.norterix.provisioning.component.risk;

import com.norterix.provisioning.component.util.DynamicTabPane;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.table.IAddRemove;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;

public class RemediationTablesTabPane extends DynamicTabPane implements IAddRemove {

	public static final String COPYRIGHT = 
			"Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = -2749420428574399382L;
	
	private DefaultPMPaneTable table;
	private Ctrl ctrl;

	public RemediationTablesTabPane(Ctrl ctrl, String title, DefaultPMPaneTable table, String actionCommand) {
		super(ctrl);
		this.table = table;
		this.ctrl = ctrl;
		// A null actionCommand is passed by RemediationPane for both of its tables.
		addTab(title, table, actionCommand);
		setActiveTabIndex(0);
	}

	@Override
	public BeanList getSelectedModified() {
		return null;
	}

	@Override
	public AbstractBean getSelectedBean() {
		return this.table.getSelectedBean();
	}

	@Override
	public BeanList getSelectedBeans() {
		return this.table.getSelectedBeans();
	}

	@Override
	public BeanList<AbstractBean> getAllBeans() {
		return this.table.getAllBeans();
	}

	@Override
	public IModel getModel() {
		return this.table.getModel();
	}

	/**
	 * Forwards to the wrapped table, which restarts against its model.
	 */
	public void refresh() {
		this.table.refresh();
	}
}
