/*
 * Controls the mail settings tab. The constructor clears the content pane, creates the
 * MdEmailConfiguration model and adds a MailConfigPane that holds both this controller and the
 * model, then loads the stored configurations through DO_TabChange. Saving and loading go through
 * the model, while test sends use a new MdEmailTest each time. Every action handles errors the
 * same way: an ExceptionConsole is logged and shown as it is, and any other Throwable is logged
 * and replaced by the generic ERROR_0 message.
 */
package com.ibm.igi.norterix.mail.console.ctrl;

import com.norterix.email.backend.common.enums.NotificationType;
import com.norterix.email.common.bean.EmailConfigurationBean;
import com.norterix.email.common.bean.EmailDataBean;
import com.norterix.email.common.bean.EmailTemplateBean;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.ibm.igi.norterix.mail.console.component.texting.MailConfigPane;
import com.ibm.igi.norterix.mail.console.model.MdEmailConfiguration;
import com.ibm.igi.norterix.mail.console.model.MdEmailTest;
import com.ibm.igi.email.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.AbstractComponentContainer;

import java.util.HashMap;

public class CtrlMailConfiguration extends Ctrl {
    
    public static final String COPYRIGHT = 
    "Licensed Materials - Property of Examplesoft\n" + 
    "5725-T18\n" +
    "(C)Copyright Examplesoft 2014-2016.\n" + 
    "US Government Users Restricted Rights - Use, duplication or\n" +  
    "disclosure restricted by GSA ADP Schedule Contract with Examplesoft\n" + 
    "\n";
    
    private static final long serialVersionUID = -5210325712635482954L;
    
    private MailConfigPane mailDetailPane;
	private transient MdEmailConfiguration mdConfiguration;
	private ContentPane comp;

    public CtrlMailConfiguration(ContentPane comp) {
        ((AbstractComponentContainer) comp).removeAllComponents();
        this.comp = comp;
 
        // Create model
        try {
        	mdConfiguration = new MdEmailConfiguration();
        } catch (Exception e) {
			logger.error("Error during " + getClass() + " creation", e);
			Util.showExceptionDialog(new Exception(Messages.getCommonString("ERROR_0")));
			// Returning here skips building the view, so mailDetailPane stays null and the pane
			// stays empty.
			return;
		}
        // create view
        mailDetailPane = new MailConfigPane(this, mdConfiguration);
        this.comp.addComponent(mailDetailPane);
        
        // Get Data
        DO_TabChange();
    }

	// test
    /** Sends a test SMS with the given template **/
    public void submit_testSMS(EmailTemplateBean template, EmailDataBean emailDataBean, HashMap<String, String> hmParams) {
        try {
        	// Only the template's name is passed. A null template throws here, which the Throwable
        	// branch reports as the generic error.
        	new MdEmailTest().submitNotification(hmParams, null, emailDataBean, template.getName(), NotificationType.SMS);
        	Util.showOperazioneOKDialog();
        } catch (ExceptionConsole t) {
        	logger.error("submit_testSMS  - error: ", t);
        	Util.showExceptionDialog(t);
        } catch (Throwable t) {
        	logger.error("submit_testSMS  - fatal error: ", t);
        	Util.showExceptionDialog(new Exception(Messages.getCommonString("ERROR_0")));
        }
    	
    }

	/** Sends a test email with the given template **/
    public void submit_testEmail(EmailTemplateBean template, EmailDataBean emailDataBean, HashMap<String, String> hmParams) {
        try {
        	// Same call as the SMS test but with the EMAIL type. Unlike that path, this one also
        	// sets the edit flag to false before the confirmation dialog.
        	new MdEmailTest().submitNotification(hmParams, null, emailDataBean, template.getName(), NotificationType.EMAIL);
			InspectEdit.setEdit(false);
        	Util.showOperazioneOKDialog();
        } catch (ExceptionConsole t) {
        	logger.error("submit_testEmail  - error: ", t);
        	Util.showExceptionDialog(t);
        } catch (Throwable t) {
        	logger.error("submit_testEmail  - fatal error: ", t);
        	Util.showExceptionDialog(new Exception(Messages.getCommonString("ERROR_0")));
        }
	}
    
	/**
	 * Controller for mail configuration
	 */
	public void settings_Save(BeanList<EmailConfigurationBean> configurations) {
		logger.debug("settings_Save " + getClass());
		
		// Nothing to save
		if (configurations == null || configurations.isEmpty()) {
			return;
		}
		
		try {
			mdConfiguration.saveConfig(configurations);
			// The edit flag is cleared only after saveConfig succeeds. If saving fails, the flag
			// keeps its state.
			InspectEdit.setEdit(false);
        	Util.showOperazioneOKDialog();   // Message for save
        } catch (ExceptionConsole t) {
        	logger.error("settings_Save  - error: ", t);
        	Util.showExceptionDialog(t);
        } catch (Throwable t) {
        	logger.error("settings_Save  - fatal error: ", t);
        	Util.showExceptionDialog(new Exception(Messages.getCommonString("ERROR_0")));
        }
		
    }
	

    /** Clears the configuration pane **/
    public void settings_Cancel() {
    	logger.debug("settings_Cancel " + getClass());
    	mailDetailPane.clear();
    }
    
    public void setLogger(ILogger logger) {
    }
    
    

	/** Tab Controller **/
	public void DO_TabChange() {
		try {
			// Queries the model with a newly built EmailConfigurationBean and null, then hands the
			// resulting list to the pane.
			BeanList<EmailConfigurationBean> confs = mdConfiguration.find(new EmailConfigurationBean(), null);
			mailDetailPane.initConfiguration(confs);
		} catch (ExceptionConsole t) {
        	logger.error("settings_Save  - error: ", t);
        	Util.showExceptionDialog(t);
        	// These returns keep the edit flag unchanged when loading fails.
        	return;
        } catch (Throwable t) {
        	logger.error("settings_Save  - fatal error: ", t);
        	Util.showExceptionDialog(new Exception(Messages.getCommonString("ERROR_0")));
        	return;
        }
        InspectEdit.setEdit(false);
	}

}
