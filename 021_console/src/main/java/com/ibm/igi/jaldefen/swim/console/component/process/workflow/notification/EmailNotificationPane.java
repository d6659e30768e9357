/*
 * Builds the editor pane for an email notification action. The user picks which recipient
 * categories get the mail: requested for, requested by, approvers and fixed addresses. For each
 * category a radio group chooses To, CC or BCC, and a text area holds the semicolon-separated
 * fixed addresses. init stores a CfgNotificationBean, refresh copies its values into the widgets,
 * and getModifiedBean writes the widget state back into that same bean and returns it, so init
 * must run before either. The eventCheckbox listener keeps each radio group in step with its
 * checkbox, and checkValidEmail and isConfigurationValid let callers check the entries before they
 * are saved.
 */
package com.ibm.igi.jaldefen.swim.console.component.process.workflow.notification;

import com.norterix.ap.backend.util.enums.ActionRecipients;
import com.norterix.pd.common.bean.settings.CfgNotificationBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.utility.EmailValidator;
import com.ibm.igi.jaldefen.swim.console.component.process.workflow.actions.AbstractActionPane;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup.RadioButton;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

import java.util.HashSet;
import java.util.Set;

public class EmailNotificationPane extends AbstractActionPane {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM" + "\n" + "5725-T18"
			+ "\n" + "(C)Copyright IBM Corp. 2014-2016." + "\n"
			+ "US Government Users Restricted Rights - Use, duplication or"
			+ "\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."
			+ "\n" + "\n";

	private static final long serialVersionUID = 4937725065282584070L;
	
	//component
	private TextArea fieldAddresses;

	/**
	 * One checkbox per recipient category; a ticked box means the category is notified, and
	 * getModifiedBean stores UNSELECTED for any unticked one whatever its radio buttons show.
	 */
	private CheckBox checkRequestedFor;
	private CheckBox checkRequestedBy;
	private CheckBox checkApprovers;
	private CheckBox checkFixedAddresses;

	/**
	 * Each group holds the To, CC and BCC buttons of one category; all four start disabled in
	 * createContentScreen.
	 */
	private ButtonGroup groupRequestedFor;
	private ButtonGroup groupRequestedBy;
	private ButtonGroup groupApprovers;
	private ButtonGroup groupFixed;

	/**
	 * The buttons are named by category (For, By, Approvers, Fixed) and target (To, CC, BCC);
	 * getModifiedBean reads them in To, CC, BCC order, so the first selected one wins.
	 */
	private RadioButton buttonForTo;
	private RadioButton buttonForCC;
	private RadioButton buttonForBCC;
	private RadioButton buttonByTo;
	private RadioButton buttonByCC;
	private RadioButton buttonByBcc;
	private RadioButton buttonApproversTo;
	private RadioButton buttonApproversCC;
	private RadioButton buttonApproversBcc;

	private RadioButton buttonFixedTo;
	private RadioButton buttonFixedCC;
	private RadioButton buttonFixedBcc;

	/**
	 * Used as the component ids of the four checkboxes.
	 */
	private static final String REQUESTED_FOR = "requested_for";
	private static final String REQUESTED_BY = "requested_by";
	private static final String APPROVERS = "approvers";
	private static final String FIXED_ADDRESSES = "fixed_addresses";
	
	/**
	 * Action commands set on the checkboxes; eventCheckbox compares against them to tell which
	 * category was toggled.
	 */
	private static final String EVENT_REQUESTED_FOR = "event_requested_for";
	private static final String EVENT_REQUESTED_BY = "event_requested_by";
	private static final String EVENT_APPROVERS = "event_approvers";
	private static final String EVENT_FIXED_ADDRESSES = "event_fixed_addresses";
	
	private static final String EVENT_VALIDATE = "EVENT_VALIDATE";

	/**
	 * Set only by init; refresh reads it, and getModifiedBean mutates and returns this same
	 * instance.
	 */
	private CfgNotificationBean cfgNotificationBean;

	public EmailNotificationPane(Ctrl ctrl, long type, boolean disabled){
		this(ctrl, type, disabled, null);
	}

