/*
 * Shows dashboard nodes as a lazily loaded tree, with a drop-down of dataset types above it. init
 * clears the tree, adds the model's first root, and selects and expands it. Each expansion loads
 * that node's children through the model's findHier, filtered by the type id looked up from the
 * selected name in hashTemplateTypes. Changing the type reloads the tree from the root. Selection,
 * expansion, collapse and type change each send the controller an event name built from
 * prefissoOperazione.
 */
package com.ibm.norterix.igi.aa.console.component.dashboard;

import com.norterix.aa.common.bean.frontendbean.AADashboard;
import com.norterix.aa.common.bean.frontendbean.AADatasetTypeBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.norterix.igi.aa.console.model.MdDashBoard;
import com.ibm.norterix.igi.aa.console.model.MdDatasetType;
import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.tree.TreeExpansionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Tree;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.event.ExpandEvent;
import com.vaadin.event.selection.SelectionListener;
import com.vaadin.shared.ui.MultiSelectMode;
import com.vaadin.ui.Component;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

public class DashboardTree extends DefaultPMPane {

	private static final long serialVersionUID = -2350715711867370164L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM" + "\n5725-T18" +
			"\n(C)Copyright IBM Corp. 2014-2016." + "\nUS Government Users Restricted Rights - Use, duplication or" +
			"\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	
	// Prefisso operazione
	private String prefissoOperazione = "";

	private AADashboard currentBean = null;

	private static final String EVENT_SELECT_TYPE = "EVENT_SELECT_TYPE";

	private Ctrl ctrl;
	private MdDashBoard model;
	
	// PANE
	private Row row1;
			
	// TEMPLATE TYPE
	private SelectField selectTemplateType;

	/**
	 * Maps each dataset-type name to its id, and createTemplateTypeList fills it. The blank first
	 * entry has no key, so a lookup for it yields null.
	 */
	private HashMap<String, Long> hashTemplateTypes;

	// TREE 
	private Tree albero;
	
	/**
	 * Building the component here also fills the type list, so the dataset-type query runs during
	 * construction.
	 */
	public DashboardTree(Ctrl ctrl, MdDashBoard model) {
		this.ctrl = ctrl;
       	this.model = model;
       	setBottonRow(null, 0, false);
		setMainScreen(createComponent());

	}

	// Set the dimension of the title of the dialog
	public void setTitleHeight(int value) {
		// splitPane1 comes from the superclass and holds the title height.
		splitPane1.setSplitPosition(value);
	}

	public void setPrefissoOperazione(String s) {
		// A null argument is ignored, so the previous prefix is kept, and it starts as "".
		if (s != null) {
			prefissoOperazione = s;
		}
	}
	
	private Component createComponent() {

		TwoHorizontalPane tPane = new TwoHorizontalPane();

		// The top pane gets 10 percent for the type row, and the tree takes the rest.
		tPane.setSeparatorPosition(10f, Extent.PERCENT);
		tPane.setSeparatorVisible(false);

		
		// type
		row1 = new Row();
		row1.setSpacing(true);
		
		tPane.setTopPane(row1);

		Label type = new Label(Messages.getString("template.dettaglio.type"));//$NON-NLS-1$

		type.setStyleName("display-label-bold");

		row1.add(type);
		
		selectTemplateType = new SelectField(createTemplateTypeList());

		selectTemplateType.setStyleName("Default.SelectField");

		selectTemplateType.setWidth(new Extent(206, Extent.PX));
		// Index 0 is the blank entry, so no type is chosen at first and findHier receives null.
		selectTemplateType.setSelectedIndex(0);
		
		selectTemplateType.addActionListener(mainActionProcessor);
		selectTemplateType.setActionCommand(EVENT_SELECT_TYPE);

		row1.add(selectTemplateType);
		
		// tree 
		AADashboard root = new AADashboard();
		albero = new Tree(AADashboard.class, new DashboardTreeCellRenderer());
		
		albero.setSelectable(true);
		albero.setStyleName("Default.Tree");
		albero.setMultiselectMode(MultiSelectMode.SIMPLE);
		albero.addTreeExpansionListener(actionExpansion);
		// The intersection cast makes the lambda Serializable, so the listener can be serialized
		// along with the component.
		albero.addSelectionListener((SelectionListener & Serializable) event -> {
				if (event.getAllSelectedItems().size() > 0) {
					// Selecting a node also expands it. Both branches send the same select event,
					// so the controller is told even when nothing is left selected.
					albero.expandItem((AbstractBean) event.getFirstSelectedItem().get());
					ctrl.execute(this.prefissoOperazione +"dashboardTree_Select");
			} else {
					ctrl.execute(this.prefissoOperazione +"dashboardTree_Select");
			}				
		});			
			
		albero.setWidth("400");
		albero.setSizeFull();

		tPane.setBottomPane(albero);

		return tPane;
	}
	
