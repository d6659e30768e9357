/*
 * Shows one event bean in a two-column detail form and saves the user's edits back through the
 * injected model. init stores the bean and refresh copies its attributes into the fields through
 * viewDettagli. The button-row listener handles "salva", which checks the fields, writes their
 * values into that same bean and calls model.modify, and "annulla", which redraws from the bean.
 * The bean in eventoout is the state shared by display and save. The constructor builds the
 * widgets before anything can read them.
 */
package com.ibm.igi.jaldefen.emanager.web.component.dettaglio;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.event.EventOutBean;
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

public class DettaglioEventoOutPane extends DefaultPMPane {

	private static final long serialVersionUID = 1454996622004657737L;

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n" + "(C)Copyright Example Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	
	private TextField fieldID;
	private TextField fieldPerson;
	private TextField fieldUserERC;
	private TextField fieldOperazione;
	private SelectField selectStato;
	private TextField fieldTarget;
	private TextField fieldValore1;
	private TextField fieldValore2;
	private TextField fieldCodOperazione;
	private TextField fieldDataEvento;
	private TextField fieldDataProcesso;


	private TextArea areaTrace;

	/**
	 * Bean shown and edited by this pane; it stays null until init or clear runs, and the save
	 * handler treats null, empty or id-less as nothing selected.
	 */
	private AbstractBean eventoout;
	
	private Grid layoutGrid;
	private Grid layoutGrid2;

	private final IModel model;

	/**
	 * The instance initializer for mainActionProcessor runs before this body, so the listener
	 * handed to setBottonRow is already assigned; createDettagliPane then creates every field that
	 * the other methods read.
	 */
	public DettaglioEventoOutPane(IModel model) {
		this.model = model;
		setBottonRow(mainActionProcessor, -35, true);
		setMainScreen(createDettagliPane());
	}

	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = -8556344724562789791L;

