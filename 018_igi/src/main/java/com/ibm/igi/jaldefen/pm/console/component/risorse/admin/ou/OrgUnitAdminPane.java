package com.ibm.igi.jaldefen.pm.console.component.risorse.admin.ou;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.OrgUnitTreePane;
import com.ibm.igi.toolkit.web.component.accordion.internal.vaadin.AccordionElement;
import com.ibm.igi.toolkit.web.component.accordion.vaadin.DefaultAccordionPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.model.TreeModel;

/**
 * Classe che genera i pannelli relativi alla modifica delle risorse associate
 *
 */
public class OrgUnitAdminPane extends DefaultAccordionPane  {

	public static final String COPYRIGHT 	= 
			"Licensed Materials - Property of IBM\n"+
					"5725-T18\n"+
					"(C)Copyright IBM Corp. 2014-2016.\n"+
					"US Government Users Restricted Rights - Use, duplication or\n"+
					"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"+
					"\n";
	private static final long serialVersionUID = -7195621800696108977L;
	private static final String EVENT_UP = "up";	
	// Model utilizzato per l'albero di navigazione
	private TreeModel modNavigator;
	// Model utilizzato per la ricerca delle entità
	private IModel modSearch;
	private OrgUnitTreePane albero;
	private RicercaOUAdminPane ricercaOU;
	// Memorizza il controller di riferimento
	private Ctrl ctrl;

	/**
	 * Costruttore
	 * @param ctrl Controller di riferimento 
	 */
	public OrgUnitAdminPane(Ctrl ctrl,TreeModel modNavigator,IModel modSearch) {
		// The controller and both models must be set before initComponent, which passes them to
		// the child panes.
		this.ctrl = ctrl;
		this.modNavigator = modNavigator;
		this.modSearch = modSearch;
		initComponent();
		setStyleName("Default.Accordion");
	}

	public void init(final AbstractBean ou){
		albero.init(ou);
		albero.refresh();
		ricercaOU.init(ou);
	}

	/**
	 * Procedura di inizializzazione
	 */
	private void initComponent() {
		// buttonUP is already assigned here, because field initializers run before the constructor
		// body. The search pane therefore gets a live listener.
		ricercaOU = new RicercaOUAdminPane(ctrl,modSearch,buttonUP);
		ricercaOU.disabilitaAdd();
		ricercaOU.disabilitaRemove();
		// The add order fixes the tab indices: search is 0 and the tree is 1. getSelectedBeans and
		// the up handler both rely on this order.
		addComponent("ricercaOU",ricercaOU, Messages.getString("ou.titolo.ricerca"));
		albero = new OrgUnitTreePane(ctrl,modNavigator);
		albero.init(null);
		addComponent("albero",albero, Messages.getString("ou.titolo.visualizza"));		
		setActiveTabIndex(1);

	}

	private ActionListener buttonUP = new ActionListener(){
		private static final long serialVersionUID = -571101846289157532L;
		public void actionPerformed(ActionEvent event) {
			final String command = event.getActionCommand();
			if(command.equals(EVENT_UP)){
				// Both panes are re-rooted on the row picked in the search table, and then the
				// tree tab is shown.
				AbstractBean ou = ricercaOU.getSelectedBean();
				setActiveTabIndex(1);
				init(ou);				
			} 
		}
	};

	/**
	 * Abilita la modifica del pannello
	 * @param mod è un parametro che vale:
	 * 						modifiable = true
	 * 						non modifiable = false	 
	 */
	public void setModifiable(final boolean mod){
		albero.setModifiable(mod);
		ricercaOU.setModifiable(mod);
	}

	public OrgUnitTreePane getTreeComponent(){
		return albero;
	}

	public RicercaOUAdminPane getSearchComponent(){
		return ricercaOU;
	}

	public AbstractBean getSearchOU(){
		return ricercaOU.getSelectedBean();	
	}

	public AbstractBean getSelectedBean(){
		// The pane is chosen by the selected tab's component type, not by its index.
		if(((AccordionElement) accordion.getSelectedTab()).getComponent() instanceof OrgUnitTreePane)
			return albero.getSelectedBean();
		else		
			return ricercaOU.getSelectedBean();
	}

	// Ricarica l'Albero e la Tabella
	public void refresh(){
		albero.refresh();
		ricercaOU.refresh();
	}

	/** Abilita o disabilita la selezione multipla nella tabella di ricerca
	 * 
	 * @param bool true = selezione multipla abilitata
	 */
	public void setSelezioneMultipla(final boolean bool){
		ricercaOU.setSelezioneMultipla(bool);
	}

	public void disabilitaRemove(){
		ricercaOU.disabilitaRemove();
		albero.disabilitaRemove();
	}

	public void disabilitaMove(){
		ricercaOU.disabilitaRemove();
		albero.disabilitaMove();
	}

	public void disabilitaUp(){
		ricercaOU.disabilitaUp();		
	}

	public void disabilitaAdd(){
		ricercaOU.disabilitaAdd();
		albero.disabilitaAdd();
	}

	/**
	 * Effettua il recupero delle righe selezionate all'interno della tabella presente sulla pagina
	 * @return	BeanList
	 */
	public BeanList getSelectedBeans(){
		// The search tab returns its whole selection. The tree tab wraps its single selected node
		// in a one-item list. Any other index yields null.
		int activeTab = getActiveTabIndex();

		if (activeTab==0) return ricercaOU.getSelectedBeans();
		else if (activeTab==1){
			BeanList bl=new BeanList();
			bl.add(albero.getSelectedBean());
			return bl;
		}

		return null;
	} 

	@Override
	public void setEnabled(boolean enable){
		// Only the two children are toggled; the accordion itself keeps its own enabled state.
		albero.setEnabled(enable);
		ricercaOU.setEnabled(enable);
	}
}
