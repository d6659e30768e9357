/*
 * Shows org units as a multi-select tree whose children are loaded lazily from an OUTreeModel.
 * Each load calls modelOU.init(parent) and then find(null, null), so the model holds the current
 * parent and the two calls must stay paired. init seeds the tree with the first element of the
 * model's path. refresh rebuilds under the root and walks currentBean's path level by level,
 * matching children by CODE, then selects the deepest match. Clicking an item whose ID attribute
 * reads "-999" clears the tree, derives a new currentBean from its attr3 value, and refreshes.
 */
package com.ibm.igi.norterix.reportwizard.component.visibilities.ou;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.OrgUnitBean;
import com.ibm.igi.norterix.reportwizard.component.select.GenericPane;
import com.ibm.igi.norterix.reportwizard.model.ou.OUTreeModel;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.event.ExpandEvent;
import com.vaadin.ui.Component;
import com.vaadin.ui.Grid;
import com.vaadin.ui.StyleGenerator;
import com.vaadin.ui.Tree;
import com.vaadin.ui.components.grid.DescriptionGenerator;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

//Albero
public class TreeOUUserVisibilityPane extends GenericPane{

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    private static final long serialVersionUID = 5886765858097447010L;

    // Comandi
    private final String EVENT_RICERCA = "EVENT_RICERCA";

    // Albero
    private com.ibm.igi.toolkit.web.component.vaadin.extended.Tree albero;

    // Modello
    private OUTreeModel modelOU;

    // OU di partenza corrente (dalla quale inizia l'albero)
    private OrgUnitBean currentBean;
    
    // Costruttore
    public TreeOUUserVisibilityPane(OUTreeModel model) {
        this.modelOU = model;

        setBottonRow(mainActionProcessor,
                0, false);
        setBottonRow(mainActionProcessor, 0, false);
        // No main screen and a hidden button row leave the tree as the only visible component.
        setMainScreen(null);
        super.hideButtonRow(true);
        setCustomComponent(createComponent());
    }

    // Creo l'albero
    private Component createComponent() {
        ContentPane pane = new ContentPane();
        albero = new com.ibm.igi.toolkit.web.component.vaadin.extended.Tree(new VisibilitiesTreeOUCellRenderer());
        albero.setStyleName("Default.Tree");
        
        // Nascondo il nodo ROOT
        albero.setStyleGenerator(
    			(StyleGenerator & Serializable) itemId -> {
    				// Every item must be an OrgUnitBean or this cast fails. NAME is compared by
    				// its text ignoring case, so "root" and "Root" also get the "hidden" style.
    				// All other items get no extra style.
    				OrgUnitBean ab = ((OrgUnitBean) itemId);
    				if (ab.getAttribute("NAME") != null &&
    					(ab.getAttribute("NAME")+"").equalsIgnoreCase("ROOT")){
    					return "hidden";
     				}
    			 	return null;
		        }
        );
        
        albero.setItemDescriptionGenerator((DescriptionGenerator & Serializable) 
        		item-> 
        			{											
			        	// Items whose ID reads "-999" get an empty tooltip. Every other item shows
			        	// its CODE attribute, which is cast to String.
			        	if (((AbstractBean) item).getAttribute("ID") != null && 
			        		(((AbstractBean) item).getAttribute("ID")+"").equals("-999")){
			        		return "";
			        	} 
			        	return (String) ((AbstractBean) item).getAttribute("CODE"); 
        			}
        		);
        
        // Multi-selection is what lets getSelectedBeans return several units. getSelectedBean
        // returns only the first selected item in iteration order.
        albero.setSelectionMode(Grid.SelectionMode.MULTI);
        albero.addItemClickListener(actionSelection);
        albero.addExpandListener(actionExpansion);
        albero.addStyleName("v-scrollable");
        albero.setSizeFull();
        return albero;
    }

    // Comandi alla pressione dei bottoni
    ActionListener mainActionProcessor = new ActionListener() {
        private static final long serialVersionUID = 1L;

        @Override
        public void actionPerformed(ActionEvent e) {
            String command = e.getActionCommand();
            if (command.equals(EVENT_RICERCA)) { 
            	// init(null) re-seeds the tree from the model's path for a null bean and drops
            	// every loaded node.
            	albero.setVisible(true);
            	init(null);
            }
        }
    };

