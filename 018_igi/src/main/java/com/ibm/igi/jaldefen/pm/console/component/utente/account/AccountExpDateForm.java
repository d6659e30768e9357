/*
 * A yes/cancel dialog that gives every account in a list the same expiration date. The constructor
 * builds a grid with a bold label and a date field, prefilled from the selected bean's expiry when
 * one is given, and then shows itself. OK checks the date, writes it to each account through
 * MdAccountUser and, when every save succeeds, closes and asks the controller to refresh the
 * account details. KO only closes.
 */
package com.ibm.igi.jaldefen.pm.console.component.utente.account;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.MdAccountUser;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.vaadin.extended.EngiDateField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Alignment;

import java.util.List;

/**
 * Sets one expiration date on all the accounts chosen in the account table. The dialog opens
 * when it is created, showing the date of the selected account.
 */
public class AccountExpDateForm extends MD2 {

	private static final long serialVersionUID = -1468305960134758617L;
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private final List<AccountBean> accounts;
	private final Ctrl ctrl;
	private final EngiDateField dateField;

	/**
	 * accounts are the ones that receive the new date; selectedBean only seeds the field and, when
	 * not null, must be an AccountBean or the cast fails.
	 */
	public AccountExpDateForm(List<AccountBean> accounts, String formName, AbstractBean selectedBean, Ctrl ctrl) {
		super(formName, MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, null);
		this.accounts = accounts;
		this.ctrl = ctrl;

		Grid grid = new Grid(2);
		// The ratios 10 and 70 give the second row seven eighths of any spare height.
		grid.setRowExpandRatio(0, 10f);
		grid.setRowExpandRatio(1, 70f);
		Label label = new Label();
		label.setText(Messages.getString("account.scadenza.data.modify"));
		label.setStyleName("display-label-bold");
		grid.add(label);
		dateField = new EngiDateField();
		dateField.setEditable(false);
		if (selectedBean != null)
			dateField.setDate(((AccountBean) selectedBean).getExpire());
		grid.add(dateField);

		Column col = new Column();
		col.add(grid);
		col.setComponentAlignment(grid, Alignment.MIDDLE_CENTER);
		setPanel(col, "", 170, 300);
		setResizable(false);
		// show() runs inside the constructor, so every field used by the dialog must be assigned
		// before this call.
		show();
	}

	/**
	 * A past date is refused and the dialog stays open; no date clears the expiration. The
	 * accounts are saved one by one, and the first failure stops the saving.
	 */
	@Override
	public void OK() {
		// The date is compared with the present instant in milliseconds, so a date whose time
		// value lies before now is refused even if it falls on today.
		if (dateField.getDate() != null && dateField.getDate().getTime() < System.currentTimeMillis()) {
			Util.showMessageDialog(Messages.getString("utente.account.expiration.invalid"));
			return;
		}
		MdAccountUser mdAccountUser = new MdAccountUser();
		try {
			// Each account takes the date in memory just before its save: if the second of three
			// saves fails, the first is stored, the second holds the new date only in memory, and
			// the third is untouched.
			for (AccountBean account : accounts) {
				account.setExpire(dateField.getDate());
				mdAccountUser.modify(account);
			}
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;
		}
		// Reached only when every account was saved; the refresh goes to the controller as a
		// command string after the dialog is closed.
		close();
		ctrl.execute("DettagliAccountPane_Refresh");
		Util.showOperazioneOKDialog();
	}

	@Override
	public void KO() {
		// Cancel writes nothing, since accounts change only in OK.
		close();
	}

}
