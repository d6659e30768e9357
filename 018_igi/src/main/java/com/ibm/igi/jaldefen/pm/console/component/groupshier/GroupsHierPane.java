package com.ibm.igi.jaldefen.pm.console.component.groupshier;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.groupshier.search.GroupsHierSearchPane;
import com.ibm.igi.jaldefen.pm.console.component.groupshier.search.HierTree;
import com.ibm.igi.toolkit.web.component.layout.TabPane;
import com.ibm.igi.toolkit.web.component.table.IAddRemove;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.TabSheet;

/**
 * Pannello a tab con la vista ad albero e la ricerca dei gruppi di una gerarchia.
 */
public class GroupsHierPane extends TabPane implements IAddRemove {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n" + //$NON-NLS-1$
			"(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\n" + //$NON-NLS-1$
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

	private static final long serialVersionUID = -6930420477789554877L;

	
	
	private static final String EVENT_TREEVIEW = "EVENT_TREEVIEW"; //$NON-NLS-1$
	private Ctrl ctrl;
	private IModel modTree;
	private IModel modSearch;
	private HierTree albero; 
	private GroupsHierSearchPane search;
	
	/**
	 * Si inizializzano la classe con il controller, albero e modello search
	 * @param ctrl
	 * @param modTree
	 * @param modSearch
	 */
	public GroupsHierPane(Ctrl ctrl, IModel modTree, IModel modSearch) {
		// The scope combo box is shown by default.
		this(ctrl,modTree,modSearch, true);
	}
	
	/**
	 * @param ctrl The controller for this pane  
	 * @param modTree The model for TreeView
	 * @param modSearch The model for Search
	 * @param viewScopeComboBox The GroupsHierSearchPane RootPane view Scope Combo flag for this pane  
	 */
	public GroupsHierPane(Ctrl ctrl, IModel modTree, IModel modSearch,
			boolean viewScopeComboBox) {
		this.ctrl = ctrl;
		this.modTree = modTree;
		this.modSearch = modSearch;
		initComponent(viewScopeComboBox);
		
	}
	
	
	/**
	 * @param viewScopeComboBox The RootPane view Scope Combo flag for this pane  
	 */
	private void initComponent(boolean viewScopeComboBox)
	{
		setStyleName("Wizard.TabPane"); //$NON-NLS-1$
		albero = new HierTree(ctrl, modTree,viewScopeComboBox );

		// The tree is added first, so it is tab 0 and search is tab 1; the switch in the listener
		// and getSelectedBean depend on this order.
		TabSheet.Tab t = add(albero);
		t.setCaption(Messages.getString("ou.titolo.visualizza")); //$NON-NLS-1$
		t.setDescription(Messages.getString("ou.titolo.visualizza")); //$NON-NLS-1$
		
		// buttonTreeView is already set here even though it is declared further down, because
		// field initializers run before the constructor body calls initComponent.
		search = new GroupsHierSearchPane(ctrl, modSearch,buttonTreeView,viewScopeComboBox);
		if(viewScopeComboBox) search.openFilters();

		search.disabilitaRemove();
		search.disabilitaAdd();
		t= add(search);
		t.setCaption(Messages.getString("ou.titolo.ricerca")); //$NON-NLS-1$
		t.setDescription(Messages.getString("ou.titolo.ricerca")); //$NON-NLS-1$
		
		// The pane opens on the search tab.
		setActiveTabIndex(1);
		
		
		addSelectedTabChangeListener(new TabSheet.SelectedTabChangeListener()
		{

			@Override
			public void selectedTabChange(TabSheet.SelectedTabChangeEvent event) 
			{

				// The listener does nothing while tabChangeActive is false or no tab is active.
				if (!tabChangeActive)
					return;
				
				if (getActiveTabIndex()<0)
					return;
				switch (getActiveTabIndex())
				{
				// When the user moves to the tree, it takes the search scope before refreshing.
				// Without the scope combo, the tree is also re-rooted on the bean selected in
				// search.
				case 0 :
					// se ho fatto una selezione in ricerca refresho albero di conseguenza
					if(search.getSelectedScope()!=null)
						albero.setSelectedScope(search.getSelectedScope());
					albero.refresh();
					if(!viewScopeComboBox && search.getSelectedBean()!=null)
						{
							albero.init(search.getSelectedBean());
							albero.refreshCurrent();
						}
					break;
				// This mirrors case 0: search takes the tree scope, and, without the scope combo,
				// the tree's selected bean.
				case 1 :
					if(albero.getSelectedScope()!=null) 
						search.setSelectedScope(albero.getSelectedScope());
					search.refresh();
					if(!viewScopeComboBox && albero.getSelectedBean()!=null) 
						search.setSelectedBean(albero.getSelectedBean());
					break;
				default :
					break;
				}
				
			}

			
		});
		
	}  
	
	
	private ActionListener buttonTreeView  =new ActionListener() {
	
		private static final long serialVersionUID = -8027802244991709436L;


		@Override
		public void actionPerformed(ActionEvent event) {
			String command = event.getActionCommand();

			// Commands other than EVENT_TREEVIEW are ignored.
			if (command.equals(EVENT_TREEVIEW)) {
				
				// The cast throws ClassCastException if the search selection is not a GroupBean.
				GroupBean bean = (GroupBean) search.getSelectedBean();
				if(bean == null)
				{
					Util.showMessageDialog(Messages.getString("ou.notSelected")); //$NON-NLS-1$
					return;
				}
				// The tab is switched before the tree is initialised, so the tree is set up with
				// the bean last.
				setActiveTabIndex(0);
				albero.init(bean);
				albero.refreshCurrent();
			}
		}
	};
	
