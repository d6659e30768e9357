/*
 * Puts an org-unit tree in tab 0 and the org-unit search pane in tab 1. The constructors only
 * store collaborators; initComponent builds both panes, and every other method dereferences them,
 * so it has to run first. The visibility flag chooses TreeOUUserVisibilityPane or
 * VisibilitiesTreeOuPane, and every tree-specific call casts by the same flag. The search pane's
 * "up" button takes the OU selected in the search results and rebuilds the tree around it.
 * Selection queries go to whichever tab is active.
 */
package com.ibm.igi.norterix.reportwizard.component.visibilities.ou;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.reportwizard.component.select.GenericPane;
import com.ibm.igi.norterix.reportwizard.component.select.GenericTabPane;
import com.ibm.igi.norterix.reportwizard.model.GenericModel;
import com.ibm.igi.norterix.reportwizard.model.ou.OUTreeModel;
import com.ibm.igi.reportwizard.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.shared.ui.MarginInfo;

//Moduli OU
public class VisibilitiesOUTabPane extends GenericTabPane {

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    private static final long serialVersionUID = -8306772209827175073L;

    // Comando alla pressione del tasto "Torna indietro"
    private static final String EVENT_UP = "up";

    // Modello relativo all'albero OU
    private OUTreeModel modNavigator;
    // Modello relativo alla ricerca OU
    private GenericModel modSearch;

    // Albero
    private GenericPane albero;

    // Modulo di ricerca OU
    private RicercaOUPane ricercaOU;

    private Ctrl ctrl;

    private String className;
    
    // Has visibility
    private boolean visibility;

    public VisibilitiesOUTabPane(Ctrl ctrl, OUTreeModel modNavigator, GenericModel modSearch) {
        // With no className, RicercaOUPane falls back to its own default, and visibility defaults
        // to false.
        this(ctrl, modNavigator, modSearch, null);
    }

    public VisibilitiesOUTabPane(Ctrl ctrl, OUTreeModel modNavigator, GenericModel modSearch,
            String className) {
        this(ctrl, modNavigator, modSearch, className, false);
    }

    public VisibilitiesOUTabPane(Ctrl ctrl, OUTreeModel modNavigator, GenericModel modSearch,
            String className, boolean visibility) {
        this.ctrl = ctrl;
        this.modNavigator = modNavigator;
        this.modSearch = modSearch;
        this.className = className;
        this.visibility = visibility;
    }
    
    // Inizializzazione
    @Override
    public void initComponent() {
    	// Creo l'albero
    	
    	if (visibility){
    		 albero = new TreeOUUserVisibilityPane(modNavigator);
    	}else{
    		albero = new VisibilitiesTreeOuPane(modNavigator);
    	}
    	// The tree's add button reports to the external listener, and so does the search pane's
    	// below.
    	albero.addAddButton(this.getExternalActionListener());
        // The visibility tree is also expanded at its root, so its first level is loaded when the
        // tab opens.
        albero.init(null);
        if (visibility){
        	TreeOUUserVisibilityPane tree = ((TreeOUUserVisibilityPane) albero);
        	tree.expandRoot();
        }
     
        albero.setMargin(new MarginInfo(true, false, false, false));
        addTab(albero, Messages.getString("singlepane.outree"), "");
        
        // buttonUP receives the search pane's "up" command.
        ricercaOU = new RicercaOUPane(ctrl, modSearch, buttonUP, className);
        ricercaOU.setSelezioneMultipla(true);
        ricercaOU.addAddButton(this.getExternalActionListener());
        // An unfiltered search fills the search tab before it is first shown.
        ricercaOU.refresh();
        addTab(ricercaOU, Messages.getString("report.wizard.visibilities.search"), "");
        
        setActiveTabIndex(0);
    }

    // Tasto Torna indietro
    private ActionListener buttonUP = new ActionListener() {

        private static final long serialVersionUID = -571101846289157532L;

        @Override
        public void actionPerformed(ActionEvent event) {
            String command = event.getActionCommand();
            if (command.equals(EVENT_UP)) {
                // Cerco l'OU
                AbstractBean ou = ricercaOU.getSelectedBean();
                if (ou == null) {
                    Util.showMessageDialog(Messages.getString("ou.notSelected"));
                    return;
                }
                // The tree tab is activated before the tree is cleared and rebuilt around the
                // chosen OU.
                setActiveTabIndex(0);
                if (visibility) {
                	((TreeOUUserVisibilityPane) albero).clear();
                    ((TreeOUUserVisibilityPane) albero).setCurrentOU(ou);
                } else {
                    ((VisibilitiesTreeOuPane) albero).clear();
                    ((VisibilitiesTreeOuPane) albero).setCurrentOU(ou);

                }
            }
        }
    };

    // Inizializzo l'albero e il modulo di ricerca
    public void init(AbstractBean ab) {
        // Order matters: the tree is seeded, then refreshed along its current path, then the
        // search pane's root label is updated.
        albero.init(ab);
        albero.refresh();
        ricercaOU.init(ab);
    }

    // Abilito/disabilito i bottoni della voce di menu dato il permesso con cui
    // accedi
    public void setModifiable(boolean b) {
        albero.setModifiable(b);
        ricercaOU.setModifiable(b);
    }

    // Ritorno il modulo di ricerca
    public RicercaOUPane getSearchComponent() {
        return ricercaOU;
    }

    // Ritorno l'OU selezionata nel modulo di ricerca
    public AbstractBean getSearchOU() {
        return ricercaOU.getSelectedBean();
    }

    // Ritorno il bean selezionato
    public AbstractBean getSelectedBean() {
        // Any index other than 0 is treated as the search tab here.
        if (getActiveTabIndex() == 0){
        	if (visibility){
        		return ((TreeOUUserVisibilityPane) albero).getSelectedBean();
        	}else{
        		return ((VisibilitiesTreeOuPane) albero).getSelectedBean();
        	}
        }
        return ricercaOU.getSelectedBean();
    }

    // Refresh
    public void refresh() {
        albero.refresh();
    }
    
    // Refresh tree
    public void refreshTree() {
        if (visibility) {
            ((TreeOUUserVisibilityPane) albero).refreshTree();
        } else {
            ((VisibilitiesTreeOuPane) albero).refreshTree();

        }
    }

    // Setto la modalita di selezione multipla della ricerca
    public void setSelezioneMultipla(boolean b) {
        ricercaOU.setSelezioneMultipla(b);
    }

    // Rendo invisibile il comando up
    public void disabilitaUp() {
        ricercaOU.disabilitaUp();
    }

    // Rendo invisibile Aggiungi
    public void ricercaOuDisabilitaAdd() {
        ricercaOU.disabilitaAdd();
    }

    // Ritorno i bean selezionati nel tab attivo
    @Override
    public BeanList getSelectedBeans() {
        int activeTab = getActiveTabIndex();
        // Unlike getSelectedBean, this returns null for an index that is neither 0 nor 1.
        if (activeTab == 1) {
            return ricercaOU.getSelectedBeans();
        } else if (activeTab == 0) {
            return albero.getSelectedBeans();
        } else {
            return null;
        }
    }

	@Override
	public void setEnabled(boolean arg0) {
		// Forwards the flag to both child panes.
		this.albero.setEnabled(arg0);
		this.ricercaOU.setEnabled(arg0);
	}

	@Override
	public void disabilitaAdd() {
		// Turns off the add command on both panes, including the add buttons installed in
		// initComponent.
		this.albero.disabilitaAdd();
		this.ricercaOU.disabilitaAdd();
	}
}