	public void enableFilterTemplateType( boolean b) {		
		row1.setVisible(b);
	}
	
	/**
	 * Queries every dataset type, then builds a list that has a blank first slot. For example,
	 * types A (id 5) and B (id 7) give ["", "A", "B"] and a map of {A=5, B=7}. If the query fails,
	 * the error is logged and shown, and the list holds only "". A repeated name appears twice in
	 * the list, but the map keeps the id that comes later.
	 */
	private  DefaultListModel createTemplateTypeList() {	  
		  MdDatasetType modTT = new MdDatasetType();
		  BeanList<AADatasetTypeBean> bl = new BeanList<AADatasetTypeBean>();
		    try {
		      bl = modTT.find(null, null);
		    } catch (Exception e) {
		      logger.error(e);
		      Util.showExceptionDialog(e);
		    }
		    hashTemplateTypes = new HashMap<String, Long>();
		    String[] templateTypes = new String[bl.size() + 1];
		    templateTypes[0] = "";		    
		    for (int i = 0; i < bl.size(); i++) {
		      templateTypes[i + 1] = bl.get(i).getName();
		      hashTemplateTypes.put(bl.get(i).getName(), bl.get(i).getId());
		    }

		    return new DefaultListModel(templateTypes);
		  }

	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 4667250383470444983L;

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals(EVENT_SELECT_TYPE)) {
 				// Rebuilds the tree from the root so that later expansions use the newly chosen
 				// type filter.
 				init(null);
				refresh();
				ctrl.execute(prefissoOperazione + "dashboardTree_SelectType");
				return;
			}
		}
	};

	TreeExpansionListener actionExpansion = new TreeExpansionListener() {

		private static final long serialVersionUID = -8752130600790317699L;

		public void treeCollapsed(ExpandEvent event) {
			// Collapsing clears every selection before the select event fires, so the controller
			// sees no selected node.
			albero.getSelectionModel().deselectAll();			
			ctrl.execute(prefissoOperazione +"dashboardTree_Select");
		}

		public void treeExpanded(ExpandEvent event) {
			treeExpandEvent((AbstractBean) event.getExpandedItem());
			ctrl.execute(prefissoOperazione +"dashboardTree_Select");			
		}
	};

	/** Click su freccia per espandere l'elemento */
	protected void treeExpandEvent(AbstractBean bean) {
		// A null expanded item is ignored.
		AADashboard ab = (AADashboard) bean;
		if (ab == null)
			return;
		// The model is initialised with the expanded node before findHier runs, since findHier
		// takes only the type id.
		model.init(ab);
		// Opened ok, fill the subtree if any new group loaded
		BeanList<?> bl = new BeanList<>();

		try {

			bl = model.findHier(hashTemplateTypes.get(selectTemplateType.getSelectedItem()));
			for (Iterator<?> it = bl.iterator(); it.hasNext();) {			
				AbstractBean item = (AbstractBean) it.next(); 	
				// Each loaded child is attached under the expanded node.
				albero.addItem(ab, item);	
			}
			
			// A node with no children is marked as a leaf, so it no longer offers expansion.
			if (bl.size() == 0)
				albero.setAsLeafNode(ab);
		} catch (ExceptionConsole e1) {
			logger.error(e1);
			Util.showExceptionDialog(e1);
		}
				
	}

	public void clear() {

	}

	public void init(AbstractBean ab) {

		// Load root element
		AADashboard root = null;
		root = model.getRoot().get(0);
		// The tree is emptied first, so repeated calls, such as on each type change, do not pile
		// up duplicate roots.
		albero.removeAllItems();
		albero.addItem(null, root);
		albero.select(root);
		// Expand root by default
		albero.expandItem(root);

	}
		
	public void refresh() {

		if (currentBean == null) {
			return;
		}
	}

	public AADashboard getSelectedBean() {
		return (AADashboard) albero.getSelectedBean(); 
	}
}