	/**
	 * Inizializza l'albero e search con il bean AttributeGroup AdvGroup
	 * 
	 * @param ab attributeGroup AdvGroup
	 */
	public void init(AbstractBean ab) 
	{
		albero.init(ab);
		albero.refresh();
		
		search.init(ab);
	}
	
	
	/**
	 * Setta i componenti per rendere modificabile 
	 * 
	 * @param modifiable  modificabilità
	 */
	public void setModifiable(boolean modifiable) 
	{
		albero.setModifiable(modifiable);
		search.setModifiable(modifiable);
	}
	
	/**
	 * Restituisce albero componente
	 * 
	 * @return albero
	 */
	public HierTree getTreeComponent(){
		return albero;
	}
	
	/**
	 * Restituisce search componente
	 * 
	 * @return search
	 */
	public GroupsHierSearchPane getSearchComponent(){
		return search;
	}
	/**
     * Restituisce il bean selezionato di search
     * 
     * @return bean selezionato
     */
	 public AbstractBean getSearchSelectedBean(){
	   	 return search.getSelectedBean();
    }


	/**
	 * Restituisce il bean selezionato dipendentemente se il tab selezionato è 
	 * tree o search
	 * 
	 * @return bean selezionato
	 */
	public AbstractBean getSelectedBean() 
	{
		// Any index other than 0, including -1, reads from search.
		if ( getActiveTabIndex()==0) {
			return albero.getSelectedBean();
		} else {
			return search.getSelectedBean();
		}
	}	
	/**
	 * Refresh del layout albero e search
	 */
	@Override
	public void refresh() 
	{
		albero.refresh();
		search.refresh();
	}


	/**
	 *  Abilita la selezione multipla
	 * 
	 * @param multipla  selezione multipla
	 */
	public void setSelezioneMultipla(boolean multipla) {
		albero.setSelezioneMultipla(multipla);
		search.setSelezioneMultipla(multipla);
	}


	/**
     * Disabilita la remove dei componenti search e albero
     * 
     */
	public void disabilitaRemove(){
		search.disabilitaRemove();
		albero.disabilitaRemove();
	}
	
	/**
	 * Only the search component is affected.
	 */
	public void disabilitaTreeView(){
		search.disabilitaTreeView();
	}
	
    /**
     * Disabilita la add dei componenti search e albero
     * 
     */
	public void disabilitaAdd(){
		search.disabilitaAdd();
		albero.disabilitaAdd();
	}
	
	/**
	 * Restituisce le selezioni multiple degli elementi
	 * 
	 * @return lista di bean selezionati
	 */
	@Override
	public BeanList getSelectedBeans() {
		// On the tree tab, a null multi-selection falls back to a list with the single selected
		// bean, or an empty list. An index other than 0 or 1 gives null.
		int activeTab = getActiveTabIndex();
		if (activeTab == 1) {
			return search.getSelectedBeans();
		} else if (activeTab == 0) {
			BeanList bl = albero.getSelectedBeans();
			if (bl == null) {
				bl = new BeanList();
				AbstractBean b = albero.getSelectedBean();
				if (b != null) 
					bl.add(b);
			}
			return bl;
		}
		return null;
	
	}
	/**
	 * Restituisce le liste delle variazioni effettuate nella
	 * tabella.
	 * 
	 * @return lista di bean modificfati
	 */
	public BeanList getSelectedModified() 
	{
		int activeTab = getActiveTabIndex();
		if (activeTab == 1) {
			return search.getSelectedModified();
		} else if (activeTab == 0) {
			// On the tree tab this returns the tree selection, with a fallback to the single
			// selected bean.
			BeanList bl = albero.getSelectedBeans();
			if (bl == null) {
				bl = new BeanList();
				AbstractBean b = albero.getSelectedBean();
				if (b != null)
					bl.add(b);
			}
			return bl;
		}
		return null;
	}
	
	
	/**
	 * Setta il component modificabile
	 * 
	 * @param enabled  modificabilità componente
	 */
	@Override
	public void setEnabled(boolean enabled) {
		albero.setEnabled(enabled);
		search.setEnabled(enabled);
	}
	
	/**
     * Restituisce i beans presenti nel model 
     * 
     * @return lista di bean
     */
	public BeanList<AbstractBean> getAllBeans()
	{
		// This always reads from search, whatever tab is active.
		return search.getAllBeans();
	}
	
	/**
     * Restituisce model search 
     * 
     * @return modello search
     */
	@Override
	public IModel getModel(){
		// The model is always the search model, not the tree model.
		return search.getModel();
	}
	
	/**
	 * Setto il campo scope
	 * @param attrGroup
	 */
	public void setSelectedScope(HierarchyBean attrGroup) {
		// Both components get the same scope and are each refreshed right after.
		albero.setSelectedScope(attrGroup);
		albero.refresh();
		search.setSelectedScope(attrGroup);
		search.refresh();
	}
	
	public void clear()
	{
		albero.clear();
		search.clear();
	}

}
