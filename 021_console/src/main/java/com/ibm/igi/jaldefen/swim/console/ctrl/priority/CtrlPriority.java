package com.ibm.igi.jaldefen.swim.console.ctrl.priority;

import com.norterix.ap.common.external.enums.WorkflowPriority;
import com.norterix.email.backend.utility.TemplateUtil;
import com.norterix.email.common.bean.EmailTemplateBean;
import com.norterix.pd.common.bean.settings.CfgPriorityBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.jaldefen.swim.console.component.priority.NotificationReminderPane;
import com.ibm.igi.jaldefen.swim.console.component.priority.PriorityDetailPane;
import com.ibm.igi.jaldefen.swim.console.component.priority.PriorityPane;
import com.ibm.igi.jaldefen.swim.console.component.process.workflow.actions.NotificationPane;
import com.ibm.igi.jaldefen.swim.console.component.process.workflow.notification.EmailNotificationPane;
import com.ibm.igi.jaldefen.swim.console.component.process.workflow.notification.SMSNotificationPane;
import com.ibm.igi.jaldefen.swim.console.ctrl.util.SwimCtrl;
import com.ibm.igi.jaldefen.swim.console.model.activity.MdEmailByActivity;
import com.ibm.igi.jaldefen.swim.console.model.notification.MdEmailConfiguration;
import com.ibm.igi.jaldefen.swim.console.model.priority.MdPriority;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.viewhtml.HTMLViewer;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.Layout;

import java.util.Locale;

/**
 * Controller for the priority settings screen. A priority list and a detail pane for the selected
 * priority share one MdPriority, so both always work on the same model.
 */
public class CtrlPriority extends SwimCtrl {

	/**
	 * Returns the locale taken from the host layout. It is null until the constructor body has
	 * assigned it.
	 */
	@Override
	public Locale getLocale() {		
		return locale;
	}

	public static final String COPYRIGHT 
	= "Licensed Materials - Property of IBM\n" + 
			"5725-T18\n" + 
			"(C)Copyright IBM Corp. 2014-2016.\n" + 
			"US Government Users Restricted Rights - Use, duplication or\n" + 
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";


	private static final long serialVersionUID = -342542484079652639L;

	/**
	 * Transient, so it is not serialized and is null in a deserialized instance.
	 */
	private transient MdPriority mdPriority	= new MdPriority();
	
	private PriorityPane priorityPane 		= new PriorityPane(this, mdPriority);
	
	private PriorityDetailPane priorityDetailPane;
	
   private Locale locale;
	
	
	/**
	 * Only the detail pane keeps a cancel button. The list and the schedule and template sub-panes
	 * have their save and cancel buttons hidden.
	 */
	public CtrlPriority(Layout comp) {
		priorityPane.setSaveButtonVisible(false);
		priorityPane.setCancelButtonVisible(false);
		priorityPane.refresh();
		priorityPane.refreshTable();
		locale = comp.getLocale();
		
		

		priorityDetailPane = new PriorityDetailPane(this, mdPriority);
		priorityDetailPane.setCancelButtonVisible(true);
		priorityDetailPane.getPrioritySchedulePane().setSaveButtonVisible(false);
		priorityDetailPane.getPrioritySchedulePane().setCancelButtonVisible(false);
		priorityDetailPane.getPriorityTemplatePane().setSaveButtonVisible(false);
		priorityDetailPane.getPriorityTemplatePane().setCancelButtonVisible(false);
		// The detail pane stays disabled until select_PriorityLevel loads a priority into it.
		priorityDetailPane.setEnabled(false);

		
		GenericSingleTabPane prioritiesTabPane 			= new GenericSingleTabPane(this, 
				Messages.getString("priority.tab.title"), priorityPane);
		GenericSingleTabPane prioritiesDetailsTabPane 	= new GenericSingleTabPane(this, 
				Messages.getString("priority.details.tab.title"), priorityDetailPane);
		

		TwoVerticalPane mainComponent;
		// The last argument lays the two panes out for right-to-left locales.
		mainComponent = new TwoVerticalPane(prioritiesTabPane, prioritiesDetailsTabPane, 
				BIDIUtils.isRTLLocale(comp.getLocale()));

	
		
		comp.addComponent(mainComponent);
	}
	
