/*
 * Shows domain beans in a table with NAME and DESCRIPTION columns, with search and add turned off
 * and several rows selectable at once. The pane never loads data itself, since init, refresh and
 * navigator_Select are empty. Callers fill it through update or addDomain and read it back through
 * getSelectedDomain. The only command handled is "cancella", which removes the selected rows when
 * at least one is selected.
 */
package com.ibm.igi.jaldefen.rpd.web.component.environment;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.DomainBean;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

public class EnvironmentDomainToCoyPane extends DefaultPMPaneTable<DomainBean> {

	/** Copyright */
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor Inc.\n" +
											"5725-T18\n(C)Copyright Example Vendor Inc. 2014-2016.\nUS Government Users Restricted Rights - " +
											"Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\n";

	private final IdeasTableModel tabModel;

	/**
	 * @param panelTitle
	 * @param imodel
	 */
	public EnvironmentDomainToCoyPane(String panelTitle, IModel imodel) {
		super(imodel);

		// mainActionProcessor is already assigned here, because field initializers run right after
		// super returns and before the rest of the constructor body.
		setBottonRow(mainActionProcessor, -50, true);
		setMainScreen(null,  new Extent(0));

		// configurazione della tabella
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("NAME");
		colTable.addColumn("DESCRIPTION");


		setSuffisso("table.header.environment.");

		tabModel = new IdeasTableModel(colTable);
		setTable(tabModel, null, null);

		disabilitaRicerca();
		disabilitaAdd();
		setSelezioneMultipla(true);

	}

	ActionListener mainActionProcessor = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			if (command.equals("cancella")) {
				try {
					BeanList selected = getSelectedBeans();
					// With nothing selected the command does nothing; any exception from reading
					// or removing the selection ends in an error dialog instead of propagating.
					if (selected.size() > 0) {
						delete();
					}
				} catch (Exception ex) {
					Util.showExceptionDialog(ex);
				}
			}
		}
	};

	@Override
	public void navigator_Select() {
	}

	@Override
	public void init(AbstractBean arg0) {
	}

	@Override
	public void refresh() {
	}

	public void update(BeanList<AbstractBean> list) {
		tabModel.setCurrentRows(list);
	}

	public void delete() {
		removeSelectedBean();
	}

	public void addDomain(BeanList bl) {
		for (int i = 0; i < bl.size(); i++) {
			tabModel.addRow((AbstractBean)bl.get(i), 0);
		}
	}

	/**
	 * Returns every row the table model now holds, not only the selected ones.
	 */
	public BeanList getSelectedDomain() {
		return tabModel.getCurrentRows();
	}




}
