package com.ibm.igi.jaldefen.swim.console.component.process.workflow.actions;

import com.norterix.ap.backend.util.enums.ActionRecipients;
import com.norterix.pd.common.bean.process.CfgProcessActivityActionBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.utility.EmailValidator;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.util.HashSet;
import java.util.Set;

/**
 * <p>This panel is used to configure information about the SMS action
 * that can be associated to an activity. 
 * 
 */
public class SMSActionPane extends AbstractActionPane{
	
	/** 
	 * The recipients of the notification not fixed at design time
	 * CheckBox "Requested For"
	 */
	private CheckBox checkRequestedFor;

	/** 
	 * The recipients of the notification not fixed at design time
	 * CheckBox "Requested By"
	 */
	private CheckBox checkRequestedBy;

	/** 
	 * The recipients of the notification not fixed at design time
	 * CheckBox "Approvers"
	 */
	private CheckBox checkApprovers;

	/** 
	 * The recipients of the notification fixed at design time
	 * CheckBox "Fixed address"
	 */
	private CheckBox checkFixedAddresses;
	
	/** TextArea containing the fixed address at design time */
	private TextArea fieldAddresses;
	
	/** Event to notify fixed addresses check event */
	private static final String EVENT_FIXED_ADDRESSES = "event_fixed_addresses";
	
    private static final long serialVersionUID = 4937725065282584070L;
    public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	/**
	 * 
	 * @param ctrl controller
	 * @param type action type
	 * @param disabled passed to the parent pane
	 */
	public SMSActionPane(Ctrl ctrl, long type, boolean disabled ) {
		this(ctrl, type, disabled, null);
	}
	
	/**
	 * 
	 * @param ctrl controller
	 * @param type action type
	 * @param disabled passed to the parent pane
	 * @param infoMessage information message passed to the parent pane
	 */
	public SMSActionPane(Ctrl ctrl, long type, boolean disabled, String infoMessage ) {
		// checkFixedAddresses is only created in createContentScreen. It must exist once the
		// parent constructor returns, or this line throws NullPointerException.
		super(ctrl, type, disabled, infoMessage); 

		// add listener on checkbox
		checkFixedAddresses.addActionListener(eventCheckbox);		
	}
	
	@Override
	protected Component createContentScreen() {
		
		// "recipient" label 
		final Label labelRecipient = new Label(Messages.getString("action.title.recipient"));
		labelRecipient.setStyleName("display-label-bold");
		labelRecipient.setWidthUndefined();
		
		// label title for "requested for" recipient 
		final Label labelRequestedFor = new Label(Messages.getString("action.email.requested.for"));
		labelRequestedFor.setStyleName("display-label-bold");
		labelRequestedFor.setWidthUndefined();

		// initialize to unselected the checkbox (useful when pane could be re-used)
		checkRequestedFor = new CheckBox();
		checkRequestedFor.setStyleName("display-label-bold");
		
		// label title for "requested by" recipient 
		final Label labelRequestBy = new Label(Messages.getString("action.email.requested.by"));
		labelRequestBy.setStyleName("display-label-bold");
		labelRequestBy.setWidthUndefined();
		
		// initialize to unselected the checkbox (useful when pane could be re-used)
		checkRequestedBy = new CheckBox();
		checkRequestedBy.setStyleName("display-label-bold");

		// label title for "approvers" recipient 
		final Label labelApprovers = new Label(Messages.getString("action.email.approvers"));
		labelApprovers.setStyleName("display-label-bold");
		labelApprovers.setWidthUndefined();
		
		// initialize to unselected the checkbox (useful when pane could be re-used)
		checkApprovers = new CheckBox();
		checkApprovers.setStyleName("display-label-bold");
		
		// label title for "fixed addresses" recipient 
		final Label labelFixedAddresses = new Label(Messages.getString("action.email.fixed.phone"));
		labelFixedAddresses.setStyleName("display-label-bold");
		labelFixedAddresses.setWidthUndefined();
		
		// initialize to unselected the checkbox (useful when pane could be re-used)
		checkFixedAddresses = new CheckBox();
		checkFixedAddresses.setStyleName("display-label-bold");
		checkFixedAddresses.setActionCommand(EVENT_FIXED_ADDRESSES);
		
		// add "recipient" rows into the "recipient grid"
		final Grid gridRecipients = new Grid(2);
		gridRecipients.setHeight(new Extent(150, Extent.PX));
		gridRecipients.setWidth(new Extent(100, Extent.PERCENT));
		gridRecipients.setColumnExpandRatio(1, 1f);		
		gridRecipients.add(labelRequestedFor);
		gridRecipients.add(checkRequestedFor);		
		gridRecipients.add(labelRequestBy);
		gridRecipients.add(checkRequestedBy);
		gridRecipients.add(labelApprovers);
		gridRecipients.add(checkApprovers);
		gridRecipients.add(labelFixedAddresses);
		gridRecipients.add(checkFixedAddresses);
				
		// create text area to input address (multiple addresses is separated by ;)
		fieldAddresses = new TextArea();
		fieldAddresses.setWidth(new Extent(400));
		fieldAddresses.setStyleName("Default.TextField");
		fieldAddresses.setEnabled(true);
		
		// add address row
		final Grid rowAddresses = new Grid(2);
		rowAddresses.add(fieldAddresses);
		rowAddresses.add(createButtonInfo(Messages.getString("button.info.sms.numbers")));
		rowAddresses.setColumnWidth(0, new Extent(250));		
		rowAddresses.setColumnWidth(1, new Extent(10));
		
		// add bottom button preview
		final Button buttonPreview = createPreviewButton();
				
		// set the main SMS form panel 
		final Column mainComponent = new Column();		
		mainComponent.setSpacing(true);
		mainComponent.add(labelRecipient);
		mainComponent.add(gridRecipients);
		mainComponent.add(rowAddresses);
		mainComponent.add(buttonPreview);
		mainComponent.setComponentAlignment(buttonPreview, Alignment.MIDDLE_RIGHT);

		return mainComponent;
	}
	
