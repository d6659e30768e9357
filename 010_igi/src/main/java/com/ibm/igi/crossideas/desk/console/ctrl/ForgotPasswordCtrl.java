/*
 * Drives the forgot-password flow once the user has answered the challenge questions. authenticate
 * checks the answers through MdForgotPassword and, on success, keeps the returned token. The mode
 * configuration for that token then chooses among an email-entry pane, a temporary password sent
 * to the stored email, or a forced password-change window. Wrong answers show the question pane
 * again with the attempts left, keeping answers already accepted. Every pane replaces the content
 * of the layout comp.
 */
package com.ibm.igi.crossideas.desk.console.ctrl;

import com.jaldefen.passwordservice.common.bean.ChallengeBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.norterix.desk.console.mngmnt.ForgotPasswordPane;
import com.ibm.igi.norterix.desk.console.mngmnt.ForgotPwdEmailPane;
import com.ibm.igi.norterix.desk.console.mngmnt.ForgotPwdEndPane;
import com.ibm.igi.norterix.desk.console.model.CRAuthResult;
import com.ibm.igi.norterix.desk.console.model.MdForgotPassword;
import com.ibm.igi.desk.utils.ChangeApplication;
import com.ibm.igi.toolkit.web.component.login.ForceChangePwdWindow;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.AbstractLayout;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

public class ForgotPasswordCtrl extends Ctrl {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	private static final long serialVersionUID = 2682705514087903436L;

	/**
	 * Set only by a successful authenticate; sendEmail and the mode lookups pass it to the model.
	 */
	private String token;
	private AbstractLayout comp;
	private MdForgotPassword pwdModel;
	private Locale browserLocale;
	
	/**
	 * Set by showChangePasswordPage; changePwd_OK relies on it.
	 */
	ForceChangePwdWindow changePwdWin = null;
	
	public ForgotPasswordCtrl(AbstractLayout comp, MdForgotPassword pwdModel, Locale browserLocale) {
		this.comp = comp;
		this.pwdModel = pwdModel;
		this.browserLocale = browserLocale;
	}

	/**
	 * @param userAnswers - challenge-response pairs answered by the user
	 * @see MdForgotPassword#validateChallengeResponse(BeanList)
	 */
	public void authenticate(BeanList<ChallengeBean> userAnswers) {		
		// An empty answer list does nothing.
		if (!userAnswers.isEmpty()) {
			try {
				CRAuthResult crResult = pwdModel.validateChallengeResponse(userAnswers);
				if (crResult.isSuccess()) {
					token = crResult.getToken();
					processSuccessAuth();		
				} else {
					showForgotPasswordPaneWithError(crResult.getBeanList());
				}
			} catch (BackendException ex) {
				// Only error code 15007 redisplays the question pane, with attempts counted from
				// the submitted answers; any other code gets the generic error dialog.
				if (ex.getErrorCode() == 15007) {
					try {
						showForgotPasswordPaneWithError(userAnswers);
					} catch (BackendException e) {
						Util.showExceptionDialog(ForgotPwdUtil.getMessage(browserLocale, "desk.forgotpassword.error"));
						logger.error("ForgotPasswordCtr.authenticate: Error during validating challenge response information", ex);
					}
				} else {
					Util.showExceptionDialog(ForgotPwdUtil.getMessage(browserLocale, "desk.forgotpassword.error"));
					logger.error("ForgotPasswordCtr.authenticate: Error during validating challenge response information", ex);
				}
				return;
			}
		}
	}
	
	public void goToLogin() {
		ChangeApplication.goLogout();
	}	

	/**
	 * A null or empty address does nothing. On success the end page receives a map holding just
	 * that email.
	 */
	public void sendEmail(String email) {
		try {
			if (email != null && email.length() > 0) {
				pwdModel.sendTempEmailPassword(token, email);
				Map<String, String> userContacts = new Hashtable<String, String>();
				userContacts.put("email", email);
				showForgotPwdEndPage(userContacts);				
			}
		} catch (BackendException ex) {
			Util.showExceptionDialog(ForgotPwdUtil.getMessage(browserLocale, "desk.forgotpassword.error"));
			logger.error("ForgotPasswordCtr.sendEmail: Error during resetting the password", ex);
		}
	}
		
	public String getToken() {
		return token;
	}
	
	/**
	 * The dialog's action is "goToLogin", matching goToLogin_OK below.
	 */
	public void changePwd_OK(){
		try {
			changePwdWin.submitChangePasswordRequest();
			changePwdWin.close();
			
			Util.showMessageDialog(IdeasMessages.getCommonString("cambiapwdwin.titolo"), IdeasMessages.getCommonString("pwdchange.submittedsuccessfully.gologin.msg"), "goToLogin", this);
		} catch (Exception e) {
			Util.showExceptionDialog(e);
		}
	}
	
	public void logout_OK() {
		ChangeApplication.goLogout();
	}
	
	/**
	 * Called when the goToLogin_OK event is fired
	 */
	public void goToLogin_OK() {
		ChangeApplication.goLogout();
	}

	private void processSuccessAuth() throws BackendException {
		// The override flag is tested first, so with both flags true the user gets the email-entry
		// page. In email mode with no stored address, the end page is shown without sending
		// anything.
		Map <String, Boolean> cfgMap = pwdModel.getModeConfiguration(token);
		Map <String, String> userContacts = pwdModel.getUserContacts(token);
		if (isEmailOverrideMode(cfgMap)) {
			showSendEmailPage(userContacts);
		} else if (isEmailMode(cfgMap)) {
			String email = userContacts.get("email");
			if (email != null && email.length() > 0) {
				sendEmail(email);
			} else {
				showForgotPwdEndPage(userContacts);
			}
		} else {
			showChangePasswordPage();
		}
	}
	
