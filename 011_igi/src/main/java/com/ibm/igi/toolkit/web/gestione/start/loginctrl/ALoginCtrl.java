/*
 * Base controller for the login flows. Subclasses implement execute, which either authenticates
 * from a credential already in AuthInfo through checkOtherLogin or shows a login window, and they
 * also implement changeRealm. When a login returns a warning code, checkWarning routes to a forced
 * or voluntary password change in ForceChangePwdWindow or to password recovery setup. Those
 * windows receive this controller, and the _OK and _KO methods here are the follow-up steps,
 * ending in goToHome_OK, which moves to the desk. The auth field holds the Auth shared by all
 * these steps.
 */
package com.ibm.igi.toolkit.web.gestione.start.loginctrl;

import com.jaldefen.logger.ILogger;
import com.jaldefen.passwordservice.common.bean.ChallengeBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.CommonWebLogger;
import com.ibm.igi.desk.utils.ChangeApplication;
import com.ibm.igi.toolkit.web.component.StartPane;
import com.ibm.igi.toolkit.web.component.login.ForceChangePwdWindow;
import com.ibm.igi.toolkit.web.component.login.internal.PasswordRecoveryUtils;
import com.ibm.igi.toolkit.web.gestione.Auth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.gestione.start.AuthInfo;
import com.ibm.igi.toolkit.web.gestione.start.other.DN;
import com.ibm.igi.toolkit.web.gestione.start.other.IToken;
import com.ibm.igi.toolkit.web.gestione.start.other.IVUser;
import com.ibm.igi.toolkit.web.gestione.start.other.PrincipalUser;
import com.ibm.igi.toolkit.web.gestione.start.other.Saml;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Window;

public abstract class ALoginCtrl extends Ctrl {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."
			+ "\n\n";

	private static final long serialVersionUID = -3440699473998392740L;
	protected transient ILogger logger = CommonWebLogger.getLogger(IdeasApplications.IDEAS_DESK);
	protected StartPane sP;
	protected AuthInfo authInfo;
	protected Window window;
	protected ForceChangePwdWindow changePwd;
	/**
	 * The subclass must set this before calling checkOtherLogin, which passes it to the chosen
	 * credential handler and replaces it with the value that handler returns.
	 */
	protected Auth auth;
	public ALoginCtrl(AuthInfo authInfo, Window window, StartPane sP) {
		super();
		this.sP = sP;
		this.authInfo = authInfo;
		this.window = window;
	}
	public abstract int execute()throws Exception;
	public abstract int changeRealm();
	
	
	/**
	 * Authenticates through the first available alternative credential
	 * (iToken, SAML token, IV-User, DN, principal).
	 * @return true if one of them was used
	 * @throws Exception
	 */
	protected boolean checkOtherLogin() throws Exception{
		// Only the first non-null credential runs, so a present iToken hides any SAML token,
		// IV-User, DN or principal. Each handler receives the current auth, and its result
		// replaces it.
		if (authInfo.getiToken()!=null){
			logger.debug("ALoginCtrl iToken found");
			IToken iToken = new IToken(authInfo, window);
			auth = iToken.execute(auth);
			return true;
		}else if(authInfo.getSamlToken()!=null){
			logger.debug("ALoginCtrl SamlToken found");
			Saml saml = new Saml(authInfo, window);
			auth = saml.execute(auth);
			return true;
		}else if(authInfo.getIvUser()!=null){
			logger.debug("ALoginCtrl IvUser "+ authInfo.getIvUser());
			IVUser ivUser = new IVUser(authInfo, window);
			auth = ivUser.execute(auth);
			return true;
		}else if(authInfo.getDn()!=null){
			logger.debug("ALoginCtrl Dn "+ authInfo.getDn());
			DN dn = new DN(authInfo, window);
			auth = dn.execute(auth);
			return true;
		}else if(authInfo.getPrincipal()!=null){
			logger.debug("ALoginCtrl Principal "+ authInfo.getPrincipal());
			PrincipalUser pAuth = new PrincipalUser(authInfo, window);
			auth = pAuth.execute(auth);
			return true;
		}
		return false;
	}
	/**
	 * Uses the start pane's locale for the window text. forceChangePwd_OK passes force as true and
	 * expiringPwd_OK passes false, and both require the current password. Always returns 0.
	 */
	public int changePwd(boolean force, boolean isCurrentPwdRequired, String pwdChangeInstruction){		
		setLocale(sP.getLocale());		
		changePwd = new ForceChangePwdWindow(this,force, window, isCurrentPwdRequired, pwdChangeInstruction);
		changePwd.show();
		return 0;
	}
	