    // Azioni all'espansione di un nodo
    protected ExpandEvent.ExpandListener actionExpansion = new ExpandEvent.ExpandListener() {

        private static final long serialVersionUID = 1L;

        @Override
        public void itemExpand(ExpandEvent event) {
            OrgUnitBean parent =  (OrgUnitBean) event.getExpandedItem();
            treeExpandEvent(parent);
        }

    };

    // Espando
    protected void treeExpandEvent(AbstractBean ab) {
        // init must come right before find, because find reads the parent from the model's state.
        // Items with ID "-999" are added like other children but lose their icon and become
        // leaves, so they cannot be expanded.
        modelOU.init(ab);
        try {
            BeanList bl = modelOU.find(null, null);
            Iterator it = bl.iterator();
            while (it.hasNext()) {
                AbstractBean child = (AbstractBean) it.next();
                albero.addItem(ab, child);
                if (child.getAttribute("ID") != null && 
            		(child.getAttribute("ID")+"").equals("-999")){
            		albero.setItemIcon(child, null);
                	albero.setChildrenAllowed(child, false);
                }
            }
            albero.expandItem(ab);
        } catch (ExceptionConsole exception) {
            logger.error("Error during ou tree expand", exception);
            Util.showExceptionDialog(exception);
        }
    }

    // Aggiungo i nodi figli senza espandere
    protected void treeAddWithoutExpand(AbstractBean ab) {
        // Works like treeExpandEvent but leaves the parent collapsed and applies no leaf handling.
        // refresh uses it to load each path level without expanding it.
        modelOU.init(ab);
        try {
            BeanList bl = modelOU.find(null, null);
            Iterator it = bl.iterator();
            while (it.hasNext()) {
                AbstractBean child = (AbstractBean) it.next();
                albero.addItem(ab, child);
            }
        } catch (ExceptionConsole exception) {
            logger.error("Error during find ou", exception);
            Util.showExceptionDialog(exception);
        }
    }

    // Azioni su selezione
    protected Tree.ItemClickListener actionSelection = new Tree.ItemClickListener() {

        private static final long serialVersionUID = -8981775740098460105L;

        @Override
        public void itemClick(Tree.ItemClick event) {
            // Clicks with no item are ignored.
            if (event == null || event.getItem() == null) return;
            AbstractBean ab = (AbstractBean) event.getItem();
            if (ab.getAttribute("ID") != null && 
        		(ab.getAttribute("ID")+"").equals("-999")){
		    	// Everything below the root is removed before the tree is rebuilt from the new
		    	// starting unit.
		    	AbstractBean root = getTreeRoot();
		        if (root != null){
		          	albero.removeTreeChildrenRecursively(root); 
		        }
		    	
		        //calcolo il currentOrgUnit
            	currentBean = new OrgUnitBean();
            	// The new starting bean carries only a CODE. For example, attr3 "A12" gives CODE
            	// "A12", while a null or empty attr3 gives CODE "root". refresh then asks the
            	// model for that bean's path.
            	if (ab.getAttribute("attr3") != null && 
        			!ab.getAttribute("attr3").equals("")){    	
	        		currentBean.setAttribute("CODE" , ab.getAttribute("attr3"));
            	} else{
            		currentBean.setAttribute("CODE" , "root");
            	}
            	
            	refresh();
			}
        }
    };
    
    // Ritorno la root dell'albero
    private AbstractBean getTreeRoot() {
    	// Returns the first root in iteration order, or null when the tree is empty.
    	Collection<AbstractBean> roots = albero.rootItemIds();
    	if (roots.size() > 0){
        	AbstractBean root = roots.iterator().next();
            return root;
    	}
    return null;
	}
    
    // Ritorno i nodi selezionati
    @Override
    public BeanList getSelectedBeans() {
        // Never returns null. Selected items without an ID attribute are skipped, so a selection
        // of only such items yields an empty list.
        BeanList list = new BeanList();
        Collection<AbstractBean> nodesSelected = (Collection<AbstractBean>) albero.getSelectedItems();
        if (nodesSelected != null) {
            Iterator it = nodesSelected.iterator();
            while (it.hasNext()) {
                AbstractBean bean = (AbstractBean) it.next();
                if (bean.getAttribute("ID") != null){
                	list.add(bean);
                }
            }
        }
        return list;
    }

