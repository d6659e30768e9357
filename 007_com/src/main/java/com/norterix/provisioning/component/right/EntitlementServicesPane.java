/*
 * Lists EntitlementServiceBean rows in a two-column table of attribute name and value, with
 * sorting off, no selection and the default cell renderer. The caller first hands the rows over
 * with init(BeanList), then calls refresh to copy them into the table model. Until init has been
 * given a list, refresh leaves the table as it is. init(AbstractBean) and navigator_Select do
 * nothing.
 */
package com.norterix.provisioning.component.right;

import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementServiceBean;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.table.DefaultMinimalPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;

/**
 * Pane to show the attributes associated
 * to an Entitlement
 * 
 */
public class EntitlementServicesPane extends DefaultMinimalPMPaneTable<EntitlementServiceBean> {

	
	public static final String COPYRIGHT = 
			"Licensed Materials - Property of Example Vendor\n5725-T18\n"
					+ "(C)Copyright Example Vendor 2014-2016.\n"
					+ "US Government Users Restricted Rights - Use, duplication or\n"
					+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -5800001334092415030L;
	
	/**
	 * control
	 */
	private final Ctrl ctrl;
	
	/**
	 * main PMTable model
	 */
	private final IdeasTableModel pmTableModel;
	
	/**
	 * attributes associated to an entitlement
	 */
	private BeanList<EntitlementServiceBean> blEntitlementServices;
	
	/**
	 * Construct
	 * 
	 * @param ct the controller
	 * @param uModel the model
	 */
	public EntitlementServicesPane(Ctrl ct, IModel uModel) {
		super(uModel);
		this.ctrl = ct;

		setMainScreen(null, new Extent(1));

		final PMTableColumns colTable = new PMTableColumns();

		colTable.addColumn("serviceAttribute_name",PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("value",PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		
		pmTableModel = new IdeasTableModel(colTable);
		pmTableModel.setMessages(Messages.class);
		setTable(pmTableModel, DefaultPMPaneTable.SelectionBehavior.NO_SELECTION, new BasicTableCellRenderer(), null);
		setSelezioneMultipla(true);
		removeNavigationRow();
	}
	
	/**
	 * Keeps only the reference; the table does not change until refresh is called.
	 */
	public void init(BeanList<EntitlementServiceBean> blEntitlementServices) {
		this.blEntitlementServices = blEntitlementServices;
	}

	public void navigator_Select() {

	}
	
	public void init(AbstractBean ab) {
		
	}
	
	@Override
	public void refresh() {
		// A null list means init has not supplied data yet, so the existing rows are left
		// untouched rather than cleared.
		if (blEntitlementServices != null) {
			// Clearing first stops repeated refresh calls from adding the same beans twice.
			pmTableModel.clear();
			for(EntitlementServiceBean entServBean : blEntitlementServices) {
				pmTableModel.addRow(entServBean, 0);			
			}
		}
	}

	@Override
	public void clear() {
		super.clear();
	}
}
