package com.ibm.igi.toolkit.web.component.login.internal;

import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;

import java.util.HashMap;
import java.util.Map;

public class ContactInformationPane extends com.ibm.igi.toolkit.web.component.layout.ContentPane {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n" 
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"
			+ "\n";
	
	private static final long serialVersionUID = 1L;
	
	private static final String KEY_EMAIL = "email";
	
	private static final String KEY_PHONE = "phoneNumber";
	
	TextField email;
	
	TextField phone;
	
	boolean isForceConfig = false;
	
	Map<String, String> contacts;
	
	private Ctrl ctrl;
	
	
	/**
	 * Constructs the ContactInformationPane with the values in contacts as default values.
	 * The keys of the contacts map are email and phoneNumber. A null contacts map is
	 * replaced by an empty one.
	 * @param contacts contacts
	 */
	public ContactInformationPane(Ctrl ctrl, Map<String, String> contacts, boolean isForceConfig) {
		super();
		this.ctrl = ctrl;
		
		this.isForceConfig = isForceConfig;
		
		// A given map is kept, not copied, so getUserContacts writes into the caller's map.
		if (null != contacts) {
			this.contacts = contacts;
		} else {
			this.contacts = new HashMap<String, String>();
		}
		
		initComponents();
	}

	protected void initComponents() {
		setMargin(true);
	    setSpacing(true);  

		Label instruction = new Label(IdeasMessages.getCommonString("INSTRUCTION_CONTACT_INFORMATION"));
        instruction.setStyleName("display-label-bold");
        instruction.setLineWrap(true);
        add(instruction);
		
        add(new Label());
        
        // Two columns hold the label and its field side by side.
        Grid grid = new Grid(2); 	
        Label lemail = new Label(IdeasMessages.getCommonString("PRIMARY_EMAIL_ADDRESS"));
        lemail.setStyleName("display-label-bold");
        grid.add(lemail);
        email = new TextField();
		email.setWidth("300px");
		// Without an email key the field is set from a null value.
		email.setValue(this.contacts.get(KEY_EMAIL));
		// Email is shown only. It is read-only, not editable and disabled, so getUserContacts
		// returns the value it was given.
		email.setReadOnly(true);
		email.setEditable(false);
		email.setEnabled(false);
		grid.add(email);    
		
		add(grid);		
        add(new Label());
	}
	
	/**
	 * Returns the updated values of the contact information in a map with keys email 
	 * and phoneNumber.
	 * @return Map<String, String>
	 */
	public Map<String, String> getUserContacts() {
		// Updates and returns the same map held since construction.
		contacts.put(KEY_EMAIL, email.getValue());
		// The phone field is not shown on this pane
		if (phone != null) {
			contacts.put(KEY_PHONE, phone.getValue());
		}
		return contacts;
	}

}
