/*
 * Builds a user-management console screen with a searchable user list beside a row of per-user
 * tabs, the first tab holding an accordion of user details and external data. Handler methods
 * react to list selection, add, remove, save, move to another organizational unit and tab changes.
 * Each handler reads the current selection from the search pane and refreshes the panes that
 * depend on it. Creating a user goes through a password prompt, either a ChangePwdWindow or an
 * inline dialog, before the user is inserted with its organizational unit. The constructor must
 * finish building the panes before any handler can work.
 */
package com.ibm.igi.jaldefen.pm.console.ctrl.user;

import com.jaldefen.passwordservice.common.bean.PwdPolicyBean;
import com.jaldefen.passwordservice.common.policies.PasswordPolicy;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.ConfigurationBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.OrgUnitBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.enumerations.UmeType;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.emanager.web.component.user.EventoInPane;
import com.ibm.igi.jaldefen.emanager.web.component.user.EventoOutPane;
import com.ibm.igi.jaldefen.pm.console.component.pwd.ChangePwdWindow;
import com.ibm.igi.jaldefen.pm.console.component.scelta.SceltaSpostaUtentePane;
import com.ibm.igi.jaldefen.pm.console.component.scelta.ShowDelegationTab;
import com.ibm.igi.jaldefen.pm.console.component.scelta.ShowInternalResourcesPane;
import com.ibm.igi.jaldefen.pm.console.component.utente.DatiEsterniPane;
import com.ibm.igi.jaldefen.pm.console.component.utente.DettagliUtentePane;
import com.ibm.igi.jaldefen.pm.console.component.utente.UserRowTabPane;
import com.ibm.igi.jaldefen.pm.console.component.utente.UtentePane;
import com.ibm.igi.jaldefen.pm.console.ctrl.user.fulfillment.CtrlUserFulfillment;
import com.ibm.igi.jaldefen.pm.console.model.application.ModPwdCfg;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUSearch;
import com.ibm.igi.jaldefen.pm.console.model.pwdsynccfg.MdPwdSyncCfg;
import com.ibm.igi.jaldefen.pm.console.model.setup.MdSetup;
import com.ibm.igi.jaldefen.pm.console.model.user.MdUME;
import com.ibm.igi.jaldefen.pm.console.model.user.MdUserAccount;
import com.ibm.igi.jaldefen.pm.console.model.user.MdUserOuMove;
import com.ibm.igi.jaldefen.pm.console.model.user.MdUserTask;
import com.ibm.igi.jaldefen.pm.console.model.user.ModExtDati;
import com.ibm.igi.jaldefen.pm.console.model.user.ModUser;
import com.ibm.igi.jaldefen.pm.console.model.user.ModUserType;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskSearchPane;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.accordion.internal.vaadin.AccordionElement;
import com.ibm.igi.toolkit.web.component.accordion.vaadin.DefaultAccordionPane;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.login.internal.CambioPwdPane;
import com.ibm.igi.toolkit.web.component.login.internal.PwdSyncAccountsUtils;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultViewEditPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Component;

import java.util.Locale;

/**
 * Controller for the user screen; every handler shares the panes and models held in the fields
 * below.
 */
public class GestioneUtente extends Ctrl {
	public static final String COPYRIGHT =
			"Licensed Materials - Property of IBM\n" +
					"5725-T18\n" +
					"(C)Copyright IBM Corp. 2014-2016.\n" +
					"US Government Users Restricted Rights - Use, duplication or\n" +
					"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	/**
	 * Search pane whose selection drives almost every handler; most handlers read getSelectedBean
	 * or getSelectedBeans from it.
	 */
	private UtentePane ricerca;
	private DatiEsterniPane datiEsterni;

	private EventoOutPane eventOutPane;
	private EventoInPane eventInPane;

	private TwoVerticalPane tuP;
	/**
	 * External-data model, re-initialised with the selected user each time the external-data
	 * element is opened.
	 */
	private ModExtDati modExtDate;
	private MdUserAccount modUserAcc;

	private MdOUSearch modSearch;
	/**
	 * Reused across moves: RigaBottoniUser_Dettagli primes it with the selected user, and
	 * SpostaUtente_OK sets the role mode and target unit on it before inserting.
	 */
	private final MdUserOuMove modUserOuMove = new MdUserOuMove();

