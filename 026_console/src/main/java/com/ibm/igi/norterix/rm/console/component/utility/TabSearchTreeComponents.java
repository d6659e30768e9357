/*
 * Two-tab pane: tab 0 holds a search table and tab 1 holds a tree. The constructor wires
 * listenerUP into the search component. "Show tree" with exactly one selected bean switches to the
 * tree tab, sets that bean as the model's initial parent and opens its path. Most other methods
 * pass one toggle to both children, and getSelectedBean reads whichever tab is active.
 */
package com.ibm.igi.norterix.rm.console.component.utility;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.ATreeModel;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

/**
 * Tab Pane contenente Tree e Lista degli elementi.
 */
public class TabSearchTreeComponents extends DefaultTabPaneAuth{


	private static final long serialVersionUID = 5156171920363749798L;
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n" + 
			"5725-T18\n" + 
			"(C)Copyright Acme Corp. 2014-2016."
			+ "\nUS Government Users Restricted Rights - Use, duplication or\n" + 
			"disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";
	
	protected SearchComponent search;
	protected TreeComponent tree;


	public TabSearchTreeComponents(Ctrl ctrl,SearchComponent search, TreeComponent tree) {
		super(ctrl);
		this.search = search;
		// listenerUP is a field initializer, run after super(ctrl) and before this line, so it is
		// not null here.
		this.search.setListener(listenerUP);
		addTab(Messages.getString("search.title"), new AuthTab("search"),null);
		// Tab indexes are search 0 and tree 1; getSelectedBean and listenerUP rely on them.
		setTabPane(this.search,0);

		this.tree = tree;
		addTab(Messages.getString("structure.title"), new AuthTab("structure"),null);
		setTabPane(this.tree,1);
		
		setActiveTabIndex(0);

		setStyleName("Wizard.TabPane");
	}
	
	/**
	 * Only the search side has an up button.
	 */
	public void removeUpButton(){
		search.disabilitaUp();
	}
	
	public void removeAddButton(){
		search.disabilitaAdd();
		tree.disabilitaAdd();
	}
	
	public void removeRemoveButton(){
		search.disabilitaRemove();
		tree.disabilitaRemove();
	}
	
	public void removeSearchButton(){
		search.disabilitaRicerca();
		tree.disabilitaRicerca();
	}
	
	public void enableUp(boolean b){
		search.setUpEnabled(b);
	}
	
	public void enableAdd(boolean b){
		search.enableAdd(b);
		tree.enableAdd(b);
	}
	
	public void enableRemove(boolean b){
		search.enableRemove(b);
		tree.enableRemove(b);
	}
	
	public void enableSearch(boolean b){
		search.enableRicerca(b);
		tree.enableRicerca(b);
	}
	
	public ActionListener listenerUP = new ActionListener() {
		
		private static final long serialVersionUID = -3823956133584316282L;

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals(SearchComponent.EVENT_UP)) {
				BeanList<?> bl = search.getSelectedBeans();

				// No selection, or more than one, shows a dialog and returns without changing tabs
				// or models.
				if (bl==null || bl.isEmpty()) {
					Util.showMessageDialog(Messages.getString("bean.notSelected"));
					return;
				}

				if (bl.size() > 1) {
					Util.showMessageDialog(Messages.getString("bean.singleSelection"));
					return;
				}
				// After switching to the tree, the search component's model must be an ATreeModel,
				// or the cast below throws ClassCastException.
				setActiveTabIndex(1);
				((ATreeModel) search.getModel()).initParent((AbstractBean) bl.get(0));
				
				// Search-side up, add and remove are disabled after the jump; enableUp, enableAdd
				// and enableRemove turn them back on.
				search.setUpEnabled(false);
				search.enableAdd(false);
				search.enableRemove(false);
				
				showPath((AbstractBean) bl.get(0));
			}

		}
	};

	public void init(AbstractBean ab) {
		// The tree reloads its root and shows the path to ab; refresh then expands roots if an
		// initial parent is set.
		tree.init(ab);
		tree.refresh();
		search.refresh();
	}
	
	public void showPath(AbstractBean ab){
		tree.showPath(ab);
	}
	
	public SearchComponent getSearchComponent(){
		return search;
	}
	
	public TreeComponent getTreeComponent(){
		return tree;
	}
	
	public AbstractBean getSearchBean() {
		return search.getSelectedBean();
	}

	public AbstractBean getTreeBean() {
		return tree.getSelectedBean();
	}
	
	public AbstractBean getSelectedBean(){
		// Tab 1 takes the tree's selection; any other index takes the search selection.
		if(getActiveTabIndex()==1)
			return tree.getSelectedBean();
		else
			return search.getSelectedBean();
			
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		tree.setEnabled(enabled);
		search.setEnabled(enabled);
	}

	public void setModifiable(boolean b) {
		tree.setModifiable(b);
		search.setModifiable(b);
	}

}
