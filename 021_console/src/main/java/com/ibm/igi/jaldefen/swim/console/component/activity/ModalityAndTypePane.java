/*
 * Form that pairs a process type select with a modality select, where the chosen type decides
 * which modalities are offered and whether the user may change them. The select handler reloads
 * the modality list. For the direct and escalation types it locks the list and fixes the mode in
 * modalitySelected; workflow unlocks it and clears that field. getSelectedModality returns the
 * fixed mode when one is set and otherwise reads the list, while getSelectedType maps the shown
 * label back to a ProcessType value.
 */
package com.ibm.igi.jaldefen.swim.console.component.activity;

import com.norterix.ap.backend.util.enums.Mode;
import com.norterix.ap.backend.util.enums.ProcessType;
import com.jaldefen.logger.ILogger;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.jaldefen.swim.console.model.MdActivity;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.server.Sizeable;

import java.util.ArrayList;
import java.util.List;

public class ModalityAndTypePane extends ContentPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n" +
			"5725-T18\n" +
			"(C)Copyright Example Vendor 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with Example Vendor."+ "\n\n";

	private static final long serialVersionUID = 5982062219994791551L;

	/** Logger */
	protected transient ILogger logger = LogConsole
	.getLogger();
	
	private static final String EVENT_SELECT_TYPE = "select_type";
	
	private SelectField listModality;
	private SelectField selectType;
	
	/**
	 * Mode forced by the current type: EXE for direct, AUTH for escalation, and null for workflow,
	 * where the list selection decides.
	 */
	private Mode modalitySelected = null;
	
	/** Costruttori */

	public ModalityAndTypePane() {
		initComponent();		
		addStyleName("white");
	}
	
	/** Rende disponibile all'utilizzo la grafica */
	private void initComponent() {


		Grid grid = new Grid(2);
		grid.setSizeFull();
		grid.setColumnExpandRatio(1, 1F);
		
		//riga 1
		Label lblType = new Label(Messages.getString("label.type.text"));
		lblType.setWidthUndefined();
		lblType.setStyleName("display-label-bold");
		grid.add(lblType);
		
		selectType = new SelectField(getProcessTypeList());
		selectType.setNullSelectionAllowed(false);
		selectType.setStyleName("Default.SelectField");
		selectType.setActionCommand(EVENT_SELECT_TYPE);
		// Starts on workflow. The listener is attached only afterwards, so the handler does not
		// run for this default; the initial full, enabled modality list and the null
		// modalitySelected already match the workflow branch.
		selectType.setSelectedItem(Messages.getString("process.type." + ProcessType.WORKFLOW.getValue()));
		
		selectType.addActionListener(mainActionProcessor);
		grid.add(selectType);
		
		
		//riga 2
		Label lblListaModality = new Label(Messages.getString("label.modality.text"));
		lblListaModality.setWidthUndefined();
		
		lblListaModality.setStyleName("display-label-bold");
		grid.add(lblListaModality);
		
		// Unlike in the search pane, these items are Mode objects rather than labels, and the
		// casts in the handler and in getSelectedModality rely on that.
		listModality = new SelectField(getModalityList());
		listModality.setStyleName("Default.SelectField");
		listModality.setWidth(new Extent(100,Sizeable.Unit.PERCENTAGE));
		grid.add(listModality);
		
		add(grid);
		
	}
	
	ActionListener mainActionProcessor = new ActionListener() {
		
		
		private static final long serialVersionUID = 3655604004054300113L;

		@Override
		public void actionPerformed(final ActionEvent e) {
			String command;

			command = e.getActionCommand();
			
			if (command.equals(EVENT_SELECT_TYPE)) {
				
				String selectedType = String.valueOf(selectType.getSelectedItem());
				
				// Types are recognised by comparing the shown text with each localized
				// process.type.<value> message; text that matches none leaves the modality list as
				// it was.
				if (selectedType.equalsIgnoreCase(Messages.getString("process.type." + ProcessType.DIRECT.getValue()))){

					listModality.setModel(getModalityList());
					modalitySelected = Mode.EXE;
					
					listModality.setEnabled(false);
					// Finds the EXE item by value and selects it, so the locked list shows the
					// same mode that getSelectedModality returns.
					for(int i =0; i<listModality.getSize(); i++){
						Mode mode1 = Mode.class.cast(listModality.getItemAtIndex(i));
						if(mode1.getValue().equalsIgnoreCase(Mode.EXE.getValue())){
							listModality.setSelectedIndex(i);
							break;
						}
					}

				}
				else {	
				
					if (selectedType.equalsIgnoreCase(Messages.getString("process.type." + ProcessType.WORKFLOW.getValue()))) {
										
						listModality.setModel(getModalityList());						
						
						listModality.setSelectedIndex(0,false);
						listModality.setEnabled(true);
						modalitySelected = null;
					}
					else {
						if (selectedType.equalsIgnoreCase(Messages.getString("process.type." + ProcessType.ESCALATION.getValue())))
						{
							// Escalation swaps in its own mode list and shows the first entry,
							// while the returned mode stays AUTH whatever that entry is.
							listModality.setModel(getEscalationModalityList());
							
							listModality.setSelectedIndex(0,false);
							listModality.setEnabled(false);
							modalitySelected = Mode.AUTH;
						}
					}
				}
			}
			
		}
	};
	
	private DefaultListModel getProcessTypeList() {
		
		Object[] type = null;
		
		try {
			MdActivity mdActivity = new MdActivity();
			// Passes false here, where the search pane passes true. On either failure the type
			// list falls back to a single blank entry after a dialog.
			type  = mdActivity.findActivityType(false);
			
		} catch (ExceptionConsole e) {
			logger.error( "Error during activity selection", e);
			Util.showExceptionDialog(e);
			type = new String[] { "" };
			
		} catch (Throwable t) {
			logger.error("Fatal Error during  activity selection", t);
			Util.showExceptionDialog(new BackendException(0));
			type= new String[] { "" };
		}
		return new DefaultListModel(type);

	}
	
	
	/**
	 * On failure the dialog is shown and the initial empty list is kept, so the select ends up
	 * with no items.
	 */
	private DefaultListModel getModalityList() {
		List<Mode> modality=new ArrayList<Mode> ();
		try {
			modality =new MdActivity().getModality();
			
		} catch (ExceptionConsole e) {
			logger.error(" Error during get modality form activity", e);
			Util.showExceptionDialog(e);
			
		} catch (Throwable t) {
			logger.error("Fatal Error during get modality form activity", t);
			Util.showExceptionDialog(new BackendException(0));
		}
		return new DefaultListModel(modality.toArray());
	}
	
	/**
	 * Same as getModalityList, but it reads the escalation modes.
	 */
	private DefaultListModel getEscalationModalityList() {
		List<Mode> modality=new ArrayList<Mode> ();
		try {
			modality =new MdActivity().getEscalationModality();
			
		} catch (ExceptionConsole e) {
			logger.error(" Error during get modality form activity", e);
			Util.showExceptionDialog(e);
			
		} catch (Throwable t) {
			logger.error("Fatal Error during get modality form activity", t);
			Util.showExceptionDialog(new BackendException(0));
		}
		return new DefaultListModel(modality.toArray());
	}	
	
	/**
	 * With no forced mode it reads the list, first selecting index 0 if nothing is selected. Any
	 * exception there is printed and the method falls through to return modalitySelected, which is
	 * null in this branch.
	 */
	public Mode getSelectedModality() {
		if(modalitySelected==null){
			try{
				if (listModality.getSelectedItem()==null)
					listModality.setSelectedIndex(0);
				Mode m = Mode.class.cast(listModality.getSelectedItem());
				return m;
			}catch (Exception e) {
				e.printStackTrace();
			}	
		}
			
		return modalitySelected;
	}
	
	
	
	/**
	 * Returns the ProcessType value whose localized label matches the shown text, or 0 when none
	 * matches.
	 */
	public long getSelectedType() {
		String selectedType = String.valueOf(selectType.getSelectedItem());
		long scelta = 0;
				
		if (selectedType.equalsIgnoreCase(Messages.getString("process.type." + ProcessType.DIRECT.getValue())))
			scelta =ProcessType.DIRECT.getValue();
		else  
			if (selectedType.equalsIgnoreCase(Messages.getString("process.type." + ProcessType.WORKFLOW.getValue())))
				scelta =ProcessType.WORKFLOW.getValue();
			else
				if (selectedType.equalsIgnoreCase(Messages.getString("process.type." + ProcessType.ESCALATION.getValue())))
					scelta =ProcessType.ESCALATION.getValue();
		return scelta;
		
	}

}
