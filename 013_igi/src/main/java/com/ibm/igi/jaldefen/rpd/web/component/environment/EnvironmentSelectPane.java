/*
 * Shows all environments in a single-selection table with WORKING and NAME columns, without a
 * search form and with add and remove turned off. The constructor loads the table with an empty
 * filter bean and then preselects a row. setInitialEnvironment needs that order because it reads
 * the loaded rows. getSelectedEnvironment gives the chosen row to callers.
 */
package com.ibm.igi.jaldefen.rpd.web.component.environment;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.ibm.igi.jaldefen.rpd.web.management.RPDConsole;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.interfaces.IModel;

public class EnvironmentSelectPane extends DefaultPMPaneTable<EnvironmentBean> {

	/** Copyright */
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor Inc.\n" +
											"5725-T18\n(C)Copyright Example Vendor Inc. 2014-2016.\nUS Government Users Restricted Rights - " +
											"Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\n";

	/**
	 * costruttore
	 * @param mod
	 */
	public EnvironmentSelectPane(IModel mod) {
		super(mod);

		setBottonRow(null, 0, false);
		this.disabilitaAdd();
		this.disabilitaRemove();
		this.setMainScreen(null,  new Extent(0));

		// configurazione della tabella
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("WORKING");
		colTable.addColumn("NAME");

		setSuffisso("table.header.environment.");

		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		setTable(tabModel, new EnvironmentSearchTableRenderer(), null);

		setSelezioneMultipla(false);

		this.start(new EnvironmentBean());

		setInitialEnvironment();
	}

	@Override
	public void navigator_Select() {
	}

	@Override
	public void init(AbstractBean arg0) {
	}

	@Override
	public void refresh() {
		// Reloads with an empty filter but does not preselect again.
		this.start(new EnvironmentBean());
	}

	/**
	 * When the console has an environment, the first row with the same name is matched, and the
	 * console's own bean is what gets selected; otherwise the first row with a working flag of 1
	 * is selected. For example, rows A (working) and B select B when the console environment is B,
	 * and A when it has none; if nothing matches, the selection is left alone.
	 */
	public void setInitialEnvironment() {
		EnvironmentBean envImpostato = null;
		if (RPDConsole.getApp().getEnvironment() != null) {
			envImpostato = RPDConsole.getApp().getEnvironment();
		}

		BeanList<EnvironmentBean> allBean = getAllBeans();

		for (int i = 0; i < allBean.size(); i++) {
			if (envImpostato != null) {
				if (allBean.get(i).getName().equals(envImpostato.getName())) {
					BeanList sel = new BeanList();
					sel.add(envImpostato);
					setSelectedBeans(sel);
					return;
				}
			} else if (allBean.get(i).getWorking() == 1) {
				BeanList sel = new BeanList();
				sel.add(allBean.get(i));
				setSelectedBeans(sel);
				return;
			}
		}

	}


	public EnvironmentBean getSelectedEnvironment() {
		return (EnvironmentBean) getSelectedBean();
	}

}