	/**
	 * The checkboxes are assigned only in createContentScreen, so it must have run by the time
	 * super returns; eventCheckbox, being an instance field initializer, is already set here
	 * because Java runs those right after super returns.
	 */
	public EmailNotificationPane(Ctrl ctrl, long type, boolean disabled, String infoMessage) {
		super(ctrl, type, disabled, infoMessage);
		
		checkRequestedFor.addActionListener(eventCheckbox);
		checkRequestedBy.addActionListener(eventCheckbox);
		checkApprovers.addActionListener(eventCheckbox);
		checkFixedAddresses.addActionListener(eventCheckbox);
	}

	@Override
	protected Component createContentScreen() {
		Label labelRecipient = new Label(Messages.getString("action.title.recipient"));
		labelRecipient.setWidthUndefined();
		labelRecipient.setStyleName("display-label-bold");
		
		Label labelRequestedFor = new Label(Messages.getString("action.email.requested.for"));
		labelRequestedFor.setWidthUndefined();
		labelRequestedFor.setStyleName("display-label-bold");

		checkRequestedFor = new CheckBox();
		checkRequestedFor.setId(REQUESTED_FOR);
		checkRequestedFor.setStyleName("display-label-bold");
		// The action command is what routes a toggle of this checkbox to the EVENT_REQUESTED_FOR
		// branch of eventCheckbox.
		checkRequestedFor.setActionCommand(EVENT_REQUESTED_FOR);
		
		groupRequestedFor = new ButtonGroup(); 
		groupRequestedFor.addStyleName("horizontal");
		groupRequestedFor.addStyleName("align_radio");
		groupRequestedFor.addStyleName("display-label-bold");
				
		buttonForTo = new RadioButton(groupRequestedFor, Messages.getString("action.email.to"));
		buttonForTo.setGroup(groupRequestedFor);
		groupRequestedFor.addButton(buttonForTo);
		
		buttonForCC = new RadioButton(groupRequestedFor, Messages.getString("action.email.cc"));
		buttonForCC.setGroup(groupRequestedFor);
		groupRequestedFor.addButton(buttonForCC);

		buttonForBCC = new RadioButton(groupRequestedFor, Messages.getString("action.email.bcc"));
		buttonForBCC.setGroup(groupRequestedFor);
		groupRequestedFor.addButton(buttonForBCC);
		// Disabled until the checkbox is ticked; eventCheckbox or refresh re-enables the buttons.
		groupRequestedFor.setEnabled(false);
		
		Label labelRequestBy = new Label(Messages.getString("action.email.requested.by"));
		labelRequestBy.setWidthUndefined();
		labelRequestBy.setStyleName("display-label-bold");

		checkRequestedBy = new CheckBox();
		checkRequestedBy.setId(REQUESTED_BY);
		checkRequestedBy.setStyleName("display-label-bold");
		checkRequestedBy.setActionCommand(EVENT_REQUESTED_BY);
		
		groupRequestedBy = new ButtonGroup();
		groupRequestedBy.addStyleName("display-label-bold");
		groupRequestedBy.addStyleName("horizontal");
		groupRequestedBy.addStyleName("align_radio");

		buttonByTo = new RadioButton(Messages.getString("action.email.to"));
		buttonByTo.setGroup(groupRequestedBy);
		groupRequestedBy.addButton(buttonByTo);
		
		buttonByCC = new RadioButton(Messages.getString("action.email.cc"));
		buttonByCC.setGroup(groupRequestedBy);
		groupRequestedBy.addButton(buttonByCC);
		
		buttonByBcc = new RadioButton(Messages.getString("action.email.bcc"));
		buttonByBcc.setGroup(groupRequestedBy);
		groupRequestedBy.addButton(buttonByBcc);
		groupRequestedBy.setEnabled(false);
		
		Label labelApprovers = new Label(Messages.getString("action.email.approvers"));
		labelApprovers.setStyleName("display-label-bold");
		labelApprovers.setWidthUndefined();

		checkApprovers = new CheckBox();
		checkApprovers.setId(APPROVERS);
		checkApprovers.setStyleName("display-label-bold");
		checkApprovers.setActionCommand(EVENT_APPROVERS);
		
		groupApprovers = new ButtonGroup();
		groupApprovers.addStyleName("display-label-bold");
		groupApprovers.addStyleName("horizontal");
		groupApprovers.addStyleName("align_radio");

		buttonApproversTo = new RadioButton(Messages.getString("action.email.to"));
		buttonApproversTo.setGroup(groupApprovers);
		groupApprovers.addButton(buttonApproversTo);
		
		buttonApproversCC = new RadioButton(Messages.getString("action.email.cc"));
		buttonApproversCC.setGroup(groupApprovers);
		groupApprovers.addButton(buttonApproversCC);
		
		buttonApproversBcc = new RadioButton(Messages.getString("action.email.bcc"));
		buttonApproversBcc.setGroup(groupApprovers);
		groupApprovers.addButton(buttonApproversBcc);
		groupApprovers.setEnabled(false);
		
		
		Label labelFixedAddresses = new Label(Messages.getString("action.email.fixed"));
		labelFixedAddresses.setStyleName("display-label-bold");
		labelFixedAddresses.setWidthUndefined();
		
		checkFixedAddresses = new CheckBox();
		checkFixedAddresses.setId(FIXED_ADDRESSES);
		checkFixedAddresses.setStyleName("display-label-bold");
		checkFixedAddresses.setActionCommand(EVENT_FIXED_ADDRESSES);
		
		groupFixed = new ButtonGroup();
		groupFixed.addStyleName("horizontal");
		groupFixed.addStyleName("align_radio");
		groupFixed.addStyleName("display-label-bold"); 

		buttonFixedTo = new RadioButton(Messages.getString("action.email.to"));
		buttonFixedTo.setGroup(groupFixed);
		groupFixed.addButton(buttonFixedTo);		
		
		buttonFixedCC = new RadioButton(Messages.getString("action.email.cc"));
		buttonFixedCC.setGroup(groupFixed);
		groupFixed.addButton(buttonFixedCC);		
		
		buttonFixedBcc = new RadioButton(Messages.getString("action.email.bcc"));
		buttonFixedBcc.setGroup(groupFixed);
		groupFixed.addButton(buttonFixedBcc);		
		groupFixed.setEnabled(false);
		
		// Three components are added per row, so the label, checkbox and group of each category
		// line up in the same row.
		Grid gridRecipients = new Grid(3);
		gridRecipients.setWidth(100,Sizeable.Unit.PERCENTAGE);
		gridRecipients.setColumnExpandRatio(2,1f);

		gridRecipients.add(labelRequestedFor);
		gridRecipients.add(checkRequestedFor);
		gridRecipients.add(groupRequestedFor);
		
		gridRecipients.add(labelRequestBy);
		gridRecipients.add(checkRequestedBy);
		gridRecipients.add(groupRequestedBy);
		
		gridRecipients.add(labelApprovers);
		gridRecipients.add(checkApprovers);
		gridRecipients.add(groupApprovers);
		
		gridRecipients.add(labelFixedAddresses);
		gridRecipients.add(checkFixedAddresses);
		gridRecipients.add(groupFixed);
		
		fieldAddresses = new TextArea();
		fieldAddresses.setRows(2);
		fieldAddresses.setWidth("100%");
		fieldAddresses.setStyleName("Default.TextField");
		// Enabled here, but refresh and eventCheckbox switch it to follow checkFixedAddresses.
		fieldAddresses.setEnabled(true);
		
		Grid rowAddresses = new Grid(2);
		rowAddresses.setWidth(new Extent(100, Extent.PERCENT));
		rowAddresses.add(fieldAddresses);
		rowAddresses.add(createButtonInfo(Messages.getString("button.info.email.addresses")));
		rowAddresses.setColumnExpandRatio(0, 1f);

		Button buttonPreview = createPreviewButton();
		
		Column mainComponent = new Column();
		mainComponent.setHeightUndefined();
		mainComponent.setSpacing(true);
		mainComponent.add(labelRecipient);
		mainComponent.add(gridRecipients);		
		mainComponent.add(rowAddresses);
		mainComponent.add(buttonPreview);
		
		mainComponent.setExpandRatio(gridRecipients,1);

		AssignListenerUtil.addListeners(mainComponent);
		
		return mainComponent;
	}
	