	public void changePwd_OK() {
		try {
			// The window closes only after a successful submit; on failure it stays open and an
			// exception dialog is shown. The message dialog receives this controller and the name
			// passwordRecoveryConfig, which matches passwordRecoveryConfig_OK below, the step that
			// moves to the desk.
			changePwd.submitChangePasswordRequest();

			changePwd.close();
			Util.showMessageDialog(IdeasMessages.getCommonString("cambiapwdwin.titolo"), IdeasMessages.getCommonString("pwdchange.submittedsuccessfully.msg.taketime"), "passwordRecoveryConfig", this);
		} catch (Exception e) {
			Util.showExceptionDialog(e);
		}				
	}
	
	public void passwordRecoveryConfig_OK() {
		try {
			goToHome_OK();
		} catch (Exception e) {
			Util.showExceptionDialog(e);
		}
	}
	
	public void passwordRecoveryConfig(){
		// Runs only when the challenge configuration is usable (see validateAdminCfg); otherwise
		// nothing happens. Token presence is logged as a boolean rather than as the token text,
		// and the CtrlPasswordRecoveryConfig instance is not stored.
		if (isForcePwdRecoveryConfig()) {
			logger.info("ALoginCtrl isForcePwdRecoveryConfig authInfo.getUserid(): " + authInfo.getUserid());
			logger.info("ALoginCtrl isForcePwdRecoveryConfig authInfo.getDn(): " + authInfo.getDn());
			logger.info("ALoginCtrl isForcePwdRecoveryConfig authInfo.getiToken() present: " + (authInfo.getiToken() != null));
			logger.info("ALoginCtrl isForcePwdRecoveryConfig authInfo.getIvUser(): " + authInfo.getIvUser());
			logger.info("ALoginCtrl isForcePwdRecoveryConfig authInfo.getSamlToken() present: " + (authInfo.getSamlToken() != null));
			logger.info("ALoginCtrl isForcePwdRecoveryConfig authInfo.getAuthMode(): " + authInfo.getAuthMode());
			logger.info("ALoginCtrl isForcePwdRecoveryConfig authInfo.getPrincipal(): " + authInfo.getPrincipal());
			new CtrlPasswordRecoveryConfig (authInfo.getUserid());
		}
	}
	
	public void changePwd_KO() {
		// Cancelling the password change still leads to the recovery setup check.
		changePwd.close();
		passwordRecoveryConfig();
	}
	protected void checkWarning(int warning){
		// Codes other than 101, 102 and 103 do nothing, so the caller continues with its own flow.
		switch (warning) {
		case 101:
			forceChangePwd_OK();
			break;
		case 102:
			expiringPwd_OK();
			break;
		case 103:
			passwordRecoveryConfig();
			break;
		}
	}
	public void logout_KO() {
		ChangeApplication.goLogout();
	}
	private void forceChangePwd_OK() {
		try {
			// The instruction text is formatted with the user id; any error while building it or
			// opening the window is shown in a dialog.
			String pwdChangeInstruction = IdeasMessages.getCommonFormattedString("forcepwdchange.changepwdwindow.instruction", new String[] { authInfo.getUserid() });
			changePwd(true, true, pwdChangeInstruction); 
		} catch (Exception e) {
			Util.showExceptionDialog(e);
		}				
	}
	public void forceChangePwd_KO() throws Exception {
	}

	public void expiringPwd_OK() {
		// Unlike the forced path, errors here are not caught and reach the caller.
		String pwdChangeInstruction = IdeasMessages.getCommonFormattedString("expiringpwd.changepwdwindow.instruction", new String[] { authInfo.getUserid() });
		changePwd(false, true, pwdChangeInstruction);
	}
	
	protected boolean isForcePwdRecoveryConfig(){
		// The result is exactly that of validateAdminCfg.
		if (!validateAdminCfg()){
			return false;
		}

		return true;
	}
	
	private boolean validateAdminCfg(){
		BeanList<ChallengeBean> allChallenges = PasswordRecoveryUtils.getAllChallenges();
		// Setup is possible only if challenges are defined and there are at least as many as the
		// required number: with 3 required and 2 defined this returns false, and with 3 and 3 it
		// returns true.
		if (allChallenges == null || allChallenges.isEmpty()){
			return false;
		}		
		
		if (PasswordRecoveryUtils.getNumberOfChallenges() > allChallenges.size()){
			return false;
		}
		
		return true;
	}
	
	public void goToHome_OK(){
		// A failure to reach the desk is logged and shown, and nothing is rethrown.
		try{
			ChangeApplication.goToDesk();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			Util.showExceptionDialog(e);
		}
	}
	
	public void goToHome_KO(){
		// Cancelling also goes to the desk.
		goToHome_OK();
	}
}