	/**
	 * Controlla se la configurazione dei reminder è abilitata
	 * e imposta di conseguenza la checkbox.
	 */
	public void check_ReminderConfiguration() {
		logger.debug("enable_ReminderConfiguration " + this.getClass().getName());
		
		// If the setting cannot be read, the checkbox ends up unchecked.
		Boolean isEnabled = isReminderConfigurationEnabled();
		priorityPane.setReminderSelected(isEnabled);
	}
	
	/**
	 * Salva globalmente la configurazione dei reminder secondo lo stato della checkbox.
	 */
	public void enable_ReminderConfiguration() {
		logger.debug("enable_ReminderConfiguration " + this.getClass().getName());
		
		Boolean isEnabled = priorityPane.isReminderSelected();
		// The checkbox state is stored globally at once. On a save error the checkbox is reset
		// to the stored value.
		save_ReminderConfiguration(isEnabled);
	}
	
	

	
	/**
	 * Carica nel pannello di dettaglio la priority selezionata.
	 */
	public void select_PriorityLevel() {
		logger.debug("select_PriorityLevel " + this.getClass().getName());
				
		// Clearing first ensures that values from the previous selection never stay in the detail
		// pane.
		priorityDetailPane.clear();
		
		WorkflowPriority priorityCode = priorityPane.getCurrentPriority();
		if (priorityCode != null) {
			// A missing record gives a new bean with only the type set, and a lookup error gives
			// null, which leaves the detail pane disabled.
			CfgPriorityBean priorityBean = getCfgPriorityDetails(priorityCode.getCode());
			priorityDetailPane.init(priorityBean);
			// UNASSIGNED is shown but cannot be edited.
			priorityDetailPane.setEnabled(priorityBean != null && priorityCode != WorkflowPriority.UNASSIGNED);
			
			priorityDetailPane.refresh();
		}
		else {
			// With no selection the detail pane is emptied and disabled.
			priorityDetailPane.init(null);
			priorityDetailPane.setEnabled(false);
		}
	}

	
	/**
	 * Controlla al cambiare del template da utilizzare se l'sms è abilitato nel template
	 * e nella configurazione globale.<br>
	 * In caso non lo sia disabilita il pannello dell'sms.
	 */
	public void check_TemplateConfiguration() {
		// The SMS pane is enabled only when SMS is on globally and the selected template has
		// enableSMS equal to 1. A null flag counts as off.
		Boolean isSMSEnabled = checkSMSGlobalConfiguration();

		NotificationReminderPane templatePane = priorityDetailPane.getPriorityTemplatePane();
		final Long smsFlag = templatePane.getSelectedTemplate().getEnableSMS();
		final boolean isTemplateEnabled = smsFlag != null && smsFlag.longValue() == 1L;
				
				
		NotificationPane notificationPane = templatePane.getNotificationPane();
		SMSNotificationPane smsNotificationPane 
		= SMSNotificationPane.class.cast(notificationPane.getRightPane());
		
		smsNotificationPane.setEnabled(isSMSEnabled && isTemplateEnabled);
		if (!isSMSEnabled || !isTemplateEnabled) {
			// A disabled SMS pane is also emptied, so no values remain in a pane the user can no
			// longer edit.
			smsNotificationPane.clear();
		}
		
		InspectEdit.setEdit(false);

	}
	
	/**
	 * Salva la configurazione delle priority settato nei pannelli di dettaglio.
	 */
	public void save_Priority() {
		logger.debug("save_Priority " + this.getClass());
		
		AbstractBean modifiedBean = priorityDetailPane.getModifiedBean(); 
		
		// With nothing modified, nothing is saved and no message is shown.
		if (modifiedBean == null) {
			return;
		}
		
		// Validation shows its own messages, so a failed check just ends the save here.
		boolean isConfigurationOK = checkNotificationConfiguration();
		if (isConfigurationOK) {
			CfgPriorityBean priorityBean 
				= CfgPriorityBean.class.cast(modifiedBean);
			try {
				// On a save error the failure is logged and shown. The detail pane is not refreshed,
				// the edit flag is left as is and no confirmation appears.
				mdPriority.modify(priorityBean);
			} 
			catch (ExceptionConsole e) {
				logger.error("Error saving the priority " + priorityBean);
				Util.showExceptionDialog(e);
				return;
			}
			
			priorityDetailPane.refresh();
			InspectEdit.setEdit(false);
			Util.showOperazioneOKDialog();
		}
	}
	
