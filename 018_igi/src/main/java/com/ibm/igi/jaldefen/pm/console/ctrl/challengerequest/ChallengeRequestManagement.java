/*
 * Builds the challenge-request console area and handles its tab, remove and confirm events. The
 * constructor collects the tab IDs and asks authorization which tabs are allowed and whether realm
 * settings may be modified. If either check fails, it shows an error and returns before any pane
 * exists or the tab pane is added to the layout. Otherwise it places the forgot-password pane at
 * tab 0, creates the request table pane without attaching it, and adds the tab pane to the layout.
 * The request pane is inserted at tab 1 only when that tab is activated.
 */
package com.ibm.igi.jaldefen.pm.console.ctrl.challengerequest;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.challengerequest.ChallengeRequestTabPane;
import com.ibm.igi.jaldefen.pm.console.component.challengerequest.ChallengeRequestTablePane;
import com.ibm.igi.jaldefen.pm.console.component.challengerequest.forgotpwd.ConfigUserForgotPwdPane;
import com.ibm.igi.jaldefen.pm.console.model.challengerequest.MdChallengeRequest;
import com.ibm.igi.jaldefen.pm.console.model.challengerequest.MdForgotPassword;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;
import com.vaadin.ui.Layout;

public class ChallengeRequestManagement extends Ctrl {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM"+ "\n"+"5725-T18"+"\n"+
	  "(C)Copyright IBM Corp. 2014-2016."+"\n"+"US Government Users Restricted Rights - Use, duplication or"+"\n"+
	  "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."+"\n"+"\n";

	private ChallengeRequestTabPane 	   challengeTab = new ChallengeRequestTabPane(this);
	private ChallengeRequestTablePane      challengeRequestPane;
	private ConfigUserForgotPwdPane 	   forgotPwdPane;
	
	public ChallengeRequestManagement(Layout comp){
		// Builds one permission ID per tab in component order, so the boolean array from isRBAuth
		// lines up with the tabs in enableAuth; every component is expected to be an AuthTab.
		Component [] compTab = challengeTab.getComponents();
		String [] perm = new String[compTab.length];
		for(int i=0; i<compTab.length; i++)
			perm[i] = ((AuthTab)(compTab[i])).getMyId();

		boolean[] bRigaBottoni;
		try {
			bRigaBottoni = Console.getApp().getAuth().isRBAuth("GestioneSetup", perm);
		} catch (Exception e){
			Util.showExceptionDialog(new ExceptionConsole(e));
			return;
		}
		challengeTab.enableAuth(bRigaBottoni);

		// This single flag decides whether both panes allow modification.
		boolean bAuth = false;
		try {
			bAuth = Console.getApp().getAuth().isProcessModifyAuth("FEATURES/MODIFY_REALM_SETTINGS");
		} catch (Exception e){
			Util.showExceptionDialog(new ExceptionConsole(e));
			return;
		}
		
		MdForgotPassword mdForgot = new MdForgotPassword();
		// A fresh configuration bean whose only field set here is id 1 initializes the
		// forgot-password model.
		PwdCfgBean pwdCfg = new PwdCfgBean();
		pwdCfg.setId(1L);
		mdForgot.init(pwdCfg);
		
		forgotPwdPane = new ConfigUserForgotPwdPane(this,mdForgot);  
		forgotPwdPane.setModifiable(bAuth);   
		challengeTab.setTabPane(forgotPwdPane, 0);

		// Created now but attached to the tab sheet only in
		// ChallengeRequestTabPane_ConfigureRequest.
		challengeRequestPane = new ChallengeRequestTablePane(this , new MdChallengeRequest());
		challengeRequestPane.setModifiable(bAuth);
		
		comp.addComponent(challengeTab);		
		
		forgotPwdPane.refresh();

		// Each entry point ends by resetting InspectEdit's edit flag after the refresh.
		InspectEdit.setEdit(false);

      
	}
	

	public void ChallengeRequestTabPane_ConfigureForgotPwd() {
		
		forgotPwdPane.refresh();
		
		InspectEdit.setEdit(false);
	}
	
	public void ChallengeRequestTabPane_ConfigureRequest() {
		// Inserts the request pane at position 1 on each activation, then reloads its rows.
		challengeTab.setTabPane(challengeRequestPane, 1);
		challengeRequestPane.refresh();
		InspectEdit.setEdit(false);
	}

	public void ChallengeRequestTablePane_Remove() {
		String msg = Messages.getString("challengerequest.remove.confirm");
		Util.showConfirmMessage(Messages.getString("challengerequest.remove.title"), msg,
				"ChallengeRequestRemove", this);
	}
	
	/**
	 * Deletes the rows that are selected at confirmation time through the pane's model, reloads
	 * the table, and shows any ExceptionConsole in a dialog.
	 */
	public void ChallengeRequestRemove_OK(){
		try{
			BeanList list = challengeRequestPane.getSelectedBeans();
			challengeRequestPane.getModel().deleteBL(list);
			challengeRequestPane.refresh();
			}catch (ExceptionConsole e1){
		Util.showExceptionDialog(e1);
		}
	}
		
	public void Confirm_Msg_OK(){
	InspectEdit.setEdit(false);
	
	// Re-runs the current tab's action command after confirmation; a null command does nothing.
	String command = challengeTab.getCurrentTabActionCommand();
	if(command != null) execute(command);
	}
	
	public void Confirm_Msg_KO(){
	// On cancel, reselects the previous tab; -1 (no previous tab recorded) is first replaced by 0,
	// so the first tab is shown.
	if (challengeTab.getPreviousTabIndex() == -1) {
		challengeTab.setPreviousTabIndex( 0);
		challengeTab.getTabSheet().setSelectedTab(challengeTab.getPreviousTabIndex());
	} else
		challengeTab.getTabSheet().setSelectedTab(challengeTab.getPreviousTabIndex());
	}
}
