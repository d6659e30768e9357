/*
 * Edits which recipients of a workflow notification get an SMS: the requested-for, requested-by
 * and approvers checkboxes, plus a fixed list of phone numbers. init supplies the configuration
 * bean, refresh copies its values into the checkboxes and text area, and getModifiedBean writes
 * the controls back into that same bean, so init must run before either. A listener on the
 * fixed-numbers checkbox enables the text area and empties it when unchecked. Callers use
 * isConfigurationValid and checkValidSMS to check the input before saving; checkValidSMS shows an
 * error dialog for the first missing or rejected entry.
 */
package com.ibm.igi.jaldefen.swim.console.component.process.workflow.notification;

import com.norterix.ap.backend.util.enums.ActionRecipients;
import com.norterix.pd.common.bean.settings.CfgNotificationBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.utility.EmailValidator;
import com.ibm.igi.jaldefen.swim.console.component.process.workflow.actions.AbstractActionPane;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.Component;

import java.util.HashSet;
import java.util.Set;

public class SMSNotificationPane extends AbstractActionPane {
    public static final String COPYRIGHT = 
    		"Licensed Materials - Property of Example\n" + 
    		"5725-T18\n" + 
    		"(C)Copyright Example Corp. 2014-2016.\n" + 
    		"US Government Users Restricted Rights - Use, duplication or\n" + 
    		"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n" +
    		"\n";
    
    private static final long serialVersionUID = 4937725065282584070L;

    private CheckBox checkRequestedFor;
	private CheckBox checkRequestedBy;
	private CheckBox checkApprovers;
	private CheckBox checkFixedAddresses;
    
	/**
	 * Holds semicolon-separated phone numbers for the fixed-list recipient. It is enabled only
	 * while checkFixedAddresses is selected after refresh or a checkbox event, and it may hold
	 * null after clear or after the box is unchecked.
	 */
	private TextArea fieldAddresses;
	
	/**
	 * Action command given to checkFixedAddresses, so eventCheckbox can tell its events apart from
	 * those of any other source.
	 */
	private static final String EVENT_FIXED_ADDRESSES = "event_fixed_addresses";
	
	/**
	 * Bean that refresh reads and getModifiedBean overwrites; it stays null until init runs, so
	 * both calls fail before that.
	 */
	private CfgNotificationBean cfgNotificationBean;
	
	
	public SMSNotificationPane(Ctrl ctrl, long type, boolean disabled) {
        this(ctrl, type, disabled, null);
    }
	
	public SMSNotificationPane(Ctrl ctrl, long type, boolean disabled, String infoMessage) {
		super(ctrl, type, disabled, infoMessage);
		
		// checkFixedAddresses is assigned only inside createContentScreen, so the superclass
		// constructor must already have built the content here, or this line throws a
		// NullPointerException. Only this checkbox gets the listener, because the other three need
		// no reaction.
		checkFixedAddresses.addActionListener(eventCheckbox);
		
		setHeightUndefined();
	}
	
