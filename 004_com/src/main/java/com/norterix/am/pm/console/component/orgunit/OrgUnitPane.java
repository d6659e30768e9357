/*
 * Combines two tabs over the same organisational-unit data. Tab 0 is a tree browser fed by the
 * TreeModel, and tab 1 is a name and code search table fed by the IModel. Most public methods pass
 * a setting on to one or both tabs, and the selection getters choose a tab through
 * getActiveTabIndex. The search tab's up button is wired back to this pane, which then switches to
 * the tree and expands it to the unit picked in the results.
 */
package com.norterix.am.pm.console.component.orgunit;

import com.norterix.am.console.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.OrgUnitBean;
import com.ibm.igi.toolkit.web.component.layout.TabPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.model.TreeModel;
import com.vaadin.ui.Tree;

import java.util.Collection;
import java.util.List;

public class OrgUnitPane extends TabPane {
	
	private static final long serialVersionUID = -8186023735263145226L;
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Inc.\n" + 
    		"5725-T18\n" +
    		"(C)Copyright Acme Inc. 2014-2016.\n" + 
    		"US Government Users Restricted Rights - Use, duplication or\n" + 
    		"disclosure restricted by GSA ADP Schedule Contract with Acme Inc.\n\n";
	/**
	 * Must match the action command RicercaOUPane gives its up button; buttonUP ignores any other
	 * command.
	 */
	private static final String EVENT_UP = "up";
	private TreeModel modNavigator;
	private IModel modSearch;
	private OrgUnitTreePane albero;
	private RicercaOUPane ricercaOU;
	private Ctrl ctrl;
	private String className; //prefix of the event commands sent by the search tab to the controller
	private boolean viewRemoveBotton; //if false, the remove button of the search tab is disabled.
	
	/**
	 * Delegates with a null className, so the search tab falls back to the "OrgUnitPane" event
	 * prefix, its remove button is disabled and both panes are initialised.
	 */
	public OrgUnitPane(Ctrl ctrl, TreeModel modNavigator, IModel modSearch) {
		this(ctrl, modNavigator, modSearch, null);
	}

	/**
	 * Every other constructor ends here. buttonUP is an instance field initializer, which runs
	 * before this body, so it is already set when initComponent passes it to the search tab.
	 */
	public OrgUnitPane(Ctrl ctrl, TreeModel modNavigator, IModel modSearch, String className, boolean viewRemoveBotton, boolean initPane) {
		this.ctrl = ctrl;
		this.modNavigator = modNavigator;
		this.modSearch = modSearch;
		this.className = className;
		this.viewRemoveBotton = viewRemoveBotton;
		initComponent(initPane);
	}
			
	public OrgUnitPane(Ctrl ctrl, TreeModel modNavigator, IModel modSearch, String className, boolean viewRemoveBotton) {
		this(ctrl, modNavigator, modSearch, className, viewRemoveBotton, true);
	}

	public OrgUnitPane(Ctrl ctrl, TreeModel modNavigator, IModel modSearch,
			String className) {
		this(ctrl, modNavigator, modSearch, className, false);
	}
	
	/**
	 * Tabs are added in order, so the tree becomes index 0 and the search index 1, and every
	 * getActiveTabIndex check here relies on that. With initPane true, the tree is loaded from its
	 * top-level units through init(null), and the search is reloaded after it.
	 */
	@SuppressWarnings("unchecked")
	private void initComponent(boolean initPane){
		
		setStyleName("Wizard.TabPane");

		albero = new OrgUnitTreePane(ctrl, modNavigator);
		albero.setDescription(Messages.getString("ou.titolo.visualizza"));
		albero.setTitleMessage(Messages.getString("ou.titolo.visualizza"));
		
		add(albero);
		ricercaOU = new RicercaOUPane(ctrl, modSearch, buttonUP, className);
		ricercaOU.setDescription(Messages.getString("ou.titolo.ricerca"));
		ricercaOU.setTitleMessage(Messages.getString("ou.titolo.ricerca"));
		
		if(!viewRemoveBotton){
			ricercaOU.disabilitaRemove();
		}
		
		ricercaOU.refresh();
		add(ricercaOU);
		
		setActiveTabIndex(0);
		if(initPane){
			albero.init(null);
			ricercaOU.refresh();
		}
		
	}
	
	/**
	 * With a search row selected, this shows the tree tab, collapses it and expands the path to
	 * that unit. With none selected, it shows the "ou.notSelected" message and leaves the active
	 * tab as it is.
	 */
	private ActionListener buttonUP = new ActionListener() {

		private static final long serialVersionUID = -571101846289157532L;

		@Override
		public void actionPerformed(ActionEvent event) {
			String command = event.getActionCommand();
			if (command.equals(EVENT_UP)) {
				AbstractBean ou = ricercaOU.getSelectedBean();
				if (ou == null){
					Util.showMessageDialog(Messages.getString("ou.notSelected"));
					return;
				}
			
				setActiveTabIndex(0);
				albero.collapseAll();
				albero.expandAndSelect(ou);
			}
		}
	};
	
	/**
	 * Loads the tree along the path to ab, or with the top-level units when ab is null, then
	 * refreshes it; RicercaOUPane.init has an empty body.
	 */
	public void init(AbstractBean ab) {
		albero.init(ab);
		albero.refresh();
		ricercaOU.init(ab);
	}
	
	/** 
	* set modifiable for org unit tree and search tab
	*/
	public void setModifiable(boolean modifiable) {
		albero.setModifiable(modifiable);
		ricercaOU.setModifiable(modifiable);
	}
	
	public OrgUnitTreePane getTreeComponent(){
		return albero;
	}
	
