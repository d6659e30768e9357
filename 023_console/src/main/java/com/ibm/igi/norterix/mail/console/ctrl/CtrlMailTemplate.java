/*
 * Runs the email template screen: it builds a template list pane and a detail pane side by side in
 * the given container, and hands this object to both panes so that its public methods can act as
 * the screen's actions. Data flows from the list selection through the template model into the
 * detail pane. Edits flow back from the detail pane's modified bean and its per-locale subject,
 * body and SMS maps into insert or modify calls on the model. After each successful write the list
 * is refreshed, and most paths reset the detail pane for a new template. The blist field keeps the
 * templates found after the last localized save and is reselected on each main tab change, while
 * configurationList decides whether SMS fields are enabled.
 */
package com.ibm.igi.norterix.mail.console.ctrl;

import com.norterix.email.backend.common.enums.EmailConfiguration;
import com.norterix.email.backend.common.enums.EmailTemplateType;
import com.norterix.email.backend.common.enums.LanguageStatus;
import com.norterix.email.backend.utility.PlaceholdersUtil;
import com.norterix.email.common.bean.EmailConfigurationBean;
import com.norterix.email.common.bean.EmailTemplateBean;
import com.jaldefen.localizationservice.common.bean.I18nMessageBean;
import com.norterix.email.common.bean.LanguageBean;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.norterix.mail.console.component.language.model.MdLanguage;
import com.ibm.igi.norterix.mail.console.component.texting.MailDetailPane;
import com.ibm.igi.norterix.mail.console.component.texting.MailTablePane;
import com.ibm.igi.norterix.mail.console.component.texting.placeholder.PlaceholderTree;
import com.ibm.igi.norterix.mail.console.component.texting.tab.LocalizationDetailPane;
import com.ibm.igi.norterix.mail.console.model.MdEmailConfiguration;
import com.ibm.igi.norterix.mail.console.model.MdEmailTemplate;
import com.ibm.igi.norterix.mail.console.model.MdTemplatePlaceHolders;
import com.ibm.igi.email.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.RichTextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.MDTransient;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CtrlMailTemplate extends Ctrl {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n"
			+ "5725-T18\n"
			+ "(C)Copyright Example Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"; //$NON-NLS-1$

	private static final long serialVersionUID = -6489020488032980571L;

	/**
	 * Left-hand list of templates; its selection drives detail loading, deletion and the locale
	 * refresh in on_change.
	 */
	private MailTablePane mailTablePane;

	/**
	 * Right-hand detail pane with one tab per language; it is the source of the modified bean and
	 * of the subject, body and SMS maps keyed by locale.
	 */
	private MailDetailPane mailTextDetailPane;

	/**
	 * Template model shared by the list pane, the detail pane and every save, delete and find in
	 * this object.
	 */
	private MdEmailTemplate mdTemplate;

	private MdLanguage mdLanguage;

	
	/**
	 * Container this screen draws into; the constructor empties it before adding the two-pane
	 * layout.
	 */
	private ContentPane comp;

	// Beanlist to keep the selected item(s)
	private BeanList<EmailTemplateBean> blist = new BeanList<EmailTemplateBean>();

	// Beanlist to get Configuration
	private BeanList<EmailConfigurationBean> configurationList;

	/**
	 * Costruttore
	 */
	public CtrlMailTemplate(ContentPane comp) {
		// Any earlier content is removed first, so even a failed construction leaves the container
		// empty.
		comp.removeAllComponents();
		this.comp = comp;
		
		// If either model cannot be created, the error is shown and the constructor returns before
		// any pane is built or added.
		try {
			this.mdTemplate = new MdEmailTemplate();
			this.mdLanguage = new MdLanguage();
		} catch (Exception e) {
			logger.error("Error during "+getClass()+" creation", e); //$NON-NLS-1$ //$NON-NLS-2$
			Util.showExceptionDialog(new Exception(Messages.getCommonString("ERROR_0"))); //$NON-NLS-1$
			return;
		}

		mailTablePane = new MailTablePane(this, mdTemplate);
		mailTablePane.setSelezioneMultipla(true);

		mailTextDetailPane = new MailDetailPane(this, mdTemplate);
		// One message tab is created per language returned by getSupportedLanguages, which returns
		// null when the language lookup fails.
		mailTextDetailPane.initMessageTab(getSupportedLanguages());

		// The last argument is true for right-to-left locales, which the layout receives to
		// arrange the list and detail panes for that direction.
		TwoVerticalPane mainTemplatePane = new TwoVerticalPane(mailTablePane, mailTextDetailPane,
				BIDIUtils.isRTLLocale(comp.getLocale()));

		this.comp.addComponent(mainTemplatePane);
		
		InspectEdit.setEdit(false);
	}

	/**
	 * Aggiorna il pannello di dettaglio.
	 */
	public void language_Init() {
		logger.debug("language_Init " + getClass()); //$NON-NLS-1$
		mailTextDetailPane.refresh();
	}

	/**
	 * Non effettua alcuna operazione.
	 */
	public void Language_PaneRefresh() {
	}

	/**
	 * Metodo chiamato per impostare la lingua di default.
	 */
	public void LanguagePane_DafaultSave(LanguageBean defaultL,
			LanguageBean oldDefault) {
		logger.debug("LanguagePane_Save " + getClass()); //$NON-NLS-1$

		// Nothing is saved unless both the new and the old default are given.
		if (defaultL != null && oldDefault != null) {
			try {
				// The two beans swap roles: the new one gets the DEFAULT status code and the
				// previous default drops back to ACTIVE.
				defaultL.setLanguageStatus(LanguageStatus.DEFAULT.getCode());
				oldDefault.setLanguageStatus(LanguageStatus.ACTIVE.getCode());

				// The old default is stored before the new one.
				mdLanguage.saveLanguage(oldDefault);
				mdLanguage.saveLanguage(defaultL);

			} catch (ExceptionConsole exception) {
				logger.error("LanguagePane_Save - error: ", exception); //$NON-NLS-1$
				Util.showExceptionDialog(exception);
			} catch (Throwable t) {
				logger.error("LanguagePane_Save - fatal error: ", t); //$NON-NLS-1$
				Util.showExceptionDialog(new Exception(Messages.getCommonString("ERROR_0"))); //$NON-NLS-1$
			}

			return;
		}

	}

	/**
	 * Carica il dettaglio del template selezionato.
	 */
	public void template_DetailFind() {
		logger.debug("template_DetailFind " + getClass()); //$NON-NLS-1$

		EmailTemplateBean selectedBean = (EmailTemplateBean) mailTablePane.getSelectedBean();
		EmailTemplateBean result = null;

		// With no selection the pane is reset to a blank new template instead of loading a detail.
		if (selectedBean == null) {
			template_Add();
			InspectEdit.setEdit(false);
			return;
		}

		try {
			// The list row is looked up again in full before it is shown, so the detail pane gets
			// the model's complete bean rather than the row bean.
			result = mdTemplate.findTemplateDetail(selectedBean);
		} catch (ExceptionConsole e) {
			logger.error("template_DetailFind  - fatal error: ", e); //$NON-NLS-1$
			Util.showExceptionDialog(e);
			return;
		} catch (Throwable t) {
			logger.error("template_DetailFind  - fatal error: ", t); //$NON-NLS-1$
			Util.showExceptionDialog(new Exception(Messages.getCommonString("ERROR_0"))); //$NON-NLS-1$
			return;
		}
		mailTextDetailPane.clear();
		mailTextDetailPane.init(result);
		// Loads the subject, body and SMS messages for the locale of the currently selected tab
		// and adjusts field visibility to the template type.
		on_change();

		InspectEdit.setEdit(false);
	}

	/**
	 * Svuota il pannello di dettaglio.
	 */
	public void template_Search() {
		logger.debug("template_Search " + getClass()); //$NON-NLS-1$

		mailTextDetailPane.clear();
		InspectEdit.setEdit(false);
	}

	/**
	 * Mostra nel dettaglio il template selezionato.
	 */
	public void template_Select() {
		logger.debug("template_Select " + getClass()); //$NON-NLS-1$

		EmailTemplateBean selectedBean = (EmailTemplateBean) mailTablePane.getSelectedBean();

		if (selectedBean == null) {
			InspectEdit.setEdit(false);
			Util.showMessageDialog(Messages.getString("pane.notselected")); //$NON-NLS-1$
			return;
		}
		// Unlike template_DetailFind, the bean from the list row is shown as it is, with no model
		// lookup.
		mailTextDetailPane.init(selectedBean);
		InspectEdit.setEdit(false);
	}

	/**
	 * Prepara il pannello di dettaglio per un nuovo template.
	 */
	public void template_Add() {

		EmailTemplateBean result = null;

		try {
			// A null argument asks the model for the detail of a new, unsaved template.
			result = mdTemplate.findTemplateDetail(null);
		} catch (ExceptionConsole e) {
			logger.error("template_DetailFind  - fatal error: ", e); //$NON-NLS-1$
			Util.showExceptionDialog(e);
			return;
		} catch (Throwable t) {
			logger.error("template_DetailFind  - fatal error: ", t); //$NON-NLS-1$
			Util.showExceptionDialog(new Exception(Messages.getCommonString("ERROR_0"))); //$NON-NLS-1$
			return;
		}

		mailTablePane.clearSelection();
		mailTextDetailPane.clear();
		mailTextDetailPane.init(result);
		
		// Imposto a vuoto il messaggio del campo
		I18nMessageBean bean = new I18nMessageBean();
		bean.setMessage(null);
		mailTextDetailPane.initMessages(bean, bean, bean);
		mailTextDetailPane.initAllTemplateTabs(bean, bean, bean);
	}

	/**
	 * Richiede una conferma per la cancellazione.
	 */
	public void template_Delete() {
		logger.info("template_Delete " + getClass()); //$NON-NLS-1$

		// Multiple selection is enabled in the constructor, so several templates can be deleted at
		// once.
		BeanList<EmailTemplateBean> selectedBean = mailTablePane.getSelectedBeans();

		if (selectedBean == null || selectedBean.isEmpty()) {
			Util.showMessageDialog(Messages.getString("pane.select.oneelement"));
			return;
		}

		// The dialog is given the "template_Delete" prefix and this object; template_Delete_OK and
		// template_Delete_KO carry that prefix.
		Util.showConfirmMessage(Messages.getString("warning.title"), //$NON-NLS-1$
				Messages.getString("pane.template.delete.message"), //$NON-NLS-1$
				"template_Delete", this); //$NON-NLS-1$
	}

	/**
	 * Metodo chiamato dopo la conferma per la cancellazione.
	 */
	public void template_Delete_OK() {
		logger.info("template Delete operation accepted "); //$NON-NLS-1$
		// The selection is read again when deletion is confirmed, so it must not change while the
		// dialog is open.
		BeanList<EmailTemplateBean> selectedBean = mailTablePane.getSelectedBeans();

		try {
			mdTemplate.deleteBL(selectedBean);
		} catch (ExceptionConsole t) {
			logger.error("template_Delete - error: ", t); //$NON-NLS-1$
			Util.showExceptionDialog(t);
			return;
		} catch (Throwable t) {
			logger.error("template_Delete - fatal error: ", t); //$NON-NLS-1$
			Util.showExceptionDialog(Messages.getCommonString("ERROR_0")); //$NON-NLS-1$
			return;
		}

		mailTablePane.refresh();
		// After deletion the detail pane is reset to a blank template, since the template it
		// showed may no longer exist.
		template_Add();
	}

	/**
	 * Metodo chiamato quando la cancellazione viene annullata.
	 */
	public void template_Delete_KO() {
		logger.info("template Delete operation discarded "); //$NON-NLS-1$
	}

	/**
	 * Effettua l'update nel DB del template alterato dall'utente
	 * @param bean modificato dalla pane
	 */
	private void template_Update(EmailTemplateBean bean) {
		logger.info("template_Update accepted"); //$NON-NLS-1$
		try {
			// The list refresh and the reset to a blank template run only if the modify call
			// succeeds, because an exception skips them.
			mdTemplate.modify(bean);

			mailTablePane.refresh();
			template_Add();

		} catch (ExceptionConsole t) {
			logger.error("template_Update - error: ", t); //$NON-NLS-1$
			Util.showExceptionDialog(t);
			return;
		} catch (Throwable t) {
			logger.error("template_Update - fatal error: ", t); //$NON-NLS-1$
			Util.showExceptionDialog(Messages.getCommonString("ERROR_0")); //$NON-NLS-1$
			return;
		}
	}

	/**
	 * Metodo chiamato al salvataggio del bean.
	 */
	public void template_Save() {
		logger.debug("template_Save " + getClass()); //$NON-NLS-1$

		EmailTemplateBean bean = (EmailTemplateBean) mailTextDetailPane.getModifiedBean();

		// A null modified bean ends the save with no message from this method.
		if (bean == null) {
			return;
		}
		
		// A bean that already has an id is treated as an existing template and updated; one
		// without an id is inserted.
		if (bean.getId() != null) {
			template_Update(bean);
			return;
		}
		
		try {
			mdTemplate.insert(bean);
			mailTablePane.refresh();
			template_Add();
		} catch (ExceptionConsole t) {
			logger.error("template_Save - error: ", t); //$NON-NLS-1$
			Util.showExceptionDialog(t);
			return;
		} catch (Throwable t) {
			logger.error("template_Save - fatal error: ", t); //$NON-NLS-1$
			Util.showExceptionDialog(Messages.getCommonString("ERROR_0")); //$NON-NLS-1$
			return;
		}
	}

	/**
	 * Marca con "*" il titolo del tab modificato.
	 */
	public void check_Keystroke(Boolean isModified) {

		// Only a true value marks the tab; false leaves both the modified flag and the title
		// unchanged.
		if (isModified) {
			// Mark the current tab as modified
			AuthTab currentTab = mailTextDetailPane.getSelectedTab();
			mailTextDetailPane.setTabModified(currentTab, isModified);

			String title = mailTextDetailPane.getTabTitle(currentTab);

			// Any leading star is stripped before one is added, so the marker never doubles:
			// "Body" becomes "*Body" and "*Body" stays "*Body".
			if (title.startsWith("*"))
				title = title.substring(1);

			title = "*" + title;

			mailTextDetailPane.setTabTitle(currentTab, title);
		}
	}

	/**
	 * Aggiorna i messaggi per la lingua del tab selezionato.
	 */
	public void on_change() {

		EmailTemplateBean selectedBean = (EmailTemplateBean) mailTablePane.getSelectedBean();
		Locale locale = mailTextDetailPane.getSelectedTabLocale();
		Boolean isModified = mailTextDetailPane.isTabModified(mailTextDetailPane.getSelectedTab());
		boolean isSmsEnabled = mailTextDetailPane.isSmsEnabled();
		// The SMS body field of the current tab follows the SMS flag of the detail pane on every
		// tab change.
		mailTextDetailPane.getSelectedLocalizationPane().enableFieldSmsBody(isSmsEnabled);
		
		// If nothing is changed, update template
		if (selectedBean != null && !isModified) {
			// The template is looked up again by name and by the tab's locale, so each language
			// tab shows its own subject, body and SMS body.
			selectedBean = getTemplateDetailByNameAndLocale(selectedBean.getName(), locale);
			// Get subject, body and sms body of the found template
			I18nMessageBean subject = selectedBean.getEmailSubject();
			I18nMessageBean body = selectedBean.getEmailBody();
			I18nMessageBean smsBody = selectedBean.getSmsBody();
			mailTextDetailPane.initMessages(body, subject, smsBody);
		}
		
		// Check visibility of fields depending on type of selected template
		mailTextDetailPane.checkTemplateType();

	}

	/**
	 * Chiamato sull'evento del cambio tab del pannello principale.
	 */
	public void DO_TabChange() {
		// The steps run in order: configuration is loaded before setSmsConfig reads it, and the
		// list is refreshed before blist is reselected, so the selection applies to the new rows.
		InspectEdit.setEdit(false);

		initConfiguration();
		setSmsConfig();
		mailTablePane.refresh();
		mailTablePane.setSelectedBeans(blist);
	}

	/**
	 * Carica la configurazione email.
	 */
	public void initConfiguration() {

		MdEmailConfiguration mdConfiguration = new MdEmailConfiguration();

		try {
			// An empty bean and null are passed, and the result is used as the full configuration
			// list; on failure configurationList keeps its previous value.
			this.configurationList = mdConfiguration.find(new EmailConfigurationBean(), null);
		} catch (ExceptionConsole t) {
			logger.error("initConfiguration  - error: ", t); //$NON-NLS-1$
			Util.showExceptionDialog(t);
			return;
		} catch (Throwable t) {
			logger.error("initConfiguration  - fatal error: ", t); //$NON-NLS-1$
			Util.showExceptionDialog(new Exception(Messages.getCommonString("ERROR_0"))); //$NON-NLS-1$
			return;
		}

	}
	
	
	/**
	 * Turns SMS editing on only when a configuration entry named SMS_ENABLE has the value "true"
	 * in any letter case; "TRUE" enables it, while "yes" or a null value disables it.
	 */
	private void setSmsConfig() {
		
		// The list is null only while no configuration load has ever succeeded; SMS stays disabled
		// in that case.
		if (configurationList == null) {
			mailTextDetailPane.enableSmsConfig(false);
			return;
		}
		
		boolean isSmsEnabled = false;
		
		for (EmailConfigurationBean emailConfigurationBean : configurationList) {
			 EmailConfiguration conf = null;
			 try {
				 // Enum.valueOf throws IllegalArgumentException for an unknown name and
				 // NullPointerException for a null name, and both leave conf null.
				 conf = EmailConfiguration.valueOf(emailConfigurationBean.getName());
			 } catch (IllegalArgumentException e) {
				 // Names that are not configuration constants are skipped.
			 } catch (NullPointerException e) {
				 // Entries without a name are skipped.
			 }
			 if (conf != null && conf.name().equals(EmailConfiguration.SMS_ENABLE.name())) {
				 isSmsEnabled = emailConfigurationBean.getValue() != null &&
						 		emailConfigurationBean.getValue().equalsIgnoreCase("true");
				 // Only the first SMS_ENABLE entry counts; later duplicates are ignored.
				 break;
			 }
		}
		
		mailTextDetailPane.enableSmsConfig(isSmsEnabled);
		
	}
	
	public void setLogger(ILogger logger) {
	}
	
	/**
	 * Checks the placeholders used in the selected tab against the ones allowed for the template
	 * type, and reports the ones that are not allowed.
	 */
	public void verify_Placeholders() {
		
		String subject = mailTextDetailPane.getSelectedLocalizationPane().getSubject();
		String body = mailTextDetailPane.getSelectedLocalizationPane().getBody();
		// When SMS is disabled the SMS body is passed as an empty string, so text in that field is
		// not checked.
		String smsBody = "";
		
		if (mailTextDetailPane.isSmsEnabled()) {
			smsBody = mailTextDetailPane.getSelectedLocalizationPane().getSmsBody();
		}
		
		List<String> keys = null;
		keys = PlaceholdersUtil.getKeys(subject, body, smsBody);
		
		// With no placeholders found the user is told none were found, and neither the type nor
		// the allowed list is looked up.
		if (keys == null || keys.size() < 1) {
			Util.showMessageDialog(Messages.getString("pane.template.table.validate.paramnotfound"));
			return;
		}
		
		EmailTemplateType templateType = mailTextDetailPane.getTemplateType();
		
		// A template type is required because the allowed placeholders are looked up by its value.
		if (templateType == null || templateType.getValue() == null) {
			Util.showExceptionDialog(Messages.getFormattedString("pane.mandatory.field",
					new String[] { Messages.getString("pane.template.label.type") }));
			return;
		}
		
		List<String> defaultKeys = null;
		
		MdTemplatePlaceHolders mdKeys = new MdTemplatePlaceHolders();

		try {
			defaultKeys = mdKeys.getTemplatePlaceholders(templateType.getValue());
		} catch (ExceptionConsole e) {
			logger.error("Error during get template placeholders", e);
			Util.showExceptionDialog(new BackendException(0));
			return;
		}
		
		// If the type has no allowed placeholders, every placeholder used is reported.
		if (defaultKeys == null || defaultKeys.size() < 1) {
			show_Validation(keys);
			return;
		}
		
		List<String> missingKeys = new ArrayList<String>();
		
		// Keeps the used keys that are not allowed, in their found order; for keys [A, B] and
		// allowed [A] the result is [B].
		for (String key : keys) {
			if ( !defaultKeys.contains(key)) {
				missingKeys.add(key);
			}
		}
		
		if (missingKeys.size() < 1) {
			Util.showMessageDialog(Messages.getString("pane.template.table.validate.ok"));
			return;
		}
		
		show_Validation(missingKeys);
		
		return;
	}
	
	/**
	 * Opens a resizable dialog listing the given placeholder names in red under a warning line;
	 * its KO action only closes it.
	 */
	public void show_Validation(List<String> missingKeys) {
		logger.debug("show_Validation " //$NON-NLS-1$
				+ getClass());

		Grid grid = new Grid(1);
		grid.setStyleName("Default.LayoutGrid"); //$NON-NLS-1$

		Label labelWarning = new Label(Messages.getString("pane.template.table.validate.warning"));
		labelWarning.setStyleName("Default-Label");
		grid.add(labelWarning);
		
		Label label;
		
		for (String string : missingKeys) {
			label = new Label(string);
			label.setStyleName("Display.Label.User.Red"); //$NON-NLS-1$
			grid.add(label);
		}
		
		MDTransient md = new MDTransient(Messages.getString("pane.template.table.validate.title"),
				4, grid, null) {
			private static final long serialVersionUID = 1572528028124759317L;

			@Override
			public void KO() {
				close();
			}
		};
		md.setWidth(new Extent(450));
		md.setHeight(new Extent(500));
		md.setResizable(true);
		md.setClosable(false);
		md.show();
	}
	
	/**
	 * The subject, body and SMS body entry points all share workPlaceholders, differing only in
	 * the field type passed.
	 */
	public void show_SubjectPlaceholders(final String text, final TextField subjectTextfield) {
		workPlaceholders(text, subjectTextfield);
	}
	
	public void show_BodyPlaceholders(final String text, final RichTextArea bodyArea) {
		workPlaceholders(text, bodyArea);
	}

	public void show_SmsBodyPlaceholders(final String text, final TextArea smsBodyArea) {
		workPlaceholders(text, smsBodyArea);
	}
	
	/**
	 * Opens a tree of placeholders for the current template type and locale; on OK the chosen ones
	 * are appended to the field's text.
	 */
	public void workPlaceholders(final String originalText, final Component field) {
		logger.debug("show_Placeholders " //$NON-NLS-1$
				+ getClass());

		final Locale locale = mailTextDetailPane.getSelectedTabLocale();
		EmailTemplateType currentTemplateType = mailTextDetailPane.getTemplateType();
		
		// Templates with no type, or of type STATIC or NOOP, get no placeholder dialog, and the
		// call returns silently.
		if (currentTemplateType == null || currentTemplateType.equals(EmailTemplateType.STATIC) 
				|| currentTemplateType.equals(EmailTemplateType.NOOP)) {
			return;
		}
		
		final PlaceholderTree placeholderTree = new PlaceholderTree(this, null);
		// The tree's table buttons are removed, and the type and locale are set before refresh so
		// the tree lists only matching placeholders.
		placeholderTree.removeAllTableButtons();
		placeholderTree.initTemplateType(currentTemplateType);
		placeholderTree.initLocale(locale);
		placeholderTree.refresh();
		

		MDTransient md = new MDTransient(Messages.getString("placeholders"),
				7, placeholderTree, null) {

			private static final long serialVersionUID = 4472548828124750017L;

			@Override
			public void OK() {

				ArrayList<String> paths = placeholderTree.getSelectedPlaceholders();
				
				if (paths == null || paths.isEmpty()) {
					close();
				} else {
					// The text captured when the dialog opened is used, with placeholders appended
					// in selection order: "Hello " with [X, Y] becomes "Hello XY".
					StringBuilder sb = new StringBuilder(originalText);
					for (String placeholder : paths) {
						sb.append(placeholder);
					}
					String modifiedText = sb.toString();
					
					// The first matching field type receives the new text; any other component
					// type is left unchanged, and the dialog still closes.
					if (field instanceof TextField) {
						TextField.class.cast(field).setText(modifiedText);
					} else if (field instanceof RichTextArea) {

						RichTextArea.class.cast(field).setText(modifiedText);
					} else if (field instanceof TextArea) {
						TextArea.class.cast(field).setText(modifiedText);
					}

					close();
				}

			}

			@Override
			public void KO() {
				close();
			}
		};
		md.setWidth(new Extent(320));
		md.setHeight(new Extent(450));
		md.setResizable(true);
		md.setClosable(false);
		md.show();
	}

	
	/**
	 * Metodo chiamato al salvataggio del bean.
	 */
	public void save_TemplateLanguage() {
		logger.debug("save_TemplateLanguage " + getClass()); //$NON-NLS-1$

		// Saves the template together with its per-language texts; nothing happens without a
		// modified bean, and nothing is saved unless the default language tab has enough content.
		EmailTemplateBean bean = (EmailTemplateBean) mailTextDetailPane.getModifiedBean();

		if (bean == null) {
			return;
		}

		HashMap<Locale, String> subject = mailTextDetailPane.getSubjectMap();
		HashMap<Locale, String> body = mailTextDetailPane.getBodyMap();
		HashMap<Locale, String> smsBody = mailTextDetailPane.getSmsBodyMap();
		boolean isLocalized =checkDefaultLanguage();
		
		if (isLocalized) {

			// A new template is inserted with all languages at once.
			if (bean.getId() == null) {
				BeanList<EmailTemplateBean> previousList = blist;
				template_InsertLocale(bean, subject, body, smsBody);
				// template_InsertLocale replaces blist only after a successful insert, so an
				// unchanged reference means the insert failed and its error was already shown.
				if (blist == previousList) {
					return;
				}
				// Reloads configuration and the list and reselects the newly found template.
				DO_TabChange();
				InspectEdit.setEdit(false);
				Util.showOperazioneOKDialog();
				return;
			}
	
	
			// If any of the three maps is empty, the bean is modified with a null locale, and the
			// method then only refreshes the list, with no success message.
			if (subject.isEmpty() || body.isEmpty() || smsBody.isEmpty()) {
				template_UpdateLocale(bean, null);
				InspectEdit.setEdit(false);
	
	
			} else {
				// Each tab of the message area is treated as an AuthTab whose first component is
				// the language's LocalizationDetailPane.
				Component[] templateDetailPane = mailTextDetailPane.getTabMessage()
						.getComponents();
				for (Component c : templateDetailPane) {
					AuthTab authTab = (AuthTab) c;
					Boolean isModified = mailTextDetailPane.isTabModified(authTab);
					// Only tabs marked modified are saved, each with a separate modify call for
					// its own locale.
					if (isModified != null && isModified) {
	
						Locale locale = (Locale) authTab.get("Locale");
						LocalizationDetailPane loc = (LocalizationDetailPane) authTab
								.getComponent(0);
						I18nMessageBean s = loc.getSubjectBean();
						I18nMessageBean b = loc.getBodyBean();
						I18nMessageBean sms = loc.getSmsBodyBean();
						// The map values for the tab's locale are copied into the tab's own
						// message beans before they are placed on the template bean.
						s.setMessage(subject.get(locale));
						b.setMessage(body.get(locale));
						sms.setMessage(smsBody.get(locale));
						bean.setEmailSubject(s);
						bean.setEmailBody(b);
						bean.setSmsBody(sms);
						template_UpdateLocale(bean, locale);
	
						loc.refresh();
					}
				}
				// Reloads the selected template so that the detail pane shows the stored values.
				template_DetailFind();
				InspectEdit.setEdit(false);
				Util.showOperazioneOKDialog();
				return;
			}
		}
		mailTablePane.refresh();
	}

	private boolean checkDefaultLanguage() {
		
		// The first message tab is taken as the default language.
		AuthTab defaultLangTab = (AuthTab) mailTextDetailPane.getTabMessage()
				.getComponent(0);
		LocalizationDetailPane localizationDefaultPane = (LocalizationDetailPane) defaultLangTab
				.getComponent(0);
		String subject = localizationDefaultPane.getSubject();
		String body = localizationDefaultPane.getBody();
		String smsBody = localizationDefaultPane.getSmsBody();
		// Valid if both subject and body are set, or the sms body is set
		if ((subject == null || "".equalsIgnoreCase(subject) || body == null || "".equalsIgnoreCase(body))
				&& (smsBody == null || "".equalsIgnoreCase(smsBody)))
			{
				Util.showWarningDialog(Messages.getString("pane.template.default.language.message"));
				return false;
			}
		return true;		
	}

	/**
	 * Effettua l'insert nel DB del template alterato dall'utente
	 * 
	 * @param bean
	 *            modificato dalla pane
	 */
	private void template_InsertLocale(EmailTemplateBean bean,
			Map<Locale, String> subject, Map<Locale, String> body, Map<Locale, String> smsBody) {
		logger.info("template_Update accepted"); //$NON-NLS-1$
		try {
			mdTemplate.insert(bean, subject, body, smsBody);
			// blist is set to the templates matching the saved bean only when the insert succeeds,
			// which is what save_TemplateLanguage checks.
			blist = mdTemplate.find(bean, null);
		} catch (ExceptionConsole t) {
			logger.error("template_Save - error: ", t); //$NON-NLS-1$
			Util.showExceptionDialog(t);
			return;
		} catch (Throwable t) {
			logger.error("template_Save - fatal error: ", t); //$NON-NLS-1$
			Util.showExceptionDialog(Messages.getCommonString("ERROR_0")); //$NON-NLS-1$
			return;
		}
	}

	/**
	 * Effettua l'update nel DB del template alterato dall'utente
	 * 
	 * @param bean
	 *            modificato dalla pane
	 */
	private void template_UpdateLocale(EmailTemplateBean bean, Locale locale) {
		logger.info("template_Update accepted"); //$NON-NLS-1$
		try {
			// A null locale is passed here when save_TemplateLanguage finds an empty subject, body
			// or SMS map.
			mdTemplate.modify(bean, locale);
			// On success blist holds the saved template, which DO_TabChange reselects later.
			blist = mdTemplate.find(bean, null);
		} catch (ExceptionConsole t) {
			logger.error("template_Update - error: ", t); //$NON-NLS-1$
			Util.showExceptionDialog(t);
			return;
		} catch (Throwable t) {
			logger.error("template_Update - fatal error: ", t); //$NON-NLS-1$
			Util.showExceptionDialog(Messages.getCommonString("ERROR_0")); //$NON-NLS-1$
			return;
		}
	}

	/**
	 * Finds all active LanguageBeans on db
	 * @return a BeanList of supported LanguageBeans
	 */
	private BeanList<LanguageBean> getSupportedLanguages(){
		BeanList<LanguageBean> supportedLanguages = new BeanList<LanguageBean>();
		try {
			// Nulls are passed as the search arguments, and the model's result is used as the list
			// of languages for the tabs.
			supportedLanguages = new MdLanguage().find(null, null);
		} catch (ExceptionConsole e) {
			logger.error("getSupportedLanguages - error finding active languages: ", e);
			Util.showExceptionDialog(new Exception(Messages.getCommonString("ERROR_0"))); //$NON-NLS-1$ 
			// On failure null is returned, not the empty list created above.
			return null;
		}
		return supportedLanguages;
	}
	
	/**
	 * Finds the email template detail with currentTemplateName and locale on Data Base
	 * @param currentTemplateName
	 * @param locale
	 * @return an EmailTemplateBean containing the found template
	 */
	private EmailTemplateBean getTemplateDetailByNameAndLocale(String currentTemplateName, Locale locale) {

		logger.debug("getTemplateByNameAndLocale " + getClass()); //$NON-NLS-1$

		// The empty bean is returned when the lookup throws, after the error dialog is shown.
		EmailTemplateBean result = new EmailTemplateBean();
		try {
			result = mdTemplate.findTemplateDetail(currentTemplateName, locale);
		} catch (ExceptionConsole e) {
			logger.error("getTemplateByNameAndLocale - fatal error: ", e); //$NON-NLS-1$
			Util.showExceptionDialog(e);
		} catch (Throwable t) {
			logger.error("getTemplateByNameAndLocale - fatal error: ", t); //$NON-NLS-1$
			Util.showExceptionDialog(new Exception(Messages.getCommonString("ERROR_0"))); //$NON-NLS-1$
		}
		return result;
	}
	
}
