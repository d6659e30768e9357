/*
 * Shows one event-target record in a detail pane of four side-by-side grids and writes the
 * editable fields back through the model. init stores the bean, and refresh copies its values into
 * the widgets through viewDettagli. The Salva button reads the state, trace, target,
 * functionality, functionality type and the two dates back into that same bean, checks the dates,
 * calls model.modify and then displays the record again. Annulla repaints the widgets from the
 * stored bean, dropping unsaved edits. The constructor builds the widgets once, so they exist
 * before any init call.
 */
package com.ibm.igi.jaldefen.emanager.web.component.dettaglio;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.event.EventTargetBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

import java.text.ParsePosition;
import java.util.Date;

public class DettaglioEventoTargetPane extends DefaultPMPane {

	private static final long serialVersionUID = -4687344314447237149L;

	/**
	 * Widgets are created in createDettagliPane and filled in viewDettagli. Only state, trace,
	 * target, functionality, functionality type and the two date fields stay enabled, and these
	 * are exactly the ones the save handler reads back.
	 */
	private TextField fieldID, fieldCode, fieldOperazione;
	private SelectField selectStato;
	private TextField fieldTarget, fieldFunctionality, fieldFunctionalityType;
	private TextField fieldDataEvento, fieldDataProcesso, fieldOwnership;
	private TextArea areaTrace;
	private TextField fieldName, fieldSurname, fieldEmail, fieldDN, fieldDisplayName, fieldIdentityUID;
	private TextField fieldAttr1, fieldAttr2, fieldAttr3, fieldAttr4, fieldAttr5;
	
	/**
	 * The record on display, shared by viewDettagli, refresh and the save handler. It is null
	 * until init is called.
	 */
	private EventTargetBean eventotarget;

	/**
	 * The first two grids are kept as fields because getComponentiPane counts their children. The
	 * other two grids are local to createDettagliPane.
	 */
	private Grid layoutGrid, layoutGrid2;
	/**
	 * Receives modify calls when the user saves. It is set once in the constructor and never
	 * replaced.
	 */
	private final IModel model;