		// "salva" and "annulla" are tested separately, and any other command is ignored.
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			if (command.equals("salva")) {

				if (eventoout == null || eventoout.isEmpty() || ((EventOutBean) eventoout).getId() == null) {
					Util.showMessageDialog(Messages.getString("emanager.eventoout.notSelected"));
					return;
				} else {
					EventOutBean eventooutSalva = new EventOutBean();
					// The cast makes eventooutSalva the very object held in eventoout, so edits
					// made here stay on that bean even when a later check or model.modify fails.
					eventooutSalva = (EventOutBean) eventoout;
					
					if (selectStato.getSelectedItem() != eventooutSalva.getAttribute("state")) {
						// The state is stored as the list index, so picking the third entry stores
						// 2, which viewDettagli turns back into index 2.
						eventooutSalva.setState(Long.valueOf(selectStato.getSelectedIndex()));
					}
					if (areaTrace.getText() != eventooutSalva.getAttribute("trace")) {
						eventooutSalva.setTrace(areaTrace.getText());
					}
					
					if (fieldCodOperazione.getText() != eventooutSalva.getAttribute("cod_operation")) {
						eventooutSalva.setCodiceOperazione(fieldCodOperazione.getText());
					}
					
					if (fieldTarget.getText() != eventooutSalva.getAttribute("target")) {
						eventooutSalva.setTarget(fieldTarget.getText());
					}
					
					if (fieldValore1.getText() != eventooutSalva.getAttribute("valore1")) {
						eventooutSalva.setValore1(fieldValore1.getText());
					}
					
					if (fieldValore2.getText() != eventooutSalva.getAttribute("valore2")) {
						eventooutSalva.setValore2(fieldValore2.getText());
					}
					
					
					// Non-lenient parsing rejects impossible values such as 31/02 instead of
					// rolling them into the next month.
					SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
					sdf1.setLenient(false);
					// parse advances this position to the end of the matched text, and its index
					// is compared with the string length below.
					ParsePosition p = new ParsePosition(0);
					
					// An empty field stores "" rather than null, and a value equal to the stored
					// attribute is left as it is.
					if (!fieldDataEvento.getText().equals(eventooutSalva.getAttribute("date_event"))) {
						if (fieldDataEvento.getText().equals("")) {
							eventooutSalva.setAttribute("date_event", "");
						}
						else {
							String d;
							// Text without a colon gets a midnight time, so "05/03/2015" becomes
							// "05/03/2015 00:00:00" and is stored in that longer form.
							if (fieldDataEvento.getText().indexOf(":") == -1) {
								d = fieldDataEvento.getText().concat(" 00:00:00");
							} else {
								d = fieldDataEvento.getText();
							}
							try {
								// This parse only checks the text; on failure parse returns null
								// and getTime throws the caught NullPointerException, and the Date
								// is thrown away since the attribute keeps the text.
								new Date(sdf1.parse(d, p).getTime());
							} catch (NullPointerException pe) {
								logger.error("Date not valid " + d + " " + p, pe);
								Util.showMessageDialog(Messages.getString("emanager.date.notValid"));
								return;

							}

							// Rejects trailing characters left unparsed and years longer than four
							// digits: in "05/03/2015 00:00:00" the last slash is at 5 and the
							// space at 10, a gap of 5, while "05/03/20155 ..." gives 6 and fails;
							// it also rejects a last slash more than two characters after the
							// first space.
							if (d.length() != p.getIndex() || d.lastIndexOf(" ") - d.lastIndexOf("/") > 5 || d.lastIndexOf("/") - d.indexOf(" ") > 2) {
								Util.showMessageDialog(Messages.getString("emanager.date.notValid"));
								return;
							} else {
								eventooutSalva.setAttribute("date_event",d);
							}
						}
					}//if (!fieldDataEvento.equals...
						
					// A fresh position is needed because the one used above now points at the end
					// of the event date, which would make this parse start in the wrong place.
					p = new ParsePosition(0);
					if (!fieldDataProcesso.getText().equals(eventooutSalva.getAttribute("date_process"))) {
					
						if (fieldDataProcesso.getText().equals("")) {
							eventooutSalva.setAttribute("date_process", "");
						} 
						else {
							String d;
							if (fieldDataProcesso.getText().indexOf(":") == -1) {
								d = fieldDataProcesso.getText().concat(" 00:00:00");
							} else {
								d = fieldDataProcesso.getText();
							}
							try {
								new Date(sdf1.parse(d, p).getTime());
							} catch (NullPointerException pe) {
								logger.error("Date not valid " + d + " " + p, pe);
								Util.showMessageDialog(Messages.getString("emanager.date.notValid"));
								return;

							}

							if (d.length() != p.getIndex() || d.lastIndexOf(" ") - d.lastIndexOf("/") > 5 || d.lastIndexOf("/") - d.indexOf(" ") > 2) {
								Util.showMessageDialog(Messages.getString("emanager.date.notValid"));
								return;
							} else {
								eventooutSalva.setAttribute("date_process",d);
							}
						}
					}//if (!fieldDataProcesso.equal...
					
					
					
					
					// Reached only when every check passed; a model error shows its dialog and
					// leaves the form as the user typed it.
					try {
						model.modify(eventooutSalva);
					} catch (ExceptionConsole ec) {
						Util.showExceptionDialog(ec);
						return;
					}
					Util.showOperazioneOKDialog();
					// Redraws the form from the saved bean, so the stored forms of the values,
					// such as dates with the appended midnight time, appear in the fields.
					init(eventooutSalva);
				}
			}

