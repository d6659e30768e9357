/*
 * Builds the form that sets up six email notifications for an attestation campaign and converts
 * between the form and the campaign's stored properties. The six are campaign start, activity
 * reminder, campaign end, supervisor reminder, continuous campaign and redirect. The constructor
 * builds every widget and loads the template list into `templates`, whose first entry is blank. A
 * caller then hands over the bean and property map with init or initAll and calls refresh, which
 * copies the map into the widgets. selectFieldEvent keeps each group's widgets enabled or disabled
 * to match its checkbox and opens template previews. On the "salva" command, mainActionProcessor
 * rebuilds a property list through the six add*PropBean methods, which switch off any group left
 * without a template and flag it in templateMissing, and then sends the bean and the list to
 * ctrl.execute("saveCampaign").
 */
package com.ibm.igi.norterix.certification.component.attestation;

import com.norterix.certification.common.bean.AttestationBean;
import com.norterix.certification.common.bean.AttestationPropBean;
import com.norterix.email.backend.utility.TemplateUtil;
import com.norterix.email.common.bean.EmailTemplateBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.certification.model.attestation.MdAttestation;
import com.ibm.igi.norterix.certification.model.template.MdEmailTemplate;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.component.viewhtml.HTMLViewer;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class NotificationPane extends DefaultDetailPane {

	// Constants
	private final String SAMPLE_CAMPAIGN_SUPERVISOR = "SAMPLE_CAMPAIGN_SUPERVISOR";
	/**
	 * Action commands for the six sample buttons. selectFieldEvent tests these only after every
	 * NOTIFICATION_* branch has failed to match, so each value must differ from all the
	 * NOTIFICATION_* command strings.
	 */
	private final String SAMPLE_CAMPAIGN_START = "SAMPLE_CAMPAIGN_START";
	private final String SAMPLE_ACTVT_REMINDER = "SAMPLE_ACTVT_REMINDER";
	private final String SAMPLE_CAMPAIGN_END = "SAMPLE_CAMPAIGN_END";
	private final String SAMPLE_CONTINUOUS_CAMPAIGN = "SAMPLE_CONTINUOUS_CAMPAIGN";
	private final String SAMPLE_REDIRECT = "SAMPLE_REDIRECT";

	// Fields/Attributes
	private CheckBox enableSupervisorReminder, enableStartReminder, enableActvtReminder, enableEndReminder,
			enableContinuousReminder, enableRedirectNotification;
	/**
	 * Include-details checkboxes, one per group. When a group is saved with its template, each is
	 * written as its *_INFO property with "1" or "0", and manageCheckBox reads that value back on
	 * load.
	 */
	private CheckBox incDetailsSupervisor, incDetailsStart, incDetailsActvt, incDetailsEnd, incDetailsContinuous,
			incDetailsRedirect;
	/**
	 * The template selects all share one model whose index 0 is the blank entry. The days selects
	 * each have their own model of "1" to "31", and the percent select holds 5 to 100 in steps of
	 * 5, formatted for the locale.
	 */
	private SelectField fieldTemplateSupervisor, fieldDaysSupervisor, fieldTemplateCampStart, fieldTemplateActvtReminder,
			fieldDaysActvtReminder, fieldPercentActvtReminder, fieldTemplateCampEnd, fieldDaysCampEnd,
			fieldTemplateContinuousCamp, fieldTemplateRedirect;
	/**
	 * Sample buttons open an HTML preview of the template selected in the same group, and the code
	 * keeps them disabled while that selection is blank.
	 */
	private Button sampleSupervisor, sampleCampStart, sampleActvtReminder, sampleCampEnd, sampleContinuousCamp,
			sampleRedirectCamp;

	/**
	 * Supplies the locale used to format and match percentages, and runs the "saveCampaign"
	 * command with the bean and property list.
	 */
	private final Ctrl ctrl;
	/**
	 * Kept index-aligned with the shared template select model: element 0 is the blank bean, so a
	 * size of 1 or less means there is no real template to choose. add*PropBean reads a template
	 * name through the select's selected index, so any change to the model's order must be matched
	 * here.
	 */
	private BeanList<EmailTemplateBean> templates;
	/**
	 * Set by init, initAll or clear. While it is null, viewAttestationNotification does nothing.
	 * On save it goes first in the list passed to ctrl, and getModifiedBean returns it.
	 */
	private AttestationBean attestationBean;
	/**
	 * Stored campaign properties keyed by name, such as NOTIFICATION_REDIRECT or
	 * NOTIFICATION_REDIRECT_TEMPLATE. A flag counts as on only when its value is exactly "1".
	 */
	private HashMap<String, AttestationPropBean> attestationProps;
	/**
	 * Set by any add*PropBean that finds its group checked but without a template. The save
	 * handler reads it once, after all six groups, and then resets it.
	 */
	private boolean templateMissing = false;
	/**
	 * When false, refresh disables every input after loading values, leaving only the sample
	 * buttons active.
	 */
	private boolean isEditable;

	// Constructors
	public NotificationPane(Ctrl ct, boolean isEditable) {
		// Passes an empty map, so a later init will load the properties from storage, because init
		// loads only when the map is empty.
		this(ct, isEditable, new HashMap<String, AttestationPropBean>());
	}

	public NotificationPane(Ctrl ct, boolean isEditable, HashMap<String, AttestationPropBean> attestationProps) {
		super(isEditable);
		this.ctrl = ct;
		InspectEdit.setEdit(false);
		this.attestationProps = attestationProps;
		// A null map is replaced so that the .get and .isEmpty calls made later in this class do
		// not fail on it.
		if (this.attestationProps == null) {
			this.attestationProps = new HashMap<String, AttestationPropBean>();
		}
		// Instance field initializers run before this constructor body, so mainActionProcessor and
		// selectFieldEvent already exist when they are wired here and in createNotificationPane.
		setBottonRow(mainActionProcessor, 0, true);
		this.isEditable = isEditable;
		// Must run before refresh, setEnabled or setViewMode, because all of them dereference the
		// widget fields created here.
		setMainScreen(createNotificationPane());
	}

	// Functions
	private Component createNotificationPane() {
		/* pannello principale */
		Column column = new Column();
		column.setSizeUndefined();
		column.setWidth(100.0F, Sizeable.Unit.PERCENTAGE);
		column.setSpacing(true);

		// Notifica inizio campagna
		Group groupCampStart = new Group(true);
		groupCampStart.setStyleName("DefaultGroup");
		groupCampStart.setTitle(Messages.getString("campaign.notification.campstart"));

		Grid gridCampStart = new Grid(2);
		gridCampStart.setColumnWidth(0, new Extent(75, Extent.PERCENT));
		gridCampStart.setColumnWidth(1, new Extent(25, Extent.PERCENT));

		Row enRowCampStart = new Row();

		Grid gridCampStartLeft = new Grid(2);
		gridCampStartLeft.setColumnWidth(0, new Extent(20, Extent.PERCENT));

		// The enable checkbox and the template select below share this action command, so ticking
		// the box and picking a template both lead selectFieldEvent to re-evaluate the whole
		// group.
		enableStartReminder = new CheckBox(Messages.getString("campaign.notification.enable"));
		enableStartReminder.setStyleName("display-label-bold");
		enableStartReminder.setActionCommand("NOTIFICATION_STARTED_REVIEWER");
		enableStartReminder.addActionListener(selectFieldEvent, true);
		enRowCampStart.add(enableStartReminder);

		Row rowCampStart = new Row();
		rowCampStart.setSpacing(true);
		Label lblTemplateCampStart = new Label(Messages.getString("campaign.notification.emailtemplate"));
		lblTemplateCampStart.setStyleName("display-label-bold");
		gridCampStartLeft.add(lblTemplateCampStart);
		fieldTemplateCampStart = new SelectField();
		fieldTemplateCampStart.setTrackEdits(true);
		fieldTemplateCampStart.setWidth(300.0F, Sizeable.Unit.PIXELS);
		fieldTemplateCampStart.setStyleName("Default.SelectField");
		fieldTemplateCampStart.setActionCommand("NOTIFICATION_STARTED_REVIEWER");
		fieldTemplateCampStart.addActionListener(this.selectFieldEvent);
		// Enablement is taken from the unticked checkbox, so it is false at build time. refresh or
		// the listener changes it later.
		fieldTemplateCampStart.setEnabled(enableStartReminder.isSelected());

		rowCampStart.add(fieldTemplateCampStart);

		sampleCampStart = new Button(Messages.getString("campaign.notification.sample"));
		sampleCampStart.setStyleName("Icon-Button-TextOnly");
		sampleCampStart.setEnabled(enableStartReminder.isSelected());
		sampleCampStart.setActionCommand(SAMPLE_CAMPAIGN_START);
		sampleCampStart.addActionListener(this.selectFieldEvent);
		rowCampStart.add(sampleCampStart);
		gridCampStartLeft.add(rowCampStart);

		incDetailsStart = new CheckBox(Messages.getString("campaign.notification.includedetails"));
		incDetailsStart.setStyleName("display-label-bold");
		incDetailsStart.setEnabled(enableStartReminder.isSelected());
		// Starts unticked, which matches the "0" default that manageCheckBox applies when no INFO
		// property is stored.
		incDetailsStart.setSelected(false);

		gridCampStart.add(gridCampStartLeft);
		gridCampStart.add(incDetailsStart);
		groupCampStart.add(enRowCampStart);
		groupCampStart.add(gridCampStart);
		column.add(groupCampStart);

		// Notifica reminder attivita'
		Group groupActvtReminder = new Group(true);
		groupActvtReminder.setStyleName("DefaultGroup");
		groupActvtReminder.setTitle(Messages.getString("campaign.notification.actvtreminder"));

		Grid gridActvtReminder = new Grid(2);
		gridActvtReminder.setColumnWidth(0, new Extent(75, Extent.PERCENT));
		gridActvtReminder.setColumnWidth(1, new Extent(25, Extent.PERCENT));
		Row enRowActvtReminder = new Row();

		Grid gridActvtReminderLeft = new Grid(2);
		gridActvtReminderLeft.setColumnWidth(0, new Extent(20, Extent.PERCENT));

		Row rowActvtReminder = new Row();
		rowActvtReminder.setSpacing(true);
		// The activity reminder is the only group with both a days-before select and a percentage
		// select. Both are enabled and disabled together with the template select.
		enableActvtReminder = new CheckBox(Messages.getString("campaign.notification.enable"));
		enableActvtReminder.setStyleName("display-label-bold");
		enableActvtReminder.setActionCommand("NOTIFICATION_REMINDER_REVIEWER");
		enableActvtReminder.addActionListener(this.selectFieldEvent, true);
		enRowActvtReminder.add(enableActvtReminder);
		Label lblTemplateActvtReminder = new Label(Messages.getString("campaign.notification.emailtemplate"));
		lblTemplateActvtReminder.setStyleName("display-label-bold");
		gridActvtReminderLeft.add(lblTemplateActvtReminder);
		fieldTemplateActvtReminder = new SelectField();
		fieldTemplateActvtReminder.setTrackEdits(true);
		fieldTemplateActvtReminder.setWidth(300.0F, Sizeable.Unit.PIXELS);
		fieldTemplateActvtReminder.setStyleName("Default.SelectField");
		fieldTemplateActvtReminder.setActionCommand("NOTIFICATION_REMINDER_REVIEWER");
		fieldTemplateActvtReminder.addActionListener(this.selectFieldEvent);
		fieldTemplateActvtReminder.setEnabled(enableActvtReminder.isSelected());
		rowActvtReminder.add(fieldTemplateActvtReminder);
		sampleActvtReminder = new Button(Messages.getString("campaign.notification.sample"));
		sampleActvtReminder.setStyleName("Icon-Button-TextOnly");
		sampleActvtReminder.setEnabled(enableActvtReminder.isSelected());
		sampleActvtReminder.setActionCommand(SAMPLE_ACTVT_REMINDER);
		sampleActvtReminder.addActionListener(this.selectFieldEvent);
		rowActvtReminder.add(sampleActvtReminder);
		gridActvtReminderLeft.add(rowActvtReminder);

		// Its value is saved unchanged as NOTIFICATION_REMINDER_REVIEWER_BEFORE.
		Label lblDaysActvtReminder = new Label(Messages.getString("campaign.notification.daysbefore"));
		lblDaysActvtReminder.setStyleName("display-label-bold");
		gridActvtReminderLeft.add(lblDaysActvtReminder);
		fieldDaysActvtReminder = new SelectField();
		fieldDaysActvtReminder.setTrackEdits(true);
		fieldDaysActvtReminder.setWidth(300.0F, Sizeable.Unit.PIXELS);
		fieldDaysActvtReminder.setStyleName("Default.SelectField");
		fieldDaysActvtReminder.setEnabled(enableActvtReminder.isSelected());
		gridActvtReminderLeft.add(fieldDaysActvtReminder);

		// Its value is saved as NOTIFICATION_REMINDER_REVIEWER_PERCENT after RTL normalisation. On
		// load it is converted back with the percent flag of manageSelectfield.
		Label lblPercentActvtReminder = new Label(Messages.getString("campaign.notification.percent"));
		lblPercentActvtReminder.setStyleName("display-label-bold");
		gridActvtReminderLeft.add(lblPercentActvtReminder);
		fieldPercentActvtReminder = new SelectField();
		fieldPercentActvtReminder.setTrackEdits(true);
		fieldPercentActvtReminder.setWidth(300.0F, Sizeable.Unit.PIXELS);
		fieldPercentActvtReminder.setStyleName("Default.SelectField");
		fieldPercentActvtReminder.setEnabled(enableActvtReminder.isSelected());
		gridActvtReminderLeft.add(fieldPercentActvtReminder);

		incDetailsActvt = new CheckBox(Messages.getString("campaign.notification.includedetails"));
		incDetailsActvt.setStyleName("display-label-bold");
		incDetailsActvt.setEnabled(enableActvtReminder.isSelected());
		incDetailsActvt.setSelected(false);

		gridActvtReminder.add(gridActvtReminderLeft);
		gridActvtReminder.add(incDetailsActvt);
		groupActvtReminder.add(enRowActvtReminder);
		groupActvtReminder.add(gridActvtReminder);
		column.add(groupActvtReminder);

		// Notifica di fine campagna
		Group groupCampEnd = new Group(true);
		groupCampEnd.setStyleName("DefaultGroup");
		groupCampEnd.setTitle(Messages.getString("campaign.notification.campend"));

		Grid gridCampEnd = new Grid(2);
		gridCampEnd.setColumnWidth(0, new Extent(75, Extent.PERCENT));
		gridCampEnd.setColumnWidth(1, new Extent(25, Extent.PERCENT));
		Row enRowCampEnd = new Row();

		Grid gridCampEndLeft = new Grid(2);
		gridCampEndLeft.setColumnWidth(0, new Extent(20, Extent.PERCENT));
		Row rowCampEnd = new Row();
		rowCampEnd.setSpacing(true);
		// The campaign end group adds a days-before select, saved as
		// NOTIFICATION_END_REVIEWER_BEFORE.
		enableEndReminder = new CheckBox(Messages.getString("campaign.notification.enable"));
		enableEndReminder.setStyleName("display-label-bold");
		enableEndReminder.setActionCommand("NOTIFICATION_END_REVIEWER");
		enableEndReminder.addActionListener(this.selectFieldEvent, true);
		enRowCampEnd.add(enableEndReminder);
		Label lblTemplateCampEnd = new Label(Messages.getString("campaign.notification.emailtemplate"));
		lblTemplateCampEnd.setStyleName("display-label-bold");
		gridCampEndLeft.add(lblTemplateCampEnd);
		fieldTemplateCampEnd = new SelectField();
		fieldTemplateCampEnd.setTrackEdits(true);
		fieldTemplateCampEnd.setWidth(300.0F, Sizeable.Unit.PIXELS);
		fieldTemplateCampEnd.setStyleName("Default.SelectField");
		fieldTemplateCampEnd.setActionCommand("NOTIFICATION_END_REVIEWER");
		fieldTemplateCampEnd.addActionListener(this.selectFieldEvent);
		fieldTemplateCampEnd.setEnabled(enableEndReminder.isSelected());
		rowCampEnd.add(fieldTemplateCampEnd);
		sampleCampEnd = new Button(Messages.getString("campaign.notification.sample"));
		sampleCampEnd.setStyleName("Icon-Button-TextOnly");
		sampleCampEnd.setEnabled(enableEndReminder.isSelected());
		sampleCampEnd.setActionCommand(SAMPLE_CAMPAIGN_END);
		sampleCampEnd.addActionListener(this.selectFieldEvent);
		rowCampEnd.add(sampleCampEnd);
		gridCampEndLeft.add(rowCampEnd);

		Label lblDaysCampEnd = new Label(Messages.getString("campaign.notification.daysbefore"));
		lblDaysCampEnd.setStyleName("display-label-bold");
		gridCampEndLeft.add(lblDaysCampEnd);
		fieldDaysCampEnd = new SelectField();
		fieldDaysCampEnd.setTrackEdits(true);
		fieldDaysCampEnd.setWidth(300.0F, Sizeable.Unit.PIXELS);
		fieldDaysCampEnd.setStyleName("Default.SelectField");
		fieldDaysCampEnd.setEnabled(enableEndReminder.isSelected());
		gridCampEndLeft.add(fieldDaysCampEnd);

		incDetailsEnd = new CheckBox(Messages.getString("campaign.notification.includedetails"));
		incDetailsEnd.setStyleName("display-label-bold");
		incDetailsEnd.setEnabled(enableEndReminder.isSelected());
		incDetailsEnd.setSelected(false);

		gridCampEnd.add(gridCampEndLeft);
		gridCampEnd.add(incDetailsEnd);
		groupCampEnd.add(enRowCampEnd);
		groupCampEnd.add(gridCampEnd);
		column.add(groupCampEnd);

		// Notifica reminder al supervisore
		Group groupCampReminder = new Group(true);
		groupCampReminder.setStyleName("DefaultGroup");
		groupCampReminder.setTitle(Messages.getString("campaign.notification.supervisorreminder"));

		Grid gridCampReminder = new Grid(2);
		gridCampReminder.setColumnWidth(0, new Extent(75, Extent.PERCENT));
		gridCampReminder.setColumnWidth(1, new Extent(25, Extent.PERCENT));
		Row enRowCampReminder = new Row();
		Grid gridCampReminderLeft = new Grid(2);
		gridCampReminderLeft.setColumnWidth(0, new Extent(20, Extent.PERCENT));
		// The supervisor reminder group adds a days-before-end select, saved as
		// NOTIFICATION_REMINDER_SUPERVISOR_BEFORE.
		enableSupervisorReminder = new CheckBox(Messages.getString("campaign.notification.enable"));
		enableSupervisorReminder.setStyleName("display-label-bold");
		enableSupervisorReminder.setActionCommand("NOTIFICATION_REMINDER_SUPERVISOR");
		enableSupervisorReminder.addActionListener(this.selectFieldEvent, true);
		enRowCampReminder.add(enableSupervisorReminder);
		Row rowCampSupervisor = new Row();
		rowCampSupervisor.setSpacing(true);
		Label lblTemplateCampSupervisor = new Label(Messages.getString("campaign.notification.emailtemplate"));
		lblTemplateCampSupervisor.setStyleName("display-label-bold");
		gridCampReminderLeft.add(lblTemplateCampSupervisor);
		fieldTemplateSupervisor = new SelectField();
		fieldTemplateSupervisor.setTrackEdits(true);
		fieldTemplateSupervisor.setWidth(300.0F, Sizeable.Unit.PIXELS);
		fieldTemplateSupervisor.setStyleName("Default.SelectField");
		fieldTemplateSupervisor.setActionCommand("NOTIFICATION_REMINDER_SUPERVISOR");
		fieldTemplateSupervisor.addActionListener(this.selectFieldEvent);
		fieldTemplateSupervisor.setEnabled(enableSupervisorReminder.isSelected());
		rowCampSupervisor.add(fieldTemplateSupervisor);
		sampleSupervisor = new Button(Messages.getString("campaign.notification.sample"));
		sampleSupervisor.setStyleName("Icon-Button-TextOnly");
		sampleSupervisor.setEnabled(enableSupervisorReminder.isSelected());
		sampleSupervisor.setActionCommand(SAMPLE_CAMPAIGN_SUPERVISOR);
		sampleSupervisor.addActionListener(this.selectFieldEvent);
		rowCampSupervisor.add(sampleSupervisor);
		gridCampReminderLeft.add(rowCampSupervisor);
		Label lblBeforeEnd = new Label(Messages.getString("campaign.notification.beforeend"));
		lblBeforeEnd.setStyleName("display-label-bold");
		gridCampReminderLeft.add(lblBeforeEnd);
		fieldDaysSupervisor = new SelectField();
		fieldDaysSupervisor.setTrackEdits(true);
		fieldDaysSupervisor.setWidth(300.0F, Sizeable.Unit.PIXELS);
		fieldDaysSupervisor.setStyleName("Default.SelectField");
		fieldDaysSupervisor.setEnabled(enableSupervisorReminder.isSelected());
		gridCampReminderLeft.add(fieldDaysSupervisor);

		incDetailsSupervisor = new CheckBox(Messages.getString("campaign.notification.includedetails"));
		incDetailsSupervisor.setStyleName("display-label-bold");
		incDetailsSupervisor.setEnabled(enableSupervisorReminder.isSelected());
		incDetailsSupervisor.setSelected(false);

		gridCampReminder.add(gridCampReminderLeft);
		gridCampReminder.add(incDetailsSupervisor);
		groupCampReminder.add(enRowCampReminder);
		groupCampReminder.add(gridCampReminder);
		column.add(groupCampReminder);

		// Notifica campagna continuativa
		Group groupContinuousCamp = new Group(true);
		groupContinuousCamp.setStyleName("DefaultGroup");
		groupContinuousCamp.setTitle(Messages.getString("campaign.notification.continuouscamp"));

		Grid gridContinuousCamp = new Grid(2);
		gridContinuousCamp.setColumnWidth(0, new Extent(75, Extent.PERCENT));
		gridContinuousCamp.setColumnWidth(1, new Extent(25, Extent.PERCENT));
		Row enRowContinuousCamp = new Row();

		Grid gridContinuousCampLeft = new Grid(2);
		gridContinuousCampLeft.setColumnWidth(0, new Extent(20, Extent.PERCENT));

		Row rowContinuousCamp = new Row();
		rowContinuousCamp.setSpacing(true);
		// The continuous campaign group has only a template, a sample button and include-details;
		// it has no day or percent selects.
		enableContinuousReminder = new CheckBox(Messages.getString("campaign.notification.enable"));
		enableContinuousReminder.setStyleName("display-label-bold");
		enableContinuousReminder.setActionCommand("NOTIFICATION_CONTINUOUS");
		enableContinuousReminder.addActionListener(this.selectFieldEvent, true);
		enRowContinuousCamp.add(enableContinuousReminder);
		Label lblTemplateContinuousCamp = new Label(Messages.getString("campaign.notification.emailtemplate"));
		lblTemplateContinuousCamp.setStyleName("display-label-bold");
		gridContinuousCampLeft.add(lblTemplateContinuousCamp);
		fieldTemplateContinuousCamp = new SelectField();
		fieldTemplateContinuousCamp.setTrackEdits(true);
		fieldTemplateContinuousCamp.setWidth(300.0F, Sizeable.Unit.PIXELS);
		fieldTemplateContinuousCamp.setStyleName("Default.SelectField");
		fieldTemplateContinuousCamp.setActionCommand("NOTIFICATION_CONTINUOUS");
		fieldTemplateContinuousCamp.addActionListener(this.selectFieldEvent);
		fieldTemplateContinuousCamp.setEnabled(enableContinuousReminder.isSelected());
		rowContinuousCamp.add(fieldTemplateContinuousCamp);
		sampleContinuousCamp = new Button(Messages.getString("campaign.notification.sample"));
		sampleContinuousCamp.setStyleName("Icon-Button-TextOnly");
		sampleContinuousCamp.setEnabled(enableContinuousReminder.isSelected());
		sampleContinuousCamp.setActionCommand(SAMPLE_CONTINUOUS_CAMPAIGN);
		sampleContinuousCamp.addActionListener(this.selectFieldEvent);
		rowContinuousCamp.add(sampleContinuousCamp);

		gridContinuousCampLeft.add(rowContinuousCamp);

		incDetailsContinuous = new CheckBox(Messages.getString("campaign.notification.includedetails"));
		incDetailsContinuous.setStyleName("display-label-bold");
		incDetailsContinuous.setEnabled(enableContinuousReminder.isSelected());
		incDetailsContinuous.setSelected(false);

		gridContinuousCamp.add(gridContinuousCampLeft);
		gridContinuousCamp.add(incDetailsContinuous);
		groupContinuousCamp.add(enRowContinuousCamp);
		groupContinuousCamp.add(gridContinuousCamp);
		column.add(groupContinuousCamp);

		// Notifica richiesta di redirect
		Group groupRedirectCamp = new Group(true);
		groupRedirectCamp.setStyleName("DefaultGroup");
		groupRedirectCamp.setTitle(Messages.getString("campaign.notification.redirect"));

		Grid gridRedirectCamp = new Grid(2);
		gridRedirectCamp.setColumnWidth(0, new Extent(75, Extent.PERCENT));
		gridRedirectCamp.setColumnWidth(1, new Extent(25, Extent.PERCENT));
		Row enRowRedirectCamp = new Row();

		Grid gridRedirectCampLeft = new Grid(2);
		gridRedirectCampLeft.setColumnWidth(0, new Extent(20, Extent.PERCENT));

		Row rowRedirectCamp = new Row();
		rowRedirectCamp.setSpacing(true);
		// The redirect group has the same shape as the continuous one: template, sample button and
		// include-details only.
		enableRedirectNotification = new CheckBox(Messages.getString("campaign.notification.enable"));
		enableRedirectNotification.setStyleName("display-label-bold");
		enableRedirectNotification.setActionCommand("NOTIFICATION_REDIRECT");
		enableRedirectNotification.addActionListener(this.selectFieldEvent, true);
		enRowRedirectCamp.add(enableRedirectNotification);
		Label lblTemplateRedirectCamp = new Label(Messages.getString("campaign.notification.emailtemplate"));
		lblTemplateRedirectCamp.setStyleName("display-label-bold");
		gridRedirectCampLeft.add(lblTemplateRedirectCamp);
		fieldTemplateRedirect = new SelectField();
		fieldTemplateRedirect.setTrackEdits(true);
		fieldTemplateRedirect.setWidth(300.0F, Sizeable.Unit.PIXELS);
		fieldTemplateRedirect.setStyleName("Default.SelectField");
		fieldTemplateRedirect.setActionCommand("NOTIFICATION_REDIRECT");
		fieldTemplateRedirect.addActionListener(this.selectFieldEvent);
		fieldTemplateRedirect.setEnabled(enableRedirectNotification.isSelected());
		rowRedirectCamp.add(fieldTemplateRedirect);
		sampleRedirectCamp = new Button(Messages.getString("campaign.notification.sample"));
		sampleRedirectCamp.setStyleName("Icon-Button-TextOnly");
		sampleRedirectCamp.setEnabled(enableRedirectNotification.isSelected());
		sampleRedirectCamp.setActionCommand(SAMPLE_REDIRECT);
		sampleRedirectCamp.addActionListener(this.selectFieldEvent);
		rowRedirectCamp.add(sampleRedirectCamp);

		gridRedirectCampLeft.add(rowRedirectCamp);

		incDetailsRedirect = new CheckBox(Messages.getString("campaign.notification.includedetails"));
		incDetailsRedirect.setStyleName("display-label-bold");
		incDetailsRedirect.setEnabled(enableRedirectNotification.isSelected());
		incDetailsRedirect.setSelected(false);

		gridRedirectCamp.add(gridRedirectCampLeft);
		gridRedirectCamp.add(incDetailsRedirect);
		groupRedirectCamp.add(enRowRedirectCamp);
		groupRedirectCamp.add(gridRedirectCamp);
		column.add(groupRedirectCamp);

		// getTemplates is called once and also refills `templates`. Sharing one model across the
		// six selects keeps a given index naming the same template in each of them and in
		// `templates`.
		DefaultListModel templateModel = this.getTemplates();
		this.fieldTemplateSupervisor.setModel(templateModel);
		// Index 0 is the blank entry, so each template select starts with no template chosen.
		this.fieldTemplateSupervisor.setSelectedIndex(0);
		this.fieldTemplateCampStart.setModel(templateModel);
		this.fieldTemplateCampStart.setSelectedIndex(0);
		this.fieldTemplateActvtReminder.setModel(templateModel);
		this.fieldTemplateActvtReminder.setSelectedIndex(0);
		this.fieldTemplateCampEnd.setModel(templateModel);
		this.fieldTemplateCampEnd.setSelectedIndex(0);
		this.fieldTemplateContinuousCamp.setModel(templateModel);
		this.fieldTemplateContinuousCamp.setSelectedIndex(0);
		this.fieldTemplateRedirect.setModel(templateModel);
		this.fieldTemplateRedirect.setSelectedIndex(0);

		// getDays is called once per field, so each days select gets its own model instance rather
		// than a shared one.
		this.fieldDaysSupervisor.setModel(getDays());
		this.fieldDaysSupervisor.setSelectedIndex(0);
		this.fieldPercentActvtReminder.setModel(getPercentage());
		this.fieldPercentActvtReminder.setSelectedIndex(0);
		this.fieldDaysActvtReminder.setModel(getDays());
		this.fieldDaysActvtReminder.setSelectedIndex(0);
		this.fieldDaysCampEnd.setModel(getDays());
		this.fieldDaysCampEnd.setSelectedIndex(0);

		AssignListenerUtil.addListeners(column);
		return column;
	}

	// Function che legge i valori dalle proprieta' della campagna e fa il bind
	// con la grafica
	private void viewAttestationNotification() {
		// With no bean set, the widgets keep their current state.
		if (this.attestationBean == null)
			return;

		if (attestationProps != null) {
			// Only the blank entry exists, or loading failed, so every enable box is unticked and
			// nothing else is touched. A stored "1" flag is not shown in this case.
			if (this.templates.size() <= 1) {
				this.enableSupervisorReminder.setSelected(false);
				this.enableStartReminder.setSelected(false);
				this.enableActvtReminder.setSelected(false);
				this.enableEndReminder.setSelected(false);
				this.enableContinuousReminder.setSelected(false);
				this.enableRedirectNotification.setSelected(false);
				return;
			}
			// The sample button check reads the select's current item, which still holds the value
			// from before this call; the stored template is applied after the branch.
			AttestationPropBean notifySupervisor = attestationProps.get("NOTIFICATION_REMINDER_SUPERVISOR");
			if (manageCheckBox(notifySupervisor, enableSupervisorReminder)) {
				this.fieldTemplateSupervisor.setEnabled(true);
				String tName = (String) fieldTemplateSupervisor.getSelectedItem();
				if (tName != null && !tName.equals("")) {
					this.sampleSupervisor.setEnabled(true);
				} else {
					this.sampleSupervisor.setEnabled(false);
				}
				this.fieldDaysSupervisor.setEnabled(true);
				this.incDetailsSupervisor.setEnabled(true);
			} else {
				this.fieldTemplateSupervisor.setEnabled(false);
				this.sampleSupervisor.setEnabled(false);
				this.fieldDaysSupervisor.setEnabled(false);
				this.incDetailsSupervisor.setEnabled(false);
			}
			// Template, days and info are applied whatever the enable flag is, so a disabled group
			// still shows its saved values.
			manageSelectfield(attestationProps.get("NOTIFICATION_REMINDER_SUPERVISOR_TEMPLATE"),
					fieldTemplateSupervisor);
			manageSelectfield(attestationProps.get("NOTIFICATION_REMINDER_SUPERVISOR_BEFORE"),
					fieldDaysSupervisor);
			manageCheckBox(attestationProps.get("NOTIFICATION_REMINDER_SUPERVISOR_INFO"), incDetailsSupervisor);

			AttestationPropBean notifyStart = attestationProps.get("NOTIFICATION_STARTED_REVIEWER");
			if (manageCheckBox(notifyStart, enableStartReminder)) {
				this.fieldTemplateCampStart.setEnabled(true);

				String tName = (String) fieldTemplateCampStart.getSelectedItem();
				if (tName != null && !tName.equals("")) {
					this.sampleCampStart.setEnabled(true);
				} else {
					this.sampleCampStart.setEnabled(false);
				}
				this.incDetailsStart.setEnabled(true);
				// Template and info are applied here and again just after the branch. Only the
				// second pair runs when the flag is off.
				manageSelectfield(attestationProps.get("NOTIFICATION_STARTED_REVIEWER_TEMPLATE"),
						fieldTemplateCampStart);
				manageCheckBox(attestationProps.get("NOTIFICATION_STARTED_REVIEWER_INFO"), incDetailsStart);
			} else {
				this.fieldTemplateCampStart.setEnabled(false);
				this.sampleCampStart.setEnabled(false);
				this.incDetailsStart.setEnabled(false);
			}
			manageSelectfield(attestationProps.get("NOTIFICATION_STARTED_REVIEWER_TEMPLATE"), fieldTemplateCampStart);
			manageCheckBox(attestationProps.get("NOTIFICATION_STARTED_REVIEWER_INFO"), incDetailsStart);

			AttestationPropBean notifyActvt = attestationProps.get("NOTIFICATION_REMINDER_REVIEWER");
			if (manageCheckBox(notifyActvt, enableActvtReminder)) {
				this.fieldTemplateActvtReminder.setEnabled(true);
				String tName = (String) this.fieldTemplateActvtReminder.getSelectedItem();
				if (tName != null && !tName.equals("")) {
					this.sampleActvtReminder.setEnabled(true);
				} else {
					this.sampleActvtReminder.setEnabled(false);
				}
				this.fieldDaysActvtReminder.setEnabled(true);
				this.fieldPercentActvtReminder.setEnabled(true);
				this.incDetailsActvt.setEnabled(true);
			} else {
				this.fieldTemplateActvtReminder.setEnabled(false);
				this.sampleActvtReminder.setEnabled(false);
				this.fieldDaysActvtReminder.setEnabled(false);
				this.fieldPercentActvtReminder.setEnabled(false);
				this.incDetailsActvt.setEnabled(false);
			}
			manageSelectfield(attestationProps.get("NOTIFICATION_REMINDER_REVIEWER_TEMPLATE"),
					fieldTemplateActvtReminder);
			manageSelectfield(attestationProps.get("NOTIFICATION_REMINDER_REVIEWER_BEFORE"),
					fieldDaysActvtReminder);
			// The true argument converts the stored percent text to the RTL display form before
			// matching it against the select's items.
			manageSelectfield(attestationProps.get("NOTIFICATION_REMINDER_REVIEWER_PERCENT"),
					fieldPercentActvtReminder, true);
			manageCheckBox(attestationProps.get("NOTIFICATION_REMINDER_REVIEWER_INFO"), incDetailsActvt);

			AttestationPropBean notifyEnd = attestationProps.get("NOTIFICATION_END_REVIEWER");
			if (manageCheckBox(notifyEnd, enableEndReminder)) {
				this.fieldTemplateCampEnd.setEnabled(true);

				String tName = (String) fieldTemplateCampEnd.getSelectedItem();
				if (tName != null && !tName.equals("")) {
					this.sampleCampEnd.setEnabled(true);
				} else {
					this.sampleCampEnd.setEnabled(false);
				}
				this.fieldDaysCampEnd.setEnabled(true);
				this.incDetailsEnd.setEnabled(true);
			} else {
				this.fieldTemplateCampEnd.setEnabled(false);
				this.sampleCampEnd.setEnabled(false);
				this.fieldDaysCampEnd.setEnabled(false);
				this.incDetailsEnd.setEnabled(false);
			}
			// A missing END_REVIEWER_BEFORE property resets the days select to index 0, which is
			// "1".
			manageSelectfield(attestationProps.get("NOTIFICATION_END_REVIEWER_TEMPLATE"), fieldTemplateCampEnd);
			manageSelectfield(attestationProps.get("NOTIFICATION_END_REVIEWER_BEFORE"), fieldDaysCampEnd);
			manageCheckBox(attestationProps.get("NOTIFICATION_END_REVIEWER_INFO"), incDetailsEnd);

			AttestationPropBean notifyContinuous = attestationProps.get("NOTIFICATION_CONTINUOUS");
			if (manageCheckBox(notifyContinuous, enableContinuousReminder)) {
				this.fieldTemplateContinuousCamp.setEnabled(true);

				String tName = (String) fieldTemplateContinuousCamp.getSelectedItem();
				if (tName != null && !tName.equals("")) {
					this.sampleContinuousCamp.setEnabled(true);
				} else {
					this.sampleContinuousCamp.setEnabled(false);
				}
				this.incDetailsContinuous.setEnabled(true);
			} else {
				this.fieldTemplateContinuousCamp.setEnabled(false);
				this.sampleContinuousCamp.setEnabled(false);
				this.incDetailsContinuous.setEnabled(false);
			}
			// The continuous and redirect groups store only a template and an info flag, so only
			// those two are applied.
			manageSelectfield(attestationProps.get("NOTIFICATION_CONTINUOUS_TEMPLATE"),
					fieldTemplateContinuousCamp);
			manageCheckBox(attestationProps.get("NOTIFICATION_CONTINUOUS_INFO"), incDetailsContinuous);

			AttestationPropBean notifyRedirect = attestationProps.get("NOTIFICATION_REDIRECT");
			if (manageCheckBox(notifyRedirect, enableRedirectNotification)) {
				this.fieldTemplateRedirect.setEnabled(true);

				String tName = (String) fieldTemplateRedirect.getSelectedItem();
				if (tName != null && !tName.equals("")) {
					this.sampleRedirectCamp.setEnabled(true);
				} else {
					this.sampleRedirectCamp.setEnabled(false);
				}
				this.incDetailsRedirect.setEnabled(true);
			} else {
				this.fieldTemplateRedirect.setEnabled(false);
				this.sampleRedirectCamp.setEnabled(false);
				this.incDetailsRedirect.setEnabled(false);
			}
			manageSelectfield(attestationProps.get("NOTIFICATION_REDIRECT_TEMPLATE"), fieldTemplateRedirect);
			manageCheckBox(attestationProps.get("NOTIFICATION_REDIRECT_INFO"), incDetailsRedirect);
		}
	}

	// Function che gestisce la comboBox di selezione dei campi in lettura da DB -
	// La prima riga e' vuota quindi selezionabile
	private void manageSelectfield(AttestationPropBean attProp, SelectField selectField) {
		// Overload for non-percent fields: no locale conversion is applied.
		manageSelectfield(attProp, selectField, false);
	}

	/**
	 * Selects the item equal to the stored string. A missing property or null value falls back to
	 * index 0, which is blank for templates, "1" for days and 5 percent for percentages. For a
	 * percentage in an RTL locale, the stored text is first converted with
	 * BIDIUtils.adjustPercentsStr, the counterpart of the normalizePercentStr call used when
	 * saving. Example: stored "25 %" in a left-to-right locale selects the item "25 %" unchanged.
	 */
	private void manageSelectfield(AttestationPropBean attProp, SelectField selectField, boolean isPercent) {
		if (attProp != null && attProp.getValue() != null) {
			String valueStr = attProp.getValue();
			if (isPercent && BIDIUtils.isRTLLocale(ctrl.getLocale()))
				valueStr = BIDIUtils.adjustPercentsStr(valueStr, ctrl.getLocale());
			selectField.setSelectedItem(valueStr);
		} else {
			selectField.setSelectedIndex(0);
		}
	}

	// Function che gestisce le checkbox - tiene conto di impostazione grafica
	// corretta
	private boolean manageCheckBox(AttestationPropBean attProp, CheckBox checkBox) {
		if (attProp != null && attProp.getValue() != null && attProp.getValue().equals("1")) {
			checkBox.setSelected(true);
			return true;
		} else {
			checkBox.setSelected(false);
			return false;
		}
	}

	// Activity listener pulsante di salvataggio e annulla
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -6931419223688920850L;

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			ArrayList toSave;
			BeanList<AttestationPropBean> propBean;
			if (command.equals("salva")) {
				// Salva i dati
				toSave = new ArrayList(3);
				propBean = new BeanList<AttestationPropBean>();

				// Each adder appends its group's detail properties first and its on/off flag last,
				// so the list order follows these calls.
				addSupervisorPropBean(propBean);
				addStartPropBean(propBean);
				addActvtPropBean(propBean);
				addEndPropBean(propBean);
				addContinuousPropBean(propBean);
				addRedirectPropBean(propBean);

				// Checked only after all six groups, so several groups missing a template produce
				// a single dialog. The save still goes ahead with those groups switched off.
				// Example: start ticked with a blank template leaves only
				// NOTIFICATION_STARTED_REVIEWER = "0" for that group.
				if (templateMissing) {
					Util.showMessageDialog(Messages.getString("campaign.notification.emailtemplate.missing"));
				}
				// Reset so the next save starts without a stale flag.
				templateMissing = false;

				toSave.add(attestationBean);
				toSave.add(propBean);

				ctrl.execute("saveCampaign", toSave);
			} else if (command.equals("annulla")) {
				// cancel() is inherited from the base pane; none of the state in this class is
				// changed here.
				cancel();
			}
		}
	};

	// Gestione notifiche di cambiamento informazioni per ri-disegnare l'area
	// grafica della campagna
	private ActionListener selectFieldEvent = new ActionListener() {
		private static final long serialVersionUID = -8643376718774681937L;

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			String tName;
			// Also reached when the supervisor template selection changes, so the sample button
			// follows the newly chosen name.
			if (command.equals("NOTIFICATION_REMINDER_SUPERVISOR")) {
				if (enableSupervisorReminder.isSelected()) {
					// Refuses to switch on a notification when the only template is the blank one:
					// it unticks the box and shows a dialog before any widget is enabled.
					if (templates.size() <= 1) {
						enableSupervisorReminder.setSelected(false);
						Util.showMessageDialog(Messages.getString("campaign.notification.emailtemplate.empty"));
						return;
					}

					fieldTemplateSupervisor.setEnabled(true);

					tName = (String) fieldTemplateSupervisor.getSelectedItem();
					// The sample button is enabled only when a non-blank template name is
					// selected. Null and "" both leave it disabled.
					if (tName != null && !tName.equals("")) {
						sampleSupervisor.setEnabled(true);
					} else {
						sampleSupervisor.setEnabled(false);
					}

					fieldDaysSupervisor.setEnabled(true);
					incDetailsSupervisor.setEnabled(true);
				} else {
					fieldTemplateSupervisor.setEnabled(false);
					sampleSupervisor.setEnabled(false);
					fieldDaysSupervisor.setEnabled(false);
					incDetailsSupervisor.setEnabled(false);
				}
				return;
			}

			// Same rules for the start notification, which has no days select.
			if (command.equals("NOTIFICATION_STARTED_REVIEWER")) {
				if (enableStartReminder.isSelected()) {
					if (templates.size() <= 1) {
						enableStartReminder.setSelected(false);
						Util.showMessageDialog(Messages.getString("campaign.notification.emailtemplate.empty"));
						return;
					}
					fieldTemplateCampStart.setEnabled(true);
					incDetailsStart.setEnabled(true);
					tName = (String) fieldTemplateCampStart.getSelectedItem();
					if (tName != null && !tName.equals("")) {
						sampleCampStart.setEnabled(true);
					} else {
						sampleCampStart.setEnabled(false);
					}
				} else {
					fieldTemplateCampStart.setEnabled(false);
					incDetailsStart.setEnabled(false);
					sampleCampStart.setEnabled(false);
				}
				return;
			}

			// The activity reminder branch also toggles both the days and percentage selects.
			if (command.equals("NOTIFICATION_REMINDER_REVIEWER")) {
				if (enableActvtReminder.isSelected()) {
					if (templates.size() <= 1) {
						enableActvtReminder.setSelected(false);
						Util.showMessageDialog(Messages.getString("campaign.notification.emailtemplate.empty"));
						return;
					}

					fieldTemplateActvtReminder.setEnabled(true);
					fieldDaysActvtReminder.setEnabled(true);
					fieldPercentActvtReminder.setEnabled(true);
					incDetailsActvt.setEnabled(true);

					tName = (String) fieldTemplateActvtReminder.getSelectedItem();
					if (tName != null && !tName.equals("")) {
						sampleActvtReminder.setEnabled(true);
					} else {
						sampleActvtReminder.setEnabled(false);
					}
				} else {
					fieldTemplateActvtReminder.setEnabled(false);
					fieldDaysActvtReminder.setEnabled(false);
					fieldPercentActvtReminder.setEnabled(false);
					incDetailsActvt.setEnabled(false);
					sampleActvtReminder.setEnabled(false);
				}
				return;
			}

			// The end notification branch also toggles its days-before select.
			if (command.equals("NOTIFICATION_END_REVIEWER")) {
				if (enableEndReminder.isSelected()) {
					if (templates.size() <= 1) {
						enableEndReminder.setSelected(false);
						Util.showMessageDialog(Messages.getString("campaign.notification.emailtemplate.empty"));
						return;
					}
					fieldTemplateCampEnd.setEnabled(true);
					fieldDaysCampEnd.setEnabled(true);
					incDetailsEnd.setEnabled(true);

					tName = (String) fieldTemplateCampEnd.getSelectedItem();
					if (tName != null && !tName.equals("")) {
						sampleCampEnd.setEnabled(true);
					} else {
						sampleCampEnd.setEnabled(false);
					}
				} else {
					fieldTemplateCampEnd.setEnabled(false);
					fieldDaysCampEnd.setEnabled(false);
					incDetailsEnd.setEnabled(false);
					sampleCampEnd.setEnabled(false);
				}
				return;
			}

			// Same rules for the continuous campaign, which has only template, sample and info
			// widgets.
			if (command.equals("NOTIFICATION_CONTINUOUS")) {
				if (enableContinuousReminder.isSelected()) {
					if (templates.size() <= 1) {
						enableContinuousReminder.setSelected(false);
						Util.showMessageDialog(Messages.getString("campaign.notification.emailtemplate.empty"));
						return;
					}
					fieldTemplateContinuousCamp.setEnabled(true);
					incDetailsContinuous.setEnabled(true);
					tName = (String) fieldTemplateContinuousCamp.getSelectedItem();
					if (tName != null && !tName.equals("")) {
						sampleContinuousCamp.setEnabled(true);
					} else {
						sampleContinuousCamp.setEnabled(false);
					}
				} else {
					fieldTemplateContinuousCamp.setEnabled(false);
					incDetailsContinuous.setEnabled(false);
					sampleContinuousCamp.setEnabled(false);
				}
				return;
			}

			// Same rules for the redirect notification.
			if (command.equals("NOTIFICATION_REDIRECT")) {
				if (enableRedirectNotification.isSelected()) {
					if (templates.size() <= 1) {
						enableRedirectNotification.setSelected(false);
						Util.showMessageDialog(Messages.getString("campaign.notification.emailtemplate.empty"));
						return;
					}
					fieldTemplateRedirect.setEnabled(true);
					incDetailsRedirect.setEnabled(true);
					tName = (String) fieldTemplateRedirect.getSelectedItem();
					if (tName != null && !tName.equals("")) {
						sampleRedirectCamp.setEnabled(true);
					} else {
						sampleRedirectCamp.setEnabled(false);
					}
				} else {
					fieldTemplateRedirect.setEnabled(false);
					incDetailsRedirect.setEnabled(false);
					sampleRedirectCamp.setEnabled(false);
				}
				return;
			}

			// Opens a preview of whichever template is selected. showTemplateDetail does nothing
			// for a null or blank name.
			if (command.equals(SAMPLE_CAMPAIGN_SUPERVISOR)) {
				tName = (String) fieldTemplateSupervisor.getSelectedItem();
				showTemplateDetail(tName);
			}

			if (command.equals(SAMPLE_CAMPAIGN_START)) {
				tName = (String) fieldTemplateCampStart.getSelectedItem();
				showTemplateDetail(tName);
			}

			if (command.equals(SAMPLE_ACTVT_REMINDER)) {
				tName = (String) fieldTemplateActvtReminder.getSelectedItem();
				showTemplateDetail(tName);
			}

			if (command.equals(SAMPLE_CAMPAIGN_END)) {
				tName = (String) fieldTemplateCampEnd.getSelectedItem();
				showTemplateDetail(tName);
			}

			if (command.equals(SAMPLE_CONTINUOUS_CAMPAIGN)) {
				tName = (String) fieldTemplateContinuousCamp.getSelectedItem();
				showTemplateDetail(tName);
			}

			if (command.equals(SAMPLE_REDIRECT)) {
				tName = (String) fieldTemplateRedirect.getSelectedItem();
				showTemplateDetail(tName);
			}
		}
	};

	// Function che aggiunge le proprieta' delle notifiche
	private void addSupervisorPropBean(BeanList<AttestationPropBean> pList) {
		if (enableSupervisorReminder.isSelected()) {
			String tName = (String) fieldTemplateSupervisor.getSelectedItem();
			if (templates == null || templates.size() <= 1 || tName.equals("")) {
				enableSupervisorReminder.setSelected(false);
				templateMissing = true;
			} else {
				pList.add(new AttestationPropBean("NOTIFICATION_REMINDER_SUPERVISOR_TEMPLATE",
						templates.get(fieldTemplateSupervisor.getSelectedIndex()).getName()));
				pList.add(new AttestationPropBean("NOTIFICATION_REMINDER_SUPERVISOR_BEFORE",
						(String) fieldDaysSupervisor.getSelectedItem()));
				pList.add(new AttestationPropBean("NOTIFICATION_REMINDER_SUPERVISOR_INFO",
						incDetailsSupervisor.isSelected() ? "1" : "0"));
			}
		}
		// Added after any untick above, so the saved flag always matches the box as it stands
		// after validation.
		pList.add(new AttestationPropBean("NOTIFICATION_REMINDER_SUPERVISOR", enableSupervisorReminder.isSelected()? "1" : "0"));
	}

	/**
	 * Like the supervisor adder, but it writes only TEMPLATE and INFO because the start group has
	 * no days select.
	 */
	private void addStartPropBean(BeanList<AttestationPropBean> pList) {
		if (enableStartReminder.isSelected()) {
			String tName = (String) fieldTemplateCampStart.getSelectedItem();
			if (templates == null || templates.size() <= 1 || tName.equals("")) {
				enableStartReminder.setSelected(false);
				templateMissing = true;
			} else {
				pList.add(new AttestationPropBean("NOTIFICATION_STARTED_REVIEWER_TEMPLATE",
						templates.get(fieldTemplateCampStart.getSelectedIndex()).getName()));
				pList.add(new AttestationPropBean("NOTIFICATION_STARTED_REVIEWER_INFO",
						incDetailsStart.isSelected() ? "1" : "0"));
			}
		}
		pList.add(new AttestationPropBean("NOTIFICATION_STARTED_REVIEWER", enableStartReminder.isSelected()? "1" : "0"));
	}

	/**
	 * Activity reminder adder. It writes TEMPLATE, INFO, BEFORE and PERCENT when valid, and the
	 * enable flag always.
	 */
	private void addActvtPropBean(BeanList<AttestationPropBean> pList) {
		if (enableActvtReminder.isSelected()) {
			String tName = (String) fieldTemplateActvtReminder.getSelectedItem();
			if (templates == null || templates.size() <= 1 || tName.equals("")) {
				enableActvtReminder.setSelected(false);
				templateMissing = true;
			} else {
				pList.add(new AttestationPropBean("NOTIFICATION_REMINDER_REVIEWER_TEMPLATE",
						templates.get(fieldTemplateActvtReminder.getSelectedIndex()).getName()));
				pList.add(new AttestationPropBean("NOTIFICATION_REMINDER_REVIEWER_INFO",
						incDetailsActvt.isSelected() ? "1" : "0"));
				pList.add(new AttestationPropBean("NOTIFICATION_REMINDER_REVIEWER_BEFORE",
						(String) fieldDaysActvtReminder.getSelectedItem()));
				// The percent is stored as its displayed text, for example "25 %", or "% 25" for
				// Turkish. Only RTL locales are normalised first, here using the component's own
				// getLocale().
				String percentActvtReminderStr = (String) fieldPercentActvtReminder.getSelectedItem();
				if (BIDIUtils.isRTLLocale(getLocale()))
					percentActvtReminderStr = BIDIUtils.normalizePercentStr(percentActvtReminderStr, getLocale());
				pList.add(new AttestationPropBean("NOTIFICATION_REMINDER_REVIEWER_PERCENT",
						percentActvtReminderStr));
			}
		}
		pList.add(new AttestationPropBean("NOTIFICATION_REMINDER_REVIEWER", enableActvtReminder.isSelected()? "1" : "0"));
	}

	/**
	 * End adder. It adds the days-before value alongside TEMPLATE and INFO when valid.
	 */
	private void addEndPropBean(BeanList<AttestationPropBean> pList) {
		if (enableEndReminder.isSelected()) {
			String tName = (String) fieldTemplateCampEnd.getSelectedItem();
			if (templates == null || templates.size() <= 1 || tName.equals("")) {
				enableEndReminder.setSelected(false);
				templateMissing = true;
			} else {
				pList.add(new AttestationPropBean("NOTIFICATION_END_REVIEWER_TEMPLATE",
						templates.get(fieldTemplateCampEnd.getSelectedIndex()).getName()));
				pList.add(new AttestationPropBean("NOTIFICATION_END_REVIEWER_INFO",
						incDetailsEnd.isSelected() ? "1" : "0"));
				pList.add(new AttestationPropBean("NOTIFICATION_END_REVIEWER_BEFORE",
						(String) fieldDaysCampEnd.getSelectedItem()));
			}
		}
		pList.add(new AttestationPropBean("NOTIFICATION_END_REVIEWER", enableEndReminder.isSelected()? "1" : "0"));
	}

	/**
	 * Continuous adder. It writes only TEMPLATE and INFO when valid, and the flag always.
	 */
	private void addContinuousPropBean(BeanList<AttestationPropBean> pList) {
		if (enableContinuousReminder.isSelected()) {
			String tName = (String) fieldTemplateContinuousCamp.getSelectedItem();
			if (templates == null || templates.size() <= 1 || tName.equals("")) {
				enableContinuousReminder.setSelected(false);
				templateMissing = true;
			} else {
				pList.add(new AttestationPropBean("NOTIFICATION_CONTINUOUS_TEMPLATE",
						templates.get(fieldTemplateContinuousCamp.getSelectedIndex()).getName()));
				pList.add(new AttestationPropBean("NOTIFICATION_CONTINUOUS_INFO",
						incDetailsContinuous.isSelected() ? "1" : "0"));
			}
		}
		pList.add(new AttestationPropBean("NOTIFICATION_CONTINUOUS", enableContinuousReminder.isSelected()? "1" : "0"));
	}

	/**
	 * Redirect adder. It follows the same pattern as the continuous one.
	 */
	private void addRedirectPropBean(BeanList<AttestationPropBean> pList) {
		if (enableRedirectNotification.isSelected()) {
			String tName = (String) fieldTemplateRedirect.getSelectedItem();
			if (templates == null || templates.size() <= 1 || tName.equals("")) {
				enableRedirectNotification.setSelected(false);
				templateMissing = true;
			} else {
				pList.add(new AttestationPropBean("NOTIFICATION_REDIRECT_TEMPLATE",
						templates.get(fieldTemplateRedirect.getSelectedIndex()).getName()));
				pList.add(new AttestationPropBean("NOTIFICATION_REDIRECT_INFO",
						incDetailsRedirect.isSelected() ? "1" : "0"));
			}
		}
		pList.add(new AttestationPropBean("NOTIFICATION_REDIRECT", enableRedirectNotification.isSelected()? "1" : "0"));
	}

	// Function che mostra il testo del template selezionato
	private void showTemplateDetail(String tName) {
		if (tName != null && !tName.equals("")) {
			MdEmailTemplate mdEmail = new MdEmailTemplate();
			EmailTemplateBean emailBean = new EmailTemplateBean();
			emailBean.setName(tName);
			try {
				emailBean = mdEmail.findTemplateLocalized(emailBean, Console.getApp().getLocale());
				if (TemplateUtil.isEmptyTemplate(emailBean))
					emailBean = mdEmail.findTemplateLocalized(emailBean, null);
			} catch (ExceptionConsole ec) {
				Util.showExceptionDialog(ec);
				return;
			}
			if (emailBean.getEmailBody() == null || emailBean.getEmailBody().isEmpty()) {
				HTMLViewer.viewHtml(tName, "");
			} else {
				HTMLViewer.viewHtml(tName, emailBean.getEmailBody().getMessage());
			}
		}
	}

	// Function che crea le tipologie di percentuale per il reminder
	private DefaultListModel getPercentage() {
		String[] types = new String[20];
		Locale locale = ctrl.getLocale();
		for (int i = 0; i < 20; i++) {
			if (locale != null && locale.getLanguage().equalsIgnoreCase("tr")) {
				types[i] = "% " + ((i + 1) * 5);
			} else {
				types[i] = ((i + 1) * 5) + " %";
			}
		}
		if (BIDIUtils.isRTLLocale(ctrl.getLocale()))
			types = BIDIUtils.adjustPercentsArr(types, ctrl.getLocale());
		DefaultListModel lm = new DefaultListModel(types);
		return lm;
	}

	// Function che crea l'elenco dei giorni selezionabili (da 1 a 31)
	private DefaultListModel getDays() {
		String[] types = new String[31];
		for (int i = 0; i <= 30; i++) {
			types[i] = Integer.toString(i + 1);
		}
		DefaultListModel lm = new DefaultListModel(types);
		return lm;
	}

	// Function che carica i template email disponibili - il primo elemento e'
	// vuoto
	private DefaultListModel getTemplates() {
		String[] types = new String[0];
		this.templates = new BeanList<EmailTemplateBean>();
		MdEmailTemplate mdEmail = new MdEmailTemplate();
		BeanList<EmailTemplateBean> emailBeans = new BeanList<EmailTemplateBean>();
		EmailTemplateBean empty = new EmailTemplateBean();
		empty.setName("");
		emailBeans.add(empty);
		try {
			emailBeans.addAll(mdEmail.find(new EmailTemplateBean(), new Paging()));
			// The blank bean was added before addAll, so once find succeeds the list holds at
			// least one entry and this loop runs.
			if (emailBeans != null && !emailBeans.isEmpty()) {
				types = new String[emailBeans.size()];
				for (int i = 0; i < emailBeans.size(); i++) {
					types[i] = emailBeans.get(i).getName();
					this.templates.add(emailBeans.get(i));
				}
			}
		} catch (Exception e) {
			if (e instanceof ExceptionConsole)
				Util.showExceptionDialog((ExceptionConsole) e);
			else
				Util.showMessageDialog(e.toString());
		}

		DefaultListModel lm = new DefaultListModel(types);
		return lm;
	}

	/**
	 * Public entry point that changes only the six sample buttons. It does nothing while
	 * isEnabled() is true or when the property map is null. Unlike setEnabled and isEditableMode,
	 * it ignores what the template selects currently show.
	 */
	public void setViewMode() {
		// This applies only while the pane is disabled. Sample buttons follow the template names
		// stored in the properties rather than the select fields. Each of the six TEMPLATE keys
		// is read from the map, and a missing key counts as no template.
		if (!isEnabled())
			if (this.attestationProps != null) {
				String tName = storedTemplateName("NOTIFICATION_REMINDER_REVIEWER_TEMPLATE");
				if (tName != null && !tName.equals("")) {
					this.sampleActvtReminder.setEnabled(true);
				} else {
					this.sampleActvtReminder.setEnabled(false);
				}
				tName = storedTemplateName("NOTIFICATION_END_REVIEWER_TEMPLATE");
				if (tName != null && !tName.equals("")) {
					this.sampleCampEnd.setEnabled(true);
				} else {
					this.sampleCampEnd.setEnabled(false);
				}
				tName = storedTemplateName("NOTIFICATION_STARTED_REVIEWER_TEMPLATE");
				if (tName != null && !tName.equals("")) {
					this.sampleCampStart.setEnabled(true);
				} else {
					this.sampleCampStart.setEnabled(false);
				}
				tName = storedTemplateName("NOTIFICATION_CONTINUOUS_TEMPLATE");
				if (tName != null && !tName.equals("")) {
					this.sampleContinuousCamp.setEnabled(true);
				} else {
					this.sampleContinuousCamp.setEnabled(false);
				}
				tName = storedTemplateName("NOTIFICATION_REDIRECT_TEMPLATE");
				if (tName != null && !tName.equals("")) {
					this.sampleRedirectCamp.setEnabled(true);
				} else {
					this.sampleRedirectCamp.setEnabled(false);
				}
				tName = storedTemplateName("NOTIFICATION_REMINDER_SUPERVISOR_TEMPLATE");
				if (tName != null && !tName.equals("")) {
					this.sampleSupervisor.setEnabled(true);
				} else {
					this.sampleSupervisor.setEnabled(false);
				}
			}
	}

	/**
	 * Returns null for a missing key. Otherwise it returns the raw stored value, which may itself
	 * be null or blank.
	 */
	private String storedTemplateName(String key) {
		AttestationPropBean prop = this.attestationProps.get(key);
		return prop != null ? prop.getValue() : null;
	}

	/**
	 * Casts the argument, so only an AttestationBean is accepted. Properties are loaded from
	 * storage only when the map is empty, so a map given to the three-argument constructor is
	 * kept. The widgets are not updated until refresh is called.
	 */
	public void init(AbstractBean attesationBean) {
		this.attestationBean = (AttestationBean) attesationBean;
		if (this.attestationProps == null)
			this.attestationProps = new HashMap<String, AttestationPropBean>();
		if (this.attestationProps.isEmpty())
			loadProps(this.attestationBean);
	}

	/**
	 * Starts from a new empty map, so a bean without an id, or a failed lookup, leaves the map
	 * empty rather than holding the previous campaign's values.
	 */
	private void loadProps(AttestationBean attestationBean) {
		this.attestationProps = new HashMap<String, AttestationPropBean>();
		if (attestationBean != null && attestationBean.getId() != null) {
			MdAttestation mdAttestation = new MdAttestation();
			try {
				this.attestationProps = mdAttestation.findPropertiesHM(attestationBean);
			} catch (ExceptionConsole ec) {
				Util.showExceptionDialog(ec);
			}
		}
	}

	/**
	 * Replaces both the bean and the map without loading anything, and unlike init it keeps a null
	 * map as given. refresh is still needed to show the values.
	 */
	public void initAll(AbstractBean attestationBean, HashMap<String, AttestationPropBean> attestationProperties) {
		this.attestationBean = (AttestationBean) attestationBean;
		this.attestationProps = attestationProperties;
	}

	/**
	 * Loads the current map into the widgets. For a read-only pane it then disables every input,
	 * while the sample buttons still follow their template selects.
	 */
	public void refresh() {
		viewAttestationNotification();
		if (!isEditable) {
			isEditableMode();
		}
	}

	/**
	 * Enables or disables every checkbox and select in a single step, whatever the enable boxes
	 * say. It does not call the superclass setEnabled, so only the listed widgets change. Each
	 * sample button's state is then set from its template select's current item, by the same test
	 * isEditableMode uses.
	 */
	@Override
	public void setEnabled(boolean arg0) {
		this.enableSupervisorReminder.setEnabled(arg0);
		this.enableStartReminder.setEnabled(arg0);
		this.enableActvtReminder.setEnabled(arg0);
		this.enableEndReminder.setEnabled(arg0);
		this.enableContinuousReminder.setEnabled(arg0);
		this.enableRedirectNotification.setEnabled(arg0);
		this.incDetailsSupervisor.setEnabled(arg0);
		this.incDetailsStart.setEnabled(arg0);
		this.incDetailsActvt.setEnabled(arg0);
		this.incDetailsEnd.setEnabled(arg0);
		this.incDetailsContinuous.setEnabled(arg0);
		this.incDetailsRedirect.setEnabled(arg0);
		this.fieldTemplateSupervisor.setEnabled(arg0);
		this.fieldDaysSupervisor.setEnabled(arg0);
		this.fieldTemplateCampStart.setEnabled(arg0);
		this.fieldTemplateActvtReminder.setEnabled(arg0);
		this.fieldDaysActvtReminder.setEnabled(arg0);
		this.fieldPercentActvtReminder.setEnabled(arg0);
		this.fieldTemplateCampEnd.setEnabled(arg0);
		this.fieldDaysCampEnd.setEnabled(arg0);
		this.fieldTemplateContinuousCamp.setEnabled(arg0);
		this.fieldTemplateRedirect.setEnabled(arg0);

		if (this.fieldTemplateActvtReminder.getSelectedItem() == "") {
			this.sampleActvtReminder.setEnabled(false);
		} else {
			this.sampleActvtReminder.setEnabled(true);
		}
		if (this.fieldTemplateCampEnd.getSelectedItem() == "") {
			this.sampleCampEnd.setEnabled(false);
		} else {
			this.sampleCampEnd.setEnabled(true);
		}
		if (this.fieldTemplateCampStart.getSelectedItem() == "") {
			this.sampleCampStart.setEnabled(false);
		} else {
			this.sampleCampStart.setEnabled(true);
		}
		if (this.fieldTemplateContinuousCamp.getSelectedItem() == "") {
			this.sampleContinuousCamp.setEnabled(false);
		} else {
			this.sampleContinuousCamp.setEnabled(true);
		}
		if (this.fieldTemplateRedirect.getSelectedItem() == "") {
			this.sampleRedirectCamp.setEnabled(false);
		} else {
			this.sampleRedirectCamp.setEnabled(true);
		}
		if (this.fieldTemplateSupervisor.getSelectedItem() == "") {
			this.sampleSupervisor.setEnabled(false);
		} else {
			this.sampleSupervisor.setEnabled(true);
		}
	}

	/**
	 * Swaps in a new empty bean and redraws. The property map is not cleared, so refresh shows its
	 * values again.
	 */
	public void clear() {
		this.attestationBean = new AttestationBean();
		refresh();
	}

	/**
	 * Returns the bean as held. The widget values are not written into it; they reach storage only
	 * through the property list built on save.
	 */
	public AbstractBean getModifiedBean() {
		return attestationBean;
	}

	/**
	 * Called by refresh for read-only panes. It disables all inputs unconditionally, while the
	 * sample buttons keep following the template selects so a stored template can still be
	 * previewed.
	 */
	private void isEditableMode() {
		this.enableSupervisorReminder.setEnabled(false);
		this.enableStartReminder.setEnabled(false);
		this.enableActvtReminder.setEnabled(false);
		this.enableEndReminder.setEnabled(false);
		this.enableContinuousReminder.setEnabled(false);
		this.enableRedirectNotification.setEnabled(false);
		this.incDetailsSupervisor.setEnabled(false);
		this.incDetailsStart.setEnabled(false);
		this.incDetailsActvt.setEnabled(false);
		this.incDetailsEnd.setEnabled(false);
		this.incDetailsContinuous.setEnabled(false);
		this.incDetailsRedirect.setEnabled(false);
		this.fieldTemplateSupervisor.setEnabled(false);
		this.fieldDaysSupervisor.setEnabled(false);
		this.fieldTemplateCampStart.setEnabled(false);
		this.fieldTemplateActvtReminder.setEnabled(false);
		this.fieldDaysActvtReminder.setEnabled(false);
		this.fieldPercentActvtReminder.setEnabled(false);
		this.fieldTemplateCampEnd.setEnabled(false);
		this.fieldDaysCampEnd.setEnabled(false);
		this.fieldTemplateContinuousCamp.setEnabled(false);
		this.fieldTemplateRedirect.setEnabled(false);

		if (this.fieldTemplateActvtReminder.getSelectedItem() == "") {
			this.sampleActvtReminder.setEnabled(false);
		} else {
			this.sampleActvtReminder.setEnabled(true);
		}
		if (this.fieldTemplateCampEnd.getSelectedItem() == "") {
			this.sampleCampEnd.setEnabled(false);
		} else {
			this.sampleCampEnd.setEnabled(true);
		}
		if (this.fieldTemplateCampStart.getSelectedItem() == "") {
			this.sampleCampStart.setEnabled(false);
		} else {
			this.sampleCampStart.setEnabled(true);
		}
		if (this.fieldTemplateContinuousCamp.getSelectedItem() == "") {
			this.sampleContinuousCamp.setEnabled(false);
		} else {
			this.sampleContinuousCamp.setEnabled(true);
		}
		if (this.fieldTemplateRedirect.getSelectedItem() == "") {
			this.sampleRedirectCamp.setEnabled(false);
		} else {
			this.sampleRedirectCamp.setEnabled(true);
		}
		if (this.fieldTemplateSupervisor.getSelectedItem() == "") {
			this.sampleSupervisor.setEnabled(false);
		} else {
			this.sampleSupervisor.setEnabled(true);
		}
	}

}