	/**
	 * Formats both dates for display. It uses the same pattern as the save handler, so a date the
	 * user left alone formats to identical text and is not parsed again.
	 */
	private SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

	
	public DettaglioEventoTargetPane(IModel model) { 
		
		this.model = model; 
		
		// Non-lenient, so a value like 31/02/2020 is rejected instead of rolling over into March.
		sdf1.setLenient(false);

		// mainActionProcessor is an instance field initializer, which Java runs before this
		// constructor body, so the listener is already set when the button row is wired to it.
		setBottonRow(mainActionProcessor,-35, true);

		// The widgets must exist before init or refresh, because viewDettagli writes into them
		// with no null checks.
		setMainScreen(createDettagliPane());
		
	}
		
	
	/**
     * Classe ActionListenerer che implementa il comportamento dei pulsanti della pagina.
     */
    ActionListener mainActionProcessor = new ActionListener() {         
		private static final long serialVersionUID = -8556344724562789791L;

		// Handles only the "salva" and "annulla" commands; any other action command falls through
		// and does nothing.
		public void actionPerformed(ActionEvent e) {
             
            String command = e.getActionCommand();
            /**
         	 * Bottone SALVA.
         	 */
            if (command.equals("salva")) {
            	
            	// Se non c'è un eventoTarget!!! 
            	if (eventotarget == null || eventotarget.isEmpty() || (eventotarget.getId()==null)) {
            		Util.showMessageDialog(Messages.getString("emanager.eventotarget.notSelected"));
	                return;
            	}
            	EventTargetBean eventotargetSalva = new EventTargetBean();
				
            	// Salvo i dati immessi a video
            	eventotargetSalva = eventotarget;
            	
            	// Lo stato
            	Long stato = new Long(selectStato.getSelectedIndex());
            	if ( stato != eventotargetSalva.getState() )
            		eventotargetSalva.setState( stato );
            	
            	// La Traccia
            	if (areaTrace.getText() != eventotargetSalva.getTrace() )
            		eventotargetSalva.setTrace(areaTrace.getText());

            	// Il target
            	if (fieldTarget.getText() != eventotargetSalva.getTarget() )
            		eventotargetSalva.setTarget(fieldTarget.getText());
            	
            	// La functionality
            	if (fieldFunctionality.getText() != eventotargetSalva.getFunctionality() )
            		eventotargetSalva.setFunctionality(fieldFunctionality.getText());
            	
            	// Il functionality type
            	if (fieldFunctionalityType.getText() != eventotargetSalva.getFunctionalityType() )
            		eventotargetSalva.setFunctionalityType(fieldFunctionalityType.getText());
            	
            	/**
                 * CONSISTENZA DATE
                 * 
                 */
            	SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        		// Non-lenient, like the field formatter, so out-of-range parts such as month 13 or
        		// hour 25 make parse fail instead of being carried over.
        		sdf1.setLenient(false);
        		
        		
        		// The parse position is filled in by parse. Afterwards its index tells how many
        		// characters were used, which is checked below.
        		ParsePosition p = new ParsePosition(0);
        		
        		// La data dell'evento
        		String dataEvento = eventotargetSalva.getDateEvent() != null ? sdf1.format(eventotargetSalva.getDateEvent()) : "";
        		// The date is parsed again only when the text differs from the formatted stored
        		// value. Because the display drops milliseconds, an untouched field keeps the
        		// stored date exactly.
        		if (!fieldDataEvento.getText().equals(dataEvento)) {
        			// An empty field clears the date to null instead of being parsed.
        			if (fieldDataEvento.getText().equals("")) {
        				eventotargetSalva.setDateEvent(null);
        			} else {
        				String d;
        				// Text without a colon is taken as a bare date and gets midnight appended.
        				// For example, 05/03/2020 becomes 05/03/2020 00:00:00.
        				if (fieldDataEvento.getText().indexOf(":") == -1){
        					d = fieldDataEvento.getText().concat(" 00:00:00");
        				} else {
        					d = fieldDataEvento.getText();
        				}
        				Date data = null;
        				try {
        					// parse(String, ParsePosition) returns null when the text does not
        					// match, so getTime throws NullPointerException. The catch turns that
        					// into an invalid-date message and stops the save.
        					data = new Date(sdf1.parse(d, p).getTime());
        				} catch (java.lang.NullPointerException pe) {
        					logger.error("Date not valid " + d +" "+ p, pe);
        	                Util.showMessageDialog(Messages.getString("emanager.date.notValid"));
        	                return;
        	            }
        	            // The first test rejects trailing text. For 05/03/2020 10:15:30xyz,
        	            // parsing stops at index 19, but the length is 22. The second test allows
        	            // at most five characters between the last slash and the last space. For a
        	            // four-digit year the gap is 10 − 5 = 5, which passes, while 05/03/20201
        	            // 10:15:30 gives 6 and is rejected. The third test rejects text where the
        	            // last slash comes more than two characters after the first space.
        	            if (d.length() != p.getIndex() || (d.lastIndexOf(" ") - d.lastIndexOf("/")) > 5 || (d.lastIndexOf("/")) - (d.indexOf(" ")) > 2) {
	                    	Util.showMessageDialog(Messages.getString("emanager.date.notValid"));
	                        return;
	                    }
        	            // Reached only when parsing used the whole string and the layout checks
        	            // passed.
        	            eventotargetSalva.setDateEvent(data);
        			}
        		}
        		
        		// The first parse moved this position's index forward. It must be reset, or the
        		// process date would be parsed starting partway into its own text.
        		p = new ParsePosition(0);
        		// La data di Processo
        		String dataProcess = eventotargetSalva.getDateProcess() != null ? sdf1.format(eventotargetSalva.getDateProcess()) : "";
        		// Same rules as the event date: unchanged text is skipped, empty text clears the
        		// date, a bare date gets midnight, and the same three checks apply.
        		if (!fieldDataProcesso.getText().equals(dataProcess)) {
        			if (fieldDataProcesso.getText().equals("")) {
        				eventotargetSalva.setDateProcess(null);
        			} else {
        				String d;
        				if (fieldDataProcesso.getText().indexOf(":") == -1){
        					d = fieldDataProcesso.getText().concat(" 00:00:00");
        				} else {
        					d = fieldDataProcesso.getText();
        				}
        				Date data = null;
        				try {
        					data = new Date(sdf1.parse(d, p).getTime());
        				} catch (java.lang.NullPointerException pe) {
        					logger.error("Date not valid " + d +" "+ p, pe);
        	                Util.showMessageDialog(Messages.getString("emanager.date.notValid"));
        	                return;
        	            }
        	            if (d.length() != p.getIndex() || (d.lastIndexOf(" ") - d.lastIndexOf("/")) > 5 || (d.lastIndexOf("/")) - (d.indexOf(" ")) > 2) {
	                    	Util.showMessageDialog(Messages.getString("emanager.date.notValid"));
	                        return;
	                    }
        	            eventotargetSalva.setDateProcess(data);
        			}
        		}
            	/**
        		 * 
        		 * FINE CONSISTENZA DATE
        		 * 
        		 */
        		
        		
        		/**
            	 * SALVATAGGIO SU DB
            	 */
            	try {
					// Persists the bean. It is reached only after both date fields passed
					// validation.
					model.modify(eventotargetSalva);

				} catch (ExceptionConsole ec){
					// On a model error the dialog is shown and the method returns, so neither the
					// success dialog nor the redisplay happens.
					Util.showExceptionDialog(ec);
					return;
				}
				Util.showOperazioneOKDialog();

				// Displays the saved bean again, so the date fields show the canonical dd/MM/yyyy
				// HH:mm:ss form of what was stored. For example, an entered 05/03/2020 now shows
				// as 05/03/2020 00:00:00.
				init(eventotargetSalva);
            	
            }
			
            if (command.equals("annulla")) {
            	// Repaints every widget from the stored bean, replacing whatever the user typed
            	// but did not save.
            	refresh();
            }
            
		}
    };
	
	
	/**
	 * Builds one column holding a single row of four grids. Each grid gets label and widget pairs
	 * in turn: identifiers with state and trace, target and date data, the five attributes, then
	 * identity details. It returns the column, which the constructor installs as the main screen.
	 */
	private Component createDettagliPane() {
	
		Column extCol = new Column();
					
		// Dati IGD
		
		Row rig = new Row();
		rig.setSpacing(true); // Spaziatura ROW
		extCol.add(rig);
		
		
		this.layoutGrid = new Grid();
		this.layoutGrid.setStyleName("Default.LayoutGrid");
		rig.add(layoutGrid);
		
		this.layoutGrid2 = new Grid();
		this.layoutGrid2.setStyleName("Default.LayoutGrid");
		rig.add(layoutGrid2);
		
		Grid layoutGrid3 = new Grid();
		layoutGrid3.setStyleName("Default.LayoutGrid");
		rig.add(layoutGrid3);
		
		Grid grid4 = new Grid();
		grid4.setStyleName("Default.LayoutGrid");
		rig.add(grid4);
		
		// ID
		Label id = new Label(Messages.getString("emanager.eventotarget.id"));			
		id.setStyleName("display-label-bold");					
		layoutGrid.add(id);				
		fieldID = new TextField();
		fieldID.setStyleName("Default.TextField");
		fieldID.setWidth(new Extent(150, Extent.PX));
		// The id is read-only. The save handler relies on the bean's own id and never reads this
		// field.
		fieldID.setEnabled(false);	
		layoutGrid.add(fieldID);
		
		
		// Code
		Label code = new Label(Messages.getString("emanager.eventotarget.code"));			
		code.setStyleName("display-label-bold");					
		layoutGrid.add(code);				
		fieldCode = new TextField();
		fieldCode.setStyleName("Default.TextField");
		fieldCode.setWidth(new Extent(150, Extent.PX));
		fieldCode.setEnabled(false);	
		layoutGrid.add(fieldCode);
		
		
		// Operazione
		Label operazione = new Label(Messages.getString("emanager.eventotarget.operazione"));			
		operazione.setStyleName("display-label-bold");					
		layoutGrid.add(operazione);				
		fieldOperazione = new TextField();
		fieldOperazione.setStyleName("Default.TextField");
		fieldOperazione.setWidth(new Extent(150, Extent.PX));
		fieldOperazione.setEnabled(false);	
		layoutGrid.add(fieldOperazione);
		
		
		// Stato
		Label stato = new Label(Messages.getString("emanager.eventotarget.stato"));			
		stato.setStyleName("display-label-bold");					
		layoutGrid.add(stato);				
		selectStato = new SelectField();
		selectStato.setStyleName("Default.SelectField");
		selectStato.setWidth(new Extent(150, Extent.PX));
		// The state list has no model until viewDettagli attaches getStati, so this only sets the
		// initial position.
		selectStato.setSelectedIndex(0);	
		layoutGrid.add(selectStato);
		
		
		// Trace
		Label trace = new Label(Messages.getString("emanager.eventotarget.trace"));			
		trace.setStyleName("display-label-bold");					
		layoutGrid.add(trace);				
		areaTrace = new TextArea();
		areaTrace.setStyleName("Default.TextArea");
		areaTrace.setWidth(new Extent(130, Extent.PX));
		areaTrace.setHeight(new Extent(60));
		layoutGrid.add(areaTrace);

		
		// Target
		Label target = new Label(Messages.getString("emanager.eventotarget.target"));			
		target.setStyleName("display-label-bold");					
		layoutGrid2.add(target);				
		fieldTarget = new TextField();
		fieldTarget.setStyleName("Default.TextField");
		fieldTarget.setWidth(new Extent(150, Extent.PX));
		layoutGrid2.add(fieldTarget);
		
		
		// Functionality
		Label functionality = new Label(Messages.getString("emanager.eventotarget.functionality"));			
		functionality.setStyleName("display-label-bold");					
		layoutGrid2.add(functionality);				
		fieldFunctionality = new TextField();
		fieldFunctionality.setStyleName("Default.TextField");
		fieldFunctionality.setWidth(new Extent(150, Extent.PX));
		layoutGrid2.add(fieldFunctionality);
		
		
		// Functionality Type
		Label functionalityType = new Label(Messages.getString("emanager.eventotarget.functionalityType"));			
		functionalityType.setStyleName("display-label-bold");					
		layoutGrid2.add(functionalityType);				
		fieldFunctionalityType = new TextField();
		fieldFunctionalityType.setStyleName("Default.TextField");
		fieldFunctionalityType.setWidth(new Extent(150, Extent.PX));
		layoutGrid2.add(fieldFunctionalityType);

		
		// Data Evento
		Label dataEvento = new Label(Messages.getString("emanager.eventotarget.dataEvento"));			
		dataEvento.setStyleName("display-label-bold");					
		layoutGrid2.add(dataEvento);				
		fieldDataEvento = new TextField();
		fieldDataEvento.setStyleName("Default.TextField");
		fieldDataEvento.setWidth(new Extent(150, Extent.PX));
		layoutGrid2.add(fieldDataEvento);
		
		
		// Data Processo
		Label dataProcesso = new Label(Messages.getString("emanager.eventotarget.dataProcesso"));			
		dataProcesso.setStyleName("display-label-bold");					
		layoutGrid2.add(dataProcesso);				
		fieldDataProcesso = new TextField();
		fieldDataProcesso.setStyleName("Default.TextField");
		fieldDataProcesso.setWidth(new Extent(150, Extent.PX));
		layoutGrid2.add(fieldDataProcesso);
		
		// Ownership
		Label ownership = new Label(Messages.getString("emanager.eventotarget.ownership"));			
		ownership.setStyleName("display-label-bold");					
		layoutGrid2.add(ownership);				
		fieldOwnership = new TextField();
		fieldOwnership.setStyleName("Default.TextField");
		fieldOwnership.setWidth(new Extent(150, Extent.PX));
		fieldOwnership.setEnabled(false);
		layoutGrid2.add(fieldOwnership);
		
		
		// Attributi Targeting ATTRIBUTO 1
		Label lblAttr1 = new Label(Messages.getString("emanager.eventotarget.attr1"));			
		lblAttr1.setStyleName("display-label-bold");					
		layoutGrid3.add(lblAttr1);				
		fieldAttr1 = new TextField();
		fieldAttr1.setStyleName("Default.TextField");
		fieldAttr1.setWidth(new Extent(150, Extent.PX));
		fieldAttr1.setEnabled(false);
		layoutGrid3.add(fieldAttr1);
		
		// Attributi Targeting ATTRIBUTO 2		
		Label lblAttr2 = new Label(Messages.getString("emanager.eventotarget.attr2"));			
		lblAttr2.setStyleName("display-label-bold");					
		layoutGrid3.add(lblAttr2);				
		fieldAttr2 = new TextField();
		fieldAttr2.setStyleName("Default.TextField");
		fieldAttr2.setWidth(new Extent(150, Extent.PX));
		fieldAttr2.setEnabled(false);
		layoutGrid3.add(fieldAttr2);
		
		// Attributi Targeting ATTRIBUTO 3
		Label lblAttr3 = new Label(Messages.getString("emanager.eventotarget.attr3"));			
		lblAttr3.setStyleName("display-label-bold");					
		layoutGrid3.add(lblAttr3);				
		fieldAttr3 = new TextField();
		fieldAttr3.setStyleName("Default.TextField");
		fieldAttr3.setWidth(new Extent(150, Extent.PX));
		fieldAttr3.setEnabled(false);
		layoutGrid3.add(fieldAttr3);
		
		// Attributi Targeting ATTRIBUTO 4
		Label lblAttr4 = new Label(Messages.getString("emanager.eventotarget.attr4"));			
		lblAttr4.setStyleName("display-label-bold");					
		layoutGrid3.add(lblAttr4);				
		fieldAttr4 = new TextField();
		fieldAttr4.setStyleName("Default.TextField");
		fieldAttr4.setWidth(new Extent(150, Extent.PX));
		fieldAttr4.setEnabled(false);
		layoutGrid3.add(fieldAttr4);
		
		// Attributi Targeting ATTRIBUTO 5	
		Label lblAttr5 = new Label(Messages.getString("emanager.eventotarget.attr5"));			
		lblAttr5.setStyleName("display-label-bold");					
		layoutGrid3.add(lblAttr5);				
		fieldAttr5 = new TextField();
		fieldAttr5.setStyleName("Default.TextField");
		fieldAttr5.setWidth(new Extent(150, Extent.PX));
		fieldAttr5.setEnabled(false);
		layoutGrid3.add(fieldAttr5);

		// The two blank labels add filler cells at the end of the attribute grid.
		Label vuota = new Label("    ");
		vuota.setStyleName("display-label-bold");	
		layoutGrid3.add(vuota);
		
		Label vuota1 = new Label("    ");
		vuota1.setStyleName("display-label-bold");	
		layoutGrid3.add(vuota1);
		
			
		// Nome, Cognome, Email, DN, DisplayName e IdentityUID
		
		// Nome
		Label lblName = new Label(Messages.getString("utente.account.dettaglio.name"));			
		lblName.setStyleName("display-label-bold");					
		grid4.add(lblName);				
		fieldName = new TextField();
		fieldName.setStyleName("Default.TextField");
		fieldName.setWidth(new Extent(150, Extent.PX));
		fieldName.setEnabled(false);
		grid4.add(fieldName);		
		
		// Cognome	
		Label lblSurname = new Label(Messages.getString("utente.account.dettaglio.surname"));			
		lblSurname.setStyleName("display-label-bold");					
		grid4.add(lblSurname);				
		fieldSurname = new TextField();
		fieldSurname.setStyleName("Default.TextField");
		fieldSurname.setWidth(new Extent(150, Extent.PX));
		fieldSurname.setEnabled(false);
		grid4.add(fieldSurname);		
		
		// Email
		Label lblEmail = new Label(Messages.getString("utente.account.dettaglio.email"));			
		lblEmail.setStyleName("display-label-bold");					
		grid4.add(lblEmail);				
		fieldEmail = new TextField();
		fieldEmail.setStyleName("Default.TextField");
		fieldEmail.setWidth(new Extent(150, Extent.PX));
		fieldEmail.setEnabled(false);
		grid4.add(fieldEmail);	
		
		// DN
		Label lblDN = new Label(Messages.getString("utente.account.dettaglio.DN"));			
		lblDN.setStyleName("display-label-bold");					
		grid4.add(lblDN);				
		fieldDN = new TextField();
		fieldDN.setStyleName("Default.TextField");
		fieldDN.setWidth(new Extent(150, Extent.PX));
		fieldDN.setEnabled(false);
		grid4.add(fieldDN);	
		
		// lblDisplayName
		Label lblDisplayName = new Label(Messages.getString("utente.account.dettaglio.displayName"));			
		lblDisplayName.setStyleName("display-label-bold");					
		grid4.add(lblDisplayName);				
		fieldDisplayName = new TextField();
		fieldDisplayName.setStyleName("Default.TextField");
		fieldDisplayName.setWidth(new Extent(150, Extent.PX));
		fieldDisplayName.setEnabled(false);
		grid4.add(fieldDisplayName);	
		
		// lblIdentityUID
		Label lblIdentityUID = new Label(Messages.getString("utente.account.dettaglio.identityUID"));			
		lblIdentityUID.setStyleName("display-label-bold");					
		grid4.add(lblIdentityUID);				
		fieldIdentityUID = new TextField();
		fieldIdentityUID.setStyleName("Default.TextField");
		fieldIdentityUID.setWidth(new Extent(150, Extent.PX));
		fieldIdentityUID.setEnabled(false);
		grid4.add(fieldIdentityUID);			
		
		return extCol; // torna la Column
		
	}

	
	/**
	 * Copies every bean property into its widget, turning null into empty text and dates into
	 * dd/MM/yyyy HH:mm:ss. It assumes eventotarget is non-null, which refresh checks before
	 * calling it. The shared appo variable is reassigned before every widget, so no value carries
	 * over between fields.
	 */
	private void viewDettagli() {
		String appo="";
		
		// Id
		if (eventotarget.getId() != null)
			appo = eventotarget.getId().toString();
		else appo = "";
		fieldID.setText(appo);
		
		// Code
		if (eventotarget.getCode() != null)
			appo = eventotarget.getCode();
		else appo = "";
		fieldCode.setText(appo);
		
		// Operation
		if (eventotarget.getOperation() != null)
			appo = eventotarget.getOperation().toString();
		else appo = "";
		fieldOperazione.setText(appo);
		
		// State
		if (eventotarget.getState() != null)
			appo = eventotarget.getState().toString();
		else appo = "";
		// The state model is rebuilt from the message bundle on every display, before a position
		// is selected in it.
		selectStato.setModel(getStati());
		// A non-null state selects by position, so state 2 picks the third label from getStati. A
		// null state passes the empty text in appo to setSelectedItem.
		if (eventotarget.getState() != null)
			selectStato.setSelectedIndex(eventotarget.getState().intValue());
		else
			selectStato.setSelectedItem(appo);
		
		// Trace
		if (eventotarget.getTrace() != null)
			appo = eventotarget.getTrace();
		else appo = "";
		areaTrace.setText(appo);
		
		// Target
		if (eventotarget.getTarget() != null)
			appo = eventotarget.getTarget();
		else appo = "";
		fieldTarget.setText(appo);
		
		// Functionality
		if (eventotarget.getFunctionality() != null)
			appo = eventotarget.getFunctionality();
		else appo = "";
		fieldFunctionality.setText(appo);
		
		// FunctionalityType
		if (eventotarget.getFunctionalityType() != null)
			appo = eventotarget.getFunctionalityType();
		else appo = "";
		fieldFunctionalityType.setText(appo);
		
		// DateEvent
		if (eventotarget.getDateEvent() != null)
			appo = sdf1.format(eventotarget.getDateEvent());
		else appo = "";
		// Formats with the shared sdf1 in the pattern the save handler compares against, so an
		// untouched date field counts as unchanged on save.
		fieldDataEvento.setText(appo);
		
		// DateProcess
		if (eventotarget.getDateProcess() != null)
			appo = sdf1.format(eventotarget.getDateProcess());
		else appo = "";
		fieldDataProcesso.setText(appo);
		
		// Ownership
		if (eventotarget.getOwnership() != null)
			appo = eventotarget.getOwnership();
		else appo = "";
		fieldOwnership.setText(appo);
		
		// Attributi
		if (eventotarget.getAttr1() != null)
			appo = eventotarget.getAttr1();
		else appo = "";
		fieldAttr1.setText(appo);
		if (eventotarget.getAttr2() != null)
			appo = eventotarget.getAttr2();
		else appo = "";
		fieldAttr2.setText(appo);
		if (eventotarget.getAttr3() != null)
			appo = eventotarget.getAttr3();
		else appo = "";
		fieldAttr3.setText(appo);
		if (eventotarget.getAttr4() != null)
			appo = eventotarget.getAttr4();
		else appo = "";
		fieldAttr4.setText(appo);
		if (eventotarget.getAttr5() != null)
			appo = eventotarget.getAttr5();
		else appo = "";
		fieldAttr5.setText(appo);
		
		// Name
		if (eventotarget.getName() != null)
			appo = eventotarget.getName();
		else appo = "";
		fieldName.setText(appo);
		
		// SurName
		if (eventotarget.getSurname() != null)
			appo = eventotarget.getSurname();
		else appo = "";
		fieldSurname.setText(appo);
		
		// Email
		if (eventotarget.getEmail() != null)
			appo = eventotarget.getEmail();
		else appo = "";
		fieldEmail.setText(appo);
		
		// DisplayName
		if (eventotarget.getDisplayName() != null)
			appo = eventotarget.getDisplayName();
		else appo = "";
		fieldDisplayName.setText(appo);
		
		// DN
		if (eventotarget.getDn() != null)
			appo = eventotarget.getDn();
		else appo = "";
		fieldDN.setText(appo);
		
		// IdentityUID
		if (eventotarget.getIdentityUID() != null)
			appo = eventotarget.getIdentityUID();
		else appo = "";
		fieldIdentityUID.setText(appo);
		
		
	}