			if (command.equals("annulla")) {
				// Throws away unsaved typing by reloading every field from the bean held in
				// eventoout.
				refresh();
			}
		}
	}; // mainActionProcessor

	/**
	 * The first grid holds the identifying fields, disabled so they are read-only, plus the state
	 * list and trace; the second holds the editable values and both dates.
	 */
	private Component createDettagliPane() {

		Row rig = new Row();

		layoutGrid = new Grid();
		// Each grid gets a label and then its field, in alternation, with the same style.
		layoutGrid.setStyleName("Default.LayoutGrid");
		rig.add(layoutGrid);
		
		layoutGrid2 = new Grid();
		layoutGrid2.setStyleName("Default.LayoutGrid");
		rig.add(layoutGrid2);

		//Primo Layout Col1
		Label id = new Label(Messages.getString("emanager.eventoout.id"));
		id.setStyleName("display-label-bold");
		layoutGrid.add(id);
		fieldID = new TextField();
		fieldID.setStyleName("Default.TextField");
		fieldID.setWidth(new Extent(150, Extent.PX));
		fieldID.setEnabled(false);
		layoutGrid.add(fieldID);
	
		Label person = new Label(Messages.getString("emanager.eventoout.person"));
		person.setStyleName("display-label-bold");
		layoutGrid.add(person);
		fieldPerson = new TextField();
		fieldPerson.setStyleName("Default.TextField");
		fieldPerson.setWidth(new Extent(150, Extent.PX));
		fieldPerson.setEnabled(false);
		layoutGrid.add(fieldPerson);
	
		Label userERC = new Label(Messages.getString("emanager.eventoout.userERC"));
		userERC.setStyleName("display-label-bold");
		layoutGrid.add(userERC);
		fieldUserERC = new TextField();
		fieldUserERC.setStyleName("Default.TextField");
		fieldUserERC.setWidth(new Extent(150, Extent.PX));
		fieldUserERC.setEnabled(false);
		layoutGrid.add(fieldUserERC);
	
		Label operazione = new Label(Messages.getString("emanager.eventoout.operazione"));
		operazione.setStyleName("display-label-bold");
		layoutGrid.add(operazione);
		fieldOperazione = new TextField();
		fieldOperazione.setStyleName("Default.TextField");
		fieldOperazione.setWidth(new Extent(150, Extent.PX));
		fieldOperazione.setEnabled(false);
		layoutGrid.add(fieldOperazione);
	
		Label stato = new Label(Messages.getString("emanager.eventoout.stato"));
		stato.setStyleName("display-label-bold");
		layoutGrid.add(stato);
		selectStato = new SelectField();
		selectStato.setStyleName("Default.SelectField");
		selectStato.setWidth(new Extent(150, Extent.PX));
		// The list has no model yet at this point; viewDettagli sets the state model and selection
		// each time it draws.
		selectStato.setSelectedIndex(0);
		layoutGrid.add(selectStato);
		
		Label trace = new Label(Messages.getString("emanager.eventoout.trace"));
		trace.setStyleName("display-label-bold");
		layoutGrid.add(trace);
		areaTrace = new TextArea();
		areaTrace.setStyleName("Default.TextArea");
		areaTrace.setWidth(new Extent(130, Extent.PX));
		areaTrace.setHeight(new Extent(60));
		layoutGrid.add(areaTrace);
		
		
		//Secondo Layout Col2
		Label target = new Label(Messages.getString("emanager.eventoout.target"));
		target.setStyleName("display-label-bold");
		layoutGrid2.add(target);
		fieldTarget = new TextField();
		fieldTarget.setStyleName("Default.TextField");
		fieldTarget.setWidth(new Extent(150, Extent.PX));
		layoutGrid2.add(fieldTarget);
	
		Label valore1 = new Label(Messages.getString("emanager.eventoout.valore1"));
		valore1.setStyleName("display-label-bold");
		layoutGrid2.add(valore1);
		fieldValore1 = new TextField();
		fieldValore1.setStyleName("Default.TextField");
		fieldValore1.setWidth(new Extent(150, Extent.PX));
		layoutGrid2.add(fieldValore1);
	
		Label valore2 = new Label(Messages.getString("emanager.eventoout.valore2"));
		valore2.setStyleName("display-label-bold");
		layoutGrid2.add(valore2);
		fieldValore2 = new TextField();
		fieldValore2.setStyleName("Default.TextField");
		fieldValore2.setWidth(new Extent(150, Extent.PX));
		layoutGrid2.add(fieldValore2);
	
		Label codOperazione = new Label(Messages.getString("emanager.eventoout.codOperazione"));
		codOperazione.setStyleName("display-label-bold");
		layoutGrid2.add(codOperazione);
		fieldCodOperazione = new TextField();
		fieldCodOperazione.setStyleName("Default.TextField");
		fieldCodOperazione.setWidth(new Extent(150, Extent.PX));
		layoutGrid2.add(fieldCodOperazione);
	
		Label dataEvento = new Label(Messages.getString("emanager.eventoout.dataEvento"));
		dataEvento.setStyleName("display-label-bold");
		layoutGrid2.add(dataEvento);
		fieldDataEvento = new TextField();
		fieldDataEvento.setStyleName("Default.TextField");
		fieldDataEvento.setWidth(new Extent(150, Extent.PX));
		layoutGrid2.add(fieldDataEvento);
		
		Label dataProcesso = new Label(Messages.getString("emanager.eventoout.dataProcesso"));
		dataProcesso.setStyleName("display-label-bold");
		layoutGrid2.add(dataProcesso);
		fieldDataProcesso = new TextField();
		fieldDataProcesso.setStyleName("Default.TextField");
		fieldDataProcesso.setWidth(new Extent(150, Extent.PX));
		layoutGrid2.add(fieldDataProcesso);
	
	
		

		
		
		return rig;
	}// createDettagliPane

	/**
	 * eventoout must not be null. Any attribute that is null becomes "". id, user_erc, operation,
	 * state and person are turned into text by concatenation, while cod_operation, trace, target,
	 * valore1, valore2 and both dates are cast, so those must hold String values.
	 */
	private void viewDettagli() {

		String appo = "";

		//Dati eventoout
		if (eventoout.getAttribute("id") != null) {
			appo = "" + eventoout.getAttribute("id");
		} else {
			appo = "";
		}
		fieldID.setText(appo);
		
		if (eventoout.getAttribute("user_erc") != null) {
			appo = "" + eventoout.getAttribute("user_erc");
		} else {
			appo = "";
		}
		fieldUserERC.setText(appo);
		
		if (eventoout.getAttribute("operation") != null) {
			appo = "" + eventoout.getAttribute("operation");
		} else {
			appo = "";
		}
		fieldOperazione.setText(appo);
		
		if (eventoout.getAttribute("cod_operation") != null) {
			appo = (String) eventoout.getAttribute("cod_operation");
		} else {
			appo = "";
		}
		fieldCodOperazione.setText(appo);
		
		if (eventoout.getAttribute("state") != null) {
			appo = "" + eventoout.getAttribute("state");
		} else {
			appo = "";
		}
		
		selectStato.setModel(getStati());
		// An empty state clears the selection with -1; any other state must parse as an integer
		// and is used directly as the index into getStati.
		selectStato.setSelectedIndex(appo.isEmpty() ? -1 : Integer.parseInt(appo));
		
		if (eventoout.getAttribute("trace") != null) {
			appo = (String) eventoout.getAttribute("trace");
		} else {
			appo = "";
		}
		areaTrace.setText(appo);
		
		if (eventoout.getAttribute("person") != null) {
			appo = "" + eventoout.getAttribute("person");
		} else {
			appo = "";
		}
		fieldPerson.setText(appo);
		
		if (eventoout.getAttribute("target") != null) {
			appo = (String) eventoout.getAttribute("target");
		} else {
			appo = "";
		}
		fieldTarget.setText(appo);
		
		if (eventoout.getAttribute("valore1") != null) {
			appo = (String) eventoout.getAttribute("valore1");
		} else {
			appo = "";
		}
		fieldValore1.setText(appo);
		
		if (eventoout.getAttribute("valore2") != null) {
			appo = (String) eventoout.getAttribute("valore2");
		} else {
			appo = "";
		}
		fieldValore2.setText(appo);
		
		
		if (eventoout.getAttribute("date_event") != null) {
			appo = (String) eventoout.getAttribute("date_event");
		} else {
			appo = "";
		}
		fieldDataEvento.setText(appo);
		
		
		if (eventoout.getAttribute("date_process") != null) {
			appo = (String) eventoout.getAttribute("date_process");
		} else {
			appo = "";
		}
		fieldDataProcesso.setText(appo);
		
	}// viewDettagli
	
	/**
	 * Three localized labels whose positions 0 to 2 are the stored state codes used by
	 * viewDettagli and the save handler.
	 */
	private DefaultListModel getStati() {
		String[] stati = new String[3];
		stati[0] = Messages.getString("emanager.stato.0");
		stati[1] = Messages.getString("emanager.stato.1");
		stati[2] = Messages.getString("emanager.stato.2");
		
		return new DefaultListModel(stati);
	}

	/**
	 * Counts labels and fields together, so with six pairs in each grid as built here it returns
	 * 24.
	 */
	public int getComponentiPane() {
		return layoutGrid.getComponentCount() + layoutGrid2.getComponentCount();
	}

	public void refresh() {
		// Guards viewDettagli, which dereferences eventoout without a check.
		if ((eventoout != null) && (!eventoout.isEmpty())) {
			viewDettagli();
		}
	}

	public void init(AbstractBean ab) {
		// Keeps the caller's bean itself, so a later save changes the object the caller passed in.
		eventoout = ab;
		refresh();
	}
	
	/**
	 * Redraws the fields directly from the new blank bean, so the earlier text is removed.
	 */
	public void clear() {		
		eventoout = new com.jaldefen.profilemanager.common.bean.event.EventOutBean();
		// Calls viewDettagli directly rather than refresh, so the redraw happens whatever isEmpty
		// reports for the new bean.
		viewDettagli();
	}
	


}
