/*
 * Shows a table of DomainBean rows with NAME and DESCRIPTION columns and maps its button row's
 * commands to search, add and remove. The search command and refresh both reload the table through
 * start(null). Add and remove are handed to the Ctrl by name, so the domain changes themselves
 * happen outside this pane.
 */
package com.ibm.igi.jaldefen.rpd.web.component.remediation.domain;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.DomainBean;
import com.ibm.igi.jaldefen.rpd.web.component.domain.DomainPaneRenderer;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;

public class RemediationDomainPane extends DefaultPMPaneTable<DomainBean> {

	private final Ctrl ctrl;
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM"
			+ "\n5725-T18"
			+ "\n(C)Copyright IBM Corp. 2014-2016." //$NON-NLS-1$
			+ "\nUS Government Users Restricted Rights - Use, duplication or"
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp."
			+ "\n\n";

	public RemediationDomainPane(Ctrl ctrl, IModel mdRemediationDomain) {

		super(mdRemediationDomain);
		this.ctrl = ctrl;

		// mainActionProcessor is set by a field initializer, which Java runs after super returns
		// and before this body, so the listener passed here is already assigned.
		setBottonRow(mainActionProcessor, 0, true);
		setMainScreen(null, new Extent(0));

		// creo la tabella
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("NAME");
		colTable.addColumn("DESCRIPTION");

		DomainPaneRenderer renderer = new DomainPaneRenderer();
		IdeasTableModel tabModel = new IdeasTableModel(colTable, null, null);
		setTable(tabModel, renderer, null);

	}

	/**
	 * Compares the command against three fixed strings with separate ifs and no else; the strings
	 * differ, so at most one branch runs per event.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			if (command.equals("ricerca")) // ricerca
			{
				start(null);
			}

			if (command.equals("aggiungi")) // add
			{
				ctrl.execute("RemediationDomainPane_Add"); //$NON-NLS-1$
			}

			if (command.equals("cancella")) // delete
			{
				ctrl.execute("RemediationDomainPane_Remove"); //$NON-NLS-1$
			}

		}
	};

	public void navigator_Select() {

	}

	@Override
	public void init(AbstractBean ab) {

	}

	@Override
	public void refresh() {

		start(null);// ricarica tabella

	}
}