	/**
	 * Returns the three localized state labels. Their positions 0, 1 and 2 are the state codes
	 * used by both display and save.
	 */
	private DefaultListModel getStati() {
        String []stati = new String[3];
        
        stati[0] = Messages.getString("emanager.stato.0");
        stati[1] = Messages.getString("emanager.stato.1");
        stati[2] = Messages.getString("emanager.stato.2");
        
        return new DefaultListModel(stati);
    }
	
	// Ritorna il numero di componenti grafici utilizzato dal pannello per la visualizzazione del dettaglio
	public int getComponentiPane() {
		// Counts only the first two grids. With five label and field pairs in the first grid and
		// six in the second, this gives 10 + 12 = 22. The attribute and identity grids are not
		// included.
		return this.layoutGrid.getComponentCount()
		+ this.layoutGrid2.getComponentCount();
	
	}

	
	/**
	 * Does nothing when no bean is loaded or the bean reports empty. In that case the widgets keep
	 * whatever they showed before.
	 */
	public void refresh() {
		if (eventotarget != null && !eventotarget.isEmpty())
			viewDettagli();
	}
	
	
	/**
	 * The bean is cast to EventTargetBean, so passing any other bean type throws
	 * ClassCastException. A null bean is stored and refresh then skips the display.
	 */
	public void init(AbstractBean bean) {
		eventotarget = (EventTargetBean)bean;
		refresh();
	}
	
	/**
	 * Replaces the record with a fresh bean. Whether the widgets change depends on whether that
	 * bean reports empty to refresh. Saving afterwards stops at the no-id check in the save
	 * handler.
	 */
	public void clear() {
		this.eventotarget = new EventTargetBean();
		refresh();
	}
}
