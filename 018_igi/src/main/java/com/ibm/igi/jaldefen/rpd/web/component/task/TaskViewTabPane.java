/*
 * Combines a task tree tab and a task search tab in one tab sheet and routes tab changes,
 * selections and refreshes to whichever is active. Unless isOnlyFlatSearch is set, the tree pane
 * is tab 0 and the search pane tab 1; in flat mode only the search pane exists and albero stays
 * null, which is why most methods check both. Switching tabs runs a controller command for the new
 * tab, guarded by a yes/no warning when InspectEdit reports unsaved edits. The search pane's up
 * button switches to the tree and expands the path to the selected task.
 */
package com.ibm.igi.jaldefen.rpd.web.component.task;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.rpd.web.model.task.MdTask;
import com.ibm.igi.jaldefen.rpd.web.model.task.MdTaskSearch;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.TabPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.shared.Registration;
import com.vaadin.ui.TabSheet;

/**
 * TaskViewTabPane si occupa di gestire le Tasks secondo la logica di 
 * visualizzazione da albero oppure da griglia.
 * Permette di selezionare la Task come selezionata sia dall'albero 
 * sia dalla griglia senza distinzione AMICALE 
 */
public class TaskViewTabPane extends TabPane {
    public static final String COPYRIGHT =
        "Licensed Materials - Property of Sample Vendor\n"
        + "5725-T18\n"
        + "(C)Copyright Sample Vendor 2014-2016.\n"
        + "US Government Users Restricted Rights - Use, duplication or\n"
        + "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";
	
	/**
	 * Action command of the search pane's up button, checked by eventButtonUP.
	 */
	private final String EVENT_UP = "event_up";
	
	// Controller Collegato
    private Ctrl ctrl;
    // Name of concrete class
    private String className;
    // Model di componente Attivita'
    private IModel modTask;
    // Model di componente Ricerca
    private IModel mdSearch;
    // View di componente Attivita'
    private TaskTreeDetail albero;
    // View di componente Ricerca
    private TaskSearchPane ricercaTask;
    
    /**
     * Holds the last accepted tab; KO in the warning dialog returns to it.
     */
    int prevTabIndex; // used to manage the tab-change confirmation MD2 
    
    /**
     * When true no tree tab is built, so tab indices and selection getters refer to the search
     * pane alone.
     */
    private boolean isOnlyFlatSearch;
    
