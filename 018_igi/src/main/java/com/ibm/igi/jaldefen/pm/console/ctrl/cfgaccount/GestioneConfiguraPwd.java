/*
 * Drives the account-configuration screen: a list of password configurations beside a row of tabs
 * that show details, account creation, account management, passwords and vocabulary, users,
 * synchronization, applications, permission mapping and target attributes for the selected
 * configuration. The constructor checks permissions, builds the list and the tab pane, and adds
 * them side by side to the given ContentPane. Each RigaBottoniConfiguraAccount method rebuilds the
 * pane for one tab index, from 0 to 8, from the configuration selected in the list. Panes are
 * enabled only when that tab is authorised and a configuration is selected. List events such as
 * select, add, search and remove reload the current tab by passing its action command to execute.
 */
package com.ibm.igi.jaldefen.pm.console.ctrl.cfgaccount;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.applicazioni.ApplicazioniPane;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.ConfigAccountPane;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.ConfigAccountRowTabPane;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.CreaPasswordPane;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.CreazioneAccountPane;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.DettagliConfigAccountPane;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.GestioneAccountPane;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.targetattr.defaultvalue.AlignChoicePane;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.vocabulary.VocabularyMainPane;
import com.ibm.igi.jaldefen.pm.console.model.application.ModPwdCfg;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.MdPwdCfgApplication;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.MdPwdCfgCnt;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.MdVocabolario;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.accordion.internal.vaadin.AccordionElement;
import com.ibm.igi.toolkit.web.component.accordion.vaadin.DefaultAccordionPane;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultViewEditPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.Component;

public class GestioneConfiguraPwd extends Ctrl {
	public static final String COPYRIGHT = "Licensed Materials - Property of Contoso\n" + "5725-T18\n"
			+ "(C)Copyright Contoso Ltd. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Contoso Ltd.\n\n";

	private static final long serialVersionUID = 2794051303918729895L;
	/**
	 * List of configurations; its current selection is read by every tab-building method.
	 */
	private ConfigAccountPane configAccount;
	/**
	 * Model behind the list; ConfigAccountPane_Search resets it to an empty filter bean, and
	 * DettagliConfigAccountPane_Save uses it to insert, modify and reload.
	 */
	private ModPwdCfg mdCfg;
	private MdVocabolario modVocabolario;

	private final String title = Messages.getString("cfgpwd.dettagli.titolo");

	private ConfigAccountRowTabPane cfgAccountTabPane;

	/**
	 * Details pane for tab 0; RigaBottoniConfiguraAccount_ConfigAccount replaces it with a new
	 * instance each time, so later calls act on the newest one.
	 */
	private DefaultViewEditPane dettaglioCfgPwd;

	/**
	 * False until the MODIFY_REALM_SETTINGS check succeeds; passed to setModifiable on every pane
	 * built here.
	 */
	boolean bAuth = false;

	public GestioneConfiguraPwd(ContentPane comp) {
		mdCfg = new ModPwdCfg();

		try {
			// If the permission lookup throws, the error is shown and the constructor stops, so
			// nothing is built or added to comp.
			bAuth = Console.getApp().getAuth().isProcessModifyAuth("FEATURES/MODIFY_REALM_SETTINGS");
		} catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
			return;
		}

		// Configura account Tab
		dettaglioCfgPwd = new DefaultViewEditPane(this, title, new DettagliConfigAccountPane(this, false),
				new DettagliConfigAccountPane(this, true));
		dettaglioCfgPwd.setModifiable(bAuth);
		dettaglioCfgPwd.setEnabled(false);

		// Ricerca account Tree
		cfgAccountTabPane = new ConfigAccountRowTabPane(this);
		// Collects each tab's id so one isRBAuth call can authorise all tabs; the cast requires
		// every component of the tab pane to be an AuthTab.
		Component[] compTab = cfgAccountTabPane.getComponents();

		String[] perm = new String[compTab.length];
		for (int i = 0; i < compTab.length; i++) {
			perm[i] = ((AuthTab) compTab[i]).getMyId();
		}

