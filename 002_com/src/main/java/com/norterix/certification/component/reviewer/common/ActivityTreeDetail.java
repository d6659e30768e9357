/*
 * Wraps a single-select task tree in a custom pane, used here as the body of a popup. Expanding a
 * node passes the expanded bean to the MdActivity model's init, and getSelectedBean reads the
 * tree's current value. The constructor casts the supplied model to MdActivity and builds the tree
 * before returning, so setEnabled and setAlberoEnabled can reach the tree directly. The clear,
 * init, refresh and button-row handlers take no action.
 */
package com.norterix.certification.component.reviewer.common;

import com.norterix.certification.model.common.MdActivity;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultCustomPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TreePanel;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.event.ExpandEvent;
import com.vaadin.shared.ui.MultiSelectMode;
import com.vaadin.ui.Component;

import java.io.Serializable;

public class ActivityTreeDetail extends DefaultCustomPane {

	public static final String COPYRIGHT="Licensed Materials - Property of IBM\n"
			+"5725-T18\n"
			+"(C)Copyright IBM Corp. 2014-2016.\n"
			+"US Government Users Restricted Rights - Use, duplication or\n"
			+"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	  
	private static final long serialVersionUID = -541686529142602048L;

	/**
	 * Variabile utilizzata per il caricamento della tabella e dei dettagli.
	 */
	private AbstractBean currentTask = null;

	/**
	 * Oggetto principale della pagina 
	 */
	private final MdActivity modelActivity;
	
	/**
	 * Albero delle attività
	 */
	private TreePanel albero;
	
	/**
	 * Costruttore della classe
	 * @param modelActivity IModel
	 */
	public ActivityTreeDetail(IModel modelActivity) {

		// Throws ClassCastException for any IModel that is not an MdActivity.
		this.modelActivity = (MdActivity)modelActivity;
		// mainActionProcessor is already set here, because field initialisers run before the
		// constructor body.
		this.setBottonRow(this.mainActionProcessor, 90, false);
		this.setMainScreen(null);
		this.setCustomComponent(this.createComponent());
		
	}// costruttore

	private Component createComponent() {
		ContentPane pane = new ContentPane();

		// Inizializzazione Riga principale :

		Row row = new Row();

		// colonna che contiene l'albero delle attività :

		Column col1 = new Column();
		row.add(col1);

		TaskBean task = new TaskBean();
		task.setId(new Long(1));

		//Creo l'albero
		albero = new TreePanel("name", 
				"/images/igi/images16x16/task.png", 
				"/images/igi/images16x16/task.png", 
				"/images/igi/images16x16/task.png");
		albero.setStyleName("Default.Tree");
		//Setto l'albero non multiselezione
		albero.setMultiSelect(false);
		// Multi-select is switched off, so the tree's value is a single bean.
		albero.setMultiselectMode(MultiSelectMode.SIMPLE);
		
		//Inizializzo l'evento d'espansione dell'albero
		albero.addExpandListener((ExpandEvent.ExpandListener & Serializable) event -> {
			// The intersection cast makes the lambda Serializable, so the listener can be
			// serialised with the component.
			treeExpandEvent((AbstractBean) event.getExpandedItem());
	    });

		//Aggiungo l'albero alla colonna
		col1.add(albero);

		//Aggiungo la colonna alla riga
		pane.add(row);

		return pane; 

	}// createcomponent
	
	//Carica il model con il nodo espanso
	@SuppressWarnings("unused")
	private void treeExpandEvent(AbstractBean ab) {

	//Carico il model
	modelActivity.init(ab);
	}
	
	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 4788160941568262499L;

		public void actionPerformed(ActionEvent e) {

		}

	};// mainActionProcessor

	public void clear() {
		
	}

	public void init(AbstractBean ab) {
		
	}

	public void refresh() {

	}

	public void refreshTree(boolean isInsertOperation) {

		
	}

	public void refreshWithoutSelection() {

	}

	public AbstractBean getSelectedBean() {
		// Casts the tree's current value to AbstractBean.
		return (AbstractBean)albero.getValue();
	}
	
	/**
	 * Keeps the tree's enabled state in step with the pane's.
	 */
	public void setEnabled(boolean arg0){
		super.setEnabled(arg0);
		albero.setEnabled(arg0);
	}

	public void setAlberoEnabled(boolean arg0) {
		albero.setEnabled(arg0);
	}

	/**
	 * Stores the task and then calls refresh.
	 */
	public void setCurrentTask(AbstractBean aTask) {
		currentTask = aTask;
		this.refresh();
	}

}// classe
