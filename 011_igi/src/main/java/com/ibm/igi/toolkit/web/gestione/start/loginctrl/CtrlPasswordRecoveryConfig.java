/*
 * Collects and saves a user's password-recovery security answers. Each of the two constructors
 * wires up a PasswordRecoveryPane: one does it inside a PasswordRecoveryConfigWindow that it shows
 * at once, the other inside a panel that replaces the contents of a given layout. save sends the
 * pane's answers to the password configuration REST service together with the login realm and the
 * token of the current Auth. checkResults then decides, from the per-answer validation status,
 * whether the pane shows the failures or the answers saved for the user. Only in the window case
 * does a successful save close the window and move to the desk.
 */
package com.ibm.igi.toolkit.web.gestione.start.loginctrl;

import com.jaldefen.passwordservice.common.bean.ChallengeBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.ClientInfo;
import com.jaldefen.toolkit.rest.bean.RestResponse;
import com.ibm.RestClientFactory;
import com.ibm.igi.desk.utils.ChangeApplication;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.login.PasswordRecoveryConfigWindow;
import com.ibm.igi.toolkit.web.component.login.internal.PasswordRecoveryPane;
import com.ibm.igi.toolkit.web.component.login.internal.PasswordRecoveryUtils;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.interfaces.IUserPasswordConfigServices;
import com.vaadin.ui.AbstractLayout;
import com.vaadin.ui.Panel;

import java.util.Map;

public class CtrlPasswordRecoveryConfig extends Ctrl {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long	serialVersionUID		= -5081789417014171890L;

	private String				userId;
	private AbstractLayout		comp;
	private PasswordRecoveryPane		prPane;

	/**
	 * Stays null when the layout constructor is used; save and its error path check for null
	 * before closing it.
	 */
	PasswordRecoveryConfigWindow	prConfigWindow	= null;
	
	/**
	 * Loaded the first time validation fails and then kept for later failed saves.
	 */
	private Map<String,String>	answerRequirements	= null;

	/**
	 * The window builds its own pane, and this controller works with that same pane.
	 */
	public CtrlPasswordRecoveryConfig(String userId) {
		this.userId = userId;
		this.prConfigWindow = new PasswordRecoveryConfigWindow(this, this.userId);
		this.prPane = this.prConfigWindow.getPasswordRecoveryPane();
		this.prConfigWindow.show();
	}

	/**
	 * Every component of comp is removed, so the 650px panel holding the pane becomes its only
	 * content.
	 */
	public CtrlPasswordRecoveryConfig(AbstractLayout comp, String userId) {
		this.userId = userId;
		this.comp = comp;
		this.prPane = new PasswordRecoveryPane(this, this.userId, false);
		Panel panel = new Panel();
		panel.setHeight("650px");
		panel.setContent(this.prPane);
		comp.removeAllComponents();
		comp.addComponent(panel);
	}

	/**
	 * The realm and token come from the Auth of the running application, so a user must already be
	 * logged in before this is called.
	 */
	public void save() {
		BeanList<ChallengeBean> answers = this.prPane.getAnswers();
		String realm = com.ibm.igi.toolkit.web.gestione.Console.getApp().getAuth().getLoginRealm();
		ClientInfo clientInfo = new ClientInfo();
		clientInfo.setRealm(realm);

		IUserPasswordConfigServices client = RestClientFactory.getClient(IUserPasswordConfigServices.class);
		try {
			// The service returns one ChallengeBean for each submitted answer, each carrying its
			// own validation status.
			RestResponse<BeanList<ChallengeBean>> response = client.saveAnswers(this.userId, CrossLogin.IDEAS_ACCOUNT_CFG_NAME, answers, com.ibm.igi.toolkit.web.gestione.Console.getApp().getAuth().getToken(), clientInfo);
			BeanList<ChallengeBean> results = response.getResponse();
			boolean isSuccess = this.checkResults(results);
			// In the embedded-layout case a successful save only updates the pane and stays on the
			// page.
			if (isSuccess && this.prConfigWindow != null) {
				this.prConfigWindow.close();
				ChangeApplication.goToDesk();
			}

		}
		catch (Exception e) {
			// On any failure the error is shown and the window, if there is one, is closed without
			// saving.
			logger.error(e.getMessage(), e);
			Util.showExceptionDialog(e);
			if (this.prConfigWindow != null)
				this.prConfigWindow.close();
			InspectEdit.setEdit(false);
		}

		// Runs whether or not the save succeeded, which leaves the edit mode off in both cases.
		InspectEdit.setEdit(false);
	}
	

	public void logout_OK()
	{
		ChangeApplication.goLogout();
	}
	
	/**
	 * Returns false as soon as any answer is not VALID; an empty result list counts as success.
	 */
	private boolean checkResults(BeanList<ChallengeBean> results)
	{
		boolean isSuccess = true;
		for (ChallengeBean answer : results) {
			if (answer.getValidateStatus() != ChallengeBean.ValidateStatus.VALID) {
				isSuccess = false;
				break;
			}
		}
		if (!isSuccess) {
			// Requirements are read only the first time validation fails and are then reused.
			if (this.answerRequirements == null)
				this.answerRequirements = PasswordRecoveryUtils.getSecurityAnswerRequirements();
			this.prPane.setValidationFailure(results, this.answerRequirements);
		} else {
			// After a successful save the pane is refreshed with the answers that are now stored
			// for the user, fetched again from the service.
			BeanList<ChallengeBean> answers = PasswordRecoveryUtils.getOldAnswers(this.userId);
			this.prPane.setSuccess(answers);
		}
		return isSuccess;
	}

}