	@Override
	public void clear() {
		checkRequestedFor.setSelected(false);
		checkRequestedBy.setSelected(false);
		checkApprovers.setSelected(false);
		checkFixedAddresses.setSelected(false);
		// Clearing sets the text to null, while refresh shows a missing list as an empty string.
		fieldAddresses.setText(null);
	}
	
	@Override
	public void refresh() {
		// parent
		super.refresh();
		
		// local refresh
		final Long valueFor = CfgProcessActivityActionBean.class.cast(processActivityActionBean).getRequestedFor();
		final Long valueBy = CfgProcessActivityActionBean.class.cast(processActivityActionBean).getRequestedBy();
		final Long valueApp = CfgProcessActivityActionBean.class.cast(processActivityActionBean).getApprovers();
		final Long valueFixed = CfgProcessActivityActionBean.class.cast(processActivityActionBean).getFixedNotify();
		final String list = CfgProcessActivityActionBean.class.cast(processActivityActionBean).getFixedNotifyList();
		
		// refresh checkbox
		checkRequestedFor.setSelected(valueFor != null && valueFor.longValue() == ActionRecipients.SMS.getValue());
		checkRequestedBy.setSelected(valueBy != null && valueBy.longValue() == ActionRecipients.SMS.getValue());
		checkApprovers.setSelected(valueApp != null && valueApp.longValue() == ActionRecipients.SMS.getValue());
		checkFixedAddresses.setSelected(valueFixed != null && valueFixed.longValue() == ActionRecipients.SMS.getValue());
		fieldAddresses.setText((list == null) ? "" : list);
		
		// enable field if fixed address checkbox is true 
		fieldAddresses.setEnabled(checkFixedAddresses.isSelected());
	}
	
	@Override
	public AbstractBean getModifiedBean() {	
		// The bean held by the pane is changed in place, and that same instance is returned.
		final CfgProcessActivityActionBean modifiedBean = (CfgProcessActivityActionBean) getProcessActivityActionBean();
		
		// set values into the current bean 
		final Long valueFor = (checkRequestedFor.isSelected()) ? ActionRecipients.SMS.getValue() : ActionRecipients.UNSELECTED.getValue();
		final Long valueBy = (checkRequestedBy.isSelected()) ? ActionRecipients.SMS.getValue() : ActionRecipients.UNSELECTED.getValue();
		final Long valueApp = (checkApprovers.isSelected()) ? ActionRecipients.SMS.getValue() :  ActionRecipients.UNSELECTED.getValue();
		final Long valueFixed = (checkFixedAddresses.isSelected()) ? ActionRecipients.SMS.getValue() : ActionRecipients.UNSELECTED.getValue();
		
		modifiedBean.setRequestedFor(valueFor);
		modifiedBean.setRequestedBy(valueBy);
		modifiedBean.setApprovers(valueApp);
		modifiedBean.setFixedNotify(valueFixed);
		// The address text is written whatever the fixed-address state. Unchecking the box through
		// the listener empties it first.
		modifiedBean.setFixedNotifyList(fieldAddresses.getText());
    	
		return modifiedBean;
	}
	