	@Override
	public void clear(){
		fieldAddresses.setText(null);
		checkRequestedFor.setSelected(false);
		checkRequestedBy.setSelected(false);
		checkApprovers.setSelected(false);
		checkFixedAddresses.setSelected(false);
		
		buttonForTo.setSelected(false);
		buttonForCC.setSelected(false);
		buttonForBCC.setSelected(false);
		buttonByTo.setSelected(false);
		buttonByCC.setSelected(false);
		buttonByBcc.setSelected(false);
		buttonApproversTo.setSelected(false);
		buttonApproversCC.setSelected(false);
		buttonApproversBcc.setSelected(false);
		
		buttonFixedTo.setSelected(false);
		buttonFixedCC.setSelected(false);
		buttonFixedBcc.setSelected(false);		
	}

	@Override
	public void refresh() {		
		// For each category a null value leaves the widgets as they are; any value above
		// UNSELECTED ticks the checkbox, and the single radio button whose constant equals the
		// value is selected. For example, a stored CC ticks checkRequestedFor and selects only
		// buttonForCC.
		Long valueFor = CfgNotificationBean.class.cast(cfgNotificationBean).getRequestedFor();
		if (valueFor != null) {			
			checkRequestedFor.setSelected(valueFor > ActionRecipients.UNSELECTED.getValue());

			buttonForTo.setSelected(checkRequestedFor.isSelected() && valueFor == ActionRecipients.TO.getValue());
			buttonForCC.setSelected(checkRequestedFor.isSelected() && valueFor == ActionRecipients.CC.getValue());
			buttonForBCC.setSelected(checkRequestedFor.isSelected() && valueFor == ActionRecipients.BCC.getValue());
		}

		Long valueBy = CfgNotificationBean.class.cast(cfgNotificationBean).getRequestedBy();
		if (valueBy != null) {
			checkRequestedBy.setSelected(valueBy!=null && valueBy > ActionRecipients.UNSELECTED.getValue());

			buttonByTo.setSelected(checkRequestedBy.isSelected() && valueBy == ActionRecipients.TO.getValue());
			buttonByCC.setSelected(checkRequestedBy.isSelected() && valueBy == ActionRecipients.CC.getValue());
			buttonByBcc.setSelected(checkRequestedBy.isSelected() && valueBy == ActionRecipients.BCC.getValue());
		}
		
		Long valueApp = CfgNotificationBean.class.cast(cfgNotificationBean).getApprovers();
		if (valueApp != null) {
			checkApprovers.setSelected(valueApp!=null && valueApp > ActionRecipients.UNSELECTED.getValue());

			buttonApproversTo.setSelected(checkApprovers.isSelected() && valueApp == ActionRecipients.TO.getValue());
			buttonApproversCC.setSelected(checkApprovers.isSelected() && valueApp == ActionRecipients.CC.getValue());
			buttonApproversBcc.setSelected(checkApprovers.isSelected() && valueApp == ActionRecipients.BCC.getValue());			
		}
		
		Long valueFixed = CfgNotificationBean.class.cast(cfgNotificationBean).getFixedNotify();
		if (valueFixed != null) {
			checkFixedAddresses.setSelected(valueFixed!=null && valueFixed > ActionRecipients.UNSELECTED.getValue());

			buttonFixedTo.setSelected(checkFixedAddresses.isSelected() && valueFixed == ActionRecipients.TO.getValue());
			buttonFixedCC.setSelected(checkFixedAddresses.isSelected() && valueFixed == ActionRecipients.CC.getValue());
			buttonFixedBcc.setSelected(checkFixedAddresses.isSelected() && valueFixed == ActionRecipients.BCC.getValue());			
		}
		
		String list = CfgNotificationBean.class.cast(cfgNotificationBean).getFixedNotifyList();
		// The address text is loaded even when the fixed checkbox is unticked; only its enabled
		// state depends on the box.
		fieldAddresses.setEnabled(checkFixedAddresses.isSelected());
		fieldAddresses.setText(list == null ? "" : list);		

		// Only the radio buttons themselves are enabled or disabled here; each group's own enabled
		// flag is left as set before.
		enableRadioButtons(checkRequestedFor.isSelected(), groupRequestedFor);
		enableRadioButtons(checkRequestedBy.isSelected(), groupRequestedBy);
		enableRadioButtons(checkApprovers.isSelected(), groupApprovers);
		enableRadioButtons(checkFixedAddresses.isSelected(), groupFixed);
	}
	