		boolean[] bRigaBottoni = null;
		try {
			// The returned flags follow the order of perm, so flag i belongs to tab i.
			bRigaBottoni = Console.getApp().getAuth().isRBAuth("ConfigAccountRow", perm);
		} catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
			return;
		}

		cfgAccountTabPane.enableAuth(bRigaBottoni);

		cfgAccountTabPane.setTabPane(dettaglioCfgPwd, 0);

		configAccount = new ConfigAccountPane(this, mdCfg);
		configAccount.setModifiable(bAuth);
		configAccount.setSelezioneMultipla(true);
		configAccount.enableSortFrontend(false);
		// Loads the list at construction; multiple selection is on, which the remove and
		// permission-mapping paths rely on.
		configAccount.refresh();

		GenericSingleTabPane ricercaTab = new GenericSingleTabPane(this, Messages.getString("configurazione"),
				configAccount);

		// Places search and tabs side by side, with the order following a right-to-left locale
		// when comp has one.
		TwoVerticalPane mainPane = new TwoVerticalPane(ricercaTab, cfgAccountTabPane, 400,
				BIDIUtils.isRTLLocale(comp.getLocale()));

		comp.add(mainPane);

	}

	/*----------------------------------------------------------------------------*/

	/* INIZIO TAB ApplicazioniPane */
	public void ApplicazioniPane_Search() {
	}

	/* FINE TAB ApplicazioniPane */

	/*----------------------------------------------------------------------------*/
	/* INIZIO TAB ConfigAccountPane */
	public void ConfigAccountPane_Select() {

		PwdCfgBean pwdCfgBean = (PwdCfgBean) configAccount.getSelectedBean();

		// Id 1 is the default configuration, which can be neither synchronized nor removed:
		// selecting id 7 enables both buttons, while id 1 or no selection disables them.
		if (pwdCfgBean != null && pwdCfgBean.getId().longValue() != 1) {
			configAccount.enableSyncrhonizeButton(true);

			// abilito la cancellazione di tutto tranni del default
			configAccount.enableRemove(true);
		} else {
			configAccount.enableSyncrhonizeButton(false);
			configAccount.enableRemove(false);
		}

		dettaglioCfgPwd.setEnabled(true);
		InspectEdit.setEdit(false);

		// ricarica il tab correntemente selezionato
		String eventoBottoneSelezionato = cfgAccountTabPane.getCurrentTabActionCommand();
		execute(eventoBottoneSelezionato);

		InspectEdit.setEdit(false);

	}

	public void ConfigAccountPane_Add() {

		InspectEdit.setEdit(false);
		// Forces tab 0 and reloads it before clearing, so the empty bean lands in whatever details
		// pane the reload left in dettaglioCfgPwd.
		cfgAccountTabPane.setActiveTabIndex(0);

		String eventoBottoneSelezionato = cfgAccountTabPane.getCurrentTabActionCommand();
		execute(eventoBottoneSelezionato);

		dettaglioCfgPwd.clear();
		dettaglioCfgPwd.addBeanNew(new PwdCfgBean());
		dettaglioCfgPwd.setEnabled(true);
		InspectEdit.setEdit(false);

	}

	public void ConfigAccountPane_Remove() {

		// Switches to tab 0 first, then checks the selection; an empty selection only shows a
		// message.
		cfgAccountTabPane.setActiveTabIndex(0);
		String eventoBottoneSelezionato = cfgAccountTabPane.getCurrentTabActionCommand();
		execute(eventoBottoneSelezionato);
		BeanList lB = configAccount.getSelectedBeans();
		if (lB == null || lB.size() == 0) {
			Util.showMessageDialog(Messages.getString("cfgpwd.dettagli.notSelected"));
			return;
		}
		// Da mod per cancellare solo le configurazioni non associate ad
		// applicazioni
		if (checkAssociatedApp(lB)) {
			Util.showMessageDialog(Messages.getString("cfgpwd.configuration.associated.app"));
			return;
		}

		// Nothing is deleted here; the confirmation carries the command name ConfigAccountRemove
		// and this controller.
		Util.showConfirmMessage(Messages.getString("cfgpwd.dettagli.titolo.remove"),
				Messages.getString("cfgpwd.dettagli.confirmation.remove"), "ConfigAccountRemove", this);
	}

	/**
	 * Checks the configurations one at a time and returns true at the first with at least one
	 * application. A failed lookup leaves bl null, so that configuration counts as unlinked. An
	 * empty list returns false. The local mdCfg hides the field of the same name.
	 */
	private boolean checkAssociatedApp(BeanList list) {
		boolean ret = false;

		MdPwdCfgApplication mdCfg = new MdPwdCfgApplication();
		PwdCfgBean cfgB = null;
		for (int i = 0; i < list.size(); i++) {
			cfgB = (PwdCfgBean) list.get(i);
			mdCfg.init(cfgB);
			BeanList bl = null;
			try {
				bl = mdCfg.find(null, null);
			} catch (ExceptionConsole e) {
			}
			if (bl != null && bl.size() > 0) {
				return true;
			}

		}
		return ret;
	}

	public void ConfigAccountRemove_OK() {
		// Reads the selection again when the user confirms and deletes it in one deleteBL call; on
		// failure the error is shown and the list is left as it was.
		BeanList lB = configAccount.getSelectedBeans();

		ModPwdCfg mdPwdCfg = new ModPwdCfg();
		try {
			mdPwdCfg.deleteBL(lB);
		} catch (ExceptionConsole ex) {
			Util.showExceptionDialog(ex);
			return;
		}
		dettaglioCfgPwd.clear();
		configAccount.refresh();
	}

	/* FINE TAB ConfigAccountPane */

	/*----------------------------------------------------------------------------*/

	/* INIZIO TAB DettagliConfigAccountPane */
	public void DettagliConfigAccountPane_Save() {

		// Recupero bean modificato nei dettagli della config
		PwdCfgBean pwdCfgBean = (PwdCfgBean) dettaglioCfgPwd.getModifiedBean();
		BeanList<PwdCfgBean> bl = new BeanList();
		try {
			// Salvo nel DB
			if (pwdCfgBean != null && pwdCfgBean.getId() == null) { // nuovo
																	// account
				mdCfg.insertAccountAndMarker(pwdCfgBean);
			} else {
				mdCfg.modify(pwdCfgBean);
			}
			// Reloads the saved configuration through find, using the bean as filter, and keeps
			// the first match as the current bean.
			bl = mdCfg.find(pwdCfgBean, null);
		} catch (ExceptionConsole e) {
			e.printStackTrace();
			Util.showExceptionDialog(e);
			return;
		}
		pwdCfgBean = bl.get(0);

		// Refresh dettagli e ricerca
		dettaglioCfgPwd.clear();
		dettaglioCfgPwd.init(pwdCfgBean);
		dettaglioCfgPwd.refresh();
		configAccount.refresh();
		// Selects the saved row again after the refresh, so the list stays on the configuration
		// just saved.
		configAccount.setSelectedBeans(bl);
		InspectEdit.setEdit(false);
	}

	/* FINE TAB DettagliConfigAccountPane */
	/*----------------------------------------------------------------------------*/

	/* INIZIO TAB RigaBottoniConfiguraAccount */
	public void RigaBottoniConfiguraAccount_ConfigAccount() {

		PwdCfgBean pwdCfgBean = (PwdCfgBean) configAccount.getSelectedBean();

		// Builds a fresh view pane and edit pane (flags false and true) and puts them in tab 0.
		dettaglioCfgPwd = new DefaultViewEditPane(this, title, new DettagliConfigAccountPane(this, false),
				new DettagliConfigAccountPane(this, true));
		dettaglioCfgPwd.setModifiable(bAuth);

		cfgAccountTabPane.setTabPane(dettaglioCfgPwd, 0);

		if (cfgAccountTabPane.isTabAuth(0) && pwdCfgBean != null) {
			dettaglioCfgPwd.init(pwdCfgBean);
			dettaglioCfgPwd.refresh();
			// Renaming is allowed for every configuration except the default one with id 1.
			if (pwdCfgBean.getId().longValue() != 1) { // controllo Configuraz.
														// Principale
				((DettagliConfigAccountPane) dettaglioCfgPwd.getEditPane()).enableModifyName(true);
			} else {
				((DettagliConfigAccountPane) dettaglioCfgPwd.getEditPane()).enableModifyName(false);
			}
		} else {
			dettaglioCfgPwd.setEnabled(false);
		}
		InspectEdit.setEdit(false);
	}

	public void RigaBottoniConfiguraAccount_CreaAccount() {

		AbstractBean config = configAccount.getSelected();

		MdPwdCfgCnt mdCfgCnt = new MdPwdCfgCnt();
		// The count model is initialised with the selection, which may be null; in that case the
		// pane is built but left disabled and not refreshed.
		mdCfgCnt.init(config);

		CreazioneAccountPane creaAccount = new CreazioneAccountPane(mdCfgCnt);

		creaAccount.setModifiable(bAuth); // recuperato dal costruttore
											// dell'oggeto principale
		cfgAccountTabPane.setTabPane(creaAccount, 1);

		if (cfgAccountTabPane.isTabAuth(1) && config != null) {
			creaAccount.refresh();
			creaAccount.setEnabled(true);
		} else {
			creaAccount.setEnabled(false);
		}

		InspectEdit.setEdit(false);

	}

	public void RigaBottoniConfiguraAccount_GestioneAccount() {

		AbstractBean config = configAccount.getSelected();

		MdPwdCfgCnt mdCfgCnt = new MdPwdCfgCnt();
		mdCfgCnt.init(config);

		GestioneAccountPane gesAccount = new GestioneAccountPane(mdCfgCnt);

		gesAccount.setModifiable(bAuth);
		// Same pattern as tab 1: tab 2 gets a new account-management pane, refreshed only when
		// authorised and something is selected.
		cfgAccountTabPane.setTabPane(gesAccount, 2);

		if (cfgAccountTabPane.isTabAuth(2) && config != null) {
			gesAccount.refresh();
			gesAccount.setEnabled(true);
		} else {
			gesAccount.setEnabled(false);
		}
		InspectEdit.setEdit(false);

	}

	public void RigaBottoniConfiguraAccount_CreaPassword() {

		// Final because the accordion listener below reads it when a section expands.
		final AbstractBean config = configAccount.getSelected();

		MdPwdCfgCnt mdCfgCnt = new MdPwdCfgCnt();
		mdCfgCnt.init(config);

		PwdCfgBean pwdCfgBean = mdCfgCnt.getPwdcfgBean();

		// A policy counts only with a positive id and a sync flag of 1: policy 5 with flag 1 gives
		// true, while policy 5 with flag 0, or policy 0, gives false.
		boolean hasPwdPolicy = pwdCfgBean.getPwdPolicy_id() != null && pwdCfgBean.getPwdPolicy_id() > 0
				&& pwdCfgBean.getPwdPolicy_isPwdSync() != null && pwdCfgBean.getPwdPolicy_isPwdSync().longValue() == 1l;

		final CreaPasswordPane creaPwd = new CreaPasswordPane(mdCfgCnt, hasPwdPolicy);

		creaPwd.setModifiable(bAuth);
		// A new vocabulary model is created each time tab 3 is built.
		modVocabolario = new MdVocabolario();
		final VocabularyMainPane vocaboPane = new VocabularyMainPane(this, modVocabolario, mdCfgCnt, hasPwdPolicy);
		vocaboPane.setModifiable(bAuth);

		// Account accordion listener
		ActionListener listener = new ActionListener() {

			private static final long serialVersionUID = 2495838825044199659L;

			@Override
			public void actionPerformed(ActionEvent action) {

				String cmd = action.getActionCommand();

				// The ids compared here must match the ids given to addComponent below.
				AccordionElement srcElement = AccordionElement.class
						.cast(action.getWrappedConnector());

				if (cmd.equalsIgnoreCase("EXPAND")) {
					if (config == null) {
						return;
					}
					if ("password".equals(srcElement.getElementId())) {
						creaPwd.refresh();
						InspectEdit.setEdit(false);
						creaPwd.setEnabled(true);
					}
					if ("vocabulary".equals(srcElement.getElementId())) {
						vocaboPane.init(config);
						vocaboPane.setEnabled(true);
						InspectEdit.setEdit(false);
					}
				}
			}
		};

		DefaultAccordionPane accordionPwdAndVocPane = new DefaultAccordionPane(listener);
		accordionPwdAndVocPane.addComponent("password", creaPwd, Messages.getString("cfgpwd.password.titolo"));
		accordionPwdAndVocPane.addComponent("vocabulary", vocaboPane, Messages.getString("cfgpwd.vocabolario.titolo"));

		cfgAccountTabPane.setTabPane(accordionPwdAndVocPane, 3);

		// The panes are disabled when the tab is unauthorised or nothing is selected. Either
		// condition alone disables them.
		if (!cfgAccountTabPane.isTabAuth(3) || config == null) {

			creaPwd.setEnabled(false);
			vocaboPane.setEnabled(false);
			accordionPwdAndVocPane.setEnabled(false);
		} else {
			creaPwd.setEnabled(true);
			vocaboPane.setEnabled(true);
			accordionPwdAndVocPane.setEnabled(true);

			// click on password when enter into tab
			accordionPwdAndVocPane.reClickSelectedComponent();
		}

		InspectEdit.setEdit(false);

	}

	public void AttributiServizioPane_Save() {
	}

	public void RigaBottoniConfiguraAccount_Utenti() {

		AbstractBean config = configAccount.getSelected();

		// Tab 4 is handled by GestConfigAccountUsers; when the tab is not authorised it gets null
		// and so shows no configuration.
		GestConfigAccountUsers g = new GestConfigAccountUsers(cfgAccountTabPane, (PwdCfgBean) config);
		if (cfgAccountTabPane.isTabAuth(4)) {
			g.init(config);
		} else {
			g.init(null);
		}

	}

	public void RigaBottoniConfiguraAccount_Synchronization() {

		// Any error while building tab 5 is only printed, with no dialog for the user.
		try {

			PwdCfgBean config = (PwdCfgBean) configAccount.getSelected();

			AccountConfigurationSyncManagement g = new AccountConfigurationSyncManagement(cfgAccountTabPane, 5);
			// Synchronization loads only for an authorised tab and a selected configuration that
			// has sync data; otherwise it is initialised with null.
			if (cfgAccountTabPane.isTabAuth(5) && config != null && config.getSync() != null) {
				g.init(config);
			} else {
				g.init(null);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	public void RigaBottoniConfiguraAccount_Applicazioni() {

		AbstractBean config = configAccount.getSelected();

		MdPwdCfgApplication mdCfgApp = new MdPwdCfgApplication();
		mdCfgApp.init(config);

		ApplicazioniPane appPane = new ApplicazioniPane(this, mdCfgApp, true);
		// Tab 6 lists the linked applications read-only, with add and remove turned off.
		appPane.disabilitaAdd();
		appPane.disabilitaRemove();
		cfgAccountTabPane.setTabPane(appPane, 6);

		if (cfgAccountTabPane.isTabAuth(6) && config != null) {
			appPane.refresh();
			appPane.setEnabled(true);
		} else {
			appPane.setEnabled(false);
		}
	}

	public void RigaBottoniConfiguraAccount_AttrPermMapping() {

		AbstractBean config = configAccount.getSelected();
		BeanList selectedList = configAccount.getSelectedBeans();

		GestConfigAttrPermMapping g = new GestConfigAttrPermMapping(cfgAccountTabPane, (PwdCfgBean) config);

		// Mapping loads only when exactly one configuration is selected, the tab is authorised and
		// the name is not Ideas in any case. Two selected rows, or a configuration named IDEAS,
		// give init(null).
		if (config == null) {
			g.init(null);
		} else if (cfgAccountTabPane.isTabAuth(7) && !(((PwdCfgBean) config).getName().equalsIgnoreCase("Ideas"))) {
			if (selectedList.size() == 1) {
				g.init(config);
			} else {
				g.init(null);
			}
		} else {
			g.init(null);
		}

	}

	public void RigaBottoniConfiguraAccount_TargetAttributes() {

		AbstractBean config = configAccount.getSelected();

		GestConfigTargetAttributes g = new GestConfigTargetAttributes(cfgAccountTabPane, 8, this);
		if (config == null) {
			g.init(null);
		} else if (cfgAccountTabPane.isTabAuth(8) && ((PwdCfgBean) config).getId() != 1) {
			g.init(((PwdCfgBean) config));
		} else {
			g.init(null);
		}

	}

	/* FINE TAB RigaBottoniConfiguraAccount */

	/*----------------------------------------------------------------------------*/

	/*---Tabs Console Listeners-----*/

	/* INIZIO TAB Generiche */
	public void ConfigAccountPane_Search() {

		// A new search clears the details and resets the model filter to an empty bean before
		// reloading the current tab.
		dettaglioCfgPwd.setEnabled(false);
		dettaglioCfgPwd.clear();

		mdCfg.init(new PwdCfgBean());
		String eventoBottoneSelezionato = cfgAccountTabPane.getCurrentTabActionCommand();
		execute(eventoBottoneSelezionato);

	}

	public void CreazioneAccountPane_Save() {
	}

	public void GestioneAccountPane_Save() {
	}

	public void CreaPasswordPane_Save() {
	}

	public void Warning_OK() {

		// Returning to tab 0 and running its command reloads the details after a warning is
		// acknowledged.
		cfgAccountTabPane.setActiveTabIndex(0);
		// riseleziono il tabsheet corretto per scatenare l'azione che carica
		// il tab corrispondente
		String eventoBottoneSelezionato = cfgAccountTabPane.getCurrentTabActionCommand();
		execute(eventoBottoneSelezionato);

	}

	public void VIEW() {
	}

	public void EDIT() {
	}

	public void Confirm_Msg_OK() {

		InspectEdit.setEdit(false);
		String command = cfgAccountTabPane.getCurrentTabActionCommand();
		// Nothing is reloaded when the tab pane reports no current command.
		if (command != null) {
			execute(command);
		}
	}

	public void Confirm_Msg_KO() {

		// A previous index of -1 means none was recorded, so it is set to 0 and the first tab is
		// reselected.
		if (cfgAccountTabPane.getPreviousTabIndex() == -1) {
			cfgAccountTabPane.setPreviousTabIndex(0);
			cfgAccountTabPane.getTabSheet().setSelectedTab(cfgAccountTabPane.getPreviousTabIndex());
		} else {
			cfgAccountTabPane.getTabSheet().setSelectedTab(cfgAccountTabPane.getPreviousTabIndex());
		}
	}

	public void ConfigAccountPane_AlignNow() {

		PwdCfgBean pwdCfgBean = (PwdCfgBean) configAccount.getSelectedBean();
		// Alignment needs a selected configuration; without one only a message is shown.
		if (pwdCfgBean == null) {
			Util.showMessageDialog(Messages.getString("account.notSelected"));
			return;
		}

		final AlignChoicePane choicePane = new AlignChoicePane();

		MD2 md = new MD2(Messages.getString("cfgpwd.align.now.choice.message"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null,
				choicePane) {
			// Closes the dialog first, then synchronizes using the keep-align choice; errors are
			// shown in a dialog after the popup is gone.
			public void OK() {
				this.close();
				boolean isKeepAlign = choicePane.isKeepAlignSelected();
				MdPwdCfgCnt mdPc = new MdPwdCfgCnt();
				try {
					mdPc.synchronizePwdCfgAttribute(pwdCfgBean, isKeepAlign);
				} catch (ExceptionConsole e) {
					Util.showExceptionDialog(e);
				}
			}

		};
		md.setWidth(600);
		md.setHeight(300);
		md.setResizable(true);
		md.show();
	}

}
