/*
 * Shows a table with a single NAME column for one ApplicationBean, with headers localized through
 * Messages, no navigation row and no row selection. init stores the bean and refresh hands it to
 * start, so init must run before refresh or start receives null.
 */
package com.ibm.igi.selfcare.console.component.common;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.ibm.igi.selfcare.console.resource.localization.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.interfaces.IModel;

/**
 * <p>
 * Pannello contentente la tabella delle applicazioni
 * 
 *
 */
public class ApplicationPane extends DefaultPMPaneTable<ApplicationBean> {

	private static final long serialVersionUID = -7269674165355077651L;
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" + "\n";
	private ApplicationBean applicationBean;

	/**
	 * Costruttore
	 * 
	 * @param model
	 */
	public ApplicationPane(IModel model) {
		super(model);

		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("NAME");
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		tabModel.setMessages(Messages.class);
		setSuffisso("application.table.header.column.");
		removeNavigationRow();
		// NO_SELECTION with the two trailing arguments null sets up a read-only list whose rows
		// cannot be selected.
		setTable(tabModel, DefaultPMPaneTable.SelectionBehavior.NO_SELECTION, null, null);
	}

	/**
	 * Inizializza il pannello impostando il bean ricevuto
	 */
	public void init(AbstractBean ab) {
		// Any AbstractBean that is not an ApplicationBean makes this cast throw
		// ClassCastException.
		applicationBean = (ApplicationBean) ab;
	}

	/**
	 * Aggiorna il pannello con il bean precedentemente impostato
	 */
	public void refresh() {
		start(applicationBean);
	}

	/**
	 * Handler di selezione della navigazione, non fa nulla
	 */
	public void navigator_Select() {

	}

}
