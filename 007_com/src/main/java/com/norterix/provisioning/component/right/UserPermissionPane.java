/*
 * Shows EntitlementBean rows in a five-column table drawn by ProfiliPaneRenderer, with no model
 * passed to the base class and with add, remove and the navigation row turned off. The list comes
 * either from a constructor, as a BeanList or as a Set copied into a new BeanList, or later from
 * initList or initListAsSet. refresh then clears the model and adds each entitlement. Selecting a
 * row sends "UserPermissionPane_Select" to ctrl.
 */
package com.norterix.provisioning.component.right;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.jaldefen.pm.console.component.applicazioni.ProfiliPaneRenderer;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.table.DefaultMinimalPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

import java.util.Iterator;
import java.util.Set;

public class UserPermissionPane extends DefaultMinimalPMPaneTable<EntitlementBean> {
	
	private static final long serialVersionUID = -9057027078620088513L;
	
	public static final String COPYRIGHT = 
			"Licensed Materials - Property of Example Vendor\n5725-T18\n"
					+ "(C)Copyright Example Vendor 2014-2016.\n"
					+ "US Government Users Restricted Rights - Use, duplication or\n"
					+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	
	
	private BeanList<com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean> listEnt;
	
	private final Ctrl ctrl;
	
	private IdeasTableModel tabModel;

	public UserPermissionPane(Ctrl ctrl,BeanList<com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean> listEnt ) {		
		super(null);
		// Keeps the caller's list itself, so later changes to it show up on the next refresh.
		this.listEnt = listEnt;
		this.ctrl = ctrl;
		buildPane();

	}

	/**
	 * Leaves listEnt null; initList or initListAsSet must be called before refresh, which iterates
	 * listEnt without a null check.
	 */
	public UserPermissionPane(Ctrl ctrl) {
		super(null);
		this.ctrl = ctrl;
		buildPane();
	}
	
	private void buildPane() {
		final PMTableColumns colTable = new PMTableColumns();
		setSuffisso( "table.header.permission.column.");
		colTable.addColumn("STATE");
		colTable.addColumn("NAME");
		colTable.addColumn("APPLICATION_NAME");
		colTable.addColumn("FUNCTIONALITYTYPE_NAME");
		colTable.addColumn("AUTH");

		tabModel = new IdeasTableModel( colTable);

		setTable( tabModel, new ProfiliPaneRenderer(), null);

		disabilitaAdd();
		disabilitaRemove();
		removeNavigationRow();
	}

	public UserPermissionPane(Ctrl ctrl, Set<EntitlementBean> setEnt) {
		super(null);
		// A null set leaves listEnt null; otherwise the elements are copied in the set's iteration
		// order, so the pane does not share the set.
		if(setEnt!=null){
			Iterator<EntitlementBean> iter = setEnt.iterator();
			listEnt = new BeanList<com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean>();
			while(iter.hasNext()){
				EntitlementBean entitlementBean = iter.next();
				listEnt.add(entitlementBean);
			}
		}
		this.ctrl = ctrl;

		buildPane();
	}

	/**
	 * Selection is not handled here; it is delegated to ctrl under this command name.
	 */
	public void navigator_Select() {
		ctrl.execute("UserPermissionPane_Select");
	}

	public void init(AbstractBean ab) {

	}
	
	public void initList(BeanList<com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean> listEnt) {
		this.listEnt = listEnt;
	}
	
	/**
	 * Replaces any earlier list with a fresh copy; setEnt must not be null, because its iterator
	 * is taken right away.
	 */
	public void initListAsSet(Set<EntitlementBean> setEnt){		
		listEnt = new BeanList<com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean>();
		Iterator<EntitlementBean> iter = setEnt.iterator();
		while(iter.hasNext()){
			EntitlementBean entitlementBean = iter.next();
			listEnt .add(entitlementBean);			
		}
	}
	
	@Override
	public void refresh() {
		// The model is cleared first, so each call shows every entitlement once.
		tabModel.clear();
		for (EntitlementBean entBean : listEnt) {
			tabModel.addRow(entBean, 0);
		}
	}

}
