/*
 * Builds the pane where a user sets up password recovery: challenge questions with answers, and
 * optionally contact details. The constructor loads the number of challenges, the full challenge
 * list, the user's previous answers and the previous contacts from PasswordRecoveryUtils. When
 * isForceConfig is false, it shows the challenge and contact panes in two tabs. When it is true,
 * it shows only the challenge pane and contactPane stays null. Every public method after the
 * constructor delegates to one of these two panes.
 */
package com.ibm.igi.toolkit.web.component.login.internal;

import com.jaldefen.logger.ILogger;
import com.jaldefen.passwordservice.common.bean.ChallengeBean;
import com.jaldefen.pm.entity.BeanList;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.ui.TabSheet;

import java.util.Map;

public class PasswordRecoveryPane extends ContentPane {

	public final static String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = 1L;

	Ctrl ctrl;
	/**
	 * The initial 3 is always replaced in the constructor by the value from PasswordRecoveryUtils.
	 */
	int numOfChallenges = 3;
	ChallengeResponsePane crPane;
	ContactInformationPane contactPane;
	String userId;
	
	/**
	 * Marked transient, so the logger is not serialized with the pane.
	 */
	protected transient ILogger logger = LogConsole.getLogger();
	
	public PasswordRecoveryPane(Ctrl ctrl, String userId, boolean isForceConfig){
		super();
		setHeightUndefined();
		setMargin(true);
		
		this.ctrl = ctrl;
		this.userId = userId;
		
		// Fetched once per pane, and the challenge pane receives this count.
		this.numOfChallenges = PasswordRecoveryUtils.getNumberOfChallenges();
		
		BeanList<ChallengeBean> allChallenges = PasswordRecoveryUtils.getAllChallenges();
		BeanList<ChallengeBean> oldAnswers = PasswordRecoveryUtils.getOldAnswers(userId);
		// The same contacts map is passed to both the challenge pane and the contact pane.
		Map<String, String> oldContacts = PasswordRecoveryUtils.getOldUserContacts(userId);
		
		
        // In normal mode the user sees two tabs, security questions and contact information.
        if(!isForceConfig){
        	TabSheet tabSheet = new TabSheet();
        	crPane = new ChallengeResponsePane(ctrl, numOfChallenges, allChallenges, oldAnswers, isForceConfig, oldContacts);
        	tabSheet.addTab(crPane, IdeasMessages.getCommonString("SECURITY_QUESTIONS"), null);
        	
        	contactPane = new ContactInformationPane(ctrl, oldContacts, isForceConfig);
        	tabSheet.addTab(contactPane, IdeasMessages.getCommonString("CONTACT_INFORMATION"), null);
        	
        	add(tabSheet);
        	

        	
        } else {
        	// In forced configuration only the challenge pane is built, so getUserContacts has no
        	// contact pane to read from.
        	crPane = new ChallengeResponsePane(ctrl, numOfChallenges, allChallenges, oldAnswers, isForceConfig, oldContacts);
        	add(crPane);
        }
	}
	
	public BeanList<ChallengeBean> getAnswers(){
		return crPane.getAnswers();
	}
	public Map<String, String> getUserContacts(){
		// This only works on a pane built with isForceConfig false, because otherwise contactPane
		// is null.
		return contactPane.getUserContacts();
	}

	public void setValidationFailure(
			BeanList<ChallengeBean> results, Map<String, String> answerRequirements) {
		// Hands the validation results and answer requirements to the challenge pane.
		crPane.setValidationFailure(results, answerRequirements);
	}

	public boolean checkQuestionAnswers() {
		return crPane.checkQuestionAnswers();
	}

	public void setSuccess(BeanList<ChallengeBean> answers) {
		crPane.setSuccess(answers);
	}

	/**
	 * The save button is handed to the challenge pane.
	 */
	public void setSaveButton(Button bOK) {
		crPane.setSaveButton(bOK);
	}

	
	
	
	
	
}
