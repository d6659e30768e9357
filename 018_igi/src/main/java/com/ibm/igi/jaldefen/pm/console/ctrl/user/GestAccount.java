/*
 * Backs the user-account tab of a user console: it lists one user's accounts and opens modal
 * dialogs that add, edit, delete, consolidate and reset them, change their password and edit their
 * service-attribute rights. The table pane built in initComponent, held in ricerca, is the hub:
 * nearly every action reads its current selection when it runs and refreshes it after a successful
 * save through modUserAcc. The table and the rights and lookup panes are built with this
 * controller, and the public methods whose names are joined by an underscore, such as
 * UserAccountTablePane_Rights, are the actions run on it. The rights dialogs share
 * mdUserAccountRights and attrServicePane, so UserAccountTablePane_Rights must run before the
 * attribute editors save. The lookup editors share multiValuePane and lookupTable, and the account
 * wizard shares accountSelectionPane and mdAM.
 */
package com.ibm.igi.jaldefen.pm.console.ctrl.user;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.AccountTypeBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.RightsLookupBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.management.AccountSelectionPane;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.multiple.ConsolidationRemAccountPane;
import com.ibm.igi.jaldefen.pm.console.component.login.ResetAccountPane;
import com.ibm.igi.jaldefen.pm.console.component.rights.AttributeLookupTablePane;
import com.ibm.igi.jaldefen.pm.console.component.rights.MultiValueAttributePane;
import com.ibm.igi.jaldefen.pm.console.component.rights.RightsValorizePane;
import com.ibm.igi.jaldefen.pm.console.component.scelta.InsertPasswordPane;
import com.ibm.igi.jaldefen.pm.console.component.utente.UserRowTabPane;
import com.ibm.igi.jaldefen.pm.console.component.utente.account.UserAccountDetailsPane;
import com.ibm.igi.jaldefen.pm.console.component.utente.account.UserAccountTablePane;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.MdAccountType;
import com.ibm.igi.jaldefen.pm.console.model.rights.account.MdAccountRights;
import com.ibm.igi.jaldefen.pm.console.model.rights.account.MdUserAccountRights;
import com.ibm.igi.jaldefen.pm.console.model.rights.attribute.MdServiceAttributeLookup;
import com.ibm.igi.jaldefen.pm.console.model.rights.attribute.MdServiceAttributeValue;
import com.ibm.igi.jaldefen.pm.console.model.user.MdUserAccount;
import com.ibm.igi.jaldefen.pm.utility.component.type.TypeManagePane;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class GestAccount extends Ctrl {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n" +
											"5725-T18\n" +
											"(C)Copyright Example Corp. 2014-2016.\n" +
											"US Government Users Restricted Rights - Use, duplication or\n" +
											"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = -4869007460446744372L;
		
	/**
	 * Model for the shown user's accounts; it is re-initialised whenever the user changes and does
	 * every account save, delete, password change and consolidation.
	 */
	private MdUserAccount modUserAcc;
	private UserBean user;
	private UserAccountTablePane ricerca;
	private UserRowTabPane tabPane;
	/**
	 * Shared by the rights dialog and both attribute editors: UserAccountTablePane_Rights points
	 * it at a user and account, and the editors then save through it.
	 */
	private MdUserAccountRights mdUserAccountRights;
	private RightsValorizePane attrServicePane;
	private MultiValueAttributePane multiValuePane;
	private AttributeLookupTablePane lookupTable;
	private AccountSelectionPane accountSelectionPane;
	/**
	 * Public and assigned by UserAccountPane_ResetLogin, so the reset dialog's OK handler edits
	 * whatever account was selected when that dialog opened.
	 */
	public AccountBean ab;
	UserAccountDetailsPane detailsPane;

	
	/**
	 * The constructor builds the account model for the given user before initComponent, because
	 * the table pane created there is bound to that model.
	 */
	public GestAccount(UserRowTabPane tabPane, AbstractBean user) {
		this.tabPane = tabPane;
		this.user = (UserBean)user;
		modUserAcc = new MdUserAccount();
		modUserAcc.init(user);
		setLocale(tabPane.getLocale());
		initComponent();
	}
	
	public void initComponent() {
		
		ricerca = new UserAccountTablePane(this, modUserAcc);
		boolean bAuth = false;
		try {
			// The edit permission decides whether the table and the rights pane allow changes; if
			// the lookup throws, the method returns after the dialog, so the rights pane and the
			// tab placement below are skipped.
			bAuth = Console.getApp().getAuth().isProcessModifyAuth( "FEATURES/MODIFY_USER_ACCOUNT" );
		} catch (Exception e) {
			Util.showExceptionDialog( new ExceptionConsole( e ));
			return;
		}
		ricerca.setModifiable( bAuth );	
		mdUserAccountRights = new MdUserAccountRights();
		attrServicePane = new RightsValorizePane( this, mdUserAccountRights );	
		// The rights pane here only edits values for one account, so searching, adding and
		// removing entries are turned off.
		attrServicePane.disabilitaRicerca();
		attrServicePane.disabilitaAdd();
		attrServicePane.disabilitaRemove();
		attrServicePane.setModifiable( bAuth );
 
		// Places the account table in slot 3 of the user's tab pane.
		tabPane.setTabPane( ricerca, 3 );	
	}
	
	/**
	 * Rebinds the tab to another user; a null bean only disables the table and keeps the previous
	 * user and model contents.
	 */
	public void initView(AbstractBean userbean) {
		if (userbean != null) {
			this.user = (UserBean)userbean;
			modUserAcc.init(userbean);
			// The table is reloaded from the re-initialised model so it no longer lists the
			// previous user's accounts.
			ricerca.init(null);
			ricerca.setEnabled(true);
		} else {
			ricerca.setEnabled(false);
		}
	}

	
	public void UserAccountTablePane_Rights() {
		
		// Selezionare l'account
		AccountBean userAccount = (AccountBean) ricerca.getSelectedBean();
		if ( userAccount == null )
		{
			Util.showMessageDialog( com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages.getString( "utente.account.notSelected" ));
			return;
		}
		
		// Only the id and name of the account's password configuration are copied, as these are
		// all the rights model is given to pick the account.
		PwdCfgBean pwdCfgBean = new PwdCfgBean();
		pwdCfgBean.setId( userAccount.getPwdcfg_id() );
		pwdCfgBean.setName( userAccount.getPwdcfg_name() );

		// The user must be set before the account, and the pane is refreshed afterwards so the
		// dialog shows this account's rights rather than those loaded earlier.
		mdUserAccountRights.init( user );
		mdUserAccountRights.initAccount( pwdCfgBean );
		
		attrServicePane.refresh();
		
		// open dialog
		MD2 md = new MD2( 	com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages.getString( "rights.titolo" ), 
							MD2.POPUP_TYPE.TYPE_OK, 
							new String[]{ com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages.getString( "button.utente.account.close" ) }, 
							attrServicePane ) {

			private static final long serialVersionUID = 4394684038037914924L;

			@Override
			public void OK() {
				close();
			}
		};
		md.setWidth( 400 );
		md.setHeight( 300 );
		md.setResizable( false );
		md.show();
	}
	
	@Deprecated
	public void UserAccountTablePane_Add() {		
		// Controllo sull'esistenza dell'account (l'utente deve scegliere un account)
		AccountBean aCB = ricerca.getCurrentAccountBean();	
		if(aCB.getId() == null)
		{		
			final MD2 md = new MD2( com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages.getString( "cfgpwd.account.crea.group.password.titolo" ), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, new InsertPasswordPane() ) {
	
				private static final long serialVersionUID = 5777655094362630365L;
				public void OK() {
					InsertPasswordPane pwdPane = (InsertPasswordPane) getPanel();
					// A password that fails checkPwd shows its message and leaves the dialog open
					// for another try.
					try {
						pwdPane.checkPwd();
					} catch(Exception e) { Util.showExceptionDialog(e.getMessage()); return; }
					
					try {
						AccountBean aCB = ricerca.getCurrentAccountBean();
						aCB.setPassword(pwdPane.getPwd());
						
						// The account and configuration are read again from the table when OK is
						// pressed, so they reflect its state at that time.
						PwdCfgBean confBean = ricerca.getCurrentConfiguration();
						saveNewUserAccount(aCB, confBean);							
						close();
					} catch(Exception e) { Util.showExceptionDialog(e); return; }
	
					close();
				}
			};						
			md.setWidth( 300 );
			md.setHeight( 200 );
			md.setResizable( false );
			md.show();
		}	
	}
	
	
	/**
	 * Stores a new account, asking for service-attribute values first when its password
	 * configuration needs them.
	 */
	private void saveNewUserAccount (final AccountBean accountBean, final PwdCfgBean pwdCfgB)
	{
		MdAccountRights mdAccountRights = new MdAccountRights();
		mdAccountRights.init(pwdCfgB);
		
		// When checkRights is false no attribute values are asked for and the account is saved at
		// once.
		if ( !mdAccountRights.checkRights() )
		{
			try
			{
				modUserAcc.modify(accountBean);
				ricerca.clear();
				ricerca.refresh();
			}
			catch (final ExceptionConsole e1) 
			{
				// 720: account already exists for the user
				if (e1.getErrorCode() == 720)
					Util.showWarningDialog( Messages.getString( "account.user.exist" ));
				else
					Util.showExceptionDialog(e1);
				return;
			}
			return;
		}
		
		// The attribute pane is read-only in structure and has no own save, because the dialog's
		// OK saves values and account together.
		final RightsValorizePane attrPane = new RightsValorizePane(this, mdAccountRights);
		attrPane.disabilitaRicerca();
		attrPane.disabilitaAdd();
		attrPane.disabilitaRemove();
		attrPane.disabilitaSave();
		attrPane.refresh();
		
		final MD2 md = new MD2( Messages.getString( "servizi.associati.titolo" ), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, attrPane ) {

			private static final long serialVersionUID = -4618769640556984698L;

			public void OK() 
			{
				BeanList attrBL = attrPane.getAllBeans();
				// A null list from the pane stops the save and leaves the dialog open.
				if (attrBL == null)
				{
					Util.showMessageDialog(Messages.getString("servizi.attributi.notSelected"));
					return;
				}
				
				// A fresh rights model is used here instead of the shared field so that the rights
				// dialog opened from the table is not re-pointed.
				MdUserAccountRights mdUserAccountRights = new MdUserAccountRights();
				mdUserAccountRights.init(user);
				mdUserAccountRights.initAccount(pwdCfgB);
				
				try
				{
					// Rights are written before the account; if they fail, the account is not
					// saved and the dialog stays open.
					mdUserAccountRights.modifyBL(attrBL);
					modUserAcc.modify(accountBean);
					ricerca.clear();
					ricerca.refresh();
				} catch (final ExceptionConsole e1) 
				{
					Util.showExceptionDialog(e1);
					return;
				}				
				close();
			}
			
			public void KO() 
			{			
				close();
			}
			
		};
		
		md.setWidth( 500 );
		md.setHeight( 400 );
		md.setResizable( false );
		md.show();
		
		return;
	}
	

	
	public void UserAccountPane_ResetLogin() {

		// The selection is stored in the public field so the dialog handler below uses the same
		// bean.
		ab = (AccountBean)ricerca.getSelectedBean();
		if (ab == null) {
			Util.showMessageDialog( com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages.getString( "utente.account.notSelected" ));
			return;
		}		
		final ResetAccountPane resetWin = new ResetAccountPane();

		final MD2 md = new MD2( Messages.getString( "utente.account.dettaglio.reset.titolo" ), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, resetWin ) {
			
			private static final long serialVersionUID = 1803579051587446183L;
			public void OK() {
				boolean resetLastLogin = resetWin.getResetLogin();
				boolean resetLoginError = resetWin.getResetErrorLogin();
				GestAccount.this.logger.debug("resetlogin=" + resetWin.getResetLogin());
				GestAccount.this.logger.debug("reseterror=" + resetWin.getResetErrorLogin());
				// The two checkboxes act on their own: a reset error count sets the failure
				// counter to 0, a reset last login sets it to the current time; with neither
				// ticked the account is still saved unchanged.
				if (resetLoginError) {
					ab.setNumberLoginError(new Long(0L));					
				}
				if (resetLastLogin) {
					ab.setLastlogin(new Date());
				}
				try {
					modUserAcc.modify(ab);
					ricerca.refresh();
				} catch(ExceptionConsole e1) { 
					Util.showExceptionDialog(e1);
					return; 
				}	
				close();
				Util.showOperazioneOKDialog();						
			}
		};

		
		md.setWidth( 220 );
		md.setHeight( 150 );
		md.setResizable( false );
		md.show();
	}

	
	/**
	 * Builds a confirmation text for deleting the selected account and opens the confirm box;
	 * nothing is deleted here.
	 */
	public void UserAccountPane_Remove() {

		final AbstractBean userAccount = ricerca.getSelectedBean();
		if (userAccount == null)
			Util.showMessageDialog( com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages.getString( "utente.account.notSelected" ));
		else {
			final AccountBean account = (AccountBean)userAccount;
			final String accountCode = account.getCode();
			final String accountName = account.getPwdcfg_name();
			// Missing names become empty, so name "Ann", surname "Lee" and code "u1" give "Ann Lee
			// [u1]", while a null surname gives "Ann  [u1]" with two spaces.
			final String name = user.getName() != null ? user.getName() : "";
			final String surname = user.getSurname() != null ? user.getSurname() : "";
			final String userInfo = name + " " + surname + " [" + user.getCode() + "]";
			
			String msg = Messages.getFormattedString( "utente.account.delete.confirm",
														new String[]{
																		accountCode, accountName, userInfo});
			
			HashMap<String, HashMap<String,Boolean>> mapUserAccounts = new HashMap<String, HashMap<String,Boolean>>();
			try{
				// The map is keyed by configuration name, and each inner map goes from account
				// code to whether that account is the default.
				mapUserAccounts = this.modUserAcc.findUserAccountMap(accountName);
			}catch (ExceptionConsole e) {
				Util.showExceptionDialog(e);
				return; 
			}

			HashMap<String,Boolean> mapAccounts = mapUserAccounts.get(accountName);
			
			// Messaggio di conferma se si tratta di un account default
			if(mapAccounts != null && !mapAccounts.isEmpty()){
				// Ci sono altri account: 
				// Se l'account da eliminare è di default 
				// --> Messaggio specifico di conferma eliminazione account di default
				if(mapAccounts.size() > 1){
					Boolean isDefault = mapAccounts.get(account.getCode());
					if(isDefault != null && isDefault.equals(true))
						msg = Messages.getFormattedString("utente.account.delete.default.confirm", new String[]{accountName, userInfo});
				}
			}
			
			// The action name given here matches the prefix of rimuoviAccount_OK below, which
			// performs the deletion.
			Util.showConfirmMessage(Messages.getString("utente.account.delete.titolo"), msg, "rimuoviAccount", this);
		}
	}
	
	
	public void rimuoviAccount_OK() {
		// The account is read from the table again, so the selection must not change between the
		// confirm box and this call.
		AbstractBean account = ricerca.getSelectedBean();
		try {
			// Se ho rimosso un account, devo andare a vedere se devo rimuovere la configurazione da SOD
			modUserAcc.deleteAndRefreshSOD(account);
			
			
		} catch (ExceptionConsole e) { 
			// 322: account still in use
			if(e.getErrorCode() == 322)
				Util.showExceptionDialog(Messages.getString("user.account.delete.ideas"));
			else
				Util.showExceptionDialog(e);
			return; 
		}
		ricerca.refresh();
		Util.showOperazioneOKDialog();
	}	
	
	
	public void AttributiServizionPane_MultiValue(ServiceAttributeBean attribute) {
		final ServiceAttributeBean serviceAttrBean = attribute;
		if (serviceAttrBean == null) {
			Util.showMessageDialog( com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages.getString( "servizi.attributi.notSelected" ));
			return;
		}	
		// The value model is initialised from the chosen attribute so the pane lists that
		// attribute's current values.
		final MdServiceAttributeValue mdAttrValue = new MdServiceAttributeValue();
		mdAttrValue.init(serviceAttrBean);
		final MultiValueAttributePane multiValuePane = new MultiValueAttributePane( mdAttrValue, serviceAttrBean ); 	
		multiValuePane.refresh();

	 	final MD2 md1 = new MD2( Messages.getString( "servizi.attributi.multi.titolo" ), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, multiValuePane ) {
	 		
			private static final long serialVersionUID = -2572872279466311344L;
			public void OK() {
				MultiValueAttributePane sa = (MultiValueAttributePane) getPanel();
				// Only the modified bean from the pane is saved, through the shared rights model
				// that UserAccountTablePane_Rights set to the current account.
				AbstractBean ab = sa.getModified();				
				try {
					mdUserAccountRights.modify(ab);
					attrServicePane.refresh();
				} catch (ExceptionConsole e1) {
					Util.showExceptionDialog(e1);
					return;
				}				
				close();
			}
			
			// Cancel reloads the values from the attribute and refreshes the pane, discarding
			// edits made in the dialog.
			public void KO() {
				mdAttrValue.init(attribute);
				multiValuePane.refresh();
				close();
			}
		};
			
		md1.setWidth(550);
		md1.setHeight(300);
		md1.show();
	}
	
	
	public void AttributiServizionPane_LookupTable(ServiceAttributeBean attribute) {
		final ServiceAttributeBean serviceAttrBean = attribute;
		if (serviceAttrBean == null) {
			Util.showMessageDialog( com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages.getString( "servizi.attributi.notSelected" ));
			return;
		}	
		final MdServiceAttributeValue mdAttrValue = new MdServiceAttributeValue();
		mdAttrValue.init(serviceAttrBean);
		// Unlike the multi-value editor, this pane is kept in a field because the lookup table's
		// add actions below append values to it; adding by hand is turned off so values come only
		// from the lookup.
		multiValuePane = new MultiValueAttributePane( mdAttrValue, serviceAttrBean );	 	
		multiValuePane.disabilitaAdd();
		multiValuePane.refresh();

		final MdServiceAttributeLookup mdLookup = new MdServiceAttributeLookup();
		mdLookup.init(serviceAttrBean);	
		boolean multiple = false;
		// Only a multiple flag of exactly 1 allows picking several lookup values; 0 or 2 give
		// single selection.
		if (serviceAttrBean.getMultiple().longValue() == 1) multiple = true;
		lookupTable = new AttributeLookupTablePane( this, mdLookup, multiple );
				
		lookupTable.refresh();			
		// The value list sits on the left and the lookup table on the right; OK reads the left
		// pane back from the split pane.
		final TwoVerticalPane twoAttrPane = new TwoVerticalPane( multiValuePane, lookupTable, 200 );			
			
	 	final MD2 md1 = new MD2( Messages.getString( "servizi.attributi.multi.titolo" ), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, twoAttrPane ) {
	 		
			private static final long serialVersionUID = 7306940408104300556L;
			public void OK() {				
				TwoVerticalPane twoVP = (TwoVerticalPane) getPanel();
				MultiValueAttributePane sa = (MultiValueAttributePane) twoVP.getLeftPane();
				AbstractBean ab = sa.getModified();	
				// A null modified bean means no value was chosen, so the dialog stays open with a
				// message.
				if (ab == null) {
					Util.showMessageDialog( Messages.getString( "servizi.attributi.notSelected" ));
					return;
				}
				try {
					mdUserAccountRights.modify(ab);
					attrServicePane.refresh();
				} catch (ExceptionConsole e1) {
					Util.showExceptionDialog(e1);
					return;
				}				
				close();
			}
		};
			
		md1.setWidth(600);
		md1.setHeight(500);
		md1.show();
	}
	
	
	/**
	 * Appends one value per selected lookup row to the value pane opened by
	 * AttributiServizionPane_LookupTable, without clearing what it already holds.
	 */
	public void AttributeLookupTable_MultipleAdd() {
		BeanList<RightsLookupBean> servLookBL = (BeanList<RightsLookupBean>) lookupTable.getSelectedBeans();
		if (servLookBL == null || servLookBL.size() == 0) {
			Util.showMessageDialog( Messages.getString( "servizi.attributi.lookup.notSelected" ));
			return;
		}
		PropertyBean propBean = null;
		for (RightsLookupBean lookUpBean: servLookBL) {
			propBean = new PropertyBean();
			propBean.setValue(lookUpBean.getValue());
			multiValuePane.addAttributeValue(propBean);
		}
	}
	
	
	/**
	 * Single-choice counterpart: the value pane is cleared first, so it ends with exactly the
	 * chosen lookup value.
	 */
	public void AttributeLookupTable_Add() {
		RightsLookupBean bean = (RightsLookupBean)lookupTable.getSelectedBean();
		if (bean == null) {
			Util.showMessageDialog( Messages.getString( "servizi.attributi.lookup.notSelected" ));
			return;
		}
		multiValuePane.clearTableModel();
		PropertyBean propBean = new PropertyBean();
		propBean.setValue(bean.getValue());
		multiValuePane.addAttributeValue(propBean);
	}
		
	
	public void AccountUser_Detail() {		
		detailsPane.setEnabled( true );
	}
	
	
	/**
	 * Closes the account-management dialog opened by manage and clears the global edit flag; mdAM
	 * is assigned only in manage.
	 */
	public void parentMD_close() {
		mdAM.close();
		InspectEdit.setEdit(false);
	}
	
	
	public void AccountDetailPane_selection() {
		logger.debug("AccountDetailPane_selection");
		AccountBean aCB = accountSelectionPane.getAccountBean();
		// With no account chosen the lower area gets an empty details pane and the edit flag is
		// cleared, so closing will not ask about unsaved changes.
		if (aCB == null) {
			accountSelectionPane.setMessage(Messages.getString("account.selection.blank"));
			// unset account
			accountSelectionPane.setBottomPane(new UserAccountDetailsPane(null, user, this, false));
			InspectEdit.setEdit(false);
			return;
		}
		
		ContentPane accountWizardPane = new ContentPane();
		// The wizard controller is created with the content pane and this controller and is not
		// kept; the pane is what gets shown below.
		new CtrlUserAccountManagementWizard(accountWizardPane, this, aCB, user, ricerca);
		
		// For an account not yet stored, the table's accounts are scanned for the same password
		// configuration id; the first match sets a warning and stops the scan, but the wizard is
		// still shown.
		if(aCB.getId() == null) {
			BeanList listAssignedAccounts = ricerca.getAllBeans();
			Iterator iterator = listAssignedAccounts.iterator();
			while (iterator.hasNext()) {
				Object object = iterator.next();
				AccountBean aB = AccountBean.class.cast(object);
				if(aB.getPwdcfg_id().equals(aCB.getPwdcfg_id())) {
					accountSelectionPane.setMessage(Messages.getString("account.already.assigned"));
					break;
				}
			}
		}
		accountSelectionPane.setBottomPane(accountWizardPane);
	}
	
	private MD2 mdAM;	
	
	
	public void UserAccountTablePane_Update() {
		logger.debug("UserAccountTablePane_Update");
		// UPDATE ACCOUNT
		AccountBean aCB = (AccountBean)ricerca.getSelectedBean();
		if(aCB == null || aCB.getId() == null) {
			Util.showMessageDialog(Messages.getString("utente.account.notSelected"));
			return;
		}		
		// Only an account that is selected and already has an id can be edited; a new one goes
		// through the wizard instead.
		manage(aCB, Messages.getString("utente.account.edit"));
	}
	
	
	public void UserAccountTablePane_Wizard() {
		logger.debug("UserAccountTablePane_Wizard");
		manage(null, Messages.getString("utente.account.new"));
	}
	
	
	/**
	 * Opens the account-selection dialog, preloaded with the given account when editing, or empty
	 * for a new account.
	 */
	private void manage(AccountBean aCB, String message) {
		accountSelectionPane = new AccountSelectionPane(this, true);
		if(aCB != null)
			accountSelectionPane.init(aCB);
		
		// The edit flag is global, so it is cleared before the dialog opens to keep an earlier
		// dialog's state from triggering the unsaved-changes prompt.
		InspectEdit.setEdit(false);
		mdAM = new MD2(message,	MD2.POPUP_TYPE.TYPE_CLOSE, null, accountSelectionPane) 
		{
			private static final long serialVersionUID = 6187487228330635766L;
			public void OK() {
				InspectEdit.setEdit(false);
				close();
			}
			
			// Closing with pending edits asks for confirmation; Yes clears the flag and closes
			// both the prompt and this dialog, No closes only the prompt.
			public void KO() {
				if(InspectEdit.checkEdit()) {
					Label l = new Label(IdeasMessages.getCommonString("caution.message"));
					l.setLineWrap(true);
					MD2 md = new MD2( 	IdeasMessages.getCommonString("caution.title"),
							MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, l ) 
					{
						public void OK() {
							InspectEdit.setEdit(false);	
							mdAM.close();
							close();
						}
						public void KO() {
							close();
						}
					};
					md.setWidth( 300 );
					md.setHeight( 200 );
					md.show();
                } else {
                	InspectEdit.setEdit(false);
                	// super here is the dialog class, so this closes the management dialog
                	// directly.
                	super.close();
                }
           }
        };
        mdAM.setWidth(850);
        mdAM.setHeight(700);
        mdAM.setResizable(true);
        mdAM.show();          
        // The selection pane is refreshed after the dialog is shown.
        accountSelectionPane.refresh();    		
	}
	
	
	public void changePwd_KO() {
		ricerca.changePwdWindow.close();
	}
	
	
	/**
	 * Reads the new password from the table's change-password window and stores it on the selected
	 * account under the PASSWORD attribute before the model saves it.
	 */
	public void changePwd_OK() {
		AccountBean acB = (AccountBean) ricerca.getSelectedBean();
		String pwd = ricerca.changePwdWindow.changePwdPane.getPwd();
		acB.setAttribute("PASSWORD", pwd);
			
		try {			
			((MdUserAccount) ricerca.getModel()).changePwd(acB);     			
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e); return;
		}
		ricerca.changePwdWindow.close();
		ricerca.refresh();
		Util.showOperazioneOKDialog();		
	}	
	
	
	/**
	 * Lets the user pick one account type, single selection only, and writes its name into the
	 * table's type field; nothing is saved here.
	 */
	public void UserAccountPane_showAccountType() { 		
		MdAccountType mdAccountType = new MdAccountType();
		TypeManagePane accountTypePane = new TypeManagePane(this, mdAccountType, false, AccountTypeBean.class, true); 
		accountTypePane.setRenderedInMD2(true);
		accountTypePane.init(new AccountTypeBean());
		accountTypePane.setSelezioneMultipla(false);
		
		GenericSingleTabPane pane = new GenericSingleTabPane(Messages.getString("account.type"), accountTypePane);
		
		MD2 md = new MD2( 	Messages.getString("account.type"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, pane ) 
		{
			private static final long serialVersionUID = 6369071042001663128L;

			public void OK() {
				// Without a selected type the dialog stays open with a message.
				AccountTypeBean aTBean = (AccountTypeBean) accountTypePane.getSelectedBean();
				if (aTBean == null) {
					Util.showMessageDialog(Messages.getString("entity.notSelected"));
					return;
				}
				ricerca.getFieldType().setText(aTBean.getName());
				this.close();
			}
			
			public void KO() {
				this.close();
			}
		};
		md.setWidth( 600 );
		md.setHeight( 500 );
		md.show();
		accountTypePane.refresh();
	}
	
	/**
	 * Clearing sets the type field's text to null.
	 */
	public void UserAccountPane_clearAccountType(){
		ricerca.getFieldType().setText(null);
	}
	
	public void UserAccountPane_ConsolidateAccount() { 		
		MD2 md = new MD2( 	Messages.getString("account.consolidation"),
							MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, new ConsolidationRemAccountPane(this) ) 
		{
			private static final long serialVersionUID = 6233579261565589688L;

			// The account to consolidate is taken from the table when OK is pressed, together with
			// the panel's choice of whether to remove accounts.
			public void OK() {
				ConsolidationRemAccountPane panel = (ConsolidationRemAccountPane) getPanel();
				AccountBean acB = (AccountBean) ricerca.getSelectedBean();

				try {
					modUserAcc.consolidate(acB, panel.isRemoveAccounts());
				} catch(final ExceptionConsole e) {
					Util.showExceptionDialog(e);
					return;
				}
				// The table is refreshed and success shown only when consolidation did not throw;
				// on failure the dialog stays open.
				ricerca.refresh();
				Util.showOperazioneOKDialog();
				this.close();
			}
			
			public void KO() {
				this.close();
			}
		};
		md.setWidth( 420 );
		md.setHeight( 250 );
		md.show();
	}

}