	/**
	 * Abilita/Disabilita il pannello degli sms.
	 * @param isEnabled:flag di abilitazione/Disabilitazione.
	 */
	public void enable_smsPane(Boolean isEnabled) {
		NotificationReminderPane templatePane 
			= priorityDetailPane.getPriorityTemplatePane();
		
		SMSNotificationPane smsPane = templatePane.getSmsPane();
		if (smsPane != null && !isEnabled) {
			smsPane.clear();
		}
		
		// The global SMS switch can keep the pane disabled even when isEnabled is true.
		final boolean isSMSGloballyEnabled = checkSMSGlobalConfiguration();
		if (smsPane != null) {
			smsPane.setEnabled(isEnabled && isSMSGloballyEnabled);
		}
	}
	

	
	/**
	 * Controlla le correttezza dei parametri dei pannelli di notifica
	 * @return true se la configurazione di notifica è valida, false altrimenti.
	 */
	private boolean checkNotificationConfiguration() {
		// Checks the email settings first, whenever the email pane is present, and then the SMS
		// settings. It returns false at the first failure. The empty-configuration messages are
		// shown here.
		NotificationReminderPane templatePane = priorityDetailPane.getPriorityTemplatePane();

		NotificationPane notificationPane = templatePane.getNotificationPane();
		EmailNotificationPane emailNotificationPane 
			= EmailNotificationPane.class.cast(notificationPane.getLeftPane());
		
		SMSNotificationPane smsNotificationPane 
			= SMSNotificationPane.class.cast(notificationPane.getRightPane());
	
		if (emailNotificationPane != null) {
			boolean isValidEmailConfiguration = emailNotificationPane.isConfigurationValid();
			if (!isValidEmailConfiguration) {
				Util.showMessageDialog(Messages.getString("pane.email.configuration.empty"));
				return false;
			}
			
			if (!emailNotificationPane.checkValidEmail()) {
				return false;
			}
		}
		

		// A disabled SMS pane is skipped, so its cleared fields never block a save.
		if (smsNotificationPane != null && smsNotificationPane.isEnabled()) {
			boolean isValidSmsConfiguration = smsNotificationPane.isConfigurationValid();
			if (!isValidSmsConfiguration) {
				Util.showMessageDialog(Messages.getString("pane.sms.configuration.empty"));
				return false;
			}
			
			if (!smsNotificationPane.checkValidSMS())
				return false;
		}
			
		return true;
	}
	
	
	
	/**
	 * Salva la configurazione globale dei reminder.
	 * @param isEnabled true per abilitare i reminder, false altrimenti
	 * 
	 */
	public void save_ReminderConfiguration(Boolean isEnabled) {
		logger.debug("enable_Reminder " + this.getClass());
		
		try {
			mdPriority.saveConfig(isEnabled);
		} 
		catch (ExceptionConsole e) {
			logger.error("Error saving the reminder configuration" + isEnabled);
			Util.showExceptionDialog(e);
			priorityPane.setReminderSelected(isReminderConfigurationEnabled());
			return;
		}
	}
	
	
	/**
	 * Ritorna il dettaglio del priority considerato.
	 * @param priorityValue: il valore del priority da cui ricavare il dettaglio
	 * @return il dettaglio del priority; se non esiste, un nuovo bean con il solo tipo impostato,
	 * in caso di errore null.
	 */
	private CfgPriorityBean getCfgPriorityDetails(Long priorityValue) 
	{
		logger.debug("getCfgPriorityDetails " + this.getClass());
		
		CfgPriorityBean priorityBean = null;
		try {
			priorityBean=  mdPriority.findPriorityDetails(priorityValue, null);
		} 
		catch (ExceptionConsole e) {
			logger.error("Error finding the details of the priority " + priorityValue);
			// After a lookup error no bean is returned.
			return null;
		}
		if (priorityBean == null) {
			// With no stored record, the new bean still carries the requested priority type.
			priorityBean = new CfgPriorityBean();
			priorityBean.setType(priorityValue);
		}
		
		return priorityBean;
	}
	