    /**
     * The shorter constructors default to a new MdTaskSearch model and to showing both tabs.
     */
    public TaskViewTabPane(final Ctrl ctrl, final IModel modTask){this(ctrl, modTask, new MdTaskSearch());}
    public TaskViewTabPane(final Ctrl ctrl, final IModel modTask, final IModel mdSearch) {this(ctrl, modTask, mdSearch, false);}
    public TaskViewTabPane(final Ctrl ctrl, final IModel modTask, final IModel mdSearch, final boolean isOnlyFlatSearch) {
    	this.ctrl = ctrl;
    	this.className = className;
    	this.modTask = modTask;
    	this.mdSearch = mdSearch;
    	this.isOnlyFlatSearch = isOnlyFlatSearch;
        // eventButtonUP is an instance field initialized before the constructor body, so it is
        // already set when initComponent passes it to the search pane.
        initComponent();
    }  
    private void initComponent() {
    	this.setStyleName("Wizard.TabPane");
    	
	    if (!this.isOnlyFlatSearch) {
	    	// Both the model and the tree start from null, so the tree shows the first bean of the
	    	// model's find as its root.
	    	albero = new TaskTreeDetail(ctrl, modTask);
	    	modTask.init(null);
	    	albero.init(null);
	    	TabSheet.Tab t = this.add(albero);
	    	t.setCaption(Messages.getString("gestioneattivita.titolo.visualizza"));
	        t.setDescription(Messages.getString("gestioneattivita.titolo.visualizza"));
	    }
	    
	    ricercaTask = new TaskSearchPane(ctrl, mdSearch, "AccordionPaneTask_Up", false, true, null, eventButtonUP);
	    ricercaTask.disabilitaAdd();
	    ricercaTask.disabilitaRemove();
	    
	    
	    //If the flat search is the unique available, it has no listener associated to UP event.
	    //Therefore the UP button is useless and we disable it.
	    //To prevent future bug to appear let's not delete this statement.
	    if(this.isOnlyFlatSearch){
	    	this.ricercaTask.disabilitaUp();
	    }
	    
	    // The search pane is refreshed before being added as the last tab.
	    ricercaTask.refresh();
	    TabSheet.Tab t = this.add(ricercaTask);
	    t.setCaption(Messages.getString("gestioneattivita.titolo.ricerca"));
        t.setDescription(Messages.getString("gestioneattivita.titolo.ricerca"));

        this.addSelectedTabChangeListener(new TabSheet.SelectedTabChangeListener() {
        	@Override
    		public void selectedTabChange(final TabSheet.SelectedTabChangeEvent event) {
    			// tabActive is the position of the newly selected tab, or -1 when the tab sheet
    			// can't find it.
    			final TabSheet sheet = event.getTabSheet();
    			final int tabActive = sheet.getTabPosition(sheet.getTab(sheet.getSelectedTab()));
    			// Without pending edits, or inside an MD2 dialog, the change is accepted at once;
    			// the index is remembered before the tabChangeActive and negative checks, so
    			// prevTabIndex follows the tab even when no command runs.
    			if (! InspectEdit.checkEdit() || isRenderedInMD2()) {
    				if (tabActive >= 0) {
    					prevTabIndex = tabActive;
    				}
    				if (! tabChangeActive) {
    	    			return;
    	    		}
    				if (tabActive < 0) {
    	    			return;
    	    		}
    				if(!isOnlyFlatSearch) {
	    				if (tabActive == 0) {
	    					// On the tree tab, an empty tree selection leads to the table search
	    					// command, while an existing selection is sent again as a select.
	    					if (albero != null && albero.getSelectedBean() == null) {
	    						ctrl.execute("RicercaAttivita_TablePaneSearch");
	    					} else {
	    						//At this point nothing has been selected from the tree, but
	    						//no detail has been recomputed to prevent the editing of the
	    						//Tree.  
	    						ctrl.execute("RicercaAttivita_Select");
	    					}
	    				}
	    				
	    				if (tabActive == 1) {
	    					// The search pane is cleared and refreshed before the table search
	    					// runs, so each visit to the tab starts from a cleared pane.
	    					ricercaTask.clear();
			        		ricercaTask.refresh();
			        		ctrl.execute("RicercaAttivita_TablePaneSearch");
		    			}
    				}else {
    					// In flat mode every tab change runs the search sequence, since the search
    					// pane is the only tab.
    					ricercaTask.clear();
		        		ricercaTask.refresh();
		        		ctrl.execute("RicercaAttivita_TablePaneSearch"); 
    				}
    			} else {
    				// With pending edits, moving to another tab asks for confirmation; reselecting
    				// the remembered tab opens no dialog, so KO's own setSelectedTab does not
    				// prompt again.
    				if (tabActive != prevTabIndex) {
        				final Label l = new Label(IdeasMessages.getCommonString("caution.message"));
        				l.setLineWrap(true);
        				final MD2 md = new MD2(IdeasMessages.getCommonString("caution.title"), MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, l) {
        					@Override
        		        	public void OK() {
        		        		// OK discards the edits, runs the same per-tab commands as the
        		        		// accepted branch above, records the new tab and closes the
        		        		// dialog.
        		        		InspectEdit.setEdit(false);
        		        		if (! tabChangeActive)
        		        			return;
    	    					if (tabActive < 0) {
    	    		    			return;
    	    		    		}

    	    					if(!isOnlyFlatSearch) {
        			        		if (tabActive == 0) {
    			    					if (albero != null && albero.getSelectedBean() == null) {
    			    						ctrl.execute("RicercaAttivita_TablePaneSearch");
    			    					} else {
    			    						//At this point nothing has been selected from the tree, but
    			    						//no detail has been recomputed to prevent the editing of the
    			    						//Tree.  
    			    						ctrl.execute("RicercaAttivita_Select");
    			    					}
        			        		}
        			        		if (tabActive == 1) {
        			        			ricercaTask.clear();
        			                	ricercaTask.refresh();
        			            		ctrl.execute("RicercaAttivita_TablePaneSearch");
        			        		}
    	    					}else {
    	    						ricercaTask.clear();
        			            	ricercaTask.refresh();
        			        		ctrl.execute("RicercaAttivita_TablePaneSearch");
    	    					}
        			    		prevTabIndex = tabActive;
        			    		InspectEdit.setEdit(false);
        			    		close();
        		        	}
        		        	@Override
        					public void KO() {
        		        		// KO goes back to the remembered tab and keeps the edits.
        		        		TaskViewTabPane.this.setSelectedTab(prevTabIndex);
        	    				close();
        		        	}
        		        };
        		        md.setWidth(300);
        		        md.setHeight(200);
        		        md.show();
    				} // prevTabIndex
    			}
    		}
        });
        // The first tab is activated after the listener is registered, and prevTabIndex starts at
        // 0 to match it.
        this.setActiveTabIndex(0);
        prevTabIndex = 0;
    }

