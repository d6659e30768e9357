/*
 * Drives a console screen for password sync configurations. On the left is a searchable list of
 * configurations with add and delete actions. On the right, a tab pane shows the selected
 * configuration's details, its password policy and dictionary, and the account configurations
 * linked to it. The constructor checks permissions, builds the models and panes, and mounts them
 * side by side. The public methods named after pane actions act as handlers: they read the current
 * list selection, call a model, refresh the panes and reset the InspectEdit edit flag. Delete,
 * remove and add-all actions first ask for confirmation and do the work in a handler whose name
 * ends in _OK.
 */
package com.ibm.igi.jaldefen.pm.console.ctrl.pwdsynccfg;

import com.jaldefen.passwordservice.common.bean.PwdPolicyBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.CreaPasswordPane;
import com.ibm.igi.jaldefen.pm.console.component.pwdsynccfg.PwdSyncCfgAccountCfgsPane;
import com.ibm.igi.jaldefen.pm.console.component.pwdsynccfg.PwdSyncCfgDetailsPane;
import com.ibm.igi.jaldefen.pm.console.component.pwdsynccfg.PwdSyncCfgGroupsPane;
import com.ibm.igi.jaldefen.pm.console.component.pwdsynccfg.PwdSyncCfgRowTabPane;
import com.ibm.igi.jaldefen.pm.console.component.pwdsynccfg.PwdSyncCfg_AddAcctCfgsPane;
import com.ibm.igi.jaldefen.pm.console.component.pwdsynccfg.dictionary.PwdPolicyDictionaryMainPane;
import com.ibm.igi.jaldefen.pm.console.model.pwdsynccfg.MdPwdPolicyDictionary;
import com.ibm.igi.jaldefen.pm.console.model.pwdsynccfg.MdPwdPolicyProperties;
import com.ibm.igi.jaldefen.pm.console.model.pwdsynccfg.MdPwdSyncCfg;
import com.ibm.igi.jaldefen.pm.console.model.pwdsynccfg.MdPwdSyncCfgAccountCfgs;
import com.ibm.igi.jaldefen.pm.console.model.pwdsynccfg.MdPwdSyncCfg_AddAccountCfgs;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.accordion.internal.vaadin.AccordionElement;
import com.ibm.igi.toolkit.web.component.accordion.vaadin.DefaultAccordionPane;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.login.internal.PwdRulePane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultViewEditPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.Component;

import java.util.ArrayList;

@SuppressWarnings("rawtypes")
public class CtrlPwdSyncCfg extends Ctrl {

	private static final long serialVersionUID = 9022365057813858423L;
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18"
			+ "\n(C)Copyright IBM Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, "
			+ "duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	/**
	 * Holds a view variant and an edit variant of the details pane; PasswordSyncConfig_Details
	 * replaces it with a new instance each time the details tab is rebuilt.
	 */
	private DefaultViewEditPane pwdSyncCfgDetailsPane;
	private TwoVerticalPane pwdSyncCfgAccountCfgsVerticalPane;
	private PwdSyncCfgAccountCfgsPane pwdSyncCfgAccountCfgsPane;
	private PwdRulePane pwdRulePane;
	private PwdSyncCfg_AddAcctCfgsPane pwdSyncCfg_AddAcctCfgsPane;

	/**
	 * True when the user may modify realm settings. Set once in the constructor and passed to
	 * setModifiable on every editable pane built later, so tabs rebuilt afterwards keep the same
	 * permission.
	 */
	boolean bAuth = false;
	private PwdSyncCfgRowTabPane pwdSyncCfgTabPane;

	private PwdSyncCfgGroupsPane pwdSyncGroupsPane;
	private MdPwdSyncCfg mdPwdSyncCfg;
	private MdPwdSyncCfgAccountCfgs mdPwdSyncCfgAccountCfgs;
	private MdPwdSyncCfg_AddAccountCfgs mdPwdSyncCfg_AddAccountCfgs;
	private MdPwdPolicyDictionary mdPwdPolicyDictionary;

