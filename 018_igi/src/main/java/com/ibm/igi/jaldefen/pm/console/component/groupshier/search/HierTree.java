/*
 * Shows groups as a tree filtered by group scope and name, loading children from the model one
 * level at a time. refresh pushes the selected scope and a GroupBean name filter into MdHierTree,
 * replaces the tree with the root groups found, and loads each root's children. Expanding a node
 * later loads that node's children. Selecting nodes sets the model to the selected bean and
 * dispatches a select command through the Ctrl. Buttons and the scope combo go through
 * mainActionProcessor. The scope list has no blank entry, so a combo index maps straight onto
 * hashGroup.
 */
package com.ibm.igi.jaldefen.pm.console.component.groupshier.search;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.model.groupscope.MdGroupScope;
import com.ibm.igi.jaldefen.pm.console.model.groupshier.MdHierTree;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultCustomPane;
import com.ibm.igi.toolkit.web.component.tree.TreeExpansionListener;
import com.ibm.igi.toolkit.web.component.utils.SortList;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Tree;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.event.ExpandEvent;
import com.vaadin.event.selection.SelectionEvent;
import com.vaadin.event.selection.SelectionListener;
import com.vaadin.shared.ui.MultiSelectMode;
import com.vaadin.ui.Component;
import com.vaadin.ui.Label;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class HierTree extends DefaultCustomPane{

	private static final long serialVersionUID = 8730866963601186380L;
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private static final String EVENT_HIERARCHY = "EVENT_HIERARCHY";
	private Tree albero;
	private final Ctrl ctrl;
	private final IModel modelHier;
	private AbstractBean currentBean;

	private SelectField sfGroupScope;
	private TextField fieldName;
	/**
	 * Scope beans at the same indexes as the combo entries; empty when no scopes could be loaded.
	 */
	private ArrayList hashGroup;
	private HierarchyBean hierarchyBean;
	private final boolean viewScopeComboBox;

	public HierTree(Ctrl ctrl, IModel model) {
		this(ctrl, model, true);
	}
	public HierTree(Ctrl ctrl, IModel model, boolean viewScopeComboBox) {
		super();
		this.viewScopeComboBox=viewScopeComboBox;
		this.ctrl = ctrl;
		modelHier = model;					
		// imposta i bottoni in basso
		setBottonRow(mainActionProcessor, 90, true);
		disabilitaAdd();
		disabilitaRemove();
		// imposta i campi di filtro
		setMainScreen(getFilterComponent(),new Extent(40));
		setCustomComponent(createComponent());
		if(viewScopeComboBox)
			openFilters();
	}

	/**
	 * A field initializer, so it already exists when the constructor body passes it to
	 * setBottonRow.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -5302013435229099148L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equalsIgnoreCase("ricerca")) {
				// Dropping currentBean makes filterSearch build a fresh GroupBean instead of
				// reusing the bean given to init.
				currentBean=null;
				refresh();
				ctrl.execute("GroupsHier_Search");
			}
			if (command.equals("aggiungi")) {
				ctrl.execute("GroupsHierTreePane_Add");
			}
			if (command.equals("cancella")) {
				ctrl.execute("GroupsHierTreePane_Remove");
			}
			
			if (command.equals(EVENT_HIERARCHY)) {
				currentBean=null;
				refresh();
			}
		}
	};
	
	private Component getFilterComponent(){
		Grid griglia = new Grid(2);
		griglia.setStyleName("Default.LayoutGrid");
		
		Label lblGroup = new Label(Messages.getString("groupscope"));
		lblGroup.setStyleName("display-label-bold");
		if (viewScopeComboBox)
			griglia.add(lblGroup);
		
		sfGroupScope = new SelectField(this.getGroupScope());
		sfGroupScope.setWidthOverride(new Extent(200));
		sfGroupScope.setStyleName("Default.SelectField");
		// The first scope starts selected, so a search has a scope without any user action.
		sfGroupScope.setSelectedIndex(0);
		sfGroupScope.setActionCommand(EVENT_HIERARCHY);
		sfGroupScope.addActionListener(mainActionProcessor);
		if (viewScopeComboBox)
			griglia.add(sfGroupScope);
	
		Label lblName = new Label(Messages.getString("nome"));
		lblName.setStyleName("display-label-bold");
		griglia.add(lblName);
		
		fieldName = new TextField();
		fieldName.setStyleName("Default.TextField");
		fieldName.setWidthOverride(new Extent(200));
		griglia.add(fieldName);
		
		return griglia;
	}
		
	/**
	 * Sets the model's scope (from the combo when it is shown, otherwise from setSelectedScope)
	 * and resets the model's current bean to null, as treeExpandEvent does for def_root. It then
	 * puts the raw field text into the filter bean that refresh searches with.
	 */
	private void filterSearch(){
		if (viewScopeComboBox)
			hierarchyBean = getSelectedScope();
		((MdHierTree)modelHier).initScope(hierarchyBean);
		((MdHierTree)modelHier).init(null);
		if (currentBean == null) 
			currentBean = new GroupBean();		
		((GroupBean)currentBean).setName(fieldName.getText());
	}
	
    /**
     * Builds the pane holding the hierarchy tree.
     * 
     * @return Component
     */ 
	private Component createComponent() {
		ContentPane pane = new ContentPane();
		Row row = new Row();
		Column col1 = new Column();
		row.add(col1);
		AbstractBean abRoot = new AbstractBean();
		abRoot.setAttribute("NAME","def_root");
		albero = new Tree(AbstractBean.class, new HierTreeCellRenderer());
		albero.setStyleName("Default.Tree.NoInsets");
		albero.setMultiselectMode(MultiSelectMode.SIMPLE);
		albero.addSelectionListener(actionSelection);
		albero.addTreeExpansionListener(actionExpansion);
		col1.add(albero);
		pane.add(row);
		return pane;
	}
	
	/**
	 * On every selection change, the model is set to the single selected bean before the select
	 * command is dispatched.
	 */
	SelectionListener actionSelection = new SelectionListener() {
		private static final long serialVersionUID = -3771615842285659011L;

		public void selectionChange(SelectionEvent event){
			modelHier.init(albero.getSelectedBean());
			ctrl.execute("GroupsHierTreePane_Select");
		}	
	};
	
	protected TreeExpansionListener actionExpansion = new  TreeExpansionListener() {
		private static final long serialVersionUID = 7678078228095398138L;

		public void treeCollapsed(ExpandEvent event) {
		}
		
		public void treeExpanded(ExpandEvent event) {
			treeExpandEvent(event.getExpandedItem());
		}
	};
	
	/**
	 * Loads one level of children under a node. The node named def_root resets the model to null,
	 * and any other node becomes the model's current bean; find(null, null) then returns the
	 * children, each added under the node. No children marks the node as a leaf, and a failed find
	 * is logged and shown, leaving the node as it was.
	 */
	protected void treeExpandEvent(Object object) {		
		AbstractBean ab = (AbstractBean) object;
		if(ab.getAttribute("NAME").equals("def_root"))
			modelHier.init(null);
		else
			modelHier.init(ab);
		if (ab == null) {
			return ;
		}
		BeanList bl;
		try {
			bl = modelHier.find(null,null);
			Iterator it = bl.iterator();
			while (it.hasNext()) {
				AbstractBean item = (AbstractBean)it.next();
				albero.addItem(ab,item);
			}						
			if (bl.size() == 0) {
				albero.setAsLeafNode(ab);
			}
		} catch (ExceptionConsole e1) {
			logger.error(e1.getMessage(), e1);
			Util.showExceptionDialog(e1);
		};
	}
	
	/**
	 * Non-null beans must be GroupBeans. When one carries a hierarchy id, the first combo entry
	 * whose name matches its hierarchy name (ignoring case) decides: it is selected only if the
	 * ids are equal, and the loop ends there.
	 */
	public void init(AbstractBean ab) {
		currentBean = ab;
		Long id_scope;
		String name;
		if (currentBean != null) {
			GroupBean hierBean = (GroupBean) currentBean;
			id_scope = hierBean.getHierarchy_id();
			name = hierBean.getHierarchy_name();
			if(id_scope != null){				
				for (int i = 0; i < sfGroupScope.getSize(); i++) {
					String str = sfGroupScope.getItemAtIndex(i).toString();
					if (str.equalsIgnoreCase(name)) {
						Long id = ((HierarchyBean)hashGroup.get(i)).getId();
						if (id != null && id.longValue() == id_scope.longValue()) {
							sfGroupScope.setSelectedIndex(i);
						}
						return;
					}
				}				
			}
			
		}
	}
	
	public void refresh() {

		BeanList bl = null;
		try {
			// With no scopes loaded there is nothing to filter on, so the tree is left as it is.
			if (hashGroup == null || hashGroup.size() == 0)
				return;
			filterSearch();
			bl = ((MdHierTree)modelHier).find(currentBean,null);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;
		}
		// The tree is rebuilt from the found roots, then each root's children are loaded one level
		// deep; deeper levels load when a node is expanded.
		albero.removeAllItems();
		for(Object o : bl) {
			albero.addItem(null,o);
		}
		Collection cl = albero.rootItemIds();
		Iterator it = cl.iterator();
		while(it.hasNext()) {
			treeExpandEvent(it.next());
		}
	}
	
	private DefaultListModel getGroupScope() {
		 BeanList lista = null;  
		 hashGroup = new ArrayList();
		 MdGroupScope mod=null;
		 try {
			 mod=new MdGroupScope();
			 // Loads every hierarchy; a lookup failure gives an empty combo, and hashGroup stays
			 // empty, so refresh does nothing.
			 lista = mod.find(new HierarchyBean(),null);
			}catch(ExceptionConsole e) {
								 
			   return  new DefaultListModel();
			}
		if (lista != null && lista.size() != 0) {
			// No blank slot here: with scopes B and A, listaScope is [B, A] and hashGroup is
			// [beanB, beanA] before sorting.
			String[] listaScope = new String[lista.size()];
			for (int i = 0; i < lista.size(); i++) {
				AbstractBean aB = (AbstractBean)lista.get(i);
				listaScope[i] = (String) aB.getAttribute("NAME");
				hashGroup.add(aB);
			}
			SortList sL = new SortList(listaScope, hashGroup);
			hashGroup = sL.getListOrd();
			listaScope = sL.getKeyOrd();
			return new DefaultListModel(listaScope);
		} else {
			this.buttonRicerca.setEnabled(false);
			return new DefaultListModel();
		}
	}
	
	public void expandAll() {
		// Repeats the one-level load that refresh does for each root, without a new search.
		Collection cl = albero.rootItemIds();
		Iterator it = cl.iterator();
		while(it.hasNext()) {
			treeExpandEvent(it.next());
		}
	}
	
	/**
	 * refresh the tree node of the current bean
	 */
	public void refreshCurrent() {
		// currentBean is the bean given to init or, after a search, the filter bean built by
		// filterSearch.
		if(currentBean == null)
			return;
		((MdHierTree)modelHier).getPath(currentBean);
			albero.collapseItem(currentBean);
			albero.expandItem(currentBean);

		
	}
		
	public HierarchyBean getSelectedScope() {
		if (!viewScopeComboBox) return hierarchyBean;
		int pos = sfGroupScope.getSelectedIndex();
		HierarchyBean scopeBean = null;
	
		// Any valid index maps directly onto hashGroup: position 1, for example, gives
		// hashGroup.get(1), while -1 or an empty list gives null.
		if (pos >= 0 && !hashGroup.isEmpty()) {
			scopeBean = ((HierarchyBean)hashGroup.get(pos));
		}
		return scopeBean;
	}
	
	public void setSelectedScope(HierarchyBean scope) {
		if (!viewScopeComboBox) 
			hierarchyBean = scope;
		else {
			for (int i = 0; i < hashGroup.size(); i++) {
				HierarchyBean hb = (HierarchyBean) hashGroup.get(i);
				// A scope matches by identity or by an equal non-null id, not by name; a null
				// scope selects nothing, and the first match wins.
				if (scope != null && (hb == scope || (hb.getId() != null && hb.getId().equals(scope.getId())))) {
					sfGroupScope.setSelectedIndex(i);
					break;
				}
			}
		}
	}
	
	/**
	 * set multiple selection
	 */
	public void setSelezioneMultipla(boolean flag) {
		// true gives DEFAULT mode and false gives SIMPLE, the mode createComponent sets at start.
		if (flag)
			albero.setMultiselectMode(MultiSelectMode.DEFAULT);
		else
			albero.setMultiselectMode(MultiSelectMode.SIMPLE);
	}	
	
	/**
	 * get the selected beans
	 */
	public BeanList getSelectedBeans() {
		BeanList list = new BeanList();
		Collection<?> itemIds= albero.getSelectedItems();
		// Returns null, not an empty list, when nothing is selected, so callers must check for
		// null.
		if(itemIds == null || itemIds.size() == 0)
			return null;
		for(Object o : itemIds) {
			list.add(o);
		}
		return list;
	}
	
	/**
	 * Get the single selected bean 
	 */
	public AbstractBean getSelectedBean() {
		return albero.getSelectedBean();
	}

}