    private ActionListener eventButtonUP = new ActionListener() {
    	@Override
		public void actionPerformed(final ActionEvent e) {
    		String command = e.getActionCommand();
    		// The selection of the active tab is used; without one a message is shown, otherwise
    		// the tree tab is opened and the task's path is expanded in it.
    		if (command.equals(EVENT_UP)) {
    			TaskBean aB = (TaskBean)getActiveSelectedBean();
    			if (aB == null) {
    				Util.showMessageDialog(Messages.getString("gestioneattivita.notSelected"));
    				return;
    			}
    			setActiveTabIndex(0);
    			showPath(aB);
    	    }
    	}
    };
    
    public void showPath(final TaskBean aB) {
    	
    	// A given task has its path loaded through a new MdTask, while null uses modTask's find
    	// result as the path. In both cases the tree's current root is used: all its nodes are
    	// collapsed and expandAndSelect opens the path list below it. A null path or a failing
    	// lookup returns early, and a tree without a root stays as it is.
    	AbstractBean root = null;
    	BeanList bL = new BeanList();
		if (aB != null) {
			try {
				bL = (new MdTask()).getPath(aB);
				if (bL == null) {
					return;
				}
			} catch (Exception e) {
				Util.showExceptionDialog(e);
				return;
			}
		} else { // prima devo recuperare il root
			try {
				bL = modTask.find(null, null);
				root = (TaskBean)bL.get(0);
	    	} catch (Exception e) {
				Util.showExceptionDialog(e);
				return;
			}
		}

		root = albero.getTree().getTreeRoot();
		if (root != null) {
			albero.getTree().collapseItemsRecursively(root);
			albero.getTree().expandAndSelect(bL, root);
		}
    }
    
    @Override
	public Registration addSelectedTabChangeListener(final TabSheet.SelectedTabChangeListener l) {
		return super.addSelectedTabChangeListener(l);
	}
    
    public void RicercaAttivita_TablePaneSelect() {
    	this.ctrl.execute("RicercaAttivita_TablePaneSelect");
    }
    
    public void setModifiable(final boolean mod) {
        // The tree is only updated when it exists; the search pane is always updated.
        if (!this.isOnlyFlatSearch) {
        	if (this.albero != null)
        		this.albero.setModifiable(mod);
        }
    	this.ricercaTask.setModifiable(mod);
    }
    
    // Getters dei componenti
    public TaskTreeDetail getTreeComponent(){
    	return this.albero;
    }
    public TaskSearchPane getSearchComponent(){
        return this.ricercaTask;
    }
    