	private final String title = Messages.getString("pwdsynccfg.details.title"); //$NON-NLS-1$
	/**
	 * The add-account dialog opened last. It is kept in a field so that
	 * PwdSyncCfg_AddAllFiltered_OK, which runs outside the dialog, can close it after inserting.
	 */
	MD2 md;
	/**
	 * Account configurations picked in PwdSyncCfgAccountCfgsPane_Remove, kept until
	 * PwdSyncCfgAccountCfgs_Remove_OK deletes them. The OK handler uses this saved list rather
	 * than rereading the pane.
	 */
	private BeanList selectedBeansList;

	public CtrlPwdSyncCfg(ContentPane comp) {

		try {
			// If the permission lookup throws, an error dialog is shown and the constructor
			// returns before any pane is built or added to comp.
			bAuth = Console.getApp().getAuth().isProcessModifyAuth("FEATURES/MODIFY_REALM_SETTINGS");
		} catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
			return;
		}

		// Creazione Modello
		mdPwdSyncCfg = new MdPwdSyncCfg();

		// Creazione Pannello Password Sync Config Details
		pwdSyncCfgDetailsPane = new DefaultViewEditPane(this, title, // titolo
				new PwdSyncCfgDetailsPane(this, false), // Pannello di Visualizzazione
				new PwdSyncCfgDetailsPane(this, true)); // Pannello di Edit

		// The details pane starts disabled; PwdSyncCfgGroupsPane_Select and the add handler enable
		// it once there is a configuration to show.
		pwdSyncCfgDetailsPane.setModifiable(bAuth);
		pwdSyncCfgDetailsPane.setEnabled(false);

		// Creazione Modello
		mdPwdSyncCfgAccountCfgs = new MdPwdSyncCfgAccountCfgs();

		// Creazione Modello Password Sync Config Details Add Account Cfgs
		mdPwdSyncCfg_AddAccountCfgs = new MdPwdSyncCfg_AddAccountCfgs();

		// Inserisco i Bottoni nella barra Laterale
		pwdSyncCfgTabPane = new PwdSyncCfgRowTabPane(this);
		// Each tab component is cast to AuthTab and its id is collected in tab order, so perm[i]
		// and the returned flag i both refer to compTab[i].
		Component[] compTab = pwdSyncCfgTabPane.getComponents();
		String[] perm = new String[compTab.length];

		for (int i = 0; i < compTab.length; i++) {
			perm[i] = ((AuthTab) compTab[i]).getMyId();
		}

