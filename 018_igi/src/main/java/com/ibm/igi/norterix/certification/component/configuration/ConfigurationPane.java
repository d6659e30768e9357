/*
 * Backs a settings screen for one configuration bean obtained from the model: it builds three
 * titled groups of checkboxes and text inputs, loads the bean's attributes into them and writes
 * them back on save. The constructor builds all widgets and wires every checkbox, plus the bottom
 * button row, to the single mainActionProcessor listener. init reads the first bean returned by
 * the model into cfg and fills the widgets; the "salva" branch copies widget values into that same
 * cfg and calls model.modify, so init must have run before a save. Flags are stored as the strings
 * "1" and "0".
 */
package com.ibm.igi.norterix.certification.component.configuration;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ConfigurationBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

public class ConfigurationPane extends DefaultPMPane {

 public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

 private static final long serialVersionUID = -3761031674425118383L;
 /**
  * Attribute keys read in init and written in the "salva" branch; both sides use the same
  * constant, so a value saved under one key is reloaded from the same key.
  */
 private static String AC_REMOVE_FROM_IAM_JOBUNIT = "AC_REMOVE_FROM_IAM_JOBUNIT";
 private static String AC_GENERATE_REQUEST_FOR_EMPLOYMENT = "AC_GENERATE_REQUEST_FOR_EMPLOYMENT";
 private static String AC_ACTIVITY_NAME_FOR_EMPLOYMENT = "AC_ACTIVITY_NAME_FOR_EMPLOYMENT";
 private static String AC_PROCESS_NAME_FOR_EMPLOYMENT = "AC_PROCESS_NAME_FOR_EMPLOYMENT";
 private static String AC_APPLICANT_NOTE_FOR_EMPLOYMENT = "AC_APPLICANT_NOTE_FOR_EMPLOYMENT";
 private static String AC_REMOVE_FROM_IAM_EMPLOYMENT = "AC_REMOVE_FROM_IAM_EMPLOYMENT";
 private static String AC_REMOVE_FROM_IAM_PERSONREMEDIATION = "AC_REMOVE_FROM_IAM_PERSONREMEDIATION";
	

	private final IModel model ;
	/**
	 * Stays null until init runs; the save branch dereferences it directly.
	 */
	private ConfigurationBean cfg; //oggetto di configurazione
	
	//widgets
    private CheckBox cbGenReqForEMP;

    private TextField tfActivityNameEMP;
    private TextField tfProcNameEMP;
    private TextArea tfApplicantNoteEMP;
	private CheckBox cbRemFromIamEMP;
	
/**
 * Action commands let the shared listener tell the checkboxes apart. Only EVENT_GEN_REQ_FOR_EMP
 * has its own branch; the other three match none, so those checkboxes are read only when saving.
 */
private static final String EVENT_GEN_REQ_FOR_EMP = "EVENT_GEN_REQ_FOR_EMP";
private static final String EVENT_REM_FROM_IAM_EMP = "EVENT_REM_FROM_IAM_EMP";
private static final String EVENT_REM_FROM_IAM_JU = "EVENT_REM_FROM_IAM_JU";
private static final String EVENT_REM_FROM_IAM_PR = "EVENT_REM_FROM_IAM_PR";

	private CheckBox cbRemFromIamJU;
	private CheckBox cbRemFromIamPR;

	/**
	 * Constructor
	 */
	public ConfigurationPane(Ctrl ctrl, IModel model) {
		this.model = model;
		// mainActionProcessor is an instance field initializer, and Java runs those before the
		// constructor body, so the listener is already non-null when the button row and the
		// checkboxes register it.
		this.setBottonRow(mainActionProcessor, 0, true);
		setMainScreen(createMainScreen());
	}

