/*
 * Shows one incoming event record as a detail form of two label-and-field grids and writes the
 * user's edits back through the model. init stores the bean, and refresh copies its values into
 * the widgets through viewDettagli. The bottom row's "salva" command builds an edited copy from
 * the widgets, checks three date texts, calls model.modify and then redisplays the saved copy;
 * "annulla" redraws from the stored bean. The current bean is the state shared by the action
 * handler and the display methods. The widgets must exist before either of them runs, which the
 * constructor ensures by building the form first.
 */
package com.ibm.igi.jaldefen.emanager.web.component.dettaglio;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.event.EventInBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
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

public class DettaglioEventoInUserERCPane extends DefaultPMPane {   
	public static final String COPYRIGHT = 
			"Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = 444323424239825863L;

	private TextField 
	fieldID,
	fieldExtTable,
	fieldOperazione;

	private SelectField selectStato;

	private TextField 
	fieldMatricola,
	fieldCodeOU,
	fieldTipoAzione,
	fieldMotivoAzione,
	fieldDataEvento,
	fieldDataProcesso,
	fieldOwnership,
	fieldLastModUser,
	fieldLastModTime;

	private TextArea
	areaTrace;


	//elemento eventoin corrente  
	private EventInBean eventoin;

	private Grid layoutGrid;
	private Grid layoutGrid2;

	/**
	 * Receives the edited copy on save; a failure comes back as ExceptionConsole and is shown to
	 * the user instead of the success dialog.
	 */
	private final IModel model;

	/**
	 * One pattern serves both directions: viewDettagli formats stored dates with it, and the save
	 * handler parses the edited text with it, so an untouched field round-trips, e.g. "05/03/2016
	 * 14:30:00".
	 */
	SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

	/**
	 * The model is kept for saving; the bean to show arrives later through init.
	 */
	public DettaglioEventoInUserERCPane(IModel model) {
		super();
		this.model = model;
		// Leniency is turned off here, once, before any parse in the save handler can use the
		// shared formatter.
		sdf1.setLenient(false);
		// mainActionProcessor is an instance field initializer, so it has already run by the time
		// this constructor body passes it to the bottom row.
		setBottonRow(mainActionProcessor, -35, true);
		setMainScreen(createDettagliPane());
	}

