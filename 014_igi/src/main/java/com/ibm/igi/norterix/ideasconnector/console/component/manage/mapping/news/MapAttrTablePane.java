package com.ibm.igi.norterix.ideasconnector.console.component.manage.mapping.news;

import com.norterix.ideasconnector.common.bean.ObjectClassFieldBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.Set;
import java.util.TreeMap;

/**
 * A read-only list of object class fields with a name search box. Add and remove are off, and only
 * one row can be selected.
 */
public class MapAttrTablePane extends DefaultPMPaneTable<AbstractBean> {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" 
    	+ "5725-T18\n" 
		+ "(C)Copyright IBM Corp. 2014-2016.\n" 
    	+ "US Government Users Restricted Rights - Use, duplication or\n" 
		+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" 
		+ "\n";
	
	private static final long serialVersionUID = -1614890389195082963L;

	private Ctrl ctrl;
	
	private MapAttrTablePaneRenderer renderer;
	
	private PMTableColumns colTable;
	
	private IdeasTableModel tableModel;
	
	//Field For Attribute Name
	private TextField searchFieldAttrName;
	
	private Label dummyLabel;
	
	private TreeMap<String, ArrayList<String>> mapAttrs;

	/** COSTRUCTOR **/
	public MapAttrTablePane(
			final IModel model ,
			final Ctrl ctrl /*configurazione del controller*/ ,
			final Class<? extends ObjectClassFieldBean> itemType)
	{
		// The raw cast lets a subclass token through where the superclass expects AbstractBean as
		// its type.
		super(model, (Class) itemType);
		
		// Field initializers run right after super(), so mainActionProcessor is already set when
		// the button row is wired to it below.
		this.ctrl = ctrl;
		
		//abilita la bottoniera e vincola i suoi eventi ad una funzione
		setBottonRow(mainActionProcessor, 30, true);
		
		// disabilita la selezione multipla
		setSelezioneMultipla(false);
		
		/** imposta la schermata principale **/
		setMainScreen(createMainScreen(), new Extent(20));
		
		// disabilita l'aggiunta al click sul bottone
		disabilitaAdd();
		
		// disabilita la rimozione al click sul bottone
		disabilitaRemove();
		
		// Configura le colonne mostrate
		colTable = new PMTableColumns();
		// These names must match the keys in MapAttrTablePaneRenderer, which renders only
		// ATTRNAME, DESCRIPTION and TYPE.
		colTable.addColumn("ATTRNAME" , PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("DESCRIPTION" , PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("TYPE" , PMTableColumns.ORDER_OPTION.DISABLE_ORDER);

		// Aggiunge le colonne a suffisso
		setSuffisso("manage.connectors.maptable.column.");
		
		tableModel= new IdeasTableModel(colTable, null);
		tableModel.setMessages(Messages.class);
		
		// renderer delle colonne della tabella
		this.renderer = new MapAttrTablePaneRenderer();

		// Configura la tabella
		setTable(tableModel , renderer , null);

	}
	
	/** CREA LA DESCRIZIONE DELLA SCHERMATA DI BASE **/
	private Component createMainScreen() {
		
		// utilizzo una colonna per impaginare la ricerca
		Column searchScreen = new Column();

		//Imposto la grid per l'impaginazione della ricerca per attribute name
		Grid connectorSearchGrid = Grid.provideGrid(2, new float[]{0.1f,0.9f});
		// The grid has two columns split 0.1/0.9. The label and the text field share one row, and
		// the empty label fills the next cell.
		connectorSearchGrid.setStyleName("Default.LayoutGrid");
		searchScreen.add(connectorSearchGrid);
		
		// Label per la ricerca per attribute name
		Label attrNameLabel = new Label(Messages.getString("manage.connectors.attrmapping.search.name"));
		attrNameLabel.setStyleName("display-label-bold");
		connectorSearchGrid.add(attrNameLabel);
		
		searchFieldAttrName = new TextField();
		searchFieldAttrName.setStyleName("Default.TextField");
		searchFieldAttrName.setWidth(new Extent(200));
		connectorSearchGrid.add(searchFieldAttrName);
				
		//label vuota di riempimento
		dummyLabel = new Label("");
		connectorSearchGrid.add(dummyLabel);
		
		return searchScreen;
	}
	/** INTERCEPTORS **/
	// Verifica se un pannello e stato modificato
	@Override
	protected void isPageChanged()
	{}

	/**  FUNZIONI DI NAVIGAZIONE/SINCRONIZZAZIONE **/
	// Deseleziona un pannello
	public void navigator_Deselect(Set<AbstractBean> selection)
	{}
	
	// Seleziona un pannello
	public void navigator_Select()
	{}
	
	/** FUNZIONI DI TIPO EVENT HANDLER **/	
	// Alla pressione di un bottone della action bar viene fatta scattare 
	ActionListener mainActionProcessor = new ActionListener () 
	{
		
		private static final long serialVersionUID = 8994995417273299781L;

		@Override
		public void actionPerformed(ActionEvent e)
		{
			// Controllo il comando che mi arriva e gestisco la situazione
			String command = e.getActionCommand();
			
			// Any command containing "ricerca" runs the search. All other commands are ignored.
			if (command.contains("ricerca"))
				ctrl.execute("MapAttrTablePane_Search");
		}
	};
	
	// Permette di recuperare il valore dell'attrName
	public String getSearchFieldAttrName() {
		// This works only after createMainScreen has built the field, which the constructor does.
		return searchFieldAttrName.getText();
	}
    
	/**
	 * A null argument becomes a fresh ObjectClassFieldBean, so start always gets a non-null
	 * initial bean.
	 */
	public void init(AbstractBean ab) {
		if (ab == null) {
			ObjectClassFieldBean ocfb = new ObjectClassFieldBean();
			super.initialBean = ocfb;	
		}
		else 
			super.initialBean = (ObjectClassFieldBean) ab;
		refresh();
	}
	
	public void refresh() {
		// Each refresh restarts from the initial bean. isPageChanged does nothing in this pane.
		start(super.initialBean, null);
		isPageChanged();
	}
}