	private Component createMainScreen(){
		Column col = new Column();
		col.setSpacing(true);
		col.add(createRemovalForEmpPane());
		col.add(createRemovalForJuPane());
		col.add(createRemovalForPrPane());
		
		return col;
	}
	
	
	private Component createRemovalForEmpPane(){

		// Two columns filled row by row: each add goes into the next cell, so every label must be
		// followed by exactly one input to keep the pairs aligned.
		Grid griglia = new Grid(2);
		griglia.setColumnWidth(0, new Extent(100));

		// A blank label fills the left cell so the checkbox lands in the input column.
		Label lblGerReqForEmp = new Label("  ");
		lblGerReqForEmp.setStyleName("display-label-bold");
		griglia.add(lblGerReqForEmp);
		
		
       cbGenReqForEMP = new CheckBox(Messages.getString("config.genReqForEmp"));
       cbGenReqForEMP.setStyleName("display-label-bold");
       cbGenReqForEMP.setActionCommand(EVENT_GEN_REQ_FOR_EMP);
       cbGenReqForEMP.addActionListener(mainActionProcessor);
       griglia.add(cbGenReqForEMP);

		Label lblProcNameEMP = new Label(Messages.getString("config.processNameForEmp"));
		lblProcNameEMP.setStyleName("display-label-bold");
		griglia.add(lblProcNameEMP);
		
       tfProcNameEMP = new TextField();
       tfProcNameEMP.setStyleName("Default.TextField");
       griglia.add(tfProcNameEMP);

		Label lblProcNameEMPOverride = new Label(Messages.getString("config.processNameOverrideForEmp"));
		lblProcNameEMPOverride.setStyleName("display-label-bold");
		// An empty label takes the left cell so the override hint sits under the process-name
		// field rather than in the label column.
		griglia.add(new Label());
		griglia.add(lblProcNameEMPOverride);

		Label lblActivityNameForEmp = new Label(Messages.getString("config.activityNameForEmp"));
		lblActivityNameForEmp.setStyleName("display-label-bold");
		griglia.add(lblActivityNameForEmp);
		
       tfActivityNameEMP = new TextField();
       tfActivityNameEMP.setStyleName("Default.TextField");
       griglia.add(tfActivityNameEMP);

		Label lblActivityNameForEmpOverride = new Label(Messages.getString("config.activityNameOverrideForEmp"));
		lblActivityNameForEmpOverride.setStyleName("display-label-bold");
		griglia.add(new Label());
		griglia.add(lblActivityNameForEmpOverride);

		Label lblApplicantNoteForEmp = new Label(Messages.getString("config.applicantNoteForEmp"));
		lblApplicantNoteForEmp.setStyleName("display-label-bold");
		griglia.add(lblApplicantNoteForEmp);
		
       tfApplicantNoteEMP = new TextArea();
       tfApplicantNoteEMP.setStyleName("Default.TextArea");
       griglia.add(tfApplicantNoteEMP);

		Label lblRemFromEMP = new Label("  ");
		lblRemFromEMP.setStyleName("display-label-bold");
		griglia.add(lblRemFromEMP);

		cbRemFromIamEMP = new CheckBox(Messages.getString("config.removeFromIamEmp"));
       cbRemFromIamEMP.setStyleName("display-label-bold");
       cbRemFromIamEMP.setActionCommand(EVENT_REM_FROM_IAM_EMP);
       cbRemFromIamEMP.addActionListener(mainActionProcessor);
       griglia.add(cbRemFromIamEMP);

       
       Group group = new Group();
		group.setStyleName("DefaultGroup");
		group.setTitle(Messages.getString("config.empWorkflow.title"));
		group.add(griglia);

		return group;
	}

private Component createRemovalForJuPane(){
		
		// Holds a single row: a blank left cell and the job-unit removal checkbox.
		Grid griglia = new Grid(2);
		
		Label lblRemFromJU = new Label("  ");
		lblRemFromJU.setStyleName("display-label-bold");
		griglia.add(lblRemFromJU);

		cbRemFromIamJU = new CheckBox(Messages.getString("config.removeFromIamJu"));
       cbRemFromIamJU.setStyleName("display-label-bold");
       cbRemFromIamJU.setActionCommand(EVENT_REM_FROM_IAM_JU);
       cbRemFromIamJU.addActionListener(mainActionProcessor);
       griglia.add(cbRemFromIamJU);

       Group group = new Group();
		group.setStyleName("DefaultGroup");
		group.setTitle(Messages.getString("config.juWorkflow.title"));
		group.add(griglia);

		return group;
		
	}
	
private Component createRemovalForPrPane(){
		
		// Same one-row layout as the job-unit group, holding the person-remediation checkbox.
		Grid griglia = new Grid(2);
		
		Label lblRemFromPR = new Label("  ");
		lblRemFromPR.setStyleName("display-label-bold");
		griglia.add(lblRemFromPR);

		cbRemFromIamPR = new CheckBox(Messages.getString("config.removeFromIamPr"));
       cbRemFromIamPR.setStyleName("display-label-bold");
       cbRemFromIamPR.setActionCommand(EVENT_REM_FROM_IAM_PR);
       cbRemFromIamPR.addActionListener(mainActionProcessor);
       griglia.add(cbRemFromIamPR);

       Group group = new Group();
		group.setStyleName("DefaultGroup");
		group.setTitle(Messages.getString("config.prWorkflow.title"));
		group.add(griglia);

		return group;
		
	}
	