	@Override
	public AbstractBean getModifiedBean() {	
		// Each nested ternary yields the first selected button in To, CC, BCC order, or UNSELECTED
		// when none is selected.
		Long valueFor = (buttonForTo.isSelected() ? ActionRecipients.TO.getValue() : (buttonForCC.isSelected() ? ActionRecipients.CC.getValue() : (buttonForBCC.isSelected() ? ActionRecipients.BCC.getValue() : ActionRecipients.UNSELECTED.getValue())));		
		Long valueBy = (buttonByTo.isSelected() ? ActionRecipients.TO.getValue() : (buttonByCC.isSelected() ? ActionRecipients.CC.getValue() : (buttonByBcc.isSelected() ? ActionRecipients.BCC.getValue() : ActionRecipients.UNSELECTED.getValue())));
		Long valueApp = (buttonApproversTo.isSelected() ? ActionRecipients.TO.getValue() : (buttonApproversCC.isSelected() ? ActionRecipients.CC.getValue() : (buttonApproversBcc.isSelected() ? ActionRecipients.BCC.getValue() : ActionRecipients.UNSELECTED.getValue())));
		Long valueFixed = (buttonFixedTo.isSelected() ? ActionRecipients.TO.getValue() : (buttonFixedCC.isSelected() ? ActionRecipients.CC.getValue() : (buttonFixedBcc.isSelected() ? ActionRecipients.BCC.getValue() : ActionRecipients.UNSELECTED.getValue())));
		
		// The checkbox gates the radio value, so an unticked category is saved as UNSELECTED even
		// if a button is still selected.
		cfgNotificationBean.setRequestedFor(checkRequestedFor.isSelected() ? valueFor : ActionRecipients.UNSELECTED.getValue());
		cfgNotificationBean.setRequestedBy(checkRequestedBy.isSelected() ? valueBy : ActionRecipients.UNSELECTED.getValue());
		cfgNotificationBean.setApprovers(checkApprovers.isSelected() ? valueApp : ActionRecipients.UNSELECTED.getValue());
		cfgNotificationBean.setFixedNotify(checkFixedAddresses.isSelected() ? valueFixed : ActionRecipients.UNSELECTED.getValue());		
		// Copied as-is, including null after the fixed checkbox was unticked, since eventCheckbox
		// clears the text then.
		cfgNotificationBean.setFixedNotifyList(fieldAddresses.getText());	
		
		return cfgNotificationBean;
	}

