/*
 * Shows a read-only table of a user's entitlements with their verification status, date and
 * verifier, using UserEntitlementDetailCellRenderer to draw the cells. The constructor fixes the
 * columns and renderer, and refresh reloads the table with no filter.
 */
package com.ibm.igi.jaldefen.pm.console.component.utente.entitlement;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.table.DefaultMinimalPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;

public class UserEntitlementDetailPane extends DefaultMinimalPMPaneTable<EntitlementBean> {

    public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5725-T18\n(C)Copyright Sample Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

    private static final long serialVersionUID = 702742634769773133L;

    private Ctrl ctrl;
    private IModel model;

    /**
     * @param modello
     */
    public UserEntitlementDetailPane(Ctrl ctrl, IModel modello) {
	super(modello);
	this.ctrl = ctrl;
	this.model = modello;

	PMTableColumns cols = new PMTableColumns();
	cols.addColumn("NAMEI18N");
	// The CODE column is added only when the console runs multi-language, matching the renderer's
	// CODE cell.
	if (Console.getApp().getAuth().isMultiLanguage())
	    cols.addColumn("CODE");
	cols.addColumn("APPLICATION_NAME");
	cols.addColumn("FUNCTIONALITYTYPE_NAME");
	cols.addColumn("VERIFIEDSTATUS");
	cols.addColumn("VERIFIEDDATE");
	cols.addColumn("VERIFIEDBY");
	
	// Header labels are looked up with this prefix followed by the column id.
	setSuffisso("table.header.permission.detail.column.");

	IdeasTableModel tabModel = new IdeasTableModel(cols);
	setTable(tabModel, new UserEntitlementDetailCellRenderer(), null);

    }

    public void navigator_Select() {

    }

    public void init(AbstractBean abModel) {

    }

    @Override
    public void refresh() {

	// Starting with a null filter bean reloads the data without search criteria.
	this.start(null);

    }

}
