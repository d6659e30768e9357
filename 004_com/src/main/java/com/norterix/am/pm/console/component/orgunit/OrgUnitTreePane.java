/*
 * Shows organisational units in a tree, loaded from a TreeModel either from the top-level units or
 * along the path to a given unit. init replaces the tree's contents. getPath and expandAndSelect
 * reopen the tree at a chosen unit, falling back to the top-level list when the model has no path.
 */
package com.norterix.am.pm.console.component.orgunit;

import com.norterix.am.pm.console.component.orgunit.tmp.TreePane;
import com.norterix.am.pm.console.utility.component.tree.CustomizedOUTreeCellRenderer;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.tree.DefaultTreeCellRenderer;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.model.TreeModel;
import com.vaadin.ui.Tree;

public class OrgUnitTreePane extends TreePane {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Inc.\n" + 
    		"5725-T18\n" +
    		"(C)Copyright Acme Inc. 2014-2016.\n" + 
    		"US Government Users Restricted Rights - Use, duplication or\n" + 
    		"disclosure restricted by GSA ADP Schedule Contract with Acme Inc.\n\n";

	private static final long serialVersionUID = -1358942497105734423L;

	
	public OrgUnitTreePane(Ctrl ctrl, TreeModel modelOU){
		this(ctrl, modelOU, "OrgUnitTreePane", new CustomizedOUTreeCellRenderer());
		
	}
	
	public OrgUnitTreePane(Ctrl ctrl, TreeModel modelOU, String className, DefaultTreeCellRenderer tableCellRenderer){
		super(ctrl, modelOU, tableCellRenderer, className);
		
		this.ctrl = ctrl;
		this.model = modelOU;
		
		setBottonRow(mainActionProcessor, 150, true);
		setMainScreen(null);
		setCustomComponent(createComponent());
	}
	
	public OrgUnitTreePane(Ctrl ctrl, TreeModel modelOU, String className){
		this(ctrl, modelOU, className, new CustomizedOUTreeCellRenderer());
		
	}
	
	public void setTreeStylesheet(String styleSheetName) {
		albero.setStyleName(styleSheetName);
	}
	
	/** 
	* Carica nell'albero il path del bean, o le radici se il bean è null.
	*/
	@Override
	@SuppressWarnings("unchecked")
	public void init(AbstractBean ab) {
		//salvo il bean corrente
		currentBean = ab;
		//dichiarazioni
		AbstractBean root = null;
		BeanList bL = null;
		//cerco il path e settaglielo
		if(ab == null){
			// With no bean, model.find(null, null) supplies the top-level units. An
			// ExceptionConsole is shown in a dialog, and the tree keeps its old items.
			try {
				bL = model.find(null, null);
			} catch (ExceptionConsole e) {
				Util.showExceptionDialog(e);
				return;
			}
		}else{
			bL = model.getPath(ab);
			// A null path also leaves the current items in place, because removal happens only
			// once a list has been obtained.
			if(bL == null)
				return;
		}
				
		// Each bean in the list is added with a null first argument and then collapsed.
		albero.removeAllItems();
		for (Object node:bL) {
			root = (AbstractBean)node;
			albero.addItem(null, root);
			albero.collapseItemsRecursively(root);
		}
	}
	
	public void setCurrentOU(AbstractBean ou) {
		//Modifico il currentBean
		currentBean = ou;
		//Vado a visualizzare le modifiche
		refresh();
	}

	/** 
	* Cancello l'albero
	*/
	@Override
	public void clear() {
		//svuoto l'albero
		albero.clear();
	}

	public void expandAll() {
		albero.expandItemsRecursively(getRoot());
	}
	
	public void collapseAll() {
		albero.collapseItemsRecursively(getRoot());
	}
	
	/**
	 * The argument is not read; the call always removes all table buttons.
	 */
	public void removeAllTreeButton(boolean remove) {
		removeAllTableButtons();
	}
	
	public Tree getTree() {
		return albero;
	}
	
	@SuppressWarnings("unchecked")
	public void expandAndSelect(AbstractBean ou){
		BeanList bl = getPath(ou);
		//espando e selezione
		albero.expandAndSelect(bl, getRoot());
	}
	
	/**
	 * A null ou gives an empty list. When the model has no path, whether null or empty, the
	 * top-level units from find(null, null) are returned instead. A failed find shows the error
	 * and returns an empty list.
	 */
	@SuppressWarnings("unchecked")
	public BeanList getPath(AbstractBean ou){
		//inizializzazioni
		BeanList bl = new BeanList();
		//se ou è null ritorno un path vuoto
		if(ou == null)
			return bl;
		//cerco il path della ou
		bl = model.getPath(ou);
		//se null o path 0 carico l'albero dalla radice
		if(bl == null || bl.size() == 0) {
			try {
				bl = model.find(null, null);
			} catch (ExceptionConsole e) {
				Util.showExceptionDialog(e);
				return new BeanList();
			}	
		}
		
		return bl;
	}
	
	

}