	@Override
    protected Component createContentScreen() { 	 
        Label labelRecipient = new Label(Messages.getString("action.title.recipient"));
        labelRecipient.setWidthUndefined();
        labelRecipient.setStyleName("display-label-bold");
        
        Label labelRequestedFor = new Label(Messages.getString("action.email.requested.for"));
        labelRequestedFor.setStyleName("display-label-bold");
        labelRequestedFor.setWidthUndefined();
        checkRequestedFor = new CheckBox();
		checkRequestedFor.setStyleName("display-label-bold");   
		
        Label labelRequestBy = new Label(Messages.getString("action.email.requested.by"));
		labelRequestBy.setStyleName("display-label-bold");
		labelRequestBy.setWidthUndefined();
		checkRequestedBy = new CheckBox();
		checkRequestedBy.setStyleName("display-label-bold");
		
		Label labelApprovers = new Label(Messages.getString("action.email.approvers"));
		labelApprovers.setStyleName("display-label-bold");
		labelApprovers.setWidthUndefined();
		checkApprovers = new CheckBox();
		checkApprovers.setStyleName("display-label-bold");
		
		Label labelFixedAddresses = new Label(Messages.getString("action.email.fixed.phone"));
		labelFixedAddresses.setStyleName("display-label-bold");
		labelFixedAddresses.setWidthUndefined();
		checkFixedAddresses = new CheckBox();
		checkFixedAddresses.setStyleName("display-label-bold");
		checkFixedAddresses.setActionCommand(EVENT_FIXED_ADDRESSES);
		
		// With two columns, each label/checkbox pair added below fills one row, and column 1 takes
		// all the spare width.
		Grid gridRecipients = new Grid(2);
		gridRecipients.setWidth(new Extent(100, Extent.PERCENT));
		gridRecipients.setColumnExpandRatio(1, 1);		
		
		gridRecipients.add(labelRequestedFor);  
		gridRecipients.add(checkRequestedFor);

		gridRecipients.add(labelRequestBy);
		gridRecipients.add(checkRequestedBy);
		
		gridRecipients.add(labelApprovers);
		gridRecipients.add(checkApprovers);
		
		gridRecipients.add(labelFixedAddresses);
		gridRecipients.add(checkFixedAddresses);
        
        
        fieldAddresses = new TextArea();
        fieldAddresses.setRows(2);
        fieldAddresses.setWidth("100%");
        fieldAddresses.setStyleName("Default.TextField");
        fieldAddresses.setEnabled(true);
         
		  
		// The text area sits in column 0 and takes the spare width through the expand ratio set
		// below; the info button sits in column 1.
		Grid rowAddresses = new Grid(2);
		rowAddresses.setWidth(new Extent(100, Extent.PERCENT));
		rowAddresses.add(fieldAddresses);
		Button buttonInfo = createButtonInfo(Messages.getString("button.info.sms.numbers"));
		
		
		// In a right-to-left locale the info button is allowed to render HTML content.
		if (BIDIUtils.isRTLLocale(ctrl.getLocale())) {
			buttonInfo.setHtmlContentAllowed(true);
		}
		
		rowAddresses.add(buttonInfo);       
		rowAddresses.setColumnExpandRatio(0, 1F);
		
		Button buttonPreview = createPreviewButton();
		
		Column mainComponent = new Column();
		mainComponent.setHeightUndefined();
		mainComponent.setSpacing(true);
		mainComponent.add(labelRecipient);
		mainComponent.add(gridRecipients);
		mainComponent.add(rowAddresses);
		mainComponent.add(buttonPreview);
		mainComponent.setExpandRatio(gridRecipients, 1f);
        
        AssignListenerUtil.addListeners(mainComponent);
        
        return mainComponent;
    }

	@Override
	public void clear() { 
		// Resets all four checkboxes and empties the text area, but leaves the text area's enabled
		// state unchanged.
		checkRequestedFor.setSelected(false);
		checkRequestedBy.setSelected(false);
		checkApprovers.setSelected(false);
		checkFixedAddresses.setSelected(false);
		fieldAddresses.setText(null);
	}

	@Override
	public void refresh() {   
		super.refresh();
		
		// Each stored value is a Long that may be null. A null, or any value other than the SMS
		// recipient code, leaves its box unchecked; for example, approvers null gives an unchecked
		// approvers box.
		Long valueFor =  cfgNotificationBean.getRequestedFor();
		Long valueBy =  cfgNotificationBean.getRequestedBy();
		Long valueApp =  cfgNotificationBean.getApprovers();
		Long valueFixed =  cfgNotificationBean.getFixedNotify();
		String list =  cfgNotificationBean.getFixedNotifyList();
		
		checkRequestedFor.setSelected(valueFor!=null && valueFor == ActionRecipients.SMS.getValue()?true:false);
		checkRequestedBy.setSelected(valueBy!=null && valueBy == ActionRecipients.SMS.getValue()?true:false);
		checkApprovers.setSelected(valueApp!=null && valueApp == ActionRecipients.SMS.getValue()?true:false);
		checkFixedAddresses.setSelected(valueFixed!=null && valueFixed == ActionRecipients.SMS.getValue()?true:false);
		
		// A null list shows as an empty field, and the field is editable only when the fixed-list
		// box is on.
		fieldAddresses.setText(list == null ? "" : list);
		fieldAddresses.setEnabled(checkFixedAddresses.isSelected());
	}

