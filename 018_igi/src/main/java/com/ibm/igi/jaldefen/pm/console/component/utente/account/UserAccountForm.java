/*
 * A yes/cancel dialog, titled with the configuration name, that creates or modifies an account of
 * one password configuration. OK takes the modified bean from the details pane. For a new account
 * it checks the typed password and sets it on the bean. It then stamps the configuration's id and
 * name and saves through model.modify. Only after a successful save does it clear the edit flag,
 * close, and send every registered filter listener an OK event. KO clears the flag and closes
 * without saving.
 */
package com.ibm.igi.jaldefen.pm.console.component.utente.account;

import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.scelta.InsertPasswordPane;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.VerticalLayout;

import java.util.ArrayList;

/**
 * Account of an account configuration, saved through the account table's model: the account
 * details and, for a new account, its password. The listeners added with addFilterListener are
 * told once the account is saved.
 */
public class UserAccountForm extends MD2 {

	private static final long serialVersionUID = -7608223454806342187L;
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private final IModel model;
	private final boolean isAccountModification;
	private final PwdCfgBean pwdCfgBean;
	private final UserAccountDetailsPane detailsPane;
	/**
	 * Null when modifying an account; OK reads it only in the new-account branch, which is the
	 * only case where it is created.
	 */
	private InsertPasswordPane passwordPane;
	/**
	 * Notified in registration order after each successful save; there is no way to remove a
	 * listener.
	 */
	private final ArrayList<ActionListener> filterListeners = new ArrayList<ActionListener>();

	public UserAccountForm(Ctrl ctrl, AccountBean accountBean, boolean isAccountModification, IModel model,
			boolean showApplicationDetails, String pwdCfgName, PwdCfgBean pwdCfgBean) {
		super(pwdCfgName, MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, null);
		this.model = model;
		this.isAccountModification = isAccountModification;
		this.pwdCfgBean = pwdCfgBean;

		VerticalLayout mainLayout = new VerticalLayout();
		mainLayout.setSpacing(true);
		mainLayout.setMargin(false);
		detailsPane = new UserAccountDetailsPane(accountBean, null, ctrl, true, showApplicationDetails);
		mainLayout.addComponent(detailsPane);
		// A new account needs its password.
		if (!isAccountModification) {
			passwordPane = new InsertPasswordPane();
			mainLayout.addComponent(passwordPane);
		}
		setPanel(mainLayout, "", 550, 600);
		InspectEdit.setEdit(false);
	}

	public void addFilterListener(ActionListener listener) {
		filterListeners.add(listener);
	}

	/**
	 * A refused password or a failed save leaves the dialog open; an account the user already
	 * has (720) is a warning.
	 */
	@Override
	public void OK() {
		AccountBean accountBean = detailsPane.getModifiedBean();
		if (!isAccountModification) {
			try {
				// Any exception from the check, not only a console one, is shown by its message
				// and keeps the dialog open with nothing saved.
				passwordPane.checkPwd();
			} catch (Exception e) {
				Util.showExceptionDialog(e.getMessage());
				return;
			}
			accountBean.setPassword(passwordPane.getPwd());
		}
		// Set for both new and modified accounts, overwriting whatever configuration the details
		// pane left on the bean.
		accountBean.setPwdcfg_id(pwdCfgBean.getId());
		accountBean.setPwdcfg_name(pwdCfgBean.getName());
		try {
			model.modify(accountBean);
		} catch (ExceptionConsole e) {
			if (e.getErrorCode() == 720)
				Util.showWarningDialog(Messages.getString("account.user.exist"));
			else
				Util.showExceptionDialog(e);
			return;
		}
		// Cleared only after the save succeeded, so a failed save keeps the pending-edit state.
		InspectEdit.setEdit(false);
		close();
		for (ActionListener listener : filterListeners) {
			// Listeners run after the dialog is closed; each gets a new event with this form as
			// source and MD2.COMMAND_OK as command.
			listener.actionPerformed(new ActionListener.ActionEvent(this, MD2.COMMAND_OK));
		}
	}

	@Override
	public void KO() {
		// Cancel discards the edits without calling the model.
		InspectEdit.setEdit(false);
		close();
	}

}
