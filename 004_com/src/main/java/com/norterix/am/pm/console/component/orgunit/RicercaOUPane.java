/*
 * Search tab for organisational units: a name and code form above a NAME and CODE results table,
 * backed by an IModel. Searches run through start with a filter bean. Add, remove and selection
 * changes go to the Ctrl as commands built from className plus a suffix. The up button is created
 * here, but its listener comes from the caller.
 */
package com.norterix.am.pm.console.component.orgunit;

import com.norterix.am.console.resource.localization.Messages;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.OrgUnitBean;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class RicercaOUPane extends DefaultPMPaneTable<OrgUnitBean> {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Inc.\n" + 
    		"5725-T18\n" +
    		"(C)Copyright Acme Inc. 2014-2016.\n" + 
    		"US Government Users Restricted Rights - Use, duplication or\n" + 
    		"disclosure restricted by GSA ADP Schedule Contract with Acme Inc.\n\n";

	private static final long serialVersionUID = -1495439762852521406L;

	private static final String EVENT_UP="up";
	/**
	 * Equals className + "_sel_ou_changed" only when className is the default "OrgUnitPane", which
	 * is what navigator_Select sends.
	 */
	public static final String EVENT_SELECTED_OU_CHANGED = "OrgUnitPane_sel_ou_changed";

	private TextField textFieldName, textFieldCode;
	private final Ctrl ctrl;
	private final Button buttonUp;
	private final IModel modelSearch;
	private String className;
	
	//ou
	protected AbstractBean beanToMove = null;
	protected AbstractBean beanParent = null;
	
	public RicercaOUPane(Ctrl ctrl, IModel modelSearch, ActionListener buttonUP) {
		this(ctrl, modelSearch, buttonUP, "OrgUnitPane");
			
	}
	
	/**
	 * A null className falls back to "OrgUnitPane". mainActionProcessor is an instance field
	 * initializer, which runs before this body, so it is already set when it is passed to
	 * setBottonRow.
	 */
	public RicercaOUPane(Ctrl ctrl, IModel modelSearch, ActionListener buttonUP, String className) {
		super(modelSearch, OrgUnitBean.class);
		this.ctrl = ctrl;
		this.modelSearch = modelSearch;
		if(className == null)
			this.className = "OrgUnitPane";
		else
			this.className = className;
		//INIZIALIZZA I BOTTONI DI additionalComponents
		buttonUp = new Button();
		buttonUp.setText(Messages.getString("ou.titolo.visualizza"));
		buttonUp.setActionCommand(EVENT_UP);
		buttonUp.addActionListener(buttonUP);
		buttonUp.setToolTipText(Messages.getString("ou.titolo.visualizza.tooltip"));
		//addButton aggiunge il bottone
		addButton(this.buttonUp, false);

		//Settaggi base
		setBottonRow(mainActionProcessor, 22, true);

		// createMainScreen assigns textFieldName and textFieldCode. Both clear and the search
		// listener read these fields, so it must run before either of them.
		setMainScreen(createMainScreen(), new Extent(60));

		//Creo la tabella
		List colTable= new ArrayList<String>();
		colTable.add("NAME");
		colTable.add("CODE");
		IdeasTableModel tabModel = new IdeasTableModel(colTable, Styles.IMG_OU_GEN);	
		setTable(tabModel, new BasicTableCellRenderer(), null);
		
	}
	
	/**
	 * Hides the up button rather than disabling it.
	 */
	public void disabilitaUp() {
		buttonUp.setVisible(false);
		controlloBottoni();

	}

	public void disabilitaRoot(){
	}
	
	public void init(AbstractBean ou) {}
	
	/**
	* Metodo che pulisce tutti i campi di inserimento
	*/
	@Override
	public void clear() {
		super.clear();
		textFieldName.setText("");
		textFieldCode.setText("");
	}
		
	/** 
	* Ricarico la search
	*/	
	public void refresh(){
		// An empty OrgUnitBean sets neither name nor code, which is the same filter a search with
		// both fields blank builds.
		start(new OrgUnitBean());
	}
	
	
	/** listener dei bottoni "ricerca", "aggiungi" e "cancella"
	 */
	final private ActionListener mainActionProcessor=new ActionListener(){
		//inizializzazione
		private static final long serialVersionUID = -571101846289157532L;

		//al click sul bottone
		@Override
		public void actionPerformed(ActionEvent event){
			//comando dell'evento
			String command=event.getActionCommand();

			// Name and code are set on the filter only when their normalised text is non-empty.
			// The code field is read whether or not a name was given.
			if (command.equals("ricerca")){
				
				OrgUnitBean ou = new OrgUnitBean();
	
				//prende i parametri dalle text boxes e li pulisce
				String str=normalizedString(textFieldName.getText());
				if (str != null && !str.equals(""))
					ou.setName(str);
					
					str = normalizedString(textFieldCode.getText());
				if (str!=null&&!str.equals(""))
					ou.setCode(str);
					
				//avvio la ricerca
				start(ou);

			}else if (command.equals("aggiungi")){
				// Example: with className "OrgUnitPane" this executes "OrgUnitPane_add", and
				// "cancella" executes "OrgUnitPane_remove".
				ctrl.execute(className+"_add");
				
			}else if (command.equals("cancella")){
				ctrl.execute(className+"_remove");

			}
		} 
	};
	


	private Component createMainScreen() {
		// Labels and fields are added alternately into two columns, so the name pair fills the
		// first row and the code pair the second. The expand ratios of 15 and 84 give most of the
		// width to the fields.
		Grid searchGrid=new Grid(2);
		searchGrid.setWidth(new Extent(95, Extent.PERCENT));
		searchGrid.setColumnExpandRatio(0, 15);
		searchGrid.setColumnExpandRatio(1, 84);
				
		Label label3 = new Label();
		label3.setText(Messages.getString("ou.dettaglio.nome"));
		label3.setStyleName("display-label-bold");
		searchGrid.add(label3);
		textFieldName=new TextField();
		textFieldName.setStyleName("Default.TextField");
		searchGrid.add(textFieldName);
		textFieldName.setWidth(99,Extent.PERCENT);
		
		
		Label label4 = new Label();
		label4.setText(Messages.getString("ou.dettaglio.identificativo"));
		label4.setStyleName("display-label-bold");
		searchGrid.add(label4);
		textFieldCode=new TextField();
		textFieldCode.setStyleName("Default.TextField");
		textFieldCode.setWidth(99, Extent.PERCENT);
		searchGrid.add(textFieldCode);

		return searchGrid;

	}	
		
	/**
	 * Clears both the bean marked for moving and its parent.
	 */
	public void resetBeanToMove(){
		beanToMove = null;
		beanParent = null;
	}
	
	public AbstractBean getBeanToMove(){
		return beanToMove;
	}
	
	public void navigator_Select() {
		//Aggiorno il current OU
		ctrl.execute(className + "_sel_ou_changed");
		
	}

}