		boolean[] bRigaBottoni = null;
		try {
			// Returns one permission flag per tab id; enableAuth then applies them, and isTabAuth
			// checks them later before any tab loads data.
			bRigaBottoni = Console.getApp().getAuth().isRBAuth("PwdSyncCfgRow", perm);
		} catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
			return;
		}
		pwdSyncCfgTabPane.enableAuth(bRigaBottoni);
		// Tab indexes used throughout: 0 holds details, 1 the password policy accordion and 2 the
		// linked account configurations.
		pwdSyncCfgTabPane.setTabPane(pwdSyncCfgDetailsPane, 0);

		// Creazione dei Gruppi presenti nell'albero sulla sinistra
		pwdSyncGroupsPane = new PwdSyncCfgGroupsPane(this, mdPwdSyncCfg);
		// Single selection only, since every handler acts on the one bean from getSelectedBean.
		pwdSyncGroupsPane.setSelezioneMultipla(false);
		pwdSyncGroupsPane.refresh();

		// Pannello a Sinistra
		GenericSingleTabPane pwdSyncCfgLeftPane = new GenericSingleTabPane(this,
				Messages.getString("pwdsynccfg.groups.title"), pwdSyncGroupsPane);

		// Creazione del pannello a Sinistra e Destra
		TwoVerticalPane mainPane = new TwoVerticalPane(pwdSyncCfgLeftPane, pwdSyncCfgTabPane, 500,
				BIDIUtils.isRTLLocale(comp.getLocale()));
		comp.add(mainPane);
	}

	/**
	 * Builds a PwdPolicyBean filter from the search fields, leaving blank fields unset so they
	 * don't narrow the result. For example, name "abc" with an empty description sets only the
	 * name.
	 */
	public void PwdSyncCfgGroupsPane_Search() {
		InspectEdit.setEdit(false);
		String searchFieldName = pwdSyncGroupsPane.getSearchFieldName();
		String searchFieldDescription = pwdSyncGroupsPane.getSearchFieldDescription();
		PwdPolicyBean pscb = new PwdPolicyBean();

		if (!searchFieldName.isEmpty()) {
			pscb.setName(pwdSyncGroupsPane.normalizedString(searchFieldName));
		}

		if (!searchFieldDescription.isEmpty()) {
			pscb.setDescription(pwdSyncGroupsPane.normalizedString(searchFieldDescription));
		}
		pwdSyncGroupsPane.init(pscb);
	}

	public void PwdSyncCfgGroupsPane_Add() {

		InspectEdit.setEdit(false);
		// Switching to tab 0 and executing its action command first rebuilds the details pane; the
		// clear and addBeanNew that follow then act on that new pane.
		pwdSyncCfgTabPane.setActiveTabIndex(0);
		String currentTabActionCommand = pwdSyncCfgTabPane.getCurrentTabActionCommand();
		execute(currentTabActionCommand);

		pwdSyncCfgDetailsPane.clear();
		// A bean with no id makes PwdSyncCfgDetailsPane_Save take the insert branch.
		pwdSyncCfgDetailsPane.addBeanNew(new PwdPolicyBean());
		pwdSyncCfgDetailsPane.setEnabled(true);
		InspectEdit.setEdit(false);

	}

	public void PwdSyncCfgGroupsPane_Delete() {

		// Without a selection there is nothing to delete, so only a notice is shown and no
		// confirmation is asked.
		if (pwdSyncGroupsPane.getSelectedBean() == null) {
			Util.showMessageDialog(Messages.getString("pwdsynccfg.groups.pane.notSelected"));
			return;
		}

		// The confirmed delete is carried out in PwdSyncCfgGroupsPane_Delete_OK, whose name is
		// this command plus _OK.
		Util.showConfirmMessage(Messages.getString("pwdsynccfg.groups.pane.confirm.delete"), null,
				"PwdSyncCfgGroupsPane_Delete", this);

	}

	public void PwdSyncCfgGroupsPane_Delete_OK() {

		PwdPolicyBean pwdSyncCfgBean = (PwdPolicyBean) pwdSyncGroupsPane.getSelectedBean();

		try {
			mdPwdSyncCfg.delete(pwdSyncCfgBean);
			// The list is refreshed so the deleted configuration disappears; if the delete fails,
			// the list is left as it was.
			pwdSyncGroupsPane.refresh();
		} catch (ExceptionConsole e) {
			e.printStackTrace();
			Util.showExceptionDialog(e);
		}
	}

	public void PasswordSyncConfig_Details() {

		PwdPolicyBean pwdSyncCfgBean = (PwdPolicyBean) pwdSyncGroupsPane.getSelectedBean();

		// A new pane is created on each call, so nothing from the previously selected
		// configuration stays behind.
		pwdSyncCfgDetailsPane = new DefaultViewEditPane(this, title, // titolo
				new PwdSyncCfgDetailsPane(this, false), // Pannello di Visualizzazione
				new PwdSyncCfgDetailsPane(this, true)); // Pannello di Edit

		pwdSyncCfgDetailsPane.setModifiable(bAuth);
		pwdSyncCfgTabPane.setTabPane(pwdSyncCfgDetailsPane, 0);

		// Data is loaded only when tab 0 is authorised and a configuration is selected; otherwise
		// the pane stays empty and disabled.
		if (pwdSyncCfgTabPane.isTabAuth(0) && pwdSyncCfgBean != null) {
			pwdSyncCfgDetailsPane.init(pwdSyncCfgBean);
			pwdSyncCfgDetailsPane.refresh();
			pwdSyncCfgDetailsPane.setEnabled(true);
		} else {
			pwdSyncCfgDetailsPane.setEnabled(false);
		}

		InspectEdit.setEdit(false);
	}

	public void PasswordSyncConfig_AccountCfgs() {

		PwdPolicyBean pwdSyncCfgBean = (PwdPolicyBean) pwdSyncGroupsPane.getSelectedBean();

		// Pannello Account Cfgs
		pwdSyncCfgAccountCfgsPane = new PwdSyncCfgAccountCfgsPane(this, mdPwdSyncCfgAccountCfgs);
		pwdSyncCfgAccountCfgsPane.setModifiable(bAuth);

		pwdSyncCfgAccountCfgsPane.setSelezioneMultipla(true); // Checkbox

		pwdSyncCfgTabPane.setTabPane(pwdSyncCfgAccountCfgsPane, 2);

		// The configuration also needs an id. A new configuration that is not yet saved has none,
		// so the linked-accounts pane stays disabled until the first save.
		if (pwdSyncCfgTabPane.isTabAuth(2) && pwdSyncCfgBean != null && pwdSyncCfgBean.getId() != null) {
			PwdCfgBean pwdCfgBean = new PwdCfgBean();
			// A filter with only the policy id set, so the pane lists just the account
			// configurations linked to the selected policy.
			pwdCfgBean.setPwdPolicy_id(pwdSyncCfgBean.getId());
			pwdSyncCfgAccountCfgsPane.init(pwdCfgBean);
			pwdSyncCfgAccountCfgsPane.setEnabled(true);

		} else {

			pwdSyncCfgAccountCfgsPane.setEnabled(false);

		}
		InspectEdit.setEdit(false);
	}

	public void PwdSyncCfgDetailsPane_Save() {

		BeanList<PwdPolicyBean> bl = new BeanList<PwdPolicyBean>();
		PwdPolicyBean pwdSyncCfgBean = (PwdPolicyBean) pwdSyncCfgDetailsPane.getModifiedBean();

		try {
			// A null id means the bean was never stored, so it is inserted; any other case is
			// treated as a modification.
			if ((pwdSyncCfgBean != null) && (pwdSyncCfgBean.getId() == null)) {
				mdPwdSyncCfg.insert(pwdSyncCfgBean);
			} else {
				mdPwdSyncCfg.modify(pwdSyncCfgBean);
			}

			// Reads the stored configuration back, including any id assigned on insert. For
			// example, a new "X" with no id is inserted, found again, shown in details via
			// bl.get(0) and selected in the list.
			bl = mdPwdSyncCfg.find(pwdSyncCfgBean, null);

		} catch (ExceptionConsole e) {

			// Error code 720 is shown with the duplicate-name message instead of the raw
			// exception. Returning here leaves the edit pane as the user left it.
			if (e.getErrorCode() == 720) {
				String duplicateNameMessage = Messages.getString("pwdsynccfg.name.duplicate");
				Util.showExceptionDialog(duplicateNameMessage);
			} else {
				e.printStackTrace();
				Util.showExceptionDialog(e);
			}
			return;

		}

		pwdSyncCfgBean = bl.get(0);

		pwdSyncCfgDetailsPane.clear();
		pwdSyncCfgDetailsPane.init(pwdSyncCfgBean);
		pwdSyncCfgDetailsPane.refresh();
		// The list is refreshed before setSelectedBeans so that the saved row is present when it
		// is selected.
		pwdSyncGroupsPane.refresh();
		pwdSyncGroupsPane.setSelectedBeans(bl);
		InspectEdit.setEdit(false);
	}

	public void PwdSyncCfgGroupsPane_Select() {

		pwdSyncCfgDetailsPane.setEnabled(true);
		InspectEdit.setEdit(false);

		// Hands the active tab's action command to execute. The tab handlers in this class each
		// rebuild their tab from the new selection.
		String currentTabActionCommand = pwdSyncCfgTabPane.getCurrentTabActionCommand();
		execute(currentTabActionCommand);
		InspectEdit.setEdit(false);

	}

	public void PwdSyncCfgAccountCfgsPane_Add() {

		PwdPolicyBean pwdSyncCfgBean = (PwdPolicyBean) pwdSyncGroupsPane.getSelectedBean();

		// A new add pane is built per dialog, so search filters from an earlier dialog don't carry
		// over.
		pwdSyncCfg_AddAcctCfgsPane = new PwdSyncCfg_AddAcctCfgsPane(this, mdPwdSyncCfg_AddAccountCfgs);
		pwdSyncCfg_AddAcctCfgsPane.refresh();

		md = new MD2(
				Messages.getFormattedString("pwdsynccfg.accountcfgs.add.pane.title",
						new String[] { pwdSyncCfgBean.getName() }),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL,
				new String[] {
						IdeasMessages
								.getString("pwdsynccfg.accountcfgs.add.pane.button.add"),
						IdeasMessages
								.getString("pwdsynccfg.accountcfgs.add.pane.button.cancel") },
				pwdSyncCfg_AddAcctCfgsPane) {

			private static final long serialVersionUID = 1L;

			@Override
			public void OK() {
				// At least one account configuration must be checked. insertBL links the checked
				// ones to the selected policy, then the dialog closes and the linked list
				// refreshes. If the insert fails, the dialog stays open.
				BeanList<PwdCfgBean> items = pwdSyncCfg_AddAcctCfgsPane
						.getSelectedBeans();
				if ((items == null) || (items.size() == 0)) {
					Util.showMessageDialog(Messages
							.getString("pwdsynccfg.accountcfgs.add.pane.notSelected"));
					return;
				}
				try {
					mdPwdSyncCfg_AddAccountCfgs.insertBL(items,
							pwdSyncCfgBean);
					close();
					if (md != null)
						md.close();
					pwdSyncCfgAccountCfgsPane.refresh();

				} catch (ExceptionConsole e) {
					Util.showExceptionDialog(e);
					e.printStackTrace();
				}
			}

			@Override
			public void KO() {

				// Cancel just closes the dialog without changing anything.
				close();
			}

		};

		md.setWidth(650);
		md.setHeight(400);
		md.setResizable(true);

		md.show();

	}

	public void PwdSyncCfgAccountCfgsPane_Remove() {

		// The selection is saved here because the actual delete happens later, after confirmation,
		// in another handler.
		selectedBeansList = pwdSyncCfgAccountCfgsPane.getSelectedBeans();

		if ((selectedBeansList == null) || (selectedBeansList.size() == 0)) {
			Util.showMessageDialog(Messages.getString("pwdsynccfg.accountcfgs.pane.notSelected"));
			return;
		}

		// The confirmed remove runs in PwdSyncCfgAccountCfgs_Remove_OK, whose name is this command
		// plus _OK.
		Util.showConfirmMessage(Messages.getString("pwdsynccfg.accountcfgs.pane.confirm.remove"), null,
				"PwdSyncCfgAccountCfgs_Remove", this);

	}

	public void PwdSyncCfgAccountCfgs_Remove_OK() {

		PwdPolicyBean pwdSyncCfgBean = (PwdPolicyBean) pwdSyncGroupsPane.getSelectedBean();

		try {
			mdPwdSyncCfgAccountCfgs.deleteBL(selectedBeansList, pwdSyncCfgBean);
			pwdSyncCfgAccountCfgsPane.refresh();
		} catch (ExceptionConsole e) {
			e.printStackTrace();
			Util.showExceptionDialog(e);
		}

	}

	public void PwdSyncCfgAccountCfgsPane_Search() {
		InspectEdit.setEdit(false);
		String searchFieldName = pwdSyncCfgAccountCfgsPane.getSearchFieldName();
		PwdCfgBean pwdCfgBean = new PwdCfgBean();
		PwdPolicyBean pwdSyncCfgBean = (PwdPolicyBean) pwdSyncGroupsPane.getSelectedBean();
		// The policy id is always set, so a search in this pane stays within the selected
		// configuration's linked accounts; name and description are trimmed before normalising.
		pwdCfgBean.setPwdPolicy_id(pwdSyncCfgBean.getId());

		if (!searchFieldName.isEmpty()) {
			pwdCfgBean.setName(pwdSyncCfgAccountCfgsPane.normalizedString(searchFieldName.trim()));
		}

		String searchFieldDesc = pwdSyncCfgAccountCfgsPane.getSearchFieldDescription();
		if (!searchFieldDesc.isEmpty()) {
			pwdCfgBean.setDescription(pwdSyncCfgAccountCfgsPane.normalizedString(searchFieldDesc.trim()));
		}
		pwdSyncCfgAccountCfgsPane.init(pwdCfgBean);

	}

	public void PwdSyncCfg_AddAcctCfgsPane_Search() {
		InspectEdit.setEdit(false);
		String searchFieldName = pwdSyncCfg_AddAcctCfgsPane.getSearchFieldName();
		PwdCfgBean pwdCfgBean = new PwdCfgBean();
		// Unlike the linked-accounts search, this filter sets no policy id.
		pwdCfgBean.setPwdPolicy_id(null);
		if (!searchFieldName.isEmpty()) {
			pwdCfgBean.setName(pwdSyncCfg_AddAcctCfgsPane.normalizedString(searchFieldName.trim()));
		}

		String searchFieldDesc = pwdSyncCfg_AddAcctCfgsPane.getSearchFieldDescription();
		if (!searchFieldDesc.isEmpty()) {
			pwdCfgBean.setDescription(pwdSyncCfg_AddAcctCfgsPane.normalizedString(searchFieldDesc.trim()));
		}
		pwdSyncCfg_AddAcctCfgsPane.init(pwdCfgBean);

	}

	public void PwdSyncCfg_AccountCfgsPane_AddAll() {

		try {

			// A PwdCfgBean with no fields set is used as the query. If it finds nothing, only a
			// notice is shown and no confirmation is asked.
			BeanList<PwdCfgBean> items = mdPwdSyncCfg_AddAccountCfgs.find(new PwdCfgBean(), null);

			if (items.size() == 0) {
				Util.showMessageDialog(Messages.getString("pwdsynccfg.accountcfgs.pane.empty"));
				return;
			}

			ArrayList<String> warningMessageList = generateWarningMessageList(items);

			// The confirmed add runs in PwdSyncCfg_AddAll_OK, whose name is this command plus _OK.
			Util.showConfirmMessageNLines(Messages.getString("pwdsynccfg.accountcfgs.pane.confirm.addall"),
					warningMessageList, "PwdSyncCfg_AddAll", this);

		} catch (ExceptionConsole e) {
			e.printStackTrace();
			Util.showExceptionDialog(e);
		}

	}
	
	/**
	 * Builds the confirmation lines: a warning heading, up to ten names, then one "more" line with
	 * the remaining count. With 13 items you get the heading, 10 names and a line for 3. With
	 * exactly 10, the loop ends before the check fires, so no "more" line appears. With 11, the
	 * eleventh pass adds a "more" line for 1.
	 */
	public ArrayList<String> generateWarningMessageList(BeanList<PwdCfgBean> items){
		
		int numAccountCfgs = 0;
		int listSize = items.size();
		ArrayList<String> warningMessageList = new ArrayList<String>();
		warningMessageList.add(Messages.getString("pwdsynccfg.accountcfgs.pane.warning.addall"));
		for (PwdCfgBean pwdCfgBean : items) {

			if (numAccountCfgs == 10) {
				warningMessageList.add(String.format(Messages.getString("pwdsynccfg.accountcfgs.pane.addall.message.more"), (listSize - 10)));
				break;
			}
			warningMessageList.add(pwdCfgBean.getName()+"\n");
			numAccountCfgs += 1;
		}
		
		return warningMessageList;
	}
	
	
	

	public void PwdSyncCfg_AddAll_OK() {

		PwdPolicyBean pwdSyncCfgBean = (PwdPolicyBean) pwdSyncGroupsPane.getSelectedBean();

		try {

			// The query runs again when the user confirms instead of reusing the list shown in the
			// warning, so the inserted set is whatever find returns at that moment.
			BeanList<PwdCfgBean> items = mdPwdSyncCfg_AddAccountCfgs.find(new PwdCfgBean(), null);

			mdPwdSyncCfg_AddAccountCfgs.insertBL(items, pwdSyncCfgBean);
			pwdSyncCfgAccountCfgsPane.refresh();
		} catch (ExceptionConsole e) {
			e.printStackTrace();
			Util.showExceptionDialog(e);
		}

	}

	public void PwdSyncCfg_AddAcctCfgsPane_AddAllFiltered() {

		try {
			// Uses the filter the add dialog currently holds, so "add all filtered" covers exactly
			// the rows that match its search.
			PwdCfgBean pwdCfgBean = pwdSyncCfg_AddAcctCfgsPane.getPwdCfgBean();

			BeanList<PwdCfgBean> items = mdPwdSyncCfg_AddAccountCfgs.find(pwdCfgBean, null);

			if (items.size() == 0) {
				Util.showMessageDialog(Messages.getString("pwdsynccfg.accountcfgs.pane.empty"));
				return;
			}

			ArrayList<String> warningMessageList = generateWarningMessageList(items);

			Util.showConfirmMessageNLines(Messages.getString("pwdsynccfg.accountcfgs.pane.confirm.addall"),
					warningMessageList, "PwdSyncCfg_AddAllFiltered", this);

		} catch (ExceptionConsole e) {
			e.printStackTrace();
			Util.showExceptionDialog(e);
		}
	}

	public void PwdSyncCfg_AddAllFiltered_OK() {

		try {
			PwdCfgBean pwdCfgBean = pwdSyncCfg_AddAcctCfgsPane.getPwdCfgBean();
			PwdPolicyBean pwdSyncCfgBean = (PwdPolicyBean) pwdSyncGroupsPane.getSelectedBean();

			BeanList<PwdCfgBean> items = mdPwdSyncCfg_AddAccountCfgs.find(pwdCfgBean, null);

			mdPwdSyncCfg_AddAccountCfgs.insertBL(items, pwdSyncCfgBean);

			// The add dialog is closed through the md field because this handler runs from the
			// confirmation, outside the dialog's own OK method.
			if (md != null)
				md.close();
			pwdSyncCfgAccountCfgsPane.refresh();

		} catch (Exception e) {
			e.printStackTrace();
			Util.showExceptionDialog(e);
		}

	}

	public void PasswordSyncConfig_PasswordPolicy() {

		// config may be null when nothing is selected; the accordion is then built but left
		// disabled, and the listener ignores expands.
		AbstractBean config = pwdSyncGroupsPane.getSelected();

		MdPwdPolicyProperties mdPwdPolicyProperties = new MdPwdPolicyProperties();
		// The password pane and the dictionary pane share one MdPwdPolicyProperties loaded from
		// the selected configuration.
		mdPwdPolicyProperties.init(config);

		// Password
		CreaPasswordPane creaPwd = new CreaPasswordPane(mdPwdPolicyProperties, true, false);
		creaPwd.setModifiable(bAuth);

		// Vocabolario
		mdPwdPolicyDictionary = new MdPwdPolicyDictionary();
		PwdPolicyDictionaryMainPane vocaboPane = new PwdPolicyDictionaryMainPane(this, mdPwdPolicyDictionary,
				mdPwdPolicyProperties);

		// Listener
		ActionListener listener = new ActionListener() {
			private static final long serialVersionUID = 2495838825044199659L;

			@Override
			public void actionPerformed(ActionEvent action) {
				String cmd = action.getActionCommand();
				// The event's connector is cast to AccordionElement, so the listener expects
				// events only from accordion sections.
				AccordionElement srcElement = AccordionElement.class.cast(action.getWrappedConnector());
				// Content is loaded only when a section expands: the password pane is refreshed,
				// and the dictionary is initialised with the selected configuration.
				if (cmd.equalsIgnoreCase("EXPAND")) {
					if (config == null)
						return;

					// Password
					if ("password".equals(srcElement.getElementId())) {
						creaPwd.refresh();
						InspectEdit.setEdit(false);
						creaPwd.setEnabled(true);

					}
					// Vocabolario
					if ("vocabulary".equals(srcElement.getElementId())) {
						vocaboPane.init(config);
						vocaboPane.setEnabled(true);
						InspectEdit.setEdit(false);

					}

				}

			}
		};

		// Accordion
		DefaultAccordionPane accordionPwdAndVocPane = new DefaultAccordionPane(listener);

		// The element ids "password" and "vocabulary" must match the ids tested in the listener
		// above, or expanding a section loads nothing.
		accordionPwdAndVocPane.addComponent("password", creaPwd, Messages.getString("cfgpwd.password.titolo"));
		accordionPwdAndVocPane.addComponent("vocabulary", vocaboPane, Messages.getString("cfgpwd.vocabolario.titolo"));

		pwdSyncCfgTabPane.setTabPane(accordionPwdAndVocPane, 1);

		// Abilitazione dei pannelli solo con permesso e configurazione selezionata
		if (!pwdSyncCfgTabPane.isTabAuth(1) || config == null) {
			creaPwd.setEnabled(false);
			vocaboPane.setEnabled(false);
			accordionPwdAndVocPane.setEnabled(false);
		}

		else {
			creaPwd.setEnabled(true);
			vocaboPane.setEnabled(true);
			accordionPwdAndVocPane.setEnabled(true);
			accordionPwdAndVocPane.reClickSelectedComponent();
		}

		InspectEdit.setEdit(false);

	}

}
