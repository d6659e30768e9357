package com.ibm.norterix.igi.aa.console.component.utility;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.ATreeModel;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

/**
 * Two tabs: index 0 holds the search table and index 1 holds the tree. getSelectedBean relies on
 * these indices.
 */
public class TabSearchTreeComponents extends DefaultTabPaneAuth {

	private static final long serialVersionUID = -7269551245216551727L;
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Company\n5725-T18\n(C)Copyright Example Company 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Company.\n\n";
	/**
	 * componente di ricerca
	 */
	protected SearchComponent search;
	/**
	 * En treecomponent 
	 */
	protected TreeComponent tree;

	/**
	 * costruttore
	 * 
	 * @param ctrl
	 *            controller
	 * @param searchC
	 *            serach component from constructor
	 * @param treeC
	 *            tree component from custruttore
	 */
	public TabSearchTreeComponents(Ctrl ctrl, SearchComponent searchC, TreeComponent treeC) {
		super(ctrl);
		search = searchC;
		// listenerUP is a field initializer, so it is already set once super(ctrl) returns.
		search.setListener(listenerUP);
		addTab(Messages.getString("search.title"), new AuthTab("search"), null);
		setTabPane(search, 0);
		tree = treeC;
		addTab(Messages.getString("structure.title"), new AuthTab("structure"), null);
		setTabPane(tree, 1);
		// The tree tab is shown first.
		setActiveTabIndex(1);
		setStyleName("Wizard.TabPane");
	}

	/**
	 * nasconde il bottone UP
	 */
	public void removeUpButton() {
		search.disabilitaUp();
	}

	/**
	 * nasconde il bottone di aggiunta
	 */
	public void removeAddButton() {
		search.disabilitaAdd();
		tree.disabilitaAdd();
	}

	/**
	 * nasconde il bottone di rimozione
	 */
	public void removeRemoveButton() {
		search.disabilitaRemove();
		tree.disabilitaRemove();
	}

	/**
	 * nasconde il bottone di ricerca
	 */
	public void removeSearchButton() {
		search.disabilitaRicerca();
		tree.disabilitaRicerca();
	}

	/**
	 * @param enabled
	 *            gestione
	 */
	public void enableUp(boolean enabled) {
		search.setUpEnabled(enabled);
	}

	/**
	 * @param enabled
	 *            gestione
	 */
	public void enableAdd(boolean enabled) {
		search.enableAdd(enabled);
		tree.enableAdd(enabled);
	}

	/**
	 * @param enabled
	 *            gestione
	 */
	public void enableRemove(boolean enabled) {
		search.enableRemove(enabled);
		tree.enableRemove(enabled);
	}

	/**
	 * @param enabled
	 *            gestione
	 */
	public void enableSearch(boolean enabled) {
		search.enableRicerca(enabled);
		tree.enableRicerca(enabled);
	}

	/**
	 * listener UP
	 */
	public ActionListener listenerUP = new ActionListener() {
		private static final long serialVersionUID = 9190504400266642002L;

		public void actionPerformed(ActionEvent event) {
			String command = event.getActionCommand();
			// Requires exactly one selected bean: none shows one message and more than one shows
			// another, and both leave the tabs unchanged.
			if (command.equals(SearchComponent.EVENT_UP)) {
				/* get selected bean */
				BeanList<?> bl = search.getSelectedBeans();
				if (bl == null || bl.isEmpty()) {
					/* nessun bean selezionato */
					Util.showMessageDialog(Messages.getString("bean.notSelected"));
					return;
				}
				if (bl.size() > 1) {
					Util.showMessageDialog(Messages.getString("bean.singleSelection"));
					return;
				}

				/* init tabs - set della selection */
				setActiveTabIndex(1);
				((ATreeModel) search.getModel()).initParent((AbstractBean) bl.get(0));
				/* set selezione tree */
				init((AbstractBean) bl.get(0));
				/* set enable controlli */
				search.setUpEnabled(false);
				// After moving to a child view, the up, add and remove buttons of the search table
				// stay disabled until re-enabled by the caller.
				search.enableAdd(false);
				search.enableRemove(false);
			}
		}
	};

	/**
	 * @param bean the bean
	 */
	public void init(AbstractBean bean) {
		// The tree is rebuilt and refreshed before the search table is refreshed.
		tree.init(bean);
		tree.refresh();
		search.refresh();
	}

	/**
	 * @return the search
	 */
	public SearchComponent getSearchComponent() {
		return search;
	}

	/**
	 * @return the tree
	 */
	public TreeComponent getTreeComponent() {
		return tree;
	}

	/**
	 * @return il bean selezionato in ricerca
	 */
	public AbstractBean getSearchBean() {
		return search.getSelectedBean();
	}

	/**
	 * @return il bean selezionato in tree
	 */
	public AbstractBean getTreeBean() {
		return tree.getSelectedBean();
	}

	/**
	 * @return il bean selezionato , con controllo su tabIndex
	 */
	public AbstractBean getSelectedBean() {
		// Any tab index other than 1 reads the selection from the search table.
		if (getActiveTabIndex() == 1)
			return tree.getSelectedBean();
		return search.getSelectedBean();
	}

	/**
	 * @param b
	 *            enabled
	 */
	public void setEnabled(boolean b) {
		tree.setEnabled(b);
		search.setEnabled(b);
	}

	/**
	 * @param b
	 *            modifiable
	 */
	public void setModifiable(boolean b) {
		tree.setModifiable(b);
		search.setModifiable(b);
	}
}