	public RicercaOUPane getSearchComponent() {
		return ricercaOU;
	}
	
	public AbstractBean getSearchOU() {
		return ricercaOU.getSelectedBean();
	}
	
	/**
	 * Index 0 reads the tree; any other index reads the search table.
	 */
	public AbstractBean getSelectedBean() {
		//verifico a quale schermata sono
		if(getActiveTabIndex() == 0)
			return albero.getSelectedBean();
		else
			return ricercaOU.getSelectedBean();
	}
	
	public void refresh() {
		albero.refresh();
		ricercaOU.refresh();
	}
	
	public void refreshTree() {
		albero.refreshTree();
	}

	public void setSelezioneMultipla(boolean selezioneMultipla) {
		albero.setSelezioneMultipla(selezioneMultipla);
		ricercaOU.setSelezioneMultipla(selezioneMultipla);
	}

	public void disabilitaRemove() {
		ricercaOU.disabilitaRemove();
		albero.disabilitaRemove();
	}
	
	public void disabilitaMove() {
		ricercaOU.disabilitaRemove();
		albero.disabilitaMove();
	}

	public void disabilitaRoot() {
		ricercaOU.disabilitaRoot();
	}
	
	public void disabilitaUp() {
		ricercaOU.disabilitaUp();
	}

	public void disabilitaAdd() {
		ricercaOU.disabilitaAdd();
		albero.disabilitaAdd();
	}
	
	public void ricercaOuDisabilitaAdd(){
		ricercaOU.disabilitaAdd();
	}

	public void removeShowAdministartor(){
		albero.removeShowAdministartor();
	}

	public void setEnabledButtonAdmin(boolean enable) {
		albero.enableShowAdministrator(enable);
	}
	
	public void setEnabledButtonRemove(boolean enable) {
		albero.setEnabledButtonRemove(enable);
		ricercaOU.enableRemove(enable);
	}
	
	public void setEnabledButtonAdd(boolean enable) {
		albero.setEnabledButtonAdd(enable);
		ricercaOU.enableAdd(enable);
	}

	/**
	 * For tab 0, a null list from the tree is replaced by a new list holding the single selected
	 * node, or by an empty list when nothing is selected. A non-null list is returned as it is,
	 * even when empty. Any index other than 0 or 1 yields null.
	 */
	public BeanList getSelectedBeans() {
		int activeTab = getActiveTabIndex();
		if (activeTab == 1) {
			return ricercaOU.getSelectedBeans();
		}
		else if (activeTab == 0) {
			BeanList bl = albero.getSelectedBeans();
			//se in bl non ci sono dati allora cerco l'oggetto selezionato
			if(bl == null) {
				bl = new BeanList();
				if(albero.getSelectedBean() != null)
					bl.add(albero.getSelectedBean());
			}
			return bl;
		}
		else {
			return null;
		}
	}

	/**
	 * The tree branch matches getSelectedBeans; only tab 1 differs, returning the search table's
	 * modified selection.
	 */
	public BeanList getSelectedModified() {
		int activeTab = getActiveTabIndex();
		if (activeTab == 1) {
			return ricercaOU.getSelectedModified();
		}
		else if (activeTab == 0) {
			BeanList bl = albero.getSelectedBeans();
			//se in bl non ci sono dati allora cerco l'oggetto selezionato
			if(bl == null) {
				bl = new BeanList();
				if(albero.getSelectedBean() != null)
					bl.add(albero.getSelectedBean());
			}
			return bl;
		}
		else {
			return null;
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		albero.setEnabled(enabled);
		ricercaOU.setEnabled(enabled);
	}
	
	public void setCurrentOU(OrgUnitBean ou){
		albero.setCurrentOU(ou);
	}
	
	public BeanList<AbstractBean> getAllBeans(){
		return ricercaOU.getAllBeans();
	}	
	
	public IModel getModel() {
		return modSearch;
	}

	public void resetBeanToMove(){
		albero.resetBeanToMove();
		ricercaOU.resetBeanToMove();
	}
	
	public AbstractBean getBeanToMove(){
		int activeTab = getActiveTabIndex();
		//se sono in ricercaOu
		if (activeTab == 1) {
			return ricercaOU.getBeanToMove();
		}
		//se sono nell'albero
		else if (activeTab == 0) {
			return albero.getBeanToMove();
		}
		return null;
	}

	/**
	 * An id whose string form is "1" counts as the root and returns true, whether it is stored as
	 * a number or a string. Otherwise a null or empty navigator path gives false. Each path
	 * element after the first is then matched by CODE, ignoring case, against the children of the
	 * tree's first root item, so the tree must hold a root. Example: for the path [root, A, B],
	 * the result is true if A or B is a direct child of that root.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private boolean isOuShowedByTree(AbstractBean ou) {
		//se la ou è la root (id 1) true
		if(ou.getAttribute("id") != null && (ou.getAttribute("id") + "").equals("1"))
			return true;
		
		BeanList bl = modNavigator.getPath(ou);
		//se bl è null o vuoto il path non esiste
		if(bl == null || bl.size() == 0){	
			return false;
			
		}else{
			Tree ouTree = albero.getTree();	
			List roots = ouTree.getTreeData().getRootItems();
			
			for(int i = 1; i < bl.size(); i++) {
				String code = (String)((AbstractBean)bl.get(i)).getAttribute("CODE");
				Collection<Object> children = ouTree.getTreeData().getChildren(roots.get(0));
				for(Object childTree:children){
					String codeTmp = (String)((AbstractBean)childTree).getAttribute("CODE");
					if(codeTmp != null && codeTmp.equalsIgnoreCase(code))
						return true;
					}
			}
		}
		return false;
	}

}