	/**
	 * Check if sms is valid
	 */
	public boolean checkValidSMS(){
		// if all fields are not valid shows error message
		final String smsNumbers = fieldAddresses.getText();
						
		// Numbers are checked only when fixed addresses are selected. An empty or null list then
		// raises the mandatory-field message. Text of only spaces is not empty, so it goes on to
		// validateSms.
		if(checkFixedAddresses.isSelected()) {
			if(smsNumbers != null && !smsNumbers.equalsIgnoreCase("")){
				if(validateSms(smsNumbers) == false){
					return false; 
				}
			} else {
				Util.showExceptionDialog(Messages.getFormattedString("pane.mandatory.field", new String[] {Messages.getString("action.email.fixed.phone")}));
				return false;
			}
		}
		return true;
	}
		
	/**
	 * Check if SMS address is a correct address.
	 * Splits in the elements separated by ; and validates each element
	 * @return true if every element is a valid SMS number
	 */
	private boolean validateSms(String txt){
		EmailValidator validator = new EmailValidator();
		
		// String.split drops trailing empty items and keeps inner ones. "123;456;" gives two
		// numbers, while "123;;456" gives three, the middle one empty. Items are not trimmed.
		String[] addresses = txt.split(";");
		for(int i = 0; i < addresses.length; i++){
			String address = addresses[i];
			boolean isValidSms = validator.validateSms(address);
			// Stops at the first invalid number and names it in the error dialog. Later numbers
			// are not checked.
			if(isValidSms == false){
				Util.showExceptionDialog(Messages.getFormattedString("pane.sms.testservice.number.notvalid", new String[] {address}));
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Used to enable/disable the fixed address phone number and to clean it
	 */
    ActionListener eventCheckbox = new ActionListener() {
		private static final long serialVersionUID = -4300033618239486282L;
			
		@Override
		public void actionPerformed(ActionEvent e) {
            final String command = e.getActionCommand();
            // The source is cast to CheckBox. This listener is only registered on
            // checkFixedAddresses.
            final boolean isSelected = ((CheckBox)e.getSource()).isSelected();
            
            if (command.equals(EVENT_FIXED_ADDRESSES)) {
        		// enable text field if selected
        		fieldAddresses.setEnabled(isSelected);
        		
        		// clean the field if not selected
        		if(!isSelected){
        			// Unchecking empties the field, so checking the box again starts with no
        			// numbers.
        			fieldAddresses.setText(null);
        		}  
            }
		}
	};
	
	/** 
	 * Verifica se l'action e' configurata correttamente
	 * @return true se almeno un destinatario e' selezionato
	 */
	public boolean isConfigurationValid(){
		// Only requires at least one recipient to be selected. The numbers themselves are checked
		// by checkValidSMS.
		final boolean res = checkRequestedFor.isSelected() || checkRequestedBy.isSelected()|| checkApprovers.isSelected() || checkFixedAddresses.isSelected();
		return res;
	}
	
	@Override
	protected Set<String> getActionModel(){
		// no action available
		return new HashSet<String>();
	}
		
	@Override
	protected void showPreview() {
        // preview template window can be opened
        ctrl.execute("preview_SMSTemplate");
	}
	
	/** Sets the bean edited by this pane */
	@Override
	public void init(AbstractBean ab){	
		// create new bean
		if(ab == null){
			// With no bean passed, a new one is created with this pane's action type and an empty
			// description.
			processActivityActionBean = new CfgProcessActivityActionBean();
			CfgProcessActivityActionBean.class.cast(processActivityActionBean).setActionType(typeEvent);
			CfgProcessActivityActionBean.class.cast(processActivityActionBean).setDescription("");
		}
		// use passed bean
		else{
			// Throws ClassCastException if the bean is not a CfgProcessActivityActionBean.
			processActivityActionBean = (CfgProcessActivityActionBean) ab;
    	}    	
	}
}