	/**
	 * Controlla se la configurazione globale dei reminder è abilitata.
	 * @return il valore di abilitazione dei reminder.
	 */
	private Boolean isReminderConfigurationEnabled() {
		logger.debug("isReminderConfigurationEnabled " + this.getClass());
		
		Boolean isReminderConfigurationEnabled = Boolean.FALSE;
		try {
			isReminderConfigurationEnabled = mdPriority.isReminderEnabled();
		} 
		catch (ExceptionConsole e) {
			logger.error("Error while checking if the Reminder global configuration is enabled: " + e);
			// Read errors count as reminders disabled.
			return Boolean.FALSE;
		}
				
		return isReminderConfigurationEnabled;
	}
	
	
	/**
	 * Controlla se l'sms è abilitato nella configurazione globale.
	 * @return true se l'sms è abilitato, false altrimenti o in caso di errore.
	 */
	private Boolean checkSMSGlobalConfiguration() {
		logger.debug("checkSMSGlobalConfiguration " + this.getClass());
		
		Boolean isSMSEnabled = Boolean.FALSE;
		
		try {
			// A new model is created on each call, so the global setting is read fresh every time.
			MdEmailConfiguration mdEmailConfiguration = new MdEmailConfiguration();
			isSMSEnabled = mdEmailConfiguration.isSMSEnabled();
		} 
		catch (ExceptionConsole e) {
			logger.error("Error finding SMS global configuration" + e);
			// Errors count as SMS disabled.
			return Boolean.FALSE;
		}
		
		return isSMSEnabled;
	}
	
	
	/**
	 * Apre la pagina di preview del template email.
	 */
	public void preview_EmailTemplate() {
		logger.debug("preview_EmailTemplate " + this.getClass());
		
		NotificationReminderPane templatePane = priorityDetailPane.getPriorityTemplatePane();
		// If the template lookup fails, no preview opens.
		EmailTemplateBean emailTemplateBean 
			= getEmailTemplateDetailFull(templatePane.getSelectedTemplate());
		if (emailTemplateBean == null) {
			return;
		}

		String body = emailTemplateBean.getEmailBody().getMessage();
		HTMLViewer.viewHtml(emailTemplateBean.getName(), body);
		
	}
	
	/**
	 * Apre la pagina di preview del template sms.
	 */
	public void preview_SMSTemplate() {
		logger.debug("preview_SMSTemplate " + this.getClass());
		
		NotificationReminderPane templatePane = priorityDetailPane.getPriorityTemplatePane();
		EmailTemplateBean emailTemplateBean 
		= getEmailTemplateDetailFull(templatePane.getSelectedTemplate());
		if (emailTemplateBean == null) {
			return;
		}
	
		String body = emailTemplateBean.getSmsBody().getMessage();
		HTMLViewer.viewHtml(emailTemplateBean.getName(), body);
		
	}
	

	/**
	 * Recupera il dettaglio del template.
	 * @param emailTemplateBean: il dettaglio parziale del template (nome, id)
	 * @return il dettaglio completo (con anche il corpo del messaggi, e tutte le informazioni disponibili del template)
	 */
	private EmailTemplateBean getEmailTemplateDetailFull(EmailTemplateBean emailTemplateBean) {
		logger.debug("getEmailTemplateDetailFull " + this.getClass());
		
		MdEmailByActivity mdEmail =  new MdEmailByActivity();
		try {
			// Looks up the template in the application locale first. If that gives an empty
			// template, it retries with a null locale.
			emailTemplateBean  = mdEmail.findTemplateDetail(emailTemplateBean, Console.getApp().getLocale());
			if (TemplateUtil.isEmptyTemplate(emailTemplateBean)) {
				emailTemplateBean  = mdEmail.findTemplateDetail(emailTemplateBean, null);
			}
		} 
		catch (Exception t) {
			logger.error("Error finding email template " + emailTemplateBean.getName(), t);

			return null;
		}
		return emailTemplateBean;
	}
	

}