	ActionListener eventButton = new ActionListener() {

		private static final long serialVersionUID = -4300033618239486282L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			Button button = (Button) e.getSource();
			
			if (command.equals(EVENT_VALIDATE)) {
			}
		}
	};

	/**
	 * Shared by all four checkboxes; the action command picks the category. Ticking enables its
	 * buttons and selects To; unticking disables them and deselects all three, and for fixed
	 * addresses also disables and empties the text area.
	 */
	ActionListener eventCheckbox = new ActionListener() {

		private static final long serialVersionUID = -4300033618239486282L;
		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			CheckBox source = (CheckBox) e.getSource();

			boolean isSelected = source.isSelected();
			
			if (command.equals(EVENT_REQUESTED_FOR)) {
				groupRequestedFor.setEnabled(isSelected);
				
				buttonForBCC.setEnabled(isSelected);
				buttonForCC.setEnabled(isSelected);
				buttonForTo.setEnabled(isSelected);
				
				// Ticking always resets the choice to To, even if CC or BCC had been selected
				// before the box was unticked.
				buttonForTo.setSelected(isSelected);
				if (!isSelected){
					buttonForTo.setSelected(false);
					buttonForCC.setSelected(false);
					buttonForBCC.setSelected(false);
				}
			}
			if (command.equals(EVENT_REQUESTED_BY)) {
				groupRequestedBy.setEnabled(isSelected);
				
				buttonByBcc.setEnabled(isSelected);
				buttonByCC.setEnabled(isSelected);
				buttonByTo.setEnabled(isSelected);
				
				buttonByTo.setSelected(isSelected);
				if (!isSelected){
					buttonByTo.setSelected(false);
					buttonByCC.setSelected(false);
					buttonByBcc.setSelected(false);
				}
			}
			if (command.equals(EVENT_APPROVERS)) {
				groupApprovers.setEnabled(isSelected);
				
				buttonApproversBcc.setEnabled(isSelected);
				buttonApproversCC.setEnabled(isSelected);
				buttonApproversTo.setEnabled(isSelected);
				
				buttonApproversTo.setSelected(isSelected);
				if (!isSelected){
					buttonApproversTo.setSelected(false);
					buttonApproversCC.setSelected(false);
					buttonApproversBcc.setSelected(false);
				}
			}
			if (command.equals(EVENT_FIXED_ADDRESSES)) {
				groupFixed.setEnabled(isSelected);
				
				buttonFixedBcc.setEnabled(isSelected);
				buttonFixedCC.setEnabled(isSelected);
				buttonFixedTo.setEnabled(isSelected);
				fieldAddresses.setEnabled(isSelected);
				
				buttonFixedTo.setSelected(isSelected);
				if (!isSelected){
					fieldAddresses.setText(null);
					buttonFixedTo.setSelected(false);
					buttonFixedCC.setSelected(false);
					buttonFixedBcc.setSelected(false);
				}
			}
		}
	};

	/**
	 * Sets the enabled flag on every button the group returns, leaving selection alone.
	 */
	private void enableRadioButtons(boolean isEnabled, ButtonGroup groupRadio) {
		RadioButton[] radio = groupRadio.getButtons();
		for (RadioButton radioButton : radio) {
			radioButton.setEnabled(isEnabled);
		}
	}

	/**
	 * Sets the same selected flag on every button in the group.
	 */
	private void selectRadioButtons(boolean isSelected, ButtonGroup groupRadio) {
		RadioButton[] radio = groupRadio.getButtons();
		for (RadioButton radioButton : radio) {
			radioButton.setSelected(isSelected);
		}
	}
	
	/**
	 * Checks addresses only while the fixed checkbox is ticked; otherwise returns true whatever
	 * the text holds. Each failure shows one error dialog and returns false.
	 */
	public boolean checkValidEmail() {
		String emailRecipients = fieldAddresses.getText();	
		
		if (checkFixedAddresses.isSelected()){
			// An empty or null list fails as a missing mandatory field before any address is
			// parsed.
			if (emailRecipients == null || emailRecipients.equalsIgnoreCase("")) {
				Util.showExceptionDialog(Messages.getFormattedString("pane.mandatory.field", new String[] { Messages.getString("action.email.fixed") }));
				return false;
			}
			
			if (emailRecipients != null && !emailRecipients.equalsIgnoreCase("")){
				if (!validateEmailAddresses(emailRecipients))
					return false;
			}
		}

		return true;
	}

	private boolean validateEmailAddresses(String txt) {
		final EmailValidator validator = new EmailValidator();
		String[] addresses = txt.split(";");

		for (int i = 0; i < addresses.length; i++) {
			String address = addresses[i];

			final boolean isValidEmail = validator.validate(address);
			if (!isValidEmail) {
				Util.showExceptionDialog(Messages.getFormattedString("pane.email.testservice.address.notvalid", new String[] { address }));
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Returns true when at least one of the four recipient checkboxes is ticked, so false means no
	 * recipient category is chosen.
	 */
	public boolean isConfigurationValid() {
		boolean noSelection = checkRequestedFor.isSelected() || checkRequestedBy.isSelected() || checkApprovers.isSelected() || checkFixedAddresses.isSelected();
		
		return noSelection;
	}
	
	@Override
	protected void showPreview() {
		// Delegates the preview to the controller through the "preview_EmailTemplate" command.
		ctrl.execute("preview_EmailTemplate");
	}
	
	@Override
	protected Set<String> getActionModel() {
		return new HashSet<>();
	}

	public DefaultListModel getActionListModel() {
		return new DefaultListModel(getActionModel().toArray());
	}

	@Override
	public void init(AbstractBean ab) {
		if(ab==null)
			cfgNotificationBean=new CfgNotificationBean();
		else
			cfgNotificationBean=CfgNotificationBean.class.cast(ab);
		
	}
	



}