	private ModUserType mdUserType;
	private final String titleUserType = Messages.getString("utente.tipo.titolo");
	private final String titleUser = Messages.getString("utente.dettaglio.titolo");
	/**
	 * Password-configuration name looked up when a user is created, and also set on the account
	 * bean used to find the password policy.
	 */
	private final String IDEAS_ACCOUNT = "Ideas";

	private UserRowTabPane userTabPane;

	private ShowDelegationTab chooseDel;
	private ShowInternalResourcesPane chooseInternal;

	private DefaultViewEditPane dettaglioUtente;

	/**
	 * Editable details pane kept as a field so its UME flag and chosen unit (getOUMove) can be
	 * read at save time; the read-only twin is not kept.
	 */
	private DettagliUtentePane dettagliUtenteEdit;

	private DefaultAccordionPane accordionDetail;

	private GestioneUserEvent gestUserEvent;
	/**
	 * Set only when inserUtente opens the policy-checked password window; changePwd_OK and
	 * changePwd_KO read it and need it set.
	 */
	private ChangePwdWindow changePwdWindow;

	/**
	 * Read once at construction; when true the remediation tab shows a warning instead of its
	 * content.
	 */
	private boolean isExternalSODEnable;

	/**
	 * Runs the full setup first, then passes the edit-tracking flag to the external-data pane.
	 */
	public GestioneUtente(ContentPane comp, boolean trackNavEdits) {
		this(comp);
		if(datiEsterni != null)
			datiEsterni.setTrackNavigationTableEdits(trackNavEdits);
	}

	/**
	 * Builds the panes, applies authorization, and adds the assembled layout to comp.
	 */
	public GestioneUtente(ContentPane comp) {

		// One ModUser model is shared by the search pane and by both the read-only and editable
		// details panes.
		final ModUser mdUser = new ModUser();

		mdUserType = new ModUserType();

		isExternalSODEnable = new MdSetup().isExternalSodEnabled();

		/**
		 * PANE RICERCA UTENTE
		 */
		setLocale(comp.getLocale());
		ricerca = new UtentePane(this, mdUser, true, true);	
		GenericSingleTabPane ricercaTab = 
				new GenericSingleTabPane(this, Messages.getString("utente.titolo"), ricerca);
		
		// Returns false if the setup read fails, so sensitive fields are then handled as not
		// viewable.
		boolean sensibleData = readCfgPersonSensibleData();
		this.dettagliUtenteEdit = new DettagliUtentePane(this, mdUser, 
					mdUserType, true, sensibleData);
		// Pairs a read-only details pane with the editable one so the view/edit pane can switch
		// between them over the same model.
		this.dettaglioUtente = new DefaultViewEditPane(this, titleUser, 
				new DettagliUtentePane(this, mdUser, mdUserType, false, sensibleData),
				dettagliUtenteEdit);
		
		dettaglioUtente.getButtonLayout().setMargin(new MarginInfo(true, true, false, false));

		this.modExtDate = new ModExtDati();
		setLocale(comp.getLocale());
		this.datiEsterni = new DatiEsterniPane(this, modExtDate);

		boolean bAuth = false;
		// If this authorization lookup throws, the constructor shows the error and returns early,
		// so the accordion, tab row and main layout are never built and nothing is added to comp.
		try {
			bAuth = Console.getApp().getAuth().isProcessModifyAuth("FEATURES/MODIFY_USER");
		} catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
			return;
		}

		ricerca.setModifiable(bAuth);
		datiEsterni.setModifiable(bAuth);
		dettaglioUtente.setModifiable(bAuth);

		// Loads external data lazily: only opening the element with id "datiEsterni" triggers
		// DatiEsterniPane_Search, and other elements are ignored.
		ActionListener listener = new ActionListener() {
			@Override
			public void actionPerformed(ActionListener.ActionEvent action) {
				action.getActionCommand();
				AccordionElement srcElement =
						AccordionElement.class.cast(action.getWrappedConnector());
				if (srcElement.getElementId().equals("datiEsterni"))
					DatiEsterniPane_Search();
			}
		};
		
		accordionDetail = new DefaultAccordionPane(listener);
		accordionDetail.addComponent("dettaglioUtente", dettaglioUtente,
				Messages.getString("utente.dettaglio.titolo"));
		accordionDetail.addComponent("datiEsterni", datiEsterni,
				Messages.getString("utente.datiesterni.titolo"));
		// Both elements stay disabled until a user is selected or a new one is started
		// (UtentePane_Select, UtentePane_AddUser).
		accordionDetail.getComponentById("dettaglioUtente").setEnabled(false);
		accordionDetail.getComponentById("datiEsterni").setEnabled(false);
		
