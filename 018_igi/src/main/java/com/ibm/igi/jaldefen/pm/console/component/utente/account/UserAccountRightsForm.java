/*
 * Builds a read-only view of an account's rights. A user bean is filled from the account's person
 * id and code, and a password configuration bean from its configuration id and name.
 * MdUserAccountRights is initialised with both and given to a RightsValorizePane whose search,
 * add, remove and editing are all turned off. The dialog has one close button, and OK only closes
 * it.
 */
package com.ibm.igi.jaldefen.pm.console.component.utente.account;

import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.rights.RightsValorizePane;
import com.ibm.igi.jaldefen.pm.console.model.rights.account.MdUserAccountRights;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;

/**
 * Shows the rights of an account: the rights of its configuration valued for the account's
 * user. Read only; the dialog just closes.
 */
public class UserAccountRightsForm extends MD2 {

	private static final long serialVersionUID = 2894162076321930454L;
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	public UserAccountRightsForm(AccountBean accountBean, Ctrl ctrl) {
		super(Messages.getString("rights.titolo"), MD2.POPUP_TYPE.TYPE_OK,
				new String[] { Messages.getString("button.utente.account.close") }, null);

		// The account's user and configuration, as far as the rights lookup reads them.
		UserBean user = new UserBean();
		// Only the person's id and code, and the configuration's id and name, are copied; the new
		// beans carry nothing else from the account.
		user.setId(accountBean.getPerson_id());
		user.setCode(accountBean.getPerson_code());
		PwdCfgBean pwdCfgBean = new PwdCfgBean();
		pwdCfgBean.setId(accountBean.getPwdcfg_id());
		pwdCfgBean.setName(accountBean.getPwdcfg_name());

		MdUserAccountRights mdUserAccountRights = new MdUserAccountRights();
		// init with the user comes before initAccount with the configuration; the pane built next
		// reads the model prepared in this order.
		mdUserAccountRights.init(user);
		mdUserAccountRights.initAccount(pwdCfgBean);

		RightsValorizePane rightsPane = new RightsValorizePane(ctrl, mdUserAccountRights);
		// With search, add, remove and editing turned off, the pane only lists rows.
		rightsPane.disabilitaRicerca();
		rightsPane.disabilitaAdd();
		rightsPane.disabilitaRemove();
		rightsPane.setModifiable(false);
		setPanel(rightsPane, "", 300, 400);
		// Called last, once the pane is configured and placed in the dialog, so the rights are
		// loaded into the read-only pane.
		rightsPane.refresh();
	}

	@Override
	public void OK() {
		close();
	}

}
