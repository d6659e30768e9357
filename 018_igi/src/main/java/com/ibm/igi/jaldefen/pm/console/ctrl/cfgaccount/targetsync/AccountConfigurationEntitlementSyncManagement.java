/*
 * Drives the account-configuration tab that synchronizes permission entries with the target. The
 * constructor places the table pane into the given tab pane. init binds a configuration bean to
 * the model and refreshes the pane, or clears and disables the pane when the bean is null. Each
 * public handler opens a choice dialog carrying a mode code (0 all, 1 selected, 2 filtered).
 * Confirming the dialog calls synchronize with that code and the direction chosen in the dialog;
 * synchronize dispatches to the model and then reapplies the pane's search filter.
 */
package com.ibm.igi.jaldefen.pm.console.ctrl.cfgaccount.targetsync;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PersonProfileBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.targetsync.ChoiceSynhronizePane;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.targetsync.entitlement.AccountConfEntitlementSyncTablePane;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.targetsync.MdAccountConfigurationEntitlementSync;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

/**
 * Controller of the synchronization tab on account configuration
 *
 */
public class AccountConfigurationEntitlementSyncManagement extends Ctrl {
	
	private static final long serialVersionUID = 805369569896931894L;
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM"+ "\n"+"5725-T18"+"\n"+
	  "(C)Copyright IBM Corp. 2014-2016."+"\n"+"US Government Users Restricted Rights - Use, duplication or"+"\n"+
	  "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."+"\n"+"\n";
	
	/**
	 * The model is declared before the pane because the pane's initializer takes it, and field
	 * initializers run in declaration order.
	 */
	private MdAccountConfigurationEntitlementSync mdSync = new MdAccountConfigurationEntitlementSync(true);
	private AccountConfEntitlementSyncTablePane syncPane = new AccountConfEntitlementSyncTablePane(this, mdSync);
	/**
	 * Stays null until init receives a non-null bean; mode 0 passes it to the model as it stands.
	 */
	private PwdCfgBean 	pwdCfgBean;
	
	public AccountConfigurationEntitlementSyncManagement(DefaultTabPaneAuth tabPane, int position){
		tabPane.setTabPane(syncPane, position);
	}
	

	public void init(AbstractBean confBean) {
		if (confBean != null) {
			// The cast expects a PwdCfgBean; any other AbstractBean subtype throws
			// ClassCastException here.
			pwdCfgBean = (PwdCfgBean) confBean;
			syncPane.setEnabled(true);

			mdSync.init(pwdCfgBean);
			syncPane.refresh();
			
		} else {
			syncPane.clear();
			syncPane.setEnabled(false);
		}
	}
	
	public void AccountConf_Entitlement_Synchronize_All(){
		choiseSynchronize(0);
	}
	
	public void AccountConf_Entitlement_Synchronize_Selected(){
		// A null or empty selection shows the not-selected message instead of opening the choice
		// dialog.
		if (syncPane.getSelectedBeans() != null && !syncPane.getSelectedBeans().isEmpty()){
			choiseSynchronize(1);	
		} else {
			Util.showMessageDialog(Messages.getString("pane.notselected"));
		}
	}
	
	public void AccountConf_Entitlement_Synchronize_Filtered(){
		choiseSynchronize(2);
	}
	
	
	/**
	 * The anonymous dialog captures type so that OK can forward it; nothing is synchronized unless
	 * the user confirms, and KO only closes the popup.
	 */
	private void choiseSynchronize(final int type) {
		final ChoiceSynhronizePane pane = new ChoiceSynhronizePane();
		MD2 md = new MD2(Messages.getString("cfgpwd.account.synchronization.event.sync.choice"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, pane) {
			public void OK() {
				close();
				// isTargetMaster is read when the user confirms, so it reflects the option chosen
				// in the dialog.
				synchronize(type, pane.isTargetMaster());
			}

			public void KO() {
				close();
			}
		};		
		md.setWidth(500);
		md.setHeight(350);
		md.show();
	}

	private void synchronize(int type, boolean isTargetMaster){
		try {
			switch (type) {
			case 0:
				mdSync.synchronizeAllPermissionsByAccountConfiguration(pwdCfgBean, isTargetMaster);
				break;
			case 1:
				// Row checks run only for a single-row selection: a row with neither an
				// entitlement name nor a permission code is refused, and so is a row without a
				// person code when the target is not master. Multi-row selections go straight to
				// the model.
				if (syncPane.getSelectedBeans() != null && syncPane.getSelectedBeans().size() == 1) {
					PersonProfileBean selB = (PersonProfileBean) syncPane.getSelectedBean();
					if (selB.getEntitlement_name() == null && selB.getPermissionCode() == null) {
						Util.showMessageDialog(Messages.getString("cfgpwd.account.synchronization.noperformed"));
						return;
					}else if (!isTargetMaster && selB.getPerson_code() == null	) {
						Util.showMessageDialog(Messages.getString("cfgpwd.account.synchronization.noperformed"));
						return;
					}
				}
				mdSync.synchronizeSelectedPermissions(syncPane.getSelectedBeans(), isTargetMaster);
				break;
			case 2: 
				mdSync.synchronizeFilteredPermissions(syncPane.getPersonProfileFilter(), syncPane.getUserFilter(), syncPane.getEntitlementFilter(), isTargetMaster);
				break;
			default:
				break;
			}
			// Reloads the table after every mode that completes, including the no-op default; it
			// is skipped after an early return or a caught ExceptionConsole.
			syncPane.setSearchFilter();
		} catch (ExceptionConsole ex) {
			Util.showExceptionDialog(ex);
		}
	}
	
	

}