	/**
	 * Handles the two commands of the bottom row; any other command string falls through both
	 * checks and does nothing.
	 */
	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = -8556344724562789791L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			// Saving needs a loaded bean with an id; a null bean, the empty bean from clear, or a
			// missing id only show a message.
			if (command.equals("salva")){
				//salva
				if(eventoin == null || eventoin.isEmpty() || eventoin.getId() == null)
					Util.showMessageDialog(Messages.getString("emanager.eventoin.notSelected"));
				else{
					EventInBean eventoinSalva=new EventInBean();
					// A copy is edited, so a refused or failed save leaves the shown bean as stored.
					for (String f : eventoin.getFields())
						eventoinSalva.setAttribute(f, eventoin.getAttribute(f));
					// The selected position in the three-entry status list becomes the stored
					// state, the reverse of viewDettagli, which selects by state value.
					Long stato = new Long(selectStato.getSelectedIndex());
					if(stato != eventoin.getState())
						eventoinSalva.setState(stato);
					if(areaTrace.getText() != eventoinSalva.getTrace())
						eventoinSalva.setTrace(areaTrace.getText());
					if(fieldLastModUser.getText() != eventoinSalva.getLastModUser())
						eventoinSalva.setLastModUser(fieldLastModUser.getText());
					if(fieldMatricola.getText() != eventoinSalva.getExtAttr1())
						eventoinSalva.setExtAttr1(fieldMatricola.getText());
					if(fieldCodeOU.getText() != eventoinSalva.getExtAttr2())
						eventoinSalva.setExtAttr2(fieldCodeOU.getText());
					if(fieldTipoAzione.getText() != eventoinSalva.getExtAttr3())
						eventoinSalva.setExtAttr3(fieldTipoAzione.getText());
					if(fieldMotivoAzione.getText() != eventoinSalva.getExtAttr4()){
						eventoinSalva.setExtAttr4(fieldMotivoAzione.getText());
					}

					// A ParsePosition is advanced by each parse, so a fresh one starting at 0 is
					// needed for each of the three date fields.
					ParsePosition p = new ParsePosition(0);
					// The stored date is formatted the same way viewDettagli showed it, so an
					// unedited field compares equal and is neither parsed nor rewritten.
					String lastTime = eventoinSalva.getLastModTime() != null ? sdf1.format(eventoinSalva.getLastModTime()) : "";
					if (!fieldLastModTime.getText().equals(lastTime)){					
						// Clearing the text removes the stored date instead of failing validation.
						if (fieldLastModTime.getText().equals(""))
							eventoinSalva.setLastModTime(null); 					
						else{
							String d;
							// Text without a colon is taken as a date only and gets midnight
							// appended, e.g. "05/03/2016" becomes "05/03/2016 00:00:00".
							if(fieldLastModTime.getText().indexOf(":") == -1)
								d = fieldLastModTime.getText().concat(" 00:00:00");
							else d = fieldLastModTime.getText();
							Date date = null;
							try {
								// A failed parse returns null here, so getTime throws the
								// NullPointerException caught below, which turns into the
								// invalid-date message.
								date = new Date( sdf1.parse(d, p).getTime() );
							}
							catch( NullPointerException pe ) {
								Util.showMessageDialog(Messages.getString("emanager.date.notValid"));
								return;
							}
							// Parsing must consume the whole string: for "05/03/2016 00:00:00" the
							// index reaches 19, equal to the length. The slash checks also reject
							// a year part longer than four characters, e.g. "05/03/20161 00:00:00"
							// gives 11 - 5 = 6, and reject a slash more than two characters after
							// the first space.
							if( d.length() != p.getIndex() ||
									d.lastIndexOf(" ")-d.lastIndexOf("/") > 5 ||
									d.lastIndexOf("/")-d.indexOf(" ") > 2) {
								Util.showMessageDialog(Messages.getString("emanager.date.notValid"));
								// Each return abandons the whole save before model.modify, so
								// dates already set on the copy are dropped along with it.
								return;
							}
							eventoinSalva.setLastModTime(date);
						}
					}

					// Same check-and-parse sequence as for the last-modification time, applied to
					// the event date.
					p = new ParsePosition(0);
					String dateEvento = eventoinSalva.getDateEvent() != null ? sdf1.format(eventoinSalva.getDateEvent()) : "";
					if (!fieldDataEvento.getText().equals(dateEvento)){					
						if (fieldDataEvento.getText().equals(""))
							eventoinSalva.setDateEvent(null); 					
						else{
							String d;
							if(fieldDataEvento.getText().indexOf(":") == -1)
								d = fieldDataEvento.getText().concat(" 00:00:00");
							else d = fieldDataEvento.getText();
							Date data = null;
							try {
								data = new Date( sdf1.parse(d, p).getTime() );
							}
							catch( NullPointerException pe ) {
								Util.showMessageDialog(Messages.getString("emanager.date.notValid"));
								return;
							}
							if( d.length() != p.getIndex() ||
									d.lastIndexOf(" ")-d.lastIndexOf("/") > 5 ||
									d.lastIndexOf("/")-d.indexOf(" ") > 2) {
								Util.showMessageDialog(Messages.getString("emanager.date.notValid"));
								return;
							}
							eventoinSalva.setDateEvent(data);
						}
					}

					// Same sequence again for the processing date, with its own fresh parse
					// position.
					p = new ParsePosition(0);
					String dateProcess = eventoinSalva.getDateProcess() != null ? sdf1.format(eventoinSalva.getDateProcess()) : "";
					if (!fieldDataProcesso.getText().equals(dateProcess)){					
						if (fieldDataProcesso.getText().equals(""))
							eventoinSalva.setDateProcess(null); 					
						else{
							String d;
							if(fieldDataProcesso.getText().indexOf(":") == -1)
								d = fieldDataProcesso.getText().concat(" 00:00:00");
							else d = fieldDataProcesso.getText();
							Date data = null;
							try {
								data = new Date( sdf1.parse(d, p).getTime() );
							}
							catch( NullPointerException pe ) {
								Util.showMessageDialog(Messages.getString("emanager.date.notValid"));
								return;
							}
							if( d.length() != p.getIndex() ||
									d.lastIndexOf(" ")-d.lastIndexOf("/") > 5 ||
									d.lastIndexOf("/")-d.indexOf(" ") > 2) {
								Util.showMessageDialog(Messages.getString("emanager.date.notValid"));
								return;
							}
							eventoinSalva.setDateProcess(data);
						}
					}
					// Only reached once all three date texts are either unchanged, empty or valid.
					try{
						model.modify(eventoinSalva);
					} catch (ExceptionConsole ec) {
						Util.showExceptionDialog(ec);
						return;
					}	
					Util.showOperazioneOKDialog();
					// The saved copy becomes the current bean and is redisplayed, so a later
					// "annulla" restores the saved values rather than the old ones.
					init(eventoinSalva);					
				}				
			}
			// Redrawing from the stored bean discards any unsaved edits in the widgets.
			if (command.equals("annulla")){
				//annulla
				refresh();
			}

		}
	};

	/**
	 * Builds the two grids side by side, each row being a bold label followed by its input. The
	 * fields left editable are the ones the save handler reads back.
	 */
	private Component createDettagliPane(){
		Row rig = new Row();
		rig.setSpacing(true);
		//GRID 1
		layoutGrid = new Grid();
		layoutGrid.setStyleName("Default.LayoutGrid");
		rig.add(layoutGrid);

		//GRID 2
		layoutGrid2 = new Grid();
		layoutGrid2.setStyleName("Default.LayoutGrid");
		rig.add(layoutGrid2);


		Label id = new Label (Messages.getString("emanager.eventoin.id"));
		id.setStyleName("display-label-bold");
		layoutGrid.add(id);
		fieldID = new TextField();
		fieldID.setStyleName("Default.TextField");
		fieldID.setWidth(new Extent(150, Extent.PX));
		// Disabled fields such as this one are never read on save; their values reach the copy
		// only through the attribute loop.
		fieldID.setEnabled(false);
		layoutGrid.add(fieldID);

		Label extTable = new Label (Messages.getString("emanager.eventoin.extTable.user"));
		extTable.setStyleName("display-label-bold");
		layoutGrid.add(extTable);
		fieldExtTable = new TextField();
		fieldExtTable.setStyleName("Default.TextField");
		fieldExtTable.setWidth(new Extent(150, Extent.PX));
		fieldExtTable.setEnabled(false);
		layoutGrid.add(fieldExtTable);

		Label operazione = new Label (Messages.getString("emanager.eventoin.operazione"));
		operazione.setStyleName("display-label-bold");
		layoutGrid.add(operazione);
		fieldOperazione = new TextField();
		fieldOperazione.setStyleName("Default.TextField");
		fieldOperazione.setWidth(new Extent(150, Extent.PX));
		fieldOperazione.setEnabled(false);
		layoutGrid.add(fieldOperazione);

		Label stato = new Label (Messages.getString("emanager.eventoin.stato"));
		stato.setStyleName("display-label-bold");
		layoutGrid.add(stato);
		selectStato = new SelectField();        
		selectStato.setStyleName("Default.SelectField");
		selectStato.setWidth(new Extent(150, Extent.PX));
		// No list model is set yet; viewDettagli installs the status list each time a bean is
		// shown.
		selectStato.setSelectedIndex(0);
		layoutGrid.add(selectStato);

		Label trace = new Label (Messages.getString("emanager.eventoin.trace"));
		trace.setStyleName("display-label-bold");
		layoutGrid.add(trace);
		areaTrace = new TextArea();
		areaTrace.setStyleName("Default.TextArea");
		areaTrace.setWidth(new Extent(130, Extent.PX));
		// The height is given without a unit, unlike the widths, which all use pixels.
		areaTrace.setHeight(new Extent(60));
		layoutGrid.add(areaTrace);

		Label matricola = new Label (Messages.getString("emanager.eventoin.matricola"));
		matricola.setStyleName("display-label-bold");
		layoutGrid2.add(matricola);
		fieldMatricola = new TextField();
		fieldMatricola.setStyleName("Default.TextField");
		fieldMatricola.setWidth(new Extent(150, Extent.PX));
		layoutGrid2.add(fieldMatricola);

		Label codeOU = new Label (Messages.getString("emanager.eventoin.codeOU"));
		codeOU.setStyleName("display-label-bold");
		layoutGrid2.add(codeOU);
		fieldCodeOU = new TextField();
		fieldCodeOU.setStyleName("Default.TextField");
		fieldCodeOU.setWidth(new Extent(150, Extent.PX));
		layoutGrid2.add(fieldCodeOU);
		
		Label tipoAzione = new Label (Messages.getString("emanager.eventoin.tipoAzione"));
		tipoAzione.setStyleName("display-label-bold");
		layoutGrid2.add(tipoAzione);
		fieldTipoAzione = new TextField();
		fieldTipoAzione.setStyleName("Default.TextField");
		fieldTipoAzione.setWidth(new Extent(150, Extent.PX));
		layoutGrid2.add(fieldTipoAzione);

		Label motivoAzione = new Label (Messages.getString("emanager.eventoin.motivoAzione"));
		motivoAzione.setStyleName("display-label-bold");
		layoutGrid2.add(motivoAzione);
		fieldMotivoAzione = new TextField();
		fieldMotivoAzione.setStyleName("Default.TextField");
		fieldMotivoAzione.setWidth(new Extent(150, Extent.PX));
		layoutGrid2.add(fieldMotivoAzione);
		
		Label dataEvento = new Label (Messages.getString("emanager.eventoin.dataEvento"));
		dataEvento.setStyleName("display-label-bold");
		layoutGrid2.add(dataEvento);
		fieldDataEvento = new TextField();
		fieldDataEvento.setStyleName("Default.TextField");
		fieldDataEvento.setWidth(new Extent(150, Extent.PX));
		layoutGrid2.add(fieldDataEvento);

		Label dataProcesso = new Label (Messages.getString("emanager.eventoin.dataProcesso"));
		dataProcesso.setStyleName("display-label-bold");
		layoutGrid2.add(dataProcesso);
		fieldDataProcesso = new TextField();
		fieldDataProcesso.setStyleName("Default.TextField");
		fieldDataProcesso.setWidth(new Extent(150, Extent.PX));
		layoutGrid2.add(fieldDataProcesso);

		Label ownership = new Label (Messages.getString("emanager.eventoin.ownership"));
		ownership.setStyleName("display-label-bold");
		layoutGrid2.add(ownership);
		fieldOwnership = new TextField();
		fieldOwnership.setStyleName("Default.TextField");
		fieldOwnership.setWidth(new Extent(150, Extent.PX));
		fieldOwnership.setEnabled(false);
		layoutGrid2.add(fieldOwnership);

		Label lastModUser = new Label (Messages.getString("emanager.eventoin.lastModUser"));
		lastModUser.setStyleName("display-label-bold");
		layoutGrid2.add(lastModUser);
		fieldLastModUser = new TextField();
		fieldLastModUser.setStyleName("Default.TextField");
		fieldLastModUser.setWidth(new Extent(150, Extent.PX));
		layoutGrid2.add(fieldLastModUser);

		Label lastModTime = new Label (Messages.getString("emanager.eventoin.lastModTime"));
		lastModTime.setStyleName("display-label-bold");
		layoutGrid2.add(lastModTime);
		fieldLastModTime = new TextField();
		fieldLastModTime.setStyleName("Default.TextField");
		fieldLastModTime.setWidth(new Extent(150, Extent.PX));
		layoutGrid2.add(fieldLastModTime);

		return rig;
	}

	/**
	 * Copies each bean value into its widget, writing "" for null values so a field never keeps
	 * text from a previously shown bean. The dates use the shared formatter so the save handler
	 * can compare them back.
	 */
	private void viewDettagli() {
		// da eventoin a screen
		String appo = "";

		if (eventoin.getId() != null)
			appo = eventoin.getId().toString();
		else 
			appo = "";
		fieldID.setText(appo);

		if (eventoin.getExtTable() != null)
			appo = eventoin.getExtTable().toString();
		else 
			appo = "";
		fieldExtTable.setText(appo);
		
		if (eventoin.getOperation() != null)
			appo = eventoin.getOperation().toString();
		else 
			appo = "";
		fieldOperazione.setText(appo);
		
		// The list is reinstalled before selecting, so the state value indexes the three labels,
		// e.g. state 2 selects the entry for "emanager.stato.2". A null state leaves the previous
		// selection in place.
		selectStato.setModel(getStati());
		if (eventoin.getState() != null)
			selectStato.setSelectedIndex(eventoin.getState().intValue());

		if (eventoin.getTrace() != null)
			appo = eventoin.getTrace();
		else 
			appo = "";
		areaTrace.setText(appo);
		
		if (eventoin.getOwnership() != null)
			appo = eventoin.getOwnership();
		else 
			appo = "";
		fieldOwnership.setText(appo);

		if (eventoin.getLastModUser() != null)
			appo = eventoin.getLastModUser();
		else 
			appo = "";
		fieldLastModUser.setText(appo);

		if (eventoin.getExtAttr1() != null)
			appo = eventoin.getExtAttr1();
		else 
			appo = "";
		fieldMatricola.setText(appo);

		if (eventoin.getExtAttr2() != null)
			appo = eventoin.getExtAttr2();
		else 
			appo = "";
		fieldCodeOU.setText(appo);

		if (eventoin.getExtAttr3() != null)
			appo = eventoin.getExtAttr3();
		else 
			appo = "";
		fieldTipoAzione.setText(appo);

		if (eventoin.getExtAttr4() != null)
			appo = eventoin.getExtAttr4();
		else 
			appo = "";
		fieldMotivoAzione.setText(appo);

		
		if (eventoin.getLastModTime() != null)
			appo = sdf1.format(eventoin.getLastModTime());
		else 
			appo = "";
		fieldLastModTime.setText(appo);

		if (eventoin.getDateEvent() != null)
			appo = sdf1.format(eventoin.getDateEvent());
		else 
			appo = "";
		fieldDataEvento.setText(appo);

		if (eventoin.getDateProcess() != null)
			appo = sdf1.format(eventoin.getDateProcess());
		else 
			appo = "";
		fieldDataProcesso.setText(appo);
	}
	
	/**
	 * Three fixed entries whose positions 0 to 2 double as the state values read and written by
	 * the pane.
	 */
	private DefaultListModel getStati() {
    	String[] stati= new String[3];
    	stati[0]= Messages.getString("emanager.stato.0");
    	stati[1]= Messages.getString("emanager.stato.1");
    	stati[2]= Messages.getString("emanager.stato.2");
    	return new DefaultListModel(stati);
    }

	/**
	 * Sums the children of both grids; with the layout built here that is 5 label-field pairs plus
	 * 9, i.e. 28, if each add call places one component.
	 */
	public int getComponentiPane() {
		return layoutGrid.getComponentCount()+layoutGrid2.getComponentCount();
	}

	/**
	 * Redraws only a non-empty bean; otherwise the widgets keep whatever they last showed.
	 */
	public void refresh() {
		if(eventoin != null && !eventoin.isEmpty()){
			viewDettagli();
		}
	}

	/**
	 * The argument must be an EventInBean, since the cast fails for any other AbstractBean
	 * subtype; a null argument leaves the widgets as they are.
	 */
	public void init(AbstractBean ab) {
		eventoin = (EventInBean) ab;
		refresh();
	}

	/**
	 * Installs an empty bean, which makes refresh skip the redraw and makes "salva" report that
	 * nothing is selected.
	 */
	public void clear() {
		eventoin = new EventInBean();
		refresh();
	}   
}
