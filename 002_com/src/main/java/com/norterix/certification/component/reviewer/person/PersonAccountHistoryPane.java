/*
 * Shows a person's account and entitlement history in a read-only table with single selection. The
 * constructor hides add, remove, the button row and navigation, defines the columns and wires them
 * to an IdeasTableModel rendered by PersonAccountHistoryCellRenderer. refresh reloads the rows
 * through start, keeping the model's current paging.
 */
package com.norterix.certification.component.reviewer.person;

import com.norterix.certification.common.bean.EmploymentReviewAccountHistoryBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.table.DefaultMinimalPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;

/**
 * Restituisce la storia degli account e delle entitlement di una persona 
 */
public class PersonAccountHistoryPane extends DefaultMinimalPMPaneTable <EmploymentReviewAccountHistoryBean>{
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = -1720069670273821433L;

	public PersonAccountHistoryPane ( Ctrl ctrl, IModel mod) {
		super(mod);
		setBottonRow(null, 0, true);
		disabilitaAdd();
		disabilitaRemove();
		setMainScreen(null, new Extent(0));
		hideButtonRow(true);
		removeNavigationRow();

		PMTableColumns colTable= new PMTableColumns();
		colTable.addColumn("application_name");
		colTable.addColumn("entitlement_name");
		// The entitlement code column is added only when the authenticated application is
		// multi-language.
		if(Console.getApp().getAuth().isMultiLanguage())
			colTable.addColumn("entitlement_code");
		colTable.addColumn("pwdmanagementCode");
		colTable.addColumn("isDefault");
		colTable.addColumn("pwdCfgName");
		colTable.addColumn("pwdCfgDescription");

		IdeasTableModel tabModel = new IdeasTableModel (colTable);
		// Column header labels are looked up with this prefix followed by the column name.
		setSuffisso("history.account.table.header.column.");
		setTable(tabModel, new PersonAccountHistoryCellRenderer(), null);
		setSelezioneMultipla(false);		
	}

	public void navigator_Select(){}

	/**
	 * Reloads with null search criteria and the table model's existing paging, so the current page
	 * settings are kept.
	 */
	public void refresh(){
		//posso usare la ricerca
		start(null,getTableModel().getPaging());
	}

	/**
	 * The given bean is ignored; rows come only from start.
	 */
	public void init(AbstractBean ab) {
	}

	@Override
	public void clear() {
		super.clear();
	}
}