    public AbstractBean getSearchTask(){
    	return this.ricercaTask.getSelectedBean();
    }
    public AbstractBean getTreeTask(){
    	// In flat mode an empty new bean is returned instead of null.
    	if(this.albero != null){
    		return this.albero.getSelectedBean();
    	}else{
    		return new AbstractBean();
    	}
    }
    
    // ActiveTab/Tree functions
    public AbstractBean getActiveSelectedBean() {
    	// Tab 0 maps to the tree and tab 1 to the search pane; any other index, or tab 0 without a
    	// tree, gives null, and in flat mode the search selection is returned whatever the tab.
    	if (!isOnlyFlatSearch) {
	    	int activeTab = this.getActiveTabIndex();
			if (activeTab == 0 && this.albero != null) {
					return this.albero.getSelectedBean();
			}
			else if (activeTab == 1) {
				return this.ricercaTask.getSelectedBean();
			} 
			else {
				return null;
			}
    	}
    	else 
    		return this.ricercaTask.getSelectedBean();
    }

    public BeanList getActiveSelectedBeans() {
    	if(!this.isOnlyFlatSearch) {
	    	final int activeTab = this.getActiveTabIndex();
	    	// On the tree tab the list holds zero or one bean, so an empty tree selection gives an
	    	// empty list rather than null; an unknown tab gives null.
	    	if(activeTab == 0 ) { 
	    		//albero
	    		final BeanList bl = new BeanList();
	    		if (this.albero != null && this.albero.getSelectedBean() != null) {
	    			bl.add(this.albero.getSelectedBean());
	    		}
		    	return bl;
	    	} else if( activeTab == 1 ) { // ricerca
	    		return this.ricercaTask.getSelectedBeans();
	    	} else {
	    		return null;
	    	}
    	}
    	else
    		return this.ricercaTask.getSelectedBeans();
    
    }
    /**
     * Rebuilds the tree around the given task, or the model's first root for null, reloads it and
     * refreshes the search pane; initTree does the same without touching the search pane.
     */
    public void init(final AbstractBean ab) {
    	if (!this.isOnlyFlatSearch && this.albero != null) {
    		this.albero.init(ab);
    		this.albero.refresh();
    	}
    	this.ricercaTask.refresh();
	}
    
    // Si suppone di sapere a priori il "CONTENUTO" dell'albero
    public void initTree(final AbstractBean ab) {
    	if (!this.isOnlyFlatSearch && this.albero != null) {
    		this.albero.init(ab);
    		this.albero.refresh();
    	}
	}
    
    /**
     * Reloads the tree from its current task when there is a tree, and always refreshes the search
     * pane.
     */
    public void refresh() {
    	if (!this.isOnlyFlatSearch && this.albero != null) {
    		this.albero.refresh();
    	}
    	this.ricercaTask.refresh();
    }
   
    //Refreshes the tree, keeping the selected task selected.
    public void refreshTree() {
    	this.albero.refreshTree();
    }
    
    /**
     * Only the search pane has an up button, so only it is toggled.
     */
    public void setUpdEnabled(boolean b) { ricercaTask.setUpEnabled(b); }
    
    /**
     * Add and remove are disabled on both panes whenever the tree exists.
     */
    public void disabilitaAdd() { 
    	ricercaTask.disabilitaAdd(); 
    	if (!this.isOnlyFlatSearch && this.albero != null )
    		albero.disabilitaAdd();
    }
    
    public void disabilitaRemove() {
    	ricercaTask.disabilitaRemove(); 
        if (!this.isOnlyFlatSearch && this.albero != null )
        	albero.disabilitaRemove();
    }

    public void disabilitaRicerca() { ricercaTask.disabilitaRicerca(); }
    public void disabilitaUp()      { ricercaTask.disabilitaUp(); }
    public void setSelezioneMultipla(boolean b) { ricercaTask.setSelezioneMultipla(b); }
    
    @Override
    public void setEnabled(boolean enabled) {
    	// The enabled flag is applied to both child panes.
    	if (!this.isOnlyFlatSearch && this.albero != null)
    		this.albero.setEnabled(enabled);
    	this.ricercaTask.setEnabled(enabled);
    }
}