	/**
	 * This processor handles the commands raised from the bottom buttons (salva/annulla)
	 * and from the checkbox of the employment request generation
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 2737142311436289640L;

		// Dispatches on the command string: "salva" saves, EVENT_GEN_REQ_FOR_EMP toggles the
		// employment text inputs, and "annulla" reloads. A successful save does not return, but it
		// matches no later branch, so nothing else runs.
		public void actionPerformed(ActionEvent e) {
			
			String command = e.getActionCommand();
			if (command.equals("salva")) {
			    //salva
			       //update the bean
			       cfg.setAttribute(AC_GENERATE_REQUEST_FOR_EMPLOYMENT,  cbGenReqForEMP.isSelected() ? "1" : "0");
			       // Text values are saved even when the inputs are disabled, so a stored process
			       // name survives turning the request generation off.
			       cfg.setAttribute(AC_ACTIVITY_NAME_FOR_EMPLOYMENT, tfActivityNameEMP.getText());
			       cfg.setAttribute(AC_PROCESS_NAME_FOR_EMPLOYMENT, tfProcNameEMP.getText());
			       cfg.setAttribute(AC_APPLICANT_NOTE_FOR_EMPLOYMENT, tfApplicantNoteEMP.getText());
			       
			       // Booleans are encoded as "1" or "0", the same form init tests with
			       // "1".equalsIgnoreCase.
			       cfg.setAttribute(AC_REMOVE_FROM_IAM_EMPLOYMENT,  cbRemFromIamEMP.isSelected()  ? "1" : "0");
			       
			       cfg.setAttribute(AC_REMOVE_FROM_IAM_JOBUNIT,  cbRemFromIamJU.isSelected() ? "1" : "0");
			       cfg.setAttribute(AC_REMOVE_FROM_IAM_PERSONREMEDIATION,  cbRemFromIamPR.isSelected() ? "1" : "0");

				   try {
					// cfg has already been changed in memory before this call; if it throws, the
					// dialog is shown and the widgets keep the user's edits.
					model.modify(cfg);
			    } catch (ExceptionConsole e1) {
				Util.showExceptionDialog(e1);
				    return;
			    } 
			  }	
			if (command.equals(EVENT_GEN_REQ_FOR_EMP)) {
				// The three employment text inputs follow the checkbox: for example, unticking it
				// sets editable to false, and every input becomes both read-only and disabled.
				boolean editable = false;
				if(cbGenReqForEMP.isSelected())
					editable = true;
				tfActivityNameEMP.setEditable(editable);
				tfActivityNameEMP.setEnabled(editable);
				tfProcNameEMP.setEditable(editable);
				tfProcNameEMP.setEnabled(editable);
				tfApplicantNoteEMP.setEditable(editable);
				tfApplicantNoteEMP.setEnabled(editable);
			    return;
		  }	
			if (command.equals("annulla")) {
				//annulla changes
				init(null);
				return;
			}	
		}
	};

	public void refresh() {};
	
	/**
	 * Init the configuration pane
	 */
	public void init(AbstractBean ab) {
		try {
			// Both criteria are null and only element 0 of the result is used as the
			// configuration.
			BeanList ol = model.find(null,null);
			cfg = (ConfigurationBean) ol.get(0);
		    
		    // Attributes are cast to String, so each stored value must be a String or null.
		    String genReqForEMP = (String) cfg.getAttribute(AC_GENERATE_REQUEST_FOR_EMPLOYMENT);
		    String activityNameForEMP = (String) cfg.getAttribute(AC_ACTIVITY_NAME_FOR_EMPLOYMENT);
		    String procNameForEMP = (String)cfg.getAttribute(AC_PROCESS_NAME_FOR_EMPLOYMENT);
		    String appNoteForEMP = (String)cfg.getAttribute(AC_APPLICANT_NOTE_FOR_EMPLOYMENT);
		    String remFromIamEMP = (String)cfg.getAttribute(AC_REMOVE_FROM_IAM_EMPLOYMENT);
		    // "1".equalsIgnoreCase(null) is false, so a missing flag shows as unchecked; a stored
		    // "1" ticks the box and unlocks the three inputs, the same state the toggle branch
		    // produces.
		    if ("1".equalsIgnoreCase(genReqForEMP)) {
		    	cbGenReqForEMP.setSelected(true);
		    	tfActivityNameEMP.setEditable(true);
		    	tfActivityNameEMP.setEnabled(true);
		    	tfProcNameEMP.setEditable(true);
		    	tfProcNameEMP.setEnabled(true);
		    	tfApplicantNoteEMP.setEditable(true);
		    	tfApplicantNoteEMP.setEnabled(true);
		    } else {
		    	cbGenReqForEMP.setSelected(false);
		    	tfActivityNameEMP.setEditable(false);
		    	tfActivityNameEMP.setEnabled(false);
		    	tfProcNameEMP.setEditable(false);
		    	tfProcNameEMP.setEnabled(false);
		    	tfApplicantNoteEMP.setEditable(false);
		    	tfApplicantNoteEMP.setEnabled(false);
		    }
		    if ("1".equalsIgnoreCase(remFromIamEMP)) {
		    	cbRemFromIamEMP.setSelected(true);
		    } else cbRemFromIamEMP.setSelected(false);
		    
		    // Text is filled whether or not the inputs are enabled, so disabled inputs still show
		    // the stored names and note.
		    tfActivityNameEMP.setText(activityNameForEMP);
		    tfProcNameEMP.setText(procNameForEMP);
		    tfApplicantNoteEMP.setText(appNoteForEMP);
		    
		    String remFromIamJU = (String)cfg.getAttribute(AC_REMOVE_FROM_IAM_JOBUNIT);
		    if ("1".equalsIgnoreCase(remFromIamJU)) {
		    	cbRemFromIamJU.setSelected(true);
		    } else cbRemFromIamJU.setSelected(false);
		    
		    String remFromIamPR = (String)cfg.getAttribute(AC_REMOVE_FROM_IAM_PERSONREMEDIATION);
		    if ("1".equalsIgnoreCase(remFromIamPR)) {
		    	cbRemFromIamPR.setSelected(true);
		    } else cbRemFromIamPR.setSelected(false);
		    
		} catch (ExceptionConsole e) {
			// Only ExceptionConsole from find is caught and shown; the widgets then keep whatever
			// they held before.
			Util.showExceptionDialog(e);
		}
	}
	
	/**
	 * Delegates to refresh, whose body is empty, so neither call changes the widgets or cfg.
	 */
	public void clear() {
		refresh();
	}
}