		this.userTabPane = new UserRowTabPane(this);

		// Collects each tab's permission id in tab order so isRBAuth returns one flag per tab
		// index; for example, the flag at index 3 is what isTabAuth(3) checks in
		// RigaBottoniUser_Account.
		Component[] compTab = userTabPane.getComponents();
		String[] perm = new String[compTab.length];
		for (int i = 0; i < compTab.length; i++)
			perm[i] = ((AuthTab) compTab[i]).getMyId();

		boolean[] bRigaBottoni = null;
		try {
			bRigaBottoni = Console.getApp().getAuth().isRBAuth("UserRow", perm);			
		} catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
			return;
		}

		userTabPane.enableAuth(bRigaBottoni);
		// The accordion becomes the content of tab 0.
		userTabPane.setTabPane(accordionDetail, 0);
		
		Locale locale = comp.getLocale();
		
		TwoVerticalPane mainPane = 
				new TwoVerticalPane(ricercaTab, userTabPane, BIDIUtils.isRTLLocale(locale));
		setLocale(locale);
		comp.add(mainPane);

		// Initial load of the user list.
		ricerca.refresh();

	}

	/**
	 * A single selected user enables UME creation only if both the unit id and the unit name are
	 * set; no selection or several selections disable it and clear the details. For example, two
	 * selected rows give enableUME false.
	 */
	public void UtentePane_Select() {
		
		accordionDetail.getComponentById("dettaglioUtente").setEnabled(true);
		accordionDetail.getComponentById("datiEsterni").setEnabled(true);
		boolean enableUME = true;

		BeanList bl = ricerca.getSelectedBeans();

		// Cleared on every selection change so data from the previous user is never shown; it
		// reloads when the element is reopened.
		datiEsterni.clear();

		if (bl != null && bl.size() == 1) {

			UserBean uBean = (UserBean)bl.get(0);
			enableUME = (uBean.getOrganizationalunit_id() != null &&
					uBean.getOrganizationalunit_name() != null);

			InspectEdit.setEdit(false);

		} else {
			enableUME = false;
			InspectEdit.setEdit(false);
			dettaglioUtente.clear();
		}

		ricerca.enableCreateUME(enableUME);
		
		String eventoBottoneSelezionato = userTabPane.getCurrentTabActionCommand();
		// Re-runs the action command of the current tab so it shows the new selection, then
		// reClickSelectedComponent refreshes the open accordion element.
		execute(eventoBottoneSelezionato);
		
		accordionDetail.reClickSelectedComponent();
		
	}

	/**
	 * Starts a new UME for the selected user, which must exist: the new bean has a null id, type
	 * UME, and master id and code taken from the selected user, plus copied personal data.
	 */
	public void UtentePane_NewUME() {
		UserBean aB =
				(UserBean)ricerca.getSelectedBean();
		UserBean ume = new UserBean();

		ume.setId(null);
		// Null id together with type UME is what routes DettagliUtentePane_Save to the MdUME
		// insert.
		ume.setUmeType(UmeType.UME);
		ume.setMaster_id(aB.getId());
		ume.setMaster_code(aB.getCode());
		ume.setName(aB.getName());
		ume.setSurname(aB.getSurname());

		ume.setCodfisc(aB.getCodfisc());
		ume.setSex(aB.getSex());
		ume.setDateOfBirth(aB.getDateOfBirth());
		ume.setPlaceOfBirth(aB.getPlaceOfBirth());
		ume.setAddress(aB.getAddress());
		ume.setLocality(aB.getLocality());
		ume.setCountry(aB.getCountry());
		ume.setNation(aB.getNation());
		ume.setZipcode(aB.getZipcode());
		ume.setState(aB.getState());
		
		userTabPane.setActiveTabIndex(0);
		dettagliUtenteEdit.setUme(true);
		String eventoBottoneSelezionato = userTabPane.getCurrentTabActionCommand();
		// The tab command runs before the details pane is cleared and given the new bean, so
		// anything that command loads is replaced by the UME draft.
		execute(eventoBottoneSelezionato);
		
		dettaglioUtente.clear();
		dettaglioUtente.addBeanNew(ume);
		datiEsterni.clear();
		
		accordionDetail.expandElement("dettaglioUtente");
	}

	/**
	 * Filters the list to the users sharing the selected user's master id and refreshes. The
	 * filter is then reset to an empty bean, so the next refresh is no longer restricted.
	 */
	public void UtentePane_ShowUME() {

		UserBean uB =
				(UserBean)ricerca.getSelectedBean();
		UserBean filter = new UserBean();
		filter.setMaster_id(uB.getMaster_id());
		ricerca.init(filter);
		ricerca.refresh();
		ricerca.init(new UserBean());

	}

	/**
	 * Starts a blank, non-UME user in tab 0 and clears the list selection. The accordion and both
	 * elements are enabled again at the end, after the selection is cleared.
	 */
	public void UtentePane_AddUser() {
		
		accordionDetail.getComponentById("dettaglioUtente").setEnabled(true);
		accordionDetail.getComponentById("datiEsterni").setEnabled(true);
		
		userTabPane.setActiveTabIndex(0);
		String eventoBottoneSelezionato = userTabPane.getCurrentTabActionCommand();
		execute(eventoBottoneSelezionato);
		
		dettagliUtenteEdit.setUme(false);
		dettaglioUtente.clear();
		dettaglioUtente.addBeanNew(new UserBean());
		datiEsterni.clear();
		
		
		accordionDetail.expandElement("dettaglioUtente");
		ricerca.clearSelection();
		accordionDetail.setEnabled(true);
		accordionDetail.getComponentById("dettaglioUtente").setEnabled(true);
		accordionDetail.getComponentById("datiEsterni").setEnabled(true);
	}

	/**
	 * Runs tab 0's command first, then asks for confirmation only when at least one user is
	 * selected; deletion itself happens in UtentePane_OK.
	 */
	public void UtentePane_RemoveUser() {

		userTabPane.setActiveTabIndex(0);
		String eventoBottoneSelezionato = userTabPane.getCurrentTabActionCommand();
		execute(eventoBottoneSelezionato);
		
		BeanList bl = ricerca.getSelectedBeans();
		if (bl == null || bl.size() == 0) {
			Util.showMessageDialog(Messages.getString("utente.notSelected"));
			return;
		}
		String msg = Messages.getString("utente.remove.confirm");
		Util.showConfirmMessage(Messages.getString("utente.remove.titolo"), msg, "UtentePane", this);
	}

	public void UtentePane_KO() {

	}

	/**
	 * Deletes all selected users in one call. On failure the error is shown and no pane is
	 * refreshed.
	 */
	public void UtentePane_OK() {

		ModUser mdUser = new ModUser();
		BeanList bl = ricerca.getSelectedBeans();

		try {
			mdUser.deleteBL(bl);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;
		}

		ricerca.refresh();
		datiEsterni.clear();
		dettaglioUtente.clear();
		dettaglioUtente.refresh();
	}

	/**
	 * Chooses the save path. A UME with a null id goes to MdUME under the chosen unit; any other
	 * null id goes to inserUtente and its password prompt; any non-null id is a modify. A null or
	 * empty bean returns silently.
	 */
	public void DettagliUtentePane_Save() {

		UserBean user = (UserBean)dettaglioUtente.getModifiedBean();
		if (user == null || user.isEmpty()) {
			return;
		}

		// isUme?
		if (user.getUmeType().equals(UmeType.UME) && user.getId() == null) {
			GroupBean gp = this.dettagliUtenteEdit.getOUMove();
			MdUME mdUME = new MdUME();
			try {
				// MdUME is initialised with the current selection, which is the master user when
				// the draft came from UtentePane_NewUME.
				mdUME.init(ricerca.getSelectedBean());
				mdUME.initGroup(gp);
				mdUME.insert(user);
				dettaglioUtente.clear();
				dettaglioUtente.refresh();
				datiEsterni.clear();
				datiEsterni.refresh();
				ricerca.refresh();

			} catch (ExceptionConsole e1) {
				Util.showExceptionDialog(e1);
				return;
			}

		} else {
			Long id = user.getId();
			if (id == null) {
				// new user
				this.inserUtente(user, this.dettagliUtenteEdit.getOUMove());

			} else {
				ModUser mdUser = new ModUser();
				try {
					mdUser.modify(user);

					InspectEdit.setEdit(false);

					Util.showOperazioneOKDialog();
					dettaglioUtente.init(user);
					dettaglioUtente.refresh();

					// Only the selected row is reloaded, keeping the list position after a modify.
					ricerca.refreshRow(ricerca.getSelectedBean());

				} catch (ExceptionConsole e) {
					Util.showExceptionDialog(e);
					return;
				}
			}
		}
	}

	/**
	 * Creates a user after obtaining a password; a null code stops here with a message.
	 */
	private void inserUtente(UserBean user, GroupBean ou) {
		String code = user.getCode();
		if(code==null){
			Util.showMessageDialog(Messages.getCommonString("utente.dettaglio.code.notnull"));
			return;
		}
		PwdCfgBean ibmPwdCfgBean = new PwdCfgBean();
		ibmPwdCfgBean.setName(IDEAS_ACCOUNT);
		BeanList<PwdCfgBean> beanList = getPwdCfgBeans(ibmPwdCfgBean);
		// Uses the first matching configuration, or null when none is found or the lookup failed;
		// with null, neither prompt appears and no user is inserted.
		ibmPwdCfgBean = (beanList != null && beanList.size() > 0) ? beanList.get(0) : null;

		AccountBean accountBean = new AccountBean();
		accountBean.setPwdcfg_name(IDEAS_ACCOUNT);
		PasswordPolicy pwdPolicy;
		String token;
		try {
			token = Console.getApp().getAuth().getToken();
		} catch (BackendException e1) {
			Util.showExceptionDialog(e1);
			return;
		}
		String realm = Console.getApp().getAuth().getWorkingRealm();
		// The policy is found by the account's configuration name plus the session token and
		// working realm; a missing policy leaves both check flags false.
		pwdPolicy = PwdSyncAccountsUtils.findPasswordPolicy(accountBean,token ,realm );

		boolean isPasswordValidationEnabled = false;
		boolean passwordCreationCheckEnabled= false;
		if(pwdPolicy!=null) {
			isPasswordValidationEnabled = pwdPolicy.isAdminPasswordPolicyCheckEnabled();
			passwordCreationCheckEnabled = pwdPolicy.isCheckPasswordBuild();
		}

		if(ibmPwdCfgBean!=null){					
			Long pwdsync_id = ibmPwdCfgBean.getPwdPolicy_id();
			Long isPwdSync = ibmPwdCfgBean.getPwdPolicy_isPwdSync();

			// The checked window opens when the configuration has a positive policy id with sync
			// flag 1, or when the policy enables both creation and admin checks. For example, id 7
			// with flag 1 opens the window, while id 7 with flag 0 and only one check enabled
			// falls to the inline dialog.
			if ((pwdsync_id!=null && pwdsync_id>0 && isPwdSync!=null && isPwdSync == 1) ||
					(passwordCreationCheckEnabled && isPasswordValidationEnabled)) {

				PwdPolicyBean pwdPolicyBean = new PwdPolicyBean();
				pwdPolicyBean.setId(pwdsync_id);
				new MdPwdSyncCfg();
				try {
					changePwdWindow = new ChangePwdWindow(this, isPasswordValidationEnabled, pwdPolicy);
					changePwdWindow.show();
				} catch (BackendException e) {			
					Util.showExceptionDialog(e);
					return;
				}		

			} else {

				// Inline dialog: the password is validated by checkPwd_new, and a failure leaves
				// the dialog open; on success the user is inserted with the unit captured in ou.
				MD2 md =
						new MD2(Messages.getString("cfgpwd.account.crea.group.password.titolo"), MD2.POPUP_TYPE.TYPE_YES_CANCEL,
								null, new CambioPwdPane(code, false)) {
							@Override
							public void OK() {
								CambioPwdPane pwdPane = (CambioPwdPane)getPanel();
								UserBean uB = new UserBean();
								new BeanList();
								try {
									pwdPane.checkPwd_new();
								} catch (Exception e) {
									Util.showExceptionDialog(e);
									return;
								}
								String pwd = pwdPane.getPwd();
								ModUser mdUser;
								mdUser = new ModUser();
								user.setPassword(pwd);
								try {
									uB = mdUser.insert(user, ou);
								} catch (ExceptionConsole e) {
									Util.showExceptionDialog(e);
									return;
								}
								InspectEdit.setEdit(false);
								Util.showOperazioneOKDialog();
								dettaglioUtente.init(user);
								// The add flag is set before refresh, and the returned bean is
								// then selected so the new user is highlighted.
								ricerca.setAdd(true);
								ricerca.refresh();
								ricerca.setSelectedBean(uB);
								datiEsterni.clear();

								close();
							}

						};
				md.setWidth(300);
				md.setHeight(200);
				md.setResizable(false);
				md.show();
			}
		}
	}

	/**
	 * Completes the insert for the checked-window path. User and unit are re-read from the details
	 * panes, so those must still hold what DettagliUtentePane_Save saw. On failure the window
	 * stays open.
	 */
	public void changePwd_OK(){

		UserBean user = (UserBean)dettaglioUtente.getModifiedBean();
		GroupBean ou = this.dettagliUtenteEdit.getOUMove();
		CambioPwdPane pwdPane = this.changePwdWindow.getChangePwdPane();

		UserBean uB = new UserBean();
		new BeanList();
		String pwd = pwdPane.getPwd();
		ModUser mdUser;
		mdUser = new ModUser();
		user.setPassword(pwd);
		try {
			uB = mdUser.insert(user, ou);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;
		}
		InspectEdit.setEdit(false);
		Util.showOperazioneOKDialog();
		dettaglioUtente.init(user);

		ricerca.setAdd(true);
		ricerca.refresh();
		ricerca.setSelectedBean(uB);
		datiEsterni.clear();

		this.changePwdWindow.close();

	}

	/**
	 * Closes the password window without inserting the user.
	 */
	public void changePwd_KO(){
		this.changePwdWindow.close();
	}

	private BeanList<PwdCfgBean> getPwdCfgBeans(PwdCfgBean pwdCfgBean) {
		// Errors are shown in a dialog, and the method then returns null, which callers treat as
		// "not found".
		ModPwdCfg modPwdCfg = new ModPwdCfg();
		BeanList<PwdCfgBean> beanList = null;

		try {
			beanList = modPwdCfg.find(pwdCfgBean, null);
			return beanList;
		} catch (ExceptionConsole e1) {
			Util.showExceptionDialog(e1);
		}
		return beanList;
	}

	/**
	 * With no selection nothing is loaded, and the pane keeps whatever it last showed.
	 */
	public void DatiEsterniPane_Search() {

		AbstractBean aB = ricerca.getSelectedBean();
		if (aB == null)
			return;
		modExtDate.init(aB);
		datiEsterni.refresh();
	}

	/**
	 * A new search invalidates the selection, so both elements are disabled and the details
	 * cleared before the current tab's command re-runs.
	 */
	public void UtentePane_Search() {
		
		accordionDetail.getComponentById("dettaglioUtente").setEnabled(false);
		accordionDetail.getComponentById("datiEsterni").setEnabled(false);
		dettaglioUtente.clear();
		dettaglioUtente.refresh();
		datiEsterni.clear();
		
		String eventoBottoneSelezionato = userTabPane.getCurrentTabActionCommand();
		execute(eventoBottoneSelezionato);
		
		accordionDetail.reClickSelectedComponent();
	}

	/**
	 * Tab 0's permission gates the whole accordion. With a selection the details load and
	 * modUserOuMove is primed for a later move; without one both the view and edit panes are
	 * cleared and the accordion is disabled.
	 */
	public void RigaBottoniUser_Dettagli() {

		UserBean aB = (UserBean)ricerca.getSelectedBean();

		if (! userTabPane.isTabAuth(0)) {
			accordionDetail.setEnabled(false);
			return;
		}
		else 
			accordionDetail.setEnabled(true);
		
		if (aB != null) {
			dettaglioUtente.init(aB);
			dettaglioUtente.refresh();
			
			accordionDetail.setEnabled(true);
			// aggiorna dettagli di mdOUMove
			modUserOuMove.init(aB);
			InspectEdit.setEdit(false);
		}
		else {
			dettagliUtenteEdit.clear();
			dettaglioUtente.clear();
			dettagliUtenteEdit.refresh();
			dettaglioUtente.refresh();
			
			accordionDetail.setEnabled(false);
			InspectEdit.setEdit(false);
		}
		
	}

	// Ruoli Utenti
	public void RigaBottoniUser_Ruoli() {
		// A fresh role handler is built on each call, and without tab 1 permission it gets null
		// instead of the user. Any failure is shown, and the edit flag is cleared either way.
		try {
			AbstractBean aB =ricerca.getSelectedBean();
			GestAssRemRuoloUtente gestAssRuoloUtente = new GestAssRemRuoloUtente(this.userTabPane, this);
			if (userTabPane.isTabAuth(1)) {
				gestAssRuoloUtente.initView(aB);
			}
			else {
				gestAssRuoloUtente.initView(null);
			}
		} catch (Exception ex) {
			Util.showExceptionDialog(ex);
		}

		InspectEdit.setEdit(false);
	}

	/**
	 * Turns on the associated-users check before reloading the list.
	 */
	public void GestAssRemRuoloUtente_OUSelect() {
		ricerca.setCheckAssociati(true);
		ricerca.refresh();
	}

	// RISORSE INTERNE
	public void RigaBottoniUser_Risorse() {
		UserBean aB =
				(UserBean)ricerca.getSelectedBean();
		chooseInternal = new ShowInternalResourcesPane(this);
		userTabPane.setTabPane(chooseInternal, 2);
		userTabPane.setActiveTabIndex(2);

		if (userTabPane.isTabAuth(2)) {
			chooseInternal.initUser(aB);
		}
		else {
			chooseInternal.initUser(null);
		}

	}

	// ACCOUNT
	public void RigaBottoniUser_Account() {

		// Same pattern as the other tabs: the handler gets the selected user only when this tab
		// index is authorised, otherwise null.
		UserBean user = (UserBean)ricerca.getSelectedBean();
		GestAccount gestAccount = new GestAccount(this.userTabPane, user);

		if (userTabPane.isTabAuth(3)) {
			gestAccount.initView(user);
		}
		else {
			gestAccount.initView(null);
		}

		InspectEdit.setEdit(false);
	}

	//USER RIGHTS
	public void RigaBottoniUser_Rights() {

		UserBean user = (UserBean)ricerca.getSelectedBean();
		GestUserRights gestUserService = new GestUserRights(this.userTabPane);

		if (userTabPane.isTabAuth(4)) {
			gestUserService.viewUserService(user);
		}
		else {
			gestUserService.viewUserService(null);
		}
	}

	// REMEDIATION
	public void RigaBottoniUser_Remediation() {

		// When external SoD is enabled, only a warning is shown and the tab content is not built.
		if(!this.isExternalSODEnable){
			UserBean user = (UserBean)ricerca.getSelectedBean();		
			GestioneRemediationUtente gestRemUser= 
					new GestioneRemediationUtente(this.userTabPane, user, 5);

			if (userTabPane.isTabAuth(5)) {
				gestRemUser.init(user);
			}
			else {
				gestRemUser.init(null);
			}
		} else{
			Util.showWarningDialog(Messages.getString("ruoli.rpd.disabled.stop.msg"));
		}
	}

	// FULFILLMENT
	public void RigaBottoniUser_Fulfillment() {

		CtrlUserFulfillment gestFulfillment = new CtrlUserFulfillment(this.userTabPane, 6);
		UserBean abUtente = (UserBean) ricerca.getSelectedBean();

		// Unlike most tabs, this one also falls back to null when nothing is selected.
		if (userTabPane.isTabAuth(6) && abUtente != null) {
			gestFulfillment.initView(abUtente);
		}
		else {
			gestFulfillment.initView(null);
		}
	}

	// EVENTI
	public void RigaBottoniUser_Eventi() {

		UserBean user = (UserBean)ricerca.getSelectedBean();
		GestioneUserEvent gestUserEvent = new GestioneUserEvent(this.userTabPane, 7);

		if (userTabPane.isTabAuth(7)) {
			gestUserEvent.initView(user);
		}
		else {
			gestUserEvent.initView(null);
		}
	}

	// ATTIVITA
	public void RigaBottoniUser_Activities() {

		UserBean user = (UserBean)ricerca.getSelectedBean();
		MdUserTask mdUserTask = new MdUserTask();
		
		// The task list is read-only here: add, remove, up and navigation are disabled, and it is
		// loaded only with permission and a selected user.
		TaskSearchPane taskPane = 
				new TaskSearchPane(this, mdUserTask, "", false);
		
		taskPane.disabilitaAdd();
		taskPane.disabilitaRemove();
		taskPane.disabilitaUp();
		
		taskPane.getNavigationRow().setEnabled(false);
		
		userTabPane.setTabPane(taskPane, 8);

		if (userTabPane.isTabAuth(8) && user != null) {
			mdUserTask.init(user);
			taskPane.refresh();
			
			taskPane.setEnabled(true);
		}
		else {
			taskPane.setEnabled(false);
		}
	}

	/**
	 * Keeps the search model and the unit search component in step with the unit chosen in the
	 * unit pane; does nothing when there is no unit pane.
	 */
	public void OrgUnitPane_sel_ou_changed() {
		if (ricerca.ouPane != null) {
			OrgUnitBean ou = (OrgUnitBean) ricerca.ouPane.getSelectedBean();
			this.ricerca.mdOUSearch.init(ou);
			this.ricerca.ouPane.getSearchComponent().init(ou);
		}
	}

	//SPOSTA UTENTE

	public void SpostaUtente_OK() {

		MD2 md1 =
				new MD2(Messages.getString("utente.sposta.ruoli"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, new SceltaSpostaUtentePane()) {
			@Override
			public void OK() {
				GroupBean ouMove = dettagliUtenteEdit.getOUMove();
				SceltaSpostaUtentePane ssu = (SceltaSpostaUtentePane) this.getPanel();
				int ruoliDaAssegnare = ssu.getRuoliDaAssegnare();
				modUserOuMove.setTipoRuoliDaAssegnare(ruoliDaAssegnare);
				modUserOuMove.setOUEnd(ouMove);
				modUserOuMove.init(ricerca.getSelectedBean());
				try {
					modUserOuMove.insert(null);
				} catch (ExceptionConsole e1) {
					Util.showExceptionDialog(e1);
					return;
				}
				this.close();
				Util.showOperazioneOKDialog();
				UserBean ub = ((UserBean) ricerca.getSelectedBean());
				ricerca.refresh();
				ricerca.setSelectedBean(ub);

			}

		};
		md1.setWidth(250);
		md1.setHeight(200);
		md1.show();
	}

	public void SpostaUtente_KO() {

	}

	public void DettagliAccountPane_Save() {
	}

	public void DettagliAccountPane_ChangePwd() {
	}

	/**
	 * Returns to the first tab and re-runs its command.
	 */
	public void Warning_OK() {

		userTabPane.setActiveTabIndex(0);
		
		String eventoBottoneSelezionato = userTabPane.getCurrentTabActionCommand();
		execute(eventoBottoneSelezionato);
	}

	public void VIEW() {

	}

	public void EDIT() {

	}

	/**
	 * Defaults to true when the attribute is absent; "1" gives true, and any other string gives
	 * false. A read failure shows the error and gives false. Only the first configuration bean is
	 * read.
	 */
	public boolean readCfgPersonSensibleData()  {
		boolean sensiblePersonData = new Boolean(true);
		try {
			MdSetup setup = new MdSetup();
			BeanList bl = setup.find(null, null);
			ConfigurationBean cfg = (ConfigurationBean)bl.get(0);
			String tmp = (String)cfg.getAttribute(ConfigurationBean.PERSON_SENSIBLE_DATA_VIEW);
			if(tmp!=null)
				sensiblePersonData = tmp.equals("1");
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return false;
		}
		return sensiblePersonData;
	}

	/**
	 * Keeps the multi-selection across the refresh by saving it first and restoring it afterwards.
	 */
	public void GestAssRemRuoloUtente_AddEntRefresh() {

		BeanList sss = ricerca.getSelectedBeans();
		
		ricerca.refresh();
		
		ricerca.setSelectedBeans(sss);
	}

	/**
	 * Re-runs the current tab's command when it has one.
	 */
	public void Confirm_Msg_OK() {

		InspectEdit.setEdit(false);


		String command = userTabPane.getCurrentTabActionCommand();
		if (command != null)
			execute(command);
	}

	/**
	 * Returns the tab sheet to the previous tab; -1 means none is recorded, so tab 0 is stored and
	 * selected.
	 */
	public void Confirm_Msg_KO() {

		if(userTabPane.getPreviousTabIndex() == -1) {
			userTabPane.setPreviousTabIndex(0);
			userTabPane.getTabSheet().setSelectedTab(userTabPane.getPreviousTabIndex());
		}
		else {						
			userTabPane.getTabSheet().setSelectedTab(userTabPane.getPreviousTabIndex());
		}
	}
}