    // Ritorno il nodo selezionato
    public AbstractBean getSelectedBean() {
    	
        // Returns the first selected item, or null when nothing is selected. If anything is
        // thrown, it logs the error and returns a new empty OrgUnitBean instead of null.
        try {
			Collection<AbstractBean> nodesSelected = (Collection<AbstractBean>) albero.getSelectedItems();
	        if (nodesSelected != null && nodesSelected.iterator().hasNext()) {
	           return nodesSelected.iterator().next();
	        }
		} catch (Throwable t) {
			logger.error("Error during find ou", t);
			return new OrgUnitBean();
		}
        return null;
    }
 
    // Clear
    public void clear() {
        // The root itself stays in the tree; only its descendants are removed.
        albero.removeTreeChildrenRecursively(getTreeRoot());
    }

    // Inizializzazione
    @Override
    public void init(AbstractBean ab) {
        // If getPath returns null, currentBean stays the argument and the tree is left untouched.
        // Otherwise the tree is reset to a single top-level item, the first path element.
        currentBean = (OrgUnitBean)ab;
        BeanList bl = modelOU.getPath(ab);
        if (bl == null) return;
        OrgUnitBean root = (OrgUnitBean) bl.get(0);
        currentBean = root;
        albero.removeAllItems();      
        albero.addItem(null, root);
    }
    
    // Aggiorno
  	@Override
    public void refresh() {    	  	  
    	// Nothing happens without a current bean, or when its path is null or empty.
    	if (currentBean == null) return;
    	BeanList bl = null;
		bl = modelOU.getPath(currentBean);
 
		if (bl!= null && bl.size()!= 0){
			// An already expanded root has its children reloaded directly. Otherwise the root is
			// expanded.
			AbstractBean pmNode = getTreeRoot();
			//tutti i children della root devono essere rimossi
			if (pmNode != null) {
				albero.removeTreeChildrenRecursively(pmNode);
				if (albero.isExpanded(pmNode)) {
					treeAddWithoutExpand(pmNode);
				} else {
					albero.expandItem(pmNode);
				}
			}

			// Index 0 is the root already in the tree. Example: with path [Root, Sales, EMEA],
			// step 1 finds the root's child whose CODE is "sales" ignoring case and loads its
			// children, and step 2 finds EMEA under Sales. If a level has no match, pmNode stays
			// put and later levels search the same node's children.
			for (int i = 1; i < bl.size(); i++) {
				String code = (String) ((AbstractBean)bl.get(i)).getAttribute("CODE");
				Collection<AbstractBean> children = albero.getChildren(pmNode);
				Iterator it = children.iterator();
				
				while (it.hasNext()) {
					AbstractBean pmTreeNode = (AbstractBean)it.next();
					String codeTmp = (String) pmTreeNode.getAttribute("CODE");
					if (codeTmp != null && codeTmp.equalsIgnoreCase(code)) {
						treeAddWithoutExpand(pmTreeNode);
						pmNode = pmTreeNode;
						break;
					}
				}
			}
			// Expands the parent of the deepest matched node so that node is shown, then makes it
			// both the value and the selection.
			albero.expand(new Object[] {albero.getParent(pmNode)});
	        albero.setValue(pmNode);
	        albero.select(pmNode);
		}
    }

    
    // Aggiorno l'albero
    public void refreshTree() {
    	// Reloads the children of the current value. A root node is first allowed children again,
    	// so treeExpandEvent can attach them.
    	AbstractBean parentNode = albero.getValue();
		if (albero.isRoot(parentNode)) {
			albero.setChildrenAllowed(parentNode, true);
		}
	    albero.removeTreeChildrenRecursively(parentNode);
	    treeExpandEvent(parentNode);
	    
        albero.setEnabled(false);
        albero.setEnabled(true);
        albero.setValue(parentNode);
        albero.select(parentNode);
        // The value must be an OrgUnitBean, because it becomes the starting unit for the next
        // refresh.
        currentBean = (OrgUnitBean) parentNode;
    }
    
    // Setto una nuova OU di partenza
    public void setCurrentOU(AbstractBean ou) {
        // refresh then rebuilds the tree along this unit's path. The tab pane calls clear just
        // before this.
        currentBean = (OrgUnitBean) ou;
        // Refresh tree
        refresh();
    }

	public void expandRoot() {
		// Loads and expands the first root's children. The tab pane calls this right after
		// init(null).
		treeExpandEvent(getTreeRoot());
	}
}