	@Override
	public AbstractBean getModifiedBean() {

		// Every box maps to one of two codes, SMS when checked and UNSELECTED otherwise, so a
		// saved bean never keeps null for these four values.
		Long valueFor = checkRequestedFor.isSelected()?ActionRecipients.SMS.getValue():ActionRecipients.UNSELECTED.getValue();
		Long valueBy = checkRequestedBy.isSelected()?ActionRecipients.SMS.getValue():ActionRecipients.UNSELECTED.getValue();
		Long valueApp = checkApprovers.isSelected()?ActionRecipients.SMS.getValue():ActionRecipients.UNSELECTED.getValue();
		Long valueFixed = checkFixedAddresses.isSelected()?ActionRecipients.SMS.getValue():ActionRecipients.UNSELECTED.getValue();
		
		cfgNotificationBean.setRequestedFor(valueFor);
		cfgNotificationBean.setRequestedBy(valueBy);
		cfgNotificationBean.setApprovers(valueApp);
		cfgNotificationBean.setFixedNotify(valueFixed);
		// The text is stored as typed, with no trimming or splitting, and it can be null if the
		// field was cleared. All writes go into the bean init supplied, and that same instance is
		// returned.
		cfgNotificationBean.setFixedNotifyList(fieldAddresses.getText());
			
		return cfgNotificationBean;
	}
	
	/**
	 * Returns true when the fixed-list box is off, whatever the text holds. When the box is on, a
	 * null or empty text shows a mandatory-field dialog and returns false; otherwise validateSms
	 * decides.
	 */
	public boolean checkValidSMS(){
		String smsNumbers = fieldAddresses.getText();
		if(checkFixedAddresses.isSelected()) {
			if (smsNumbers == null || smsNumbers.equalsIgnoreCase("")) {
				Util.showExceptionDialog(Messages.getFormattedString("pane.mandatory.field",new String[]{Messages.getString("action.email.fixed.phone")}));
				return false;
			}
			else{
				if (smsNumbers != null && !smsNumbers.equalsIgnoreCase("")) {
					boolean test = validateSms(smsNumbers);
					if (test==false){
						return false;
					}
				}
			}
		}

		return true;
	}
	
	/**
	 * Splits on ";" and checks each piece in order, stopping at the first one the validator
	 * rejects and naming it in the dialog. Pieces are not trimmed, so "123; 456" passes " 456"
	 * with its leading space. String.split drops trailing empty pieces, so "123;" yields only
	 * "123".
	 */
	private boolean validateSms(String txt){
		final EmailValidator validator = new EmailValidator();
		boolean isValidSms = true;
		String address = null;
		
		String [] splittedNumbers = txt.split(";");
		for (int i = 0;i<splittedNumbers.length;i++){
			address = splittedNumbers[i];
			isValidSms = validator.validateSms(address);
			if(!isValidSms){
					Util.showExceptionDialog(Messages.getFormattedString("pane.sms.testservice.number.notvalid",new String[]{address}));
					return false;
			}
		}
		return true;
	}
	
	/**
	 * Registered only on checkFixedAddresses. Unchecking disables the field and wipes its text, so
	 * getModifiedBean does not save numbers for a list that is switched off.
	 */
	ActionListener eventCheckbox = new ActionListener() {
		
		private static final long serialVersionUID = -4300033618239486282L;

		@Override
		public void actionPerformed(ActionEvent event) {  
			String command = event.getActionCommand();
			
			// The cast assumes the event source is a CheckBox, which holds while the listener is
			// attached only to checkboxes.
			boolean isSelected = ((CheckBox)event.getSource()).isSelected();
			if (command.equals(EVENT_FIXED_ADDRESSES)) {
				fieldAddresses.setEnabled(isSelected);
				
				if(!isSelected){
					fieldAddresses.setText(null);
				}
			}
		}
	};
	
	/**
	 * True if at least one recipient box is checked; the numbers themselves are checked separately
	 * by checkValidSMS.
	 */
	public boolean isConfigurationValid() {  
		return  checkRequestedFor.isSelected() ||
				checkRequestedBy.isSelected() ||
				checkApprovers.isSelected() ||
				checkFixedAddresses.isSelected();
	}

	@Override
	protected Set<String> getActionModel() { 
		return new HashSet<String>();
	}

	@Override
	protected void showPreview() {
		// Hands the preview to the controller as a named command; this pane does not render it
		// itself.
		ctrl.execute("preview_SMSTemplate");
		
	}

	@Override
	public void init(AbstractBean bean) {
		if(bean==null){
			cfgNotificationBean = new CfgNotificationBean();
		}else{
			cfgNotificationBean = CfgNotificationBean.class.cast(bean);
		}
	}
}