	/**
	 * A null map or a missing key counts as false.
	 */
	private boolean isEmailMode(Map <String, Boolean> cfgMap) {
        boolean isEnabled = false;
        if (cfgMap != null) {
        	Boolean b = cfgMap.get("PWDSERVICE_FORGOT_MODE_EMAIL");
        	if (b != null)
        		isEnabled = b.booleanValue();
        }
        return isEnabled;
	}
	
	private boolean isEmailOverrideMode(Map <String, Boolean> cfgMap) {
        boolean isEnabled = false;
        if (cfgMap != null) {
        	Boolean b = cfgMap.get("PWDSERVICE_FORGOT_MODE_EMAIL_WITH_USER_OVERRIDE");
        	if (b != null)
        		isEnabled = b.booleanValue();
        }
        return isEnabled;
	}	
	
	private void showSendEmailPage(Map<String, String> userContacts) {
		ForgotPwdEmailPane emailPane = new ForgotPwdEmailPane(this, browserLocale, userContacts);
		comp.removeAllComponents();
		comp.addComponent(emailPane);
	}

	private void showChangePasswordPage() {
		comp.removeAllComponents();
		// The instruction text is filled in with the model's user ID.
		String pwdChangeInstruction = IdeasMessages.getCommonFormattedString("forgotpwd.changepwdwindow.instruction", new String[] {pwdModel.getUserID()});
		changePwdWin = new ForceChangePwdWindow(this, true, null, false, pwdChangeInstruction, pwdModel.getUserID(), pwdModel.getRealm(), token, true, browserLocale);
		changePwdWin.show();
	}

	private void showForgotPwdEndPage(Map<String, String> userContacts) throws BackendException {
		// Email mode selects the step2 message and any other mode step3; the configuration is read
		// again with the current token.
		Map <String, Boolean> cfgMap = pwdModel.getModeConfiguration(token);
		String stepMsgKey = "desk.forgotpassword.step3"; //final step after si sono risposto correttamente alle domande (oppure changing password)
		if (isEmailMode(cfgMap)) {
			stepMsgKey = "desk.forgotpassword.step2"; //final step after sono stato inviato l'e-mail
		}
		
		ForgotPwdEndPane endPane = new ForgotPwdEndPane(this, browserLocale, userContacts, stepMsgKey);
		comp.removeAllComponents();
		comp.addComponent(endPane);
	}	
	
	private void showForgotPasswordPaneWithError(BeanList<ChallengeBean> userChallenges) throws BackendException {
		// Zero attempts left gives a final pane with no questions. Otherwise the count goes into
		// the message, for example {"2"}, and fresh challenges come back with accepted answers
		// copied in. An empty list yields -1, which takes the attempts branch.
		long remainAttempts = getRemainingAttempts(userChallenges);
        BeanList<ChallengeBean> newChallenges = null;
        String errMsg = "";
        ForgotPasswordPane pwdPane = null;
        try {
        	if (remainAttempts == 0) { //nessun tentativo, errore finale.
        		errMsg = ForgotPwdUtil.getMessage(browserLocale, "desk.forgotpassword.error.maxattempts");
        		pwdPane = new ForgotPasswordPane(this, null, browserLocale, errMsg);
        	} else {
        		String[] tokens = {String.valueOf(remainAttempts)};
        		errMsg = ForgotPwdUtil.getMessage(browserLocale, "desk.forgotpassword.error.attempts", tokens);
        		newChallenges = pwdModel.getUserAnswers();
        		if (newChallenges != null) {
        			retouchChallenges(userChallenges, newChallenges);
        		}		
        		pwdPane = new ForgotPasswordPane(this, newChallenges, browserLocale, errMsg);
        	}
        	comp.removeAllComponents();
            comp.addComponent(pwdPane);    			
        } catch (BackendException ex) {
    		Util.showExceptionDialog(ForgotPwdUtil.getMessage(browserLocale, "desk.forgotpassword.error"));
    		logger.error("ForgotPasswordCtr.showForgotPasswordPaneWithError: Error during retrieving challenge response information", ex);
    	}
	}		
	
	/**
	 * Returns the count of the first INVALID challenge, or of the last one if none is invalid.
	 * Example: VALID(3), INVALID(1), VALID(3) gives 1.
	 */
	private long getRemainingAttempts(BeanList<ChallengeBean> userChallenges) {
		long num = -1;
		for (ChallengeBean bean : userChallenges) {
			ChallengeBean.ResponseStatus status = bean.getResponseStatus();
			num = bean.getRemainingAttempts();
			if (status == ChallengeBean.ResponseStatus.INVALID) { 
				break;
			}
		}
		return num;
	}
	
	/**
	 * New challenges are indexed by id. Only VALID old answers are copied over with their status,
	 * so just the rejected questions must be answered again.
	 */
	private void retouchChallenges(BeanList<ChallengeBean> oldChallenges, BeanList<ChallengeBean> newChallenges) {
		Map<Long, ChallengeBean> crMap = new Hashtable<Long, ChallengeBean>(newChallenges.size());
		
		//prepare map
		for (ChallengeBean bean : newChallenges) {
			Long objID = bean.getId();
			crMap.put(objID, bean);
		}
		
		//merge CR pairs
		for (ChallengeBean bean : oldChallenges) {
			Long objID = bean.getId();
			ChallengeBean.ResponseStatus crStatus = bean.getResponseStatus();
			if (crStatus == ChallengeBean.ResponseStatus.VALID) {
				ChallengeBean newBean = crMap.get(objID);
				newBean.setResponseStatus(crStatus);
				newBean.setAnswer(bean.getAnswer());
			}
		}
	}	
	
}
