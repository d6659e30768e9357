/*
 * Edits the recipient settings of an email action on a workflow process activity.
 * createContentScreen builds four recipient categories: requested-for, requested-by, approvers and
 * fixed addresses. Each category has a checkbox that switches it on and a To/CC/BCC radio group,
 * and the fixed category also has a text area of addresses separated by semicolons. refresh copies
 * the numeric recipient codes from the bean stored by init into these controls, eventCheckbox
 * keeps the radios and text area in step while the user edits, and getModifiedBean writes the
 * controls back into that same bean. checkToRecipients, checkValidEmail and isConfigurationValid
 * are separate checks that callers can run before saving.
 */
package com.ibm.igi.jaldefen.swim.console.component.process.workflow.actions;

import com.norterix.ap.backend.util.enums.ActionRecipients;
import com.norterix.pd.common.bean.process.CfgProcessActivityActionBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.utility.EmailValidator;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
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
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class EmailActionPane extends AbstractActionPane {
	
	public static final String COPYRIGHT =
			"Licensed Materials - Property of IBM" +
			"\n5725-T18" +
			"\n(C)Copyright IBM Corp. 2014-2016." +
			"\nUS Government Users Restricted Rights - Use, duplication or" +
			"\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp." +
			"\n" +
			"\n";

	
    private static final long serialVersionUID = 4937725065282584070L;

    /**
     * Holds the fixed addresses as one string separated by semicolons. It is editable only while
     * checkFixedAddresses is checked, and unchecking that box clears it.
     */
    private TextArea fieldAddresses;
    /**
     * Each checkbox switches one recipient category on. Its id and action command come from the
     * constants below, and eventCheckbox reacts to its clicks.
     */
    private CheckBox checkRequestedFor;
    private CheckBox checkRequestedBy;
    private CheckBox checkApprovers;
    private CheckBox checkFixedAddresses;
    
    // Bottoni
	private ButtonGroup groupRequestedFor;
	private ButtonGroup groupRequestedBy;
	private ButtonGroup groupApprovers;
	private ButtonGroup groupFixed;
	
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
     * Component ids given to the four checkboxes.
     */
    private static final String REQUESTED_FOR = "requested_for";
    private static final String REQUESTED_BY = "requested_by";
    private static final String APPROVERS = "approvers";
    private static final String FIXED_ADDRESSES = "fixed_addresses";
    /**
     * Action commands set on the four checkboxes. eventCheckbox compares each event's command
     * against these to learn which category changed.
     */
    private static final String EVENT_REQUESTED_FOR = "event_requested_for";
    private static final String EVENT_REQUESTED_BY = "event_requested_by";
    private static final String EVENT_APPROVERS = "event_approvers";
    private static final String EVENT_FIXED_ADDRESSES = "event_fixed_addresses";

    private static final String EVENT_VALIDATE = "EVENT_VALIDATE";

    /**
     * Same as the four-argument constructor, with no info message.
     */
    public EmailActionPane(Ctrl ctrl, long type, boolean disabled) {
        this(ctrl, type, disabled, null);
    }

    public EmailActionPane(Ctrl ctrl, long type, boolean disabled, String infoMessage) {
        // The listeners are attached only after super returns, so this relies on the checkbox
        // fields already having been created by then. If a field is still null, these calls throw
        // NullPointerException.
        super(ctrl, type, disabled, infoMessage);

        //Event pick
        checkRequestedFor.addActionListener(eventCheckbox);
        checkRequestedBy.addActionListener(eventCheckbox);
        checkApprovers.addActionListener(eventCheckbox);
        checkFixedAddresses.addActionListener(eventCheckbox);
    }

    /**
     * Builds the whole screen and assigns every control field that refresh, the listener and the
     * checks read, so it has to run before any of them.
     */
    @Override
    protected Component createContentScreen() {
    	
    	// STEP 1.A. RICEVENTI
    	Label labelRecipient = new Label(Messages.getString("action.title.recipient"));
        labelRecipient.setStyleName("display-label-bold");
        labelRecipient.setWidthUndefined();
        
    	Label labelInfoRecipient = new Label(Messages.getString("button.info.recipient"));
    	labelInfoRecipient.setStyleName("display-label-bold");
    	labelInfoRecipient.setWidthUndefined();
    	
    	// Two-column header row: the recipient title and its info text side by side.
    	Grid rowRecipient = new Grid(2);
    	rowRecipient.add(labelRecipient);
    	rowRecipient.add(labelInfoRecipient);
        
        Label labelRequestedFor = new Label(Messages.getString("action.email.requested.for"));
        labelRequestedFor.setStyleName("display-label-bold");
        labelRequestedFor.setWidthUndefined();
        
        checkRequestedFor = new CheckBox();
        checkRequestedFor.setId(REQUESTED_FOR);
        checkRequestedFor.setStyleName("display-label-bold");
        // eventCheckbox switches on the action command, not on the id.
        checkRequestedFor.setActionCommand(EVENT_REQUESTED_FOR);
        
        groupRequestedFor = new ButtonGroup();
        groupRequestedFor.setStyleName("display-label-bold");
        
        // Each radio is linked to its group both ways: setGroup on the button and addButton on the
        // group.
        buttonForTo = new ButtonGroup.RadioButton(Messages.getString("action.email.to"));
        buttonForTo.setGroup(groupRequestedFor);
        groupRequestedFor.addButton(buttonForTo);
        
        buttonForCC = new ButtonGroup.RadioButton(Messages.getString("action.email.cc"));
        buttonForCC.setGroup(groupRequestedFor);
        groupRequestedFor.addButton(buttonForCC);
        
        buttonForBCC = new ButtonGroup.RadioButton(Messages.getString("action.email.bcc"));
        buttonForBCC.setGroup(groupRequestedFor);
        groupRequestedFor.addButton(buttonForBCC);
        
        Label labelRequestBy = new Label(Messages.getString("action.email.requested.by"));
        labelRequestBy.setStyleName("display-label-bold");
        labelRequestBy.setWidthUndefined();
        
        checkRequestedBy = new CheckBox();
        checkRequestedBy.setId(REQUESTED_BY);
        checkRequestedBy.setActionCommand(EVENT_REQUESTED_BY);
        checkRequestedBy.setStyleName("display-label-bold");
        
        groupRequestedBy = new ButtonGroup();

        buttonByTo = new ButtonGroup.RadioButton(Messages.getString("action.email.to"));
        buttonByTo.setGroup(groupRequestedBy);
        buttonByTo.setStyleName("display-label-bold");
        groupRequestedBy.addButton(buttonByTo);

        buttonByCC = new ButtonGroup.RadioButton(Messages.getString("action.email.cc"));
        buttonByCC.setGroup(groupRequestedBy);
        buttonByCC.setStyleName("display-label-bold");
        groupRequestedBy.addButton(buttonByCC);

        buttonByBcc = new ButtonGroup.RadioButton(Messages.getString("action.email.bcc"));
        buttonByBcc.setGroup(groupRequestedBy);
        buttonByBcc.setStyleName("display-label-bold");
        groupRequestedBy.addButton(buttonByBcc);
        
        
        Label labelApprovers = new Label(Messages.getString("action.email.approvers"));
        labelApprovers.setStyleName("display-label-bold");
        labelApprovers.setWidthUndefined();
        
        checkApprovers = new CheckBox();
        checkApprovers.setId(APPROVERS);
        checkApprovers.setStyleName("display-label-bold");
        checkApprovers.setActionCommand(EVENT_APPROVERS);
        
        groupApprovers = new ButtonGroup();
        
        buttonApproversTo = new ButtonGroup.RadioButton(Messages.getString("action.email.to"));
        buttonApproversTo.setGroup(groupApprovers);
        buttonApproversTo.setStyleName("display-label-bold");
        groupApprovers.addButton(buttonApproversTo);

        buttonApproversCC = new ButtonGroup.RadioButton(Messages.getString("action.email.cc"));
        buttonApproversCC.setGroup(groupApprovers);
        buttonApproversCC.setStyleName("display-label-bold");
        groupApprovers.addButton(buttonApproversCC);

        buttonApproversBcc = new ButtonGroup.RadioButton(Messages.getString("action.email.bcc"));
        buttonApproversBcc.setGroup(groupApprovers);
        buttonApproversBcc.setStyleName("display-label-bold");
        groupApprovers.addButton(buttonApproversBcc);
        
        
        Label labelFixedAddresses = new Label(Messages.getString("action.email.fixed"));
        labelFixedAddresses.setStyleName("display-label-bold");
        labelFixedAddresses.setWidthUndefined();
        
        checkFixedAddresses = new CheckBox();
        checkFixedAddresses.setId(FIXED_ADDRESSES);
        checkFixedAddresses.setStyleName("display-label-bold");
        checkFixedAddresses.setActionCommand(EVENT_FIXED_ADDRESSES);
        
        groupFixed = new ButtonGroup();

        buttonFixedTo = new ButtonGroup.RadioButton(Messages.getString("action.email.to"));
        buttonFixedTo.setGroup(groupFixed);
        buttonFixedTo.setStyleName("display-label-bold");
        groupFixed.addButton(buttonFixedTo);

        buttonFixedCC = new ButtonGroup.RadioButton(Messages.getString("action.email.cc"));
        buttonFixedCC.setGroup(groupFixed);
        buttonFixedCC.setStyleName("display-label-bold");
        groupFixed.addButton(buttonFixedCC);

        buttonFixedBcc = new ButtonGroup.RadioButton(Messages.getString("action.email.bcc"));
        buttonFixedBcc.setGroup(groupFixed);
        buttonFixedBcc.setStyleName("display-label-bold");
        groupFixed.addButton(buttonFixedBcc);

        // The grid has three columns, so each label, checkbox and radio group added below fills
        // one row, giving four rows in category order. Column 2, which holds the radio groups,
        // takes all spare width.
        Grid gridRecipients = new Grid(3);
        gridRecipients.setHeight(new Extent(155, Extent.PX));
        gridRecipients.setWidth(new Extent(100, Extent.PERCENT));
        gridRecipients.setColumnExpandRatio(2, 1);
        
    	gridRecipients.add(labelRequestedFor);
    	gridRecipients.add(checkRequestedFor);
    	gridRecipients.add(groupRequestedFor);
    	groupRequestedFor.addStyleName("horizontal");
    	
    	gridRecipients.add(labelRequestBy);
    	gridRecipients.add(checkRequestedBy);
    	gridRecipients.add(groupRequestedBy);
    	groupRequestedBy.addStyleName("horizontal");
    	
    	gridRecipients.add(labelApprovers);
    	gridRecipients.add(checkApprovers);
    	gridRecipients.add(groupApprovers);
    	groupApprovers.addStyleName("horizontal");
    	
    	gridRecipients.add(labelFixedAddresses);
    	gridRecipients.add(checkFixedAddresses);
    	gridRecipients.add(groupFixed);
    	groupFixed.addStyleName("horizontal");

    	// STEP 1.B. INDIRIZZI
    	
        fieldAddresses = new TextArea();
        fieldAddresses.setWidth(new Extent(400));
        fieldAddresses.setStyleName("Default.TextField");
        fieldAddresses.setEnabled(true);
        
        // Puts the address area next to an info button built by createButtonInfo.
        Grid rowAddresses = new Grid(2);
        rowAddresses.add(fieldAddresses);
        rowAddresses.add(createButtonInfo(Messages.getString("button.info.email.addresses")));
        
        Button buttonPreview = createPreviewButton();
        
        // Stacks the header, the category grid, the address row and the preview button vertically,
        // with the preview button right-aligned.
        Column mainComponent = new Column();
        mainComponent.setSpacing(true);
    	mainComponent.add(rowRecipient);
    	mainComponent.add(gridRecipients);
    	mainComponent.add(rowAddresses);
    	mainComponent.add(buttonPreview);
    	mainComponent.setComponentAlignment(buttonPreview, Alignment.MIDDLE_RIGHT);
        return mainComponent;
    }

    @Override
    public void refresh() {
    	
    	// Runs the base refresh first, then loads this pane's controls from the bean.
    	super.refresh();
    	
    	Long valueFor = CfgProcessActivityActionBean.class.cast(processActivityActionBean).getRequestedFor();
    	// A null code leaves this category's checkbox and radios as they were. Any code above
    	// UNSELECTED checks the box. For example, a stored CC code checks it and selects only
    	// buttonForCC, while a code matching none of TO, CC and BCC checks the box with no radio
    	// selected.
    	if( valueFor != null ) {
    		checkRequestedFor.setSelected(valueFor != null && valueFor > ActionRecipients.UNSELECTED.getValue());
    		buttonForTo.setSelected(checkRequestedFor.isSelected() && valueFor == ActionRecipients.TO.getValue());
    		buttonForCC.setSelected(checkRequestedFor.isSelected() && valueFor == ActionRecipients.CC.getValue());
    		buttonForBCC.setSelected(checkRequestedFor.isSelected() && valueFor == ActionRecipients.BCC.getValue());
    	}
    	
    	Long valueBy = CfgProcessActivityActionBean.class.cast(processActivityActionBean).getRequestedBy();
    	if( valueBy != null ) {
    		checkRequestedBy.setSelected(valueBy != null && valueBy > ActionRecipients.UNSELECTED.getValue());
	    	buttonByTo.setSelected(checkRequestedBy.isSelected() && valueBy == ActionRecipients.TO.getValue());
	    	buttonByCC.setSelected(checkRequestedBy.isSelected() && valueBy == ActionRecipients.CC.getValue());
	    	buttonByBcc.setSelected(checkRequestedBy.isSelected() && valueBy == ActionRecipients.BCC.getValue());
    	}
   
    	Long valueApp = CfgProcessActivityActionBean.class.cast(processActivityActionBean).getApprovers();
    	if( valueApp != null ) {    	
    		checkApprovers.setSelected(valueApp != null && valueApp > ActionRecipients.UNSELECTED.getValue());
	    	buttonApproversTo.setSelected(checkApprovers.isSelected() && valueApp == ActionRecipients.TO.getValue());
	    	buttonApproversCC.setSelected(checkApprovers.isSelected() && valueApp == ActionRecipients.CC.getValue());
	    	buttonApproversBcc.setSelected(checkApprovers.isSelected() && valueApp == ActionRecipients.BCC.getValue());
    	}
    	
    	Long valueFixed = CfgProcessActivityActionBean.class.cast(processActivityActionBean).getFixedNotify();
    	if( valueFixed != null ) {    	
    		checkFixedAddresses.setSelected(valueFixed != null && valueFixed > ActionRecipients.UNSELECTED.getValue());
	    	buttonFixedTo.setSelected(checkFixedAddresses.isSelected() && valueFixed == ActionRecipients.TO.getValue());
	    	buttonFixedCC.setSelected(checkFixedAddresses.isSelected() && valueFixed == ActionRecipients.CC.getValue());
	    	buttonFixedBcc.setSelected(checkFixedAddresses.isSelected() && valueFixed == ActionRecipients.BCC.getValue());
    	}
    	
    	String list = CfgProcessActivityActionBean.class.cast(processActivityActionBean).getFixedNotifyList();
    	// The text area is editable only when the fixed category is on, but its text is loaded
    	// either way, with null shown as empty.
    	fieldAddresses.setEnabled(checkFixedAddresses.isSelected());
    	fieldAddresses.setText(list == null ? "" : list );
    	
    	// Each radio group is enabled to match its checkbox, so a disabled group always means the
    	// category is off.
    	enableRadioButtons(checkRequestedFor.isSelected(), groupRequestedFor);
    	enableRadioButtons(checkRequestedBy.isSelected(), groupRequestedBy);
    	enableRadioButtons(checkApprovers.isSelected(), groupApprovers);
    	enableRadioButtons(checkFixedAddresses.isSelected(), groupFixed);
    	
    }

    @Override
    public AbstractBean getModifiedBean() {

    	// Writes into the bean the pane holds and returns that same object, not a copy.
    	CfgProcessActivityActionBean modifiedBean = (CfgProcessActivityActionBean) getProcessActivityActionBean();
    	

    	// The first selected radio wins, checked in the order TO, CC, BCC. With no radio selected,
    	// the code is UNSELECTED.
    	Long valueFor = buttonForTo.isSelected() ? ActionRecipients.TO.getValue() : 
    					buttonForCC.isSelected() ? ActionRecipients.CC.getValue() : 
    					buttonForBCC.isSelected() ? ActionRecipients.BCC.getValue() :
    					ActionRecipients.UNSELECTED.getValue();
    	
    	Long valueBy = 	buttonByTo.isSelected() ? ActionRecipients.TO.getValue() : 
						buttonByCC.isSelected() ? ActionRecipients.CC.getValue() : 
						buttonByBcc.isSelected() ? ActionRecipients.BCC.getValue() :
						ActionRecipients.UNSELECTED.getValue();
    	
    	Long valueApp = buttonApproversTo.isSelected() ? ActionRecipients.TO.getValue() : 
						buttonApproversCC.isSelected() ? ActionRecipients.CC.getValue() : 
						buttonApproversBcc.isSelected() ? ActionRecipients.BCC.getValue() :
						ActionRecipients.UNSELECTED.getValue();
    	
    	Long valueFixed = buttonFixedTo.isSelected() ? ActionRecipients.TO.getValue() : 
		buttonFixedCC.isSelected() ? ActionRecipients.CC.getValue() : 
		buttonFixedBcc.isSelected() ? ActionRecipients.BCC.getValue() :
		ActionRecipients.UNSELECTED.getValue();

		
		// An unchecked category is stored as UNSELECTED whatever its radios show. The address text
		// is stored even when the fixed category is off.
		modifiedBean.setRequestedFor(checkRequestedFor.isSelected() ? valueFor : ActionRecipients.UNSELECTED.getValue());	
		modifiedBean.setRequestedBy(checkRequestedBy.isSelected() ? valueBy : ActionRecipients.UNSELECTED.getValue());	
		modifiedBean.setApprovers(checkApprovers.isSelected() ? valueApp : ActionRecipients.UNSELECTED.getValue());	
		modifiedBean.setFixedNotify(checkFixedAddresses.isSelected() ? valueFixed : ActionRecipients.UNSELECTED.getValue());	
		modifiedBean.setFixedNotifyList(fieldAddresses.getText());
		
    	return modifiedBean;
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
	 * Keeps each category's radios in step with its checkbox. Checking enables the group and
	 * preselects To, so the category starts with a choice. Unchecking disables the group and
	 * clears all three radios. The four ifs are independent, one per action command.
	 */
	ActionListener eventCheckbox = new ActionListener() {

		private static final long serialVersionUID = -4300033618239486282L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			boolean isSelected = ((CheckBox) e.getSource()).isSelected();
			if (command.equals(EVENT_REQUESTED_FOR)) {
				enableRadioButtons(isSelected, groupRequestedFor);
				buttonForTo.setSelected(isSelected);
				if (!isSelected) {
					selectRadioButtons(false, groupRequestedFor);
				}
			}
			if (command.equals(EVENT_REQUESTED_BY)) {
				enableRadioButtons(isSelected, groupRequestedBy);
				buttonByTo.setSelected(isSelected);
				if (!isSelected) {
					selectRadioButtons(false, groupRequestedBy);
				}
			}
			if (command.equals(EVENT_APPROVERS)) {
				enableRadioButtons(isSelected, groupApprovers);
				buttonApproversTo.setSelected(isSelected);
				if (!isSelected) {
					selectRadioButtons(false, groupApprovers);
				}
			}
			// The fixed category also drives the address area, and unchecking it discards the
			// typed addresses.
			if (command.equals(EVENT_FIXED_ADDRESSES)) {
				enableRadioButtons(isSelected, groupFixed);
				buttonFixedTo.setSelected(isSelected);
				fieldAddresses.setEnabled(isSelected);
				if (!isSelected) {
					fieldAddresses.setText(null);
					selectRadioButtons(false, groupFixed);
				}
			}
		}
	};
    
    /**
     * Sets the enabled state on every radio of the group and leaves the selection untouched.
     */
    private void enableRadioButtons(boolean isEnabled, ButtonGroup groupRadio) {
    	RadioButton[] radio = groupRadio.getButtons();
    	for( RadioButton radioButton : radio ) {
    		radioButton.setEnabled(isEnabled);
    	}
    }

    /**
     * Sets the selected state on every radio of the group. Calling it with false clears the group.
     */
    private void selectRadioButtons(boolean isSelected, ButtonGroup groupRadio) {
    	RadioButton[] radio = groupRadio.getButtons();
    	for( RadioButton radioButton : radio ) {
    		radioButton.setSelected(isSelected);
    	}
    }
    
    /**
     * Returns true only when at least one checked category sends as To. Example: if only approvers
     * is checked, with CC selected, the list is [false] and the count is 0, so the message dialog
     * is shown and false is returned. With no category checked, the list is empty and the result
     * is also false.
     */
    public boolean checkToRecipients() {
    	
    	ArrayList<Boolean> listSelectedTo = new ArrayList<Boolean>();
    	if( checkRequestedFor.isSelected() ) {
    		listSelectedTo.add(buttonForTo.isSelected());
    	}
    	if( checkRequestedBy.isSelected() ) {
    		listSelectedTo.add(buttonByTo.isSelected());
    	}
    	if( checkApprovers.isSelected() ) {
    		listSelectedTo.add(buttonApproversTo.isSelected());
    	}
    	if( checkFixedAddresses.isSelected() ) {
    		listSelectedTo.add(buttonFixedTo.isSelected());
    	}
    	
    	long selectedCount = listSelectedTo.stream().filter(bool -> bool != null && bool.equals(Boolean.TRUE)).count();
    	if( selectedCount == 0 ) {
    		Util.showMessageDialog(Messages.getString("button.info.recipient.message"));
    		return false;
    	}
    	return true;
    }
        
    /**
     * Examines the address area only when the fixed category is on; otherwise it returns true.
     * Empty or null text shows a mandatory-field dialog naming the fixed-addresses label and
     * returns false. Any other text goes through validateEmailAddresses.
     */
    public boolean checkValidEmail() {
    	
    	String emailRecipients = fieldAddresses.getText();
    	if( checkFixedAddresses.isSelected() ) {
    		// fixed addresses are mandatory
    		if(  emailRecipients == null || emailRecipients.equalsIgnoreCase("") ) {
				Util.showExceptionDialog(Messages.getFormattedString("pane.mandatory.field", new String[] {Messages.getString("action.email.fixed")}));
				return false;
    		}
    		else {
	    		// check validation
    			if( emailRecipients != null && !emailRecipients.equalsIgnoreCase("") ) {
        			if( !validateEmailAddresses(emailRecipients) ) {
    					return false;
        			}
    			}
        	}
    	}    	
    	return true;
    }
    
    
    /**
     * Splits on ';' and validates each piece as given, without trimming, so a piece that follows
     * '; ' reaches the validator with its leading space. String.split drops trailing empty pieces,
     * so a final ';' adds nothing. Validation stops at the first invalid address and shows a
     * dialog naming it.
     */
    private boolean validateEmailAddresses( String txt) {
    	
        EmailValidator validator = new EmailValidator();
        String[] addresses = txt.split(";"); 
        for( int i =0; i < addresses.length; i++ ) {
        	String address = addresses[i];
           	boolean isValidEmail = validator.validate(address);
           	if( !isValidEmail ) {
				Util.showExceptionDialog(Messages.getFormattedString("pane.email.testservice.address.notvalid", new String[] {address}));
				return false;	
           	}
        }
		return true;
    }
    
    /**
     * Returns true when any of the four categories is checked and false when none is.
     */
    public boolean isConfigurationValid() {
    	boolean noSelection  = checkRequestedFor.isSelected() || 
    						   checkRequestedBy.isSelected() ||
    						   checkApprovers.isSelected() ||
    						   checkFixedAddresses.isSelected();
    	return noSelection;
    }
    
    @Override
	protected void showPreview() {
		// Delegates the preview to the controller by command name.
		ctrl.execute("preview_EmailTemplate");
	}

    
	/**
	 * Returns a new empty set on every call, so getActionListModel always wraps an empty list.
	 */
	@Override
	protected Set<String> getActionModel() {
		return new HashSet<String>();
	}

	public DefaultListModel getActionListModel() {
		return new DefaultListModel(getActionModel().toArray());
	}

	/**
	 * With no bean given, starts a fresh one that carries this pane's typeEvent as its action type
	 * and an empty description. Otherwise it keeps the given bean, which must be a
	 * CfgProcessActivityActionBean or the cast throws ClassCastException.
	 */
	@Override
	public void init(AbstractBean ab) {
        if (ab == null) {
            processActivityActionBean = new CfgProcessActivityActionBean();
            CfgProcessActivityActionBean.class.cast(processActivityActionBean).setActionType(this.typeEvent);
            CfgProcessActivityActionBean.class.cast(processActivityActionBean).setDescription("");
        } else {
        	processActivityActionBean = (CfgProcessActivityActionBean) ab;
        }
	}

}
