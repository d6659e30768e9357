/*
 * Drives the account-configuration tab that synchronizes rights entries, using the same flow as
 * the entitlement tab. The constructor puts the rights table pane into the tab pane. init either
 * binds the model and refreshes the pane, or clears and disables it. Three handlers open a choice
 * dialog with mode 0 (all), 1 (selected) or 2 (filtered). On confirmation, synchronize routes to
 * the matching model call with the chosen direction, then reapplies the search filter and reports
 * ExceptionConsole failures in a dialog.
 */
package com.ibm.igi.jaldefen.pm.console.ctrl.cfgaccount.targetsync;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PersonProfileServiceBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.targetsync.ChoiceSynhronizePane;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.targetsync.rights.AccountConfRightsSyncTablePane;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.targetsync.MdAccountConfigurationRightsSync;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

/**
 * Controller of the synchronization tab on account configuration
 *
 */
public class AccountConfigurationRightsSyncManagement extends Ctrl{
	
	private static final long serialVersionUID = -1618010174013779979L;
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM"+ "\n"+"5725-T18"+"\n"+
	  "(C)Copyright IBM Corp. 2014-2016."+"\n"+"US Government Users Restricted Rights - Use, duplication or"+"\n"+
	  "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."+"\n"+"\n";
	
	/**
	 * Must stay above syncPane, whose initializer receives this model.
	 */
	private MdAccountConfigurationRightsSync mdSync = new MdAccountConfigurationRightsSync(true);
	private AccountConfRightsSyncTablePane syncPane = new AccountConfRightsSyncTablePane(this, mdSync);
	/**
	 * Only used by mode 0; it is null until init is given a non-null bean.
	 */
	private PwdCfgBean 	pwdCfgBean;
	
	public AccountConfigurationRightsSyncManagement(DefaultTabPaneAuth tabPane, int position){
		tabPane.setTabPane(syncPane, position);
	}
	

	public void init(AbstractBean confBean) {
		if (confBean != null) {
			pwdCfgBean = (PwdCfgBean) confBean;
			syncPane.setEnabled(true);

			// The model gets the uncast confBean, while the field keeps the cast PwdCfgBean for
			// the all-rights call.
			mdSync.init(confBean);
			syncPane.refresh();
			
		} else {
			syncPane.clear();
			syncPane.setEnabled(false);
		}
	}
	
	public void AccountConf_Rights_Synchronize_All(){
		choiseSynchronize(0);
	}
	
	public void AccountConf_Rights_Synchronize_Selected(){
		// Prevents opening the choice dialog with nothing selected.
		if (syncPane.getSelectedBeans() != null && !syncPane.getSelectedBeans().isEmpty()){
			choiseSynchronize(1);	
		} else {
			Util.showMessageDialog(Messages.getString("pane.notselected"));
		}
	}
	
	public void AccountConf_Rights_Synchronize_Filtered(){
		choiseSynchronize(2);
	}
	
	
	/**
	 * The final type and pane are captured by the dialog's OK handler; cancelling just closes the
	 * popup, without synchronizing.
	 */
	private void choiseSynchronize(final int type) {
		final ChoiceSynhronizePane pane = new ChoiceSynhronizePane();
		MD2 md = new MD2(Messages.getString("cfgpwd.account.synchronization.event.sync.choice"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, pane) {
			public void OK() {
				close();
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
				mdSync.synchronizeAllRightsByAccountConfiguration(pwdCfgBean, isTargetMaster);
				break;
			case 1:
				// Applied only when exactly one row is selected: the row must carry an entitlement
				// name or a permission code, and a person code as well when the target is not
				// master. Otherwise a not-performed message is shown and nothing is sent.
				if (syncPane.getSelectedBeans() != null && syncPane.getSelectedBeans().size() == 1) {
					PersonProfileServiceBean selB = (PersonProfileServiceBean) syncPane.getSelectedBean();
					if (selB.getEntitlement_name() == null && selB.getPersonProfile_permissionCode() == null) {
						
						Util.showMessageDialog(Messages.getString("cfgpwd.account.synchronization.noperformed"));
						return;	
					} else if (!isTargetMaster && selB.getPerson_code() == null	) {
						Util.showMessageDialog(Messages.getString("cfgpwd.account.synchronization.noperformed"));
						return;
					} 
				}
				mdSync.synchronizeSelectedRights(syncPane.getSelectedBeans(), isTargetMaster);
				break;
			case 2: 
				// Passes the pane's current service, user and entitlement filters, so the rows
				// synchronized match the filtered table.
				mdSync.synchronizeFilteredRights(syncPane.getPersonProfileServiceFilter(), syncPane.getUserFilter(), syncPane.getEntitlementFilter(), isTargetMaster);
				break;
			default:
				break;
			}
			// Runs only when no exception and no early return occurred.
			syncPane.setSearchFilter();
		} catch (ExceptionConsole ex) {
			Util.showExceptionDialog(ex);
		}
	}
	
	

}
